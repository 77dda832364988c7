package com.dranetor.report.web.viewer;

import com.dranetor.report.htmlrender.BeforeRenderDrilldownEvent;
import com.dranetor.report.htmlrender.OnRenderScriptEvent;
import com.dranetor.report.htmlrender.OnRenderScriptEventListener;
import com.dranetor.report.htmlrender.OnRenderStyleEvent;
import com.dranetor.report.htmlrender.OnRenderStyleEventListener;
import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.report.web.shared.SerializationUtility;
import com.dranetor.report.web.shared.SetLogonsHelper;
import com.dranetor.report.web.shared.SetParametersHelper;
import com.dranetor.report.web.shared.WebReportingException;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.definition.ImageFormat;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObjects;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Section;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Sections;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;
import com.dranetor.sdk.occa.report.reportsource.IAdvancedReportSource;
import com.dranetor.sdk.occa.report.reportsource.IPromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.IReportInfo;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportSourceFactory2;
import com.dranetor.sdk.occa.report.reportsource.IReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.PageRequestContext;
import com.dranetor.sdk.occa.report.reportsource.PromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.ReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;
import com.dranetor.sdk.occa.report.reportsource.RequestContextBase;
import com.dranetor.sdk.occa.report.reportsource.SubreportRequestContext;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;

import org.xml.sax.SAXException;

