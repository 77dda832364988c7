package com.dranetor.sdk.occa.report.samples.reportwebwizard;

import com.dranetor.report.web.viewer.ReportServerControl;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

public class DatabaseLogonPage extends WizardBasePage {
    
    
    public DatabaseLogonPage(ReportWebWizardCommon wizardCommon) {
        super();
        m_WizardCommon = wizardCommon;
    }
    
    public void generateLogonPage() throws java.io.IOException,
    ReportSDKExceptionBase {
        
        //Note that we try to determine if a logon is needed. We reuse the ReportServerControl
        //logon page. If this is the case, we go to this page if a logon is needed. If we don't generate a logon page, we still need to
        //communicate the connection information to the Java SDK.
        PageContext pageContext = m_WizardCommon.getPageContext();
        HttpSession session = pageContext.getSession();
        boolean bNeedLogon = true;
        if (session.getAttribute("needLogon") == "false") {
            bNeedLogon = false;
        }
        
        //Generate the logon page
        ReportServerControl ReportServerControl1 = new ReportServerControl();
        ReportClientDocument clientDoc = m_WizardCommon.getClientDoc();
        ReportServerControl1.setReportSource(clientDoc.getReportSource());
        ReportServerControl1.setEnableLogonPrompt(bNeedLogon);
        
        HttpServletRequest req = (HttpServletRequest)pageContext.getRequest();
        HttpServletResponse rep = (HttpServletResponse)pageContext.getResponse();
        
        //  set the content type before generating the logon HTML
        rep.setContentType("text/html; charset=UTF-8");
        
        String strHTML = ReportServerControl1.getHtmlContent(req,rep,pageContext.getServletContext());
        
        if (bNeedLogon == true) {
            
            pageContext.getOut().write(new StringBuffer().append("<html><body><title>").append(getString("Str_NewReportWizard")).append("</title>").toString());
            pageContext.getOut().write(strHTML);
            pageContext.getOut().write("</body></html>");
            
            session.setAttribute("needLogon", "false");
        } else {
            ConnectionInfos conns = ReportServerControl1.getDatabaseLogonInfos();
            clientDoc.getDatabaseController().setConnectionInfos(conns);
            
            
            session.setAttribute("needLogon", "true");
            
            if ( m_WizardCommon.getCurrentPage().equalsIgnoreCase("chooseReport.jsp") )
                rep.sendRedirect("chooseReport.jsp?dbLogon=true");
            else
                pageContext.getOut().println("<SCRIPT>if (window.opener) window.opener.location.reload();window.close();</SCRIPT>");
        }
    }
    
    
}
