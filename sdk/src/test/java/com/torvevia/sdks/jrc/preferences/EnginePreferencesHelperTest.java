/*
 * Checks that parseFilesString splits on File.pathSeparator and on LF or CRLF line breaks,
 * dropping empty parts but keeping spaces inside a name, and that createFilesString joins with
 * File.pathSeparator, so the two round-trip and an empty list gives an empty string.
 */
package com.torvevia.sdks.jrc.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class EnginePreferencesHelperTest
{
    @Test
    void fileListSplitsOnPathSeparatorAndLineBreaks()
    {
        final String s = File.pathSeparator;
        assertEquals(Arrays.asList("a.jar", "b.jar", "c dir", "d.class"),
            EnginePreferencesHelper.parseFilesString("a.jar" + s + s + "b.jar\nc dir\r\nd.class" + s));
    }

    @Test
    void fileListJoinsWithPathSeparatorAndRoundTrips()
    {
        final String joined = EnginePreferencesHelper.createFilesString(Arrays.asList("a.jar", "b.jar"));
        assertEquals("a.jar" + File.pathSeparator + "b.jar", joined);
        assertEquals(Arrays.asList("a.jar", "b.jar"), EnginePreferencesHelper.parseFilesString(joined));
        assertEquals("", EnginePreferencesHelper.createFilesString(Collections.emptyList()));
    }
}
