<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true"
    import="com.dranetor.report.web.viewer.CrystalReportViewer,
            com.dranetor.sdk.occa.report.application.reportsourcefactory.RasReportSourceFactory" %><%--
  The web viewer page of the page viewer: viewer.jsp?report=<name> (the sample sales-by-customer.rpt when none is given) opens the report through the report application server
  (named by clientSDKOptions.xml in ras.config) and keeps its report source in the session; the viewer posts its
  toolbar, group tree, prompts and export back to this page.
--%><%
Object source = session.getAttribute("viewer.source");
String report = request.getParameter("report");
if (source == null || report != null)
{
    source = new RasReportSourceFactory().createReportSource(report != null ? report : "ras://reports/sales-by-customer.rpt", request.getLocale());
    session.setAttribute("viewer.source", source);
}
CrystalReportViewer viewer = new CrystalReportViewer();
viewer.setReportSource(source);
viewer.setOwnPage(true);
viewer.setEnableParameterPrompt(true);
viewer.processHttpRequest(request, response, application, null);
%>
