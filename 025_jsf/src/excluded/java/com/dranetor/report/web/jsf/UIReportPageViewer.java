package com.dranetor.report.web.jsf;

import com.dranetor.report.web.component.g;
import com.dranetor.report.web.component.h;
import com.dranetor.report.web.component.i;
import com.dranetor.report.web.component.m;
import com.dranetor.report.web.component.n;
import com.dranetor.report.web.shared.DeviceInfo;
import com.dranetor.report.web.shared.WebReportingException;
import com.dranetor.report.web.viewer.CrHtmlUnitEnum;
import com.dranetor.report.web.viewer.CrPrintMode;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.faces.component.UIComponentBase;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesEvent;
import javax.faces.event.FacesListener;
import javax.servlet.ServletRequest;

/**
 * <p>JSF implementation of the Crystal report as an webpage viewer component.</p>
 */

public class UIReportPageViewer extends UIComponentBase {

    // store the family name for this JSF
    public final static String COMPONENT_FAMILY = "PriteRio.DHTMLViewer";

    // store the type for this JSF
    public final static String COMPONENT_TYPE = "PriteRio.DHTMLViewer";


    /**
     * Cache key for saving the IReportSource in a hashtable
     */
    private static final String CRYSTAL_REPORT_SOURCE_KEY = "crystalreportsource";

    private n model = null;

    // This value is used to determine whether Faces Events fired by model should be
    // queued or not. During decode() we want to queue them, and then dispatch them,
    // Once we are broadcasting events at the moment we fire the queued events
    // we don't want to queue them, we want them to be fired immediately
    private boolean queueModelEvents = true;

    private com.dranetor.report.web.component.a groupTreePanel = null;

    private com.dranetor.report.web.component.b pageComponent = null;

    private com.dranetor.report.web.component.d fullToolbar = null;
    private com.dranetor.report.web.component.d bottomToolbar = null;

    private m pageView = null;

    private com.dranetor.report.web.component.e viewerPanel = null;

    /**
     * This is set only by initializeReport and by setReportLoaded.
     */
    private boolean reportLoaded = false;

    // Page ID is used to track server side state for the page.
    private String pageId = null;

    /**
     * inner classes. Constructor creates defaults.
     */
    public UIReportPageViewer() {
        // init the model
        model = new n();
        // All setters below dereference model.case_(), long_() or char_() without a null check.
        // They are therefore used only with a model that supplies these parts.
        model.case_().for_(true);
        model.case_().do_(true);

        // enable database logon and parameter prompting by default
        model.long_().j(true);
        model.char_().g(true);
        // The two toolbars are separate instances of the same class. setDisplayToolbar and
        // setDisplayToolbarPageNavigationButtons change both, and the other button setters change
        // only the full toolbar.
        initComponents(
                new com.dranetor.report.web.component.a(), new com.dranetor.report.web.component.b(),
                new com.dranetor.report.web.component.d(),
                new com.dranetor.report.web.component.d(),
                new m(), new com.dranetor.report.web.component.e());
    }

    /**
     * The model and all six components are taken as supplied. The model and both toolbars must be
     * non-null, because initComponents dereferences them straight away.
     */
    UIReportPageViewer(n viewerModel,
                       com.dranetor.report.web.component.a groupTree,
                       com.dranetor.report.web.component.b page,
                       com.dranetor.report.web.component.d fullBar, com.dranetor.report.web.component.d bottomBar,
                       m pageNav,
                       com.dranetor.report.web.component.e viewer
                      ) {

        this.model = viewerModel;

        initComponents(groupTree, page, fullBar, bottomBar, pageNav, viewer);
    }


