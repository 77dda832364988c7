<%@ include file="/WEB-INF/wizard.jspf" %><%--
  The report web wizard: the fields the report groups by.
--%><%!
IActionPage createPage(ReportWebWizardCommon wizard) throws Exception
{
    return new ChooseGroupPage(wizard);
}

void outputScripts(IActionPage page, JspWriter out) throws Exception
{
    page.outputPageClientJavascript();
}
%><%
ReportWebWizardCommon wizard = wizardOf(pageContext);
if (wizard != null)
    runPage(pageContext, wizard, "chooseGroups.jsp", "m_GroupPage", true);
%>
