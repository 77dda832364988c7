/*
 * Checks that SecretString refuses toString, overwrites the replaced array with '*' when set is
 * called, and returns null from get after close.
 */
package com.dranetor.celib.secure;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SecretStringTest {
    @Test
    void closeWipesTheSecretAndItNeverBecomesAString() throws Exception {
        char[] secret = "pw".toCharArray();
        SecretString s = new SecretString(secret);
        assertThrows(UnsupportedOperationException.class, s::toString);
        s.set("new".toCharArray());
        assertArrayEquals(new char[] {'*', '*'}, secret);
        s.close();
        assertNull(s.get());
    }
}
