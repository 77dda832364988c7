package com.dranetor.sdk.plugin.authentication.sap.exception;

import com.dranetor.sdk.exception.SDKException;

/**
 * Thrown when a value given for a logical system of the SAP authentication plug-in does not meet
 * its syntax requirements. The message is the pattern under the given id in the plug-in's message
 * bundle, filled with the arguments.
 */
public class SAPR3ValidationException extends SDKException
{
    public SAPR3ValidationException(String resourceId, String messageId, String[] args, Throwable cause)
    {
        super(resourceId, messageId, args == null ? new String[0] : args, cause);
    }
}
