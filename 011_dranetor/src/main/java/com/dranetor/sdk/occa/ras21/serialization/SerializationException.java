/*
 * Exception for serialization failures that passes its error id, resource key, code and advice
 * unchanged to RASException. Callers here pass id 0, a message from RAS21ResourceBundle and a code
 * such as RASLIB9008.
 */
package com.dranetor.sdk.occa.ras21.serialization;

import com.dranetor.sdk.occa.ras21.RASException;

public class SerializationException extends RASException
{
    public SerializationException(int errorId, String resourceKey, String nextVersion, String advice)
    {
        super(errorId, resourceKey, nextVersion, advice);
    }

    public SerializationException(int errorId, String resourceKey, String nextVersion,
            String advice, Throwable cause)
    {
        super(errorId, resourceKey, nextVersion, advice, cause);
    }

}
