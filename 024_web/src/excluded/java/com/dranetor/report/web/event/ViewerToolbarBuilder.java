/*
 * Fills the viewer's toolbar components with buttons, lists, text boxes, labels and spacing
 * separators, and applies page, drill, view-state and export-state requests to a ViewerDocument.
 * updateToolbars walks the document's components, stores in the shared isGridToolbar field whether
 * each toolbar uses the grid style, and passes the toolbar to buildFullToolbar or
 * buildBottomToolbar. Each builder clears its toolbar and adds controls in a fixed order. The
 * navigation and page-info helpers read isGridToolbar to choose between record-based and
 * page-based state, so the flag must be set before they run. handleDrill turns the client's chosen
 * view-list entry into a request context, lets a registered DrillEventListener handle it, and
 * otherwise applies the drill to the viewer state.
 */
package com.dranetor.report.web.event;

import com.dranetor.report.web.component.ExportComponent;
import com.dranetor.report.web.component.GridViewerComponent;
import com.dranetor.report.web.component.GroupTreeComponent;
import com.dranetor.report.web.component.IViewerComponent;
import com.dranetor.report.web.component.SearchComponent;
import com.dranetor.report.web.component.ToolbarComponent;
import com.dranetor.report.web.component.ViewStateComponent;
import com.dranetor.report.web.component.ViewerDocument;
import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.report.web.shared.DeviceInfo;
import com.dranetor.report.web.state.ViewerState;
import com.dranetor.report.web.viewer.CrGridViewModeEnum;
import com.dranetor.report.web.viewer.CrHtmlUnitEnum;
import com.dranetor.report.web.viewer.CrPrintMode;
import com.dranetor.report.web.viewer.DrillEventArgs;
import com.dranetor.report.web.viewer.DrillEventListener;
import com.dranetor.sdk.occa.report.data.FieldDisplayNameType;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridContent;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;
import com.dranetor.sdk.occa.report.reportsource.SubreportRequestContext;
import com.dranetor.sdk.occa.report.reportsource.TotallerNodeID;
import com.dranetor.sdk.occa.report.toolbar.Toolbar;
import com.dranetor.sdk.occa.report.toolbar.ToolbarButton;
import com.dranetor.sdk.occa.report.toolbar.ToolbarControlBase;
import com.dranetor.sdk.occa.report.toolbar.ToolbarLabel;
import com.dranetor.sdk.occa.report.toolbar.ToolbarList;
import com.dranetor.sdk.occa.report.toolbar.ToolbarListItemCollection;
import com.dranetor.sdk.occa.report.toolbar.ToolbarSeparator;
import com.dranetor.sdk.occa.report.toolbar.ToolbarTextBox;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Populates the toolbars of a document with toolbar objects in the correct order and sets the
 * toolbar component's properties.
 */

public class ViewerToolbarBuilder implements ToolbarUpdateHandler, PageRequestHandler, DrillRequestHandler, ViewStateHandler, ExportStateHandler, Serializable {

    // The localized toolbar strings
    private String firstTooltip = null;
    /**
     * The tooltip strings for the four navigation buttons, shared by the full and bottom toolbars.
     * Like every string field here, they stay null when the protected constructor is used.
     */
    private String prevTooltip = null;
    private String nextTooltip = null;
    private String lastTooltip = null;
    private String gotoPageTooltip = null;
    private String searchLabel = null;
    private String refreshTooltip = null;
    private String exportTooltip = null;
    private String printTooltip = null;
    private String showHideTreeTooltip = null;
    private String viewListTitle = null;
    private String zoomListTitle = null;
    /**
     * Used as both the action and the tooltip of the logo button, so one resource string sets
     * where the logo points and what it shows on hover.
     */
    private String homepageUrl = null;
    /**
     * MessageFormat pattern in which loadStrings fills {0} with the Str_Localized_File_Ext
     * resource. The result is a relative path that buildFullToolbar appends to the viewer's base
     * URL for the help button.
     */
    private final static String helpPagePattern = "help/{0}/default.htm";
    private String toggleSearchTooltip = null;
    private String helpTooltip = null;
    private String helpPagePath = null;
    private String flatViewLabel = null;
    private String groupViewLabel = null;
    private String flatViewTooltip = null;
    private String groupViewTooltip = null;
    private String upLevelTooltip = null;
    private String moreResultLabel = null;
    private String previousResultLabel = null;

    /**
     * Shared between calls. updateToolbars overwrites it for each toolbar component before
     * building, and addNavigationButtons, addPageInfo and their callees read it. A helper called
     * any other way sees whichever toolbar was classified last.
     */
    private boolean isGridToolbar = false; //used to build specific/common contents of toolbars

    /** Default constructor; leaves the localized strings unset. */
    protected ViewerToolbarBuilder() {
    }

    /** Creates a builder and caches the localized strings for the given locale. */
    public ViewerToolbarBuilder(Locale locale) {
        // The locale is only used here. The strings are read once and reused for every later
        // build, so a builder keeps the language it was created with.
        loadStrings(locale);
    }

    /** initializes all the localized strings we use from the property file */
    private void loadStrings(Locale locale) {
        // Each lookup passes the resource key exactly as written together with the same locale. A
        // key the resource manager cannot resolve yields whatever getString returns, and that
        // value is used as is in tooltips and labels.
        showHideTreeTooltip = CrystalReportViewerResourceManager.getString(
                "Str_ShowHideTree", locale);
        firstTooltip = CrystalReportViewerResourceManager.getString(
                "Str_FirstTooltip", locale);
        prevTooltip = CrystalReportViewerResourceManager.getString(
                "Str_PrevTooltip", locale);
        nextTooltip = CrystalReportViewerResourceManager.getString(
                "Str_NextTooltip", locale);
        lastTooltip = CrystalReportViewerResourceManager.getString(
                "Str_LastTooltip", locale);
        // The homepage URL comes from the localized resources rather than from the viewer state,
        // so it can differ by locale.
        homepageUrl = CrystalReportViewerResourceManager.getString(
                "Str_HomepageUrl", locale);
        gotoPageTooltip = CrystalReportViewerResourceManager.getString(
                "Str_GotoPage", locale);
        searchLabel = CrystalReportViewerResourceManager.getString(
                "Str_Search", locale);
        refreshTooltip = CrystalReportViewerResourceManager.getString(
                "Str_Refresh", locale);
        exportTooltip = CrystalReportViewerResourceManager.getString(
                "Str_ExportTooltip", locale);
        printTooltip = CrystalReportViewerResourceManager.getString(
                "Str_PrintTooltip", locale);
        viewListTitle = CrystalReportViewerResourceManager.getString(
                "Str_ViewListTitle", locale);
        zoomListTitle = CrystalReportViewerResourceManager.getString(
                "Str_ZoomListTitle", locale);
        toggleSearchTooltip = CrystalReportViewerResourceManager.getString(
                "Str_ToggleSearch", locale);
        helpTooltip = CrystalReportViewerResourceManager.getString(
                "Str_HelpTooltip", locale);
        String localizedFileExt = CrystalReportViewerResourceManager.getString(
                "Str_Localized_File_Ext", locale);
        // For example, a Str_Localized_File_Ext value of xx gives helpPagePath
        // help/xx/default.htm. The path is relative, and the help button later receives the base
        // URL followed directly by this path.
        helpPagePath = MessageFormat.format(helpPagePattern, localizedFileExt);
        flatViewLabel = CrystalReportViewerResourceManager.getString(
                "Str_FlatView", locale);
        groupViewLabel = CrystalReportViewerResourceManager.getString(
                "Str_GroupView", locale);
        flatViewTooltip = CrystalReportViewerResourceManager.getString(
                "Str_SwitchToFlatViewTooltip", locale);
        groupViewTooltip = CrystalReportViewerResourceManager.getString(
                "Str_SwitchToSelectedGroupViewTooltip", locale);
        upLevelTooltip = CrystalReportViewerResourceManager.getString(
                "Str_UpLevelTooltip", locale);
        previousResultLabel = CrystalReportViewerResourceManager.getString(
                "Str_PreviousResult", locale);
        moreResultLabel = CrystalReportViewerResourceManager.getString(
                "Str_MoreResult", locale);
    }