    private void initComponents(
                                com.dranetor.report.web.component.a groupTree,
                                com.dranetor.report.web.component.b page,
                                com.dranetor.report.web.component.d fullBar,
                                com.dranetor.report.web.component.d bottomBar,
                                m pageNav,
                                com.dranetor.report.web.component.e viewer) {

        groupTreePanel = groupTree;
        pageComponent = page;
        fullToolbar = fullBar;
        // Set name and stylesheet class for the 'full' toolbar
        if (fullToolbar.else_() != null) {
            // When else_() returns null, this toolbar keeps whatever name and style class it
            // already has.
            fullToolbar.else_().setName("cridfulltoolbar");
            fullToolbar.else_().setStyleClassName("crtoolbar");
        }

        bottomToolbar = bottomBar;
        // Set name and stylesheet class for the 'bottom' toolbar
        if (bottomToolbar.else_() != null) {
            bottomToolbar.else_().setName("cridbottomtoolbar");
            bottomToolbar.else_().setStyleClassName("crtoolbar");
        }

        pageView = pageNav;
        viewerPanel = viewer;

        // these components are registered with the model but not rendered
        ((i) pageView).setNeedsRendering(false);
        ((i) viewerPanel).setNeedsRendering(false);

        // link the renderers to the models.
        model.a(pageComponent);
        model.a(groupTreePanel);
        model.a(pageView);
        model.a(viewerPanel);
        model.a(fullToolbar);
        model.a(bottomToolbar);

        // Besides the six components, the shared instance c.a is registered with the model too.
        model.a(com.dranetor.report.web.component.c.a);
    }

