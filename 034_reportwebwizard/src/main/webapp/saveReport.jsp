<%@ include file="/WEB-INF/wizard.jspf" %><%--
  The report web wizard: the folder and name the report is saved under.
--%><%!
IActionPage createPage(ReportWebWizardCommon wizard) throws Exception
{
    return new SaveReportPage(wizard);
}

void outputScripts(IActionPage page, JspWriter out) throws Exception
{
    page.outputPageClientJavascript();
    ((SaveReportPage) page).generateSaveAlert();
    out.println("</SCRIPT>");
}
%><%
ReportWebWizardCommon wizard = wizardOf(pageContext);
if (wizard != null)
    runPage(pageContext, wizard, "saveReport.jsp", "m_SavePage", false);
%>
