/*
 * Reads an "IR" reply that carries a cookie and a nested error description; serialize is empty, so
 * this type is filled only by deserialize. The nested ErrorDescription reads an error code and
 * three parallel string arrays, which must have the same length. It pushes one ErrorInfo per index
 * onto a stack, so the last array entry ends up on top. Its message, root-cause and debug getters
 * read only that top entry.
 */
package com.dranetor.sdk.occa.ras21.messages;

import com.dranetor.sdk.occa.ras21.RAS21ResourceBundle;
import com.dranetor.sdk.occa.ras21.serialization.IServerDeserializer;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializable;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializer;
import com.dranetor.sdk.occa.ras21.serialization.SerializationException;

import java.util.Locale;
import java.util.Stack;

public class InfrastructureResult implements IServerSerializable
{
    private ErrorDescription error;
    private String cookie;
    
    private static final String COOKIE_KEY = "C";
    private static final String ERROR_KEY = "E";
    private static final String OBJECT_NAME = "IR";

    public ErrorDescription getError()
    { return this.error; }
    
    public String getCookie()
    { return this.cookie; }
    
    public InfrastructureResult()
    {
    }
    
    /**
     * Writes nothing; this message is only read.
     */
    public void serialize(IServerSerializer ser) {}
    
    public void deserialize(IServerDeserializer deser, Locale callersLocale) throws SerializationException
    { 
        // Only an "IR" object is accepted; any other name fails with RASLIB9014 before a field is
        // read.
        if (!deser.getObjectName().equals(OBJECT_NAME))
        {
            throw new SerializationException(
                        0,
                        RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_URL_INVL_ARG, callersLocale, deser.getObjectName()),
                        "RASLIB9014",
                        "Unable to deserialize");
        }
        
        cookie = deser.getString(COOKIE_KEY, callersLocale);
        // The error is read into a fresh ErrorDescription; getError returns null until deserialize
        // has run.
        error = (ErrorDescription) deser.getObject(ERROR_KEY, new ErrorDescription(), callersLocale);
    }
    
    public static class ErrorDescription implements IServerSerializable
    {
        private static final String COOKIE_KEY       = "C";
        private static final String ERROR_KEY        = "E";
        private static final String MESSAGE_KEY      = "M";
        private static final String DEBUG_KEY        = "D";
        private static final String ROOT_CAUSE_KEY       = "R";
    
        // Error codes 
        public final static short ErrorInternal     = 0;
        public final static short ErrorTimeout      = 1;
        public final static short ErrorTryAgain     = 2;
        public final static short ErrorFailure      = 3;
        public final static short ErrorFlushCache   = 4;

        /**
         * Raw Stack of ErrorInfo entries, empty until deserialize fills it.
         */
        private Stack exceptionStack = new Stack();

        /**
         * Holds whatever integer arrives; deserialize does not limit it to the short codes above.
         */
        private int errorCode;
    
        public class ErrorInfo 
        {
            public String message;
            public String rootCause;
            public String debugInfo;
            
            ErrorInfo(String message, String rootCause, String debugInfo) 
            {
                this.message = message;
                this.rootCause = rootCause;
                this.debugInfo = debugInfo;
            }
        }
    
        /**
         * Reads the top entry; on an empty stack peek throws EmptyStackException, so call this
         * only after a deserialize that delivered at least one message.
         */
        public String getMessage()
        { return ((ErrorInfo) exceptionStack.peek()).message; }
        
        public String getRootCause()
        { return ((ErrorInfo) exceptionStack.peek()).rootCause; }
        
        public String getDebugString()
        { return ((ErrorInfo) exceptionStack.peek()).debugInfo; }
        
        /**
         * Returns the live stack, not a copy, so changes the caller makes affect later getter
         * results.
         */
        public Stack getExceptionStack()
        { return exceptionStack; }
        
        public int getErrorCode()
        { return this.errorCode; }
        
        public void serialize(IServerSerializer ser) 
        { /* nothing to do */ }
        
        public void deserialize(IServerDeserializer deser, Locale callersLocale) throws SerializationException
        {
            // The nested object must carry the name "C"; any other name fails with RASLIB9013.
            if (deser.getObjectName().equals(COOKIE_KEY)) 
            {
                this.errorCode = deser.getInteger(ERROR_KEY, callersLocale);
    
                String[] messages = deser.getStringArray(MESSAGE_KEY, callersLocale);
                String[] rootCauses  = deser.getStringArray(ROOT_CAUSE_KEY, callersLocale);
                String[] debugStrings  = deser.getStringArray(DEBUG_KEY, callersLocale);
                
                // The three arrays are parallel, with one entry per error level; a length mismatch
                // fails with RASLIB9012 before the stack is touched.
                if (messages.length != rootCauses.length || messages.length != debugStrings.length)
                {
                    throw new SerializationException(
                                0,
                                RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_URL_INVL_ARG, callersLocale, MESSAGE_KEY),
                                "RASLIB9012",
                                "String arrays of different sizes");
                }
                
                // New entries replace any earlier ones and are pushed in array order, so for
                // messages {"A","B","C"} the top of the stack, which getMessage reads, is "C".
                exceptionStack.clear();
                for (int i = 0; i < messages.length; i++) 
                {
                    ErrorInfo info = new ErrorInfo(messages[i], rootCauses[i], debugStrings[i]);
                    exceptionStack.push(info);
                }
            }
            else
            {
                throw new SerializationException(
                            0,
                            RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_URL_INVL_ARG, callersLocale, deser.getObjectName()),
                            "RASLIB9013",
                            "Unable to deserialize");
            }
        }
    }
    
    
}
