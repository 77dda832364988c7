/*
 * A server-side report viewer control that drives a report agent through each request:
 * loadViewState restores saved state, onInit fetches server capabilities, processEvent handles
 * posted prompt and bookmark commands, onLoad replays queued actions and applies staged settings,
 * onPreRender decides whether a logon or parameter prompt is due, renderContent draws that prompt,
 * saveState serializes what must survive, and cleanupRequest resets the per-request flags. Public
 * setters for selection formulas, logons and parameters only stage values in requestParams, and
 * onLoad hands them to the agent. Those setters are ignored once a navigation has switched the
 * report source in the current request. SDK logon and parameter errors become pending prompts, and
 * the event that failed is kept so processPendingEvent can replay it after the user submits the
 * prompt.
 */
package com.dranetor.report.web.viewer;

import com.dranetor.report.htmlrender.DatabaseLogonRenderer;
import com.dranetor.report.htmlrender.HtmlOutputSchema;
import com.dranetor.report.htmlrender.ParameterFieldsRenderer;
import com.dranetor.report.web.DeviceAdaptor;
import com.dranetor.report.web.MobileDeviceAdaptor;
import com.dranetor.report.web.ServerControl;
import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.report.web.shared.SerializationUtility;
import com.dranetor.report.web.shared.SetParametersHelper;
import com.dranetor.report.web.shared.StaticStrings;
import com.dranetor.report.web.shared.TokenIterator;
import com.dranetor.report.web.shared.WebReportingException;
import com.dranetor.sdk.occa.report.data.ConnectionInfoKind;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKEnterpriseLogonException;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.lib.ReportSDKLogonException;
import com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.RequestContextBase;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.TooManyListenersException;

import javax.servlet.ServletResponse;

import org.xml.sax.SAXException;

public class ReportServerControl extends ServerControl {
    /**
     * Keys for the view state Hashtable written by saveState and read by loadViewState; the
     * selection formula, user parameter and user logon keys also name entries in requestParams.
     * The methods below use matching string literals rather than these constants, so editing a
     * constant alone does not change the key actually written or read.
     */
    private static final String VIEW_STATE_KEY = "RptVwSt";
    private static final String SELECTION_FORMULA_KEY = "SelectionFormula";
    private static final String VT_SELECTION_FORMULA_KEY = "VTSelectionFormula";
    protected static final String ACTION_PARAMS_KEY = "ActionParams";
    private static final String SOURCE_CHANGED_KEY = "RptSrc_Chgd";
    private static final String ACTION_NAVIGATE_KEY = "ActionNavigateTo";
    private static final String URI_KEY = "uri";
    private static final String DATA_CONTEXT_KEY = "DataContext";
    private static final String OBJECT_NAME_KEY = "ObjectName";
    private static final String PENDING_EVENT_KEY = "PendingEvent";
    private static final String USER_PARAMS_KEY = "UserParams";
    private static final String USER_LOGONS_KEY = "UserLogons";
    private static final String TRIED_SERVER_CAP_KEY = "TriedServerCap";
    private static final String SERVER_CAPS_KEY = "ServerCaps";
    protected static final String EXPORT_FORMATS_KEY = "ExportFormats";
    /**
     * Set through the public setters; when false, a missing parameter value or password is
     * reported as an exception instead of producing a prompt.
     */
    private boolean enableParameterPrompt = false;
    private boolean enableLogonPrompt = false;
    /**
     * Decide what renderContent draws; onPreRender and the requirement handlers set them, and
     * rendering the prompt or cleanupRequest clears them.
     */
    private boolean logonPromptPending = false;
    private boolean parameterPromptPending = false;
    /**
     * Created lazily by getReportAgent, which prefers the subclass factory createReportAgent and
     * otherwise builds a plain ReportAgentBase.
     */
    private ReportAgentBase reportAgent = null;
    protected static final double DEFAULT_VERSION = 9.0D;
    /**
     * Static, so it is shared by every control in the class loader; 0.0 means not yet loaded, and
     * loadServerVersion fills it once from the servlet context.
     */
    private static double serverVersion = 0.0D;
    /**
     * Holds at most one listener per key: the bookmark navigation interface class for bookmark
     * listeners and reportSourceListenerKey for the source change listener.
     */
    private Hashtable listeners = new Hashtable();
    private static Object reportSourceListenerKey = new Object();
    private String styleSheetFileName = "default.css";
    /**
     * Entries are keyed "crAction0", "crAction1" and so on in the order addAction received them,
     * and onLoad walks them by that index.
     */
    private Hashtable actionQueue = new Hashtable();
    /**
     * Values staged by the public setters until onLoad applies them to the agent; onLoad clears
     * the table afterwards.
     */
    private Hashtable requestParams = new Hashtable();
    /**
     * Set when a navigation opens a different report; while true, setReportSource, the selection
     * formula setters, setParameterFields and setDatabaseLogonInfos do nothing.
     */
    private boolean reportSourceChanged = false;
    /**
     * Navigation context remembered so that, if a prompt interrupts a navigation, saveState can
     * persist it and processPendingEvent can repeat the navigation.
     */
    private String currentUri = "";
    private String dataContext = "";
    private String objectName = "";
    private String pendingEvent = "";
    private boolean reuseParameterValues = false;
    /**
     * True once setParameterFields ran in this request, which stops refreshReport from discarding
     * those fields when values are not reused.
     */
    private boolean parameterFieldsSet = false;
    /**
     * User-supplied parameter values and database logons; saveState serializes both to XML and
     * loadViewState restores them on the next postback.
     */
    private Fields parameterFields = null;
    private ConnectionInfos databaseLogonInfos = null;
    private boolean initialized = false;
    /**
     * Guard the requirement handlers so onLoad or onPreRender is re-run at most once per request,
     * which stops an exception raised during the re-run from looping back into another re-run.
     */
    private boolean logonPromptStarted = false;
    private boolean parameterPromptStarted = false;
    /**
     * Set by handleFatalSdkException; while true onLoad keeps the action queue so
     * processPendingEvent can replay it, and resetState then clears it at the end of the request.
     */
    private boolean postBackError = false;
    /**
     * Persisted in view state so capability lookup is tried once per viewer session, even when the
     * lookup failed and serverCaps stayed null.
     */
    private boolean serverCapsTried = false;
    private PropertyBag serverCaps = null;
    /**
     * Chunk size in bytes used by streamResponse when copying a report stream to the servlet
     * output.
     */
    private static int bufferSize = 2048;

