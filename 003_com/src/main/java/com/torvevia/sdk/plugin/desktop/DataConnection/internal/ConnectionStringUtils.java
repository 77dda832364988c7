package com.torvevia.sdk.plugin.desktop.DataConnection.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.conversion.EncodeUtils;
import com.dranetor.client.helper.PasswordEncryptHelper;
import com.dranetor.sdk.exception.SDKException;

import java.io.UnsupportedEncodingException;

/**
 * Helper class to format strings and blob element.
 */
public class ConnectionStringUtils
{
	private static final ILogger logger = LoggerManager.getLogger("com.torvevia.sdk.plugin.desktop.publication.internal.BOHelper");

	static String KEY_VERSION = "VERSION";

	//the common connection string info
	static String KEY_USER = "USER";
	static String KEY_PASSWORD = "PASSWORD";
	static String KEY_DATASOURCE = "DATASOURCE";
    static String KEY_DATABASE = "DATABASE";
	static String KEY_DBTYPE = "DBTYPE";

	//used for Sybase CTL and OLE DB
	static final String KEY_SERVER = "SERVER";

	//universe type connection string info
	static final String KEY_ODBC_USER = "ODBC_USER";
	static final String KEY_ODBC_PASSWORD = "ODBC_PASSWORD";
	static final String KEY_BO_DRV_CONNECT_MODE = "BO_DRV_CONNECT_MODE";
	static final String KEY_BO_DSN = "BO_DSN";

	static final String KEY_RDMS_NAME = "RdmsName";
	static final String KEY_NETWORK_LAYER = "NetworkLayer";
	static final String KEY_CONNECT = "Connect";
	static final String KEY_PARAM = "Param";

	/**
	 * Values
	 */
	static final String VALUE_RELATIONAL = "Relational";
	static final String VALUE_ORACLE_OCI = "Oracle OCI";
	static final String VALUE_SYBASE_CTL = "Sybase CTL";
	static final String VALUE_OLE_DB = "OLE DB";

	/**
	 * Separator to use for generating the BLOB.
	 */
	static final String ASSIGN_CHAR = "=";
	static final String PAIR_SEPARATOR =";";

    //format key name, value pair as KEY_NAME=value;
    static String formatParameter(String key_name, String value_string)
    {
            StringBuffer out_string = new StringBuffer("");

        out_string.append(key_name).append(ASSIGN_CHAR);

            //escape reserved characters
            value_string = escapeValue (value_string);
            value_string = value_string.trim();
            // An empty value is written as three spaces, so USER with "" gives USER=   ;.
            if (value_string == null || value_string.length()==0)
                value_string = "   ";
            out_string.append(value_string);
            out_string.append(PAIR_SEPARATOR);
            return out_string.toString();
    }

    static String formatEscapedParameter(String key, String unescapedValue)
    {
        StringBuffer buff = new StringBuffer(unescapedValue);
        // Example: key USER with value a=b;c gives USER=a\=b\;c;. The i++ inside insert steps past
        // the added backslash. Without it, the same character would be found again and escaped
        // forever.
        for(int i=0; i<buff.length(); i++)
            //escape 'special' characters
            if(buff.charAt(i) == '='
                    || buff.charAt(i) == ';'
                    || buff.charAt(i) == '\\')
                buff.insert(i++, '\\');
        return key+'='+buff+';';
    }
    //\n \r \" \' are left as they are

    static final String BACKSLASH = "\\\\";
    static String escapeValue(String value)
    {
        // Backslashes are doubled first, so the backslashes added for = and ; are not doubled
        // again. BACKSLASH is a regex matching one backslash, and as a replacement it yields one
        // backslash. Example: a=b;c becomes a\=b\;c. A null value throws NullPointerException.
        return value.replaceAll(BACKSLASH, BACKSLASH + BACKSLASH).
            replaceAll(ASSIGN_CHAR, BACKSLASH + ASSIGN_CHAR).
            replaceAll(PAIR_SEPARATOR, BACKSLASH + PAIR_SEPARATOR);
    }

