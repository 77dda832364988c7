package com.dranetor.sdk.plugin.authentication.sap.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.authentication.sap.exception.SAPR3ValidationException;

/**
 * The errors the SAP authentication plug-in reports. Each id names a message pattern in the
 * plug-in's bundle (SAPR3Messages in this package); the arguments fill the pattern.
 */
public class SAPR3Error
{
    static final String RESOURCE_ID = "com.dranetor.sdk.plugin.authentication.sap.internal.SAPR3Messages";

    public static final String IDS_ERROR_INVALID_CLIENT_NUMBER = "IDS_ERROR_INVALID_CLIENT_NUMBER";
    public static final String IDS_ERROR_INVALID_SYSTEM_ID = "IDS_ERROR_INVALID_SYSTEM_ID";
    public static final String IDS_ERROR_INVALID_SYSTEM_NUMBER = "IDS_ERROR_INVALID_SYSTEM_NUMBER";
    public static final String IDS_ERROR_NO_DEFAULT_SYSTEM = "IDS_ERROR_NO_DEFAULT_SYSTEM";
    public static final String IDS_ERROR_SNC_PUT_QOP = "IDS_ERROR_SNC_PUT_QOP";
    public static final String IDS_ERROR_SNC_PUT_SNC = "IDS_ERROR_SNC_PUT_SNC";
    public static final String IDS_INFO_RFC_CALLBACK_DISABLED = "IDS_INFO_RFC_CALLBACK_DISABLED";
    public static final String IDS_INFO_SCHEDULE_SSO_DISABLED = "IDS_INFO_SCHEDULE_SSO_DISABLED";
    public static final String IDS_INTERNAL_ERROR_CLIENT_PARAS_SEQ = "IDS_INTERNAL_ERROR_CLIENT_PARAS_SEQ";
    public static final String IDS_INTERNAL_ERROR_CONTINUE_LOGIN = "IDS_INTERNAL_ERROR_CONTINUE_LOGIN";
    public static final String IDS_LOGON_ERROR_CREDENTIAL_FORMAT = "IDS_LOGON_ERROR_CREDENTIAL_FORMAT";
    public static final String IDS_LOGON_ERROR_NO_CREDENTIALS = "IDS_LOGON_ERROR_NO_CREDENTIALS";

    /**
     * An error of the plug-in, with the message of the given id.
     */
    public static class SAPR3Exception extends SDKException
    {
        SAPR3Exception(String messageId, String[] args, Throwable cause)
        {
            super(RESOURCE_ID, messageId, args == null ? new String[0] : args, cause);
        }
    }

    /**
     * Throws the plug-in error with the given message id and arguments.
     */
    public static void ThrowException(String messageId, String[] args, Throwable cause) throws SDKException
    {
        throw new SAPR3Exception(messageId, args, cause);
    }

    /**
     * Throws a validation error for a value given to a logical system.
     */
    public static void throwInputValidationException(String messageId, String[] args, Throwable cause)
        throws SAPR3ValidationException
    {
        throw new SAPR3ValidationException(RESOURCE_ID, messageId, args, cause);
    }
}