    // Queues an action under the key "crAction" + its position; onLoad replays them in order.
    protected void addAction(String action, Object params) {
        if(this.actionQueue() != null) {
            Hashtable entry = new Hashtable();
            if(entry != null) {
                entry.put("crAction", action);
                entry.put("ActionParams", params);
            }

            // The key uses the queue size before insertion, so two calls produce "crAction0" and
            // "crAction1"; onLoad relies on these indices running from zero without gaps.
            this.actionQueue().put("crAction" + this.actionQueue().size(), entry);
        }

    }

    /**
     * A null value is ignored, so passing null leaves an earlier staged value for that key in
     * place instead of clearing it.
     */
    protected void setRequestParam(String key, Object value) {
        if(this.getRequestParams() != null && value != null) {
            if(this.getRequestParams().containsKey(key)) {
                this.getRequestParams().remove(key);
            }

            this.getRequestParams().put(key, value);
        }

    }

    /**
     * Only one bookmark navigation listener may be registered; a second call throws
     * TooManyListenersException with a localized message until
     * removeReportPartBookmarkNavigationEventListener is called.
     */
    public void addReportPartBookmarkNavigationEventListener(IReportPartBookmarkNavigationEventListener listener) throws TooManyListenersException {
        if(this.listeners().get(IReportPartBookmarkNavigationEventListener.class) == null) {
            this.listeners().put(IReportPartBookmarkNavigationEventListener.class, listener);
        } else {
            throw new TooManyListenersException(CrystalReportViewerResourceManager.getString("Error_DrillDownSubreportEvent", this.getLocale2()));
        }
    }

    /**
     * Unlike the bookmark listener, a second registration silently replaces the first.
     */
    public void addReportSourceChangeEventListener(ReportSourceChangeEventListener listener) {
        this.listeners().put(reportSourceListenerKey, listener);
    }

    /**
     * Clears the navigation context after a request. The action queue is emptied here only after a
     * postback error, because onLoad keeps it in that case so processPendingEvent can replay it.
     */
    protected void resetState() {
        this.setCurrentUri("");
        this.setDataContext2("");
        this.setObjectName("");
        this.setPendingEvent("");
        if(this.postBackError) {
            this.actionQueue().clear();
        }

    }

    /**
     * Subclass hook; the default returns null, which makes getReportAgent fall back to a plain
     * ReportAgentBase.
     */
    protected ReportAgentBase createReportAgent() {
        return null;
    }

    public void dispose() {
        this.getReportAgent().disposeReportSource();
    }

    /**
     * Does nothing when no bookmark navigation listener is registered.
     */
    void fireBookmarkNavigation(ReportPartBookmarkNavigationEventArgs args) {
        IReportPartBookmarkNavigationEventListener listener = (IReportPartBookmarkNavigationEventListener)this.listeners().get(IReportPartBookmarkNavigationEventListener.class);
        if(listener != null) {
            listener.navigateTo(args);
        }

    }

    protected Hashtable actionQueue() {
        return this.actionQueue;
    }

    /**
     * Takes the agent's logon infos and, when there are none, asks the agent to resolve them from
     * the stored user logons without the flag the prompt paths pass. The result is stored through
     * setDatabaseLogonInfos, which skips the update after a source change in this request.
     */
    public ConnectionInfos getDatabaseLogonInfos() throws ReportSDKExceptionBase {
        ConnectionInfos infos = this.getReportAgent().getDatabaseLogOnInfos2();
        if(infos == null || infos.size() == 0) {
            infos = this.getReportAgent().resolveLogOnInfos(false, this.databaseLogonInfos);
        }

        this.setDatabaseLogonInfos(infos);
        return infos;
    }

    public Object getEnterpriseLogon() {
        return this.getReportAgent().getAttachedObject();
    }

    /**
     * Builds a bordered table that shows the exception message in red; the title is blank and the
     * width and height declarations are empty, so the box takes its size from its content.
     */
    protected String buildErrorHtml(Exception exception) {
        String title = "";
        String unusedText = "";
        String width = "width: ;";
        String unusedStyle = "";
        StringBuffer html = new StringBuffer();
        html.append("<table cellpadding=4 cellspacing=0 style=\"").append(width).append("height: ;").append("font-family:verdana, Arial;font-size:8pt;color:red;background-color:infobackground;border:solid;border-width:1px;border-top-color:buttonhighlight;border-left-color:buttonhighlight;border-bottom-color:buttonshadow;border-right-color:buttonshadow\">");
        html.append("<tr><td><span style=\"font-weight:bold\">CrystalReportViewer</span> - ").append(title).append("</td></tr>");
        html.append("<tr><td>Error: ").append(exception.getMessage()).append("</td></tr>");
        html.append("</table>");
        return html.toString();
    }

    protected Hashtable listeners() {
        return this.listeners;
    }

    /**
     * Same layout as buildErrorHtml but in button colours, with a fixed placeholder text in place
     * of an exception message.
     */
    protected String buildNoSourceHtml() {
        String title = "";
        String unusedText = "";
        String width = "width: ;";
        String unusedStyle = "";
        StringBuffer html = new StringBuffer();
        html.append("<table cellpadding=4 cellspacing=0 style=\"").append(width).append("height: ;").append("font-family:verdana, Arial;font-size:8pt;color:buttontext;background-color:buttonface;border:solid;border-width:1px;border-top-color:buttonhighlight;border-left-color:buttonhighlight;border-bottom-color:buttonshadow;border-right-color:buttonshadow\">");
        html.append("<tr><td><span style=\"font-weight:bold\">CrystalReportViewer</span> - ").append(title).append("</td></tr>");
        html.append("<tr><td>ID_NoReportSource</td></tr>");
        html.append("</table>");
        return html.toString();
    }

    /**
     * Mirrors getDatabaseLogonInfos: the agent's parameter fields are used unless empty, otherwise
     * they are resolved from the stored user fields, and the result is saved through
     * setParameterFields.
     */
    public Fields getParameterFields() throws ReportSDKExceptionBase {
        Fields fields = this.getReportAgent().getParameterFields2();
        if(fields == null || fields.size() == 0) {
            fields = this.getReportAgent().resolveParameterFields(false, this.parameterFields);
        }

        this.setParameterFields(fields);
        return fields;
    }

    private String getDataContext() throws ReportSDKExceptionBase {
        return this.dataContext;
    }

