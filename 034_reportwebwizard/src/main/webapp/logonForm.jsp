<%@ include file="/WEB-INF/wizard.jspf" %><%--
  The report web wizard: the logon to the central server (logonForm.jsp?isModifying=false to make a new report, true to change one).
--%><%!
IActionPage createPage(ReportWebWizardCommon wizard) throws Exception
{
    return new LogonPage(wizard);
}

void outputScripts(IActionPage page, JspWriter out) throws Exception
{
    page.outputPageClientJavascript();
}
%><%
ReportWebWizardCommon wizard = (ReportWebWizardCommon) session.getAttribute(WIZARD);
if (wizard == null)
{
    wizard = new ReportWebWizardCommon(null, pageContext);
    session.setAttribute(WIZARD, wizard);
    // the end of the HTTP session (SessionCleanupListener) does what the wizard's Cancel does
    final ReportWebWizardCommon ended = wizard;
    session.setAttribute("m_WizardEnd", new com.dranetor.sdk.occamgr.internal.IDisposable()
    {
        boolean disposed;
        public void dispose(boolean distributable) { ended.clear(); disposed = true; }
        public boolean isDisposed() { return disposed; }
        public int getOrder() { return 0; }
    });
}
runPage(pageContext, wizard, "logonForm.jsp", null, false);
%>