    /**
     * updates all the toolbars in the given document
     * @param state the update request (not used)
     * @param doc the document holding the toolbars
     */
    public void updateToolbars(UpdateToolbarsRequest state, ViewerDocument doc) throws ReportSDKExceptionBase {

        //--- go through each component looking for toolbars and populate them all

        int compCount = doc.getComponentCount();
        // Every toolbar component in the document is rebuilt on each call, and none is skipped.
        // The document's viewer state is attached to the component before its contents are built.
        for (int i = 0; i < compCount; i++) {
            if (doc.getComponent(i) instanceof ToolbarComponent) {
                ToolbarComponent toolbarComponent = (ToolbarComponent) doc.getComponent(i);
                toolbarComponent.setViewerState(doc.getViewerState());

                //--- build the toolbar contents based on the toolbar type ---

                if (toolbarComponent.getToolbar().getStyleClassName().equals("CRGridViewerToolbar")) {
                    this.isGridToolbar = true;
                } else {
                    this.isGridToolbar = false;
                }

                // The toolbar's name selects the builder. A toolbar matching neither name only
                // gets its viewer state and grid flag set. Components are handled in document
                // order, which matters because the bottom toolbar measures the full toolbar's
                // contents as they are at that moment.
                if (toolbarComponent.getToolbar().getName() == "cridfulltoolbar") {
                    buildFullToolbar(toolbarComponent, doc);
                } else if (toolbarComponent.getToolbar().getName() == "cridbottomtoolbar") {
                    buildBottomToolbar(doc, toolbarComponent);
                }

            }
        }
    }

    /**
     * populates a fully loaded toolbar
     */
    private void buildFullToolbar(ToolbarComponent toolbarComponent, ViewerDocument doc) throws ReportSDKExceptionBase {
        //--- get some info about the toolbar ---
        boolean isPromptVisible = doc.getViewerState().isPromptVisible();
        boolean isTreeVisible = false;
        CrGridViewModeEnum viewMode = CrGridViewModeEnum.crViewModeFlat;
        String groupPath = null;
        boolean isSearchVisible = false;

        // Scans the document once for the state that decides button images. If several
        // GroupTreeComponent, GridViewerComponent or SearchComponent instances exist, the last of
        // each kind wins. Without a grid viewer the view mode stays flat and the group path stays
        // null, so the up-level button is left out and the group-path label shows the flat text.
        int compCount = doc.getComponentCount();
        for (int i = 0; i < compCount; i++) {
            IViewerComponent comp = doc.getComponent(i);
            if (comp instanceof GroupTreeComponent) {
                isTreeVisible = ((GroupTreeComponent) comp).isTreeVisible();
            } else if (comp instanceof GridViewerComponent) {
                viewMode = ((GridViewerComponent) comp).getViewMode();
                groupPath = ((GridViewerComponent) comp).getGroupPath();
            } else if (comp instanceof SearchComponent) {
                isSearchVisible = ((SearchComponent) comp).isSearchPanelVisible();
            }
        }

        DeviceInfo deviceInfo = doc.getViewerState().getDeviceInfo();

        // *** build toolbar ***
        Toolbar toolbar = toolbarComponent.getToolbar();
        // Repeats the name check, so this method can only rebuild the full toolbar. On any other
        // toolbar it returns before anything is cleared.
        if (toolbar.getName() != "cridfulltoolbar") {
            return;
        }
        // clear() drops the previous build's controls, so each call starts from an empty toolbar.
        // Both the toolbar and its component are then fixed at 100 percent wide and 26 pixels
        // high.
        toolbar.clear();
        toolbar.setLeft(0.0, "px");
        toolbar.setTop(0.0, "px");
        toolbar.setWidth((double) (100), "%");
        toolbar.setHeight((double) (26), "px");

        toolbarComponent.setWidth(100);
        toolbarComponent.setWidthUnit(CrHtmlUnitEnum.crHtmlUnitPercentage);
        toolbarComponent.setHeight(26);
        toolbarComponent.setHeightUnit(CrHtmlUnitEnum.crHtmlUnitPixel);

        // For PDA and CHTML clients these setters change the component's own visibility flags, not
        // just this build. Every check of those flags below, and any later one, then sees them as
        // hidden.
        if (deviceInfo.isPDAClient() || deviceInfo.isCHTMLClient()) {
            toolbarComponent.setSearchButtonVisible(false);
            toolbarComponent.setExportRecordsButtonVisible(false);
            toolbarComponent.setSearchBoxVisible(false);
            toolbarComponent.setGroupTreeButtonVisible(false);
            toolbarComponent.setExportButtonVisible(false);
            toolbarComponent.setPrintButtonVisible(false);
            toolbarComponent.setZoomListVisible(false);
        }

        //--- the toolbar buttons ---

        SeparatorKind lastSepKind = null;

        // lastSepKind starts null, so the first control added gets a 4px leading spacer. Every
        // block below follows the same steps: add a spacer sized by the previous kind, add the
        // control, then record GROUP. The export button also requires the viewer state's
        // isPromptVisible.
        if (isPromptVisible && toolbarComponent.isExportButtonVisible()) {
            addGroupSeparator(toolbar, deviceInfo, lastSepKind);
            addExportButton(toolbar, deviceInfo, "exportdlg");
            lastSepKind = SeparatorKind.GROUP;
        }

        // Unlike the export and print buttons, the records export button does not depend on
        // isPromptVisible. Both export buttons share the image and tooltip and differ only in name
        // and action: exportdlg or exprecdlg.
        if (toolbarComponent.isExportRecordsButtonVisible()) {
            addGroupSeparator(toolbar, deviceInfo, lastSepKind);
            addExportButton(toolbar, deviceInfo, "exprecdlg");
            lastSepKind = SeparatorKind.GROUP;
        }

        if (isPromptVisible && toolbarComponent.isPrintButtonVisible()) {
            addGroupSeparator(toolbar, deviceInfo, lastSepKind);
            // The print mode comes from the viewer state, and addPrintButton combines it with the
            // device info to choose the button's action.
            addPrintButton(toolbar, deviceInfo, doc.getViewerState().getPrintMode());
            lastSepKind = SeparatorKind.GROUP;
        }

        if (toolbarComponent.isViewModeButtonVisible()) {
            addGroupSeparator(toolbar, deviceInfo, lastSepKind);
            addViewModeButton(toolbar, deviceInfo, viewMode);
            lastSepKind = SeparatorKind.GROUP;
        }

        // The up-level button has no visibility flag of its own and appears whenever the grid is
        // in group view. addUpLevelButton disables it when the group path is empty.
        if (viewMode == CrGridViewModeEnum.crViewModeGroup) {
            addGroupSeparator(toolbar, deviceInfo, lastSepKind);
            addUpLevelButton(toolbar, deviceInfo, groupPath);
            lastSepKind = SeparatorKind.GROUP;
        }

        // the group tree toggle button is only for up-level HTML and not for a report explorer
        if (toolbarComponent.isGroupTreeButtonVisible() && !doc.getViewerState().isReportExplorer()
                && deviceInfo.isHtmlUpLevel()) {
            addGroupSeparator(toolbar, deviceInfo, lastSepKind);
            addGroupTreeButton(toolbar, deviceInfo, isTreeVisible);
            lastSepKind = SeparatorKind.GROUP;
        }

        // add the plain separator
        if (lastSepKind != null) {
            addGroupSeparator(toolbar, deviceInfo, SeparatorKind.PLAIN);
            addPlainSeparator(toolbar);
            lastSepKind = SeparatorKind.PLAIN;
        }

        // Navigation needs both the visibility flag and an enabled document. The last argument
        // decides whether the current page goes into a goto text box, and here that also requires
        // the goto-box flag.
        if (toolbarComponent.isPageNavigationVisible() && doc.getViewerState().isDocumentEnabled()) {
            addGroupSeparator(toolbar, deviceInfo, lastSepKind);
            addNavigationButtons(doc, toolbar, deviceInfo,
                    (toolbarComponent.isGotoPageBoxVisible() && doc.getViewerState().isDocumentEnabled()));
            lastSepKind = SeparatorKind.GROUP;
        }

        if (toolbarComponent.isViewListVisible()) {
            addGroupSeparator(toolbar, deviceInfo, lastSepKind);
            addViewsList(toolbarComponent, doc.getViewerState().getLocale());
            lastSepKind = SeparatorKind.GROUP;
        }

        if (toolbarComponent.isRefreshButtonVisible()) {
            addGroupSeparator(toolbar, deviceInfo, lastSepKind);
            addRefreshButton(doc, toolbar, deviceInfo);
            lastSepKind = SeparatorKind.GROUP;
        }

        // add the plain separator
        if (lastSepKind != null && lastSepKind != SeparatorKind.PLAIN) {
            addGroupSeparator(toolbar, deviceInfo, SeparatorKind.PLAIN);
            addPlainSeparator(toolbar);
            lastSepKind = SeparatorKind.PLAIN;
        }

        // the search box is not shown for browser types 0 and 1
        boolean bvalidSearchBrowser = ((deviceInfo.getBrowserType() != 0) && (deviceInfo.getBrowserType() != 1));
        if (toolbarComponent.isSearchBoxVisible() && bvalidSearchBrowser) {
            addGroupSeparator(toolbar, deviceInfo, lastSepKind);
            // addSearchBox adds two controls, the text box and its own search button, so this
            // block adds more than one control to the toolbar.
            addSearchBox(toolbar, deviceInfo, toolbarComponent.getSearchText());
            lastSepKind = SeparatorKind.GROUP;
        }
        // The search-panel toggle is hidden while the viewer state is processing. Its pressed
        // image follows the SearchComponent's panel visibility read at the start of this method.
        if (toolbarComponent.isSearchButtonVisible() && !doc.getViewerState().isProcessing()) {
            addGroupSeparator(toolbar, deviceInfo, lastSepKind);
            addSearchButton(toolbar, deviceInfo, isSearchVisible);
            lastSepKind = SeparatorKind.GROUP;
        }
        if (toolbarComponent.isZoomListVisible()) {
            addGroupSeparator(toolbar, deviceInfo, lastSepKind);
            addZoomList(doc, toolbar, deviceInfo);
            lastSepKind = SeparatorKind.GROUP;
        }

        if (toolbarComponent.isHelpButtonVisible()) {
            addGroupSeparator(toolbar, deviceInfo, lastSepKind);
            // The help action is the viewer's base URL joined directly to the relative
            // helpPagePath. No separator is inserted between them here.
            addHelpButton(toolbar, deviceInfo, doc.getViewerState().getBaseUrl() + helpPagePath);
            lastSepKind = SeparatorKind.GROUP;
        }

        if (toolbarComponent.isGroupPathLabelVisible()) {
            addGroupSeparator(toolbar, deviceInfo, lastSepKind);
            // The label text is computed from the same view mode and group path that chose the
            // view-mode and up-level buttons above.
            addGroupPathLabel(doc, toolbar, deviceInfo, viewMode, groupPath);
            lastSepKind = SeparatorKind.GROUP;
        }

        if (toolbarComponent.isLogoVisible()) {
            addGroupSeparator(toolbar, deviceInfo, lastSepKind);
            // The logo is added last, after every other control, so it sits at the end of the full
            // toolbar.
            addLogo(toolbar, deviceInfo);
            lastSepKind = SeparatorKind.GROUP;
        }
    }