    /**
     * Check for any value bindings that have been set on the component (e.g. from a
     * JSP page) and apply them as properties on the viewer
     */
    private void applyValueBindings() {

        // A value of any type other than IReportSource is silently ignored, and so is a null
        // value.
        ValueBinding reportSourceBinding = getValueBinding("reportSource");
        if (reportSourceBinding != null) {
            Object reportSource = reportSourceBinding.getValue(getFacesContext());

            if (reportSource instanceof IReportSource) {
                setReportSource((IReportSource)reportSource);
            }
        }

        ValueBinding databaseLogonInfosBinding = getValueBinding("databaseLogonInfos");
        if (databaseLogonInfosBinding != null) {
            Object logonInfos = databaseLogonInfosBinding.getValue(getFacesContext());
            if (logonInfos instanceof ConnectionInfos) {
                setDatabaseLogonInfos((ConnectionInfos)logonInfos);
            }
        }


        ValueBinding parameterFieldsBinding = getValueBinding("parameterFields");
        if (parameterFieldsBinding != null) {
            Object paramFields = parameterFieldsBinding.getValue(getFacesContext());
            if (paramFields instanceof Fields) {
                setParameterFields((Fields)paramFields);
            }
        }

        ValueBinding grouptreewidthunitBinding = getValueBinding("grouptreewidthunit");
        if (grouptreewidthunitBinding != null) {
            Object value = grouptreewidthunitBinding.getValue(getFacesContext());
            if (value instanceof CrHtmlUnitEnum) {
                setGroupTreeWidthUnit((CrHtmlUnitEnum)value);
            }
        }

        ValueBinding productlocaleBinding = getValueBinding("productlocale");
        if (productlocaleBinding != null) {
            Object value = productlocaleBinding.getValue(getFacesContext());
            if (value instanceof Locale) {
                setProductLocale((Locale)value);
            }
        }

        ValueBinding printmodeBinding = getValueBinding("printmode");
        if (printmodeBinding != null) {
            Object printmode = printmodeBinding.getValue(getFacesContext());
            if (printmode instanceof CrPrintMode) {
                setPrintMode((CrPrintMode)printmode);
            }
        }

        // if a binding is missing or has the wrong type, the current setting is kept
        Integer zoomPercent = getIntegerBinding("zoomPercentage");
        // Binding values pass through the same setters as tag attributes. For example, a bound
        // zoom of 0 or a height of -5 leaves the setting unchanged.
        if (zoomPercent != null) {
            setZoomPercentage(zoomPercent.intValue());
        }

        Integer groupTreeWidth = getIntegerBinding("groupTreeWidth");
        if (groupTreeWidth != null) {
            setGroupTreeWidth(groupTreeWidth.intValue());
        }
        Integer height = getIntegerBinding("crystalheight");
        if (height != null) {
            setHeight(height.intValue());
        }

        Integer left = getIntegerBinding("crystalleft");
        if (left != null) {
            setLeft(left.intValue());
        }

        Integer top = getIntegerBinding("crystaltop");
        if (top != null) {
            setTop(top.intValue());
        }

        Integer width = getIntegerBinding("crystalwidth");
        if (width != null) {
            setWidth(width.intValue());
        }

        Boolean allowDatabaseLogonPrompting = getBooleanBinding("allowdatabaselogonprompting");
        if (allowDatabaseLogonPrompting != null) {
            setAllowDatabaseLogonPrompting(allowDatabaseLogonPrompting.booleanValue());
        }

        Boolean allowDrillDown = getBooleanBinding("allowdrilldown");
        if (allowDrillDown != null) {
            setAllowDrillDown(allowDrillDown.booleanValue());
        }

        Boolean allowParameterPrompting = getBooleanBinding("allowparameterprompting");
        if (allowParameterPrompting != null) {
            setAllowParameterPrompting(allowParameterPrompting.booleanValue());
        }

        Boolean displayGroupTree = getBooleanBinding("displaygrouptree");
        if (displayGroupTree != null) {
            setDisplayGroupTree(displayGroupTree.booleanValue());
        }

        Boolean displayPage = getBooleanBinding("displaypage");
        if (displayPage != null) {
            setDisplayPage(displayPage.booleanValue());
        }

        Boolean displayToolbar = getBooleanBinding("displaytoolbar");
        if (displayToolbar != null) {
            setDisplayToolbar(displayToolbar.booleanValue());
        }

        Boolean displayExportButton = getBooleanBinding("displayexportbutton");
        if (displayExportButton != null) {
            setDisplayToolbarExportButton(displayExportButton.booleanValue());
        }

        Boolean displayFindButton = getBooleanBinding("displayfindbutton");
        if (displayFindButton != null) {
            setDisplayToolbarFindButton(displayFindButton.booleanValue());
        }

        Boolean displayFindPageButton = getBooleanBinding("displayfindpagebutton");
        if (displayFindPageButton != null) {
            setDisplayToolbarFindPageButton(displayFindPageButton.booleanValue());
        }

        Boolean displayLogo = getBooleanBinding("displaylogo");
        if (displayLogo != null) {
            setDisplayToolbarLogo(displayLogo.booleanValue());
        }

        Boolean displayPageNavigationButtons = getBooleanBinding("displaypagenavigationbuttons");
        if (displayPageNavigationButtons != null) {
            setDisplayToolbarPageNavigationButtons(displayPageNavigationButtons.booleanValue());
        }

        Boolean displayPrintButton = getBooleanBinding("displayprintbutton");
        if (displayPrintButton != null) {
            setDisplayToolbarPrintButton(displayPrintButton.booleanValue());
        }

        Boolean displayRefreshButton = getBooleanBinding("displayrefreshbutton");
        if (displayRefreshButton != null) {
            setDisplayToolbarRefreshButton(displayRefreshButton.booleanValue());
        }

        Boolean displayToggleTreeButton = getBooleanBinding("displaytoggletreebutton");
        if (displayToggleTreeButton != null) {
            setDisplayToolbarToggleTreeButton(displayToggleTreeButton.booleanValue());
        }

        Boolean displayViewList = getBooleanBinding("displayviewlist");
        if (displayViewList != null) {
            setDisplayToolbarViewList(displayViewList.booleanValue());
        }

        Boolean displayZoomList = getBooleanBinding("displayzoomlist");
        if (displayZoomList != null) {
            setDisplayToolbarZoomList(displayZoomList.booleanValue());
        }

        Boolean enablePageToGrow = getBooleanBinding("enablepagetogrow");
        if (enablePageToGrow != null) {
            setEnablePageToGrow(enablePageToGrow.booleanValue());
        }

        String stylesheet = getStringBinding("crystalstylesheet");
        if (stylesheet != null) {
            setStyleSheet(stylesheet);
        }

        String hyperlinkTarget = getStringBinding("hyperlinktarget");
        if (hyperlinkTarget != null) {
            setHyperlinkTarget(hyperlinkTarget);
        }

        String viewername = getStringBinding("viewername");
        if (viewername != null) {
            setViewerName(viewername);
        }
    }


    private Integer getIntegerBinding(String name) {
        Integer value = null;
        ValueBinding binding = getValueBinding(name);

        if (binding != null) {
            Object object = binding.getValue(getFacesContext());
            // Only a real Integer counts. A Long or the String "100" from an expression gives
            // null, so the caller keeps the current setting.
            if (object instanceof Integer) {
                value = (Integer)object;
            }
        }
        return value;
    }

