/*
 * Declares what a report source offers its callers: navigation and drilling, paging and exporting,
 * parameter and logon prompting, report metadata and a generic request channel. Most calls take a
 * request-context object naming the report state and part they apply to, such as the export-info
 * context whose format name and info type feed getExportInfo. The methods with default bodies
 * reject the call with a ReportSDKException carrying the _failed server error, except
 * getReportEngineType, which throws the unchecked UnsupportedOperationException. An implementation
 * therefore only overrides the optional operations it supports.
 */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.lib.ReportSDKServerError;

import com.torvevia.report.htmlrender.ReportHTMLRenderResult;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.sdk.occa.report.application.ReportEngineType;
import com.dranetor.sdk.occa.report.data.Alerts;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IDatabase;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.definition.ReportPartIDs;
import com.dranetor.sdk.occa.report.document.IReportDocument;
import com.dranetor.sdk.occa.report.exportoptions.ExportOptionsList;
import com.dranetor.sdk.occa.report.exportoptions.IExportOptions;
import com.dranetor.sdk.occa.report.lib.IStrings;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

//Purpose: Use this interface to get information about a source item and retrieve that item.
/**
 * Use this interface to retrieve the contents of a report.
 */
public interface IReportSource
{
    /**
     * Callers and implementations look up prompting property-bag entries by these exact strings,
     * so changing a value changes the key on both sides.
     */
    String PARAM_PROMPT_RES_PROMPTS_UNITS          = "Units";

    String PARAM_PROMPT_RES_PROMPTS_INFOPROVIDER   = "InfoProvider";

    /**
     * Holds the same string as PARAM_PROMPT_REQ_PARAMFIELDS below, so the two constants cannot be
     * told apart by value.
     */
    String PARAM_PROMPT_RES_FIELDS_PARAMFIELDS     = "ParamFields";

    String PARAM_PROMPT_RES_PROMPTS_PARAMETERUNIT_MAP = "ParameterUnitMap";

    String PARAM_PROMPT_REQ_PARAMFIELDS            = "ParamFields";

    void dispose();
    public ITotallerNodeID drillGraph(IDrillDownRequestContext context)
        throws ReportSDKExceptionBase;

    public ITotallerNodeID drillReportPart(IDrillReportPartRequestContext context)
        throws ReportSDKExceptionBase;

    /**
     * Returns the exported bytes as a stream for the caller to read, while the overload below
     * writes them into an output stream the caller supplies.
     */
    public InputStream export(IExportOptions exportOptions, IRequestContext context)
        throws ReportSDKExceptionBase;

    public void export(IExportOptions exportOptions, IRequestContext context, OutputStream out)
        throws ReportSDKExceptionBase;

    public int findGroup(IFindGroupRequestContext context)
        throws ReportSDKExceptionBase;

    public int findText(IFindTextRequestContext context)
        throws ReportSDKExceptionBase;

    public String getClassFactoryName();

    public ReportPartIDs getInitialReportPart()
        throws ReportSDKExceptionBase;

    public ReportPartIDs getInitialReportPartEx(IRequestContextBase context)
        throws ReportSDKExceptionBase;

    public int getLastPageNumber(IRequestContext context)
        throws ReportSDKExceptionBase;

    public InputStream getPage(IPageRequestContext context)
        throws ReportSDKExceptionBase;

     /**
      * HTML paging is optional; a source that cannot render HTML pages keeps this default, and
      * callers get the _failed error.
      */
     public default ReportHTMLRenderResult getHTMLPage(IPageRequestContext context)
         throws ReportSDKExceptionBase
     {
         ReportSDKException.throwReportSDKException(ReportSDKServerError._failed, "Not supported by this report source");
         // The compiler requires this return because the failure is raised inside a called method
         // rather than by a throw statement here; the same holds for every default below that
         // returns a value.
         return null;
     }

    public ConnectionInfos getPromptDatabaseLogOnInfos(IPromptingRequestInfo promptingRequestInfo)
        throws ReportSDKExceptionBase;

    public Fields<IParameterField> getPromptParameterFields(IPromptingRequestInfo promptingRequestInfo)
        throws ReportSDKExceptionBase;

    public ReportInfo getReportInfo(IRequestContextBase context)
        throws ReportSDKExceptionBase;

    public InputStream getReportParts(IReportPartRequestContext context)
        throws ReportSDKExceptionBase;

    /**
     * The context supplies the export format name and the info type, and the answer comes back as
     * a single string.
     */
    public String getExportInfo(IGetExportInfoRequestContext context)
        throws ReportSDKExceptionBase;

    public InputStream getTotaller(ITotallerRequestContext context)
        throws ReportSDKExceptionBase;

    public Alerts getTriggeredAlerts(IRequestContext context)
        throws ReportSDKExceptionBase;

    public IReportPartNavigationResult navigateToReportPart(IReportPartNavigationRequestContext context)
        throws ReportSDKExceptionBase;

