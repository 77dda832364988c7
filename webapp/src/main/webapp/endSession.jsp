<%@ page contentType="text/html; charset=UTF-8" %><%--
  Ends the HTTP session; the session cleanup listener of web.xml then frees its SDK objects. --%><%
session.invalidate();
response.sendRedirect("index.jsp");
%>