    private Boolean getBooleanBinding(String name) {
        Boolean value = null;
        ValueBinding binding = getValueBinding(name);

        if (binding != null) {
            Object object = binding.getValue(getFacesContext());
            // Only a real Boolean counts. The String "true" gives null.
            if (object instanceof Boolean) {
                value = (Boolean)object;
            }
        }
        return value;
    }

    private String getStringBinding(String name) {
        String value = null;
        ValueBinding binding = getValueBinding(name);

        if (binding != null) {
            Object object = binding.getValue(getFacesContext());
            // An empty string is returned as it is, not treated as missing, so the setter still
            // receives it.
            if (object instanceof String) {
                value = (String)object;
            }
        }
        return value;
    }

    /**
     * Get the prefix from the client id, the prefix is used if we need to generate a
     * unique id for a component
     *
     * @param context The FacesContext for the current request
     * @return the prefix to be used for any ids that get generated
     */
    private String getClientIdPrefix(FacesContext context) {
        String prefix = null;
        String clientId = getClientId(context);
        if (clientId != null) {
            // Only the first colon-separated token is kept. For example, "form1:viewer" gives
            // "form1", and "viewer" gives "viewer". ":x" gives "x", because StringTokenizer skips
            // empty tokens, and "" gives null.
            StringTokenizer st = new StringTokenizer(clientId, ":");
            if (st.hasMoreTokens()) {
                prefix = st.nextToken();
            }
        }
        return prefix;
    }


    /**
     * Do necessary loading of the report defintion, etc. Must be called prior to
     * setting properties on the viewer and prior to calling decode
     */
    protected void initializeReport(FacesContext context) {
        // device info is obtained from http headers
        DeviceInfo deviceInfo = buildDeviceInfo(context);
        // The same request wrapper supplies the request URI and is also handed to the model during
        // initialisation.
        e requestHelper = new e(context);

        if (model != null && model.case_() != null)
            model.case_().try_(requestHelper.getRequestURI());

        // obtain the locale from the request
        Locale locale = null;
        // The servlet request locale wins. The view root locale is used only when the request is
        // not a ServletRequest. If neither is available, the locale passed to the model is null.
        if (context.getExternalContext() != null
            && context.getExternalContext().getRequest() instanceof ServletRequest) {
            locale = (((ServletRequest)context.getExternalContext().getRequest()).getLocale());
        } else if (context.getViewRoot() != null) {
            locale = context.getViewRoot().getLocale();
        }

        // Bindings are applied before the model is initialised and before loadReportSource. Bound
        // values, including a bound report source, are therefore on the model first. A non-empty
        // source string in the model then replaces a bound source.
        applyValueBindings();

        // initialize the model for this request
        model.a(requestHelper, deviceInfo, null, -1, getClientIdPrefix(context),
            locale);

        loadReportSource();
        // This line is reached only when loadReportSource did not throw. After a failure the flag
        // stays false, and the next decode tries again. It is set even when no report source was
        // created.
        reportLoaded = true;
    }


    /**
     * Attempt to initialize the report source based upon the viewer settings.
     */
    private void loadReportSource() {
        // With no rdc, nothing is loaded, and initializeReport still marks the report as loaded.
        com.dranetor.report.web.a.a rdc = model.case_();
       
        if (rdc != null) {
            String src = rdc.int_();
            // When the source string is null or empty, nothing is created, and any report source
            // already on the model, for example from a binding or restored state, is kept.
            if (src != null && src.length() > 0) {

                // create a new report source from the report name
                Object reportSource = null;
                try {
                    reportSource = rdc.M().newReportSource(src,
                        rdc.try_());
                } catch (ReportSDKExceptionBase rse) {
                	 rse.printStackTrace();

                     // The stack trace is printed, and then only the message is carried into the
                     // unchecked exception.
                     throw new RuntimeException(rse.getMessage());
                }

                // give the report source to the rdc
                if (reportSource != null
                    && reportSource instanceof IReportSource) {
                    // Anything that is not an IReportSource is dropped, and then the source string
                    // is not recorded with void_ either.
                    rdc.a((IReportSource)reportSource);
                    rdc.void_(src);
                }
            }
        }
    }