/*package*/ class ReportAgentBase implements OnRenderScriptEventListener, OnRenderStyleEventListener
{
    private Locale m_locale = Locale.getDefault();

    /* This object specifies the current request context. It includes the current state info
       which determines the report state (parameter values, log on info, etc.) */
    private RequestContextBase m_requestContext = null;

    /* Application programmer can attach any object to the report agent and access later to it.*/
    private Object m_attachedObject = null;

    /* These data members are used to access the report and render it to the target media.
       The report source is either the report URI or report object. If the report source is
       a URI we create from it a report object to access the report. The report source factory
       is used to create the report object from the report URI. */
    private Object m_reportSource = null; // report URI or report object
    private Object m_reportUri = null; // report URI
    protected HtmlContent m_htmlContent = null;
    private String m_factoryName = "com.dranetor.sdk.occa.report.application.reportsourcefactory.RasReportSourceFactory";
    private IReportSourceFactory2 m_reportSourceFactory;
    private String m_queryString = null;

    // Keys of the shared view state
    static final String RAS_REPORT_SOURCE_FACTORY = "com.dranetor.sdk.occa.report.application.reportsourcefactory.RasReportSourceFactory";
    static final String SHARED_LOGON = "LogOnInfo";
    static final String SHARED_PARAMETER_FIELDS = "ParameterFieldInfo";
    static final String SHARED_SELECTION_FORMULA = "SlnFmla";
    static final String SHARED_VIEW_TIME_SELECTION_FORMULA = "VtSlnFmla";
    static final String SHARED_REPORT_URI = "RptURI";
    static final String SHARED_REQUEST_CONTEXT = "PRqtCtxt";
    static final String SHARED_PROMPTING_INFO = "PptgInfo";
    static final String SHARED_SUBREPORT_NAME = "SrptNm";
    static final String SHARED_PAGE_NUMBER = "PgNum";
    static final String SHARED_DRILL_DOWN_INFO = "EnpLgn";
    static final String SHARED_REPORT_SOURCE_STATE = "RptSrcState";
    static final String SHARED_REPORT_SOURCE_FACTORY_NAME = "RptSrcFacName";

    /* Flag set by setFlag and cleared by reset. */
    private boolean m_flag = false;

    /* Identify data for highlighting the matched object in the report. */
    private HighLightContent m_highLightContent = null;

    /* For subscribing to the viewer's renderer's events */
    protected OnRenderScriptEventListener m_scriptListener = null;
    protected OnRenderStyleEventListener m_styleListener = null;

    /* The target frame where the result of the hyperlink processing is to be loaded. */
    private String m_target = "_self";

    /* The current view state */
    private String m_state = "";

    /* If true, the viewer is stateful */
    private boolean m_stateful = false;

    /**
     * This methods causes all new logon info to be applied to current info. 
     * @return An array of logon info.
     * @throws ReportSDKExceptionBase On failure.
     */
    private ConnectionInfos mergeDatabaseLogOns(ConnectionInfos newlog) throws ReportSDKExceptionBase
    {
        // If the state info is null then create a default one..
        IReportStateInfo state = getRequestContext().getReportStateInfo();
        if (state == null)
            state = new ReportStateInfo();
        // See if the merged log on info is null so we can start with a new one..
        ConnectionInfos mergedLogOn = state.getDatabaseLogOnInfos();
        if (mergedLogOn == null)
            state.setDatabaseLogOnInfos(newlog);
        else if (newlog != null)
        {
            int nNumLogOnInfos = newlog.size();
            for (int nIndex = 0; nIndex < nNumLogOnInfos; nIndex++)
            {
                IConnectionInfo curLogOnInfo = newlog.getConnectionInfo(nIndex);
                // See if the log on info currently exists. If so clear out the name and password.
                int nFoundIndex = SetLogonsHelper.findLogonInCollection(curLogOnInfo, mergedLogOn, false);
                if (nFoundIndex != -1)
                {
                    IConnectionInfo foundLogOnInfo = mergedLogOn.getConnectionInfo(nFoundIndex);
                    foundLogOnInfo.setUserName(null);
                    foundLogOnInfo.setPassword(null);
                }
                else
                    mergedLogOn.add(curLogOnInfo);
            }
        }
        getRequestContext().setReportStateInfo(state);
        return (state.getDatabaseLogOnInfos());
    }

    /**
     * This methods causes all new parameter fields to be applied to current parameter fields. 
     * @return An array of parameter fields.
     * @throws ReportSDKExceptionBase On failure.
     */
    private Fields mergeParameterFields(Fields newPfields) throws ReportSDKExceptionBase
    {
        // If the state info is null then create a default one..
        IReportStateInfo state = getRequestContext().getReportStateInfo();
        if (state == null)
            state = new ReportStateInfo();
        // See if the merged parameter field array is null so we can start a new one..
        Fields mergedPfields = state.getParameterFields();
        if (mergedPfields == null)
            state.setParameterFields(newPfields);
        else if (newPfields != null)
        {
            int nNumPfields = newPfields.size();
            for (int nIndex = 0; nIndex < nNumPfields; nIndex++)
            {
                // See if the field is a parameter field...
                IField curField = newPfields.getField(nIndex);
                if (curField instanceof IParameterField)
                {
                    IParameterField curPfield = (IParameterField)curField;
                    // See if the parameter field already exists. If so clear out the current values
                    // and take over the default and browse values.
                    int nFoundIndex = SetParametersHelper.findFieldInCollection(curPfield, mergedPfields);
                    if (nFoundIndex != -1)
                    {
                        IParameterField foundPfield = (IParameterField)mergedPfields.getField(nFoundIndex);
                        foundPfield.setCurrentValues(null);
                        foundPfield.setBrowseField(curPfield.getBrowseField());
                        foundPfield.setDefaultValues(curPfield.getDefaultValues());
                    }
                    else
                        mergedPfields.add(curPfield);
                }
                else
                    break;
            }
        }
        getRequestContext().setReportStateInfo(state);
        return (state.getParameterFields());
    }

    /**
     * This methods causes all new logon info to be applied to prompting logon info. 
     * @return An array of logon info.
     */
    private ConnectionInfos mergeLogOnInfos(ConnectionInfos newlog, ConnectionInfos prompted)
    {
        if (newlog == null)
            return (prompted);
        else if (prompted == null)
            return (null);

        int nNumLogOnInfos = newlog.size();

        // A single log on info without attributes, or a single prompted log on info while
        // the state holds at most one, is applied to all prompted log on infos.
        if (nNumLogOnInfos == 1)
        {
            IConnectionInfo curLogOnInfo = newlog.getConnectionInfo(0);
            HashMap attr = curLogOnInfo.getAttributes();
            if (attr == null || attr.isEmpty() || prompted.size() == 1 &&
                getRequestContext() != null && getRequestContext().getReportStateInfo() != null &&
                getRequestContext().getReportStateInfo().getDatabaseLogOnInfos() != null &&
                getRequestContext().getReportStateInfo().getDatabaseLogOnInfos().size() <= 1)
            {
                return (SetLogonsHelper.applyLogonToAll(curLogOnInfo, prompted));
            }
        }

        for (int nIndex = 0; nIndex < nNumLogOnInfos; nIndex++)
        {
            IConnectionInfo curLogOnInfo = newlog.getConnectionInfo(nIndex);
            int nFoundIndex = SetLogonsHelper.findLogonInCollection(curLogOnInfo, prompted, false);
            if (nFoundIndex != -1)
            {
                IConnectionInfo fromLogOnInfo = prompted.getConnectionInfo(nFoundIndex);
                fromLogOnInfo.setUserName(curLogOnInfo.getUserName());
                fromLogOnInfo.setPassword(curLogOnInfo.getPassword());
            }
        }
        return (prompted);
    }

    /**
     * This methods causes all new parameter fields to be applied to prompting parameter fields. 
     * @return An array of parameter fields.
     */
    private Fields mergeParameterFieldValues(Fields newPfields, Fields prompted)
    {
        if (newPfields == null)
            return (prompted);
        else if (prompted == null)
            return (null);

        int nNumPfields = newPfields.size();
        for (int nIndex = 0; nIndex < nNumPfields; nIndex++)
        {
            // See if the field is a parameter field...
            IField curField = newPfields.getField(nIndex);
            if (curField instanceof IParameterField)
            {
                IParameterField curPfield = (IParameterField)curField;
                int nFoundIndex = SetParametersHelper.findFieldInCollection(curPfield, prompted);
                if (nFoundIndex != -1)
                {
                    try
                    {
                        IParameterField fromPfield = (IParameterField)prompted.getField(nFoundIndex);
                        fromPfield.setCurrentValues(curPfield.getCurrentValues());
                    }
                    catch (NumberFormatException ex)
                    {
                        // Do nothing with the value, just don't set it and move on.
                    }
                    catch (IllegalArgumentException argEx)
                    {
                        // The value is not of the type defined by this ParameterField.
                        // Do not Assign the value to that field. 
                    }
                }
            }
            else
                break;
        }
        return (prompted);
    }

    /**
     * This methods converts given array of integers into a dash string. 
     * @return A dash string.
     */
    static String toDashString(int[] keys)
    {
        String dashString = new String();
        if (keys != null && keys.length > 0)
        {
            for (int index = 0; index < keys.length - 1; index++)
            {
                dashString = dashString.concat(Integer.toString(keys[index]));
                dashString = dashString.concat("-");
            }
            dashString = dashString.concat(Integer.toString(keys[keys.length - 1]));
        }
        return (dashString);
    }

    /**
     * This methods converts given dash string into an array of integers. 
     * @return An array of integers.
     */
    static int[] parseDashString(String dashString)
    {
        int[] keys = null;
        if (dashString != null && dashString.length() > 0)
        {
            int index = 0;
            StringTokenizer pages = new StringTokenizer(dashString, "-");
            keys = new int[pages.countTokens()];
            while (pages.hasMoreTokens())
                keys[index++] = Integer.parseInt(pages.nextToken());
        }
        return (keys);
    }

    /* This methods allocates a new page request context. */
    /*package*/ RequestContextBase newRequestContext()
    {
        m_requestContext = new PageRequestContext();
        return (m_requestContext);
    }

    /**
     * This methods disposes the report source.
     */
    /*package*/ void disposeReportSource()
    {
        // Dispose first
        if (m_reportSource != null && m_reportSource instanceof IReportSource)
            ((IReportSource)m_reportSource).dispose();
        m_reportSource = null;
    }

    /**
     * This methods escapes quotes in the given string and returns the new escaped
     * string. 
     * @param s The string to escape.
     * @return The escaped string.
     */
    /*package*/ static String escapeQuotes(String s)
    {
        StringBuffer buffer = new StringBuffer();
        String escapedString = "";
        for (int index = 0; index < s.length(); index++)
        {
            if (s.charAt(index) == '\'' || s.charAt(index) == '\u2019') // '\u2019' is for apostrophes.
                escapedString = "\\" + (s.substring(index, index + 1));
            else
                escapedString = s.substring(index, index + 1);
            buffer.append(escapedString);
        }

        return (buffer.toString());
    }

    /**
     * Returns the logon infos from the current state.
     * @return the logon infos.
     */
    /*package*/ ConnectionInfos getDatabaseLogOnInfos2() throws ReportSDKExceptionBase
    {
        return (getStateLogOnInfos());
    }

    /**
     * Resolve logon info and merge with given logon info. If bMerge is true 
     * the protected collection will be permanently merged.
     * @return merged logon info.
     */
    /*package*/ ConnectionInfos resolveLogOnInfos(boolean bMerge, ConnectionInfos logOnInfos)
        throws ReportSDKExceptionBase
    {
        ConnectionInfos prompted = promptLogOnInfos(getSubreportName2());

        ConnectionInfos merged = mergeLogOnInfos(logOnInfos, prompted);

        // Do we want to merge this
        if (bMerge)
            merged = mergeDatabaseLogOns(merged);

        return (merged);
    }

    /**
     * The attached object
     */
    /*package*/ Object getAttachedObject()
    {
        return (m_attachedObject);
    }

    /**
     * The search content
     */
    /*package*/ HighLightContent getHighLightContent()
    {
        return (m_highLightContent);
    }

    /**
     * The target frame
     */
    /*package*/ String getTarget()
    {
        return (m_target);
    }

    /**
     * The locale object.
     */
    /*package*/ Locale getLocale()
    {
        return (m_locale);
    }

    /**
     * Returns the logon infos from the request context state.
     * @return the logon infos.
     */
    private ConnectionInfos getStateLogOnInfos()
        throws ReportSDKExceptionBase
    {
        ConnectionInfos logOns = null;
        if (getRequestContext().getReportStateInfo() != null)
            logOns = getRequestContext().getReportStateInfo().getDatabaseLogOnInfos();

        return (logOns);
    }

    /**
     * Return logon infos for given subreport.
     * @param subreportName name of the report to return log on info.
     * @return the report source log on infos.
     */
    private ConnectionInfos promptLogOnInfos(String subreportName)
        throws ReportSDKExceptionBase
    {
        ConnectionInfos logOns = null;

        // Prompt for the log on info
        if (getReportSource() != null)
        {
            // Create request info to get the log on infos
            IPromptingRequestInfo reqInfo = new PromptingRequestInfo();

            // Do we have a subreport name
            if (subreportName != null && subreportName.length() != 0)
            {
                reqInfo.setAll(false);
                reqInfo.setReportName(subreportName);
                reqInfo.setIncludeOndemandSubreport(true);
            }
            else
            {
                reqInfo.setAll(false);
                reqInfo.setIncludeOndemandSubreport(false);
            }
            // Apply any logon info we already have..
            if (getRequestContext() != null && getRequestContext().getReportStateInfo() != null)
            {
                ConnectionInfos cinfos = getRequestContext().getReportStateInfo().getDatabaseLogOnInfos();
                if (cinfos != null)
                {
                    ReportStateInfo reportState = new ReportStateInfo();
                    reportState.setDatabaseLogOnInfos(cinfos);
                    reqInfo.setReportStateInfo(reportState);
                }               
            }
            logOns = getReportSource().getPromptDatabaseLogOnInfos(reqInfo);

            if (logOns != null)
            {
                for (int index = 0; index < logOns.size(); index++)
                {
                    ConnectionInfo logOn = (ConnectionInfo)logOns.getConnectionInfo(index);

                    if (logOn != null)
                    {
                        logOn.setPassword(null);
                    }
                }
            }
        }
        return (logOns);
    }

    /**
     * This method returns the parameter fields from the current state.
     * @return The parameter fields from the current state.
     */
    /*package*/ Fields getParameterFields2() throws ReportSDKExceptionBase
    {
        return (getStateParameterFields());
    }

    /**
     * Resolve parameter fields and merge with given parameter fields. If bMerge is true 
     * the protected collection will be permanently merged.
     * @param bMerge If true the protected collection will be permanently merged.
     * @param parameterFields parameter fields to merge.
     */
    /*package*/ Fields resolveParameterFields(boolean bMerge,  Fields parameterFields)
        throws ReportSDKExceptionBase
    {
        Fields prompted = promptParameterFields();

        Fields merged = mergeParameterFieldValues(parameterFields, prompted);

        // Do we want to merge this
        if (bMerge)
            merged = mergeParameterFields(merged);

        return (merged);
    }

    /**
     * This method returns the parameter fields from the current state.
     * @return The parameter fields from the current state.
     */
    private Fields getStateParameterFields()
        throws ReportSDKExceptionBase
    {
        Fields pfields = null;
        if (getRequestContext().getReportStateInfo() != null)
            pfields = getRequestContext().getReportStateInfo().getParameterFields();

        return (pfields);
    }

    /**
     * This method returns the parameter field for the report source.
     * @return The parameter field for the report source.
     */
    private Fields promptParameterFields()
        throws ReportSDKExceptionBase
    {
        Fields pfields = null;
        // Prompt for the parameter fields
        if (getReportSource() != null)
        {
            // Create request info to get the parameter fields
            IPromptingRequestInfo reqInfo = new PromptingRequestInfo();

            reqInfo.setAll(false);
            reqInfo.setIncludeOndemandSubreport(true);

            if (getRequestContext() != null && getRequestContext().getReportStateInfo() != null)
            {
                Fields pf = getRequestContext().getReportStateInfo().getParameterFields();
                if (pf != null)
                {
                    ReportStateInfo reportState = new ReportStateInfo();
                    reportState.setParameterFields(pf);
                    reqInfo.setReportStateInfo(reportState);
                }               
            }

            // Get the parameter fields
            pfields = getReportSource().getPromptParameterFields(reqInfo);

            if (pfields != null)
            {
                for (int index = 0; index < pfields.size(); index++)
                {
                    ParameterField pfield = (ParameterField)pfields.getField(index);

                    if (pfield != null)
                    {
                        // Clear the current values of the prompted field.
                        pfield.setCurrentValues(null);
                    }
                }
            }
        }
        return (pfields);
    }

    /**
     * This method returns the report source for the agent.
     * @return The report source for the agent.
     */
    /*package*/ IReportSource getReportSource()
        throws ReportSDKExceptionBase
    {
        if (m_reportSource instanceof IReportSource)
            return ((IReportSource)m_reportSource);

        IReportSource reportSource = (IReportSource)getReportSourceFactory().createReportSource(m_reportSource, getLocale());
        m_reportSource = reportSource;
        return (reportSource);
    }

    /**
     * This method returns the report source factory for the agent.
     * @return The report source factory for the agent.
     */
    /*package*/ IReportSourceFactory2 getReportSourceFactory()
        throws ReportSDKExceptionBase
    {
        if (m_reportSourceFactory == null)
        {
            try
            {
                Class ci = Class.forName(getFactoryName());
                m_reportSourceFactory = (IReportSourceFactory2)ci.newInstance();
            }
            catch(Exception ex)
            {
                // Throw an exception for any unexpected exceptions
                WebReportingException.throwWebReportingException(0,
                                                     CrystalReportViewerResourceManager.getString("Error_LoadViewState", m_locale), ex);

            }
        }
        return (m_reportSourceFactory);
    }

    /**
     * This methods returns the class name of the report source factory.
     * @return The class name of the report source factory.
     */
    /*package*/ String getFactoryName()
    {
        return (m_factoryName);
    }

    /**
    * This methods returns the current state xml string.
    * @return The current state xml string.
    */
    private String getState()
    {
        return (m_state);
    }

    /**
     * This methods returns the current request context.
     * @return The current request context.
     */
    /*package*/ RequestContextBase getRequestContext()
    {
        return (m_requestContext);
    }

    /**
     * This methods returns the request tracing value from the query string.
     * @return The request tracing value from the query string.
     */
    private String getRequestTracingValue()
    {
        String rtValue = null;
        if (m_queryString != null && m_queryString.length() > 0)
        {
            String originalUrl = m_queryString.toLowerCase();
            String veqwaQueryStringName = "vanqarequesttracing=";
        
            int callerIndex = originalUrl.indexOf(veqwaQueryStringName);
            if (callerIndex != -1)
            {
                // get caller value..
                rtValue = m_queryString.substring(callerIndex + veqwaQueryStringName.length());
                int nextIndex = rtValue.indexOf("&");
                if (nextIndex != -1)
                {
                    rtValue = rtValue.substring(0, nextIndex);
                }
            }
        }
        return (rtValue);
    }

    /**
     * Gets the selection formula from the report source.
     * @return The selection formula for the current report page.
     **/
    /*package*/ String getSelectionFormula2()
        throws ReportSDKExceptionBase
    {
        String selectionFormula = null;
        
        // Options are:
        // Get the selection formula from the report state info.
        // - If null then get the default selection formula from the report source.
        if (getRequestContext().getReportStateInfo() != null)
        {
            selectionFormula = getRequestContext().getReportStateInfo().getSelectionFormula();

            if (selectionFormula != null && selectionFormula.length() > 0)
                return (selectionFormula);
        }

        if (getReportSource() != null)
        {
            // Create or use the current report state.
            IReportStateInfo curState = getRequestContext().getReportStateInfo();
            if (curState == null)
                curState = new ReportStateInfo();

            // Get the report information and then get the report state from the report information.
            IReportInfo reportInfo = getReportSource().getReportInfo(getRequestContext());
            selectionFormula = (reportInfo.getReportStateInfo()).getSelectionFormula();

            // Now create the state for the viewer..
            curState.setSelectionFormula(selectionFormula);
            getRequestContext().setReportStateInfo(curState);
        }
        return (selectionFormula);
    }

    /**
     * Returns the subreport name from the current request context.
     * @return Subreport name from the current request context.
     */
    private String getSubreportName2()
    {
        String subreportName = null;
        SubreportRequestContext srptContext = null;
        if (getRequestContext() instanceof RequestContext)
            srptContext = (SubreportRequestContext)((RequestContext)getRequestContext()).getSubreportRequestContext();
        if (srptContext != null)
            subreportName = srptContext.getSubreportName();
        return (subreportName);
    }

    /**
     * Gets the view time selection formula from the report source.
     * @return The view time selection formula for the current report page.
     **/
    /*package*/ String getViewTimeSelectionFormula2()
    {  
        String selectionFormula = null;
        
        // Options are:
        // Get the selection formula from the request context state info.
        if (getRequestContext().getReportStateInfo() != null)
        {
            selectionFormula = (getRequestContext().getReportStateInfo()).getViewTimeSelectionFormula();
            if (selectionFormula != null && selectionFormula.length() > 0)
                return (selectionFormula);
        }
        
        return (selectionFormula);
    }  

    /**
     * This method has no effect.
     * @param enabled Ignored.
     */
    /*package*/ void setDrilldownEnabled(boolean enabled)
    {
    }

    /**
     * This methods returns true if the report source exists.
     * @return True if the report source exists.
     */
    /*package*/ boolean hasReportSource()
    {
        // Check for null
        if (m_reportSource != null)
            return (true);
        else
            return (false);
    }

    /**
     * Indicate the object within the record that serves as the match point.
     * @param page the page which contains the object to be highlighted.
     * @param highLightContent contains the information that will be used to decide if the 
     * report object contains the search text.
     */
    /*package*/ void applyHighLight(Page page, HighLightContent highLightContent)
    {
        // Check for data integrity
        if (highLightContent == null || page == null)
            return;

        String closeTag = highLightContent.getCloseTag();
        if (closeTag != null)
            closeTag = closeTag.toLowerCase();
        String openTag = highLightContent.getOpenTag();

        Sections sections = page.getSections();
        int matchIndex = highLightContent.getMatchIndex();

        int numSections = sections.getCount();
        for (int curSection = 0; curSection < numSections; curSection++)
        {   
            if (matchIndex < 0 || matchIndex == curSection)
            {
                Section section = sections.getSection(curSection);
                if (matchIndex >= 0)
                    section.setHighLight(true);

                // Without a match index, an open tag limits the search to sections of the matching group
                if (openTag != null && !openTag.equals("") && matchIndex < 0)
                {
                    if (section.getGroupInfo() == null || 
                        !section.getGroupInfo().toString().equals(openTag))
                    {
                        continue;
                    }
                }

                // Get all the page section report objects now...
                ReportObjects objects = section.getReportObjects();
                for (int curObject = 0; curObject < objects.getCount(); curObject++)
                {
                    ReportObject object = objects.getReportObject(curObject);
                    // See if the object is visible
                    if (!object.isVisible())
                        continue;

                    // If the item identifier exists and is equal to one of the report part object, get outta here
                    // since there can only be one of these...
                    if (object.getName() != null && object.getName().equalsIgnoreCase(highLightContent.getContentId()) == true)
                    {
                        // Get outta here since we found the object
                        object.setHighLight(true);
                        return;
                    }

                    // If the text exists see if the object contains the match text
                    if (closeTag != null && closeTag.length() > 0)
                    {
                        if (object.toString() != null && object.toString().toLowerCase().indexOf(closeTag) != -1)
                        {
                            // Get outta here since we found the object
                            object.setHighLight(true);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the flag.
     * @return The flag.
     */
    /*package*/ boolean isFlagSet()
    {
        return (m_flag);
    }

    /**
     * This methods loads the View State given by viewState object. 
     * @param viewState The saved view state.
     */
    /*package*/ void loadViewState(Object viewState)
        throws ReportSDKExceptionBase
    {
        if (viewState != null)
        {
            Hashtable vs = (Hashtable)viewState;

            // Load the report from the shared report source...
            String reportUri = (String)vs.get(SHARED_REPORT_URI);
            if (reportUri != null && reportUri.length() > 0)
            {
                openReport(reportUri);
            }

            // Build the state object clone and apply it to this viewer..
            Hashtable state = (Hashtable)vs.get(SHARED_REQUEST_CONTEXT);
        
            // Create new state information and set it to the request context
            if (getRequestContext().getReportStateInfo() == null)
            {
                getRequestContext().setReportStateInfo(new ReportStateInfo());
            }
    
            // Selection formulas first...
            if (state.containsKey(SHARED_SELECTION_FORMULA))
                (getRequestContext().getReportStateInfo()).setSelectionFormula((String)state.get(SHARED_SELECTION_FORMULA));
            if (state.containsKey(SHARED_VIEW_TIME_SELECTION_FORMULA))
                (getRequestContext().getReportStateInfo()).setViewTimeSelectionFormula((String)state.get(SHARED_VIEW_TIME_SELECTION_FORMULA));

            // Log on infos next.....
            Object logons = state.get(SHARED_LOGON);
            if (logons != null)
            {
                try
                {
                    Object logonObj = SerializationUtility.getObjectFromXML((String)logons);
                    if (logonObj != null)
                        getRequestContext().getReportStateInfo().setDatabaseLogOnInfos((ConnectionInfos)logonObj);
                }
                catch (IOException ioex)
                {
                    WebReportingException.throwWebReportingException(0,
                                                            CrystalReportViewerResourceManager.getString("Error_LoadViewState", m_locale),
                                                            ioex);
                }
                catch (SAXException sax)
                {
                    WebReportingException.throwWebReportingException(0,
                                                            CrystalReportViewerResourceManager.getString("Error_LoadViewState", m_locale),
                                                            sax);
                }
            }

            // Parameter fields last.....
            Object fields = state.get(SHARED_PROMPTING_INFO);
            if (fields != null)
            {
                try
                {
                    Object fieldObj = SerializationUtility.getObjectFromXML((String)fields);
                    if (fieldObj != null)
                        getRequestContext().getReportStateInfo().setParameterFields((Fields)fieldObj);
                }
                catch (IOException ioex)
                {                    
                    WebReportingException.throwWebReportingException(0,
                                                            CrystalReportViewerResourceManager.getString("Error_LoadViewState", m_locale),
                                                            ioex);
                }
                catch (SAXException sax)
                {                    
                    WebReportingException.throwWebReportingException(0,
                                                            CrystalReportViewerResourceManager.getString("Error_LoadViewState", m_locale),
                                                            sax);
                }
            }

            // Set the state for the current report source.
            if (vs.containsKey(SHARED_REPORT_SOURCE_STATE))
            {
                String rptSourceState = (String) vs.get(SHARED_REPORT_SOURCE_STATE);
                if ((rptSourceState != null) && (rptSourceState.length() > 0))
                { 
                    setState(rptSourceState);
                    if (getReportSource() instanceof IAdvancedReportSource)
                        ((IAdvancedReportSource)getReportSource()).loadState(rptSourceState);
                }
            }

            // Get report source factory name
            if (vs.containsKey(SHARED_REPORT_SOURCE_FACTORY_NAME))
                setFactoryName((String)vs.get(SHARED_REPORT_SOURCE_FACTORY_NAME));
        }
    }

    /**
     * This methods escapes the drilldown value.
     * @param context the drilldown context
     * @param e before-render-drill-down event object.
     */
    /*package*/ void escapeDrilldownValue(Object context, BeforeRenderDrilldownEvent e)
    {
        // We have additional escaping here
        e.setValue(escapeQuotes(e.getValue()));
    }

    /**
     * This methods resets the current report agent.
     */
    /*package*/ void reset()
    {
        m_htmlContent = null;
        m_flag = false;
        m_highLightContent = null;

        m_reportUri = null;
    }

    /**
     * Adds script to the script vector.
     * @param event The on-render-script-event descriptor.
     */
    public void onRenderScript(OnRenderScriptEvent event)
    {
        // Pass this off to the listener...
        if (m_scriptListener != null)
            m_scriptListener.onRenderScript(event);

        // We will handle here if the event is not handled by the m_scriptListener...
        if (!event.getHandled())
        {
            m_htmlContent.setHtml(m_htmlContent.getHtml() + event.getScript());
            event.setHandled(true);
        }
    }

    /**
     * Adds into the style collection
     * @param event The on-render-style contains the typical infomation
     */
    public void onRenderStyle(OnRenderStyleEvent event)
    {
        // Pass this off to the listener...
        if (m_styleListener != null)
            m_styleListener.onRenderStyle(event);

        // We will handle here if the event is not handled by the m_styleListener...
        if (!event.getHandled())
        {
            m_htmlContent.setLabel(m_htmlContent.getLabel() + event.getStyle());
            event.setHandled(true);
        }
    }

    /**
     * This methods causes the viewer to refresh its data from the report source.
     */
    /*package*/ void refresh2()
        throws ReportSDKExceptionBase
    {
        getReportSource().refresh();
    }

    /**
     * This methods saves the View State and returns it. 
     * @return The saved view state.
     */
    /*package*/ Object saveViewState()
        throws ReportSDKExceptionBase
    {
        // Save the current State of this viewer and send it to the client in an array

        Hashtable vs = new Hashtable();

        // Add any state that a client viewer would need to persist..
        if (getRequestContext() != null)
        {
            // Get the current state information..
            Hashtable requestContext = new Hashtable();

            IReportStateInfo state = getRequestContext().getReportStateInfo();
            if (state != null)
            {
                // Parameter Fields first..
                ReportSDKVector PfieldOld = state.getParameterFields();
                if (PfieldOld != null)
                {           
                    String fields = null;
                    // Get the old parameter fields...
                    Fields fldColl = (Fields)PfieldOld.clone(true);

                    // Now clear the browse fields and default values from the fields
                    int fieldCount = fldColl.size();
                    for (int curField = 0; curField < fieldCount; curField++)
                    {
                        ParameterField field = (ParameterField)fldColl.getField(curField);
                        field.setBrowseField(null);
                        field.setDefaultValues(null);
                    }
                    try
                    {
                        fields = SerializationUtility.getXMLFromObject(fldColl);
                        if (fields != null && !fields.equals(""))
                            requestContext.put(SHARED_PROMPTING_INFO, fields);
                    }
                    catch (IOException ioex)
                    {
                        WebReportingException.throwWebReportingException(0,
                                                                CrystalReportViewerResourceManager.getString("Error_SaveViewState", m_locale),
                                                                ioex);
                    }
                }

                // Now the logon infos
                if (state.getDatabaseLogOnInfos() != null)
                {
                    try
                    {
                        String logon = SerializationUtility.getXMLFromObject(state.getDatabaseLogOnInfos());
                        if (logon != null && !logon.equals(""))
                            requestContext.put(SHARED_LOGON, logon);
                    }
                    catch (IOException ioex)
                    {
                        WebReportingException.throwWebReportingException(0,
                                                                        CrystalReportViewerResourceManager.getString("Error_SaveViewState", m_locale),
                                                                        ioex);
                    }
                }

                //  Get the selection formula.
                String selectionFormula = state.getSelectionFormula();
                if (selectionFormula != null && !selectionFormula.equals(""))
                    requestContext.put(SHARED_SELECTION_FORMULA, selectionFormula);
                
                // Get the view time selection formula
                String viewTimeSelectionFormula = state.getViewTimeSelectionFormula();
                if (viewTimeSelectionFormula != null && !viewTimeSelectionFormula.equals(""))
                    requestContext.put(SHARED_VIEW_TIME_SELECTION_FORMULA, viewTimeSelectionFormula);
            }
            
            // add the request context to the viewstate
            vs.put(SHARED_REQUEST_CONTEXT, requestContext);

            // Add the report source state
            if (getReportSource() instanceof IAdvancedReportSource)
            {
                String sourceState = ((IAdvancedReportSource)getReportSource()).saveState();
                if (sourceState != null)
                    vs.put(SHARED_REPORT_SOURCE_STATE, sourceState); 
            }

            // Save report URI to View State.
            if (m_reportUri != null)
            {
                String reportUri = (String)m_reportUri;
                if (reportUri != null && reportUri.length() > 0)
                    vs.put(SHARED_REPORT_URI, reportUri);
            }

            // save report source factory name to ViewState.
            if (getFactoryName() != null && getFactoryName() !=  RAS_REPORT_SOURCE_FACTORY)
                vs.put(SHARED_REPORT_SOURCE_FACTORY_NAME, getFactoryName());
        }
        return (vs);
    }

    /* This methods sets the flag. */
    /*package*/ void setFlag(boolean flag)
    {
        m_flag = flag;
    }

    /**
     * This methods opens the report given by the report URI.
     * @param reportUri The URI used to obtain the report.
     */
    /*package*/ void openReport(String reportUri)
        throws ReportSDKExceptionBase
    {
        // Don't open the report, If we already have a report of same name in memory.
        if (m_reportUri != null && ((String)m_reportUri).equals(reportUri))
            return;

        IReportSource reportSource = null;
        IReportSource curReportSource = getReportSource();

        if (curReportSource != null)
        {
            reportSource = (IReportSource)curReportSource.newReportSource(reportUri, getLocale());
        }

        if (reportSource != null)
        {
            m_reportUri = reportUri;
            setReportSource(reportSource);
        }
        else
        {
            // Otherwise use the URI as the report source
            setReportSource(reportUri);
        }
    }

    /**
     * Set logon info to the report source.
     * @param logOns The logon fields for the report source.
     */
    /*package*/ void setDatabaseLogOnInfos2(ConnectionInfos logOns)
    {
        // If there is no change then just get out of here!
        if (getRequestContext() != null && getRequestContext().getReportStateInfo() != null && getRequestContext().getReportStateInfo().getDatabaseLogOnInfos() != null)
        {
            if (getRequestContext().getReportStateInfo().getDatabaseLogOnInfos().equals(logOns))
            {
                return;
            }
        }

        IReportStateInfo prevState = (getRequestContext() != null) ? getRequestContext().getReportStateInfo() : null;
        RequestContextBase crc = newRequestContext();
        if (crc.getReportStateInfo() == null)
            crc.setReportStateInfo(new ReportStateInfo());
        crc.getReportStateInfo().setDatabaseLogOnInfos(logOns);
        
        // Carry over the rest of the current state
        if (prevState != null)
        {
            crc.getReportStateInfo().setParameterFields(prevState.getParameterFields());
            crc.getReportStateInfo().setSelectionFormula(prevState.getSelectionFormula());
            crc.getReportStateInfo().setViewTimeSelectionFormula(prevState.getViewTimeSelectionFormula());
        }
        
        applyRequestContext(crc);
    }

    /**
     * This methods sets the stateful data member.
     * @param stateful If true then sets the viewer to the stateful; otherwise the state-less.
     */
    /*package*/ void setStateful(boolean stateful)
    {
        m_stateful = stateful;
    }

    /**
     * The attached object
     */
    /*package*/ void setAttachedObject(Object attachedObject)
    {
        m_attachedObject = attachedObject;
    }

    /**
     * The search content
     */
    /*package*/ void setHighLightContent(HighLightContent highLightContent)
    {
        m_highLightContent = highLightContent;
    }

    /**
     * The target frame
     */
    /*package*/ void setTarget(String target)
    {
        m_target = target;
    }

    /*
     * The locale object.
     */
    /*package*/ void setLocale(Locale locale)
    {
        if (!m_locale.equals(locale))
        {
            m_locale = locale;

            // Fall back to the report URI so the report source is created again
            if (m_reportSource instanceof IReportSource)
            {
                if (m_reportUri != null)
                {
                    m_reportSource = m_reportUri;
                }
            }
        }
    }

    /**
     * Set parameter fields to the report source.
     * @param parameterFields The parameter fields for the report source.
     */
    /*package*/ void setParameterFields2(Fields parameterFields)
    {
        // If there is no change then just get out of here!
        if (getRequestContext() != null && getRequestContext().getReportStateInfo() != null && getRequestContext().getReportStateInfo().getParameterFields() != null)
        {
            if (getRequestContext().getReportStateInfo().getParameterFields().equals(parameterFields))
            {
                return;
            }
        }           

        IReportStateInfo prevState = (getRequestContext() != null) ? getRequestContext().getReportStateInfo() : null;
        RequestContextBase crc = newRequestContext();
        if (crc.getReportStateInfo() == null)
            crc.setReportStateInfo(new ReportStateInfo());
        crc.getReportStateInfo().setParameterFields(parameterFields);

        // Carry over the rest of the current state
        if (prevState != null)
        {
            crc.getReportStateInfo().setDatabaseLogOnInfos(prevState.getDatabaseLogOnInfos());
            crc.getReportStateInfo().setSelectionFormula(prevState.getSelectionFormula());
            crc.getReportStateInfo().setViewTimeSelectionFormula(prevState.getViewTimeSelectionFormula());
        }

        applyRequestContext(crc);
    }

    /**
     * This methods sets the report source. The report source is a report URI or an object
     * that implements IReportSource interface. This method drops the current report source,
     * creates a new request context and applies it.
     * @param source the report source.
     */
    /*package*/ void setReportSource(Object source)
        throws ReportSDKExceptionBase
    {
        // Drop the current report source
        if (m_reportSource != null)
        {
            m_reportSource = null;
        }

        // Use a new request context
        applyRequestContext(newRequestContext());

        // Set the report source
        m_reportSource = source;
    }

    /**
     * This methods sets the report source factory. By default the
     * ras report source factory should be applied. Use this method to set your
     * own factory.
     * @param factory the report source factory.
     */
    /*package*/ void setReportSourceFactory(IReportSourceFactory2 factory)
    {
        m_reportSourceFactory = factory;
    }

    /**
     * This methods sets the factory name.
     * @param factoryName name of the factory to save.
     */
    /*package*/  void setFactoryName(String factoryName)
    {
        m_factoryName = factoryName;
    }

    /**
    * This methods sets the current state xml string.
    * @param state xml string that defines current state.
    */
    private void setState(String state)
    {
        m_state = state;
    }

    /**
     * Applies specified request context to the server.
     * @param rc request context that is applied to the server.
     */
    /*package*/ void applyRequestContext(RequestContextBase rc)
    {
    }

    /**
    * Set/Apply Selection formula to the report.
    * @param selectionFormula the formula to set.
    */
    /*package*/ void setSelectionFormula2(String selectionFormula)
    {
        // If there is no change then just get out of here!
        if (getRequestContext() != null && getRequestContext().getReportStateInfo() != null && getRequestContext().getReportStateInfo().getSelectionFormula() != null)
        {
            if (getRequestContext().getReportStateInfo().getSelectionFormula().equals(selectionFormula))
            {
                return;
            }
        }
        IReportStateInfo prevState = (getRequestContext() != null) ? getRequestContext().getReportStateInfo() : null;
        RequestContextBase crc = newRequestContext();
        if (crc.getReportStateInfo() == null)
            crc.setReportStateInfo(new ReportStateInfo());
        (crc.getReportStateInfo()).setSelectionFormula(selectionFormula);

        // Carry over the rest of the current state
        if (prevState != null)
        {
            crc.getReportStateInfo().setParameterFields(prevState.getParameterFields());
            crc.getReportStateInfo().setDatabaseLogOnInfos(prevState.getDatabaseLogOnInfos());
            crc.getReportStateInfo().setViewTimeSelectionFormula(prevState.getViewTimeSelectionFormula());
        }

        applyRequestContext(crc);
    }
    
    /**
     * This methods sets the query string.
     * @param queryString the query string.
     */
    /*package*/ void setQueryString(String queryString)
    {
        m_queryString = queryString;
    }

    /**
    * Set/Apply view time selection formula to the report.
    * @param selectionFormula the formula to set.
    */
    /*package*/ void setViewTimeSelectionFormula2(String selectionFormula)
    {
        // If there is no change then just get out of here!
        if (getRequestContext() != null && getRequestContext().getReportStateInfo() != null && getRequestContext().getReportStateInfo().getViewTimeSelectionFormula() != null)
        {
            if (getRequestContext().getReportStateInfo().getViewTimeSelectionFormula().equals(selectionFormula))
            {
                return;
            }
        }
        IReportStateInfo prevState = (getRequestContext() != null) ? getRequestContext().getReportStateInfo() : null;
        RequestContextBase crc = newRequestContext();
        if (crc.getReportStateInfo() == null)
            crc.setReportStateInfo(new ReportStateInfo());
        (crc.getReportStateInfo()).setViewTimeSelectionFormula(selectionFormula);

        // Carry over the rest of the current state
        if (prevState != null)
        {
            crc.getReportStateInfo().setParameterFields(prevState.getParameterFields());
            crc.getReportStateInfo().setDatabaseLogOnInfos(prevState.getDatabaseLogOnInfos());
            crc.getReportStateInfo().setSelectionFormula(prevState.getSelectionFormula());
        }

        applyRequestContext(crc);
    }  

    /**
     * This methods applies the image format to the request context.
     */
    /*package*/ void applyImageFormat(ImageFormat imageFormat)     
    {
        // Attach the request context if it exists..
        if (getRequestContext() == null)
        {
            return;
        }

        // Create a new property bag..
        PropertyBag clientProps = null;

        // add bitmap media, if we are asked to use bitmaps
        if (imageFormat == ImageFormat.bitmap)
        {
            clientProps = new PropertyBag();
            clientProps.putIntValue("ImageFormat", ImageFormat.bitmap.value());
        }

        // Now add the props to the request context
        if (clientProps != null && clientProps.size() > 0)
            getRequestContext().setClientCapability(clientProps);
    }
}