    static String unescapeValue(String value)
    {
        // Undoes escapeValue in the opposite order. It also reverses formatEscapedParameter, which
        // uses the same three escapes.
        return value.replaceAll(BACKSLASH + PAIR_SEPARATOR, PAIR_SEPARATOR).
            replaceAll(BACKSLASH + ASSIGN_CHAR, ASSIGN_CHAR).
            replaceAll(BACKSLASH + BACKSLASH, BACKSLASH);
    }

    static String encodeConnectionString(String blob)
        throws com.dranetor.sdk.exception.SDKException
    {
        String value = "";
        try
        {
             // Encrypts with PasswordEncryptHelper, takes the UTF-8 bytes and Base64-encodes
             // them.
             value =
					EncodeUtils.base64EncodeCxlib(
						PasswordEncryptHelper.encryptPassword(blob).getBytes("UTF8"));
        }
        catch (UnsupportedEncodingException UEE)
        {
            logger.info("Catch UnsupportedEncodingException:"+UEE.getMessage(), UEE);
            throw (SDKException)new SDKException.EncryptionError(UEE);
        }
        return value;
    }

    static String decodeConnectionString(String blob)
        throws com.dranetor.sdk.exception.SDKException
    {
        String value = "";
        try
        {
            // Base64 decoding and UTF-8 come first and decryption last, the reverse of
            // encodeConnectionString.
            value = new String(EncodeUtils.base64DecodeCxlib(blob),"UTF8");
        }
        catch (UnsupportedEncodingException UEE)
        {
            logger.info("Catch UnsupportedEncodingException:"+UEE.getMessage(), UEE);
            throw (SDKException)new SDKException.EncryptionError(UEE);
        }
        value = PasswordEncryptHelper.decryptPassword(value);

        return value;
    }


    /**
     * Gets the specific int parameter always not blob escaped.
     * @param inputString The input String.
     * @param paraName The name of the parameter.
     * @exception com.dranetor.sdk.exception.SDKException If the parameter value cannot be read as an int.
     * @return the value of the searched parameter, zero if not found.
     * @throws com.dranetor.sdk.exception.SDKException
     */
    static int getIntParameter(String inputString, String paraName)
        throws com.dranetor.sdk.exception.SDKException
    {

        int retValue = 0;
        String temp = "";

        try{
            temp = extractXmlValue(inputString, paraName);

            // A missing parameter yields 0. Non-numeric text or a null input becomes
            // EncryptionError.
            if (temp.length() > 0)
                retValue = Integer.valueOf(temp).intValue();

        }catch(Exception e){
        	throw new SDKException.EncryptionError(e);
		}

        return retValue;

    } //getIntParameter

    /**
     * Extracts a value from a XML string.
     * @param inputString The input String.
     * @param paraName The name of the parameter.
     * @exception com.dranetor.sdk.exception.SDKException If the value cannot be extracted.
     * @return The value of the searched parameter, an empty string if not found.
     * @throws com.dranetor.sdk.exception.SDKException
     */
    static String extractXmlValue(String inputString, String paraName)
        throws com.dranetor.sdk.exception.SDKException
    {

        int posStart;
        int posEnd;
        String retValue = "";

        try{
            // Takes the text between the first '>' and the first '<' after the first occurrence of
            // paraName. For example, ID="POOL_TIME" Type="Integer">30</Parameter> gives 30. The
            // first occurrence wins even inside a longer name, and invalid bounds become
            // EncryptionError.
            if((posStart = inputString.indexOf(paraName))>=0){
                inputString = inputString.substring( posStart);
                posEnd = inputString.indexOf('<');
                posStart = inputString.indexOf('>');
                retValue = inputString.substring(posStart+1, posEnd);
            }
        }catch(Exception e){
            throw new SDKException.EncryptionError(e);
        }
        return retValue;

    } //extractXmlValue

}
