/*
 * Checks UrlEncoder and UrlDecoder against each other, and checks how the decoder treats escapes
 * that are cut short or malformed.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class UrlDecoderTest
{
    @Test
    void decodingReversesTheEncoderForSpacesSymbolsAndWideCharacters()
    {
        String text = "a b&c=d/e.\u00e9\u20ac{x}-_*";
        String encoded = UrlEncoder.encode(text);
        // Here a space becomes '+', and '&', '=', '/' and '.' become %XX. The character é, which
        // is below 256, gets a two-digit %E9, while € gets a %uXXXX escape. Braces, '-', '_' and
        // '*' stay as they are.
        assertEquals("a+b%26c%3Dd%2Fe%2E%E9%u20AC{x}-_*", encoded);
        assertEquals(text, UrlDecoder.decode(encoded));
    }

    @Test
    void incompleteEscapesAreKeptAsTheyAre()
    {
        // An escape that is too short, or that has non-hex digits, is copied through unchanged
        // instead of raising an error.
        assertEquals("100%", UrlDecoder.decode("100%"));
        assertEquals("%4", UrlDecoder.decode("%4"));
        assertEquals("%u12", UrlDecoder.decode("%u12"));
        assertEquals("%zz", UrlDecoder.decode("%zz"));
    }
}
