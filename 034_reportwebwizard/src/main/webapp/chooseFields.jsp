<%@ include file="/WEB-INF/wizard.jspf" %><%--
  The report web wizard: the fields the report shows.
--%><%!
IActionPage createPage(ReportWebWizardCommon wizard) throws Exception
{
    return new ChooseFieldPage(wizard);
}

void outputScripts(IActionPage page, JspWriter out) throws Exception
{
    page.outputPageClientJavascript();
}
%><%
ReportWebWizardCommon wizard = wizardOf(pageContext);
if (wizard != null)
    runPage(pageContext, wizard, "chooseFields.jsp", "m_FieldPage", true);
%>
