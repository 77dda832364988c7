/*
 * Shows chosen parts of a report in a web page and turns postback events into page moves or
 * drill-downs. processEvent parses the postback string. It either records a page direction or
 * calls drillByCoordinates or drillByName, which rebuild partIDs and fire the single
 * DrillReportPartsEventListener. If the listener handles the event the old part list is restored;
 * otherwise the parts agent is reset. onPreRender then has the agent load a page for the current
 * part list and direction, renderContent writes what the agent produced, and cleanupRequest clears
 * the direction. The part list and the mobile charset carry over between requests through
 * saveState and loadViewState.
 */
package com.dranetor.report.web.viewer;

import com.dranetor.report.web.DeviceAdaptor;
import com.dranetor.report.web.MobileDeviceAdaptor;
import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.report.web.shared.StaticStrings;
import com.dranetor.report.web.shared.WebReportingException;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.definition.ReportPartID;
import com.dranetor.sdk.occa.report.definition.ReportPartIDs;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.partsdefinition.ReportPartsDefinition;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.TotallerNodeID;

import java.io.IOException;
import java.io.Writer;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TooManyListenersException;

import javax.servlet.http.HttpServletResponse;

public class CrystalReportPartsViewer extends CrystalReportViewerBase {
    /**
     * Starts as an empty definition, so getTitle and containsReportPartIDs always have an object
     * to call; setReportParts replaces it and its getReportPartIDs supplies the default part list.
     */
    private ReportPartsDefinition reportParts;
    /**
     * The parts currently shown; replaced by drill-downs, bookmark navigation, loaded view state,
     * setReportParts, or by the report source's initial part when still empty at pre-render.
     */
    private ReportPartIDs partIDs;
    // -1: no page navigation requested, 0: next page, 1: previous page
    private int pageDirection;
    /**
     * Only set through setReportTitle with a non-null value; while null, onPreRender falls back to
     * the definition's title.
     */
    private String reportTitle;
    /**
     * Passed to the agent's renderContent; defaults to true in the constructor.
     */
    private boolean pageNavigationLinks;
    /**
     * Only consulted in onPreRender for WML or CHTML clients; other clients keep images
     * regardless.
     */
    private boolean enableImageForMobileDevices;
    /**
     * Kept in view state under "charset"; when empty it is resolved and stored back by
     * resolveMobileDevicesCharset as a mobile response is written.
     */
    private String mobileDevicesCharset;
    /**
     * View state keys shared by saveState and loadViewState, assigned in the static block;
     * changing one side without the other loses the saved part list.
     */
    private static String nameKey;
    private static String dataContextKey;
    private static String partIDsKey;
    private static String partIDPrefix;
    private static String sDirKey;
    private static String prevBookmarkKey;
    /**
     * Set to 10 in the static block, the same floor setZoomFactor applies.
     */
    static int minZoomFactor;

    /**
     * Starts with an empty part list, so unless setReportParts or view state supplies parts, the
     * first onPreRender with a report source asks it for the initial part.
     */
    public CrystalReportPartsViewer() {
        this.reportParts = new ReportPartsDefinition();
        this.partIDs = new ReportPartIDs();
        this.pageDirection = -1;
        this.reportTitle = null;
        this.pageNavigationLinks = true;
        this.enableImageForMobileDevices = false;
        this.mobileDevicesCharset = null;
        this.setReportAgent(this.createReportAgent());
        this.setOwnPage(false);
    }

    /**
     * Only one drill listener may be registered; a second call throws a localized
     * TooManyListenersException and keeps the first, so call removeDrillReportPartsEventListener
     * before replacing it.
     */
    public void addDrillReportPartsEventListener(DrillReportPartsEventListener drillReportPartsEventListener) throws TooManyListenersException {
        Object drillReportPartsEventListener1 = this.listeners().get(DrillReportPartsEventListener.class);
        if (drillReportPartsEventListener1 == null) {
            this.listeners().put(DrillReportPartsEventListener.class, drillReportPartsEventListener);
        } else {
            throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_DrillReportPartEvent", this.getLocale2()));
        }
    }

