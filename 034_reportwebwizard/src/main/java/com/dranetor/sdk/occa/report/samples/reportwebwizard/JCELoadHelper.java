/*
 * Opens or creates report documents through an enterprise session. getDocumentFromJCE logs on with
 * the wizard's stored parameters when no session exists yet. It then uses the session's report
 * factory and info store either to open the object whose ID is given or to start a new document.
 * The session and the document's report application session are stored back in m_WizardCommon for
 * later pages. outputAuthenticationOptions writes a select list of the installed authentication
 * types for a logon form.
 */
package com.dranetor.sdk.occa.report.samples.reportwebwizard;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.ISessionMgr;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.managedreports.IReportAppFactory;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.Locale;

import javax.servlet.jsp.JspWriter;

class JCELoadHelper extends WizardBasePage {
    
    JCELoadHelper(ReportWebWizardCommon wizardCommon) {
        m_WizardCommon = wizardCommon;
    }
    
    ReportClientDocument getDocumentFromJCE(String strReport, Locale locale)  throws InstantiationException,   IllegalAccessException, SDKException, ReportSDKException, ClassNotFoundException {
        IEnterpriseSession userSession = m_WizardCommon.getEnterpriseSession();
        // Only the first call logs on; later calls reuse the session kept in m_WizardCommon.
        if (userSession == null) {
            logonToAPS();
            userSession = m_WizardCommon.getEnterpriseSession();
        }
        
        IReportAppFactory rasService = (IReportAppFactory)userSession.getService("","RASReportFactory");
        IInfoStore infoStore = ((IInfoStore)(userSession.getService("","InfoStore")));
        
        ReportClientDocument clientDoc = null;
        
        // A null or empty report ID creates a blank document instead of querying the info store.
        if ( (strReport != null) && (strReport != "") && (strReport.length() != 0) ) {
            // strReport is used as an object ID inside a quoted literal, with each single quote
            // doubled; only the first object returned is opened.
            IInfoObjects infoObjs = infoStore.query( new StringBuffer().append("Select SI_ID, SI_NAME From CI_INFOOBJECTS Where SI_ID = '").append(strReport.replace("'", "''")).append("'").toString() );
            IInfoObject infoObj = (IInfoObject) infoObjs.get(0);
            clientDoc = rasService.openDocument(infoObj,0,locale);
        }
        else {
            clientDoc = rasService.newDocument(locale);
        }
        
        // Stored so other pages can reach the report application session of the document now in
        // use.
        if (clientDoc != null)
            m_WizardCommon.setReportAppSession(clientDoc.getReportAppSession());
        
        return clientDoc;
    }
    
    void logonToAPS() throws SDKException {
        ISessionMgr mgr = CrystalEnterprise.getSessionMgr();
        // The old session is cleared before logon, so if logon throws, the wizard holds no session
        // and the next getDocumentFromJCE call logs on again.
        m_WizardCommon.setEnterpriseSession(null);
        
        // Needs at least four values, in the order server name, user name, password and
        // authentication type.
        String[] sValues = m_WizardCommon.getLogonParameters();
        String sAPSName = sValues[0];
        String sUserName = sValues[1];
        String sPassword = sValues[2];
        String sAuthenticationType = sValues[3];
        
        m_WizardCommon.setEnterpriseSession( mgr.logon(sUserName,sPassword,sAPSName,sAuthenticationType) );
    }
    
    /** For displaying installed auth types on logon. */
    void outputAuthenticationOptions(String strCurrent) throws java.io.IOException, SDKException {
        JspWriter out = m_WizardCommon.getPageContext().getOut();
        
        ISessionMgr smgr = CrystalEnterprise.getSessionMgr();
        
        String[] asProgIDs = smgr.getInstalledAuthIDs();
        // Sorting lists the options in ID order; the entry whose ID equals strCurrent is marked
        // selected, and its visible text comes from nameFromProgID.
        java.util.Arrays.sort(asProgIDs);
        int nCount = asProgIDs.length;
        
        out.println("<select class='results' name='auth' style='width:155px'>");
        for (int x = 0; x < nCount; x++) {
            String sTypeName = asProgIDs[x];
            String sName = smgr.nameFromProgID(sTypeName);
            
            out.print( new StringBuffer().append("	<option value='").append(sTypeName).append("'").toString());
            if (strCurrent.equals(sTypeName)) {
                out.print(" selected ");
            }
            out.println( new StringBuffer().append(">").append(sName).append("</option>").toString() );
        }
        
        out.println("		</select>");
    }
}
