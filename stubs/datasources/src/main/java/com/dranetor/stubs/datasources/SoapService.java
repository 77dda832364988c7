// Stand-in of a SOAP 1.1 web service for the XML driver's web-service path: its WSDL (GET ?wsdl)
// describes one document/literal operation Get<Table> a data file, whose optional input elements,
// one a column, select the rows whose column has the value given (an empty element gives none);
// the answer is <Table> holding a <Row> each.
package com.dranetor.stubs.datasources;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * doGet answers only the query wsdl, building the description from the tables: each table's Get
 * element and its Row element declare the same optional columns. doPost parses the envelope with
 * namespaces and takes the first element child of Body as the call. It matches the call to a table
 * by its local name Get plus the table name. A row is kept when every input child with a non-empty
 * value equals the trimmed cell of the column it names. Each kept row's non-empty cells are
 * written out. An unparsable envelope or an unknown operation gets a Client fault with status 500.
 */
public class SoapService extends HttpServlet
{
    static final String NS = "urn:datasources";

    private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    private final List<DataSourcesStandIn.Table> tables;

    SoapService(List<DataSourcesStandIn.Table> tables)
    {
        this.tables = tables;
    }

    private static String xsdType(String type)
    {
        switch (type)
        {
        case "Int32":
            return "xs:int";
        case "Double":
            return "xs:double";
        case "Boolean":
            return "xs:boolean";
        default:
            return "xs:string";
        }
    }

    private static String escape(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private String wsdl(String address)
    {
        StringBuilder types = new StringBuilder();
        StringBuilder messages = new StringBuilder();
        StringBuilder operations = new StringBuilder();
        StringBuilder bindings = new StringBuilder();
        for (DataSourcesStandIn.Table table : tables)
        {
            StringBuilder columns = new StringBuilder();
            for (int i = 0; i < table.columns.length; i++)
                columns.append("<xs:element name='").append(table.columns[i]).append("' type='").append(xsdType(table.types[i])).append("' minOccurs='0'/>");
            // the input elements, which select rows, and the columns of a row are declared alike
            types.append("<xs:element name='Get").append(table.name).append("'><xs:complexType><xs:sequence>").append(columns)
                .append("</xs:sequence></xs:complexType></xs:element>")
                .append("<xs:element name='").append(table.name).append("'><xs:complexType><xs:sequence>")
                .append("<xs:element name='Row' minOccurs='0' maxOccurs='unbounded'><xs:complexType><xs:sequence>").append(columns)
                .append("</xs:sequence></xs:complexType></xs:element></xs:sequence></xs:complexType></xs:element>");
            messages.append("<message name='Get").append(table.name).append("In'><part name='parameters' element='tns:Get").append(table.name).append("'/></message>")
                .append("<message name='Get").append(table.name).append("Out'><part name='parameters' element='tns:").append(table.name).append("'/></message>");
            operations.append("<operation name='Get").append(table.name).append("'><input message='tns:Get").append(table.name)
                .append("In'/><output message='tns:Get").append(table.name).append("Out'/></operation>");
            bindings.append("<operation name='Get").append(table.name).append("'><soap:operation soapAction='urn:Get").append(table.name)
                .append("'/><input><soap:body use='literal'/></input><output><soap:body use='literal'/></output></operation>");
        }
        return "<?xml version='1.0' encoding='UTF-8'?>"
            + "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
            + " xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:tns='" + NS + "' targetNamespace='" + NS + "'>"
            + "<types><xs:schema targetNamespace='" + NS + "' elementFormDefault='qualified'>" + types + "</xs:schema></types>"
            + messages + "<portType name='DataSourcesPort'>" + operations + "</portType>"
            + "<binding name='DataSourcesBinding' type='tns:DataSourcesPort'>"
            + "<soap:binding style='document' transport='http://schemas.xmlsoap.org/soap/http'/>" + bindings + "</binding>"
            + "<service name='DataSources'><port name='DataSourcesSoap' binding='tns:DataSourcesBinding'>"
            + "<soap:address location='" + escape(address) + "'/></port></service></definitions>";
    }

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        if (request.getQueryString() == null || !request.getQueryString().equalsIgnoreCase("wsdl"))
        {
            response.sendError(404);
            return;
        }
        response.setContentType("text/xml; charset=utf-8");
        response.getOutputStream().write(wsdl(request.getRequestURL().toString()).getBytes(StandardCharsets.UTF_8));
    }

    private static Element firstChild(Node node)
    {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
            if (child instanceof Element)
                return (Element) child;
        return null;
    }

    private void fault(HttpServletResponse response, String text) throws IOException
    {
        response.setStatus(500);
        response.setContentType("text/xml; charset=utf-8");
        response.getOutputStream().write(("<soapenv:Envelope xmlns:soapenv='" + SOAP_ENV + "'><soapenv:Body><soapenv:Fault>"
            + "<faultcode>soapenv:Client</faultcode><faultstring>" + escape(text) + "</faultstring>"
            + "</soapenv:Fault></soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8));
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
        Element call;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document envelope = factory.newDocumentBuilder().parse(request.getInputStream());
            // A SOAP 1.1 service must fault on a header entry marked mustUnderstand that it does
            // not process; this stub never reads soap:Header.
            call = firstChild(envelope.getElementsByTagNameNS(SOAP_ENV, "Body").item(0));
        }
        catch (Exception e)
        {
            fault(response, "The request is no SOAP envelope: " + e.getMessage());
            return;
        }
        DataSourcesStandIn.Table table = null;
        // Dispatch looks only at the local name; the SOAPAction header that the WSDL declares and
        // the call element's namespace are never checked here.
        for (DataSourcesStandIn.Table candidate : tables)
            if (call != null && call.getLocalName().equals("Get" + candidate.name))
                table = candidate;
        if (table == null)
        {
            fault(response, "No operation " + (call == null ? "" : call.getLocalName()));
            return;
        }
        StringBuilder rows = new StringBuilder();
        for (String[] row : table.rows)
        {
            boolean selected = true;
            for (Element filter = firstChild(call); filter != null; filter = (Element) nextElement(filter))
            {
                // an empty input element gives no value, and selects nothing out
                int column = table.column(filter.getLocalName());
                String value = filter.getTextContent().trim();
                selected &= value.length() == 0 || (column >= 0 && column < row.length && row[column].trim().equals(value));
            }
            if (!selected)
                continue;
            rows.append("<Row>");
            for (int i = 0; i < table.columns.length && i < row.length; i++)
                if (row[i].trim().length() > 0)
                    rows.append('<').append(table.columns[i]).append('>').append(escape(row[i].trim())).append("</").append(table.columns[i]).append('>');
            rows.append("</Row>");
        }
        response.setContentType("text/xml; charset=utf-8");
        PrintWriter out = new PrintWriter(new java.io.OutputStreamWriter(response.getOutputStream(), StandardCharsets.UTF_8));
        out.print("<soapenv:Envelope xmlns:soapenv='" + SOAP_ENV + "'><soapenv:Body><" + table.name + " xmlns='" + NS + "'>"
            + rows + "</" + table.name + "></soapenv:Body></soapenv:Envelope>");
        out.flush();
    }

    private static Node nextElement(Node node)
    {
        for (Node next = node.getNextSibling(); next != null; next = next.getNextSibling())
            if (next instanceof Element)
                return next;
        return null;
    }
}
