/*
 * Builds an Enterprise login challenge: the username, password and authentication data are joined
 * with newline separators, encrypted as one string by a cipher that all instances share, and
 * written to the caller's stream followed by a zero byte.
 */
package com.dranetor.sdk.plugin.authentication.enterprise.internal;

import com.dranetor.celib.encryption.StringCipher;
import com.dranetor.celib.encryption.StringCipherImpl;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.AbstractSecurityPlugIn;
import com.dranetor.sdk.occa.security.internal.ISecurityPlugIn;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Security plug-in for Enterprise authentication
 */
public class EnterpriseSecurityPlugIn extends AbstractSecurityPlugIn implements ISecurityPlugIn
{
    /**
     * One cipher instance is held statically, so every plug-in object and every call to startLogin
     * uses it.
     */
    private static StringCipher cipher = new StringCipherImpl();

    public int startLogin(String username, String password, String authenticationData, OutputStream challenge)
        throws SDKException
    {
        // Example: user a, password b and data c give the plaintext "a\nb\nc"; a null argument is
        // appended by StringBuffer as the text null.
        StringBuffer sb = new StringBuffer();
        sb.append(username);
        sb.append('\n');
        sb.append(password);
        sb.append('\n');
        sb.append(authenticationData);

        String toBeEncrypted = sb.toString();

        String encrypted = cipher.encrypt(toBeEncrypted);

        try
        {
            // encrypted credentials followed by a terminating zero byte
            challenge.write(encrypted.getBytes());
            challenge.write('\0');
        }
        catch (IOException e)
        {
            // The IOException is wrapped as an unexpected SDK exception, so callers handle an
            // SDKException instead.
            throw new SDKException.Unexpected(e);
        }

        return 2;
    }
}
