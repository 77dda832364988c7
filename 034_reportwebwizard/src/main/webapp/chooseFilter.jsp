<%@ include file="/WEB-INF/wizard.jspf" %><%--
  The report web wizard: the record filters.
--%><%!
IActionPage createPage(ReportWebWizardCommon wizard) throws Exception
{
    return new ChooseFilterPage(wizard);
}

void outputScripts(IActionPage page, JspWriter out) throws Exception
{
    ChooseFilterPage filterPage = (ChooseFilterPage) page;
    out.println("<SCRIPT LANGUAGE=JavaScript>");
    filterPage.generateCreateStateMaintainString();
    filterPage.generateRemoveAllFromSelectAndInitialize();
    out.println("</SCRIPT>");
    filterPage.outputPageClientJavascript();
}
%><%
ReportWebWizardCommon wizard = wizardOf(pageContext);
if (wizard != null)
    runPage(pageContext, wizard, "chooseFilter.jsp", "m_FilterPage", false);
%>
