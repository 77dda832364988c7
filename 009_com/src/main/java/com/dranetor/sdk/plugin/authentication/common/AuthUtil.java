package com.dranetor.sdk.plugin.authentication.common;

import com.dranetor.celib.encryption.EncryptionFactory;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * String and password helpers that the authentication plug-ins share.
 */
public final class AuthUtil
{
    private AuthUtil()
    {
    }

    /**
     * Joins the strings, with the separator between two of them (none when it is null).
     * For example {"host", "389"} with ":" gives "host:389".
     */
    public static String ConcatString(String[] parts, String separator)
    {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < parts.length; i++)
        {
            if (i > 0 && separator != null)
            {
                buff.append(separator);
            }
            buff.append(parts[i]);
        }
        return buff.toString();
    }

    /**
     * Splits the string at each character of the separators. Empty parts are left out, so
     * "a  b" split at " " gives {"a", "b"}, and an empty string gives no part.
     */
    public static String[] ParseString(String s, String separators)
    {
        List parts = new ArrayList();
        StringTokenizer tokens = new StringTokenizer(s, separators);
        while (tokens.hasMoreTokens())
        {
            parts.add(tokens.nextToken());
        }
        return (String[]) parts.toArray(new String[parts.size()]);
    }

    /**
     * @return the IP address of this machine, the client of the authentication.
     */
    public static String GetClientIP()
    {
        try
        {
            return InetAddress.getLocalHost().getHostAddress();
        }
        catch (UnknownHostException e)
        {
            return InetAddress.getLoopbackAddress().getHostAddress();
        }
    }

    /**
     * Encrypts a password (or another secret) the way the plug-ins store it.
     */
    public static String encryptPassword(String password)
    {
        return EncryptionFactory.getDefaultEncryption().encrypt(password);
    }

    /**
     * Decrypts a password that encryptPassword gave.
     */
    public static String decryptPassword(String encrypted)
    {
        return EncryptionFactory.getDefaultEncryption().decrypt(encrypted);
    }
}
