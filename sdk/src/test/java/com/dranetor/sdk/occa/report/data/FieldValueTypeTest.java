/*
 * Checks that field value type constants agree with the rowset reader and with their saved forms.
 * The first test passes each type's variant type string to the ADO XML serialization helper and
 * checks the Java type that parse returns. The second round-trips constants through toString and
 * from_string and through value and from_int, and checks that an unknown code or name is rejected.
 */
package com.dranetor.sdk.occa.report.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import org.junit.jupiter.api.Test;

class FieldValueTypeTest
{
    @Test
    void rowsetTypeNamesAreTheOnesTheRowsetReaderParses()
    {
        ADOXMLSerializationHelper helper = new ADOXMLSerializationHelper("UTC");

        assertEquals(Integer.valueOf(42), helper.parse(FieldValueType.int32sField.toVariantTypeString(), "42"));
        assertEquals(Byte.valueOf((byte) -3), helper.parse(FieldValueType.int8sField.toVariantTypeString(), "-3"));
        // 4000000000 is above Integer.MAX_VALUE (2147483647), so an unsigned 32-bit field must
        // parse into a Long.
        assertEquals(Long.valueOf(4000000000L), helper.parse(FieldValueType.int32uField.toVariantTypeString(), "4000000000"));
        // Currency text parses into a Double here, not into a decimal type.
        assertEquals(Double.valueOf(2.5), helper.parse(FieldValueType.currencyField.toVariantTypeString(), "2.5"));
        assertEquals(Boolean.TRUE, helper.parse(FieldValueType.booleanField.toVariantTypeString(), "true"));
        assertTrue(helper.parse(FieldValueType.dateTimeField.toVariantTypeString(), "2004-03-05T14:30:00Z") instanceof Date);
        // An unknown field type leaves the text as the same String.
        assertEquals("x", helper.parse(FieldValueType.unknownField.toVariantTypeString(), "x"));
    }

    @Test
    void savedNamesAndCodesReadBackAsTheSameConstant()
    {
        FieldValueType[] types = { FieldValueType.int8sField, FieldValueType.dateTimeField,
            FieldValueType.persistentMemoField, FieldValueType.unknownField };
        for (FieldValueType type : types)
        {
            assertSame(type, FieldValueType.from_string(type.toString()));
            assertSame(type, FieldValueType.from_int(type.value()));
        }
        // Code 1 has no constant, and from_int throws IndexOutOfBoundsException for it rather than
        // returning null.
        assertThrows(IndexOutOfBoundsException.class, () -> FieldValueType.from_int(1));
        // The constant's Java identifier is not accepted as a saved name, so from_string throws.
        assertThrows(IllegalArgumentException.class, () -> FieldValueType.from_string("stringField"));
    }
}
