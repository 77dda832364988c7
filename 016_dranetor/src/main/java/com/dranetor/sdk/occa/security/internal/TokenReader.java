package com.dranetor.sdk.occa.security.internal;

/**
 * Reads the parts of a logon token of the form "&lt;CMS&gt;@&lt;token&gt;": the name of the CMS that
 * issued it, and the token as the CMS knows it. Only the first '@' separates them.
 */
public class TokenReader
{
    private static final char CMS_SEPARATOR = '@';

    private TokenReader()
    {
    }

    /**
     * "apsA@xyz" gives "apsA"; a token without '@' gives "", meaning no CMS is named.
     */
    public static String extractLeadingCMS(String token)
    {
        int delim = token.indexOf(CMS_SEPARATOR);
        return delim < 0 ? "" : token.substring(0, delim);
    }

    /**
     * "apsA@xyz" gives "xyz"; a token without '@' is returned whole.
     */
    public static String extractTokenWithoutLeadingCMS(String token)
    {
        return token.substring(token.indexOf(CMS_SEPARATOR) + 1);
    }
}
