package com.dranetor.client.helper;

import com.dranetor.sdk.occa.report.data.FieldKind;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.definition.BooleanFieldFormat;
import com.dranetor.sdk.occa.report.definition.DateFieldFormat;
import com.dranetor.sdk.occa.report.definition.DateTimeFieldFormat;
import com.dranetor.sdk.occa.report.definition.IFieldFormat;
import com.dranetor.sdk.occa.report.definition.NumericFieldFormat;
import com.dranetor.sdk.occa.report.definition.StringFieldFormat;
import com.dranetor.sdk.occa.report.definition.TimeFieldFormat;

import java.util.Locale;

/**
 * Rules on field value types (sizes, kinds of types), the field format that fits a value type,
 * and the kind of field that a formula form names.
 */
public final class FieldHelper
{
    /**
     * Characters that a string field holds by default. Strings are stored two bytes a character
     * with one extra character, as for a string column read from a database.
     */
    private static final int DEFAULT_STRING_CHARACTERS = 254;

    private FieldHelper()
    {
    }

    /**
     * @return the number of bytes a value of this type takes; 0 for a type whose values have no
     *         fixed size (memos, blobs, pictures, charts, members, unknown)
     */
    public static int getFieldValueSize(FieldValueType type)
    {
        switch (type.value())
        {
            case FieldValueType._int8sField:
            case FieldValueType._booleanField:
                return 1;
            case FieldValueType._int16sField:
                return 2;
            case FieldValueType._int32sField:
            case FieldValueType._int32uField:
            case FieldValueType._dateField:
            case FieldValueType._timeField:
                return 4;
            case FieldValueType._numberField:
            case FieldValueType._currencyField:
            case FieldValueType._dateTimeField:
                return 8;
            case FieldValueType._stringField:
                return 2 * (DEFAULT_STRING_CHARACTERS + 1);
            default:
                return 0;
        }
    }

    /**
     * @return true for date, time and date-time values
     */
    public static boolean isDateTimeType(FieldValueType type)
    {
        switch (type.value())
        {
            case FieldValueType._dateField:
            case FieldValueType._timeField:
            case FieldValueType._dateTimeField:
                return true;
            default:
                return false;
        }
    }

    /**
     * @return true for the integer, number and currency values
     */
    public static boolean isNumericType(FieldValueType type)
    {
        switch (type.value())
        {
            case FieldValueType._int8sField:
            case FieldValueType._int16sField:
            case FieldValueType._int32sField:
            case FieldValueType._int32uField:
            case FieldValueType._numberField:
            case FieldValueType._currencyField:
                return true;
            default:
                return false;
        }
    }

    /**
     * @return true for the values that can be compared and filtered on (numbers, booleans,
     *         dates and times, strings); false for memos, blobs, pictures, charts, members and
     *         unknown values
     */
    public static boolean isPrimitiveType(FieldValueType type)
    {
        return isNumericType(type) || isDateTimeType(type)
            || type.value() == FieldValueType._booleanField
            || type.value() == FieldValueType._stringField;
    }

    /**
     * Gives the field format the format part that a value of this type is shown with, made for
     * the locale, where it has none yet. Parts already set are kept.
     */
    public static void updateFieldFormatWithFieldValueType(IFieldFormat fieldFormat, FieldValueType type, Locale locale)
    {
        switch (type.value())
        {
            case FieldValueType._int8sField:
            case FieldValueType._int16sField:
            case FieldValueType._int32sField:
            case FieldValueType._int32uField:
            case FieldValueType._numberField:
            case FieldValueType._currencyField:
                if (fieldFormat.getNumericFormat() == null)
                    fieldFormat.setNumericFormat(new NumericFieldFormat(locale));
                break;
            case FieldValueType._booleanField:
                if (fieldFormat.getBooleanFormat() == null)
                    fieldFormat.setBooleanFormat(new BooleanFieldFormat());
                break;
            case FieldValueType._dateField:
                if (fieldFormat.getDateFormat() == null)
                    fieldFormat.setDateFormat(new DateFieldFormat(locale));
                break;
            case FieldValueType._timeField:
                if (fieldFormat.getTimeFormat() == null)
                    fieldFormat.setTimeFormat(new TimeFieldFormat(locale));
                break;
            case FieldValueType._dateTimeField:
                // a date-time value is shown with a date part, a time part and their order
                if (fieldFormat.getDateFormat() == null)
                    fieldFormat.setDateFormat(new DateFieldFormat(locale));
                if (fieldFormat.getTimeFormat() == null)
                    fieldFormat.setTimeFormat(new TimeFieldFormat(locale));
                if (fieldFormat.getDateTimeFormat() == null)
                    fieldFormat.setDateTimeFormat(new DateTimeFieldFormat(locale));
                break;
            case FieldValueType._stringField:
            case FieldValueType._persistentMemoField:
                if (fieldFormat.getStringFormat() == null)
                    fieldFormat.setStringFormat(new StringFieldFormat());
                break;
            default:
                break;
        }
    }

    /**
     * Tells the kind of field from its formula form: {Table.Field} a database field, {@Name} or
     * {%Name} a formula (SQL expression), {?Name} a parameter, {#Name} a running total,
     * GroupName (...) a group name, Function (...) a summary, a bare name such as PageNumber a
     * special field. Anything else is unknown.
     */
    public static FieldKind guessFieldTypeByFormulaForm(String formulaForm)
    {
        if (formulaForm == null)
            return FieldKind.unknownField;
        String form = formulaForm.trim();
        if (form.length() == 0)
            return FieldKind.unknownField;

        if (form.charAt(0) == '{')
        {
            if (form.length() < 3 || form.charAt(form.length() - 1) != '}')
                return FieldKind.unknownField;
            switch (form.charAt(1))
            {
                case '@':
                case '%':
                    return FieldKind.formulaField;
                case '?':
                    return FieldKind.parameterField;
                case '#':
                    return FieldKind.runningTotalField;
                default:
                    return FieldKind.DBField;
            }
        }

        int open = form.indexOf('(');
        if (open > 0 && form.charAt(form.length() - 1) == ')')
        {
            String function = form.substring(0, open).trim();
            if (function.length() == 0 || !isName(function))
                return FieldKind.unknownField;
            if (function.equals("GroupName"))
                return FieldKind.groupNameField;
            return FieldKind.summaryField;
        }

        return isName(form) ? FieldKind.specialField : FieldKind.unknownField;
    }

    private static boolean isName(String text)
    {
        for (int i = 0; i < text.length(); i++)
        {
            if (!Character.isLetterOrDigit(text.charAt(i)) && text.charAt(i) != '_')
                return false;
        }
        return true;
    }
}
