<%@ include file="/WEB-INF/wizard.jspf" %><%--
  The report web wizard: the template whose style the report takes (a window of the style page).
--%><%!
IActionPage createPage(ReportWebWizardCommon wizard) throws Exception
{
    return new ChooseTemplatePage(wizard);
}

void outputScripts(IActionPage page, JspWriter out) throws Exception
{
    page.outputPageClientJavascript();
}
%><%
ReportWebWizardCommon wizard = wizardOf(pageContext);
if (wizard != null)
    runPage(pageContext, wizard, "chooseTemplate.jsp", "m_TemplatePage", false);
%>
