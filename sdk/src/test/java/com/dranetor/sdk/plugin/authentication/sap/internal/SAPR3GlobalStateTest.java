/*
 * Checks that setSystemCredentials reads brace-wrapped entries of a system ID and encrypted
 * credentials. It returns false when any password fails to decrypt, yet still keeps the entries
 * that did decrypt.
 */
package com.dranetor.sdk.plugin.authentication.sap.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dranetor.sdk.plugin.authentication.common.AuthUtil;

import org.junit.jupiter.api.Test;

class SAPR3GlobalStateTest
{
    @Test
    void aPasswordThatCannotBeDecryptedIsRefused()
    {
        SAPR3GlobalState state = new SAPR3GlobalState();
        String stored = AuthUtil.encryptPassword("secret");
        // Dropping the last character leaves a stored value that no longer decrypts.
        String cut = stored.substring(0, stored.length() - 1);

        assertFalse(state.setSystemCredentials("{[ABC][USER=u%20PASSWD=" + stored + "%20LANG=EN]}"
            + "{[DEF][USER=v%20PASSWD=" + cut + "%20LANG=EN]}"));
        // The %20 separators come back as spaces and the password as plain text.
        assertEquals("USER=u PASSWD=secret LANG=EN", state.getSystemCredentials("ABC"));
        assertNull(state.getAllSystemCredentials().getProperty("DEF"));
    }
}
