/*
 * Checks how a field shows its text and whether it drills down. One test reads a memo field from a
 * hand-built page stream; the others set up fields directly. Memo and string fields join all their
 * lines with CRLF, a number field shows only its first line, and only the data-bearing field types
 * drill down.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory.EPFPageFactory;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.FieldType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class FieldTest
{
    /** A page stream: TSLV records of a type word and a 16-bit length; values as DataOutputStream writes them. */
    private final ByteArrayOutputStream stream = new ByteArrayOutputStream();
    /**
     * value buffers the current record's body and out writes into it, until end() moves it into
     * the stream.
     */
    private ByteArrayOutputStream value;
    private DataOutputStream out;

    /**
     * The type goes out as one byte after 0x80, so record types here must be below 256.
     */
    private DataOutputStream record(int type)
    {
        end();
        stream.write(0x80);
        stream.write(type);
        value = new ByteArrayOutputStream();
        return out = new DataOutputStream(value);
    }

    private void str(String s) throws IOException
    {
        out.write(s.getBytes("UTF-8"));
        out.writeByte(0);
    }

    private void end()
    {
        if (value != null)
        {
            // The body length is written as two bytes, high byte first, before the body itself.
            stream.write(value.size() >> 8);
            stream.write(value.size() & 255);
            stream.write(value.toByteArray(), 0, value.size());
            value = null;
        }
    }

    /**
     * Writes one fixed run of records and returns the first object of the first section; the value
     * type, flags and text lines are the only inputs.
     */
    private Field readField(int valueType, int flags, String... lines) throws IOException
    {
        // The stream field is never reset, so it relies on JUnit giving each test method a new
        // instance.
        record(2).writeInt(0); str("Arial"); str(""); out.write(new byte[] {0, 0, 0, 0, 0, 0}); out.writeShort(200); out.writeShort(200); out.writeInt(0); out.writeInt(400); out.writeInt(0);
        record(3).write(new byte[] {0, 0, 1, 2, 0});
        record(4).writeInt(0); out.writeInt(0x00FFFFFF); out.write(new byte[] {0, 0, 0, 0}); out.writeShort(0);
        // The value type and flags bytes come from the arguments; the field's description is
        // "{Customer.Name}" and its name is "Field1".
        record(11).write(new byte[16]); str("{Customer.Name}"); out.writeByte(valueType); out.writeByte(flags); str(""); str("Field1");
        record(30).writeShort(1); out.writeShort(1); out.writeByte(3); out.writeShort(100); out.writeShort(100);
        record(32).writeByte(4); out.write(new byte[9]); out.writeShort(-1); out.writeInt(0);
        // The sixth byte is the line count, followed by each line and then the data context "0-2".
        record(50).write(new byte[] {8, 0, 0, 0, 0, (byte) lines.length}); for (String line : lines) str(line); str("0-2");
        end();
        Page page = new EPFPageFactory().getPage(new DataInputStream(new ByteArrayInputStream(stream.toByteArray())));
        return (Field) page.getSections().getSection(0).getReportObjects().getReportObject(0);
    }

    @Test
    void memoFieldReadFromThePageShowsAllItsLinesAndDrillsDown() throws IOException
    {
        Field field = readField(FieldValueType._persistentMemoField, FieldType._database, "Smith", "Jones");

        // A memo field joins all of its lines with CRLF.
        assertEquals("Smith\r\nJones", field.toString());
        assertEquals("{Customer.Name}", field.getDescription());
        assertEquals("0-2", field.getDataContext());
        assertEquals("Field1", field.getName());
        assertTrue(field.canDrilldown());
        assertFalse(field.isPrintTimeField());
    }

    @Test
    void otherValueTypesShowTheirFirstLineOnly()
    {
        Field field = new Field();
        field.setValueType(FieldValueType.numberField);
        // With no lines the text is empty rather than null.
        assertEquals("", field.toString());
        Vector lines = new Vector();
        lines.add("12");
        lines.add("34");
        field.setLinesOfText(lines);
        // A number field shows its first line only, even though it has two.
        assertEquals("12", field.toString());
        field.setValueType(FieldValueType.stringField);
        // Switching the same field to a string type shows both lines joined with CRLF.
        assertEquals("12\r\n34", field.toString());
    }

    @Test
    void onlyDataBearingFieldsDrillDown()
    {
        Field field = new Field();
        // Database, formula, summary and group-name fields each drill down; the type name is the
        // failure message.
        for (FieldType type : new FieldType[] {FieldType.database, FieldType.formula, FieldType.summary, FieldType.groupName})
        {
            field.setFieldType(type);
            assertTrue(field.canDrilldown(), type.toString());
        }
        field.setFieldType(FieldType.unknown);
        // An unknown field type does not drill down.
        assertFalse(field.canDrilldown());
    }
}
