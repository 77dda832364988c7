/*
 * Static helpers for text used in connection settings. They build "name=value;" entries whose
 * values have '\', '=' and ';' escaped by a backslash, and undo that escaping. They turn a
 * password into base64 of its encrypted form and back, and read a value out of tagged text such as
 * "<NAME>value</NAME>". The encoding and parsing paths report failures as
 * SDKException.EncryptionError. Apart from the logger and the package-private key and separator
 * strings, the class holds no state.
 */
package com.torvevia.sdk.plugin.desktop.DataConnection.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.conversion.EncodeUtils;
import com.dranetor.client.helper.PasswordEncryptHelper;
import com.dranetor.sdk.exception.SDKException;

import java.io.UnsupportedEncodingException;

public class BOHelper {
    private final static ILogger    LOG = LoggerManager.getLogger( "com.torvevia.sdk.plugin.desktop.publication.internal.BOHelper" );
    static String VERSION = "VERSION";
    static String USER = "USER";
    static String PASSWORD = "PASSWORD";
    static String DATASOURCE = "DATASOURCE";
    static String DATABASE = "DATABASE";
    static String DBTYPE = "DBTYPE";
    
    static final String ARRAY_BIND_SIZE = "ARRAY_BIND_SIZE";
    static final String ARRAY_FETCH_SIZE = "ARRAY_FETCH_SIZE";
    static final String AUTHENTICATION_MODE = "AUTHENTICATION_MODE";
    static final String CONNECTIVITY_TYPE = "CONNECTIVITY_TYPE";
    static final String CONNECT_INIT = "CONNECT_INIT";
    static final String DBMS = "DBMS";
    static final String LOG_TIMEOUT = "LOG_TIMEOUT";
    static final String NETWORKLAYER = "NETWORKLAYER";
    static final String POOL_MODE = "POOL_MODE";
    static final String POOL_TIME = "POOL_TIME";
    static final String HINT = "HINT";
    
    static final String ServerTag = "SERVER";
    static final String ODBCUserTag = "ODBC_USER";
    static final String ODBCPasswordTag= "ODBC_PASSWORD";
    static final String ConnectModeTag = "BO_DRV_CONNECT_MODE";
    static final String DSNTag = "BO_DSN";
    
    static final String RELATIONAL = "Relational";
    static final String ORACLE = "Oracle OCI";
    static final String SYBASE = "Sybase CTL";
    static final String OLEDB = "OLE DB";
    static final String ODBC = "ODBC";
    
    static final String NetworkLayer = "NetworkLayer";
    static final String RdmsName = "RdmsName";
    static final String Connect = "Connect";
    static final String Param   = "Param";
    static final String Equal = "=";
    static final String SemiColon = ";";
    /**
     * Holds two backslash characters, which is the regex pattern form of a single backslash.
     */
    static final String BackSlash = "\\\\";

    
    
    /**
     * Builds "name=value;" with the value escaped by escapedString and then trimmed. A blank
     * result is replaced by three spaces, so the entry never has an empty value. For example
     * make_pair("USER", " a=b ") gives "USER=a\=b;" and make_pair("USER", "") gives "USER=   ;". A
     * null value fails inside escapedString.
     */
    static String make_pair(String name, String value) {
         String retVal= "";
         retVal += name;
         retVal += Equal;
         
         String escaped = escapedString(value);
         
         escaped = escaped.trim();
         if (escaped == null || escaped.trim().length() == 0)
             escaped = "   ";   // 3 spaces for empty connstr
         
         retVal += escaped;
         retVal += SemiColon;
         
         return retVal;
     }
    
    /**
     * Escapes in place by inserting a backslash before each '=', ';' and '\', with no trimming or
     * blank substitution, so ("name", "a;b\c") becomes "name=a\;b\\c;".
     */
    static String  make_JDBCPair(String name, String value)
    {
         StringBuffer escapedValue = new StringBuffer(value);
         
         for(int pos=0;pos < escapedValue.length();pos++)
         {
              if ((escapedValue.charAt(pos) == '=') ||
              (escapedValue.charAt(pos) == ';') ||
              (escapedValue.charAt(pos) == '\\'))
             {
                  escapedValue.insert(pos, '\\');
                  // Skips the character that the insert just shifted right. Without this step the
                  // loop would revisit the same '=', ';' or '\' and keep inserting backslashes
                  // forever.
                  pos++;
              }
         }
         return name + "=" + escapedValue + ";";
     }
    
