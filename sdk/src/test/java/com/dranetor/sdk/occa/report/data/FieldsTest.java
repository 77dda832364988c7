/*
 * Checks how Fields.find picks a field index from a display name. The requested name is compared
 * with each field's name in the given display form, case is ignored, the first match wins, and a
 * name with no match, or a null name, gives -1.
 */
package com.dranetor.sdk.occa.report.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class FieldsTest
{
    @Test
    void findMatchesTheRequestedDisplayNameIgnoringCase()
    {
        Fields<IField> fields = new Fields<IField>();
        fields.add(SummaryFieldTest.dbField("Orders", "Amount", FieldValueType.numberField, 8));
        fields.add(SummaryFieldTest.dbField("Customer", "Amount", FieldValueType.numberField, 8));

        // The two fields share the short name Amount and differ only in table alias, so the
        // formula and long forms tell them apart, while the short form cannot.
        assertEquals(1, fields.find("{customer.amount}", FieldDisplayNameType.formulaName, Locale.ENGLISH));
        assertEquals(0, fields.find("Orders.Amount", FieldDisplayNameType.longName, Locale.ENGLISH));
        // the first of several fields with the same short name
        assertEquals(0, fields.find("Amount", FieldDisplayNameType.fieldName, Locale.ENGLISH));
        assertEquals(-1, fields.find("{Orders.Total}", FieldDisplayNameType.formulaName, Locale.ENGLISH));
        assertEquals(-1, fields.find(null, FieldDisplayNameType.formulaName, Locale.ENGLISH));
    }
}
