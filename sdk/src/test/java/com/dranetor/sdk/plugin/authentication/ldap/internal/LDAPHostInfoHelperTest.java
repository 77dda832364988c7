/*
 * Checks LDAPHostInfoHelper, which handles host lists of the form host=value separated by '*',
 * where an entry without a host applies to any machine. validateUserInput encrypts each entry's
 * value and leaves host names readable. findHostElement and findBestMatch pick the values that
 * apply to this machine, and with a file name findBestMatch also checks which directory holds that
 * file. joinHostInfoString and splitHostInfoString convert between a host map and the escaped
 * string form.
 */
package com.dranetor.sdk.plugin.authentication.ldap.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LDAPHostInfoHelperTest
{
    @Test
    void aPasswordListIsEncryptedPerEntryAndReadBackForThisMachine() throws Exception
    {
        // The host name stays readable in the output, while the value "mine" is stored only in
        // encrypted form.
        String stored = LDAPHostInfoHelper.validateUserInput("no-such-host.invalid=other*mine");
        assertTrue(stored.startsWith("no-such-host.invalid="));
        assertEquals(-1, stored.indexOf("mine"));

        // the entry of another host does not apply here, the entry without a host does
        assertEquals(Arrays.asList("mine"), LDAPHostInfoHelper.findHostElement(stored, true));
        // Passing true returns decrypted values, so the entry without a host comes back as "mine".
        assertEquals("mine", LDAPHostInfoHelper.findBestMatch(stored, true, null));
        // A null input gives null back rather than an empty string.
        assertNull(LDAPHostInfoHelper.validateUserInput(null));
    }

    @Test
    void withSeveralCandidatesTheDirectoryHoldingTheFileWins(@TempDir Path tmp) throws Exception
    {
        File a = Files.createDirectory(tmp.resolve("a")).toFile();
        File b = Files.createDirectory(tmp.resolve("b")).toFile();
        Files.createFile(b.toPath().resolve("cert8.db"));
        String paths = a.getPath() + "*" + b.getPath();

        // With a file name, the candidate directory that holds that file wins even though it is
        // listed second; if no candidate holds it, the result is "".
        assertEquals(b.getPath(), LDAPHostInfoHelper.findBestMatch(paths, false, "cert8.db"));
        assertEquals("", LDAPHostInfoHelper.findBestMatch(paths, false, "key3.db"));
        // Without a file name the first candidate is taken, and a list with only another host's
        // entry gives "".
        assertEquals(a.getPath(), LDAPHostInfoHelper.findBestMatch(paths, false, null));
        assertEquals("", LDAPHostInfoHelper.findBestMatch("no-such-host.invalid=/x", false, null));
    }

    @Test
    void joinAndSplitAreInversesAndEscapeTheSeparators()
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("", "/all*hosts");
        params.put("h1", "a=b&c^d");
        String joined = LDAPHostInfoHelper.joinHostInfoString(params);
        // Separators inside values are escaped with '^', so the '*' in "/all*hosts" becomes "^*",
        // and the entry without a host comes first here.
        assertTrue(joined.startsWith("/all^*hosts*"));
        assertEquals(params, LDAPHostInfoHelper.splitHostInfoString(joined));

        // an entry with more than one unescaped '=' is dropped
        HashMap<String, String> split = LDAPHostInfoHelper.splitHostInfoString("x*h=a=b");
        // The valid entry "x" is kept under the empty host key.
        assertEquals(1, split.size());
        assertEquals("x", split.get(""));
    }
}
