/*
 * Checks that PropertiesReader skips '#', '!' and blank lines, accepts '=' or ':' between key and
 * value, trims the surrounding spaces and keeps backslashes as written.
 */
package com.dranetor.celib.io;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class PropertiesReaderTest
{
    @Test
    void readsKeysAndValuesAsWritten() throws Exception
    {
        String text = "# comment\n! other comment\n\n bobj.windows.home = C:\\Program Files\\BO\\ \n"
                + "unix.bshell: /bin/sh\nflag\nx=1\nx=2\n";
        Map map = PropertiesReader.readProperties(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
        assertEquals("C:\\Program Files\\BO\\", map.get("bobj.windows.home"));
        assertEquals("/bin/sh", map.get("unix.bshell"));
        // A key with no separator maps to the empty string, and a repeated key keeps its last
        // value.
        assertEquals("", map.get("flag"));
        assertEquals("2", map.get("x"));
        assertEquals(4, map.size());
    }
}
