/*
 * Checks XmlConnectionInfo as a source of tables from an XML document. The document can come from
 * a local file, from bytes, over HTTP with basic credentials, or as the reply of a SOAP call
 * described by a WSDL. A connection derives one TableInfo per element path, named like
 * "Orders/Order". It types their fields from a schema given as bytes, referenced by the document,
 * written inside it, or embedded as the s:Schema of a rowset document. The rows helper streams a
 * table's rows through XmlRowSetParser so that tests compare plain strings, and a schema outlives
 * the close of one of two connections to the same file.
 */
package com.dranetor.data.xml;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import OCA.OCAdbdll.DbValueType;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XmlConnectionInfoTest
{
    /**
     * JUnit gives each test a fresh directory and removes it afterwards, so file names can repeat
     * across tests.
     */
    @TempDir
    Path dir;

    /**
     * Returns the path of the written file, which getConnectionFromXml takes as its source
     * together with "FromLocal".
     */
    private String write(String name, String text) throws Exception
    {
        Path file = dir.resolve(name);
        Files.writeString(file, text);
        return file.toString();
    }

    // Reads every row of the tables under the connection's root into "table: field=value ..."
    // lines, with the rows element path ending at the given table.
    static List rows(XmlConnectionInfo connection, String rowTable) throws Exception
    {
        // Uses the first root only; the tests read documents that have one root element.
        String root = connection.getRootNames()[0];
        TableInfo[] tables = connection.getTableListByRoot(root);
        TableInfo rowTableInfo = null;
        // Registers every table path and every path with a field name appended as subtree keys the
        // parser accepts. For Orders/Order with fields Id and Customer these are Orders,
        // OrdersOrder, OrdersOrderId and OrdersOrderCustomer.
        Hashtable keys = new Hashtable();
        for (int i = 0; i < tables.length; i++)
        {
            StringBuffer key = new StringBuffer();
            // the parser names elements without their prefixes
            for (int j = 0; j < tables[i].getPath().length; j++)
            {
                key.append(tables[i].getPath()[j].getLocalPart());
                // The key grows without a separator, so every prefix of the path is registered on
                // the way down.
                keys.put(key.toString(), Boolean.TRUE);
            }
            FieldInfo[] fields = tables[i].getFields();
            for (int j = 0; j < fields.length; j++)
                keys.put(key.toString() + fields[j].getName(), Boolean.TRUE);
            // rowTable must match the name of one of the tables, or rowTableInfo stays null for
            // the loop below.
            if (tables[i].getName().equals(rowTable))
                rowTableInfo = tables[i];
        }
        List elementPath = new ArrayList();
        // Fresh QNames of namespace and local part drop any prefix, giving the element path the
        // parser reads rows under.
        for (int j = 0; j < rowTableInfo.getPath().length; j++)
            elementPath.add(new QName(rowTableInfo.getPath()[j].getNamespaceURI(), rowTableInfo.getPath()[j].getLocalPart()));
        // The parser gets all tables, not only the row table, and the root name as its list of
        // roots.
        XmlRowSetParser parser = new XmlRowSetParser(connection.getXmlReader(), new ArrayList(Arrays.asList(tables)),
                elementPath, Arrays.asList(new String[] { root }));
        parser.setValidSubtreeKeys(keys);
        List lines = new ArrayList();
        // Rows arrive as lists of RowSet, each tied to a TableInfo, until isNoMoreData turns true.
        while (!parser.isNoMoreData())
        {
            List rowSets = parser.getRowSets();
            for (int i = 0; i < rowSets.size(); i++)
            {
                RowSet rowSet = (RowSet) rowSets.get(i);
                // Row sets of the other tables, such as the root table, are skipped.
                if (!rowSet.getTableInfo().getName().equals(rowTable))
                    continue;
                for (int j = 0; j < rowSet.size(); j++)
                {
                    StringBuffer line = new StringBuffer();
                    FieldInfo[] fields = rowSet.get(j).getFields();
                    for (int k = 0; k < fields.length; k++)
                        line.append(k == 0 ? "" : " ").append(fields[k].getName()).append('=').append(fields[k].getValue());
                    lines.add(line.toString());
                }
            }
        }
        return lines;
    }

    @Test
    void readsTheRowsOfALocalFile() throws Exception
    {
        // Each Order becomes one row, with the attribute Id and the text of Customer and Amount as
        // its fields.
        String xml = write("orders.xml", "<Orders>"
                + "<Order Id='1'><Customer>Ann</Customer><Amount>12.5</Amount></Order>"
                + "<Order Id='2'><Customer>Bob</Customer><Amount>3</Amount></Order></Orders>");
        XmlConnectionInfo connection = new XmlConnectionInfo(5000);
        connection.getConnectionFromXml(xml, null, null, "FromLocal");

        assertArrayEquals(new String[] { "Orders" }, connection.getRootNames());
        assertEquals(Arrays.asList(new String[] { "Id=1 Customer=Ann Amount=12.5", "Id=2 Customer=Bob Amount=3" }),
                rows(connection, "Orders/Order"));
        connection.close();
    }

    @Test
    void typesTheFieldsByTheSchemaTheDocumentReferences() throws Exception
    {
        // The schema is written first, beside the document, which names it by the relative name
        // orders.xsd through xsi:noNamespaceSchemaLocation.
        write("orders.xsd", "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
                + "<xs:element name='Orders'><xs:complexType><xs:sequence>"
                + "<xs:element name='Order' maxOccurs='unbounded'><xs:complexType><xs:sequence>"
                + "<xs:element name='Amount' type='xs:decimal'/></xs:sequence>"
                + "<xs:attribute name='Id' type='xs:int'/></xs:complexType></xs:element>"
                + "</xs:sequence></xs:complexType></xs:element></xs:schema>");
        String xml = write("typed.xml", "<Orders xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'"
                + " xsi:noNamespaceSchemaLocation='orders.xsd'><Order Id='7'><Amount>1.25</Amount></Order></Orders>");
        XmlConnectionInfo connection = new XmlConnectionInfo(5000);
        connection.getConnectionFromXml(xml, null, null, "FromLocal");

        TableInfo order = connection.getTableInfo("Orders/Order");
        // xs:int maps to a signed 32-bit integer and xs:decimal to a number.
        assertEquals(DbValueType._int32sValue, order.getField(new QName("Id")).getDataType());
        assertEquals(DbValueType._numberValue, order.getField(new QName("Amount")).getDataType());
        assertEquals(Arrays.asList(new String[] { "Id=7 Amount=1.25" }), rows(connection, "Orders/Order"));
        connection.close();
    }

    @Test
    void typesTheFieldsByTheSchemaBytesGivenWithTheDocument() throws Exception
    {
        byte[] schema = ("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'><xs:element name='Stock'><xs:complexType>"
                + "<xs:sequence><xs:element name='Item' maxOccurs='unbounded'><xs:complexType>"
                + "<xs:attribute name='Qty' type='xs:int'/></xs:complexType></xs:element></xs:sequence>"
                + "</xs:complexType></xs:element></xs:schema>").getBytes(StandardCharsets.UTF_8);
        XmlConnectionInfo connection = new XmlConnectionInfo(5000);
        // The schema bytes travel beside the document bytes, so Qty gets its type without any
        // schema location.
        connection.getConnectionFromStream("<Stock><Item Qty='4'/></Stock>".getBytes(StandardCharsets.UTF_8), schema, "FromLocal");

        assertEquals(DbValueType._int32sValue, connection.getTableInfo("Stock/Item").getField(new QName("Qty")).getDataType());
        connection.close();
    }

    @Test
    void takesTheSchemaWrittenInsideTheDocument() throws Exception
    {
        // The xs:schema element sits inside the root before the data, and the rows are still read
        // from the Item elements under Export.
        String xml = write("inline.xml", "<Export>"
                + "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
                + "<xs:element name='Item'><xs:complexType>"
                + "<xs:attribute name='Code' type='xs:string'/></xs:complexType></xs:element></xs:schema>"
                + "<Item Code='a'/><Item Code='b'/></Export>");
        XmlConnectionInfo connection = new XmlConnectionInfo(5000);
        connection.getConnectionFromXml(xml, null, null, "FromLocal");

        assertEquals(Arrays.asList(new String[] { "Code=a", "Code=b" }), rows(connection, "Export/Item"));
        connection.close();
    }

    @Test
    void readsTheRowsOfAnAdoDocument() throws Exception
    {
        // The document describes its rows in an s:Schema element, whose ElementType lists each row
        // attribute with its data type; the rows are z:row elements inside rs:data.
        String xml = write("ado.xml", "<xml xmlns:s='uuid:BDC6E3F0-6DA3-11d1-A2A3-00AA00C14882'"
                + " xmlns:dt='uuid:C2F41010-65B3-11d1-A29F-00AA00C14882'"
                + " xmlns:rs='urn:schemas-microsoft-com:rowset' xmlns:z='#RowsetSchema'>"
                + "<s:Schema id='RowsetSchema'><s:ElementType name='row' content='eltOnly'>"
                + "<s:AttributeType name='ID'><s:datatype dt:type='int'/></s:AttributeType>"
                + "<s:AttributeType name='Name'><s:datatype dt:type='string'/></s:AttributeType>"
                + "</s:ElementType></s:Schema>"
                + "<rs:data><z:row ID='1' Name='Ann'/><z:row ID='2' Name='Bob'/></rs:data></xml>");
        XmlConnectionInfo connection = new XmlConnectionInfo(5000);
        connection.getConnectionFromXml(xml, null, null, "FromLocal");

        // Table names keep the prefixes written in the document, unlike the prefix-free keys that
        // rows builds.
        TableInfo row = connection.getTableInfo("xml/rs:data/z:row");
        assertEquals(DbValueType._int32sValue, row.getField(new QName("ID")).getDataType());
        assertEquals(Arrays.asList(new String[] { "ID=1 Name=Ann", "ID=2 Name=Bob" }),
                rows(connection, "xml/rs:data/z:row"));
        connection.close();
    }

    @Test
    void sharesASchemaUntilItsLastConnectionCloses() throws Exception
    {
        // Both connections open the same file and so use one schema.
        String xml = write("shared.xml", "<List><Entry><Name>x</Name></Entry></List>");
        XmlConnectionInfo first = new XmlConnectionInfo(5000);
        first.getConnectionFromXml(xml, null, null, "FromLocal");
        XmlConnectionInfo second = new XmlConnectionInfo(5000);
        second.getConnectionFromXml(xml, null, null, "FromLocal");

        // Closing the first connection leaves the second usable with its two tables; after the
        // last close the table list is gone, and getTableList gives null.
        first.close();
        assertEquals(2, second.getTableCount());
        second.close();
        assertNull(second.getTableList());
    }

    @Test
    void reportsADocumentThatCannotBeRead() throws Exception
    {
        XmlConnectionInfo connection = new XmlConnectionInfo(5000);

        // Only the part of the message before the first colon is checked, and it must be
        // OpenStreamFailed.
        WsdlException e = assertThrows(WsdlException.class,
                () -> connection.getConnectionFromXml(dir.resolve("missing.xml").toString(), null, null, "FromLocal"));
        assertEquals("OpenStreamFailed", e.getMessage().split(":")[0]);
    }

    /**
     * Shared with WsdlParserTest, which builds its parsers from the same WSDL.
     */
    static final String NS = "urn:orders";

    // A WSDL of one document/literal method GetOrders(Customer, Max?) returning Orders, served at
    // address.
    static String wsdl(String address)
    {
        // Child elements are qualified in NS and the binding is document/literal, so a call sends
        // GetOrders with its values as child elements; only the address differs between uses.
        return "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
                + " xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:tns='" + NS + "' targetNamespace='" + NS + "'>"
                + "<types><xs:schema targetNamespace='" + NS + "' elementFormDefault='qualified'>"
                + "<xs:element name='GetOrders'><xs:complexType><xs:sequence>"
                + "<xs:element name='Customer' type='xs:string'/>"
                + "<xs:element name='Max' type='xs:int' minOccurs='0'/>"
                + "</xs:sequence></xs:complexType></xs:element>"
                + "<xs:element name='Orders'><xs:complexType><xs:sequence>"
                + "<xs:element name='Order' maxOccurs='unbounded'><xs:complexType><xs:sequence>"
                + "<xs:element name='Number' type='xs:string'/></xs:sequence></xs:complexType></xs:element>"
                + "</xs:sequence></xs:complexType></xs:element>"
                + "</xs:schema></types>"
                + "<message name='GetOrdersIn'><part name='parameters' element='tns:GetOrders'/></message>"
                + "<message name='GetOrdersOut'><part name='parameters' element='tns:Orders'/></message>"
                + "<portType name='OrdersPort'><operation name='GetOrders'>"
                + "<input message='tns:GetOrdersIn'/><output message='tns:GetOrdersOut'/></operation></portType>"
                + "<binding name='OrdersBinding' type='tns:OrdersPort'>"
                + "<soap:binding style='document' transport='http://schemas.xmlsoap.org/soap/http'/>"
                + "<operation name='GetOrders'><soap:operation soapAction='urn:GetOrders'/>"
                + "<input><soap:body use='literal'/></input><output><soap:body use='literal'/></output></operation>"
                + "</binding>"
                + "<service name='OrdersService'><port name='OrdersSoap' binding='tns:OrdersBinding'>"
                + "<soap:address location='" + address + "'/></port></service></definitions>";
    }

    @Test
    void readsTheRowsAWebServiceReturns() throws Exception
    {
        // Collects each SOAP request body so the test can count the calls and look at the value
        // sent.
        List requests = new ArrayList();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/orders", exchange -> {
            requests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The reply wraps Orders, in the service namespace, inside a SOAP envelope body, and
            // the rows are read from there.
            byte[] reply = ("<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'><soapenv:Body>"
                    + "<Orders xmlns='" + NS + "'><Order><Number>A-1</Number></Order><Order><Number>A-2</Number></Order>"
                    + "</Orders></soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try
        {
            // The WSDL points at the port the server got when it bound port 0.
            String wsdl = write("orders.wsdl", wsdl("http://127.0.0.1:" + server.getAddress().getPort() + "/orders"));
            XmlConnectionInfo connection = new XmlConnectionInfo(5000);
            connection.getConnectionFromWsdl(wsdl, null, null, "FromLocal");
            assertArrayEquals(new String[] { "Orders" }, connection.getRootNames());

            // The value is given as "path=value", with Customer named by the dotted path
            // WsdlParser reports; the optional Max is left out.
            connection.setWebServiceParameter("OrdersService", "OrdersSoap", "GetOrders",
                    Arrays.asList(new String[] { "parameters.GetOrders.Customer=Ann" }));
            connection.setQualifier(new QName(NS, "Orders"));

            assertEquals(Arrays.asList(new String[] { "Number=A-1", "Number=A-2" }), rows(connection, "Orders/Order"));
            // Reading every row took a single request to the service.
            assertEquals(1, requests.size());
            assertTrue(((String) requests.get(0)).contains("<Customer>Ann</Customer>"), (String) requests.get(0));
            connection.close();
        }
        finally
        {
            server.stop(0);
        }
    }

    @Test
    void readsADocumentAndItsSchemaOverHttpWithTheUsersCredentials() throws Exception
    {
        // The server accepts only this Basic header, the Base64 of the user name and password
        // joined by a colon, and answers 401 to anything else.
        String expected = "Basic " + java.util.Base64.getEncoder().encodeToString("ann:secret".getBytes(StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Any path ending in .xsd gets the schema, and any other path gets the document. The
            // relative stock.xsd therefore resolves to /data/stock.xsd on this server. The Qty
            // type check passes only if the schema request also carries the credentials.
            String body = path.endsWith(".xsd")
                    ? "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'><xs:element name='Stock'><xs:complexType>"
                      + "<xs:sequence><xs:element name='Item' maxOccurs='unbounded'><xs:complexType>"
                      + "<xs:attribute name='Qty' type='xs:int'/></xs:complexType></xs:element></xs:sequence>"
                      + "</xs:complexType></xs:element></xs:schema>"
                    : "<Stock xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xsi:noNamespaceSchemaLocation='stock.xsd'>"
                      + "<Item Qty='4'/></Stock>";
            boolean allowed = expected.equals(exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] reply = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer that no body follows the 401.
            exchange.sendResponseHeaders(allowed ? 200 : 401, allowed ? reply.length : -1);
            if (allowed)
                exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try
        {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/data/stock.xml";
            XmlConnectionInfo connection = new XmlConnectionInfo(5000);
            connection.getConnectionFromXml(url, "ann", "secret", "FromHttp");

            assertEquals(DbValueType._int32sValue,
                    connection.getTableInfo("Stock/Item").getField(new QName("Qty")).getDataType());
            assertEquals(Arrays.asList(new String[] { "Qty=4" }), rows(connection, "Stock/Item"));
            connection.close();

            XmlConnectionInfo refused = new XmlConnectionInfo(5000);
            // With a wrong password the server answers 401, and the connection surfaces this as
            // WsdlException.
            assertThrows(WsdlException.class, () -> refused.getConnectionFromXml(url, "ann", "wrong", "FromHttp"));
        }
        finally
        {
            server.stop(0);
        }
    }
}