    // *** Private Methods for adding individual buttons to the toolbar ***

    /** adds the view mode toggle button (flat view/group view) */
    private void addViewModeButton(Toolbar toolbar, DeviceInfo deviceInfo, CrGridViewModeEnum viewMode) {
        ToolbarButton objectButton = new ToolbarButton();
        configureControl(objectButton, "toggleview", "toggleview", 22, "px", 22, "px");

        // The button offers the other view. In flat mode it shows the pressed image with no
        // fly-over, the group-view tooltip and the text value groupView. In group mode it shows
        // the normal image with a fly-over, the flat-view tooltip and flatView.
        if (viewMode == CrGridViewModeEnum.crViewModeFlat) {
            objectButton.setTooltip(groupViewTooltip);
            objectButton.setImageName("viewpressed.gif");
            objectButton.setTextValue("groupView");
        } else {
            objectButton.setTooltip(flatViewTooltip);
            objectButton.setImageName("view.gif");
            objectButton.setFlyOverImage("view_over.gif");
            objectButton.setTextValue("flatView");
        }

        toolbar.add(objectButton);
    }

    /** adds the up level button (go up one level in group path) */
    private void addUpLevelButton(Toolbar toolbar, DeviceInfo deviceInfo, String groupPath) {
        ToolbarButton objectButton = new ToolbarButton();
        configureControl(objectButton, "uplevel", "uplevel", 22, "px", 22, "px");

        // disabled when there is no group path to go up from
        objectButton.setTooltip(upLevelTooltip);
        // Null and empty paths both count as the top level. At that level the button shows the upd
        // image, gets no fly-over and is disabled. The tooltip is set in both cases.
        if (groupPath != null && groupPath.length() != 0) {
            objectButton.setImageName("up.gif");
            objectButton.setFlyOverImage("up_over.gif");
        } else {
            objectButton.setImageName("upd.gif");
            objectButton.setEnable(false);
        }

        toolbar.add(objectButton);
    }

    /** adds the group path text label displaying the current view (flat view or the group path) */
    private void addGroupPathLabel(ViewerDocument doc, Toolbar toolbar, DeviceInfo deviceInfo, CrGridViewModeEnum viewMode, String groupPath) {
        ToolbarLabel objectLabel = new ToolbarLabel();
        // The label has a fixed width of 100 pixels whatever the length of the path text it shows.
        configureControl(objectLabel, "label", "label", 100, "px", 22, "px");
        objectLabel.setText(getGroupPathText(doc, viewMode, groupPath));

        toolbar.add(objectLabel);
    }

