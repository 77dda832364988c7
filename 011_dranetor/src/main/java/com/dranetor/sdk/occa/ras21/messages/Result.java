/*
 * Reads the common "RS" reply, which holds a cookie and a nested ErrorDescription; serialize does
 * nothing for either type, so both are filled only by deserialize. ErrorDescription takes an error
 * code plus three parallel arrays of message, root cause and debug text. It stacks them so that
 * the first array entry, the outermost error, is on top. getMessage, getRootCause and
 * getDebugString read that top entry, while toString and toDebugString walk the whole stack from
 * outermost to innermost.
 */
package com.dranetor.sdk.occa.ras21.messages;

import com.dranetor.sdk.occa.ras21.RAS21ResourceBundle;
import com.dranetor.sdk.occa.ras21.serialization.IServerDeserializer;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializable;
import com.dranetor.sdk.occa.ras21.serialization.IServerSerializer;
import com.dranetor.sdk.occa.ras21.serialization.SerializationException;

import java.util.Locale;
import java.util.Stack;

/** class Result
 *
 * A class to contain the basic fields returned in an answer from common server request
 */
public class Result implements IServerSerializable
{
    // IServerSerializable constants
    private static final String OBJECT_NAME      = "RS";
    /**
     * Keys for the top-level cookie and the nested error object.
     */
    private static final String COOKIE_KEY       = "C";
    private static final String ERROR_KEY        = "E";

    /** class ErrorDescription
     * 
     * A class to contain error information
     */
    public static class ErrorDescription implements IServerSerializable
    {
        // private constants for serialization
        private static final String COOKIE_KEY       = "C";
        /**
         * Keys inside the error object; the object itself must be named "C", the same text as
         * COOKIE_KEY.
         */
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
         * Raw integer from the message; only 0 to 4 map to names in errorCodeName, and any other
         * value prints as "Unknown ErrorCode".
         */
        private int errorCode;
        private Stack exceptionStack;

        public ErrorDescription()
        { 
            // The stack starts empty; deserialize clears and refills it.
            exceptionStack = new Stack();
        }

        public class ErrorInfo 
        {
            public String message;
            public String rootCause;
            public String debugInfo;
            
            public ErrorInfo(String message, String rootCause, String debugInfo) 
            {
                this.message = message;
                this.rootCause = rootCause;
                this.debugInfo = debugInfo;
            }
        }

        /**
         * Returns the top entry's message, which is the outermost error; "" comes back only for a
         * null stack, and an empty stack makes peek throw EmptyStackException.
         */
        public String getMessage()
        {
        	if(exceptionStack == null)
        	{
        		return "";	
        	}
        	else
        	{
            	return ((ErrorInfo) exceptionStack.peek()).message; 
			}
        }

        public String getRootCause()
        { 
        	if(exceptionStack == null)
        	{
        		return "";	
        	}
        	else
        	{
        		return ((ErrorInfo) exceptionStack.peek()).rootCause; 
        	}
        }

        public String getDebugString()
        {
        	if(exceptionStack == null)
        	{
        		return "";	
        	}
        	else
        	{
        		return ((ErrorInfo) exceptionStack.peek()).debugInfo;         		
        	}
        }
        
        /**
         * Returns the live stack, not a copy.
         */
        public Stack getExceptionStack()
        { return exceptionStack; }

        public int getErrorCode()
        { return this.errorCode; }
        
        /**
         * Walks from index size-1, the top, down to 0, printing the code name and then one
         * "message [rootCause]" line per entry; for arrived messages {"A","B"} the output is the
         * code name, then the A line, then the B line.
         */
        public String toString()
        {
            String retVal;
            retVal = errorCodeName() + "\n";
            //Messages appear top to bottom, with the outermost first
            for (int i = exceptionStack.size() - 1; i >= 0; i--)
            {
                ErrorInfo e = (ErrorInfo)exceptionStack.elementAt(i);
                retVal += e.message + " [" + e.rootCause + "]" + "\n";
            }
            return retVal;             
        }
        