    /**
     * pageView and viewerPanel are kept non-rendering, as in initComponents. The other four
     * components are marked to render again on every decode.
     */
    private void prepareForDecode() {
        // We need to set the components that need re-rendering to true
        ((i) groupTreePanel).setNeedsRendering(true);
        ((i) fullToolbar).setNeedsRendering(true);
        ((i) bottomToolbar).setNeedsRendering(true);
        ((i) pageView).setNeedsRendering(false);
        ((i) viewerPanel).setNeedsRendering(false);
        ((i) pageComponent).setNeedsRendering(true);

        pageComponent.a(null);

        if (model.long_() != null) {
            model.long_().k(false);
        }
   
        if (model.char_() != null) {
            model.char_().i(false);
        }
    }


    /**
     * @return true if initializeReport has been called at this point
     */
    protected boolean isReportLoaded() {
        return reportLoaded;
    }


    /**
     * @param truth true if the report has been loaded somehow
     */
    protected void setReportLoaded(boolean truth) {
        reportLoaded = truth;
    }

    /**
     * Loads the report if needed, registers a viewer listener with the model when no
     * listeners are registered yet, and lets the model process the request.
     *
     * @param context The FacesContext for the current request
     */
    public void decode(FacesContext context) {
        prepareForDecode();

        // The report is initialised only once per component instance, unless
        // setReportLoaded(false) is called. prepareForDecode runs first, so the rendering flags
        // are reset even on the first request.
        if (!isReportLoaded())
            initializeReport(context);

        // A fresh request wrapper, response writer and notifier are built for every decode. None
        // of them are kept on the component.
        e requestHandler = new e(context);
        a responseWriter = new a(context);
        b viewerListener = new b(this);

        // A new listener object is built on every decode, but it is registered with the model only
        // while this component holds no JSFFacesListener.
        if (hasNoFacesListeners()) {
            model.a(viewerListener);
        }

        // records any events that occur during the decode
        d eventNotifier = new d(this);

        try {
            model.a(requestHandler, responseWriter, eventNotifier);
        } catch (ReportSDKExceptionBase rse) {
            // The checked SDK exception is rethrown unchecked with its localized message, so
            // decode needs no throws clause.
            throw new RuntimeException(rse.getLocalizedMessage());
        }

        // From here on, model events are fired immediately instead of queued. The flag stays false
        // until setNeedToQueueModelEvents(true) is called.
        queueModelEvents = false;
    }

    /**
     * @return true if this component has no registered listeners
     */
    private boolean hasNoFacesListeners() {
        FacesListener[] fl = getFacesListeners(JSFFacesListener.class);

        // A null array and an empty array both count as having no listeners.
        return (fl == null || fl.length <= 0);
    }

    /**
     * Create a DeviceInfo from HTTP headers on the request.
     *
     * The headers User-Agent and Accept are written out to a device info object.
     *
     * @return - a DeviceInfo with the given User-Agent and Accept HTTP header information.
     */
    private DeviceInfo buildDeviceInfo(FacesContext context) {

        // we need to get the user-agent from the headers
        ExternalContext externCtx = context.getExternalContext();
        Map headers = externCtx.getRequestHeaderMap();
        // A missing header gives null here, and the null is passed on to DeviceInfo.
        String userAgent = (String)headers.get("User-Agent");
        String acceptMIME = (String)headers.get("Accept");

        DeviceInfo deviceInfo = new DeviceInfo(userAgent, acceptMIME);

        return deviceInfo;
    }

