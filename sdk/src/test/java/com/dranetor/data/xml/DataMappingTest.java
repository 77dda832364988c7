/*
 * Checks the XML DataMapping against properties of a schema that XmlBeans compiles in memory. An
 * attribute or element property becomes a DbFieldInfo with the matching value type and length, and
 * value text becomes a datum_value. A blank value takes the schema default when one exists, and a
 * value that does not fit its type raises WsdlException.
 */
package com.dranetor.data.xml;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import OCA.OCAdbdll.DbFieldInfo;
import OCA.OCAdbdll.DbValueType;
import OCA.OCAdbdll.datum_value;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DataMappingTest
{
    private static final String NS = "urn:orders";
    /**
     * The type of the global Order element, compiled once in compileSchema and only read by the
     * tests afterwards.
     */
    private static SchemaType order;

    @BeforeAll
    static void compileSchema() throws Exception
    {
        String xsd = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='" + NS
                + "' elementFormDefault='qualified'>"
                + "<xs:element name='Order'><xs:complexType><xs:sequence>"
                + "<xs:element name='Customer'><xs:simpleType><xs:restriction base='xs:string'>"
                + "<xs:minLength value='10'/><xs:maxLength value='40'/></xs:restriction></xs:simpleType></xs:element>"
                + "<xs:element name='Amount' type='xs:decimal' default='0'/>"
                + "<xs:element name='Placed' type='xs:date'/>"
                + "<xs:element name='Shipped' type='xs:dateTime'/>"
                + "<xs:element name='Code' type='xs:hexBinary'/>"
                + "<xs:element name='Lines'><xs:complexType><xs:sequence>"
                + "<xs:element name='Line' type='xs:string'/></xs:sequence></xs:complexType></xs:element>"
                + "<xs:element name='Flag'><xs:complexType><xs:attribute name='on' type='xs:boolean'/>"
                + "</xs:complexType></xs:element>"
                + "</xs:sequence><xs:attribute name='Id' type='xs:int'/></xs:complexType></xs:element>"
                + "</xs:schema>";
        SchemaTypeSystem sts = XmlBeans.compileXsd(new XmlObject[] { XmlObject.Factory.parse(xsd) },
                XmlBeans.getBuiltinTypeSystem(), null);
        // The schema declares a single global element, so index 0 is Order.
        order = sts.globalElements()[0].getType();
    }

    private static FieldInfo element(String name)
    {
        // elementFormDefault='qualified' puts the child elements in the target namespace, so the
        // lookup needs NS.
        return new FieldInfo("Order", order.getElementProperty(new QName(NS, name)));
    }

    /**
     * Sets the text on the field, then maps it with the field's own schema type.
     */
    private static datum_value map(FieldInfo field, String value) throws WsdlException
    {
        field.setValue(value);
        return DataMapping.valueMapping(field.getSchemaType(), field);
    }

    @Test
    void definesAndMapsTheFieldsOfASchema() throws Exception
    {
        // Attributes stay unqualified under this schema, so Id is looked up with a QName that has
        // no namespace.
        FieldInfo id = new FieldInfo("Order", order.getAttributeProperty(new QName("Id")));
        DbFieldInfo idDef = DataMapping.getDbField(id);
        assertEquals(DbValueType._int32sValue, idDef.fieldType.value());
        assertEquals("Id", idDef.name);
        assertEquals(42, map(id, " 42 ").s32());

        DbFieldInfo customer = DataMapping.getDbField(element("Customer"));
        assertEquals(DbValueType._stringValue, customer.fieldType.value());
        // The field length comes from maxLength 40, not from minLength 10.
        assertEquals(40, customer.length);
        assertEquals("Ann", map(element("Customer"), "Ann").text());
    }

    @Test
    void takesTheDefaultForAnEmptyValue() throws Exception
    {
        // Amount declares default='0', so blank text maps to 0.0; Placed has no default, so its
        // empty text maps to null.
        assertEquals(0.0, map(element("Amount"), "  ").number());
        assertTrue(map(element("Placed"), "")._null());
    }

    @Test
    void mapsDatesAndBinaryValues() throws Exception
    {
        // 2023-02-30 is not rejected: February 30 rolls over to 2 March, which reads as month 2
        // because months count from zero.
        datum_value date = map(element("Placed"), "2023-02-30");
        assertEquals(2023, date.date().year);
        assertEquals(2, date.date().month); // zero-based: March, the day rolled over
        assertEquals(2, date.date().day);

        // Each pair of hex digits gives one byte, in either case: 0a is 10 and FF is 255, written
        // as (byte) 0xff.
        assertArrayEquals(new byte[] { 0x0a, (byte) 0xff }, map(element("Code"), "0aFF").blob());

        // 07:08:09.1 is 25689100 milliseconds after midnight
        assertEquals(25689100, map(element("Shipped"), "2004-05-06T07:08:09.1").datetime().milliseconds);
    }

    @Test
    void reportsAValueThatDoesNotFitItsType()
    {
        // Both failures carry error value 36: "twelve" is no decimal, and "0aF" has an odd number
        // of hex digits, so it cannot form whole bytes.
        WsdlException bad = assertThrows(WsdlException.class, () -> map(element("Amount"), "twelve"));
        assertEquals(36, bad.getError().value());
        WsdlException hex = assertThrows(WsdlException.class, () -> map(element("Code"), "0aF"));
        assertEquals(36, hex.getError().value());
    }

    @Test
    void keepsElementContentAsTextAndRejectsAnEmptyElement() throws Exception
    {
        FieldInfo lines = element("Lines");
        // Lines holds child elements, so it counts as a memo field and maps to a string with the
        // 65534 length.
        assertTrue(lines.isMemo());
        assertEquals(DbValueType._stringValue, DataMapping.definitionMapping(lines).value());
        assertEquals(65534, DataMapping.getFieldInfo(lines, "FIELDLENGTH"));

        FieldInfo flag = element("Flag");
        // Flag has only an attribute and no content of its own, so getDbField defines no field for
        // it and throws error value 29.
        WsdlException e = assertThrows(WsdlException.class, () -> DataMapping.getDbField(flag));
        assertEquals(29, e.getError().value());
    }
}
