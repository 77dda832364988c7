package com.dranetor.sdk.occa.ras21.messages;

import com.dranetor.sdk.occa.ras21.RAS21ResourceBundle;
import com.dranetor.sdk.occa.ras21.serialization.IServerDeserializer;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializable;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializer;
import com.dranetor.sdk.occa.ras21.serialization.SerializationException;

import java.util.Locale;
import java.util.Stack;

/**
 * Read-only reply from the server. Only deserialize does work: it checks the class name, then
 * reads the cookie, the error description and the save flags. It reads the save-as document id
 * only when the save-as flag is set.
 */
public class Result implements IServerSerializable
{
    /**
     * Describes an error returned by the server, with its stack of nested errors
     */
    public static class ErrorDescription implements IServerSerializable
    {
        /**
         * Internal error - a generic error without any specific strategy
         */
        public static final short ErrorInternal     = 0;
        /**
         * Timeout
         */
        public static final short ErrorTimeout      = 1;
        /**
         * This error reports temporary overload conditions; the request may be retried later.
         */
        public static final short ErrorTryAgain     = 2;
        /**
         * Failed - this error reports a more permanent error
         */
        public static final short ErrorFailure      = 3;
        /**
         * RAS is telling us to flush the InfoObject and then get a new one.
         */
        public static final short ErrorFlushCache = 4;

        /**
         * <p>This class holds the error information of one level of the error stack</p>
         */
        public class ErrorInfo
        {
            public ErrorInfo(String message, String rootCause, String debugInfo)
            {
                this.message    = message;
                this.rootCause  = rootCause;
                this.debugInfo  = debugInfo;
            }
            public String message;
            public String rootCause;
            public String debugInfo;
        }

        public String getMessage()
        {
            // An empty stack yields "" rather than null. The top of the stack holds element 0 of
            // the received arrays, which is the outermost error.
            if (m_stack == null || m_stack.isEmpty()) return "";
            else return ((ErrorInfo)m_stack.peek()).message;
        }

        public String getRootCause()
        {
            if (m_stack == null || m_stack.isEmpty()) return "";
            else return ((ErrorInfo)m_stack.peek()).rootCause;
        }

        public String getDebugString()
        {
            if (m_stack == null || m_stack.isEmpty()) return "";
            else return ((ErrorInfo)m_stack.peek()).debugInfo;
        }

        /**
         * Returns the live stack, not a copy, so a caller that pushes or pops changes what
         * getMessage and toString report.
         */
        public Stack getExceptionStack()
        {
            return m_stack;
        }

        public int getErrorCode()
        {
            return m_errorCode;
        }

        /**
         * Returns the String representation of the ErrorInfo stack
         *
         * @return String representation of this <code>ErrorInfo</code> stack.
         **/
        public String toString()
        {
            String returnString = errorCodeAsString() + "\n";
            // Walks from the top (elementAt(size-1)) to the bottom. For received messages
            // ["A","B"] the stack is [B, A], and the output lists A first, then B.
            for ( int i = m_stack.size() - 1; i >= 0; i-- ) {
                ErrorInfo desc = (ErrorInfo) m_stack.elementAt( i );
                returnString += desc.message + " [" + desc.rootCause + "]" + "\n";
            }

            return returnString;
        }

        /**
         * Returns the debug String representation of the ErrorInfo stack
         *
         * @return String representation of this <code>ErrorInfo</code> stack.
         **/
        public String toDebugString()
        {
            String returnString = errorCodeAsString() + "\n";
            for ( int i = m_stack.size() - 1; i >= 0; i-- ) {
                ErrorInfo desc = (ErrorInfo) m_stack.elementAt( i );
                returnString += desc.message + " [" + desc.rootCause + "]"
                            + "\n" + "Debug: " + desc.debugInfo;
                // No "Caused by:" follows the bottom entry, and no newline ends the string, so the
                // text stops right after the last debug line.
                if ( i != 0 ) {
                    // put in a newline for the next token in a "printStackTrace"
                    // look
                    returnString += "\n" + "Caused by:" + "\n";
                }
            }

            return returnString;
        }

        private String errorCodeAsString()
        {
            switch ( m_errorCode ) {
                case ErrorInternal:
                    return "ErrorInternal";
                case ErrorTimeout:
                    return "ErrorTimeout";
                case ErrorTryAgain:
                    return "ErrorTryAgain";
                case ErrorFailure:
                    return "ErrorFailure";
                case ErrorFlushCache:
                    return "ErrorFlushCache";
                // m_errorCode is read from the wire as any integer, so codes outside the constants
                // above can appear here.
                default:
                    // error code not known to this client
                    return "Unknown ErrorCode";
            }
        }

