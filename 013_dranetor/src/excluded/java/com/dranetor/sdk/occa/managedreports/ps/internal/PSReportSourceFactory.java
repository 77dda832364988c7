/*
 * Creates report sources that are all bound to one server name and one security session. The
 * generic createReportSource checks the argument's runtime type and calls one of three
 * openReportSource overloads. Each overload builds a CacheReportSource that carries the stored
 * server name and session, sets the requested locale on it and links it back to this factory. An
 * info object is reduced to its numeric ID, so only IDs and URI strings ever reach
 * CacheReportSource. SDK failures are turned into ReportSDKException only at the
 * createReportSource boundary.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKServerException;
import com.dranetor.sdk.logging.internal.CETraceManager;
import com.dranetor.sdk.logging.internal.ITracer;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.managedreports.IReportSourceFactory;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportSourceFactory2;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.Locale;

class PSReportSourceFactory implements IReportSourceFactory, IReportSourceFactory2
{
    /** The shared logger for the PSReportSourceFactory class. */
    private static final ITracer logger;
    
    private ISecuritySession session;
    private String apsName;
    private String userUri;
    private String serverName;
    
    /**
     * The APS name and user URI are read from the session once, here; a null session fails at the
     * getAPSName call with a NullPointerException.
     */
    PSReportSourceFactory(String svr, ISecuritySession session) throws SDKException
    {
        if (logger.isDebugEnabled()) logger.debug("enter: PSReportSourceFactory()");
        if (logger.isInfoEnabled()) logger.info("svr=" + svr + ",session=" + session);
        
        this.session = session;
        // In the shown code these two copies are read only by toString.
        this.apsName = session.getAPSName();
        this.userUri = session.getUserURI();
        this.serverName = svr;
        if (logger.isDebugEnabled()) logger.debug("exit: PSReportSourceFactory()");
    }
    
    /**
     * @see com.dranetor.sdk.occa.managedreports.IReportSourceFactory#createReportSource(java.lang.Object, Locale)
     */
    public Object createReportSource(Object obj, Locale parameterLocale) throws ReportSDKException
    {
        try
        {
            // The checks run in order and the first match wins. Any Number subtype is truncated by
            // intValue, so a Double 12.9 opens report 12. Any other type, including null, yields
            // null without an error.
            if (obj instanceof IInfoObject)
            {
                return openReportSource((IInfoObject)obj, parameterLocale);
            }
            else if (obj instanceof Number)
            {
                return openReportSource(((Number)obj).intValue(), parameterLocale);
            }
            else if (obj instanceof String)
            {
                return openReportSource((String)obj, parameterLocale);
            }
            else
            {
                return null;
            }
        }
        catch (SDKException ex)
        {
            // A server exception is reported with its error code mapped through ResponseErrors.
            // Any other SDK exception reaches the fixed code below. Both messages are localized
            // with the same parameter locale.
            if (ex instanceof SDKServerException)
            {
                SDKServerException serverEx = (SDKServerException)ex;
                ReportSDKException.throwReportSDKException(ResponseErrors.mapErrorCode(serverEx.getErrorCode()), ex.getMessage(parameterLocale));
            }
            ReportSDKException.throwReportSDKException(-2147215357, ex.getMessage(parameterLocale));
            // This line is reached only if throwReportSDKException returns normally; the method
            // still needs a return value to compile.
            return null;
        }
    }

    /*
     * @see com.dranetor.sdk.occa.report.reportsource.IReportSourceFactory2#openReportSource(int, java.util.Locale)
     */
    public IReportSource openReportSource(int reportId, Locale parameterLocale) throws SDKException
    {
        // The source keeps a reference back to this factory. The locale, which may be null, is
        // passed through unchanged.
        CacheReportSource reportSource = new CacheReportSource(reportId, serverName, session);
        reportSource.setLocale(parameterLocale);
        reportSource.setReportSourceFactory(this);
        return reportSource;
    }

    /*
     * @see com.dranetor.sdk.occa.report.reportsource.IReportSourceFactory2#openReportSource(com.dranetor.sdk.occa.infostore.IInfoObject,
     *      java.util.Locale)
     */
    public IReportSource openReportSource(IInfoObject reportObject, Locale parameterLocale) throws SDKException
    {
        // Opening by info object gives the same kind of source as opening by that object's ID.
        return openReportSource(reportObject.getID(), parameterLocale);
    }

    /*
     * @see com.dranetor.sdk.occa.report.reportsource.IReportSourceFactory2#openReportSource(java.lang.String,
     *      java.util.Locale)
     */
    public IReportSource openReportSource(String reportUri, Locale parameterLocale) throws SDKException
    {
        // The string is passed on as a report URI; its format is not checked here.
        CacheReportSource reportSource = new CacheReportSource(reportUri, serverName, session);
        reportSource.setLocale(parameterLocale);
        reportSource.setReportSourceFactory(this);
        return reportSource;
    }

    static
    {
        logger = CETraceManager.getLogger("com.dranetor.sdk.occa.managedreports.ps.internal.PSReportSourceFactory");
    }
    
    public String toString()
    {
        // The output embeds the session's own toString as well as the cached APS name, user URI
        // and server.
        return "(PSReportSourceFactory:session=" + session + ",aps=" + apsName + ",uri=" + userUri + ",server=" + serverName + ")";
    }
}