    /**
     * Called from the constructor and again by getPartsAgent whenever the agent is null; the agent
     * takes the viewer's current locale at creation.
     */
    protected ReportAgentBase createReportAgent() {
        ReportAgentBase reportPartsAgent = new ReportPartsAgent();
        reportPartsAgent.setLocale(this.getLocale2());
        return reportPartsAgent;
    }

    /**
     * Does nothing when no listener is registered; the drill methods read the event's handled flag
     * after this returns to decide whether to keep the new part list.
     */
    private void fireDrillReportParts(DrillReportPartsEventArgs drillReportPartsEventArgs) {
        DrillReportPartsEventListener drillReportPartsEventListener = (DrillReportPartsEventListener)this.listeners().get(DrillReportPartsEventListener.class);
        if (drillReportPartsEventListener != null) {
            drillReportPartsEventListener.drillDown(drillReportPartsEventArgs);
        }
    }

    /**
     * Keeps the current list only if it is non-empty and every entry exists in the definition;
     * otherwise it replaces partIDs with the definition's default list, completes their data
     * context from the definition, and returns it.
     */
    private ReportPartIDs getValidReportPartIDs() {
        if (this.partIDs != null && !this.partIDs.isEmpty() && this.reportParts.containsReportPartIDs(this.partIDs)) {
            return this.partIDs;
        } else {
            // A null name makes findReportPartIDs return the default list rather than drill-down
            // parts.
            String objectName = null;
            this.partIDs = this.findReportPartIDs(objectName);
            this.partIDs.completeDataContext(this.reportParts.getDataContext());
            return this.partIDs;
        }
    }

    /**
     * Null gives the definition's default parts; a name gives the parts the definition lists as
     * drill-down targets for that object.
     */
    private ReportPartIDs findReportPartIDs(String objectName) {
        return objectName == null ? this.reportParts.getReportPartIDs() : this.reportParts.findDrillDownParts(objectName);
    }

    /**
     * Recreates the agent if it was cleared; the cast relies on createReportAgent building a
     * ReportPartsAgent, as it does here.
     */
    private ReportPartsAgent getPartsAgent() {
        if (this.getReportAgent() == null) {
            this.setReportAgent(this.createReportAgent());
        }

        return (ReportPartsAgent)this.getReportAgent();
    }

    /**
     * The record number is the agent's page size; setRecordNumber applies the floor of 1.
     */
    public int getRecordNumber() {
        return this.getPartsAgent().getPageSize();
    }

    public Object getReportParts() {
        return this.reportParts;
    }

    public String getReportTitle() {
        return this.reportTitle;
    }

    public int getZoomFactor() {
        return this.getPartsAgent().getZoomPercent();
    }

    /**
     * A null event is ignored. The base class sees every event first. Then "pnav" wins over
     * "coord", which wins over "name", and a "name" with "navbookmark" present is not drilled
     * here. pnav values other than "next" and "prev" do nothing. Any exception from parsing or
     * from drillByName is rethrown as a ReportSDKException quoting the raw event text.
     */
    protected void processEvent(String postbackEvent) throws ReportSDKExceptionBase {
        if (postbackEvent != null) {
            super.processEvent(postbackEvent);
            try {
                Hashtable hashtable = StaticStrings.parseArgument(postbackEvent);
                if (hashtable.containsKey("pnav")) {
                    String pageNavigation = (String)hashtable.get("pnav");
                    if (pageNavigation.equals("next")) {
                        this.onNextPageEvent();
                    } else if (pageNavigation.equals("prev")) {
                        this.onPrevPageEvent();
                    }
                } else if (hashtable.containsKey("coord")) {
                    this.drillByCoordinates(hashtable);
                } else if (hashtable.containsKey("name") && !hashtable.containsKey("navbookmark")) {
                    this.drillByName(hashtable);
                }
            }
            catch (Exception exception) {
                Object[] messageArgs = new Object[]{postbackEvent};
                ReportSDKException.throwReportSDKException(0, CrystalReportViewerResourceManager.getStringWithParams("Error_InvalidPostBackEvent", this.getLocale2(), messageArgs), exception);
            }
        }
    }

