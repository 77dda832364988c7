<%@ include file="/WEB-INF/wizard.jspf" %><%--
  The report web wizard: the summaries of the groups.
--%><%!
IActionPage createPage(ReportWebWizardCommon wizard) throws Exception
{
    return new ChooseSummaryPage(wizard);
}

void outputScripts(IActionPage page, JspWriter out) throws Exception
{
    ChooseSummaryPage summaryPage = (ChooseSummaryPage) page;
    summaryPage.outputSummaryJavascriptHeader();
    summaryPage.generateSummaryJavaScript();
    summaryPage.generateInitializeSummaries();
    summaryPage.outputPageClientJavascript();
}
%><%
ReportWebWizardCommon wizard = wizardOf(pageContext);
if (wizard != null)
    runPage(pageContext, wizard, "chooseSummaries.jsp", "m_SummaryPage", false);
%>