    private String getObjectName() throws ReportSDKExceptionBase {
        return this.objectName;
    }

    private String getCurrentUri() throws ReportSDKExceptionBase {
        return this.currentUri;
    }

    protected Hashtable getRequestParams() {
        return this.requestParams;
    }

    /**
     * The locale is set here only on the fallback agent; logRequestDetails sets it on whichever
     * agent is in use at the start of each request.
     */
    protected ReportAgentBase getReportAgent() {
        if(this.reportAgent == null) {
            this.reportAgent = this.createReportAgent();
        }

        if(this.reportAgent == null) {
            this.reportAgent = new ReportAgentBase();
            this.reportAgent.setLocale(this.getLocale2());
        }

        return this.reportAgent;
    }

    public IReportSource getReportSource() throws ReportSDKExceptionBase {
        return this.getReportAgent().getReportSource();
    }

    public String getReportSourceClassFactoryName() {
        return this.getReportAgent().getFactoryName();
    }

    /**
     * A formula staged in this request wins over the agent's value until onLoad applies it and
     * clears requestParams.
     */
    public String getSelectionFormula() throws ReportSDKExceptionBase {
        if(this.getRequestParams().containsKey("SelectionFormula")) {
            return (String)this.getRequestParams().get("SelectionFormula");
        } else {
            return this.getReportAgent().getSelectionFormula2();
        }
    }

    /**
     * Because serverCapsTried is saved in view state, a failed lookup is not retried on later
     * postbacks; any exception from the source leaves serverCaps null.
     */
    protected void onInit() {
        if(!this.serverCapsTried) {
            this.serverCapsTried = true;

            try {
                this.serverCaps = this.getReportSource().getServerCapabilities();
            } catch (Exception e) {
                this.serverCaps = null;
            }

        }
    }

    protected PropertyBag getServerCapabilities2() {
        return this.serverCaps;
    }

    double getServerVersion() {
        return serverVersion;
    }

    /**
     * Reads the servlet init parameter first and then a context attribute of the same name; a
     * missing or unparsable value gives 10.0, so "9.5" yields 9.5 and "abc" yields 10.0. A
     * configured value of 0 keeps the sentinel and is read again on every call.
     */
    private synchronized void loadServerVersion() {
        if(serverVersion == 0.0D) {
            String version = this.getServletContext().getInitParameter("crystal_server_version");
            if(version == null) {
                version = (String)this.getServletContext().getAttribute("crystal_server_version");
            }

            if(version == null) {
                serverVersion = 10.0D;
            } else {
                try {
                    serverVersion = Double.valueOf(version).doubleValue();
                } catch (NumberFormatException e) {
                    serverVersion = 10.0D;
                }

            }
        }
    }

    public String getStyleSheetFileName() {
        return this.styleSheetFileName;
    }

    /**
     * The base class sees the event first. A "crprompt" argument means a prompt was submitted:
     * "logon" copies posted credentials into the connections, "param" copies posted parameter
     * values, and either way the interrupted work is then resumed. A "navbookmark" argument starts
     * a bookmark navigation instead.
     */
    protected void processEvent(String event) throws ReportSDKExceptionBase {
        if(event != null) {
            super.processEvent(event);

            try {
                Hashtable arguments = StaticStrings.parseArgument(event);
                if(arguments.containsKey("crprompt")) {
                    String prompt = (String)arguments.get("crprompt");
                    if(prompt.equals("logon")) {
                        this.autoFillCredentials();
                    } else if(prompt.equals("param")) {
                        this.applyParameterValues();
                    }

                    this.processPendingEvent();
                } else if(arguments.containsKey("navbookmark")) {
                    this.handleNavigateBookmark(arguments);
                }

            } catch (ReportSDKExceptionBase e) {
                // SDK exceptions pass through untouched so callers can still route logon and
                // parameter errors to the prompts; any other failure is wrapped with a localized
                // message that quotes the raw event.
                throw e;
            } catch (Exception e) {
                Object[] params = new Object[]{event};
                ReportSDKException.throwReportSDKException(0, CrystalReportViewerResourceManager.getStringWithParams("Error_InvalidPostBackEvent", this.getLocale2(), params), e);
            }
        }
    }

    /**
     * Returns true when the logon error was handled and false when the caller must rethrow. Null
     * infos give false. A connection with no password schedules a prompt only if the control owns
     * its form and prompting is enabled. When every connection has a password, onLoad or
     * onPreRender is re-run, but only the first time in this request.
     */
    private boolean handleLogonRequirement(boolean processActions) throws ReportSDKExceptionBase {
        this.setLogonPromptPending(false);
        ConnectionInfos infos = this.getReportAgent().resolveLogOnInfos(true, this.databaseLogonInfos);
        if(infos == null) {
            return false;
        } else if(this.needsLogon(infos)) {
            if(!this.isOwnForm() || !this.isEnableLogonPrompt()) {
                return false;
            }

            this.setLogonPromptPending(true);
        } else {
            if(this.logonPromptStarted) {
                return false;
            }

            this.logonPromptStarted = true;
            if(processActions) {
                this.onLoad();
            } else {
                this.onPreRender();
            }
        }

        return true;
    }

    /**
     * Same decision as handleLogonRequirement for parameters: empty parameter values schedule a
     * prompt when allowed, complete values re-run onLoad or onPreRender once per request, and null
     * fields give false.
     */
    private boolean handleParameterRequirement(boolean processActions) throws ReportSDKExceptionBase {
        this.setParameterPromptPending(false);
        Fields fields = this.getReportAgent().resolveParameterFields(true, this.parameterFields);
        if(fields == null) {
            return false;
        } else if(this.hasEmptyParameterFields(fields)) {
            if(!this.isOwnForm() || !this.isEnableParameterPrompt()) {
                return false;
            }

            this.setParameterPromptPending(true);
        } else {
            if(this.parameterPromptStarted) {
                return false;
            }

            this.parameterPromptStarted = true;
            if(processActions) {
                this.onLoad();
            } else {
                this.onPreRender();
            }
        }

        return true;
    }

    /**
     * Resumes work after a prompt was submitted, in order: repeat the saved navigation, re-run
     * onLoad when the earlier request failed fatally so the kept actions replay, then process the
     * saved event, which can itself raise another prompt.
     */
    private void processPendingEvent() throws ReportSDKExceptionBase {
        String name = this.getObjectName();
        if(name != null && name.length() > 0) {
            this.restoreAndNavigate(this.getCurrentUri(), this.getDataContext(), name);
        }

        if(this.postBackError) {
            this.onLoad();
        }

        String event = this.getPendingEvent();
        if(event != null && event.length() > 0) {
            this.processEvent(event);
        }

    }