    public boolean hasBorder() {
        return this.getPartsAgent().getHasBorder();
    }

    public boolean hasPageNavigationLinks() {
        return this.pageNavigationLinks;
    }

    public boolean isDisplayHeadings() {
        return this.getPartsAgent().getShowPartNames();
    }

    public boolean isDisplayTitle() {
        return this.getPartsAgent().getDisplayTitle();
    }

    public boolean isEnableDrillDown() {
        return this.getPartsAgent().getEnableDrilldown();
    }

    public boolean isEnableImageForMobileDevices() {
        return this.enableImageForMobileDevices;
    }

    public boolean isFirstPage() throws ReportSDKExceptionBase {
        if (this.getPartsAgent() != null) {
            return this.getPartsAgent().isFirstPage();
        } else {
            throw new WebReportingException(0, CrystalReportViewerResourceManager.getString("Error_ProgrammingError", this.getLocale2()));
        }
    }

    public boolean isLastPage() throws ReportSDKExceptionBase {
        if (this.getPartsAgent() != null) {
            return this.getPartsAgent().isLastPage();
        } else {
            throw new WebReportingException(0, CrystalReportViewerResourceManager.getString("Error_ProgrammingError", this.getLocale2()));
        }
    }

    /**
     * Preserve layout is the agent's report-part flag; renderContent also uses it to pick the
     * "crystalstyle" CSS class.
     */
    public boolean isPreserveLayout() {
        return this.getPartsAgent().isReportPart();
    }

    /**
     * Rotate sections is stored as the agent's group-by-part flag.
     */
    public boolean isRotateSections() {
        return this.getPartsAgent().isGroupByPart();
    }

    /**
     * Rebuilds partIDs from the entries saved by saveState under PartID0 up to PartID(n-1), where
     * n is the size of the saved table, so order is kept. For example, a table holding PartID0 and
     * PartID1 gives a two-part list. A missing name or data context leaves that field unset. With
     * no saved table the current list is kept.
     */
    protected void loadViewState(Object object) throws ReportSDKExceptionBase {
        super.loadViewState(object);
        if (object != null) {
            Hashtable viewState = (Hashtable)object;
            Hashtable partTable = (Hashtable)viewState.get(partIDsKey);
            if (partTable != null) {
                this.partIDs = new ReportPartIDs();
                int partCount = partTable.size();

                for(int i = 0; i < partCount; ++i) {
                    Hashtable partEntry = (Hashtable)partTable.get(partIDPrefix + String.valueOf(i));
                    if (partEntry != null) {
                        ReportPartID reportPartID = new ReportPartID();
                        if (partEntry.containsKey(nameKey)) {
                            reportPartID.setName((String)partEntry.get(nameKey));
                            if (this.isLogging()) {
                                this.log("Part ID " + i + " Name", reportPartID.getName());
                            }
                        }

                        if (partEntry.containsKey(dataContextKey)) {
                            reportPartID.setDataContext((String)partEntry.get(dataContextKey));
                            if (this.isLogging()) {
                                this.log("Part ID " + i + " Data context", reportPartID.getDataContext());
                            }
                        }

                        this.partIDs.add(reportPartID);
                    }
                }
            }

            // The charset is only overwritten when saved, so a value set before loading survives
            // an empty view state.
            if (viewState.containsKey("charset")) {
                this.mobileDevicesCharset = (String)viewState.get("charset");
            }
        }

    }

