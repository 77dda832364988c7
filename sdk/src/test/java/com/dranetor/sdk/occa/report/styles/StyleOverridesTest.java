/*
 * Checks StyleOverrides, which holds an EnumSet of StyleOverrideEnum values, through the XML
 * helpers, through direct element reading and through both clone depths. The set is written as one
 * comma-separated list and read back into an equal set, and an empty set writes no StyleOverrides
 * element. readElement adds the names it parses to whatever the set already holds, and throws on a
 * name it does not know.
 */
package com.dranetor.sdk.occa.report.styles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.client.helper.XMLSerializationHelper;

import java.util.EnumSet;

import org.junit.jupiter.api.Test;

class StyleOverridesTest
{
    @Test
    void overridesSurviveTheXmlRoundTrip() throws Exception
    {
        StyleOverrides overrides = new StyleOverrides();
        overrides.getOverrides().add(StyleOverrideEnum.FONT_SIZE);
        overrides.getOverrides().add(StyleOverrideEnum.BOLDED);

        String xml = XMLSerializationHelper.convertToString(overrides);
        // FONT_SIZE was added before BOLDED, yet BOLDED is written first, so the list follows the
        // EnumSet's iteration order and not the order of insertion.
        assertTrue(xml.contains("BOLDED,FONT_SIZE"), xml);

        StyleOverrides back = (StyleOverrides) XMLSerializationHelper.convertToIXML(xml);
        assertEquals(EnumSet.of(StyleOverrideEnum.BOLDED, StyleOverrideEnum.FONT_SIZE), back.getOverrides());
        assertTrue(overrides.hasContent(back));
    }

    @Test
    void emptyOverridesWriteNoListAndReadBackEmpty() throws Exception
    {
        String xml = XMLSerializationHelper.convertToString(new StyleOverrides());
        assertFalse(xml.contains("<StyleOverrides>"), xml);
        StyleOverrides back = (StyleOverrides) XMLSerializationHelper.convertToIXML(xml);
        assertTrue(back.getOverrides().isEmpty());
    }

    @Test
    void readingAddsToTheSetAndRejectsUnknownNames()
    {
        StyleOverrides overrides = new StyleOverrides();
        overrides.getOverrides().add(StyleOverrideEnum.UNDERLINED);
        // The set already holds UNDERLINED, and the assert below shows it is kept alongside the
        // two names read.
        overrides.readElement("StyleOverrides", "FONT_COLOR,BACKGROUND_COLOR", null, null);
        assertEquals(EnumSet.of(StyleOverrideEnum.UNDERLINED, StyleOverrideEnum.FONT_COLOR,
            StyleOverrideEnum.BACKGROUND_COLOR), overrides.getOverrides());

        // BOLDED and ITALICIZED are both valid names, so the throw comes from the space after the
        // comma, which is not trimmed.
        assertThrows(IllegalArgumentException.class,
            () -> overrides.readElement("StyleOverrides", "BOLDED, ITALICIZED", null, null));
    }

    @Test
    void deepCopyOwnsItsSetShallowCopySharesIt()
    {
        StyleOverrides overrides = new StyleOverrides();
        overrides.getOverrides().add(StyleOverrideEnum.ITALICIZED);

        StyleOverrides deep = (StyleOverrides) overrides.clone(true);
        StyleOverrides shallow = (StyleOverrides) overrides.clone(false);
        assertNotSame(overrides.getOverrides(), deep.getOverrides());
        assertSame(overrides.getOverrides(), shallow.getOverrides());

        // Adding an override after both copies exist shows the difference: only the shallow copy,
        // which shares the original set, sees FONT_FACE.
        overrides.getOverrides().add(StyleOverrideEnum.FONT_FACE);
        assertEquals(EnumSet.of(StyleOverrideEnum.ITALICIZED), deep.getOverrides());
        assertTrue(shallow.getOverrides().contains(StyleOverrideEnum.FONT_FACE));
    }
}
