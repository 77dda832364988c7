// Stand-in of the network data sources that the Java data server's drivers reach: an OData service
// (Olingo's server library) at /odata and a SOAP service at /soap (its WSDL at /soap?wsdl), both
// serving the tables of the data files (*.csv) of a data folder.
package com.dranetor.stubs.datasources;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jetty.ee8.servlet.ServletContextHandler;
import org.eclipse.jetty.ee8.servlet.ServletHolder;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

public class DataSourcesStandIn
{
    /**
     * One data file: its first line names the columns as name:type (Int32, Double, Boolean or
     * String), the first column is the key, and each further line is a row; lines starting with #
     * are comments.
     */
    public static class Table
    {
        public final String name;
        public final String[] columns;
        public final String[] types;
        public final List<String[]> rows = new ArrayList<String[]>();

        Table(File file) throws IOException
        {
            name = file.getName().substring(0, file.getName().length() - 4);
            List<String> lines = new ArrayList<String>();
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
                if (!line.startsWith("#") && line.trim().length() > 0)
                    lines.add(line);
            String[] header = lines.get(0).split(",");
            columns = new String[header.length];
            types = new String[header.length];
            for (int i = 0; i < header.length; i++)
            {
                columns[i] = header[i].split(":")[0].trim();
                types[i] = header[i].split(":")[1].trim();
            }
            for (String line : lines.subList(1, lines.size()))
                rows.add(line.split(",", -1));
        }

        public int column(String column)
        {
            return Arrays.asList(columns).indexOf(column);
        }
    }

    public static List<Table> readTables(File folder) throws IOException
    {
        List<Table> tables = new ArrayList<Table>();
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".csv"));
        if (files == null)
            throw new IOException("no data folder " + folder);
        Arrays.sort(files);
        for (File file : files)
            tables.add(new Table(file));
        return tables;
    }

    /**
     * Starts the services on 127.0.0.1 at the port (0 takes a free one) over the data folder.
     */
    public static Server start(int port, File dataFolder) throws Exception
    {
        List<Table> tables = readTables(dataFolder);
        Server server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        context.setContextPath("/");
        context.addServlet(new ServletHolder(new ODataService(tables)), "/odata/*");
        context.addServlet(new ServletHolder(new SoapService(tables)), "/soap");
        server.setHandler(context);
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception
    {
        int port = Integer.getInteger("datasources.port", 8090);
        File data = new File(System.getProperty("datasources.data", "data")).getAbsoluteFile();
        Server server = start(port, data);
        int bound = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        System.out.println("Data source stand-ins over " + data + ": OData at http://127.0.0.1:" + bound
            + "/odata, SOAP at http://127.0.0.1:" + bound + "/soap (WSDL: /soap?wsdl)");
        server.join();
    }
}
