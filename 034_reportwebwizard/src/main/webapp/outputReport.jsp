<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true"
    import="com.dranetor.report.web.viewer.CrystalReportViewer,com.dranetor.sdk.occa.report.samples.reportwebwizard.*" %><%--
  The report web wizard: the preview of the report being made (the window that the wizard's preview opens), in the
  web viewer.
--%><%
ReportWebWizardCommon wizard = (ReportWebWizardCommon) session.getAttribute("m_WizardCommon");
if (wizard == null || wizard.getClientDoc() == null)
{
    response.sendRedirect("logonForm.jsp");
    return;
}
CrystalReportViewer viewer = new CrystalReportViewer();
viewer.setReportSource(wizard.getClientDoc().getReportSource());
viewer.setOwnPage(true);
viewer.processHttpRequest(request, response, application, null);
%>
