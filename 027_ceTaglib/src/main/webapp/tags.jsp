<%@ page contentType="text/html; charset=UTF-8"
    import="java.util.Iterator,java.util.List,com.dranetor.sdk.ceTaglib.ObjectInfo,com.dranetor.sdk.ceTaglib.plugin.PluginConfigurationWrapper,
            com.dranetor.sdk.framework.IEnterpriseSession,com.dranetor.sdk.occa.infostore.IInfoObjects,com.dranetor.sdk.occa.infostore.IInfoStore" %><%@
    taglib uri="/ceTaglib" prefix="ce" %><%--
  The tags' page: a folder of the repository (tags.jsp?id=<folder id>, the root folder by default) through the
  ceTaglib tags. Without a logged-on session, checkLogon logs on with ?token= or forwards to tagsLogon.jsp.
--%><ce:checkLogon session="enterpriseSession" logonPage="/tagsLogon.jsp" token='<%= request.getParameter("token") %>'/><%
IEnterpriseSession es = (IEnterpriseSession) session.getAttribute("enterpriseSession");
IInfoStore infoStore = (IInfoStore) es.getService("InfoStore");
pageContext.setAttribute("infoStore", infoStore);
String id = request.getParameter("id") != null ? request.getParameter("id") : "0";
pageContext.setAttribute("folderId", id);
IInfoObjects found = infoStore.query("SELECT TOP 1 SI_ID, SI_NAME, SI_PROGID, SI_PARENTID, SI_PATH, SI_ALIAS_TARGETID FROM CI_INFOOBJECTS WHERE SI_ID="
    + ("0".equals(id) ? 23 : Integer.parseInt(id)));
if (found.size() > 0)
    pageContext.setAttribute("object", found.get(0));
%><html>
<head><title>Repository</title></head>
<body>
<p>Logged on as <%= org.apache.struts.util.ResponseUtils.filter(es.getUserInfo().getUserName()) %> |
  <a href="endSession.jsp">End the session</a></p>
<ce:getPath infostore="infoStore" paramId="folderId" var="pathNames" ids="pathIds"/>
<h3 id="path"><%
List names = (List) pageContext.getAttribute("pathNames");
List ids = (List) pageContext.getAttribute("pathIds");
for (int i = 0; i < names.size(); i++) { %>/ <a href="tags.jsp?id=<%= ids.get(i) %>"><%= org.apache.struts.util.ResponseUtils.filter(String.valueOf(names.get(i))) %></a> <% } %></h3>
<% if (pageContext.getAttribute("object") != null) { %>
<p id="object">Object <ce:property name="object" propID="SI_ID"/>: <ce:property name="object" propID="SI_NAME" filter="true"/>
  (<ce:property name="object" propID="SI_PROGID" filter="true"/>)
<ce:setUnderFavorites id="underFavorites" object="object" session="enterpriseSession" infostore="infoStore"/>
<%= "true".equals(request.getAttribute("underFavorites")) ? ", under My Favorites" : "" %></p>
<ce:usePluginConfiguration var="pluginConfig" infostore="infoStore" object="object"><%
PluginConfigurationWrapper wrapper = (PluginConfigurationWrapper) pageContext.getAttribute("pluginConfig"); %>
<p id="configuration">Plug-in configuration: <%= wrapper == null ? "none" : wrapper.getPluginConfig().getProgID() %></p></ce:usePluginConfiguration>
<% } %>
<ce:getChildren enterpriseSession="enterpriseSession" objId="folderId" parentId="parentId" children="children"/>
<% if (pageContext.getAttribute("parentId") != null) { %><p><a href="tags.jsp?id=<%= pageContext.getAttribute("parentId") %>">Up</a></p><% } %>
<ul id="children"><%
for (Iterator it = ((List) pageContext.getAttribute("children")).iterator(); it.hasNext();) {
    ObjectInfo child = (ObjectInfo) it.next(); %>
<li><a href="tags.jsp?id=<%= child.getID() %>"><%= org.apache.struts.util.ResponseUtils.filter(child.getName()) %></a></li><% } %>
</ul>
<ce:usePluginConfiguration var="configurations" infostore="infoStore"/>
<p id="configurations">Plug-in kinds of this application: <%
for (Iterator it = ((java.util.Collection) pageContext.getAttribute("configurations")).iterator(); it.hasNext();) { %>
<%= ((PluginConfigurationWrapper) it.next()).getPluginConfig().getProgID() %><% } %></p>
</body>
</html>