    protected void handleSdkException(ReportSDKException exception) throws ReportSDKExceptionBase {
        this.handleSdkExceptionWithContext(exception, "");
    }

    protected void handleSdkExceptionWithContext(ReportSDKException exception, String event) throws ReportSDKExceptionBase {
        this.handleSdkExceptionWithPrompt(exception, event, false);
    }

    /**
     * Re-runs onLoad rather than onPreRender once the requirement is met. postBackError is set
     * only when handling succeeds; if the exception is rethrown, the flag stays as it was.
     */
    protected void handleFatalSdkException(ReportSDKException exception) throws ReportSDKExceptionBase {
        this.handleSdkExceptionWithPrompt(exception, (String)null, true);
        this.postBackError = true;
    }

    /**
     * Logon exceptions take the logon path; parameter field exceptions and server exceptions with
     * either of two specific error codes take the parameter path; everything else is rethrown.
     * After a handled error, a non-empty event is saved as pending so saveState can persist it and
     * processPendingEvent can replay it.
     */
    private void handleSdkExceptionWithPrompt(ReportSDKException exception, String event, boolean processActions) throws ReportSDKExceptionBase {
        if(exception instanceof ReportSDKLogonException) {
            if(!this.handleLogonRequirement(processActions)) {
                throw exception;
            }

            if(event != null && event.length() > 0) {
                this.setPendingEvent(event);
            }
        } else {
            if(exception instanceof ReportSDKParameterFieldException) {
                if(!this.handleParameterRequirement(processActions)) {
                    throw exception;
                }

                if(event != null && event.length() > 0) {
                    this.setPendingEvent(event);
                }

                return;
            }

            if(exception instanceof ReportSDKServerException) {
                switch(exception.errorCode()) {
                // These two server error codes are handled like a parameter field exception; any
                // other server error code is rethrown.
                case -2147217394:
                case -2147217382:
                    if(!this.handleParameterRequirement(processActions)) {
                        throw exception;
                    }

                    if(event != null && event.length() > 0) {
                        this.setPendingEvent(event);
                    }

                    return;
                default:
                    throw exception;
                }
            }

            throw exception;
        }

    }

    public boolean isEnableLogonPrompt() {
        return this.enableLogonPrompt;
    }

    public boolean isEnableParameterPrompt() {
        return this.enableParameterPrompt;
    }

    protected boolean isLogonPromptPending() {
        return this.logonPromptPending;
    }

    protected boolean isParameterPromptPending() {
        return this.parameterPromptPending;
    }

    boolean isReportSourceChanged() {
        return this.reportSourceChanged;
    }

    public boolean isReuseParameterValuesOnRefresh() {
        return this.reuseParameterValues;
    }

    /**
     * The base class restores its part first. A null view state only marks the control
     * initialized. A restored source-change flag also drops any staged selection formulas. The
     * agent state is then handed to the agent, and the navigation context, pending event, user
     * logons, user parameters and capability data are restored when their keys are present.
     */
    protected void loadViewState(Object viewState) throws ReportSDKExceptionBase {
        super.loadViewState(viewState);
        if(viewState != null) {
            try {
                Hashtable state = (Hashtable)viewState;
                if(state.containsKey("RptSrc_Chgd")) {
                    this.reportSourceChanged = ((Boolean)state.get("RptSrc_Chgd")).booleanValue();
                    if(this.getRequestParams().containsKey("SelectionFormula")) {
                        this.getRequestParams().remove("SelectionFormula");
                    }

                    if(this.getRequestParams().containsKey("VTSelectionFormula")) {
                        this.getRequestParams().remove("VTSelectionFormula");
                    }
                }

                // Passed even when the key is absent, in which case the agent receives null.
                this.getReportAgent().loadViewState(state.get("RptVwSt"));
                if(state.containsKey("uri")) {
                    this.setCurrentUri((String)state.get("uri"));
                }

                if(state.containsKey("DataContext")) {
                    this.setDataContext2((String)state.get("DataContext"));
                }

                if(state.containsKey("ObjectName")) {
                    this.setObjectName((String)state.get("ObjectName"));
                }

                if(state.containsKey("PendingEvent")) {
                    this.setPendingEvent((String)state.get("PendingEvent"));
                }

                Object value;
                String xml;
                if(state.containsKey("UserLogons")) {
                    value = state.get("UserLogons");
                    if(value != null) {
                        try {
                            xml = (String)value;
                            // A null result from the XML conversion leaves the current field
                            // unchanged; IO and parse failures become a WebReportingException with
                            // a localized load error.
                            Object logons = SerializationUtility.getObjectFromXML(xml);
                            if(logons != null) {
                                this.databaseLogonInfos = (ConnectionInfos)logons;
                            }
                        } catch (IOException e) {
                            WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_LoadViewState", this.getLocale2()), e);
                        } catch (SAXException e) {
                            WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_LoadViewState", this.getLocale2()), e);
                        }
                    }
                }

                if(state.containsKey("UserParams")) {
                    value = state.get("UserParams");
                    if(value != null) {
                        try {
                            xml = (String)value;
                            Object params = SerializationUtility.getObjectFromXML(xml);
                            if(params != null) {
                                this.parameterFields = (Fields)params;
                            }
                        } catch (IOException e) {
                            WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_LoadViewState", this.getLocale2()), e);
                        } catch (SAXException e) {
                            WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_LoadViewState", this.getLocale2()), e);
                        }
                    }
                }

                // Restored before the capability data so onInit, which runs later, sees that the
                // lookup was already attempted.
                if(state.containsKey("TriedServerCap")) {
                    this.serverCapsTried = ((Boolean)state.get("TriedServerCap")).booleanValue();
                }

                if(state.containsKey("ServerCaps")) {
                    value = state.get("ServerCaps");
                    if(value != null) {
                        try {
                            xml = (String)value;
                            Object caps = SerializationUtility.getObjectFromXML(xml);
                            if(caps != null) {
                                this.serverCaps = (PropertyBag)caps;
                            }
                        } catch (Exception e) {
                            WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_LoadViewState", this.getLocale2()), e);
                        }
                    }
                }
            } catch (ReportSDKEnterpriseLogonException e) {
                throw e;
            }
        }

        this.setInitialized(true);
    }

