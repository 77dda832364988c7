<%@ page contentType="text/html; charset=UTF-8"
    import="com.dranetor.sdk.exception.SDKException,com.dranetor.sdk.framework.CrystalEnterprise" %><%--
  The logon page of the tags' page: logs on to the central server and keeps the session as "enterpriseSession",
  the attribute that the checkLogon tag of tags.jsp looks for.
--%><%
String error = null;
if ("POST".equals(request.getMethod()))
{
    try
    {
        session.setAttribute("enterpriseSession", CrystalEnterprise.getSessionMgr().logon(request.getParameter("usr"),
            request.getParameter("pwd"), request.getParameter("cms"), request.getParameter("auth")));
        response.sendRedirect("tags.jsp");
        return;
    }
    catch (SDKException e)
    {
        error = e.getMessage();
    }
}
%><html>
<head><title>Log on</title></head>
<body>
<h3>Log on to the central server</h3>
<form method="post" action="tagsLogon.jsp">
<table>
<tr><td>User name</td><td><input type="text" name="usr"></td></tr>
<tr><td>Password</td><td><input type="password" name="pwd"></td></tr>
<tr><td>Server</td><td><input type="text" name="cms" value="127.0.0.1:6400"></td></tr>
<tr><td>Authentication</td><td><input type="text" name="auth" value="secEnterprise"></td></tr>
<tr><td></td><td><input type="submit" value="Log on"></td></tr>
</table>
</form>
<% if (error != null) { %><p class="error"><%= org.apache.struts.util.ResponseUtils.filter(error) %></p><% } %>
</body>
</html>