    public void restoreState(FacesContext context, Object state) {
        Object[] savedState = (Object[])state;

        // Any state that is not a two-element array is ignored, so the component keeps its current
        // settings. saveState always builds exactly two slots: the superclass state first, then
        // the cached table or null. A state that is not an Object[] at all fails on the cast
        // above.
        if (savedState.length == 2) {

            super.restoreState(context, savedState[0]);

            // A null second slot means saveState got no table from the model. In that case only
            // the superclass state is restored, and the model's cached values stay as they are.
            if (savedState[1] instanceof Hashtable) {
                Hashtable cachedState = (Hashtable)savedState[1];

                try {

                    // retrieve the report source from the cached state and put it
                    // on the model
                    Object reportSource = cachedState
                                                     .get(CRYSTAL_REPORT_SOURCE_KEY);
                    // The report source goes onto the model first. The whole table, including the
                    // entry under CRYSTAL_REPORT_SOURCE_KEY, is then passed to model.long_ as
                    // well.
                    if (model.case_() != null
                        && reportSource instanceof IReportSource) {
                        model.case_().a((IReportSource)reportSource);
                    }

                    // pass the rest of the cached state down to the report processor.
                    model.long_(cachedState);

                } catch (ReportSDKExceptionBase rse) {
                	rse.printStackTrace();
                    throw new RuntimeException(rse.getMessage());
                }
            }
        }
    }

    /**
     * The state layout is a two-element array: the superclass state, then the model's cached table
     * or null. restoreState relies on this exact shape.
     */
    public Object saveState(FacesContext context) {
        Object[] savedState = new Object[2];

        // do whatever needs to be done to save state.
        savedState[0] = super.saveState(context);

        // now we need to cache any values
        try {
            Hashtable cachedState = model.new_();

            // save the ReportSource in the cached state
            try {
                // A null table means no report source is stored, and savedState[1] becomes null,
                // which restoreState skips. M() is called twice; an exception from either call
                // only leaves the source out of the table.
                if (cachedState != null && model.case_() != null && model.case_().M() != null) {
                    cachedState.put(CRYSTAL_REPORT_SOURCE_KEY, model.case_().M());
                }
            } catch (ReportSDKExceptionBase e) {
                // the report source is simply not stored
            }
            // This is stored even when null, so the array always has length 2, which restoreState
            // checks for.
            savedState[1] = cachedState;
        } catch (WebReportingException rse) {
            rse.printStackTrace();

            // Only a WebReportingException from model.new_ ends the save. It is rethrown unchecked
            // with just its message, and the original exception is not attached as the cause.
            throw new RuntimeException(rse.getMessage());
        }

        return savedState;
    }

    public void broadcast(FacesEvent e) throws AbortProcessingException {
        // While a prompting panel needs rendering, matching events are handed to it;
        // otherwise the event is broadcast normally unless the response is complete.

        n reportModel = getViewerModel();
        h longPanel = reportModel.long_();

        g charPanel = reportModel.char_();

        // The model's long_ panel is checked before its char_ panel. While either reports
        // needsRendering, no event reaches super.broadcast. A matching c event whose a() is true
        // goes to that panel as text, and every other event is not broadcast at all.
        if (longPanel != null && ((i) longPanel).needsRendering()) {
            if (e instanceof c
                && ((c) e).a()) {
                ((com.dranetor.report.web.component.f) longPanel).new_(e.toString());
            }
        } else if (charPanel != null
                   && ((i) charPanel).needsRendering()) {
            if (e instanceof c
                && ((c) e).a())
                ((com.dranetor.report.web.component.f) charPanel).new_(e.toString());
        } else if (!getFacesContext().getResponseComplete()) {
            // Once the response is complete, events are no longer broadcast to listeners.
            super.broadcast(e);
        }

        // This runs after every branch above, including when the event went to a panel. Resetting
        // the flag means a single request from the model completes the response once, not on every
        // later broadcast.
        if (reportModel.do_()) {
            // the model asked for the response to be completed; reset the flag
            getFacesContext().responseComplete();
            reportModel.a(false);
        }
    }

    public boolean needToQueueModelEvents() {
        return queueModelEvents;
    }

    public void setNeedToQueueModelEvents(boolean truth) {
        queueModelEvents = truth;
    }

    /**
     * @return the viewer's model
     */
    n getViewerModel() {
        return model;
    }

    public void addViewerListener(JSFFacesListener listener) {
        super.addFacesListener(listener);
    }

    public String getFamily() {
        return COMPONENT_FAMILY;
    }

    /**
     * Is the dynamic growth of the report page enabled?
     * @param enable full setting
     * @jsp.attribute name = "enablepagetogrow" required = "false"
     */
    public void setEnablePageToGrow(boolean enable) {
        pageComponent.if_(enable);
    }

