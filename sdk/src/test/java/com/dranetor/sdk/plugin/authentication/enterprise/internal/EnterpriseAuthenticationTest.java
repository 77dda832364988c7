/*
 * Checks the logon record that EnterpriseAuthentication.startLogin writes to a stream. The record
 * is packed text followed by one zero byte. The lines helper strips that byte, checks that the
 * password is not in clear, then unpacks the text with SIStringHandler and splits it into lines.
 * The tests cover a plain password logon, the overload that adds an email flag and an auth type,
 * and a stream that fails on write.
 */
package com.dranetor.sdk.plugin.authentication.enterprise.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.stringhandler.SIStringHandler;
import com.dranetor.sdk.exception.SDKException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class EnterpriseAuthenticationTest
{
    /** The record written before the closing zero byte, unscrambled, split into its lines. */
    private static List<String> lines(ByteArrayOutputStream out)
    {
        byte[] data = out.toByteArray();
        // The record must end in a single zero byte, which is left out before decoding; an empty
        // stream makes this index -1 and throws.
        assertEquals(0, data[data.length - 1]);
        String packed = new String(data, 0, data.length - 1, StandardCharsets.UTF_8);
        // The password must not appear as clear text anywhere in the packed record.
        assertFalse(packed.contains("pa55"));
        return Arrays.asList(new SIStringHandler().unpack(packed).split("\n"));
    }

    @Test
    void aPasswordLogonIsGrantedAtOnceWithTheScrambledRecord() throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int status = new EnterpriseAuthentication().startLogin("jdoe", "pa55".toCharArray(), "cms1", out);
        // A plain password logon returns status 2 immediately, without further exchange through
        // the stream.
        assertEquals(2, status);
        // The record holds exactly three lines: user name, password and CMS name, in that order.
        assertEquals(Arrays.asList("jdoe", "pa55", "cms1"), lines(out));
    }

    @Test
    void anAliasLogonCarriesTheEmailFlagAndTheAuthType() throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The six-argument overload adds two lines after the first three; the test checks only
        // that they exist, not their order.
        new EnterpriseAuthentication().startLogin("jdoe@example.com", "pa55".toCharArray(), "cms1", "true",
            "secLDAP", out);
        List<String> lines = lines(out);
        assertEquals(Arrays.asList("jdoe@example.com", "pa55", "cms1"), lines.subList(0, 3));
        // Three base lines plus useEmail:<flag> and authType:<type> give five.
        assertEquals(5, lines.size());
        assertTrue(lines.contains("useEmail:true"));
        assertTrue(lines.contains("authType:secLDAP"));
    }

    @Test
    void aFailedWriteIsReportedAsUnexpected()
    {
        IOException broken = new IOException("closed");
        // Every write throws the same IOException, so the first byte written fails.
        OutputStream out = new OutputStream()
        {
            public void write(int b) throws IOException
            {
                throw broken;
            }
        };
        SDKException e = assertThrows(SDKException.Unexpected.class,
            () -> new EnterpriseAuthentication().startLogin("jdoe", "pa55".toCharArray(), "cms1", out));
        // The IOException is not swallowed but wrapped as SDKException.Unexpected, and it is kept
        // as the cause.
        assertSame(broken, e.getCause());
    }
}
