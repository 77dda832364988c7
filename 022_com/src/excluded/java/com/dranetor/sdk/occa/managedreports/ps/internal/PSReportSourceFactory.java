package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKServerException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.infostore.internal.InternalInfoStoreFactory;
import com.dranetor.sdk.occa.managedreports.IReportSourceFactory;
import com.dranetor.sdk.occa.report.application.ReportEngineType;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.reportsource.IInstanceReportSourceFactory;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportSourceFactory2;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.report.IReport;

import java.util.Locale;

/**
 * PSReportSourceFactory - This class is responsible for opening reportsources with page
 * servers. It implements both IReportSourceFactory and
 * IInstanceReportSourceFactory in a single class.
 * 
 * 
 */
class PSReportSourceFactory
    implements IReportSourceFactory, IReportSourceFactory2, IInstanceReportSourceFactory
{

    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.managedreports.ps.internal.PSReportSourceFactory");
    private static final String PREFIX_CECUID = "cecuid:///";

    private ISecuritySession m_session;
    private String m_server;
    private String m_aps;
    private String m_uri;

    /**
     * PSReportSourceFactory constructor - data used normally throughout the session is
     * stored here.
     * 
     * @param svr
     *        - the server name
     * @param session
     *        - information about our session
     */
    PSReportSourceFactory(String svr, ISecuritySession session) throws SDKException
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("enter: PSReportSourceFactory()");
        }
        if (LOG.isInfoEnabled())
        {
            LOG.info("svr=" + svr + ",session=" + session);
        }

        // The APS name and user URI are read from the session once, here, and reused for every
        // later info store query.
        m_session = session;
        m_aps = session.getAPSName();
        m_uri = session.getUserURI();
        m_server = svr;
        
        if (LOG.isDebugEnabled())
        {
           LOG.debug("exit: PSReportSourceFactory()");
        }
    }

    /**
     * IReportSourceFactory method createReportSource, opens a reportsource. See
     * IReportSourceFactory.createReportSource().
     */
    public Object createReportSource(Object obj, Locale productLocale)
        throws ReportSDKException
    {
        // Delegates with a null document locale.
        return this.createReportSource(obj, productLocale, null);
    }

    /**
     * IReportSourceFactory method openReportSource(int,...) is
     * to open an report source via the object ID.
     */
    public IReportSource openReportSource( int objID, Locale productLocale) throws SDKException
    {
        return openReportSource(objID, productLocale, null);
    }

    /**
     * IReportSourceFactory method openReportSource(IInfoObject,...)
     * returns a report source given an Info Object.
     */
    public IReportSource openReportSource(IInfoObject object, Locale productLocale)
        throws SDKException
    {
        // Only the object's ID is passed on, so the report is queried from the info store again
        // rather than taken from the given object.
        return this.openReportSource(object.getID(), productLocale, null);
    }
    
    /**
     * IReportSourceFactory method openReportSource(String,...) is
     * to open an report source via a string ID.
     */
    public IReportSource openReportSource( String strID, Locale productLocale) throws SDKException
    {
        return openReportSource(strID, productLocale, null);
    }

    public String toString()
    {
        return "(PSReportSourceFactory:session=" + m_session + ",aps=" + m_aps + ",uri="
            + m_uri + ",server=" + m_server + ")";
    }

    /**
     * Returns the engine type for the report specified by infoObj.
     * If the report cannot be found, defaults to 1.
     * 
     * @param infoObj the report object or its id.
     * 
     * @return the report engine type.
     * 
     * @throws SDKException
     */
    int  getReportEngineType( Object infoObj) throws SDKException
    {
        // An IReport is used directly; any other value is treated as an ID, CUID or name and
        // looked up with a query.
        IReport report = null;
        if( infoObj instanceof IReport)
        {
           report = (IReport)infoObj;
        }
        else
        {
           report = getReportObjectFromInfoObjectID(infoObj);
        }
        if( report != null)
        {
           return report.getReportEngineType();
        }
        else
        {
           return 1;        
        }
    }
    
    
    
    
    /**
    * Collects the ReportTitle from the Info Object.
    */
    private String getReportTitle(Object infoObj, Locale locale) throws SDKException
    {
        IReport report = null;
        if( infoObj instanceof IReport)
        {
           report = (IReport)infoObj;
        }
        else
        {
           report = getReportObjectFromInfoObjectID(infoObj);
        }
        if( report != null)
        {
           return report.getTitle(locale);
        }
        // A report that is not found gives an empty title, not null.
        return "";
    }
    
    

    /**
    * Checks the isRPTR flag of the report.
    * @param infoObj   the report object or its id
    * 
    * @return   the report's isRPTR flag, or false if the report is not found.
    */
   boolean getIsRPTR(Object infoObj) throws SDKException
   {
       IReport report = null;
       if( infoObj instanceof IReport)
       {
          report = (IReport)infoObj;
       }
       else
       {
          report = getReportObjectFromInfoObjectID(infoObj);
       }
       if( report != null)
       {
           return report.isRPTR();
       }
       else
       {
          return false;
       }
   }
    
   /**
    * Collects the IsViewingUseLOV is enabled from the Info Object.
    */
   private boolean getIsViewingUseLOVShareSettings(Object infoObj) throws SDKException
   {
       IReport report = null;
       if( infoObj instanceof IReport)
       {
          report = (IReport)infoObj;
       }
       else
       {
          report = getReportObjectFromInfoObjectID(infoObj);
       }
       if( report != null)
       {
          return report.isViewingUseLOVCustomSharingSettings();
       }
       else
       {
          return false;
       }
   }

    /**
     * Extracts the report object from the given info object id.
     * 
     * @param reportID
     * 
     * @return Report
     * 
     * @throws SDKException
     */
    private IReport getReportObjectFromInfoObjectID(Object reportID) throws SDKException
    {
        // Every call opens the info store and runs a query, so callers that already hold the
        // IReport should pass it to the helpers above instead of the ID.
        InternalInfoStoreFactory iStoreFactory = InternalInfoStoreFactory.getFactory();
        IInternalInfoStore infoStore = null;
        infoStore = (IInternalInfoStore)iStoreFactory.makeOCCA(m_aps, m_session);

        StringBuffer queryBuf = new StringBuffer();

        queryBuf.append("SELECT STATIC FROM CI_INFOOBJECTS WHERE ");

        Object identifier = reportID;

        // A string is read in this order: a leading CUID prefix means a CUID, text that parses as
        // an int means SI_ID, and anything else means SI_NAME. For example "42" gives SI_ID='42'
        // and "Sales" gives SI_NAME='Sales'.
        if (reportID instanceof String)
        {
            try
            {
                String sReportId = (String)reportID;

                // Only a prefix at position 0 counts; a string with the prefix elsewhere is tried
                // as an ID and then as a name.
                if (sReportId.indexOf(PSReportSourceFactory.PREFIX_CECUID) == 0)
                {
                    // CUID was passed
                    identifier = sReportId.substring(PREFIX_CECUID.length());
                    queryBuf.append("SI_CUID='");
                }
                else
                {
                    // this will throw an exception if the passed string is not
                    // an ID
                    Integer.parseInt(sReportId);
                    // The parsed value is thrown away and only serves as the check; the original
                    // text goes into the query. Text outside int range, such as "99999999999", or
                    // with spaces, such as " 42", fails the parse and is searched as a name.
                    queryBuf.append("SI_ID='");
                }
            }
            catch (NumberFormatException e)
            {
                queryBuf.append("SI_NAME='");
            }
        }
        else
        {
            // Non-string IDs are taken to be numbers; the assert is only checked when assertions
            // are enabled.
            assert reportID instanceof Number;
            queryBuf.append("SI_ID='");
        }

        if (identifier instanceof String)
        {
            // Only string values can hold a quote, so only they are escaped; numbers are appended
            // as they are.
            queryBuf.append(quoteLiteral((String)identifier));
        }
        else
        {
            queryBuf.append(identifier);
        }
        queryBuf.append("'");

        IInfoObjects infoObjects = infoStore.query(queryBuf.toString());

        // If several objects match, only the first one returned is used. A match that is not an
        // IReport is logged and gives null, the same as no match.
        if (infoObjects != null && infoObjects.size() != 0)
        {
            IInfoObject infoObject = (IInfoObject)infoObjects.get(0);

            if (infoObject instanceof IReport)
            {
                return (IReport)infoObject;
            }
            else if (LOG.isInfoEnabled())
            {
                LOG.info("Query did not return an IReport: " + queryBuf);
            }
        }
        else if (LOG.isInfoEnabled())
        {
            LOG.info("Query did not return any objects: " + queryBuf);
        }

        return null;
    }

    /**
     * Doubles single quotes so the value stays inside a quoted query literal.
     */
    private static String quoteLiteral(String value)
    {
        // For example, O'Brien becomes O''Brien, which keeps the closing quote added by the caller
        // in place.
        return value.replace("'", "''");
    }

    /**
     * Dispatches on the runtime type of obj. Any type not handled below returns null.
     * SDKExceptions are rethrown as ReportSDKExceptions.
     */
    public Object createReportSource(Object obj, Locale productLocale, Locale docLocale)
            throws ReportSDKException
    {
        try
        {
            if (obj == null)
            {
                return this.openReportSource((String)obj, productLocale, docLocale);
            }
            if (obj instanceof IInfoObject)
            {
                IInfoObject infoObject = (IInfoObject) obj;
                return this.openReportSource(infoObject.getID(), productLocale, docLocale);
            }
            if (obj instanceof Number)
            {
                // intValue narrows the number, so a long outside int range wraps; for example
                // 4294967297L opens ID 1.
                return this.openReportSource(((Number) obj).intValue(), productLocale,
                        docLocale);
            }
            if ( obj instanceof String)
            {
               return this.openReportSource((String) obj, productLocale, docLocale);
            }
        }
        catch (SDKException e)
        {
            // Server errors keep their server code, translated by PageServerError; all other SDK
            // errors get one fixed code.
            if (e instanceof SDKServerException)
            {
                SDKServerException se = (SDKServerException) e;
                ReportSDKException.throwReportSDKException("CRSDK00000836",
                    PageServerError.GetReportSDKExceptionCode(se.getErrorCode()), e
                        .getMessage(productLocale));
            }

            ReportSDKException.throwReportSDKException("CRSDK00000837", 0x80041803, e
                .getMessage(productLocale));
        }

        return (null);
    }

    /**
     * No info store query is made here, so engine type, RPTR flag, title and LOV setting are not
     * set on this source.
     */
    public IReportSource createReportSourceForTransientInstance(String transientInstanceId)
            throws ReportSDKException
    {
        CacheReportSource rptSrc = CacheReportSource.newReportSourceForTransientInstance(
            transientInstanceId, m_session);
        rptSrc.setReportSourceFactory(this);

        return rptSrc;
    }

    public IReportSource openReportSource(int objID, Locale productLocale, Locale docLocale) 
            throws SDKException
    {
        // Query for the report object to collect some info
        IReport report = getReportObjectFromInfoObjectID(objID);
        
        // The fetched IReport is passed to the helpers below so they reuse it rather than querying
        // once per property.
        CacheReportSource rptSrc = new CacheReportSource(objID, m_server, m_session,
                docLocale);
        rptSrc.setProductLocale(productLocale);
        rptSrc.setReportSourceFactory(this);

        // Set the report engine type.
        rptSrc.setReportEngineType(ReportEngineType.from_int(this.getReportEngineType(report)));

        // Set the isRPTR flag
        rptSrc.setIsRPTR(this.getIsRPTR(report));
        
        // Also set the report title
        rptSrc.setReportTitle(this.getReportTitle(report, productLocale));

        // Also check if viewing use lov is enabled.
        rptSrc.setConsiderSeparateLOVRequester(getIsViewingUseLOVShareSettings(report));        
        
        return rptSrc;
    }
    
    public IReportSource openReportSource(String strID, Locale productLocale, Locale docLocale) 
            throws SDKException
    {
    	// Query for the report object to collect some info
    	IReport report = getReportObjectFromInfoObjectID(strID);
    	
        // The raw string, including any CUID prefix, goes to the report source; only the lookup
        // above strips the prefix.
        CacheReportSource rptSrc = new CacheReportSource(strID, m_server, m_session,
                docLocale);
        rptSrc.setProductLocale(productLocale);
        rptSrc.setReportSourceFactory(this);

        // Set the report engine type.
        rptSrc.setReportEngineType(ReportEngineType.from_int(this.getReportEngineType(report)));

        // Set the isRPTR flag
        rptSrc.setIsRPTR(this.getIsRPTR(report));
        
        // Also set the report title
        rptSrc.setReportTitle(this.getReportTitle(report, productLocale));

        // Also check if viewing use lov is enabled.
        rptSrc.setConsiderSeparateLOVRequester(getIsViewingUseLOVShareSettings(report));
        
        return rptSrc;
    }


    public IReportSource openReportSource(IInfoObject argObj, Locale productLocale, Locale docLocale) 
            throws SDKException
    {
        return this.openReportSource(argObj.getID(), productLocale, docLocale);
    }

}