    /**
     * The height of the viewer on the client (in pixels). Only values greater than
     * zero are applied.
     *
     * @param height full setting
     * @jsp.attribute name = "crystalheight" required = "false"
     */
    public void setHeight(int height) {
        if (height > 0)
            model.case_().int_(height);
    }

    /**
     * The width of the viewer on the client (in pixels). Only values greater than
     * zero are applied.
     *
     * @param width full setting
     * @jsp.attribute name = "crystalwidth" required = "false"
     */
    public void setWidth(int width) {
        if (width > 0)
            model.case_().byte_(width);
    }

    /**
     * The left of the viewer on the client (in pixels). Negative values are ignored.
     *
     * @param left full setting
     * @jsp.attribute name = "crystalleft" required = "false"
     */
    public void setLeft(int left) {
        // Zero is a valid position here, unlike height and width, which must be greater than zero.
        if (left >= 0)
            model.case_().for_(left);
    }

    /**
     * The top of the viewer on the client (in pixels). Negative values are ignored.
     *
     * @param top full setting
     * @jsp.attribute name = "crystaltop" required = "false"
     */
    public void setTop(int top) {
        if (top >= 0)
            model.case_().if_(top);
    }


    /**
     * Should the group tree be displayed
     * @param seen full setting
     * @jsp.attribute name = "displaygrouptree" required = "false"
     */
    public void setDisplayGroupTree(boolean seen) {
        groupTreePanel.a(seen, false);
    }

    /**
     * Should the report page be displayed
     * @param seen full setting
     * @jsp.attribute name = "displaypage" required = "false"
     */
    public void setDisplayPage(boolean seen) {
        pageComponent.a(seen);
    }


    /**
     * Should the toolbar be displayed
     *
     * @param seen full setting
     * @jsp.attribute name = "displaytoolbar" required = "false"
     */
    public void setDisplayToolbar(boolean seen) {
        // Both toolbars are shown or hidden together.
        fullToolbar.long_(seen);
        bottomToolbar.long_(seen);
    }

    /**
     * The width of the group tree (in pixels or percent depending on the unit value
     * specified)
     *
     * @param width full setting
     * @jsp.attribute name = "grouptreewidth" required = "false"
     */
    public void setGroupTreeWidth(int width) {
        // While aU() is true, the width is ignored entirely. Otherwise 0 is accepted and only
        // negative values are dropped.
        if (!groupTreePanel.aU()) {
            if (width >= 0) {
                groupTreePanel.setWidth(width);
            }
        }
    }

    /**
     * The units of the group tree width (i.e. pixels or percent)
     *
     * @param unit full setting
     * @jsp.attribute name = "grouptreewidthunit" required = "false"
     */
    public void setGroupTreeWidthUnit(CrHtmlUnitEnum unit) {
        groupTreePanel.setWidthUnit(unit);
    }

    /**
     * The zoom state of the report page. Only values greater than zero are applied.
     *
     * @param zoom full setting
     * @jsp.attribute name = "zoompercentage" required = "false"
     */
    public void setZoomPercentage(int zoom) {
        if (zoom > 0) {
            model.case_().a(zoom, false);
        }
    }

    /**
     * <p>
     * The name of the stylesheet used by the dhtmlviewer.
     * </p>
     *
     * @param name full setting
     * @jsp.attribute name = "crystalstylesheet" required = "false"
     */
    public void setStyleSheet(String name) {
        model.case_().goto_(name);
    }

    /**
     *
     * @param mode full setting
     * @jsp.attribute name = "printmode" required = "false"
     */
    public void setPrintMode(CrPrintMode mode) {
        model.case_().a(mode);
    }

    /**
    *
    * @param seen full setting
    * @jsp.attribute name = "allowdatabaselogonprompting" required = "false"
    */
    public void setAllowDatabaseLogonPrompting(boolean seen) {
        model.long_().j(seen);
    }

    /**
     *
     * @param seen full setting
     * @jsp.attribute name = "allowdrilldown" required = "false"
     */
    public void setAllowDrillDown(boolean seen) {
        model.case_().int_(seen);
    }

    /**
     *
     * @param seen full setting
     * @jsp.attribute name = "allowparameterprompting" required = "false"
     */
    public void setAllowParameterPrompting(boolean seen) {
        model.char_().g(seen);
    }

