<%@ include file="/WEB-INF/wizard.jspf" %><%--
  The report web wizard: the order of the groups and records.
--%><%!
IActionPage createPage(ReportWebWizardCommon wizard) throws Exception
{
    return new ChooseSortPage(wizard);
}

void outputScripts(IActionPage page, JspWriter out) throws Exception
{
    ChooseSortPage sortPage = (ChooseSortPage) page;
    sortPage.outputSortJavaScriptHeader();
    sortPage.generateCreateStateMaintainString();
    sortPage.generateDisplayOptions();
    sortPage.generateAddCorrectSummaries();
    sortPage.generateRemoveIncorrectSummaries();
    sortPage.generateRemoveAllFromSelectAndInitialize();
    sortPage.outputPageClientJavascript();
}
%><%
ReportWebWizardCommon wizard = wizardOf(pageContext);
if (wizard != null)
    runPage(pageContext, wizard, "chooseSorting.jsp", "m_SortPage", false);
%>