        public void serialize(IServerSerializer iSerializer) {}
        /**
         * The three string arrays are parallel: index i of each describes the same nesting level,
         * and index 0 is the outermost.
         */
        public void deserialize(IServerDeserializer iDeserializer, Locale locale) throws SerializationException
        {
            // Check the name
            if (iDeserializer.getObjectName().equals(CLASSID) == true)
            {
                // get error code
                m_errorCode = iDeserializer.getInteger(ERRORCODE, locale);

                // Obtain 3 simultaneous arrays with information
                // about the exception (message, root cause, debug string)
                String[] messageArray       = iDeserializer.getStringArray(MESSAGESTACK, locale);
                String[] rootCauseArray     = iDeserializer.getStringArray(ROOTSTACK, locale);
                String[] debugStringArray   = iDeserializer.getStringArray(DEBUGSTACK, locale);

                // Deserialize nested exceptions
                // Note: the arrays need to be of identical size

                if (messageArray.length != rootCauseArray.length || messageArray.length != debugStringArray.length)
                {
                    // Thrown before the stack is cleared, so a rejected message leaves the
                    // previous stack contents in place.
                    throw new SerializationException(0,
                                                     RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_URL_INVL_ARG, locale, MESSAGESTACK),
                                                     "RASLIB9016",
                                                     "String arrays of different sizes");
                }
                // Clear the stack
                m_stack.clear();
                // Deserialize the stack of nested messages
                for(int i = messageArray.length - 1; i >= 0; --i)
                {
                    // Create ErrorInfo object
                    ErrorInfo info = new ErrorInfo(messageArray[i], rootCauseArray[i], debugStringArray[i]);
                    // Add to stack
                    m_stack.push(info);
                }
            }
            else
            {
                // We should have hit on the right class
                throw new SerializationException(0,
                                                 RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_URL_INVL_ARG, locale, iDeserializer.getObjectName()),
                                                 "RASLIB9017",
                                                 "Wrong class name");
            }
        }

        /**
         * Wire property names. deserialize matches the object name against CLASSID and reads each
         * field by these keys, so changing one breaks reading every error.
         */
        private static final String CLASSID        = "C";
        private static final String ERRORCODE      = "E";
        private static final String MESSAGESTACK   = "M";
        private static final String DEBUGSTACK     = "D";
        private static final String ROOTSTACK      = "R";

        private int m_errorCode;
            /**
             * Created once and never replaced. deserialize clears and refills it, so m_stack is
             * never null within this class.
             */
            private Stack m_stack = new Stack();

    }

    /**
     * Null until deserialize has run.
     */
    public ErrorDescription     getError()  { return m_errorDescription; }
    public String               getCookie() { return m_cookie; }
    public boolean              getIsSaveRequest() { return m_isSaveRequest; }
    public boolean              getIsSaveAsRequest() { return m_isSaveAsRequest; }
    public GetConnection.DocumentId   getSaveAsDocumentId(){ return m_saveAsDocumentId; }

    public void serialize(IServerSerializer iSerializer)
    {
        // Result class is read-only
    }

    public void deserialize(IServerDeserializer iDeserializer, Locale locale) throws SerializationException
    {
        // Check the name
        if (iDeserializer.getObjectName().equals(CLASSID) == false)
        {
            // We should have hit on the right class
            throw new SerializationException(0,
                                                 RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_URL_INVL_ARG, locale, iDeserializer.getObjectName()),
                                                 "RASLIB9018",
                                                 "Wrong class name");
        }
        m_cookie = iDeserializer.getString(COOKIE, locale);

        ErrorDescription exceptionObject = new ErrorDescription();
        // The value returned by getObject is stored, not the instance passed in.
        m_errorDescription = (ErrorDescription)iDeserializer.getObject(ERRORDESC, exceptionObject, locale);

        m_isSaveRequest = iDeserializer.getBoolean(ISSAVEREQUEST, locale);

        m_isSaveAsRequest = iDeserializer.getBoolean(ISSAVEASREQUEST, locale);
        // On a fresh Result, the document id stays null when the save-as flag is false.
        if (m_isSaveAsRequest)
        {
            m_saveAsDocumentId = (GetConnection.DocumentId)iDeserializer.getObject(SAVEASDOCUMENTID, new GetConnection.DocumentId(), locale);
        }
    }

    private static final String CLASSID             = "RS";
    private static final String COOKIE              = "C";
    private static final String ERRORDESC           = "E";
    private static final String ISSAVEREQUEST       = "S";
    private static final String ISSAVEASREQUEST     = "A";
    private static final String SAVEASDOCUMENTID    = "D";

    private String              m_cookie;
    private ErrorDescription    m_errorDescription;
    private boolean             m_isSaveRequest = false;
    private boolean             m_isSaveAsRequest = false;
    private GetConnection.DocumentId  m_saveAsDocumentId = null;
}
