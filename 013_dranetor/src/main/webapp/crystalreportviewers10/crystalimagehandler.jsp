<%@ page trimDirectiveWhitespaces="true" import="java.io.File,java.nio.file.Files" %><%--
  The web viewer's image handler: crystalimagehandler.jsp?dynamicimage=<file> sends an image that the viewer rendered
  into its image folder (the crystal_image_dir setting, else the temporary folder, as the viewer reads it).
--%><%
String dir = application.getInitParameter("crystal_image_dir");
if (dir == null)
    dir = (String) application.getAttribute("crystal_image_dir");
if (dir == null)
    dir = System.getProperty("java.io.tmpdir");
String name = request.getParameter("dynamicimage");
File image = name == null ? null : new File(dir, new File(name).getName());
if (image == null || !image.isFile())
{
    response.sendError(HttpServletResponse.SC_NOT_FOUND);
    return;
}
String type = application.getMimeType(image.getName());
response.setContentType(type != null ? type : "image/png");
response.setContentLength((int) image.length());
Files.copy(image.toPath(), response.getOutputStream());
%>