        /**
         * Returns a string representation of this object, including debug
         * information, that is suitable for logging.
         */
        
        public String toDebugString( )
        {
            // Same walk as toString, but each entry also gets a "Debug:" line, entries are
            // separated by "Caused by:", and no newline follows the last debug text.
            String retVal;
            retVal = errorCodeName() + "\n";
            //Messages appear top to bottom, with the outermost first
            for (int i = exceptionStack.size() - 1; i >= 0; i--)
            {
                ErrorInfo e = (ErrorInfo)exceptionStack.elementAt(i);
                retVal += e.message + " [" + e.rootCause + "]" + "\n";
                retVal += "Debug: " + e.debugInfo;                
                // Index 0 is the innermost entry, so no separator follows it.
                if (i != 0)
                {
                    retVal += "\n" + "Caused by:" + "\n";
                }
            }
            
            return retVal;             
        }
        
        private String errorCodeName() 
        {
            String retval;
            switch (errorCode)
            {
                case ErrorInternal:
                    retval = "ErrorInternal";
                    break;
                case ErrorTimeout:
                    retval = "ErrorTimeout";
                    break;
                case ErrorTryAgain:
                    retval = "ErrorTryAgain";
                    break;
                case ErrorFailure:
                    retval = "ErrorFailure";
                    break;
                case ErrorFlushCache:
                    retval = "ErrorFlushCache";
                    break;
                default:
                    retval = "Unknown ErrorCode";
                    break;
            }
            return retval;              
        }

        public void serialize(IServerSerializer ser) 
        { /* nothing to do */ }

        public void deserialize(IServerDeserializer deser, Locale callersLocale) throws SerializationException
        {
            // The nested object must be named "C"; any other name fails with RASLIB9017.
            if (deser.getObjectName().equals(COOKIE_KEY)) 
            {
                this.errorCode = deser.getInteger(ERROR_KEY, callersLocale);

                String[] messages = deser.getStringArray(MESSAGE_KEY, callersLocale);
                String[] rootCauses  = deser.getStringArray(ROOT_CAUSE_KEY, callersLocale);
                String[] debugStrings  = deser.getStringArray(DEBUG_KEY, callersLocale);
                
                // The arrays are parallel; a length mismatch fails with RASLIB9016 before the
                // stack is cleared.
                if (messages.length != rootCauses.length || messages.length != debugStrings.length)
                {
                    throw new SerializationException(
                                0,
                                RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_URL_INVL_ARG, callersLocale, MESSAGE_KEY),
                                "RASLIB9016",
                                "String arrays of different sizes");
                }
                
                //Messages arrive top to bottom, with the outermost first
                exceptionStack.clear();
                // Pushing from the last index down puts messages[0] on top: for {"A","B","C"} the
                // stack runs C, B, A from bottom to top, so getMessage returns "A" and toString
                // lists A, B, C in arrival order.
                for (int i = messages.length - 1; i >= 0; i--) 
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
                            "RASLIB9017",
                            "Wrong class name");
            }
        }
    };
    // class data members
    private String cookie;
    private ErrorDescription error;

    public Result() 
    { }
    
    public ErrorDescription getError()
    { return this.error; }
    
    public String getCookie()
    { return this.cookie; }
    
    /**
     * Writes nothing; a Result is only read.
     */
    public void serialize(IServerSerializer ser) 
    { }

    public void deserialize(IServerDeserializer deser, Locale callersLocale) throws SerializationException
    {
        // Only "RS" is accepted; any other name fails with RASLIB9018 before a field changes.
        if (!deser.getObjectName().equals(OBJECT_NAME))
        {
            throw new SerializationException(
                        0,
                        RAS21ResourceBundle.getString(RAS21ResourceBundle.ERR_URL_INVL_ARG, callersLocale, deser.getObjectName()),
                        "RASLIB9018",
                        "Wrong class name");
        }
        cookie = deser.getString(COOKIE_KEY, callersLocale);
        // error stays null until deserialize has run.
        error = (ErrorDescription) deser.getObject(ERROR_KEY, new ErrorDescription(), callersLocale);
    }
}
