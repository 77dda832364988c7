/*
 * Checks that a line spacing of 1.5, saved in fixed-point form, reads back as the same double
 * after a round trip through an XML string.
 */
package com.dranetor.sdk.occa.report.definition;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.client.helper.XMLSerializationHelper;

import org.junit.jupiter.api.Test;

class IndentAndSpacingFormatTest
{
    @Test
    void lineSpacingSavedAsFixedPointLoadsBack() throws Exception
    {
        IndentAndSpacingFormat format = new IndentAndSpacingFormat();
        format.setLineSpacing(1.5);
        format.setSaveLineSpacingAsFixedPoint(true);

        IndentAndSpacingFormat back = (IndentAndSpacingFormat) XMLSerializationHelper.convertToIXML(XMLSerializationHelper.convertToString(format));

        assertEquals(1.5, back.getLineSpacing());
    }
}