    /**
     * Fires the bookmark event with page 0, section -1 and no drill context, and reports the
     * listener's handled flag through handled[0]. If unhandled, the agent is reset and objectNames
     * is split on ';', giving each part the same data context. For example, "A;B" with "/1" gives
     * parts A and B, both at "/1". Empty tokens produce no part.
     */
    protected void onNavigate(String reportURI, String dataContext, String objectNames, boolean[] handled) throws ReportSDKExceptionBase {
        ReportPartBookmarkNavigationEventArgs reportPartBookmarkNavigationEventArgs = new ReportPartBookmarkNavigationEventArgs(this);
        reportPartBookmarkNavigationEventArgs.setReportURI(reportURI);
        reportPartBookmarkNavigationEventArgs.setObjectName(objectNames);
        reportPartBookmarkNavigationEventArgs.setDataContext(dataContext);
        reportPartBookmarkNavigationEventArgs.setPageNumber(0);
        reportPartBookmarkNavigationEventArgs.setSectionNumber(-1);
        reportPartBookmarkNavigationEventArgs.setDrillDownContext(null);
        this.fireBookmarkNavigation(reportPartBookmarkNavigationEventArgs);
        handled[0] = reportPartBookmarkNavigationEventArgs.isHandled();
        if (!reportPartBookmarkNavigationEventArgs.isHandled()) {
            this.getPartsAgent().resetState();
            ReportPartIDs reportPartIDs = new ReportPartIDs();
            StringTokenizer stringTokenizer = new StringTokenizer(objectNames, ";");

            while(stringTokenizer.hasMoreTokens()) {
                String objectName = stringTokenizer.nextToken();
                ReportPartID reportPartID = new ReportPartID();
                reportPartID.setDataContext(dataContext);
                reportPartID.setName(objectName);
                reportPartIDs.add(reportPartID);
            }

            this.partIDs = reportPartIDs;
        }

    }

    /**
     * Only records the direction; onPreRender passes it to loadPage, and cleanupRequest resets it
     * to -1 after the request.
     */
    public void nextPage() {
        this.pageDirection = 0;
    }

    /**
     * Requires a non-empty "coord", a non-empty "name" and a "brch" value, otherwise nothing
     * happens. Coordinates are split on '-', and each token is parsed as a double and truncated.
     * For example, "12.7-40" gives x 12 and y 40. A single token leaves y at 0, and a third token
     * overruns the two-slot array before the try block, so processEvent reports an invalid
     * postback.
     */
    private void drillByCoordinates(Hashtable hashtable) {
        String coordinates = (String)hashtable.get("coord");
        String objectName = null;
        String branch = null;
        String nextParts = null;
        if (hashtable.containsKey("name")) {
            objectName = (String)hashtable.get("name");
        }

        if (hashtable.containsKey("brch")) {
            branch = (String)hashtable.get("brch");
        }

        if (hashtable.containsKey("nextpart")) {
            nextParts = (String)hashtable.get("nextpart");
        }

        if (!coordinates.equals("") && objectName != null && !objectName.equals("") && branch != null) {
            StringTokenizer stringTokenizer = new StringTokenizer(coordinates, "-");
            int[] offsets = new int[2];
            int offsetCount = 0;

            while(stringTokenizer.hasMoreTokens()) {
                offsets[offsetCount++] = (int)Double.parseDouble(stringTokenizer.nextToken());
            }

            // The previous list is kept so it can be put back when the listener handles the drill
            // or any step below throws.
            ReportPartIDs reportPartIDs = this.partIDs;

            try {
                DrillReportPartsEventArgs drillReportPartsEventArgs = new DrillReportPartsEventArgs(this);
                this.partIDs = this.findReportPartIDs(objectName);
                this.selectPartIDs(objectName, branch, nextParts);
                // The agent maps the clicked point on the object to a totaller node; that node's
                // group path becomes the parts' data context and feeds the event.
                TotallerNodeID totallerNodeID = this.getPartsAgent().drillToPart(objectName, branch, offsets[0], offsets[1]);
                this.partIDs.completeDataContext(totallerNodeID.getGroupPath().toString());
                drillReportPartsEventArgs.setGroupName(totallerNodeID.getGroupName());
                drillReportPartsEventArgs.setGroupPath((GroupPath)totallerNodeID.getGroupPath());
                drillReportPartsEventArgs.setDataContext(totallerNodeID.getGroupNamePath());
                // When the first selected part is not the clicked object, the request's branch is
                // replaced by the resolved group path before data contexts are completed again.
                if (this.partIDs.size() > 0 && !objectName.equals(this.partIDs.getReportPartID(0).getName())) {
                    branch = totallerNodeID.getGroupPath().toString();
                }

                this.partIDs.completeDataContext(branch);
                drillReportPartsEventArgs.setDrillDownParts(this.partIDs);
                drillReportPartsEventArgs.setObjectName(objectName);
                this.fireDrillReportParts(drillReportPartsEventArgs);
                // A handled event means the listener took over, so the old parts stay shown;
                // otherwise the agent is reset so the new parts load from scratch.
                if (drillReportPartsEventArgs.isHandled()) {
                    this.partIDs = reportPartIDs;
                } else {
                    this.getPartsAgent().resetState();
                }
            }
            catch (Exception exception) {
                this.partIDs = reportPartIDs;
            }
        }

    }

