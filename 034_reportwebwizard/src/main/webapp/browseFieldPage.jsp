<%@ page contentType="text/html; charset=UTF-8" import="com.dranetor.sdk.occa.report.samples.reportwebwizard.*" %><%--
  The report web wizard: the values of a field (browseFieldPage.jsp?sField=<table.field>), a window of the filter
  page; the picked values go back to the filter.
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
    BrowseFieldDataPage browsePage = new BrowseFieldDataPage(wizard);
    browsePage.outputPageHeader();
    browsePage.outputPageDetails();
    browsePage.outputPageFooter();
}
finally
{
    wizard.end();
}
%>