    /**
     * Queues a navigation without a "uri" entry, so onLoad navigates inside the current report
     * instead of opening another one.
     */
    public void navigateTo(String dataContext, String objectName) {
        Hashtable params = new Hashtable();
        params.put("DataContext", dataContext);
        params.put("ObjectName", objectName);
        this.addAction("ActionNavigateTo", params);
    }

    /**
     * A non-empty uri opens that report and marks the source as changed, after remembering the
     * current source and request context. onNavigate may set restore[0] to true to ask for the
     * previous source back.
     */
    private void restoreAndNavigate(String uri, String dataContext, String objectName) throws ReportSDKExceptionBase {
        IReportSource previousSource = null;
        RequestContextBase previousContext = null;
        if(uri != null && uri.length() > 0) {
            previousSource = this.getReportAgent().getReportSource();
            previousContext = this.getReportAgent().getRequestContext();
            this.getReportAgent().openReport(uri);
            this.reportSourceChanged = true;
        }

        // A one-element array serves as an out-parameter so onNavigate can report its choice.
        boolean[] restore = new boolean[1];
        restore[0] = false;
        this.onNavigate(uri, dataContext, objectName, restore);
        // Switch back to the previous report source when the navigation asked for it.
        if(this.isReportSourceChanged() && restore[0]) {
            // The flag must be cleared before calling setReportSource, because setReportSource
            // ignores calls while it is true.
            this.reportSourceChanged = false;
            this.setReportSource(previousSource);
            this.getReportAgent().applyRequestContext(previousContext);
        }

    }

    /**
     * Subclass hook; the default leaves restore[0] false, so a newly opened report stays in place.
     */
    protected void onNavigate(String uri, String dataContext, String objectName, boolean[] restore) throws ReportSDKExceptionBase {
    }

