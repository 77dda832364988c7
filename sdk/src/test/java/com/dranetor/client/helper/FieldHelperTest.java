/*
 * Tests FieldHelper in four areas: guessing a field kind from formula text, refusing text that
 * names no field, sorting value types into groups with their sizes, and filling a FieldFormat. In
 * the formula cases, the character after the opening brace picks the kind. A GroupName or summary
 * call around a field gives its own kind, and PageNumber as a bare name is a special field. The
 * format case shows that parts a value type needs are added while a part set earlier is kept.
 */
package com.dranetor.client.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.data.FieldKind;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.definition.FieldFormat;
import com.dranetor.sdk.occa.report.definition.INumericFieldFormat;
import com.dranetor.sdk.occa.report.definition.NumericFieldFormat;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class FieldHelperTest
{
    @Test
    void formulaFormTellsTheKindOfField()
    {
        // Braces around a Table.Field name with no prefix character mean a database field.
        assertSame(FieldKind.DBField, FieldHelper.guessFieldTypeByFormulaForm("{Customer.Customer Name}"));
        assertSame(FieldKind.formulaField, FieldHelper.guessFieldTypeByFormulaForm("{@Profit}"));
        // Both the @ and the % prefix mean a formula field.
        assertSame(FieldKind.formulaField, FieldHelper.guessFieldTypeByFormulaForm("{%SqlTotal}"));
        assertSame(FieldKind.parameterField, FieldHelper.guessFieldTypeByFormulaForm("{?Region}"));
        assertSame(FieldKind.runningTotalField, FieldHelper.guessFieldTypeByFormulaForm("{#Total}"));
        // A GroupName call is recognised as such, not as the braced field inside it.
        assertSame(FieldKind.groupNameField,
                   FieldHelper.guessFieldTypeByFormulaForm("GroupName ({Orders.Order Date}, \"daily\")"));
        assertSame(FieldKind.summaryField,
                   FieldHelper.guessFieldTypeByFormulaForm("Sum ({Orders.Amount}, {Customer.Country})"));
        assertSame(FieldKind.specialField, FieldHelper.guessFieldTypeByFormulaForm("PageNumber"));
    }

    @Test
    void textThatNamesNoFieldIsUnknown()
    {
        assertSame(FieldKind.unknownField, FieldHelper.guessFieldTypeByFormulaForm(null));
        assertSame(FieldKind.unknownField, FieldHelper.guessFieldTypeByFormulaForm("  "));
        // An unclosed brace, empty braces, a name with a space and a bare expression in
        // parentheses all fall to unknown.
        assertSame(FieldKind.unknownField, FieldHelper.guessFieldTypeByFormulaForm("{Orders.Amount"));
        assertSame(FieldKind.unknownField, FieldHelper.guessFieldTypeByFormulaForm("{}"));
        assertSame(FieldKind.unknownField, FieldHelper.guessFieldTypeByFormulaForm("Page Number"));
        assertSame(FieldKind.unknownField, FieldHelper.guessFieldTypeByFormulaForm("(1 + 2)"));
    }

    @Test
    void valueTypesFallIntoTheirGroups()
    {
        assertTrue(FieldHelper.isNumericType(FieldValueType.currencyField));
        assertFalse(FieldHelper.isNumericType(FieldValueType.dateField));
        assertTrue(FieldHelper.isDateTimeType(FieldValueType.timeField));
        assertFalse(FieldHelper.isDateTimeType(FieldValueType.stringField));
        assertTrue(FieldHelper.isPrimitiveType(FieldValueType.booleanField));
        // dateTimeField counts as primitive, but blob and persistent memo do not.
        assertTrue(FieldHelper.isPrimitiveType(FieldValueType.dateTimeField));
        assertFalse(FieldHelper.isPrimitiveType(FieldValueType.blobField));
        assertFalse(FieldHelper.isPrimitiveType(FieldValueType.persistentMemoField));
        // Sizes are 8 for a number, 510 for a string and 0 for a blob.
        assertEquals(8, FieldHelper.getFieldValueSize(FieldValueType.numberField));
        assertEquals(510, FieldHelper.getFieldValueSize(FieldValueType.stringField));
        assertEquals(0, FieldHelper.getFieldValueSize(FieldValueType.blobField));
    }

    @Test
    void formatGetsThePartOfItsValueTypeAndKeepsOneSetBefore()
    {
        FieldFormat format = new FieldFormat();
        // A date-time type gets date, time and date-time formats, but no numeric format.
        FieldHelper.updateFieldFormatWithFieldValueType(format, FieldValueType.dateTimeField, Locale.US);
        assertNotNull(format.getDateFormat());
        assertNotNull(format.getTimeFormat());
        assertNotNull(format.getDateTimeFormat());
        assertNull(format.getNumericFormat());

        INumericFieldFormat numeric = new NumericFieldFormat();
        format.setNumericFormat(numeric);
        // The numeric part is already set, so the same instance stays and is not replaced.
        FieldHelper.updateFieldFormatWithFieldValueType(format, FieldValueType.int16sField, Locale.US);
        assertSame(numeric, format.getNumericFormat());
    }
}
