<%@ page contentType="text/html; charset=UTF-8" %><%--
  The start page of the web application. --%>
<html>
<head><title>Report SDK web application</title></head>
<body>
<h3>Report viewers</h3>
<form action="viewer.jsp">Report <input type="text" name="report" size="40" value="ras://reports/sales.rpt">
  <input type="submit" value="Page viewer" formaction="viewer.jsp">
  <input type="submit" value="Interactive viewer" formaction="interactiveViewer.jsp">
  <input type="submit" value="Parts viewer" formaction="partsViewer.jsp">
  <input type="submit" value="Grid viewer" formaction="gridViewer.jsp"></form>
<h3><a href="tags.jsp">Repository through the tag library</a></h3>
<h3><a href="logonForm.jsp?isModifying=false">Report web wizard</a>: a new report (<a href="logonForm.jsp?isModifying=true">change one</a>)</h3>
<p><a href="endSession.jsp">End the session</a></p>
</body>
</html>