    public void refresh()
        throws ReportSDKExceptionBase;

    public void setReportSourceFactory(Object reportSourceFactory);

    /**
     * Both the engine information and the result are typed as Object, so the interface fixes no
     * concrete factory or engine type; the locale is passed alongside.
     */
    public Object newReportSource( Object engineClassInfo, Locale fibLCID)
        throws ReportSDKExceptionBase;

    public default int getUserRights() throws ReportSDKException
    {
        ReportSDKException.throwReportSDKException(ReportSDKServerError._failed, "Not supported by this report source");
        return 0;
    }

    public default String getReportTitle()throws ReportSDKException
    {
        ReportSDKException.throwReportSDKException(ReportSDKServerError._failed, "Not supported by this report source");
        return null;
    }

    public PropertyBag getServerCapabilities() throws ReportSDKExceptionBase;

    /**
     * This overload takes a prompting request, while the one further down takes report state,
     * parameter fields and prompting settings directly; both default to rejecting the call.
     */
    public default PropertyBag getParamPromptingInfo(IPromptingRequestInfo promptReqInfo)
        throws ReportSDKException
    {
        ReportSDKException.throwReportSDKException(ReportSDKServerError._failed, "Not supported by this report source");
        return null;
    }
    /**
     * Takes the outcome of a prompting round back together with the request that produced it; the
     * outcome is typed as Object, so its shape is set by the implementation.
     */
    public default PropertyBag  resolveParamPromptingResult(IPromptingRequestInfo promptRequest, Object result)
        throws ReportSDKException
    {
        ReportSDKException.throwReportSDKException(ReportSDKServerError._failed, "Not supported by this report source");
        return null;
    }

    default ExportOptionsList getAvailableExportFormats() throws ReportSDKExceptionBase
    {
        ReportSDKException.throwReportSDKException(ReportSDKServerError._failed, "Not supported by this report source");
        return null;
    }

    default PropertyBag getParamPromptingInfo(
                IReportStateInfo reportStateInfo,
                Fields paramFields,
                PropertyBag promptingSettings) throws ReportSDKException
    {
        ReportSDKException.throwReportSDKException(ReportSDKServerError._failed, "Not supported by this report source");
        return null;
    }

    public Locale getProductLocale();

    public Locale getPreferredViewingLocale();

    public default IReportDocument getReportDocument(IRequestContextBase context, String appFactoryVersion) throws ReportSDKException
    {
        ReportSDKException.throwReportSDKException(ReportSDKServerError._failed, "Not supported by this report source");
        return null;
    }

    public default boolean getIsRPTR() throws ReportSDKExceptionBase
    {
        ReportSDKException.throwReportSDKException(ReportSDKServerError._failed, "Not supported by this report source");
        return false;
    }

    /**
     * These flag pairs have no default bodies, so every implementation must store and return the
     * settings itself.
     */
    public boolean isGetAllParameters();

    public void    setIsGetAllParameters(boolean getAllParameters);

    public boolean forbidSingleSignOn();

    public void    setForbidSingleSignOn(boolean forbidSingleSignOn);

    /**
     * Unlike the other defaults this throws the unchecked UnsupportedOperationException, so a
     * caller that only catches ReportSDKException will not catch it.
     */
    public default ReportEngineType getReportEngineType()
    {
        throw new UnsupportedOperationException("Not supported by this report source");
    }

    public default IDatabase getDatabase(IRequestContextBase reqContext, String dbKey) throws ReportSDKException
    {
        ReportSDKException.throwReportSDKException(ReportSDKServerError._failed, "Not supported by this report source");
        return null;
    }

    /**
     * fieldsMask is passed through as a plain int; the interface puts no range on it.
     */
    public default PropertyBag getFields(IRequestContextBase reqContext,
                                 String dbKey,
                                 int fieldsMask)
        throws ReportSDKException
    {
        ReportSDKException.throwReportSDKException(ReportSDKServerError._failed, "Not supported by this report source");
        return null;
    }

    default IStrings getSubReportNames() throws ReportSDKException
    {
        ReportSDKException.throwReportSDKException(ReportSDKServerError._failed, "Not supported by this report source");
        return null;
    }

    /**
     * To send out general request to server
     * @param context : request context
     * @param requestId : request identifier
     * @param request : request object
     */
    public default ResultInfo sendRequest(IRequestContextBase context, RequestID requestId, IXMLSerializable request) throws ReportSDKException
    {
        ReportSDKException.throwReportSDKException(ReportSDKServerError._failed, "Not supported by this report source");
        return null;
    }

    /**
     * This method returns nothing, so the check can signal refusal only by throwing.
     */
    public default void checkPrintRight() throws ReportSDKExceptionBase
    {
        ReportSDKException.throwReportSDKException(ReportSDKServerError._failed, "Not supported by this report source");
    }
}
