/*
 * Checks how TokenReader splits a logon token at its first @ into a leading CMS name and the rest,
 * and what each part is when there is no @ or the @ comes first.
 */
package com.dranetor.sdk.occa.security.internal;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class TokenReaderTest
{
    @Test
    void aTokenSplitsAtItsFirstAt()
    {
        assertEquals("cms1:6400", TokenReader.extractLeadingCMS("cms1:6400@abc@def"));
        assertEquals("abc@def", TokenReader.extractTokenWithoutLeadingCMS("cms1:6400@abc@def"));
    }

    @Test
    void aTokenWithoutCmsNamesNoneAndIsSentWhole()
    {
        assertEquals("", TokenReader.extractLeadingCMS("abc"));
        assertEquals("abc", TokenReader.extractTokenWithoutLeadingCMS("abc"));
        assertEquals("", TokenReader.extractLeadingCMS("@abc"));
    }
}
