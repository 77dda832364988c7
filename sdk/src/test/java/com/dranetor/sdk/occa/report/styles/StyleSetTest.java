/*
 * Checks StyleSet in three ways: a full save and load through XMLObjectSerializer, lookup of
 * styles by ID, and deep cloning. hasContent serves as the content comparison throughout,
 * measuring the loaded or copied set against the one built here.
 */
package com.dranetor.sdk.occa.report.styles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

class StyleSetTest
{
    /**
     * Builds a Style with only its ID set. The Body style below relies on its other properties
     * staying unset, as the null checks after loading show.
     */
    private static Style style(String id)
    {
        Style style = new Style();
        style.setStyleID(id);
        return style;
    }

    @Test
    void aStyleSetSurvivesSaveAndLoad() throws Exception
    {
        StyleSet set = new StyleSet();
        set.setDescription("Corporate");
        Style heading = style("Heading");
        heading.setBolded(Boolean.TRUE);
        heading.setItalicized(Boolean.FALSE);
        heading.setUnderlined(Boolean.TRUE);
        heading.setFontFace("Arial");
        heading.setFontSize(Integer.valueOf(14));
        heading.setFontColor("#003366");
        heading.setBackgroundColor("color(255,255,0)");
        // The heading has every property set so the round trip covers each kind of value, while
        // Body covers the unset case.
        set.getStyles().add(heading);
        set.getStyles().add(style("Body"));

        XMLObjectSerializer serializer = new XMLObjectSerializer();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        serializer.save(set, out);
        StyleSet back = (StyleSet)serializer.load(new ByteArrayInputStream(out.toByteArray()));

        assertEquals("Corporate", back.getDescription());
        assertEquals(2, back.getStyles().size());
        assertTrue(heading.hasContent(back.getStyle("Heading")));
        IStyle body = back.getStyle("Body");
        // Properties that were never set come back as null after loading, not as a default such as
        // false or zero.
        assertNull(body.getBolded());
        assertNull(body.getFontSize());
        assertTrue(set.hasContent(back));
    }

    @Test
    void stylesAreFoundByIdAndCopiedWithTheSet()
    {
        StyleSet set = new StyleSet();
        Style first = style("Title");
        set.getStyles().add(first);
        // Two styles share the ID "Title", and getStyle returns the one added first.
        set.getStyles().add(style("Title"));
        assertSame(first, set.getStyle("Title"));
        assertNull(set.getStyle("Missing"));
        assertNull(set.getStyle(null));
        // A new set's description is the empty string, not null.
        assertEquals("", set.getDescription());

        IStyleSet copy = set.clone(true);
        assertNotSame(first, copy.getStyles().get(0));
        assertTrue(set.hasContent(copy));
        // Only the copy's style changes: the original set stops matching and its own style keeps a
        // null font color, which shows clone(true) copied each style and not just the list.
        copy.getStyles().get(0).setFontColor("red");
        assertFalse(set.hasContent(copy));
        assertNull(first.getFontColor());
    }
}
