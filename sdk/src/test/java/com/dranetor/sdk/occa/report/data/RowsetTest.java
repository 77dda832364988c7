/*
 * Checks that a rowset saved as ADO XML loads back its records, including a string with an XML
 * special character and a null value. It also checks how a record names its values as XML
 * attributes. Before any test runs, a resource bundle is registered with the XML converter that
 * maps each ADO XML element name to the class that reads it, and the round trip depends on that
 * mapping. The rowset takes its fields from its metadata and its values from its record batches.
 */
package com.dranetor.sdk.occa.report.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ListResourceBundle;
import java.util.Properties;

import com.dranetor.xml.serialization.XMLConverter;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RowsetTest
{
    /**
     * The ADO XML element names and the classes that read them, as the serializer's class mapping
     * gives them.
     */
    @BeforeAll
    static void mapADOXMLElements()
    {
        // p is the package prefix, joined to each simple class name so that each entry holds a
        // fully qualified class name.
        final String p = "com.dranetor.sdk.occa.report.data.";
        XMLConverter.addResourceBundle(new ListResourceBundle()
        {
            protected Object[][] getContents()
            {
                return new Object[][] { { "Schema", p + "ADOXMLSchema" }, { "ElementType", p + "ADOXMLElementType" },
                    { "AttributeType", p + "ADOXMLAttributeType" }, { "datatype", p + "ADOXMLDataType" },
                    { "data", p + "ADOXMLData" }, { "row", p + "ADOXMLRow" } };
            }
        });
    }

    /**
     * Builds a field from name, type and length only; unlike SummaryFieldTest.dbField, it sets no
     * table alias.
     */
    private static DBField field(String name, FieldValueType type, int length)
    {
        DBField field = new DBField();
        field.setName(name);
        field.setType(type);
        field.setLength(length);
        return field;
    }

    @Test
    void rowsetSavedAsADOXMLLoadsBackItsRecords() throws Exception
    {
        Fields<IField> fields = new Fields<IField>();
        fields.add(field("Country", FieldValueType.stringField, 20));
        // The column types match the values below, a string and a signed 32-bit integer, so 12 can
        // load back as an Integer.
        fields.add(field("Orders", FieldValueType.int32sField, 4));
        RowsetMetaData metaData = new RowsetMetaData();
        metaData.setDataFields(fields);

        RecordBatch batch = new RecordBatch();
        batch.addNewRecord();
        // The ampersand has to be escaped when saved and restored when loaded, which the check on
        // first.getValue(0) proves.
        batch.getRecord(0).add("France & Co");
        batch.getRecord(0).add(Integer.valueOf(12));
        batch.addNewRecord();
        batch.getRecord(1).add("Peru");
        // This null must load back as null, which the last assertion checks.
        batch.getRecord(1).add(null);
        RecordBatches batches = new RecordBatches();
        batches.add(batch);

        Rowset rowset = new Rowset();
        rowset.setMetaData(metaData);
        rowset.setRecordBatches(batches);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        rowset.saveToXML(out);

        Rowset back = new Rowset();
        back.loadFromXML(new ByteArrayInputStream(out.toByteArray()));

        RecordBatches backBatches = back.getRecordBatches();
        assertEquals(1, backBatches.size());
        IRecordBatch backBatch = backBatches.getRecordBatch(0);
        assertEquals(2, backBatch.getRecordCount());
        // The cast to RecordBatch reaches getRecord; the test relies on the loaded batch being of
        // that class.
        Record first = ((RecordBatch) backBatch).getRecord(0);
        assertEquals("France & Co", first.getValue(0));
        assertEquals(Integer.valueOf(12), first.getValue(1));
        assertNull(((RecordBatch) backBatch).getRecord(1).getValue(1));
    }

    @Test
    void recordAttributesNameTheColumnsByPositionAndSkipNulls()
    {
        Record record = new Record();
        record.add("a");
        record.add(null);
        record.add(Boolean.TRUE);
        // addValue(0, ...) inserts at the front rather than replacing, so a, null and true move to
        // positions 1 to 3.
        record.addValue(0, Integer.valueOf(7));

        // Attribute names are C followed by the position: 7 is C0 and a is C1, C2 is left out
        // because its value is null, and Boolean.TRUE is written as true under C3.
        Properties attrs = record.getXMLAttributes();

        assertEquals("7", attrs.getProperty("C0"));
        assertEquals("a", attrs.getProperty("C1"));
        assertFalse(attrs.containsKey("C2"));
        assertEquals("true", attrs.getProperty("C3"));
    }
}