    /** gets the view text for the current view mode and group path.
     *  Returns an empty string if the grid, its content or its groups are not available.
     */
    private String getGroupPathText (ViewerDocument doc, CrGridViewModeEnum viewMode, String groupPath) {
        // Flat mode always returns flatViewLabel, and group mode with no path returns
        // groupViewLabel. Only group mode with a non-empty path continues on to read the grid's
        // group definitions.
        if (viewMode == CrGridViewModeEnum.crViewModeFlat) {
            return flatViewLabel;
        } else {
            if (groupPath != null && groupPath.length() != 0) {
                // report is in group mode so fill in text
            } else {
                return groupViewLabel;
            }
        }
        // A missing grid viewer, grid content or group collection each gives an empty label
        // instead of throwing.
        GridViewerComponent gridComp = doc.getGridViewer();
        if (gridComp == null) {
            return "";
        }

        // Initialize data model.
        GridContent gridDef = gridComp.getGridContent();
        if (gridDef == null) {
            return "";
        }

        Groups groups = gridDef.getGroups();
        if (groups == null) {
            return "";
        }

        // Iterate the path to build strings to display
        int nLevels = new StringTokenizer(groupPath, "-").countTokens();
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < nLevels && i < ((ArrayList) groups).size(); i++) {
            // the group name is taken from the groups, not from the group path
            String fieldDisplayName = groups.getGroup(i).getConditionField().getDisplayName(
                                FieldDisplayNameType.fieldName,
                                doc.getViewerState().getDisplayLocale());
            // A group without a display name adds nothing, not even a colon, so an unnamed level
            // shortens the text instead of leaving an empty slot.
            if (fieldDisplayName != null && fieldDisplayName.length() > 0) {
                text.append(fieldDisplayName);
                // The colon follows every name except the one at the last path level. So three
                // levels named A, B and C give A:B:C.
                if (i < nLevels - 1) {
                    text.append(":");
                }
            }
        }
        return text.toString();
    }

    /**
     * adds the search button
     * @param isSearchVisible if true, the button is shown pressed
     */
    private void addSearchButton(Toolbar toolbar, DeviceInfo deviceInfo, boolean isSearchVisible) {
        ToolbarButton objectButton = new ToolbarButton();
        // The control's name and action are both tglbsearch. When the search panel is open, the
        // button shows the pressed image with no fly-over. When it is closed, it shows the normal
        // image with a fly-over.
        configureControl(objectButton, "tglbsearch", "tglbsearch", 22, "px", 22, "px");

        objectButton.setTooltip(toggleSearchTooltip);

        if (isSearchVisible) {
            objectButton.setImageName("wizardpressed.gif");
        } else {
            objectButton.setImageName("wizard.gif");
            objectButton.setFlyOverImage("wizard_over.gif");
        }

        toolbar.add(objectButton);
    }

    /** adds the help button; the help page opens in a new window. */
    private void addHelpButton(Toolbar toolbar, DeviceInfo deviceInfo, String helpPage) {
        ToolbarButton objectButton = new ToolbarButton();
        // Unlike most buttons here, the action is a URL rather than a command name. The button is
        // also marked client-side with target _blank, so the full help URL built by the caller is
        // what the client receives.
        configureControl(objectButton, "help", helpPage, 22, "px", 22, "px");
        objectButton.setClientSide(true);
        objectButton.setTarget("_blank");

        objectButton.setImageName("help.gif");
        objectButton.setFlyOverImage("help_over.gif");
        objectButton.setTooltip(helpTooltip);
        toolbar.add(objectButton);
    }

    /** adds the group tree toggle button */
    private void addGroupTreeButton(Toolbar toolbar, DeviceInfo deviceInfo, boolean isTreeVisible) {
        ToolbarButton objectButton = new ToolbarButton();
        // When the tree is visible, the toggle shows the pressed image with no fly-over. When it
        // is hidden, it shows the normal image with a fly-over. The tooltip is set either way.
        configureControl(objectButton, "tglgrptree", "tglgrptree", 22, "px", 22, "px");
        objectButton.setTooltip(showHideTreeTooltip);

        if (isTreeVisible) {
            objectButton.setImageName("grouptreepressed.gif");
        } else {
            objectButton.setImageName("grouptree.gif");
            objectButton.setFlyOverImage("grouptree_over.gif");
        }
        toolbar.add(objectButton);
}

    /** adds the refresh button */
    private void addRefreshButton(ViewerDocument doc, Toolbar toolbar, DeviceInfo deviceInfo) {
        ToolbarButton objectButton = new ToolbarButton();
        configureControl(objectButton, "refresh", "refresh", 22, "px", 22, "px");
        objectButton.setTooltip(refreshTooltip);
        objectButton.setImageName("refresh.gif");
        objectButton.setFlyOverImage("refresh_over.gif");

        // While hasDrillContext is true, refresh switches to the refreshd image, loses its
        // fly-over and is disabled. The enabled images set just above are overwritten, so they
        // only remain when no drill context is present.
        if (hasDrillContext(doc)){
            objectButton.setImageName("refreshd.gif");
            objectButton.setFlyOverImage(null);
            objectButton.setEnable(false);
        }
        toolbar.add(objectButton);
    }

    /** adds the export button with the given name and action */
    private void addExportButton(Toolbar toolbar, DeviceInfo deviceInfo, String value) {
        ToolbarButton objectButton = new ToolbarButton();
            // The caller's value is both the control's name and its action, which lets one method
            // build both the export dialog button and the records export button.
            configureControl(objectButton, value, value, 22, "px", 22, "px");
        objectButton.setImageName("export.gif");
        objectButton.setFlyOverImage("export_over.gif");
        objectButton.setTooltip(exportTooltip);
        toolbar.add(objectButton);
    }

    /** adds the print button by forking based on the configured CrPrintMode */
    private void addPrintButton(Toolbar toolbar, DeviceInfo deviceInfo, CrPrintMode printMode) {
        ToolbarButton objectButton = new ToolbarButton();

        String buttonAction = null;
        // The crprint action is chosen only for ACTIVEX print mode on a client that is both
        // Windows and IE. Every other combination, including ACTIVEX on another browser, gets
        // printdlg.
        if (printMode == CrPrintMode.ACTIVEX
                && deviceInfo.isWindows()
                && deviceInfo.isIE()) {
            buttonAction = "crprint";
        } else {
            buttonAction = "printdlg";
        }
        // The control name stays crprint whichever action was chosen, so only the action differs
        // between the two print paths.
        configureControl(objectButton, "crprint", buttonAction, 22, "px", 22, "px");

        objectButton.setImageName("print.gif");
        objectButton.setFlyOverImage("print_over.gif");
        objectButton.setTooltip(printTooltip);
        toolbar.add(objectButton);
    }

    /** adds the search text box */
    private void addSearchBox(Toolbar toolbar, DeviceInfo deviceInfo, String value) {
        ToolbarTextBox objectTextBox1 = new ToolbarTextBox();
        // The box is prefilled with the text the caller passes, which in buildFullToolbar is the
        // toolbar component's current search text.
        objectTextBox1.setText(value);
        objectTextBox1.setDisplayName(searchLabel);
        configureControl(objectTextBox1, "searchtext", "searchtext", 95, "px", 22, "px");
        objectTextBox1.setStyleClassName("crtoolbartextbox");
        toolbar.add(objectTextBox1);

        // A 2px ITEM spacer separates the text box from its search button within the same group.
        // The caller's GROUP spacer then comes after the button.
        addGroupSeparator(toolbar, deviceInfo, SeparatorKind.ITEM);

        // search button
        ToolbarButton objectButton = new ToolbarButton();
        configureControl(objectButton, "search", "search", 22, "px", 22, "px");
        objectButton.setTooltip(searchLabel);
        objectButton.setImageName("search.gif");
        objectButton.setFlyOverImage("search_over.gif");
        // link the textbox with the search button
        objectButton.setPartnerControl(objectTextBox1);
        toolbar.add(objectButton);
    }

    /** adds the zoom combo box */
    private void addZoomList(ViewerDocument doc, Toolbar toolbar, DeviceInfo deviceInfo) {
        ToolbarList objectList = new ToolbarList();
        // The item list and the selected index are computed separately from the same zoom percent
        // and must stay in step. buildZoomItems may insert an extra entry, and
        // getZoomSelectedIndex counts that entry's position.
        configureControl(objectList, "zoom", "zoom", 55, "px", 22, "px");
        objectList.setListItems(buildZoomItems(doc));
        objectList.setSelectedIndex(getZoomSelectedIndex(doc));
        objectList.setDisplayName(zoomListTitle);
        objectList.setStyleClassName("crtoolbarlist");
        toolbar.add(objectList);
    }

    /** adds the logo linking to the homepage */
    private void addLogo(Toolbar toolbar, DeviceInfo deviceInfo) {
        ToolbarButton objectButton1 = new ToolbarButton();
        // homepageUrl serves as both the action and the tooltip. The button is 100 by 25 pixels,
        // wider than the 22-pixel buttons, and client-side like the help button.
        configureControl(objectButton1, "crlogo", homepageUrl, 100, "px", 25, "px");
        objectButton1.setTooltip(homepageUrl);
        objectButton1.setImageName("bologo.gif");
        objectButton1.setClientSide(true);
        toolbar.add(objectButton1);
    }

    // ** Bottom toolbar **

    /** populates the bottom toolbar */
    private void buildBottomToolbar(ViewerDocument doc, ToolbarComponent toolbarComponent) throws ReportSDKExceptionBase {
        // get toolbar
        Toolbar toolbar = toolbarComponent.getToolbar();
        // The name is checked again here, so this method returns without clearing anything when it
        // is given a toolbar other than the bottom one.
        if (toolbar.getName() != "cridbottomtoolbar") {
            return;
        }
        // The bottom toolbar is cleared and given the same 100 percent by 26-pixel layout as the
        // full toolbar.
        toolbar.clear();
        toolbar.setLeft(0.0, "px");
        toolbar.setTop(0.0, "px");

        toolbar.setWidth((double) (100), "%");
        toolbar.setHeight((double) (26), "px");

        toolbarComponent.setWidth(100);
        toolbarComponent.setWidthUnit(CrHtmlUnitEnum.crHtmlUnitPercentage);
        toolbarComponent.setHeight(26);
        toolbarComponent.setHeightUnit(CrHtmlUnitEnum.crHtmlUnitPixel);


        DeviceInfo deviceInfo = doc.getViewerState().getDeviceInfo();

        // add a spacer and the navigation buttons to the bottom toolbar
        if (toolbarComponent.isPageNavigationVisible() && (doc.getViewerState().isDocumentEnabled())) {
            double fullWidth = getFullToolbarWidth(doc, toolbarComponent);
            // add spacer
            addSeparatorOfWidth(toolbarComponent.getToolbar(), deviceInfo, fullWidth);
            addNavigationButtons(doc, toolbarComponent.getToolbar(), deviceInfo, false);
        }
    }

    /**
     * Gets the summed width of the full toolbar's items that precede its "first" paging button,
     * so it can be used for spacing in the bottom toolbar.
     */
    private double getFullToolbarWidth(ViewerDocument doc, ToolbarComponent currToolbarComponent) {
        // Returns 0.0 for a null document, when no other full toolbar exists, or when the full
        // toolbar's first item is the first button. In all these cases addSeparatorOfWidth adds no
        // spacer.
        double toolbarWidth = 0.0;
        if (doc != null) {
            ToolbarComponent fullToolbarComp = null;
            for (int i = 0; i < doc.getComponentCount(); i++) {
                IViewerComponent comp = doc.getComponent(i);
                // The current component is excluded so a toolbar never measures itself. The loop
                // breaks at the first match, so only one full toolbar is measured.
                if (comp instanceof ToolbarComponent
                        && ((ToolbarComponent) comp).getToolbar().getName() == "cridfulltoolbar"
                        && comp != currToolbarComponent) {
                    fullToolbarComp = (ToolbarComponent) comp;
                    break;
                }
            }
            if (fullToolbarComp != null) {
                Toolbar toolbar = fullToolbarComp.getToolbar();
                if (toolbar != null) {
                    // accumulate the widths of the items before the first paging button
                    for (int i = 0; i < toolbar.size(); i++) {
                        ToolbarControlBase item = toolbar.getToolbarItem(i);
                        if (item.getName() == "first") {
                            break;
                        }
                        toolbarWidth += item.getWidth();
                    }
                }
            }
        }
        return toolbarWidth;
    }

    private void addSeparatorOfWidth(Toolbar toolbar, DeviceInfo deviceInfo, double width) {
        // The given width is also used as the height. Nothing is added for a null toolbar, for
        // browser type 0, or for a width of zero or less.
        if (toolbar != null && deviceInfo.getBrowserType() != 0) {
            if (width > 0.0) {
                ToolbarSeparator separator = new ToolbarSeparator();
                configureControl(separator, "", "", width, "px", width, "px");
                toolbar.add(separator);
            }
        }
    }

    /**
     * creates and adds the four navigation buttons and the page information to the toolbar. The last arg specifies
     * whether the current page is shown in a goto text box instead of a label
     */
    private void addNavigationButtons(ViewerDocument doc, Toolbar toolbar, DeviceInfo deviceInfo, boolean isbottomtoolbar) throws ReportSDKExceptionBase {
        GridViewerComponent gridViewer = null;

        //get current grid viewer if in grid view mode
        if (isGridToolbar) {
            // In grid mode the loop does not break, so the last GridViewerComponent in the
            // document drives the button states. Outside grid mode the page numbers from the
            // viewer state are used instead.
            for (int i = 0; i < doc.getComponentCount(); i++) {
                if (doc.getComponent(i) instanceof GridViewerComponent) {
                    gridViewer = (GridViewerComponent) doc.getComponent(i);
                }
            }
        }

        // first button
        ToolbarButton objectButton2 = new ToolbarButton();
        configureControl(objectButton2, "first", "first", 22, "px", 22, "px");
        objectButton2.setTooltip(firstTooltip);

        // In grid mode, first and prev are enabled once the start record index is above 0. In page
        // mode they are enabled once the current page is above 1. A disabled button gets the d
        // image and no fly-over.
        if (isGridToolbar) {
            if (gridViewer.getStartRecordIndex() > 0) {
                objectButton2.setImageName("first.gif");
                objectButton2.setFlyOverImage("first_over.gif");
            } else {
                objectButton2.setImageName("firstd.gif");
                objectButton2.setEnable(false);
            }
        } else {
            if (doc.getViewerState().getCurrentPageNumber() > 1) {
                objectButton2.setImageName("first.gif");
                objectButton2.setFlyOverImage("first_over.gif");
            } else {
                objectButton2.setImageName("firstd.gif");
                objectButton2.setEnable(false);
            }
        }
        toolbar.add(objectButton2);

        // A 2px ITEM spacer separates each pair of navigation buttons within the group.
        addGroupSeparator(toolbar, deviceInfo, SeparatorKind.ITEM);

        // prev button
        ToolbarButton objectButton3 = new ToolbarButton();
        configureControl(objectButton3, "prev", "prev", 22, "px", 22, "px");

        objectButton3.setTooltip(prevTooltip);

        if (isGridToolbar) {
            if (gridViewer.getStartRecordIndex() > 0) {
                objectButton3.setImageName("prev.gif");
                objectButton3.setFlyOverImage("prev_over.gif");
            } else {
                objectButton3.setImageName("prevd.gif");
                objectButton3.setEnable(false);
            }
        } else {
            if (doc.getViewerState().getCurrentPageNumber() > 1) {
                objectButton3.setImageName("prev.gif");
                objectButton3.setFlyOverImage("prev_over.gif");
            } else {
                objectButton3.setImageName("prevd.gif");
                objectButton3.setEnable(false);
            }
        }
        toolbar.add(objectButton3);

        addGroupSeparator(toolbar, deviceInfo, SeparatorKind.ITEM);

        // next button
        ToolbarButton objectButton4 = new ToolbarButton();
        configureControl(objectButton4, "next", "next", 22, "px", 22, "px");
        objectButton4.setTooltip(nextTooltip);

        if (isGridToolbar) {
            // Next is disabled only when the record count is known and the current window reaches
            // it. For example, start 20 with 20 per page and 40 records gives 40 >= 40, so next is
            // disabled. With an unknown count, next stays enabled.
            if (gridViewer.isRecordCountKnown() &&
                   (gridViewer.getStartRecordIndex() + gridViewer.getRecordsPerPage()) >= gridViewer.getRecordCount()) {
                objectButton4.setImageName("nextd.gif");
                objectButton4.setEnable(false);
            } else {
                objectButton4.setImageName("next.gif");
                objectButton4.setFlyOverImage("next_over.gif");
            }
        } else {
            // In page mode, next stays enabled while the last page is unknown. When it is known, a
            // current page of 5 with a last page of 5 disables next.
            if (doc.getViewerState().isLastPageKnown()  &&  //is the last page
                doc.getViewerState().getCurrentPageNumber() >= doc.getViewerState().getLastPageNumber()) {
                objectButton4.setImageName("nextd.gif");
                objectButton4.setEnable(false);
            } else {
                objectButton4.setImageName("next.gif");
                objectButton4.setFlyOverImage("next_over.gif");
            }
        }
        toolbar.add(objectButton4);

        addGroupSeparator(toolbar, deviceInfo, SeparatorKind.ITEM);

        // last button
        ToolbarButton objectButton5 = new ToolbarButton();
        configureControl(objectButton5, "last", "last", 22, "px", 22, "px");
        objectButton5.setTooltip(lastTooltip);

        // The last button uses exactly the same conditions as next, so in both modes the two
        // buttons are always enabled or disabled together.
        if (isGridToolbar) {
            if (gridViewer.isRecordCountKnown() &&
                   (gridViewer.getStartRecordIndex() + gridViewer.getRecordsPerPage()) >= gridViewer.getRecordCount()) {
                objectButton5.setImageName("lastd.gif");
                objectButton5.setEnable(false);
            } else {
                objectButton5.setImageName("last.gif");
                objectButton5.setFlyOverImage("last_over.gif");
            }
        } else {
            if (doc.getViewerState().isLastPageKnown()  &&  //is the last page
                doc.getViewerState().getCurrentPageNumber() >= doc.getViewerState().getLastPageNumber()) {
                objectButton5.setImageName("lastd.gif");
                objectButton5.setEnable(false);
            } else {
                objectButton5.setImageName("last.gif");
                objectButton5.setFlyOverImage("last_over.gif");
            }
        }
        toolbar.add(objectButton5);

        // add separator
        addGroupSeparator(toolbar, deviceInfo, SeparatorKind.GROUP);

        // add page information x/n: the page count, or for grid view the record count indicator.
        addPageInfo(toolbar, doc, isbottomtoolbar);
    }

    /** adds page information x/n to the toolbar. For grid view, this is the record count indicator. */
    private void addPageInfo(Toolbar toolbar, ViewerDocument doc, boolean isbottomtoolbar) throws ReportSDKExceptionBase {
        // The grid flag chooses the record counter or the page counter. Both paths end in
        // addPageStatusLabel with the same flag that decides whether a goto text box is added.
        if (isGridToolbar) {
            // in grid view mode
            addRecordPageInfo(toolbar, doc, isbottomtoolbar);
        } else {
            // add page count info
            addPageCountInfo(toolbar, doc, isbottomtoolbar);
        }
    }

    /**
     * Uses the first GridViewerComponent in the document, because this loop breaks on the first
     * match. Nothing is added when no grid viewer or no cursor exists.
     */
    private void addRecordPageInfo(Toolbar toolbar, ViewerDocument doc, boolean isbottomtoolbar) throws ReportSDKExceptionBase {
        // get the grid viewer
        GridViewerComponent gridViewer = null;
        for (int i = 0; i < doc.getComponentCount(); i++) {
            if (doc.getComponent(i) instanceof GridViewerComponent) {
                gridViewer = (GridViewerComponent) doc.getComponent(i);
                break;
            }
        }
        if (gridViewer != null) {
            GridContent gridDef = gridViewer.getGridContent();
            // get the cursor
            ICursor cursor = gridDef.getCursor();
            if (cursor != null) {
                // moveLast moves the cursor to its last record, so its record number gives the end
                // of the shown range, and the cursor is left there. Both numbers are zero-based,
                // hence the + 1. For example, start 0 and last record 19 give 1 / 20.
                cursor.moveLast();
                addPageStatusLabel(toolbar, gridDef.getStartRecordNumber() + 1, cursor.getCurrentRecordNumber() + 1,
                        cursor.getIsTotalRecordKnown(), isbottomtoolbar);
            }
        }
    }

    private void addPageCountInfo(Toolbar toolbar, ViewerDocument doc, boolean isbottomtoolbar) {
        ViewerState state = doc.getViewerState();
        // The current page number, total page count and last-page-known flag all come from the
        // viewer state, in that order of the label's parts.
        addPageStatusLabel(toolbar, state.getCurrentPageNumber(), state.getTotalPageCount(), state.isLastPageKnown(), isbottomtoolbar);
    }

    /** adds the page status label: x/n where x = current page, n = total page */
    private void addPageStatusLabel(Toolbar toolbar, int currentPage, int m_totalpages, boolean m_islastpage, boolean isbottomtoolbar) {
      // status label
      StringBuffer pageNumber = new StringBuffer();

      // add goto text box
      if(isbottomtoolbar) {
        // When the flag is true, the current value goes into a goto text box and the label shows
        // only the total, for example /10. Otherwise the label shows both parts.
        addGotoTextBox(toolbar, currentPage);
      } else { // label
        pageNumber.append(currentPage);
      }

      ToolbarLabel objectLabel = new ToolbarLabel();
      // The label is fixed at 30 pixels wide whatever the length of the text it holds.
      configureControl(objectLabel, "label", "label", 30, "px", 22, "px");

      // For example, current 3 and total 10 give 3&nbsp;/&nbsp;10, using HTML non-breaking space
      // entities. When the last page is not known, a + is appended, giving 3&nbsp;/&nbsp;10+.
      pageNumber.append("&nbsp;").append("/").append("&nbsp;").append(m_totalpages);

      if (!m_islastpage)
      {
        pageNumber.append("+");
      }
      objectLabel.setText(pageNumber.toString());
      toolbar.add(objectLabel);
    }

    /**
     * adds the goto text box to the specified toolbar
     * @param currentPageNumber The current page number or row # to display in the text box
     */
     private void addGotoTextBox(Toolbar toolbar, int currentPageNumber) {
         ToolbarTextBox objectTextBox = new ToolbarTextBox();
         configureControl(objectTextBox, "gototext", "gototext", 40, "px", 22, "px");
         objectTextBox.setDisplayName(gotoPageTooltip);
         objectTextBox.setStyleClassName("crtoolbartextbox");
         // A current value of 0 or less leaves the box's text unset instead of showing a number.
         if (currentPageNumber > 0) {
             objectTextBox.setText(java.lang.Integer.toString(currentPageNumber));
         }
         toolbar.add(objectTextBox);
     }

    // ** helpers **

    /**
     * Adds a visible separator image with no group position/purpose.
     *@param toolbar the toolbar to which the separator is to be added
     */
    private void addPlainSeparator(Toolbar toolbar) {
        // separator
        if (toolbar != null) {
            // A 2 by 18 pixel divider image. Unlike addGroupSeparator, there is no browser-type
            // check, so it is added for every client as long as the toolbar is not null.
            ToolbarControlBase separator = new ToolbarSeparator();
            separator.setWidth((double) (2), "px");
            separator.setHeight((double) (18), "px");
            separator.setImageName("separator.gif");
            toolbar.add(separator);
        }
    }

    /**
     * Adds a spacing separator whose width depends on the kind of the previous separator,
     * e.g. to separate export buttons from navigation buttons.
     */
    private void addGroupSeparator(Toolbar toolbar, DeviceInfo deviceInfo, SeparatorKind separatorKind) {
        // The width depends on the previous kind: null (first control) gives 4px, ITEM gives 2px,
        // PLAIN gives 4px, and GROUP falls through to the 2px default. The same value also sets
        // the spacer's height.
        double width = 2;
        if (null == separatorKind) // first on toolbar
            width = 4;
        else if (separatorKind == SeparatorKind.ITEM) // inside a group
            width = 2;
        else if (separatorKind == SeparatorKind.PLAIN) // next to a plain separator
            width = 4;

        // Browser type 0 gets no spacer at all, so for that client this method adds nothing
        // whatever kind is passed.
        if (toolbar != null && deviceInfo.getBrowserType() != 0) {
            ToolbarSeparator separator = new ToolbarSeparator();
            configureControl(separator, "", "", width, "px", width, "px");
            toolbar.add(separator);
        }
    }

    /** sets the name, action and size of a toolbar control
     @param controlBase the control to configure
     @param controlName the script name of the control
     @param controlAction the action (callback) for when the control is clicked
     @param controlWidth the width of the control
     @param controlWidthMeasure the measure unit for the width of the control
     @param controlHeight the height of the control
     @param controlHeightMeasure the measure unit for the height of the control
    */
    private void configureControl(ToolbarControlBase controlBase, String controlName, String controlAction, double controlWidth, String controlWidthMeasure, double controlHeight, String controlHeightMeasure) {

        // A null control is ignored. Most callers pass the same string as both name and action,
        // but the help, logo and print buttons pass a distinct action.
        if (controlBase != null) {
            controlBase.setName(controlName);
            controlBase.setAction(controlAction);
            controlBase.setWidth(controlWidth, controlWidthMeasure);
            controlBase.setHeight(controlHeight, controlHeightMeasure);
        }
    }


    private void addViewsList(ToolbarComponent toolbarComponent, Locale locale) {
        ToolbarList objectList = new ToolbarList();
        // The list is added straight to the component's toolbar. The selected index comes from the
        // component, and handleDrill sets it from each drill request.
        configureControl(objectList, "views", "views", 95, "px", 22, "px");
        objectList.setListItems(buildViewItems(toolbarComponent, locale));
        objectList.setSelectedIndex(toolbarComponent.getSelectedViewIndex());
        objectList.setDisplayName(viewListTitle);
        objectList.setStyleClassName("crtoolbarlist");
        toolbarComponent.getToolbar().add(objectList);
    }

    private ToolbarListItemCollection buildViewItems(ToolbarComponent toolbarComponent, Locale locale) {
        ToolbarListItemCollection listItems = new ToolbarListItemCollection();

        // A missing or empty view list is first initialized for the given locale. Entries are then
        // read by the keys View0, View1 and so on, up to the table size minus one. Each item's
        // text is the entry's Nam value, so the order follows the key numbers, not the Hashtable's
        // own order.
        Hashtable m_ViewList = toolbarComponent.getViewList();
        if ((m_ViewList == null) || (m_ViewList.size() == 0)) {
            toolbarComponent.initViewList(locale);
            m_ViewList = toolbarComponent.getViewList();
        }
        for (int i = 0; i < m_ViewList.size(); i++) {
            Hashtable hViewInfo = (Hashtable) m_ViewList.get("View" + i);
            listItems.add((String) hViewInfo.get("Nam"));
        }


        return listItems;
    }

    /**
     * recalculates the index of the zoom list box based on the current zoom set
     */
    private int getZoomSelectedIndex(ViewerDocument doc) {
        // Counts how many of the nine preset thresholds the zoom is below, which equals its
        // position in buildZoomItems' list. For example, 100 gives 5, the 100% item, while 110
        // also gives 5, the inserted 110% entry after 125%. Any zoom of 400 or more gives 0.
        int zoomLevel = doc.getViewerState().getZoomPercent();
        int index = 0;

        if (zoomLevel < 400) {
            index++;
        }
        if (zoomLevel < 300) {
            index++;
        }
        if (zoomLevel < 200) {
            index++;
        }
        if (zoomLevel < 150) {
            index++;
        }
        if (zoomLevel < 125) {
            index++;
        }
        if (zoomLevel < 100) {
            index++;
        }
        if (zoomLevel < 75) {
            index++;
        }
        if (zoomLevel < 50) {
            index++;
        }
        if (zoomLevel < 25) {
            index++;
        }
        return index;
    }

    private ToolbarListItemCollection buildZoomItems(ViewerDocument doc) {
        ToolbarListItemCollection listItems = new ToolbarListItemCollection();
        // Presets run from 400% down to 25%, each with display text and a value. A zoom strictly
        // between two presets is inserted right after the larger one, so at most one extra item
        // appears. For example, zoom 110 yields 400, 300, 200, 150, 125, 110, 100, 75, 50, 25.
        int zoomStyle = doc.getViewerState().getZoomPercent();

        listItems.add("400%", "400");
        if (zoomStyle < 400 && zoomStyle > 300) {
            listItems.add(zoomStyle + "%", String.valueOf(zoomStyle));
        }

        listItems.add("300%", "300");
        if (zoomStyle < 300 && zoomStyle > 200) {
            listItems.add(zoomStyle + "%", String.valueOf(zoomStyle));
        }

        listItems.add("200%", "200");
        if (zoomStyle < 200 && zoomStyle > 150) {
            listItems.add(zoomStyle + "%", String.valueOf(zoomStyle));
        }

        listItems.add("150%", "150");
        if (zoomStyle < 150 && zoomStyle > 125) {
            listItems.add(zoomStyle + "%", String.valueOf(zoomStyle));
        }

        listItems.add("125%", "125");
        if (zoomStyle < 125 && zoomStyle > 100) {
            listItems.add(zoomStyle + "%", String.valueOf(zoomStyle));
        }

        listItems.add("100%", "100");
        if (zoomStyle < 100 && zoomStyle > 75) {
            listItems.add(zoomStyle + "%", String.valueOf(zoomStyle));
        }

        listItems.add("75%", "75");
        if (zoomStyle < 75 && zoomStyle > 50) {
            listItems.add(zoomStyle + "%", String.valueOf(zoomStyle));
        }

        listItems.add("50%", "50");
        if (zoomStyle < 50 && zoomStyle > 25) {
            listItems.add(zoomStyle + "%", String.valueOf(zoomStyle));
        }

        listItems.add("25%", "25");
        // Below the 25% preset, the current zoom is inserted only when it is at least 10. This is
        // the one range whose lower bound is inclusive.
        if (zoomStyle < 25 && zoomStyle >= 10) {
            listItems.add(zoomStyle + "%", String.valueOf(zoomStyle));
        }
        return listItems;
    }

    private boolean hasDrillContext(ViewerDocument doc) {
        boolean hasTotallerNodeID = false;
        boolean hasSubreportRC = false;
        // Returns true when the viewer state is processing, when the request context's totaller
        // node has a group path whose string form is not empty, or when a subreport request
        // context is set. With a null request context only the processing check remains.
        RequestContext theContext = doc.getViewerState().getRequestContext();

        if ((theContext != null) &&
            (theContext.getTotallerNodeID() != null) &&
            (theContext.getTotallerNodeID().getGroupPath() != null) &&
            (theContext.getTotallerNodeID().getGroupPath().toString().length() > 0)) {
            hasTotallerNodeID = true;
        }

        if ((theContext != null) &&
            (theContext.getSubreportRequestContext() != null)) {
            hasSubreportRC = true;
        }

        if (doc.getViewerState().isProcessing() || hasTotallerNodeID || hasSubreportRC) {
            return true;
        }
        return false;
    }


    /**
     * Applies a page request by setting the requested page number on the viewer state.
     * @param pgRequest the current page request
     * @param doc the current document
     */
    public void applyPageRequest(PageRequest pgRequest, ViewerDocument doc) {
        // set the current page number for the report document
        doc.getViewerState().setCurrentPageNumber(pgRequest.getPageNumber(), true);
    }

    /**
     * handles drilling
     */
    public void handleDrill(DrillRequest drillRequest, ViewerDocument uc) {
        // Every toolbar component gets the selected view index; the drill, event included, runs
        // once, for the first toolbar component in the document.
        boolean drilled = false;
        // Every toolbar component receives the drill's view index as its selected view, while the
        // drilled flag limits the drill itself to the first one.
        for (int i = 0; i < uc.getComponentCount(); i++) {
            IViewerComponent comp = uc.getComponent(i);
            if(comp instanceof ToolbarComponent) {
                ToolbarComponent tlbComp = (ToolbarComponent) comp;
                // get the selected view from the fired drill event
                tlbComp.setSelectedViewIndex(drillRequest.getViewIndex());
                if (drilled) {
                    continue;
                }
                drilled = true;
                // get the selected view from the client state
                String viewName = "View" + drillRequest.getViewIndex();
                // The view-list entry keyed View plus the drill's view index holds string values.
                // Nam and Pat become GroupName and Pattern, and the optional pagenumber and
                // subreport keys are read below.
                Hashtable viewInfo = (Hashtable) tlbComp.getViewList().get(viewName);
                String GroupName = (String) viewInfo.get("Nam");
                String Pattern = (String) viewInfo.get("Pat");

                // construct the drill request from the client state
                int PageToFetch = 1;    // default when drilling down
                // Without a pagenumber entry, the page to fetch is 1. A non-numeric value makes
                // Integer.parseInt throw NumberFormatException before anything is changed.
                if (viewInfo.containsKey("pagenumber")) PageToFetch = Integer.parseInt((String) viewInfo.get("pagenumber"));

                SubreportRequestContext subRC = null;

                // subreport context
                if (viewInfo.containsKey("SrptNm")) {
                    subRC = new SubreportRequestContext();
                    subRC.setSubreportName((String) viewInfo.get("SrptNm"));
                    subRC.setXOffset(Integer.parseInt((String) viewInfo.get("sX")));
                    subRC.setYOffset(Integer.parseInt((String) viewInfo.get("sY")));
                    subRC.setPageNumber(Integer.parseInt((String) viewInfo.get("SPN")));
                    // A totaller node is built when any of SubGN, SGNP or SGP is present. It is
                    // attached to the subreport context only inside the SGP branch. With none of
                    // the three keys, the context's node is set to null explicitly.
                    if (viewInfo.containsKey("SubGN") || viewInfo.containsKey("SGNP") || viewInfo.containsKey("SGP")) {
                        TotallerNodeID totNodeID = new TotallerNodeID();
                        if (viewInfo.containsKey("SubGN")) totNodeID.setGroupName((String)viewInfo.get("SubGN"));
                        if (viewInfo.containsKey("SGNP")) totNodeID.setGroupNamePath((String)viewInfo.get("SGNP"));
                        if (viewInfo.containsKey("SGP")){
                            GroupPath gp=new GroupPath();
                            gp.fromString((String) viewInfo.get("SGP"));
                            totNodeID.setGroupPath(gp);
                            subRC.setTotallerNodeID(totNodeID);
                        }
                    } else {
                        subRC.setTotallerNodeID(null);
                    }
                }

                TotallerNodeID nodeID = null;

                // A non-empty Pat value becomes a TotallerNodeID with that group path and the Nam
                // group name. Otherwise nodeID stays null and the event carries no node.
                if (Pattern != null && Pattern.length() > 0) {
                    nodeID = new TotallerNodeID();
                    GroupPath groupPath = new GroupPath();
                    groupPath.fromString(Pattern);
                    nodeID.setGroupPath(groupPath);
                    nodeID.setGroupName(GroupName);
                }

                // a drill listener may replace the built-in drill behavior by marking the event handled;
                // otherwise the drill is performed.
                DrillEventArgs e = new DrillEventArgs(this, nodeID);
                // The listener runs before any viewer state is changed. The node applied
                // afterwards is rebuilt from the event's getters, not from nodeID.
                fireDrillEvent(e, uc);
                if (!e.isHandled()) {
                    // Use the group name, path and name path from the event args; an empty group path
                    // drills to the topmost level.
                    TotallerNodeID newNodeID = null;
                    if (e.getGroupPath() != null && (!((ArrayList)e.getGroupPath()).isEmpty())) {
                        newNodeID = new TotallerNodeID();
                        newNodeID.setGroupName(e.getGroupName());
                        newNodeID.setGroupPath(e.getGroupPath());
                        newNodeID.setGroupNamePath(e.getGroupNamePath());
                    }
                    // The node ID, page to fetch and subreport context are all set before
                    // applyDrill runs. When the entry had no SrptNm, a null subRC is passed to the
                    // setter.
                    uc.getViewerState().getRequestContext().setTotallerNodeID(newNodeID);
                        uc.getViewerState().setPageToFetch(PageToFetch);

                    uc.getViewerState().getRequestContext().setSubreportRequestContext(subRC);
                    // Handle global Drill
                    uc.getViewerState().applyDrill();
                    // discard the tree
                    for (int ii = 0; ii < uc.getComponentCount(); ii++) {
                        // Every GroupTreeComponent in the document has its tree content reset to
                        // an empty string once the drill has been applied.
                        if (uc.getComponent(ii) instanceof GroupTreeComponent) {
                            ((GroupTreeComponent)uc.getComponent(ii)).setTreeContent("");
                        }
                    }
                } // !e.isHandled()
            } // instance of
        }
    }

    private void fireDrillEvent(DrillEventArgs e, ViewerDocument doc) {
            // The listener is looked up by its class in the viewer state's listener map. If none
            // is registered, nothing is called and the event keeps the state it was created with.
            DrillEventListener drillListener = (DrillEventListener) doc.getViewerState().getEventListeners().get(DrillEventListener.class);
            if(drillListener != null){
            drillListener.drill(e);
            }
        }
    
    /**
     * to apply current view state
     *
     * @param vs the view state request
     */
    public void applyViewState(ViewStateRequest vs, ViewerDocument doc) {
        // find the view state components in the document
        for (int i = 0; i < doc.getComponentCount(); i++) {
            // Every ViewStateComponent in the document receives the request's view state and is
            // flagged for rendering, not just the first one.
            IViewerComponent comp = doc.getComponent(i);
            if (comp instanceof ViewStateComponent) {
                comp.setNeedsRendering(true);
                ((ViewStateComponent) comp).setViewState(vs.getViewState());
            }
        }
    }

    /**
     * to apply current export state
     *
     * @param es the export state request
     */
    public void applyExportState(ExportStateRequest es, ViewerDocument doc) {
        // find the export components in the document
        for (int i = 0; i < doc.getComponentCount(); i++) {
            // Every ExportComponent in the document is flagged for rendering and receives the
            // request's format, range and options.
            IViewerComponent comp = doc.getComponent(i);
            if (comp instanceof ExportComponent) {
                comp.setNeedsRendering(true);
                ((ExportComponent) comp).setExportFormat(es.getExportFormat());
                ((ExportComponent) comp).setExportRange(es.getExportRange());
                ((ExportComponent) comp).setExportOptions(es.getExportOptions());
            }
        }
    }

}