    private void drillByName(Hashtable hashtable) {
        String objectName = (String)hashtable.get("name");
        String branch = null;
        String groupNamePath = null;
        if (hashtable.containsKey("brch")) {
            branch = (String)hashtable.get("brch");
        }

        if (hashtable.containsKey("gnpath")) {
            groupNamePath = (String)hashtable.get("gnpath");
        }

        String nextParts = null;
        if (hashtable.containsKey("nextpart")) {
            nextParts = (String)hashtable.get("nextpart");
        }

        ReportPartIDs reportPartIDs = this.partIDs;
        this.partIDs = this.findReportPartIDs(objectName);
        this.selectPartIDs(objectName, branch, nextParts);
        if (this.partIDs.size() > 0 && !objectName.equals(this.partIDs.getReportPartID(0).getName())) {
            if (branch.charAt(0) == '/') {
                branch = branch + "/*";
            } else {
                branch = branch + "-*";
            }
        }

        this.partIDs.completeDataContext(branch);
        DrillReportPartsEventArgs drillReportPartsEventArgs = new DrillReportPartsEventArgs(this);
        drillReportPartsEventArgs.setObjectName(objectName);
        // The group name path from "gnpath" is preferred as the event's data context; without it
        // the branch, wildcard included, is used.
        if (groupNamePath != null) {
            drillReportPartsEventArgs.setDataContext(groupNamePath);
        } else {
            drillReportPartsEventArgs.setDataContext(branch);
        }

        drillReportPartsEventArgs.setDrillDownParts(this.partIDs);
        // The group path is parsed from the final branch, so it carries any wildcard added above.
        GroupPath groupPath = new GroupPath();
        groupPath.fromString(branch);
        drillReportPartsEventArgs.setGroupPath(groupPath);
        this.fireDrillReportParts(drillReportPartsEventArgs);
        if (drillReportPartsEventArgs.isHandled()) {
            this.partIDs = reportPartIDs;
        } else {
            this.getPartsAgent().resetState();
        }

    }

    /**
     * Clearing the direction keeps a next or previous request from repeating on the following
     * request.
     */
    protected void cleanupRequest() {
        super.cleanupRequest();
        this.pageDirection = -1;
    }

    private void onNextPageEvent() {
        this.nextPage();
    }

    private void onPrevPageEvent() {
        this.prevPage();
    }

