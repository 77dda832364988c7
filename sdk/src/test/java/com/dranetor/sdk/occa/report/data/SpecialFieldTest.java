/*
 * Checks how a special field's kind and names depend on each other. Setting the kind gives its
 * formula form, setting the name alone picks the kind, and the file name kind shows one name in
 * formulas and another to the user.
 */
package com.dranetor.sdk.occa.report.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class SpecialFieldTest
{
    @Test
    void recordKeyAndRecordNumberKeepTheirOwnNames()
    {
        SpecialField key = new SpecialField();
        key.setSpecialType(SpecialFieldType.recordKey);
        assertEquals("RecordKey", key.getFormulaForm());
        // Setting the name to that same formula form must leave the kind as recordKey.
        key.setName(key.getFormulaForm());
        assertSame(SpecialFieldType.recordKey, key.getSpecialType());

        SpecialField number = new SpecialField();
        // The kind is never set on this field; it comes from the name alone.
        number.setName("RecordNumber");
        assertEquals("RecordNumber", number.getFormulaForm());
        assertSame(SpecialFieldType.recordNumber, number.getSpecialType());
    }

    @Test
    void theFileNameIsFilenameInFormulasAndFilePathNameToTheUser()
    {
        SpecialField file = new SpecialField(SpecialFieldType.fileName);
        assertEquals("Filename", file.getDisplayName(FieldDisplayNameType.formulaName, Locale.ENGLISH));
        assertEquals("FilePathName", file.getDisplayName(FieldDisplayNameType.longName, Locale.ENGLISH));
    }
}
