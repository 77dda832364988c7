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
    private ReportPartsDefinition reportParts;
    private ReportPartIDs partIDs;
    // -1: no page navigation requested, 0: next page, 1: previous page
    private int pageDirection;
    private String reportTitle;
    private boolean pageNavigationLinks;
    private boolean enableImageForMobileDevices;
    private String mobileDevicesCharset;
    private static String nameKey;
    private static String dataContextKey;
    private static String partIDsKey;
    private static String partIDPrefix;
    private static String sDirKey;
    private static String prevBookmarkKey;
    static int minZoomFactor;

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

    public void addDrillReportPartsEventListener(DrillReportPartsEventListener drillReportPartsEventListener) throws TooManyListenersException {
        Object drillReportPartsEventListener1 = this.listeners().get(DrillReportPartsEventListener.class);
        // Only one drill listener may be registered; a second registration throws until the first
        // is removed.
        if (drillReportPartsEventListener1 == null) {
            this.listeners().put(DrillReportPartsEventListener.class, drillReportPartsEventListener);
        } else {
            throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_DrillReportPartEvent", this.getLocale2()));
        }
    }

    protected ReportAgentBase createReportAgent() {
        ReportAgentBase reportPartsAgent = new ReportPartsAgent();
        reportPartsAgent.setLocale(this.getLocale2());
        return reportPartsAgent;
    }

    private void fireDrillReportParts(DrillReportPartsEventArgs drillReportPartsEventArgs) {
        DrillReportPartsEventListener drillReportPartsEventListener = (DrillReportPartsEventListener)this.listeners().get(DrillReportPartsEventListener.class);
        if (drillReportPartsEventListener != null) {
            drillReportPartsEventListener.drillDown(drillReportPartsEventArgs);
        }
    }

    private ReportPartIDs getValidReportPartIDs() {
        // The current parts are reused only when they are non-empty and all belong to the
        // definition. Otherwise the viewer falls back to the definition's own parts with its data
        // context.
        if (this.partIDs != null && !this.partIDs.isEmpty() && this.reportParts.containsReportPartIDs(this.partIDs)) {
            return this.partIDs;
        } else {
            String string = null;
            this.partIDs = this.findReportPartIDs(string);
            this.partIDs.completeDataContext(this.reportParts.getDataContext());
            return this.partIDs;
        }
    }

    private ReportPartIDs findReportPartIDs(String string) {
        // A null name selects the definition's default parts; a name selects the drill-down parts
        // for that object.
        return string == null ? this.reportParts.getReportPartIDs() : this.reportParts.findDrillDownParts(string);
    }

    private ReportPartsAgent getPartsAgent() {
        // The agent is created on demand if none is set, so this never returns null unless
        // createReportAgent does.
        if (this.getReportAgent() == null) {
            this.setReportAgent(this.createReportAgent());
        }

        return (ReportPartsAgent)this.getReportAgent();
    }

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

    protected void processEvent(String string) throws ReportSDKExceptionBase {
        if (string != null) {
            super.processEvent(string);
            try {
                Hashtable hashtable = StaticStrings.parseArgument(string);
                // Page navigation takes precedence over a coordinate drill, which takes precedence
                // over a drill by name. A name that comes with a bookmark navigation is not
                // treated as a drill here. A pnav value other than "next" or "prev" is ignored.
                if (hashtable.containsKey("pnav")) {
                    String string1 = (String)hashtable.get("pnav");
                    if (string1.equals("next")) {
                        this.onNextPageEvent();
                    } else if (string1.equals("prev")) {
                        this.onPrevPageEvent();
                    }
                } else if (hashtable.containsKey("coord")) {
                    this.drillByCoordinates(hashtable);
                } else if (hashtable.containsKey("name") && !hashtable.containsKey("navbookmark")) {
                    this.drillByName(hashtable);
                }
            }
            catch (Exception exception) {
                Object[] arrobject = new Object[]{string};
                ReportSDKException.throwReportSDKException(0, CrystalReportViewerResourceManager.getStringWithParams("Error_InvalidPostBackEvent", this.getLocale2(), arrobject), exception);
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

    public boolean isPreserveLayout() {
        return this.getPartsAgent().isReportPart();
    }

    public boolean isRotateSections() {
        return this.getPartsAgent().isGroupByPart();
    }

    protected void loadViewState(Object object) throws ReportSDKExceptionBase {
        super.loadViewState(object);
        if (object != null) {
            Hashtable hashtable = (Hashtable)object;
            Hashtable hashtable1 = (Hashtable)hashtable.get(partIDsKey);
            if (hashtable1 != null) {
                this.partIDs = new ReportPartIDs();
                int n = hashtable1.size();

                // Entries are looked up by index from 0 to the table size. This assumes the
                // contiguous PartID0..PartID(n-1) keys written by saveState. A name or data
                // context absent from an entry is left unset on the part.
                for(int i = 0; i < n; ++i) {
                    Hashtable hashtable2 = (Hashtable)hashtable1.get(partIDPrefix + String.valueOf(i));
                    if (hashtable2 != null) {
                        ReportPartID reportPartID = new ReportPartID();
                        if (hashtable2.containsKey(nameKey)) {
                            reportPartID.setName((String)hashtable2.get(nameKey));
                            if (this.isLogging()) {
                                this.log("Part ID " + i + " Name", reportPartID.getName());
                            }
                        }

                        if (hashtable2.containsKey(dataContextKey)) {
                            reportPartID.setDataContext((String)hashtable2.get(dataContextKey));
                            if (this.isLogging()) {
                                this.log("Part ID " + i + " Data context", reportPartID.getDataContext());
                            }
                        }

                        this.partIDs.add(reportPartID);
                    }
                }
            }

            if (hashtable.containsKey("charset")) {
                this.mobileDevicesCharset = (String)hashtable.get("charset");
            }
        }

    }

    protected void onNavigate(String string, String string1, String string2, boolean[] arrbl) throws ReportSDKExceptionBase {
        ReportPartBookmarkNavigationEventArgs reportPartBookmarkNavigationEventArgs = new ReportPartBookmarkNavigationEventArgs(this);
        reportPartBookmarkNavigationEventArgs.setReportURI(string);
        reportPartBookmarkNavigationEventArgs.setObjectName(string2);
        reportPartBookmarkNavigationEventArgs.setDataContext(string1);
        reportPartBookmarkNavigationEventArgs.setPageNumber(0);
        reportPartBookmarkNavigationEventArgs.setSectionNumber(-1);
        reportPartBookmarkNavigationEventArgs.setDrillDownContext(null);
        this.fireBookmarkNavigation(reportPartBookmarkNavigationEventArgs);
        // The caller reads the handled flag through this one-element array.
        arrbl[0] = reportPartBookmarkNavigationEventArgs.isHandled();
        // An unhandled navigation replaces the parts with one part per ";"-separated object name,
        // all sharing the same data context. For example, "A;B" gives two parts.
        if (!reportPartBookmarkNavigationEventArgs.isHandled()) {
            this.getPartsAgent().resetState();
            ReportPartIDs reportPartIDs = new ReportPartIDs();
            StringTokenizer stringTokenizer = new StringTokenizer(string2, ";");

            while(stringTokenizer.hasMoreTokens()) {
                String string3 = stringTokenizer.nextToken();
                ReportPartID reportPartID = new ReportPartID();
                reportPartID.setDataContext(string1);
                reportPartID.setName(string3);
                reportPartIDs.add(reportPartID);
            }

            this.partIDs = reportPartIDs;
        }

    }

    public void nextPage() {
        this.pageDirection = 0;
    }

    private void drillByCoordinates(Hashtable hashtable) {
        String string = (String)hashtable.get("coord");
        String string1 = null;
        String string2 = null;
        String string3 = null;
        if (hashtable.containsKey("name")) {
            string1 = (String)hashtable.get("name");
        }

        if (hashtable.containsKey("brch")) {
            string2 = (String)hashtable.get("brch");
        }

        if (hashtable.containsKey("nextpart")) {
            string3 = (String)hashtable.get("nextpart");
        }

        // Drilling by coordinates needs a non-empty coordinate string, a non-empty object name and
        // a branch; otherwise the event is ignored and the current parts stay as they are.
        if (!string.equals("") && string1 != null && !string1.equals("") && string2 != null) {
            StringTokenizer stringTokenizer = new StringTokenizer(string, "-");
            int[] arrn = new int[2];
            int n = 0;

            while(stringTokenizer.hasMoreTokens()) {
                // Each "-"-separated token is parsed as a double and truncated, so "12.7-40" gives
                // x=12, y=40. A single token leaves y at 0, and a third token overruns the array,
                // which processEvent reports as an invalid postback event.
                arrn[n++] = (int)Double.parseDouble(stringTokenizer.nextToken());
            }

            // The previous parts are kept so they can be restored if a listener handles the drill
            // or any step below throws.
            ReportPartIDs reportPartIDs = this.partIDs;

            try {
                DrillReportPartsEventArgs drillReportPartsEventArgs = new DrillReportPartsEventArgs(this);
                this.partIDs = this.findReportPartIDs(string1);
                this.selectPartIDs(string1, string2, string3);
                TotallerNodeID totallerNodeID = this.getPartsAgent().drillToPart(string1, string2, arrn[0], arrn[1]);
                this.partIDs.completeDataContext(totallerNodeID.getGroupPath().toString());
                drillReportPartsEventArgs.setGroupName(totallerNodeID.getGroupName());
                drillReportPartsEventArgs.setGroupPath((GroupPath)totallerNodeID.getGroupPath());
                drillReportPartsEventArgs.setDataContext(totallerNodeID.getGroupNamePath());
                // When selectPartIDs did not replace the list, the parts belong to a different
                // object than the one clicked. The branch is then swapped for the group path of
                // the node reached by the drill.
                if (this.partIDs.size() > 0 && !string1.equals(this.partIDs.getReportPartID(0).getName())) {
                    string2 = totallerNodeID.getGroupPath().toString();
                }

                this.partIDs.completeDataContext(string2);
                drillReportPartsEventArgs.setDrillDownParts(this.partIDs);
                drillReportPartsEventArgs.setObjectName(string1);
                this.fireDrillReportParts(drillReportPartsEventArgs);
                // A handled drill leaves the viewer showing what it showed before. An unhandled
                // one resets the agent so the new parts load from their first page.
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
        String string = (String)hashtable.get("name");
        String string1 = null;
        String string2 = null;
        if (hashtable.containsKey("brch")) {
            string1 = (String)hashtable.get("brch");
        }

        if (hashtable.containsKey("gnpath")) {
            string2 = (String)hashtable.get("gnpath");
        }

        String string3 = null;
        if (hashtable.containsKey("nextpart")) {
            string3 = (String)hashtable.get("nextpart");
        }

        ReportPartIDs reportPartIDs = this.partIDs;
        this.partIDs = this.findReportPartIDs(string);
        this.selectPartIDs(string, string1, string3);
        if (this.partIDs.size() > 0 && !string.equals(this.partIDs.getReportPartID(0).getName())) {
            if (string1.charAt(0) == '/') {
                string1 = string1 + "/*";
            } else {
                string1 = string1 + "-*";
            }
        }

        this.partIDs.completeDataContext(string1);
        DrillReportPartsEventArgs drillReportPartsEventArgs = new DrillReportPartsEventArgs(this);
        drillReportPartsEventArgs.setObjectName(string);
        // The event's data context prefers the group name path when the postback carried one, and
        // falls back to the branch.
        if (string2 != null) {
            drillReportPartsEventArgs.setDataContext(string2);
        } else {
            drillReportPartsEventArgs.setDataContext(string1);
        }

        drillReportPartsEventArgs.setDrillDownParts(this.partIDs);
        GroupPath groupPath = new GroupPath();
        groupPath.fromString(string1);
        drillReportPartsEventArgs.setGroupPath(groupPath);
        this.fireDrillReportParts(drillReportPartsEventArgs);
        if (drillReportPartsEventArgs.isHandled()) {
            this.partIDs = reportPartIDs;
        } else {
            this.getPartsAgent().resetState();
        }

    }

    protected void cleanupRequest() {
        super.cleanupRequest();
        // Page direction applies to one request only; resetting it keeps a later request from
        // paging again.
        this.pageDirection = -1;
    }

    private void onNextPageEvent() {
        this.nextPage();
    }

    private void onPrevPageEvent() {
        this.prevPage();
    }

    protected void onPreRender() throws ReportSDKExceptionBase {
        if (!this.isLogonPromptPending() && !this.isParameterPromptPending()) {
            boolean bl = true;
            boolean bl1 = true;
            // WML and cHTML clients get images only when enableImageForMobileDevices is set. The
            // other flag passed to loadPage is always false for them.
            if (this.getDeviceInfo().isWMLClient() || this.getDeviceInfo().isCHTMLClient()) {
                bl = this.enableImageForMobileDevices;
                bl1 = false;
            }

            try {
                if (this.getPartsAgent() != null && this.getPartsAgent().hasReportSource()) {
                    // With no parts chosen yet, the report source supplies the initial part. If
                    // the plain call throws, the variant that takes the agent's request context is
                    // tried instead.
                    if (this.partIDs.isEmpty()) {
                        IReportSource iReportSource = this.getPartsAgent().getReportSource();

                        try {
                            this.partIDs = iReportSource.getInitialReportPart();
                        }
                        catch (Exception exception) {
                            this.partIDs = iReportSource.getInitialReportPartEx(this.getPartsAgent().getRequestContext());
                        }
                    }

                    String string = null;
                    // An explicitly set title wins over the title of the parts definition.
                    if (this.getReportTitle() != null) {
                        string = this.getReportTitle();
                    } else if (this.reportParts != null) {
                        string = this.reportParts.getTitle();
                    }

                    this.getPartsAgent().applyImageFormat(this.getImageFormat());
                    this.getPartsAgent().loadPage(this.partIDs, this.pageDirection, bl, string, bl1, this.getImageFormat());
                    this.getPartsAgent().setDrilldownEnabled(this.isEpfDebugEnabled());
                }
            }
            catch (ReportSDKException reportSDKException) {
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

    protected void renderContent(Writer writer) throws IOException, ReportSDKExceptionBase {
        // Pending logon and parameter prompts are rendered before anything else, and both come
        // before the missing-source message.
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
            // HTML clients get the label and anchor wrapped in a positioned div. The div uses the
            // "crystalstyle" class when layout is preserved and "crystalpartstyle" otherwise.
            // Other clients receive the label and anchor unwrapped.
            if (this.getDeviceInfo().isHTMLClient()) {
                String string = "crystalpartstyle";
                if (this.isPreserveLayout()) {
                    string = "crystalstyle";
                }

                stringBuffer.append("<div class=\"");
                stringBuffer.append(string);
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

    protected Object saveState() throws ReportSDKExceptionBase {
        Hashtable hashtable = (Hashtable)super.saveState();
        Hashtable hashtable1 = null;
        if (this.partIDs != null) {
            hashtable1 = new Hashtable();

            // Every part gets an entry, even one with neither name nor data context. This keeps
            // the keys PartID0..PartID(n-1) contiguous, which loadViewState relies on because it
            // counts entries by table size.
            for(int i = 0; i < this.partIDs.size(); ++i) {
                Hashtable hashtable2 = new Hashtable();
                ReportPartID reportPartID = (ReportPartID)this.partIDs.get(i);
                String string = reportPartID.getName();
                if (string != null && !string.equals("")) {
                    hashtable2.put(nameKey, string);
                }

                String string1 = reportPartID.getDataContext();
                if (string1 != null && !string1.equals("")) {
                    hashtable2.put(dataContextKey, string1);
                }

                hashtable1.put(partIDPrefix + String.valueOf(i), hashtable2);
            }

            // An empty list is not stored at all, so after a postback partIDs stays at whatever it
            // was before state loading.
            if (hashtable1.size() > 0) {
                hashtable.put(partIDsKey, hashtable1);
            }
        }

        // An empty charset is not saved, so resolveMobileDevicesCharset looks it up again on the
        // next request.
        if (this.mobileDevicesCharset != null && this.mobileDevicesCharset.length() > 0) {
            hashtable.put("charset", this.mobileDevicesCharset);
        }

        return hashtable;
    }

    public void setDisplayHeadings(boolean bl) {
        this.getPartsAgent().setShowPartNames(bl);
    }

    public void setDisplayTitle(boolean bl) {
        this.getPartsAgent().setDisplayTitle(bl);
    }

    public void setEnableDrillDown(boolean bl) {
        this.getPartsAgent().setEnableDrilldown(bl);
    }

    public void setEnableImageForMobileDevices(boolean bl) {
        this.enableImageForMobileDevices = bl;
    }

    public void setHasBorder(boolean bl) {
        this.getPartsAgent().setHasBorder(bl);
    }

    public void setHasPageNavigationLinks(boolean bl) {
        this.pageNavigationLinks = bl;
    }

    public void setPreserveLayout(boolean bl) {
        this.getPartsAgent().setReportPart(bl);
    }

    public void setRecordNumber(int n) {
        // Values of zero or below become 1.
        if (n <= 0) {
            n = 1;
        }

        this.getPartsAgent().setPageSize(n);
    }

    public void setReportParts(Object object) {
        // Objects that are not a ReportPartsDefinition are ignored. Setting a definition discards
        // the current parts and selects the definition's default parts.
        if (object instanceof ReportPartsDefinition) {
            this.reportParts = (ReportPartsDefinition)object;
            this.partIDs = this.findReportPartIDs((String)null);
            this.partIDs.completeDataContext(this.reportParts.getDataContext());
        }

    }

    public void setReportTitle(String string) {
        // Null is ignored. Any non-null title also turns title display on.
        if (string != null) {
            this.reportTitle = string;
            this.setDisplayTitle(true);
        }

    }

    public void setRotateSections(boolean bl) {
        this.getPartsAgent().setGroupByPart(bl);
    }

    protected void selectPartIDs(String string, String string1, String string2) {
        // The list is replaced only when it is empty or already starts with the clicked object,
        // and only when a next-part list is given. For example, "P1;P2" yields two parts, each
        // with the branch as its data context.
        if (this.partIDs.isEmpty() || string.equals(this.partIDs.getReportPartID(0).getName())) {
            if (string2 != null && !string2.equals("")) {
                this.partIDs = new ReportPartIDs();
                StringTokenizer stringTokenizer = new StringTokenizer(string2, ";");

                while(stringTokenizer.hasMoreTokens()) {
                    ReportPartID reportPartID = new ReportPartID();
                    reportPartID.setName(stringTokenizer.nextToken());
                    reportPartID.setDataContext(string1);
                    this.partIDs.add(reportPartID);
                }
            }
        }

    }

    public void setZoomFactor(int n) {
        // Clamped to the range 10..400; for example, 5 becomes 10 and 500 becomes 400.
        if (n < 10) {
            n = 10;
        }

        if (n > 400) {
            n = 400;
        }

        this.getPartsAgent().setZoomPercent(n);
    }

    protected void onLoad() throws ReportSDKExceptionBase {
        super.onLoad();
    }

    public String getMobileDevicesCharset() {
        return this.mobileDevicesCharset;
    }

    public void setMobileDevicesCharset(String string) {
        this.mobileDevicesCharset = string;
    }

    protected void writeResponse(DeviceAdaptor deviceAdaptor, HttpServletResponse httpServletResponse) {
        if (deviceAdaptor instanceof MobileDeviceAdaptor) {
            super.writeMobileResponse((MobileDeviceAdaptor)deviceAdaptor, httpServletResponse, this.resolveMobileDevicesCharset());
        } else {
            super.writeResponse(deviceAdaptor, httpServletResponse);
        }

    }

    // Falls back to the servlet init parameter, then the context attribute, then UTF-8.
    private String resolveMobileDevicesCharset() {
        // The resolved value is kept in the field and is therefore saved with the view state.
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
        // These strings are the keys of the saved view state; changing them stops state saved
        // under the old keys from being restored.
        nameKey = "Name";
        dataContextKey = "DataContext";
        partIDsKey = "ReportPartIDs";
        partIDPrefix = "PartID";
        sDirKey = "SDir";
        prevBookmarkKey = "PrevBookmark";
        minZoomFactor = 10;
    }
}
