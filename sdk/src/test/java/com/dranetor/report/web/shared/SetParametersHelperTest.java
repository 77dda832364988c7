/*
 * Checks that SetParametersHelper.setParameterFieldValue parses text for a number parameter in the
 * given locale and adds the result to values as a discrete value.
 */
package com.dranetor.report.web.shared;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class SetParametersHelperTest
{
    @Test
    void aNumberIsReadInTheLocaleAndTextThatIsNoNumberIsRefusedWithItsValue() throws Exception
    {
        ParameterField field = new ParameterField();
        field.setType(FieldValueType.numberField);
        Values values = new Values();

        // Under Locale.GERMANY the comma is the decimal mark and the space between digits is
        // accepted, so "1 234,5" becomes 1234.5.
        SetParametersHelper.setParameterFieldValue(field, values, "1 234,5", Locale.GERMANY);
        assertEquals(1234.5, ((Number) ((ParameterFieldDiscreteValue) values.get(0)).getValue()).doubleValue());

        // "abc" is no number, so the call throws, and the message must quote the rejected text.
        ReportSDKParameterFieldException e = assertThrows(ReportSDKParameterFieldException.class,
            () -> SetParametersHelper.setParameterFieldValue(field, values, "abc", Locale.US));
        assertTrue(e.getMessage().contains("abc"), e.getMessage());
    }
}
