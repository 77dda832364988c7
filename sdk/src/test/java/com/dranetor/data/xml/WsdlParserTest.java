/*
 * Checks WsdlParser on a document/literal WSDL that each test writes to a temporary file and reads
 * with "FromLocal". The parser names each input value by a dotted path from the message part down
 * through the element tree, and marks minOccurs='0' values optional. It also lists services,
 * methods and output elements. It raises WsdlException with a message key for a missing output,
 * for a result read before any call, and for a WSDL without types.
 */
package com.dranetor.data.xml;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WsdlParserTest
{
    @TempDir
    Path dir;

    private WsdlParser parser() throws Exception
    {
        // The address is a loopback port that these tests never call, so nothing needs to answer
        // there.
        Path wsdl = dir.resolve("orders.wsdl");
        Files.writeString(wsdl, XmlConnectionInfoTest.wsdl("http://127.0.0.1:1/orders"));
        return new WsdlParser(wsdl.toString(), null, null, "FromLocal");
    }

    @Test
    void namesEachInputValueByItsPathInTheRequest() throws Exception
    {
        WsdlParameter[] parameters = parser().getMethodParameters("OrdersService", "OrdersSoap", "GetOrders");

        assertEquals(2, parameters.length);
        // The name joins the part name "parameters", the wrapper element GetOrders and the leaf
        // element, with dots between them.
        assertEquals("parameters.GetOrders.Customer", parameters[0].getName().getLocalPart());
        assertFalse(parameters[0].optional);
        assertEquals("parameters.GetOrders.Max", parameters[1].getName().getLocalPart());
        assertTrue(parameters[1].optional);
    }

    @Test
    void listsTheInputValuesOfARecursiveTypeOnce() throws Exception
    {
        Path wsdl = dir.resolve("filter.wsdl");
        // Adds an optional Filter whose And element is again a Filter. Only Filter.Field is added
        // to Customer and Max, so the recursive And gives no further entry and the walk ends.
        Files.writeString(wsdl, XmlConnectionInfoTest.wsdl("http://127.0.0.1:1/orders")
                .replace("<xs:element name='Max' type='xs:int' minOccurs='0'/>",
                        "<xs:element name='Max' type='xs:int' minOccurs='0'/>"
                        + "<xs:element name='Filter' type='tns:Filter' minOccurs='0'/>")
                .replace("</xs:schema>", "<xs:complexType name='Filter'><xs:sequence>"
                        + "<xs:element name='Field' type='xs:string'/>"
                        + "<xs:element name='And' type='tns:Filter' minOccurs='0'/>"
                        + "</xs:sequence></xs:complexType></xs:schema>"));

        WsdlParameter[] parameters = new WsdlParser(wsdl.toString(), null, null, "FromLocal")
                .getMethodParameters("OrdersService", "OrdersSoap", "GetOrders");

        assertEquals(3, parameters.length);
        assertEquals("parameters.GetOrders.Filter.Field", parameters[2].getName().getLocalPart());
    }

    @Test
    void listsTheServiceAndTheElementsItReturns() throws Exception
    {
        WsdlParser parser = parser();

        assertArrayEquals(new String[] { "OrdersService" }, parser.getServiceNames());
        assertArrayEquals(new String[] { "GetOrders" }, parser.getMethods("OrdersService", "OrdersSoap"));
        // Naming only the service still finds the one output element, Orders; with a third
        // argument the WSDL does not know, nothing is found and NoOutputTable is thrown.
        assertArrayEquals(new String[] { "Orders" }, parser.getOutputElements("OrdersService", null, null));
        WsdlException e = assertThrows(WsdlException.class, () -> parser.getOutputElements(null, null, "Nothing"));
        assertEquals("NoOutputTable", e.getMessage());
    }

    @Test
    void hasNoResultBeforeTheServiceIsCalled() throws Exception
    {
        WsdlException e = assertThrows(WsdlException.class,
                () -> parser().getResultStream(new QName(XmlConnectionInfoTest.NS, "Orders")));
        // On a fresh parser no call of the service has been made, so getResultStream throws
        // NoWebserviceResultFound.
        assertEquals("NoWebserviceResultFound", e.getMessage());
    }

    @Test
    void rejectsAWsdlWithoutSchema() throws Exception
    {
        Path wsdl = dir.resolve("empty.wsdl");
        Files.writeString(wsdl, "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' targetNamespace='urn:x'/>");

        // A definitions element with no types section is rejected in the constructor itself.
        WsdlException e = assertThrows(WsdlException.class,
                () -> new WsdlParser(wsdl.toString(), null, null, "FromLocal"));
        assertEquals("WsdlLackType", e.getMessage());
    }
}
