/*
 * Turns a report reference into a CacheReportSource tied to one page server name and one security
 * session. createReportSource accepts an info object, a number or a string and hands each to the
 * matching openReportSource overload. It converts SDK failures into ReportSDKException. Every
 * source opened here gets the caller's locale and a link back to this factory. The session's APS
 * name and user URI are copied at construction and appear only in toString.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKServerException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.managedreports.IReportSourceFactory;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportSourceFactory2;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.util.Locale;

class PSReportSourceFactory implements IReportSourceFactory, IReportSourceFactory2
{
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.managedreports.ps.internal.PSReportSourceFactory");
    private String m_serverName;
    private ISecuritySession m_session;
    private String m_apsName;
    private String m_userUri;

    /**
     * The session must be non-null, because its APS name and user URI are read right away.
     */
    PSReportSourceFactory(String svr, ISecuritySession session) throws SDKException {
        if (PSReportSourceFactory.LOG.isDebugEnabled()) {
            PSReportSourceFactory.LOG.debug("enter: PSReportSourceFactory()");
        }
        if (PSReportSourceFactory.LOG.isInfoEnabled()) {
            PSReportSourceFactory.LOG.info("svr=" + svr + ",session=" + session);
        }
        this.m_session = session;
        this.m_apsName = session.getAPSName();
        this.m_userUri = session.getUserURI();
        this.m_serverName = svr;
        if (PSReportSourceFactory.LOG.isDebugEnabled()) {
            PSReportSourceFactory.LOG.debug("exit: PSReportSourceFactory()");
        }
    }
    
    @Override
	public Object createReportSource(Object source, Locale locale) throws ReportSDKException {
        try {
            if (source instanceof IInfoObject) {
                return this.openReportSource((IInfoObject)source, locale);
            }
            if (source instanceof Number) {
                // Any Number is narrowed with intValue, so a Long of 12 opens object 12.
                return this.openReportSource(((Number)source).intValue(), locale);
            }
            if (source instanceof String) {
                return this.openReportSource((String)source, locale);
            }
            // Types other than these three give null rather than an error.
            return null;
        }
        catch (SDKException ae) {
            // A server exception keeps its own error code, translated through ServerErrorCodes;
            // every other SDK failure gets one fixed code.
            if (ae instanceof SDKServerException) {
                ReportSDKException.throwReportSDKException(ServerErrorCodes.mapErrorCode(((SDKServerException)ae).getErrorCode()), ae.getMessage(locale));
            }
            ReportSDKException.throwReportSDKException(-2147215357, ae.getMessage(locale));
            // The compiler needs a return after the helper call, because it treats that call as an
            // ordinary method.
            return null;
        }
    }
    
    /**
     * The document locale is not used: a page server source opens the report in the locale given.
     */
    @Override
	public Object createReportSource(Object source, Locale locale, Locale docLocale) throws ReportSDKException {
        return this.createReportSource(source, locale);
    }
    
    public IReportSource openReportSource(int objID, Locale locale) throws SDKException {
        final CacheReportSource crs = new CacheReportSource(objID, this.m_serverName, this.m_session);
        crs.setLocale(locale);
        crs.setReportSourceFactory(this);
        return crs;
    }
    
    public IReportSource openReportSource(IInfoObject report, Locale locale) throws SDKException {
        // An info object is opened by its numeric id, so the result matches the int overload.
        return this.openReportSource(report.getID(), locale);
    }
    
    /**
     * Same steps as the id overload, but the source is built from a report file name.
     */
    public IReportSource openReportSource(String reportFileName, Locale locale) throws SDKException {
        final CacheReportSource crs = new CacheReportSource(reportFileName, this.m_serverName, this.m_session);
        crs.setLocale(locale);
        crs.setReportSourceFactory(this);
        return crs;
    }
    
    @Override
	public String toString() {
        return "(PSReportSourceFactory:session=" + this.m_session + ",aps=" + this.m_apsName + ",uri=" + this.m_userUri + ",server=" + this.m_serverName + ")";
    }
}
