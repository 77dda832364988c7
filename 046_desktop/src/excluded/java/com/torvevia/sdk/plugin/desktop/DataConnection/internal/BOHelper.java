/*
 * Builds and parses the escaped "key=value;" strings and encrypted text used for data connection
 * settings. make_pair and make_JDBCPair write one pair each, escaping backslash, '=' and ';' with
 * a backslash; escapedString and unEscapedString convert in either direction. encryptBase64 and
 * decryptBase64 wrap Encryption with UTF-8 and Base64, one in the reverse order of the other.
 * getStringValue and getIntValue pull a tagged value out of plain text. All members are static,
 * and the only shared state is the logger and the key constants.
 */
package com.torvevia.sdk.plugin.desktop.DataConnection.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.conversion.EncodeUtils;
import com.dranetor.sdk.exception.SDKException;

import java.io.UnsupportedEncodingException;

public class BOHelper
{
    private static final ILogger LOG = LoggerManager.getLogger("com.torvevia.sdk.plugin.desktop.publication.internal.BOHelper");
    static String                VERSION        = "VERSION";
    static String                USER           = "USER";
    static String                PASSWORD       = "PASSWORD";
    static String                DATASOURCE     = "DATASOURCE";
    static String                DATABASE       = "DATABASE";
    static String                DBTYPE         = "DBTYPE";
    /**
     * Final key names and the separators that make_pair joins with; the value of BackSlash is two
     * backslash characters.
     */
    static final String          ServerTag      = "SERVER";
    static final String          ODBCUserTag    = "ODBC_USER";
    static final String          ODBCPasswordTag= "ODBC_PASSWORD";
    static final String          ConnectModeTag = "BO_DRV_CONNECT_MODE";
    static final String          DSNTag         = "BO_DSN";
    static final String          RELATIONAL     = "Relational";
    static final String          ORACLE         = "Oracle OCI";
    static final String          SYBASE         = "Sybase CTL";
    static final String          OLEDB          = "OLE DB";
    static final String          NetworkLayer   = "NetworkLayer";
    static final String          RdmsName       = "RdmsName";
    static final String          Connect        = "Connect";
    static final String          Param          = "Param";
    static final String          Equal          = "=";
    static final String          SemiColon      = ";";
    static final String          BackSlash      = "\\\\";

    /**
     * Escapes the value, then trims it, so edge spaces are dropped after escaping; e.g.
     * make_pair("USER", "a;b ") gives "USER=a\;b;". A value that is empty after trimming is
     * written as three spaces.
     */
    static String make_pair(String s1, String s2)
    {
        String retVal = "";
        retVal += s1;
        retVal += BOHelper.Equal;
        s2 = BOHelper.escapedString(s2);
        s2 = s2.trim();
        if (null == s2 || s2.length() == 0)
        {
            s2 = "   ";
        }
        retVal += s2;
        retVal += BOHelper.SemiColon;
        return retVal;
    }

    /**
     * Escapes in one pass, with no regex, so it matches escapedString without trimming or the
     * three-space fill that make_pair adds.
     */
    static String make_JDBCPair(String key, String value)
    {
        StringBuffer escapedValue = new StringBuffer(value);
        int pos = 0;
        while (pos < escapedValue.length())
        {
            if (escapedValue.charAt(pos) == '='
                    || escapedValue.charAt(pos) == ';'
                    || escapedValue.charAt(pos) == '\\')
            {
                // The backslash is inserted before the special character, and pos then steps past
                // both; e.g. "a=b" becomes "a\=b", and the key "pwd" gives "pwd=a\=b;".
                escapedValue.insert(pos, '\\');
                pos++;
            }
            pos++;
        }
        return key + '=' + escapedValue + ';';
    }

    static String escapedString(String src)
    {
        String escapedString = src;
        // Backslashes are doubled first, so the backslashes added for '=' and ';' in the next two
        // steps are not doubled again.
        escapedString = escapedString.replaceAll("\\\\", "\\\\\\\\");
        escapedString = escapedString.replaceAll("=", "\\\\=");
        escapedString = escapedString.replaceAll(";", "\\\\;");

        return escapedString;
    }

    /**
     * Undoes escapedString in reverse order: escaped ';' and '=' come back first, then each
     * doubled backslash becomes one.
     */
    static String unEscapedString(String src)
    {
        String unEscapedString = src;
        unEscapedString = unEscapedString.replaceAll("\\\\;", ";");
        unEscapedString = unEscapedString.replaceAll("\\\\=", "=");
        unEscapedString = unEscapedString.replaceAll("\\\\\\\\", "\\\\");

        return unEscapedString;
    }

    /**
     * Encrypts first, then Base64-encodes the UTF-8 bytes of the ciphertext string; decryptBase64
     * runs these steps in reverse.
     */
    static String encryptBase64(String plainText) throws SDKException
    {
        String base64EncryptedText = "";
        try
        {
            String encryptedStr = Encryption.doEncrypt(plainText);

            base64EncryptedText = EncodeUtils
                    .base64EncodeCxlib(encryptedStr.getBytes("UTF-8"));
        }catch (UnsupportedEncodingException e)
        {
            // Logs the UTF-8 encoding failure and rethrows it as SDKException.EncryptionError, so
            // callers see only SDK exceptions.
            LOG.info("Catch UnsupportedEncodingException:" + e.getMessage(), e);
            throw new SDKException.EncryptionError(e);
        }
        return base64EncryptedText;
    }

    static String decryptBase64(String base64Text) throws SDKException
    {
        String tmpStr = "";
        try
        {

            tmpStr = new String(EncodeUtils.base64DecodeCxlib(base64Text),
                    "UTF-8");
        }catch (UnsupportedEncodingException e)
        {
            LOG.info("Catch UnsupportedEncodingException:" + e.getMessage(), e);
            throw new SDKException.EncryptionError(e);
        }
        // Decryption runs outside the try, so only the UTF-8 decoding step is wrapped.
        String decryptedStr = Encryption.doDecrypt(tmpStr);
        return decryptedStr;
    }

    /**
     * Returns 0 when the tag is absent or its text is empty; text that is not a number raises
     * NumberFormatException, which is rethrown as EncryptionError.
     */
    static int getIntValue(String plainText, String propertyName)
            throws SDKException
    {
        int intPropertyValue = 0;
        String strPropertyValue = "";
        try 
        {
        	strPropertyValue = getStringValue(plainText, propertyName);
	        if(strPropertyValue.length() > 0)
	        {
	        	intPropertyValue = Integer.valueOf(strPropertyValue);
	        }
        }
        catch(Exception e)
        {
            throw new SDKException.EncryptionError(e);
        }
        return intPropertyValue;
    }

    /**
     * Takes the text between the first '>' and the first '<' that follow the first match of
     * propertyName. E.g. "<USER>bob</USER>" with "USER": temp is "USER>bob</USER>", start is 5,
     * end is 8, so the result is "bob". A name that is not found gives "".
     */
    static String getStringValue(String plainText, String propertyName)
            throws SDKException
    {
        String propertyValue = "";
        try {

            if (plainText.indexOf(propertyName) >= 0) 
            {
            	String temp = plainText.substring(plainText.indexOf(propertyName));
                int start = temp.indexOf('>') + 1;
                int end = temp.indexOf('<');
                propertyValue = temp.substring(start, end);
            }
        } 
        catch (Exception e) 
        {
            // Any failure from the index arithmetic, such as when no '<' follows the name, is
            // rethrown as EncryptionError.
            throw new SDKException.EncryptionError(e);
        }      
        return propertyValue;
    }

}
