package com.dranetor.data.javaserver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.stubs.datasources.DataServerHost;
import com.dranetor.stubs.datasources.DataSourcesStandIn;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The data server started by its main, called over CORBA as the engine calls it, logs on to a
 * data source through each driver, lists its tables and fields and reads its rows.
 */
class JavaServerImplTest
{
    @TempDir
    static Path dir;

    static Server sources;

    static String base;

    static ORB orb;

    static DataServerHost host;

    static final String ORDERS_XML = new File("data/orders.xml").getAbsolutePath();

    @BeforeAll
    static void start() throws Exception
    {
        sources = DataSourcesStandIn.start(0, new File("data"));
        base = "http://127.0.0.1:" + ((ServerConnector) sources.getConnectors()[0]).getLocalPort();
        // the 0 that ends the IOR file's name turns off the parent process check
        Path ior = dir.resolve("javaserver-0.ior");
        Thread server = new Thread(() -> {
            try
            {
                JavaServerImpl.main(new String[] { ior.toString(), "3600000" });
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        });
        server.setDaemon(true);
        server.start();
        for (int i = 0; i < 300 && !Files.exists(ior); i++)
            Thread.sleep(100);
        orb = DataServerHost.initORB();
        host = new DataServerHost(orb, ior.toString(), new PrintStream(OutputStream.nullOutputStream()));
    }

    @AfterAll
    static void stop() throws Exception
    {
        orb.shutdown(false);
        sources.stop();
    }

    @Test
    void readsTheRowsOfAnODataEntitySet()
    {
        List<String> rows = host.run("crdb_odata.dll", Arrays.asList("url=" + base + "/odata"), null, "Products", Collections.emptyList());

        assertEquals(Arrays.asList("1 | Fountain pen | 24.5 | true", "2 | Ink bottle | 6.9 | true", "3 | Notebook | 4.25 | false",
            "4 | Desk lamp | 39.0 | true"), rows);
    }

    @Test
    void readsTheRowsOfALocalXmlFileTypedByItsSchema()
    {
        List<String> rows = host.run("crdb_xml.dll", Arrays.asList("XmlUrl=" + ORDERS_XML), null, null, Collections.emptyList());

        assertEquals(Arrays.asList("A-1001 | Ann | 49.0 | 2024-3-1", "A-1002 | Bob | 42.5 | 2024-3-4", "A-1003 | Ann | 34.5 | 2024-3-9"), rows);
    }

    @Test
    void readsTheRowsAWebServiceReturnsForTheQueryParameters()
    {
        List<String> rows = host.run("crdb_xml.dll", Arrays.asList("XMLDataSourceType=FromWebService", "WebServiceUrl=" + base + "/soap?wsdl",
            "Service=DataSources", "Port=DataSourcesSoap", "Method=GetOrders"), null, null, Arrays.asList("parameters.GetOrders.Customer=Ann"));

        assertEquals(Arrays.asList("A-1001 | Ann | 1 | 2", "A-1003 | Ann | 2 | 5"), rows);
    }

    @Test
    void readsTheRowsOfADatabaseTableByItsMetadata() throws Exception
    {
        String url = "jdbc:h2:mem:shop;DB_CLOSE_DELAY=-1";
        try (Connection connection = DriverManager.getConnection(url, "sa", ""); Statement statement = connection.createStatement())
        {
            statement.execute("CREATE TABLE ITEMS(ID INT PRIMARY KEY, NAME VARCHAR(20), PRICE DECIMAL(8,2), ADDED DATE)");
            statement.execute("INSERT INTO ITEMS VALUES (1, 'Pen', 2.50, DATE '2024-05-06'), (2, 'Ink', 7, NULL), (3, 'Pad', 1.25, DATE '2024-06-01')");
        }

        List<String> rows = host.run("crdb_jdbc.dll", Arrays.asList("Connection URL=" + url, "UserID=sa", "Password="), "SHOP.PUBLIC", null, Collections.emptyList());

        assertEquals(Arrays.asList("1 | Pen | 2.5 | 2024-5-6", "2 | Ink | 7.0 | (null)", "3 | Pad | 1.25 | 2024-6-1"), rows);
    }

    @Test
    void aLogonIsRefusedWithoutAKnownDriverOrAReadableSource()
    {
        assertThrows(BAD_PARAM.class, () -> host.run("crdb_none.dll", Arrays.asList("XmlUrl=" + ORDERS_XML), null, null, Collections.emptyList()));

        IllegalStateException e = assertThrows(IllegalStateException.class,
            () -> host.run("crdb_xml.dll", Arrays.asList("XmlUrl=" + ORDERS_XML + ".missing"), null, null, Collections.emptyList()));
        assertTrue(e.getMessage().startsWith("DbLogonServer failed (3): The XML document could not be opened."), e.getMessage());
    }
}
