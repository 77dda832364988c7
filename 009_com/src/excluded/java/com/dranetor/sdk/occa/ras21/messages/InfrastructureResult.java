/*
 * Reads a server result holding a cookie and an ErrorDescription, and hands them back through
 * getCookie and getError. deserialize checks the object name IR, reads the cookie under C, then
 * reads the nested error description under E. The error description checks its own name C and
 * rebuilds a stack of ErrorInfo entries from three parallel string arrays. Both serialize methods
 * write nothing, so these types are only read, never written.
 */
package com.dranetor.sdk.occa.ras21.messages;

import com.dranetor.sdk.occa.ras21.RAS21ResourceBundle;
import com.dranetor.sdk.occa.ras21.RootCauseIdentifiers;
import com.dranetor.sdk.occa.ras21.serialization.IServerDeserializer;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializable;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializer;
import com.dranetor.sdk.occa.ras21.serialization.SerializationException;

import java.util.Locale;
import java.util.Stack;

/**
 * An Infrastructure Result carrying the cookie and the error description.
 * It is only deserialized.
 */
public class InfrastructureResult implements IServerSerializable {

	private static final String COOKIE = "C";
	private static final String ERRORDESC = "E";
	/**
	 * Name the object must carry; anything else makes deserialize throw with RASLIB9014.
	 */
	private static final String CLASSID = "IR";

    private String m_cookie;
    // The error description
    private ErrorDescription m_errorDescription;

    /**
     * Holds an error code and a stack of error entries; the getters for message, root cause and
     * debug text read the entry on top of the stack.
     */
    static public class ErrorDescription implements IServerSerializable {
        // Class Id
        private static final String CLASSID = "C";
        // error code
        private static final String ERRORCODE = "E";
        // Message Stack Info
        private static final String MESSAGESTACK = "M";
        private static final String DEBUGSTACK = "D";
        private static final String ROOTSTACK = "R";

        // Error codes enumeration
        public static final short ErrorInternal   = 0;
        public static final short ErrorTimeout    = 1;
        public static final short ErrorTryAgain   = 2;
        public static final short ErrorFailure    = 3;
        public static final short ErrorFlushCache = 4;

        private int m_errorCode;

        /**
         * Inner class, so each entry is created through an ErrorDescription instance, as
         * deserialize does.
         */
        public class ErrorInfo {
            public String message;
            public String rootCause;
            public String debugInfo;

            ErrorInfo (String message, String rootCause, String debugInfo) {
                this.message = message;
                this.rootCause = rootCause;
                this.debugInfo = debugInfo;
            }
        };

        // Error infos, pushed in the order they were received
        private Stack m_stack;

        public ErrorDescription () {
            // initialize the stack
            m_stack = new Stack ();
        }

        /**
         * Reads the top entry, the last one pushed; on an empty stack peek throws
         * EmptyStackException, as it does for the two getters below.
         */
        public String getMessage() {
            return ((ErrorInfo)m_stack.peek()).message;
        }

        public String getRootCause() {
            return ((ErrorInfo)m_stack.peek()).rootCause;
        }

        public String getDebugString() {
            return ((ErrorInfo)m_stack.peek()).debugInfo;
        }

        /**
         * Returns the stack itself, not a copy, so a caller's changes affect what the getters
         * return.
         */
        public Stack getExceptionStack() {
            return m_stack;
        }

        public int getErrorCode () {
            return m_errorCode;
        }

        public void serialize(IServerSerializer iSerializer) {
            // Not serialized
        }


        public void deserialize(IServerDeserializer iDeserializer, Locale locale) throws SerializationException {
            // A wrong object name is rejected with RASLIB9013 before anything is read.
            if (false == iDeserializer.getObjectName().equals (CLASSID)) {
                throw new SerializationException (
                    0,
                    RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_URL_INVL_ARG, locale,iDeserializer.getObjectName()),
                    RootCauseIdentifiers.RASLIB9013,
                    "Unable to deserialize");
            }
            m_errorCode = iDeserializer.getInteger (ERRORCODE, locale);
            String [] messages = iDeserializer.getStringArray (MESSAGESTACK, locale);
            String [] rootCauses = iDeserializer.getStringArray (ROOTSTACK, locale);
            String [] debugInfo = iDeserializer.getStringArray (DEBUGSTACK, locale);
            // The arrays are parallel, one element per error, so their lengths must match; on a
            // mismatch the exception is thrown before the stack is cleared, so the old entries
            // stay in place.
            if ( (messages.length != rootCauses.length) || (messages.length != debugInfo.length) ) {
                throw new SerializationException (
                    0,
                    RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_URL_INVL_ARG, locale, MESSAGESTACK),
                    RootCauseIdentifiers.RASLIB9012,
                    "String arrays of different sizes");
            } else {
                // Entries are pushed in array order, so the last element ends up on top; for
                // example, messages {"a", "b"} makes getMessage return "b".
                m_stack.clear ();
                for (int i=0; i<messages.length; i++) {
                    ErrorInfo info = new ErrorInfo(messages[i], rootCauses[i], debugInfo[i]);
                    m_stack.push (info);
                }
            }
        }
    }

	public ErrorDescription getError() {
	    return m_errorDescription;
	}
	public String getCookie() {
	    return m_cookie;
	}
	
    public void serialize(IServerSerializer iSerializer) {
        // Not serialized
    }

    public void deserialize(IServerDeserializer iDeserializer, Locale locale) throws SerializationException {
        if (false == iDeserializer.getObjectName().equals (CLASSID)) {
            throw new SerializationException (
                0,
                RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_URL_INVL_ARG, locale,iDeserializer.getObjectName()),
                RootCauseIdentifiers.RASLIB9014,
                "Unable to deserialize");
            }
        m_cookie = iDeserializer.getString (COOKIE, locale);
        // A fresh ErrorDescription is supplied for the nested object and the result is cast back;
        // getError returns null until this has run.
        m_errorDescription = (ErrorDescription) iDeserializer.getObject (ERRORDESC, new ErrorDescription(), locale);
    }
}