    /**
     * Skipped while a logon or parameter prompt is pending, since renderContent shows the prompt
     * instead. WML and CHTML clients never get grids and only get images when enabled; all other
     * clients keep both. An empty part list is filled from the report source, and if the plain
     * call throws, the extended call is tried with the agent's request context. An explicit title
     * beats the definition's title. The image format is applied before loadPage.
     */
    protected void onPreRender() throws ReportSDKExceptionBase {
        if (!this.isLogonPromptPending() && !this.isParameterPromptPending()) {
            boolean preserveImages = true;
            boolean preserveGrids = true;
            if (this.getDeviceInfo().isWMLClient() || this.getDeviceInfo().isCHTMLClient()) {
                preserveImages = this.enableImageForMobileDevices;
                preserveGrids = false;
            }

            try {
                if (this.getPartsAgent() != null && this.getPartsAgent().hasReportSource()) {
                    if (this.partIDs.isEmpty()) {
                        IReportSource iReportSource = this.getPartsAgent().getReportSource();

                        try {
                            this.partIDs = iReportSource.getInitialReportPart();
                        }
                        catch (Exception exception) {
                            this.partIDs = iReportSource.getInitialReportPartEx(this.getPartsAgent().getRequestContext());
                        }
                    }

                    String title = null;
                    if (this.getReportTitle() != null) {
                        title = this.getReportTitle();
                    } else if (this.reportParts != null) {
                        title = this.reportParts.getTitle();
                    }

                    this.getPartsAgent().applyImageFormat(this.getImageFormat());
                    this.getPartsAgent().loadPage(this.partIDs, this.pageDirection, preserveImages, title, preserveGrids, this.getImageFormat());
                    this.getPartsAgent().setDrilldownEnabled(this.isEpfDebugEnabled());
                }
            }
            catch (ReportSDKException reportSDKException) {
                // SDK errors go to handleSdkException; any other exception is printed, wrapped as
                // a ReportSDKException and sent to the same handler.
                this.handleSdkException(reportSDKException);
            }
            catch (Exception exception) {
                exception.printStackTrace();
                try {
                    ReportSDKException.throwReportSDKException(0, exception.toString(), exception);
                }
                catch (ReportSDKException reportSDKException) {
                    this.handleSdkException(reportSDKException);
                }
            }
        }

    }

    public void prevPage() {
        this.pageDirection = 1;
    }

    public void removeDrillReportPartsEventListener() {
        this.listeners().remove(DrillReportPartsEventListener.class);
    }

    /**
     * Output order of precedence is logon prompt, parameter prompt, the no-source HTML, then the
     * agent's content. For HTML clients the label and anchor are wrapped in a relatively
     * positioned div whose width, height, top and left are appended exactly as returned, with no
     * units added. Other clients get the label and anchor without the wrapper. The agent's HTML,
     * if any, is always written first.
     */
    protected void renderContent(Writer writer) throws IOException, ReportSDKExceptionBase {
        if (this.isLogonPromptPending()) {
            this.renderLogonPrompt(writer);
        } else if (this.isParameterPromptPending()) {
            this.renderParameterPrompt(writer);
        } else if (!this.getPartsAgent().hasReportSource()) {
            writer.write(this.buildNoSourceHtml());
        } else {
            HtmlContent htmlContent = this.getPartsAgent().renderContent(this.getCommandBuilder(), this.getName(), this.getImageDir(), this.getDeviceAdaptorOutput(), this.hasPageNavigationLinks(), this.getDeviceInfo(), this.getLocale2(), this.listeners(), this.isEncodeSingleLineFields());
            if (htmlContent.getHtml() != null) {
                writer.write(htmlContent.getHtml());
            }

            StringBuffer stringBuffer = new StringBuffer();
            if (this.getDeviceInfo().isHTMLClient()) {
                String cssClass = "crystalpartstyle";
                if (this.isPreserveLayout()) {
                    cssClass = "crystalstyle";
                }

                stringBuffer.append("<div class=\"");
                stringBuffer.append(cssClass);
                stringBuffer.append("\" style=\"width:");
                stringBuffer.append(this.getWidth());
                stringBuffer.append(";height:");
                stringBuffer.append(this.getHeight());
                stringBuffer.append(";position:relative;top:");
                stringBuffer.append(this.getTop());
                stringBuffer.append(";left:");
                stringBuffer.append(this.getLeft());
                stringBuffer.append("\">\r\n");
                writer.write(stringBuffer.toString());
                if (htmlContent.getLabel() != null) {
                    writer.write(htmlContent.getLabel());
                }

                writer.write(htmlContent.getAnchor());
                writer.write("</div>\r\n");
            } else {
                if (htmlContent.getLabel() != null) {
                    writer.write(htmlContent.getLabel());
                }

                writer.write(htmlContent.getAnchor());
            }

        }
    }

