<%@ include file="/WEB-INF/wizard.jspf" %><%--
  The report web wizard: the style of the report (or a template, chooseTemplate.jsp).
--%><%!
IActionPage createPage(ReportWebWizardCommon wizard) throws Exception
{
    return new ChooseStylePage(wizard);
}

void outputScripts(IActionPage page, JspWriter out) throws Exception
{
    page.outputPageClientJavascript();
}
%><%
ReportWebWizardCommon wizard = wizardOf(pageContext);
if (wizard != null)
    runPage(pageContext, wizard, "chooseStyle.jsp", "m_StylePage", true);
%>
