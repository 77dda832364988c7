/*
 * Checks that unescXML reverses escXML on text holding an entity, a bare ampersand, quotes and
 * angle brackets.
 */
package com.dranetor.sdk.uri.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StringHelperTest
{
    @Test
    void unescXMLUndoesEscXML()
    {
        String text = "a &lt; b & \"c\" <d>";
        assertEquals(text, StringHelper.unescXML(StringHelper.escXML(text)));
    }
}