    /**
     * Each part is saved as a PartID table with Name and DataContext only when they are non-empty.
     * An entry with neither is still saved as an empty table, keeping the indices contiguous,
     * which loadViewState needs because it loops up to the table's size. The part table is added
     * only when there is at least one part, and the charset only when it is non-empty.
     */
    protected Object saveState() throws ReportSDKExceptionBase {
        Hashtable viewState = (Hashtable)super.saveState();
        Hashtable partTable = null;
        if (this.partIDs != null) {
            partTable = new Hashtable();

            for(int i = 0; i < this.partIDs.size(); ++i) {
                Hashtable partEntry = new Hashtable();
                ReportPartID reportPartID = (ReportPartID)this.partIDs.get(i);
                String name = reportPartID.getName();
                if (name != null && !name.equals("")) {
                    partEntry.put(nameKey, name);
                }

                String dataContext = reportPartID.getDataContext();
                if (dataContext != null && !dataContext.equals("")) {
                    partEntry.put(dataContextKey, dataContext);
                }

                partTable.put(partIDPrefix + String.valueOf(i), partEntry);
            }

            if (partTable.size() > 0) {
                viewState.put(partIDsKey, partTable);
            }
        }

        if (this.mobileDevicesCharset != null && this.mobileDevicesCharset.length() > 0) {
            viewState.put("charset", this.mobileDevicesCharset);
        }

        return viewState;
    }

    public void setDisplayHeadings(boolean displayHeadings) {
        this.getPartsAgent().setShowPartNames(displayHeadings);
    }

    public void setDisplayTitle(boolean displayTitle) {
        this.getPartsAgent().setDisplayTitle(displayTitle);
    }

    public void setEnableDrillDown(boolean enableDrillDown) {
        this.getPartsAgent().setEnableDrilldown(enableDrillDown);
    }

    public void setEnableImageForMobileDevices(boolean enableImage) {
        this.enableImageForMobileDevices = enableImage;
    }

    public void setHasBorder(boolean hasBorder) {
        this.getPartsAgent().setHasBorder(hasBorder);
    }

    public void setHasPageNavigationLinks(boolean hasLinks) {
        this.pageNavigationLinks = hasLinks;
    }

    public void setPreserveLayout(boolean preserveLayout) {
        this.getPartsAgent().setReportPart(preserveLayout);
    }

    /**
     * Values of zero or below become 1; for example, 0 sets a page size of 1.
     */
    public void setRecordNumber(int n) {
        if (n <= 0) {
            n = 1;
        }

        this.getPartsAgent().setPageSize(n);
    }

    /**
     * Anything that is not a ReportPartsDefinition, null included, is ignored. Otherwise the part
     * list is reset to the definition's defaults with its data context, discarding any drill
     * state.
     */
    public void setReportParts(Object object) {
        if (object instanceof ReportPartsDefinition) {
            this.reportParts = (ReportPartsDefinition)object;
            this.partIDs = this.findReportPartIDs((String)null);
            this.partIDs.completeDataContext(this.reportParts.getDataContext());
        }

    }

