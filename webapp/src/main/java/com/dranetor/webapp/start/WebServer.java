package com.dranetor.webapp.start;

import java.io.File;

import org.eclipse.jetty.ee8.webapp.WebAppContext;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

/**
 * The start of the web application: a served servlet container (Jetty, javax.servlet) on 127.0.0.1 that runs the
 * pages, tags, wizard and viewer files gathered in web.dir, at the context root (the viewer writes its resource
 * path, /crystalreportviewers10/, from the root). Settings: web.port (8080), web.dir (the gathered folder) and
 * ras.config (the folder of clientSDKOptions.xml that names the report application server; the web application's
 * WEB-INF by default).
 */
public class WebServer
{
    private final Server server = new Server();
    private final ServerConnector connector = new ServerConnector(server);

    public WebServer(int port, String webDir)
    {
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        server.addConnector(connector);
        if (System.getProperty("ras.config") == null)
            System.setProperty("ras.config", new File(webDir, "WEB-INF").getAbsolutePath());
        WebAppContext context = new WebAppContext();
        context.setContextPath("/");
        context.setWar(webDir);
        context.setParentLoaderPriority(true);
        // the tag library descriptors of the SDK's classes (META-INF/*.tld) and of the JSP engine
        context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/sdk[^/]*\\.jar$|.*/sdk/target/classes/?$|.*/[^/]*jsp[^/]*\\.jar$");
        server.setHandler(context);
    }

    public void start() throws Exception
    {
        server.start();
    }

    public int getPort()
    {
        return connector.getLocalPort();
    }

    public void stop() throws Exception
    {
        server.stop();
    }

    public static void main(String[] args) throws Exception
    {
        WebServer web = new WebServer(Integer.getInteger("web.port", 8080), System.getProperty("web.dir", "webapp/target/webapp"));
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try
            {
                web.stop();
            }
            catch (Exception e)
            {
                // stopping anyway
            }
        }));
        web.start();
        System.out.println("Web application listening on http://127.0.0.1:" + web.getPort() + "/");
        web.server.join();
    }
}
