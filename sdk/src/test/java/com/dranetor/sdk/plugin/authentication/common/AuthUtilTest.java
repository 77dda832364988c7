/*
 * Checks AuthUtil's string and password helpers. ParseString splits on a separator without
 * yielding empty pieces, even from a run of two spaces or an empty string. ConcatString joins
 * pieces with a separator, or with nothing when the separator is null. decryptPassword turns the
 * output of encryptPassword back into the original text.
 */
package com.dranetor.sdk.plugin.authentication.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AuthUtilTest
{
    @Test
    void hostListRoundTrip()
    {
        String[] hosts = AuthUtil.ParseString("ldap1:389  ldap2", " ");
        assertArrayEquals(new String[] {"ldap1:389", "ldap2"}, hosts);
        // Rejoining the second host with a port gives host:port, so the two helpers round-trip a
        // host list.
        assertEquals("ldap2:389", AuthUtil.ConcatString(new String[] {hosts[1], "389"}, ":"));
    }

    @Test
    void emptyStringGivesNoPartAndNullSeparatorJoinsPlain()
    {
        assertEquals(0, AuthUtil.ParseString("", " ").length);
        assertEquals("ldap://host", AuthUtil.ConcatString(new String[] {"ldap://", "host"}, null));
    }

    @Test
    void encryptedPasswordDecryptsBack()
    {
        assertEquals("secret", AuthUtil.decryptPassword(AuthUtil.encryptPassword("secret")));
    }
}