    /**
     * Null is ignored and does not clear the title or turn title display off; a non-null title
     * also switches title display on.
     */
    public void setReportTitle(String title) {
        if (title != null) {
            this.reportTitle = title;
            this.setDisplayTitle(true);
        }

    }

    public void setRotateSections(boolean rotateSections) {
        this.getPartsAgent().setGroupByPart(rotateSections);
    }

    /**
     * Replaces the list only when it is empty or already starts with the clicked object, and only
     * when nextParts is non-empty. It then splits nextParts on ';' and gives each part the branch
     * as data context. For example, "P1;P2" with "/0" gives P1 and P2, both at "/0". Otherwise the
     * drill-down parts found for the object stay.
     */
    protected void selectPartIDs(String objectName, String branch, String nextParts) {
        if (this.partIDs.isEmpty() || objectName.equals(this.partIDs.getReportPartID(0).getName())) {
            if (nextParts != null && !nextParts.equals("")) {
                this.partIDs = new ReportPartIDs();
                StringTokenizer stringTokenizer = new StringTokenizer(nextParts, ";");

                while(stringTokenizer.hasMoreTokens()) {
                    ReportPartID reportPartID = new ReportPartID();
                    reportPartID.setName(stringTokenizer.nextToken());
                    reportPartID.setDataContext(branch);
                    this.partIDs.add(reportPartID);
                }
            }
        }

    }

    /**
     * Clamps to 10 through 400 before storing; for example, 5 becomes 10 and 500 becomes 400.
     */
    public void setZoomFactor(int zoomFactor) {
        if (zoomFactor < 10) {
            zoomFactor = 10;
        }

        if (zoomFactor > 400) {
            zoomFactor = 400;
        }

        this.getPartsAgent().setZoomPercent(zoomFactor);
    }

    protected void onLoad() throws ReportSDKExceptionBase {
        super.onLoad();
    }

    public String getMobileDevicesCharset() {
        return this.mobileDevicesCharset;
    }

    public void setMobileDevicesCharset(String charset) {
        this.mobileDevicesCharset = charset;
    }

    /**
     * Mobile adaptors get the resolved charset passed along; any other adaptor uses the base
     * response path.
     */
    protected void writeResponse(DeviceAdaptor deviceAdaptor, HttpServletResponse httpServletResponse) {
        if (deviceAdaptor instanceof MobileDeviceAdaptor) {
            super.writeMobileResponse((MobileDeviceAdaptor)deviceAdaptor, httpServletResponse, this.resolveMobileDevicesCharset());
        } else {
            super.writeResponse(deviceAdaptor, httpServletResponse);
        }

    }

    // Falls back to the servlet init parameter, then the context attribute, then UTF-8.
    private String resolveMobileDevicesCharset() {
        // Empty strings count as unset at every step. The resolved value is stored in the field,
        // so later calls skip the servlet context and saveState can persist it.
        if (this.mobileDevicesCharset == null || this.mobileDevicesCharset.length() == 0) {
            this.mobileDevicesCharset = this.getServletContext().getInitParameter("crystal_mobile_devices_charset");
        }

        if (this.mobileDevicesCharset == null || this.mobileDevicesCharset.length() == 0) {
            this.mobileDevicesCharset = (String)this.getServletContext().getAttribute("crystal_mobile_devices_charset");
        }

        if (this.mobileDevicesCharset == null || this.mobileDevicesCharset.length() == 0) {
            this.mobileDevicesCharset = "UTF-8";
        }

        return this.mobileDevicesCharset;
    }

    static {
        // These keys must match between saveState and loadViewState; a view state saved under
        // other keys loads no parts.
        nameKey = "Name";
        dataContextKey = "DataContext";
        partIDsKey = "ReportPartIDs";
        partIDPrefix = "PartID";
        sDirKey = "SDir";
        prevBookmarkKey = "PrevBookmark";
        minZoomFactor = 10;
    }
}