    static String escapedString( String src ) {

        String escapedString = src;
        
        // Backslashes are doubled first, so the backslashes added below for '=' and ';' are not
        // doubled again; "a\b=c" becomes "a\\b\=c".
        escapedString = escapedString.replaceAll("\\\\", "\\\\\\\\");
        
        escapedString = escapedString.replaceAll("=", "\\\\=");
        escapedString = escapedString.replaceAll(";", "\\\\;");
        
        return escapedString;
    }
    
    /**
     * Reverses escapedString by reducing '\;' and '\=' first and then collapsing '\\' to '\', so
     * "a\\b\=c" becomes "a\b=c".
     */
    static String unEscapedString( String src ) {
       
        
        String unEscapedString = src;
        
        unEscapedString = unEscapedString.replaceAll("\\\\;", ";");
        unEscapedString = unEscapedString.replaceAll("\\\\=", "=");
        
        unEscapedString = unEscapedString.replaceAll("\\\\\\\\", "\\\\");
       
        return unEscapedString;
    }
    
    /**
     * Encrypts with PasswordEncryptHelper, takes the UTF-8 bytes of the result and base64-encodes
     * them with EncodeUtils; decryptBase64 applies the same steps in reverse order. An unsupported
     * charset is logged and rethrown as EncryptionError.
     */
    static String encryptBase64(String plainText) throws SDKException {

        String base64EncryptedText = "";
        try {
            // Encrypt it first, so data become binary.
            String encryptedStr = PasswordEncryptHelper.encryptPassword(plainText);

            // Convert to base64.
            base64EncryptedText = EncodeUtils.base64EncodeCxlib(encryptedStr.getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException ex) {
            LOG.info("Catch UnsupportedEncodingException:" + ex.getMessage(), ex);
            throw new SDKException.EncryptionError(ex);
        }

        return base64EncryptedText;
    }

    /**
     * Only the decode step is inside the try, so exceptions thrown by decryptPassword pass through
     * unchanged.
     */
    static String decryptBase64(String base64Text) throws SDKException {

        String tmpStr = "";
        try {
            // Convert from base64 to binary prior to send to decrypt.
            tmpStr = new String(EncodeUtils.base64DecodeCxlib(base64Text), "UTF-8");
        }
        catch (UnsupportedEncodingException ex) {
            LOG.info("Catch UnsupportedEncodingException:" + ex.getMessage(), ex);
            throw new SDKException.EncryptionError(ex);
        }

        // Decrypt 
        return PasswordEncryptHelper.decryptPassword(tmpStr);
    }

    /**
     * Parses the tag text found by getStringValue as an int. With "POOL_TIME",
     * "<POOL_TIME>30</POOL_TIME>" yields 30, while an absent tag or empty text gives 0. Any lookup
     * or parse failure, such as "<POOL_TIME>abc</POOL_TIME>", is wrapped in EncryptionError.
     */
    static int getIntValue(String plainText, String propertyName ) throws SDKException
    {
        int intPropertyValue = 0;
        String strPropertyValue = "";
        try
        {
            strPropertyValue = getStringValue(plainText, propertyName);
            if(strPropertyValue.length() > 0 )
            {
                intPropertyValue = Integer.valueOf(strPropertyValue);
            }

        }
        catch( Exception e)
        {
            throw new SDKException.EncryptionError(e);
        }
        return intPropertyValue;
    }

    /**
     * Uses the first occurrence of '<' followed by propertyName and returns the text between the next '>' and the
     * first '<' after it. For example, "<USER>bob</USER>" with "USER" gives temp
     * "USER>bob</USER>", start 5, end 8, and returns "bob". Returns "" when the name is absent;
     * any index failure becomes EncryptionError.
     */
    static String getStringValue( String plainText , String propertyName )throws SDKException
    {
        String propertyValue="";
        try
        {   int tagPos = plainText.indexOf( "<" + propertyName );
            if( tagPos>=0  )
            {
                String temp  = plainText.substring( tagPos + 1 );
                int start = temp.indexOf('>')+1;
                int end  =  temp.indexOf('<');
                propertyValue = temp.substring( start , end);
            }

        }
        catch( Exception e)
        {
            throw new SDKException.EncryptionError(e);
        }
        return propertyValue;
    }
}
