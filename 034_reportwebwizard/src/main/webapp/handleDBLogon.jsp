<%@ page contentType="text/html; charset=UTF-8" import="com.dranetor.sdk.occa.report.samples.reportwebwizard.*" %><%--
  The report web wizard: the database logon that a report's tables ask for (the viewer's logon prompt); the
  logon goes back to the page that asked for it.
--%><%
ReportWebWizardCommon wizard = (ReportWebWizardCommon) session.getAttribute("m_WizardCommon");
if (wizard == null)
{
    response.sendRedirect("logonForm.jsp");
    return;
}
wizard.start();
try
{
    wizard.setPageContext(pageContext);
    new DatabaseLogonPage(wizard).generateLogonPage();
}
finally
{
    wizard.end();
}
%>
