<%@ include file="/WEB-INF/wizard.jspf" %><%--
  The report web wizard: the chart of the report.
--%><%!
IActionPage createPage(ReportWebWizardCommon wizard) throws Exception
{
    return new ChooseChartPage(wizard);
}

void outputScripts(IActionPage page, JspWriter out) throws Exception
{
    page.outputPageClientJavascript();
}
%><%
ReportWebWizardCommon wizard = wizardOf(pageContext);
if (wizard != null)
    runPage(pageContext, wizard, "chooseCharting.jsp", "m_ChartPage", true);
%>
