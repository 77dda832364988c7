/*
 * Tests SoapBinding.buildEnvelope, which turns parameter strings of the form
 * part.element.child=value into a document/literal SOAP request body checked against an XML
 * schema. portInfo reads a one-operation WSDL from a string with WSDL4J and picks its service,
 * port, operation and binding operation into a SoapPortInfo. schemas compiles the same schema with
 * XMLBeans, and bodyParts lists the input message parts. The tests check the request element and
 * its children, the endpoint and SOAP action taken from the WSDL, and that a request missing a
 * required element or required child is refused.
 */
package com.dranetor.data.xml.soap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.data.xml.SoapException;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

class SoapBindingTest
{
    private static final String NS = "urn:orders";
    /**
     * GetOrders requires Customer, while minOccurs 0 makes Max optional. Token is a required
     * top-level string, and Orders is the response. Because elementFormDefault is qualified, the
     * child elements are in the urn:orders namespace, which is why the tests look them up with NS.
     */
    private static final String SCHEMA = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='"
            + NS + "' elementFormDefault='qualified'>"
            + "<xs:element name='GetOrders'><xs:complexType><xs:sequence>"
            + "<xs:element name='Customer' type='xs:string'/>"
            + "<xs:element name='Max' type='xs:int' minOccurs='0'/>"
            + "</xs:sequence></xs:complexType></xs:element>"
            + "<xs:element name='Token' type='xs:string'/>"
            + "<xs:element name='Orders'><xs:complexType><xs:sequence>"
            + "<xs:element name='Order' type='xs:string' maxOccurs='unbounded'/>"
            + "</xs:sequence></xs:complexType></xs:element>"
            + "</xs:schema>";

    // One document/literal operation whose input is the given element.
    private static SoapPortInfo portInfo(String inputElement) throws Exception
    {
        // inputElement is spliced into the input part's element reference, so one WSDL serves
        // either GetOrders or Token as the request body. The soap:address and soapAction here are
        // what getEndpointAddress and getSoapAction return.
        String wsdl = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
                + " xmlns:tns='" + NS + "' targetNamespace='" + NS + "'>"
                + "<types>" + SCHEMA + "</types>"
                + "<message name='GetOrdersIn'><part name='parameters' element='tns:" + inputElement + "'/></message>"
                + "<message name='GetOrdersOut'><part name='parameters' element='tns:Orders'/></message>"
                + "<portType name='OrdersPort'><operation name='GetOrders'>"
                + "<input message='tns:GetOrdersIn'/><output message='tns:GetOrdersOut'/></operation></portType>"
                + "<binding name='OrdersBinding' type='tns:OrdersPort'>"
                + "<soap:binding style='document' transport='http://schemas.xmlsoap.org/soap/http'/>"
                + "<operation name='GetOrders'><soap:operation soapAction='urn:GetOrders'/>"
                + "<input><soap:body use='literal'/></input><output><soap:body use='literal'/></output></operation>"
                + "</binding>"
                + "<service name='OrdersService'><port name='OrdersSoap' binding='tns:OrdersBinding'>"
                + "<soap:address location='http://127.0.0.1:8080/orders'/></port></service></definitions>";
        WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
        // Turns off WSDL4J's progress output while reading.
        reader.setFeature("javax.wsdl.verbose", false);
        // A null context URI is enough because the schema and everything else is inline and
        // nothing is imported.
        Definition definition = reader.readWSDL(null, new InputSource(new StringReader(wsdl)));
        Service service = definition.getService(new QName(NS, "OrdersService"));
        Port port = service.getPort("OrdersSoap");
        // The operation comes from the abstract port type. Null input and output names match the
        // operation by its name alone.
        SoapPortInfo info = new SoapPortInfo(service, port,
                port.getBinding().getPortType().getOperation("GetOrders", null, null), "", "OrdersSoap");
        info.setDefinition(definition);
        // The binding operation carries the soapAction and the literal body use.
        info.setBindingOperation(port.getBinding().getBindingOperation("GetOrders", null, null));
        return info;
    }

    private static SchemaTypeSystem schemas() throws Exception
    {
        // Compiling against the built-in type system lets xs:string and xs:int resolve. Null
        // options take the XMLBeans defaults.
        return XmlBeans.compileXsd(new XmlObject[] { XmlObject.Factory.parse(SCHEMA) },
                XmlBeans.getBuiltinTypeSystem(), null);
    }

    private static List bodyParts(SoapPortInfo info)
    {
        // Copies the part map's values into a list. Here it holds the single part named
        // parameters.
        return new ArrayList(info.getOperation().getInput().getMessage().getParts().values());
    }

    @Test
    void buildsADocumentLiteralRequestFromTheParameterValues() throws Exception
    {
        SoapPortInfo info = portInfo("GetOrders");

        // Only Customer gets a value. Other matches no element of GetOrders, and Max gets no value
        // at all.
        SOAPEnvelope envelope = SoapBinding.buildEnvelope(info, new ArrayList(), bodyParts(info), schemas(),
                Arrays.asList(new String[] { "parameters.GetOrders.Customer=Ann", "parameters.GetOrders.Other=1" }));

        OMElement call = envelope.getBody().getFirstElement();
        assertEquals(new QName(NS, "GetOrders"), call.getQName());
        assertEquals("Ann", call.getFirstChildWithName(new QName(NS, "Customer")).getText());
        // Max is optional yet still written as an empty element, so it is found with empty text.
        assertEquals("", call.getFirstChildWithName(new QName(NS, "Max")).getText());
        // The unknown Other parameter is dropped rather than added to the body.
        assertNull(call.getFirstChildWithName(new QName(NS, "Other")));
        // Both values come from the WSDL: the port's soap:address and the binding operation's
        // soapAction.
        assertEquals("http://127.0.0.1:8080/orders", info.getEndpointAddress());
        assertEquals("urn:GetOrders", info.getSoapAction());
    }

    @Test
    void refusesARequestWithoutAValueForARequiredElement() throws Exception
    {
        SoapPortInfo info = portInfo("Token");

        // Token is required, and no parameter names it because the only one given is
        // parameters.Other.
        assertThrows(SoapException.class, () -> SoapBinding.buildEnvelope(info, new ArrayList(),
                bodyParts(info), schemas(), Arrays.asList(new String[] { "parameters.Other=1" })));
    }

    @Test
    void refusesARequestWithoutAValueForARequiredChildElement() throws Exception
    {
        SoapPortInfo info = portInfo("GetOrders");

        // Max is optional but Customer is required and missing, so a value for Max alone is not
        // enough.
        assertThrows(SoapException.class, () -> SoapBinding.buildEnvelope(info, new ArrayList(),
                bodyParts(info), schemas(), Arrays.asList(new String[] { "parameters.GetOrders.Max=5" })));
    }
}