    /**
     * Returns true when a parameter field has no current values, for example fields P1 with one
     * value and P2 with none give true. Scanning stops at the first field that is not a parameter
     * field, so later fields are not examined. A getter that throws counts as empty, and that
     * field's values are reset to null.
     */
    private boolean hasEmptyParameterFields(Fields fields) {
        if(fields == null) {
            return false;
        } else {
            int size = fields.size();

            for(int i = 0; i < size; ++i) {
                IField field = fields.getField(i);
                if(!(field instanceof IParameterField)) {
                    break;
                }

                IParameterField parameterField = (IParameterField)field;
                Object unusedValue = null;

                ArrayList currentValues;
                try {
                    currentValues = parameterField.getCurrentValues();
                } catch (Exception e) {
                    parameterField.setCurrentValues(null);
                    currentValues = null;
                }

                if(currentValues == null || currentValues.size() == 0) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * A connection needs logon when its password is null; an empty string counts as supplied. Null
     * or empty infos need none.
     */
    private boolean needsLogon(ConnectionInfos infos) {
        if(infos == null) {
            return false;
        } else {
            int size = infos.size();

            for(int i = 0; i < size; ++i) {
                IConnectionInfo info = infos.getConnectionInfo(i);
                if(info.getPassword() == null) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Runs at the start of each request: the agent follows the current locale, and the shared
     * server version is loaded the first time.
     */
    protected void logRequestDetails() throws UnsupportedEncodingException, WebReportingException {
        super.logRequestDetails();
        this.getReportAgent().setLocale(this.getLocale2());
        this.loadServerVersion();
    }

    /**
     * resetState runs before postBackError is cleared, so a queue kept after a fatal error is
     * emptied at the end of the same request.
     */
    protected void cleanupRequest() {
        super.cleanupRequest();
        this.logonPromptPending = false;
        this.parameterPromptPending = false;
        this.reportSourceChanged = false;
        this.getReportAgent().reset();
        this.resetState();
        this.parameterFieldsSet = false;
        this.logonPromptStarted = false;
        this.parameterPromptStarted = false;
        this.postBackError = false;
    }

    /**
     * Stores the context before navigating so that, if the navigation raises a logon or parameter
     * error, saveState can persist it and the navigation can be repeated after the prompt.
     */
    private void handleNavigateBookmark(Hashtable arguments) throws ReportSDKExceptionBase {
        String bookmark = (String)arguments.get("navbookmark");
        String uri = (String)arguments.get("uri");
        String name = (String)arguments.get("name");
        this.setCurrentUri(uri);
        this.setDataContext2(bookmark);
        this.setObjectName(name);
        this.restoreAndNavigate(uri, bookmark, name);
    }

    // Reads the user name and password posted by the logon prompt for every connection without a password.
    private void autoFillCredentials() throws ReportSDKExceptionBase, UnsupportedEncodingException {
        ConnectionInfos infos = this.getReportAgent().getDatabaseLogOnInfos2();
        if(infos == null) {
            return;
        }

        String unusedUser = "";
        String unusedPassword = "";
        // Each connection's posted field names end in a suffix built from server, database and
        // report name; SQL and metadata connections take "Server Name" and "Database Name", other
        // kinds take the description and database type attributes.
        int size = infos.size();

        for(int i = 0; i < size; ++i) {
            IConnectionInfo info = infos.getConnectionInfo(i);
            if(info.getPassword() == null) {
                HashMap attributes = info.getAttributes();
                ConnectionInfoKind kind = info.getKind();
                String server;
                String database;
                if(kind.value() != ConnectionInfoKind._SQL && kind.value() != ConnectionInfoKind._metaData) {
                    server = (String)attributes.get("QE_ServerDescription");
                    database = (String)attributes.get("QE_DatabaseType");
                } else {
                    server = (String)attributes.get("Server Name");
                    database = (String)attributes.get("Database Name");
                }

                String reportName = "";
                if(attributes.containsKey("ReportName")) {
                    reportName = (String)attributes.get("ReportName");
                }

                StringBuffer keyBuffer = new StringBuffer();
                if(server != null) {
                    keyBuffer.append(server);
                }

                if(database != null) {
                    keyBuffer.append(database);
                }

                if(reportName != null) {
                    keyBuffer.append(reportName);
                }

                // For server "srv1", database "sales" and no report name, the suffix is
                // removeSpecialCharacters applied to "srv1sales", giving names "HiddenUser-" and
                // "HiddenPassword-" followed by that result.
                String suffix = StaticStrings.removeSpecialCharacters(keyBuffer.toString());
                String userName = null;
                String password = null;
                StringBuffer paramName = new StringBuffer("HiddenUser");
                paramName.append("-");
                paramName.append(suffix);
                userName = this.getRequestParameter(paramName.toString());
                paramName.setLength(0);
                paramName.append("HiddenPassword");
                paramName.append("-");
                paramName.append(suffix);
                password = this.getRequestParameter(paramName.toString());
                // A field missing from the request yields null, so that connection still needs
                // logon on the next check.
                info.setUserName(userName);
                info.setPassword(password);
            }
        }

        // Only after every connection is filled are the infos pushed to the agent and the logon
        // prompt cleared.
        this.applyConnectionInfos(infos);
        this.setLogonPromptPending(false);
    }

    private void applyParameterValues() throws ReportSDKExceptionBase, UnsupportedEncodingException {
        Fields fields = this.getReportAgent().getParameterFields2();
        if(fields == null) {
            return;
        }

        String prefix = "promptex-";
        int size = fields.size();
        Object unusedField = null;

        for(int i = 0; i < size; ++i) {
            Object unusedValue = null;
            IParameterField field = (IParameterField)fields.getField(i);
            String name = field.getName();
            String reportName = field.getReportName();
            if(reportName == null) {
                reportName = "";
            }

            // Field names add the loop index to the cleaned report and field names; the first
            // field named "Region" with no report name reads "promptex-" followed by the cleaned
            // "Region" and "0". Each field is cast to a parameter field, so any other field type
            // here raises a cast exception.
            String paramName = prefix + StaticStrings.removeSpecialCharacters(reportName + name) + i;
            String value = this.getRequestParameter(paramName);
            // A missing value or the PARAM_EMPTY marker leaves the field's current values
            // untouched.
            if(value != null && value.compareTo(StaticStrings.PARAM_EMPTY) != 0) {
                Values currentValues = field.getCurrentValues();
                currentValues.removeAll(currentValues);
                // A single-valued field converts the whole value once. A non-empty multi-valued
                // input is split on PARAM_MULT_SEPARATOR and each token converted, stopping at the
                // first failure. An empty multi-valued input is converted once with its exceptions
                // left to propagate.
                if(!field.getAllowMultiValue()) {
                    try {
                        SetParametersHelper.setParameterFieldValue(field, currentValues, value, this.getLocale2());
                    } catch (ReportSDKException e) {
                        currentValues = null;
                    }
                } else if(!value.equals("")) {
                    TokenIterator tokens = new TokenIterator(value, StaticStrings.PARAM_MULT_SEPARATOR);

                    while(tokens.hasMoreTokens()) {
                        String token = tokens.nextToken();

                        try {
                            SetParametersHelper.setParameterFieldValue(field, currentValues, token, this.getLocale2());
                        } catch (ReportSDKException e) {
                            currentValues = null;
                            break;
                        }
                    }
                } else {
                    SetParametersHelper.setParameterFieldValue(field, currentValues, value, this.getLocale2());
                }

                // Values are set on the field only when conversion succeeded and produced at least
                // one value.
                if(currentValues != null && currentValues.size() > 0) {
                    field.setCurrentValues(currentValues);
                }
            }
        }

        this.applyParameterFields(fields);
        this.setParameterPromptPending(false);
    }

    /**
     * Logon is checked before parameters and the method returns as soon as one prompt is needed,
     * so at most one prompt is pending per response. A null result from a resolver is treated as a
     * programming error, and without its own form the control never flags a prompt here.
     */
    protected void onPreRender() throws ReportSDKExceptionBase {
        this.setLogonPromptPending(false);
        this.setParameterPromptPending(false);
        if(this.isEnableLogonPrompt()) {
            Object unusedInfos = null;
            ConnectionInfos infos = this.getReportAgent().resolveLogOnInfos(true, this.databaseLogonInfos);
            if(infos == null) {
                throw new WebReportingException(0, CrystalReportViewerResourceManager.getString("Error_ProgrammingError", this.getLocale2()));
            }

            if(this.isOwnForm() && this.needsLogon(infos)) {
                this.setLogonPromptPending(true);
                return;
            }
        }

        if(this.isEnableParameterPrompt()) {
            Fields fields = this.getReportAgent().resolveParameterFields(true, this.parameterFields);
            if(fields == null) {
                throw new WebReportingException(0, CrystalReportViewerResourceManager.getString("Error_ProgrammingError", this.getLocale2()));
            }

            if(this.isOwnForm() && this.hasEmptyParameterFields(fields)) {
                this.setParameterPromptPending(true);
                return;
            }
        }

    }

    public void refresh() {
        // The placeholder object only fills the parameter slot; onLoad acts on the action name
        // alone.
        this.addAction("refresh", new Object());
    }

    /**
     * Unless values are reused, the parameter fields in the request context's report state are
     * cleared, and the stored user fields are dropped too when setParameterFields was not called
     * in this request, so the refresh can ask for values again.
     */
    protected void refreshReport() throws ReportSDKExceptionBase {
        if(!this.reuseParameterValues) {
            RequestContextBase context = this.getReportAgent().getRequestContext();
            if(context != null && context.getReportStateInfo() != null) {
                context.getReportStateInfo().setParameterFields(null);
            }

            if(!this.parameterFieldsSet) {
                this.parameterFields = null;
            }
        }

        this.getReportAgent().refresh2();
    }

    public void removeReportPartBookmarkNavigationEventListener() {
        this.listeners().remove(IReportPartBookmarkNavigationEventListener.class);
    }

    public void removeReportPartBookmarkNavigationEventListenerr() {
        this.removeReportPartBookmarkNavigationEventListener();
    }

    public void removeReportSourceChangeEventListener() {
        this.listeners().remove(reportSourceListenerKey);
    }

    /**
     * A pending logon prompt takes precedence over a parameter prompt; when neither is pending, or
     * the writer is null, nothing is written.
     */
    protected void renderContent(Writer writer) throws IOException, ReportSDKExceptionBase {
        if(writer != null) {
            if(this.isLogonPromptPending()) {
                this.renderLogonPrompt(writer);
            } else if(this.isParameterPromptPending()) {
                this.renderParameterPrompt(writer);
            }

        }
    }

    /**
     * Mobile device adaptors get a localized message instead of the form, and in that case the
     * pending flag stays set; otherwise the flag is cleared after the form is rendered.
     */
    protected void renderLogonPrompt(Writer writer) throws IOException, ReportSDKExceptionBase {
        ConnectionInfos infos = this.getReportAgent().getDatabaseLogOnInfos2();
        if(!(this.getDeviceAdaptor() instanceof MobileDeviceAdaptor)) {
            DatabaseLogonRenderer renderer = new DatabaseLogonRenderer();
            renderer.setOutputSchema(HtmlOutputSchema.html40);
            renderer.setControlName(this.getName());
            renderer.setCommandBuilder(this.getCommandBuilder());
            renderer.setLocale(this.getLocale2());
            renderer.setResourcePrefix(this.getImageUri());
            renderer.setDevice(this.getDeviceInfo());
            renderer.render(infos, writer);
            this.setLogonPromptPending(false);
        } else {
            writer.write(CrystalReportViewerResourceManager.getString("Error_LogonPromptNotSupported", this.getLocale2()));
        }

    }

    /**
     * Same flow as renderLogonPrompt, using the parameter fields renderer and the parameter
     * message for mobile devices.
     */
    protected void renderParameterPrompt(Writer writer) throws IOException, ReportSDKExceptionBase {
        Fields fields = this.getReportAgent().getParameterFields2();
        if(!(this.getDeviceAdaptor() instanceof MobileDeviceAdaptor)) {
            ParameterFieldsRenderer renderer = new ParameterFieldsRenderer();
            renderer.setOutputSchema(HtmlOutputSchema.html40);
            renderer.setControlName(this.getName());
            renderer.setCommandBuilder(this.getCommandBuilder());
            renderer.setLocale(this.getLocale2());
            renderer.setResourcePrefix(this.getImageUri());
            renderer.setDevice(this.getDeviceInfo());
            renderer.render(fields, writer);
            this.setParameterPromptPending(false);
        } else {
            writer.write(CrystalReportViewerResourceManager.getString("Error_ParamPromptNotSupported", this.getLocale2()));
        }

    }

    /**
     * The agent state is always stored; the source-change flag is stored only when true, so an
     * absent key means false on the next load.
     */
    protected Object saveState() throws ReportSDKExceptionBase {
        super.saveState();
        Hashtable state = new Hashtable();
        state.put("RptVwSt", this.getReportAgent().saveViewState());
        if(this.reportSourceChanged) {
            state.put("RptSrc_Chgd", new Boolean(this.reportSourceChanged));
        }

        String value;
        // Navigation context and pending event are saved only while a prompt is pending, since
        // they are needed only to resume after the prompt is submitted.
        if(this.isLogonPromptPending() || this.isParameterPromptPending()) {
            value = this.getCurrentUri();
            if(value != null && !value.equals("")) {
                state.put("uri", value);
            }

            value = this.getDataContext();
            if(value != null && !value.equals("")) {
                state.put("DataContext", value);
            }

            value = this.getObjectName();
            if(value != null && !value.equals("")) {
                state.put("ObjectName", value);
            }

            value = this.getPendingEvent();
            if(value != null && value.length() > 0) {
                state.put("PendingEvent", value);
            }
        }

        String xml;
        // Logons, parameters and capabilities are saved as XML strings, and an empty conversion
        // result writes no key; IO failures become a WebReportingException with a localized save
        // error.
        if(this.databaseLogonInfos != null) {
            try {
                xml = SerializationUtility.getXMLFromObject(this.databaseLogonInfos);
                if(xml != null && !xml.equals("")) {
                    state.put("UserLogons", xml);
                }
            } catch (IOException e) {
                WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_SaveViewState", this.getLocale2()), e);
            }
        }

        if(this.parameterFields != null) {
            try {
                xml = SerializationUtility.getXMLFromObject(this.parameterFields);
                if(xml != null && !xml.equals("")) {
                    state.put("UserParams", xml);
                }
            } catch (IOException e) {
                WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_SaveViewState", this.getLocale2()), e);
            }
        }

        if(this.serverCapsTried) {
            state.put("TriedServerCap", new Boolean(this.serverCapsTried));
        }

        if(this.serverCaps != null) {
            try {
                xml = SerializationUtility.getXMLFromObject(this.serverCaps);
                if(xml != null && !xml.equals("")) {
                    state.put("ServerCaps", xml);
                }
            } catch (IOException e) {
                WebReportingException.throwWebReportingException(0, CrystalReportViewerResourceManager.getString("Error_SaveViewState", this.getLocale2()), e);
            }
        }

        return state;
    }

    void setActionQueue(Hashtable actionQueue) {
        this.actionQueue = actionQueue;
    }

    /**
     * Ignored after a source change in this request; otherwise stores the infos and stages them so
     * onLoad copies them back into the field.
     */
    public void setDatabaseLogonInfos(ConnectionInfos infos) {
        if(!this.isReportSourceChanged()) {
            this.databaseLogonInfos = infos;
            this.setRequestParam("UserLogons", infos);
        }
    }

    /**
     * Pushes the infos straight to the agent without staging; null is ignored.
     */
    protected void applyConnectionInfos(ConnectionInfos infos) {
        if(infos != null) {
            this.getReportAgent().setDatabaseLogOnInfos2(infos);
        }

    }

    public void setEnableLogonPrompt(boolean enable) {
        this.enableLogonPrompt = enable;
    }

    public void setEnableParameterPrompt(boolean enable) {
        this.enableParameterPrompt = enable;
    }

    public void setEnterpriseLogon(Object logon) {
        if(logon != null && this.getReportAgent() != null) {
            this.getReportAgent().setAttachedObject(logon);
        }

    }

    private void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Besides storing and staging the fields, marks them as set so refreshReport keeps them.
     */
    public void setParameterFields(Fields fields) {
        if(!this.isReportSourceChanged()) {
            this.parameterFields = fields;
            this.setRequestParam("UserParams", fields);
            this.parameterFieldsSet = true;
        }
    }

    /**
     * Pushes the fields straight to the agent; null is ignored.
     */
    protected void applyParameterFields(Fields fields) {
        if(fields != null) {
            this.getReportAgent().setParameterFields2(fields);
        }

    }

    private void setDataContext2(String dataContext) {
        this.dataContext = dataContext;
    }

    private void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    private void setCurrentUri(String uri) {
        this.currentUri = uri;
    }

    private void setLogonPromptPending(boolean pending) {
        this.logonPromptPending = pending;
    }

    private void setParameterPromptPending(boolean pending) {
        this.parameterPromptPending = pending;
    }

    /**
     * A null agent fails the instanceof test, so it cannot clear the current agent.
     */
    protected void setReportAgent(ReportAgentBase agent) {
        if(agent instanceof ReportAgentBase) {
            this.reportAgent = agent;
        }

    }

    /**
     * Ignored after a source change in this request; otherwise the agent takes the new source and
     * the registered change listener, if any, receives an event whose source is this control.
     */
    public void setReportSource(Object source) throws ReportSDKExceptionBase {
        if(!this.isReportSourceChanged()) {
            this.getReportAgent().setReportSource(source);
            ReportSourceChangeEventListener listener = (ReportSourceChangeEventListener)this.listeners().get(reportSourceListenerKey);
            if(listener != null) {
                listener.reportSourceChange(new EventObject(this));
            }
        }

    }

    public void setReportSourceClassFactoryName(String name) {
        this.getReportAgent().setFactoryName(name);
    }

    public void setReuseParameterValuesOnRefresh(boolean reuse) {
        this.reuseParameterValues = reuse;
    }

    /**
     * Staged only; onLoad applies it to the agent.
     */
    public void setSelectionFormula(String formula) {
        if(!this.isReportSourceChanged()) {
            this.setRequestParam("SelectionFormula", formula);
        }
    }

    protected void applySelectionFormula(String formula) {
        this.getReportAgent().setSelectionFormula2(formula);
    }

    public void setStyleSheetFileName(String fileName) {
        this.styleSheetFileName = fileName;
    }

    /**
     * The URI is also given to the agent as its query string.
     */
    public void setURI(String uri) {
        super.setURI(uri);
        this.getReportAgent().setQueryString(uri);
    }

    /**
     * Staged only; onLoad applies it to the agent as the view-time selection formula.
     */
    public void setViewTimeSelectionFormula(String formula) {
        if(!this.isReportSourceChanged()) {
            this.setRequestParam("VTSelectionFormula", formula);
        }
    }

    protected void applyViewTimeSelectionFormula(String formula) {
        this.getReportAgent().setViewTimeSelectionFormula2(formula);
    }

    protected void onLoad() throws ReportSDKExceptionBase {
        // Queued actions run first, in insertion order: "refresh" refreshes the report and a
        // navigation entry sets the report source from its uri when given, stores its context for
        // a later prompt, and navigates.
        if(this.actionQueue() != null && this.actionQueue().size() != 0) {
            for(int i = 0; i < this.actionQueue().size(); ++i) {
                Hashtable entry = null;
                String key = "crAction" + i;
                if(this.actionQueue().containsKey(key)) {
                    entry = (Hashtable)this.actionQueue().get(key);
                }

                if(entry != null) {
                    String action = (String)entry.get("crAction");
                    String uri;
                    String dataContext;
                    String objectName;
                    if(action == "refresh") {
                        this.refreshReport();
                    } else if(action == "ActionNavigateTo") {
                        Hashtable params = (Hashtable)entry.get("ActionParams");
                        if(params != null) {
                            uri = null;
                            dataContext = null;
                            objectName = null;
                            if(params.containsKey("uri")) {
                                uri = (String)params.get("uri");
                            }

                            if(params.containsKey("DataContext")) {
                                dataContext = (String)params.get("DataContext");
                            }

                            if(params.containsKey("ObjectName")) {
                                objectName = (String)params.get("ObjectName");
                            }

                            if(uri != null && !uri.equals("")) {
                                this.getReportAgent().setReportSource(uri);
                                this.reportSourceChanged = true;
                            }

                            this.setCurrentUri(uri);
                            this.setDataContext2(dataContext);
                            this.setObjectName(objectName);
                            this.restoreAndNavigate(uri, dataContext, objectName);
                        }
                    }
                }
            }
        }

        // Staged settings are applied after the actions: selection formulas go to the agent, while
        // staged user parameters and logons replace the stored fields.
        if(this.getRequestParams() != null && this.getRequestParams().size() != 0) {
            String formula;
            if(this.getRequestParams().containsKey("SelectionFormula")) {
                formula = (String)this.getRequestParams().get("SelectionFormula");
                this.applySelectionFormula(formula);
            }

            if(this.getRequestParams().containsKey("VTSelectionFormula")) {
                formula = (String)this.getRequestParams().get("VTSelectionFormula");
                this.applyViewTimeSelectionFormula(formula);
            }

            if(this.getRequestParams().containsKey("UserParams")) {
                this.parameterFields = (Fields)this.getRequestParams().get("UserParams");
            }

            if(this.getRequestParams().containsKey("UserLogons")) {
                this.databaseLogonInfos = (ConnectionInfos)this.getRequestParams().get("UserLogons");
            }
        }

        // Staged values are always discarded here, but the action queue survives a postback error
        // so processPendingEvent can replay it.
        this.getRequestParams().clear();
        if(!this.postBackError) {
            this.actionQueue().clear();
        }

    }

    /**
     * The stylesheet link is the image URI plus "css/" plus the file name, so "/viewer/" with the
     * default gives "/viewer/css/default.css".
     */
    protected void renderBody(Writer writer, DeviceAdaptor adaptor) throws IOException {
        StringBuffer link = new StringBuffer();
        link.append(this.getImageUri()).append("css/").append(this.getStyleSheetFileName());
        adaptor.writeStyleSheetLink(writer, link.toString());
    }

    /**
     * Copies the stream to the servlet output in bufferSize chunks, flushing after each one, and
     * marks rendering as skipped so no page markup follows the data. A null stream does nothing.
     * On any failure the content type is set to HTML and a localized SDK exception is raised; the
     * input stream is closed in every case.
     */
    protected void streamResponse(InputStream stream) throws ReportSDKException {
        try {
            if(stream != null) {
                BufferedInputStream input = new BufferedInputStream(stream);
                try {
                    OutputStream output = ((ServletResponse)this.getResponse()).getOutputStream();
                    this.setRenderSkipped(true);
                    byte[] buffer = new byte[bufferSize];
                    int read = 0;

                    while((read = input.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                        ((ServletResponse)this.getResponse()).flushBuffer();
                    }

                    output.close();
                } finally {
                    input.close();
                }
                return;
            }
        } catch (Exception e) {
            ((ServletResponse)this.getResponse()).setContentType("text/html; charset=UTF-8");
            ReportSDKException.throwReportSDKException(0, CrystalReportViewerResourceManager.getString("Error_ResponseCommited", this.getLocale2()), e);
        }

    }

    private String getPendingEvent() {
        return this.pendingEvent;
    }

    private void setPendingEvent(String event) {
        this.pendingEvent = event;
    }
}
