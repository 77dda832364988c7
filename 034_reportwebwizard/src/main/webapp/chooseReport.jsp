<%@ include file="/WEB-INF/wizard.jspf" %><%--
  The report web wizard: the report to start from (a new report copies its tables) or to change.
--%><%!
IActionPage createPage(ReportWebWizardCommon wizard) throws Exception
{
    return new ChooseReportPage(wizard);
}

void outputScripts(IActionPage page, JspWriter out) throws Exception
{
    page.outputPageClientJavascript();
}
%><%
ReportWebWizardCommon wizard = wizardOf(pageContext);
if (wizard != null)
    runPage(pageContext, wizard, "chooseReport.jsp", "m_ReportPage", false);
%>