    /**
     * This string is used to target the data returned from a hyperlink
     * event to the appropriate browser window. Null is ignored.
     *
     * @param target full setting
     * @jsp.attribute name = "hyperlinktarget" required = "false"
     */
    public void setHyperlinkTarget(String target) {
        // An empty string is passed on as it is. Only null is skipped.
        if (target != null) {
            model.case_().case_(target);
        }
    }

    /**
    *
    * @param seen full setting
    * @jsp.attribute name = "displayviewlist" required = "false"
    */
    public void setDisplayToolbarViewList(boolean seen) {
        fullToolbar.int_(seen);
    }

    /**
    *
    * @param seen full setting
    * @jsp.attribute name = "displayexportbutton" required = "false"
    */
    public void setDisplayToolbarExportButton(boolean seen) {
        fullToolbar.c(seen);
    }

    /**
     *
     * @param seen full setting
     * @jsp.attribute name = "displayfindpagebutton" required = "false"
     */
    public void setDisplayToolbarFindPageButton(boolean seen) {
        fullToolbar.f(seen);
    }

    /**
    *
    * @param seen full setting
    * @jsp.attribute name = "displaypagenavigationbuttons" required = "false"
    */
    public void setDisplayToolbarPageNavigationButtons(boolean seen) {
        // Page navigation buttons are switched on both toolbars. The other button setters touch
        // only the full toolbar.
        fullToolbar.for_(seen);
        bottomToolbar.for_(seen);
    }

    /**
    *
    * @param seen full setting
    * @jsp.attribute name = "displayprintbutton" required = "false"
    */
    public void setDisplayToolbarPrintButton(boolean seen) {
        fullToolbar.d(seen);
    }

    /**
     *
     * @param seen full setting
     * @jsp.attribute name = "displayrefreshbutton" required = "false"
     */
    public void setDisplayToolbarRefreshButton(boolean seen) {
        fullToolbar.void_(seen);
    }

    /**
     *
     * @param seen full setting
     * @jsp.attribute name = "displayfindbutton" required = "false"
     */
    public void setDisplayToolbarFindButton(boolean seen) {
        fullToolbar.char_(seen);
    }

    /**
     *
     * @param seen full setting
     * @jsp.attribute name = "displaytoggletreebutton" required = "false"
     */
    public void setDisplayToolbarToggleTreeButton(boolean seen) {
        fullToolbar.b(seen);
    }

    /**
     *
     * @param seen full setting
     * @jsp.attribute name = "displayzoomlist" required = "false"
     */
    public void setDisplayToolbarZoomList(boolean seen) {
        fullToolbar.goto_(seen);
    }

    /**
     *
     * @param seen full setting
     * @jsp.attribute name = "displaylogo" required = "false"
     */
    public void setDisplayToolbarLogo(boolean seen) {
        fullToolbar.try_(seen);
    }

    /**
     * Reference to the report source. A report source is the object that will bind to
     * the report definition file. This method provides strongly typed access to the
     * reportsource property.
     */
    public void setReportSource(IReportSource reportSource) {
        model.case_().a(reportSource);
    }

    /**
     * The viewer name must be a unique name if there are more than one active dhtml
     * viewers in a JSP
     *
     * @param viewerName full setting
     * @jsp.attribute name = "viewername" required = "false"
     */
    public void setViewerName(String viewerName) {
        // An empty name is passed on as it is. Only null is skipped.
        if (viewerName != null) {
            model.case_().char_(viewerName);
        }
    }

    /**
     * Set the database logon infos specified by the caller.
     */
    public void setDatabaseLogonInfos(ConnectionInfos conninfo) {
        model.long_().a(conninfo);
    }

    /**
     * Set the caller created crystal fields.
     */
    public void setParameterFields(Fields fields) {
        model.char_().a(fields);
    }


    public void setProductLocale(Locale locale) {
        model.case_().if_(locale);
    }

    String getPageId() {
        return pageId;
    }

    void setPageId(String newPageId) {
        pageId = newPageId;
    }

    void setViewerModel(n newModel) {
        model = newModel;
    }

    /**
     * This compares by identity, not equals, so only the very same instance matches.
     */
    boolean isViewerModel(n newModel) {
        return (newModel == model);
    }
}
