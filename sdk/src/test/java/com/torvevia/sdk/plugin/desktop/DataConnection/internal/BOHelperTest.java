/*
 * Tests BOHelper's static helpers for connection strings: escaped key=value pairs, escaping that
 * round-trips, Base64 encryption of secrets, and reading values out of simple tagged text.
 */
package com.torvevia.sdk.plugin.desktop.DataConnection.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.sdk.exception.SDKException;

import org.junit.jupiter.api.Test;

class BOHelperTest
{
    /** A data connection's settings are written as an escaped connection string, its password encrypted. */
    @Test
    void connectionSettingsAreEscapedAndThePasswordEncrypted() throws Exception
    {
        // In Java source this is C:\dsn;user=a. The expected pair puts a backslash before the
        // backslash, the semicolon and the equals sign, then ends the pair with a semicolon.
        String value = "C:\\dsn;user=a";
        String pair = BOHelper.make_pair(BOHelper.DATASOURCE, value);

        assertEquals("DATASOURCE=C:\\\\dsn\\;user\\=a;", pair);
        assertEquals(value, BOHelper.unEscapedString(BOHelper.escapedString(value)));
        // An empty value is written as three spaces, not as nothing.
        assertEquals("DATASOURCE=   ;", BOHelper.make_pair(BOHelper.DATASOURCE, ""));
        assertEquals("PWD=a\\=b\\;c\\\\;", BOHelper.make_JDBCPair("PWD", "a=b;c\\"));

        String encrypted = BOHelper.encryptBase64("s3cret");
        assertNotEquals("s3cret", encrypted);
        assertEquals("s3cret", BOHelper.decryptBase64(encrypted));
    }

    @Test
    void taggedValuesAreReadFromTheFirstTagOfTheirName() throws Exception
    {
        String text = "<VERSION>3</VERSION><USER>bob</USER><POOL_TIME></POOL_TIME>";

        // A present tag gives its text. An absent tag (DBTYPE) or an empty one (POOL_TIME) reads
        // as "" or 0, while USER's non-numeric text is expected to make getIntValue throw
        // EncryptionError.
        assertEquals("bob", BOHelper.getStringValue(text, BOHelper.USER));
        assertEquals("", BOHelper.getStringValue(text, BOHelper.DBTYPE));
        assertEquals(3, BOHelper.getIntValue(text, BOHelper.VERSION));
        assertEquals(0, BOHelper.getIntValue(text, BOHelper.POOL_TIME));
        assertThrows(SDKException.EncryptionError.class, () -> BOHelper.getIntValue(text, BOHelper.USER));
    }
}
