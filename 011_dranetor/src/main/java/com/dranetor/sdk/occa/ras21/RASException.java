package com.dranetor.sdk.occa.ras21;

/**
 * Base class for RAS21 library client exceptions.
 */
public class RASException extends Exception
{
    // CONSTANTS =============================================
    /**
     * Code for an internal exception.
     */
    public static final int ErrorInternal = 0;
    /**
     * Code for an exception that occurs when a call times out.
     */
    public static final int ErrorTimeout = 1;
    /**
     * Code for an exception that occurs when a call fails, and a retry
     * is possible.
     */
    public static final int ErrorTryAgain = 2;
    /**
     * Code for an exception that occurs when a call fails, and no retry
     * is possible.
     */
    public static final int ErrorFailure = 3;
    
    // MEMBERS ===============================================
    private int             errorCode;
    /**
     * May be null; toString and toDebugString then print "[null]".
     */
    private String          rootCause;
    private String          debugString;
    
    // METHODS ===============================================
    /**
     * Creates a new RASException object.
     * @param i_errorCode
     *           Code describing the error.
     * @param i_description
     *           The exception message.
     * @param i_rootCause
     *           A string describing the cause of the exception.
     * @param i_debugString
     *           Additional information to aid in debugging.
     */
    public RASException(
        int i_errorCode,
        String i_description,
        String i_rootCause,
        String i_debugString)
    {
        // The description becomes getMessage(); there is no cause, so toDebugString stops after
        // this exception.
        super(i_description);
        this.errorCode        = i_errorCode;
        this.rootCause        = i_rootCause;
        this.debugString      = i_debugString;        
    }
    
    /**
     * Creates a new RASException object.
     * @param i_errorCode
     *           Code describing the error.
     * @param i_description
     *           The exception message.
     * @param i_rootCause
     *           A string describing the cause of the exception.
     * @param i_debugString
     *           Additional information to aid in debugging.
     * @param i_cause
     *           The underlying cause.
     */
    public RASException(
        int i_errorCode,
        String i_description,        
        String i_rootCause,
        String i_debugString,
        Throwable i_cause)
    {
            // The cause is kept so toDebugString can walk past this exception.
            super(i_description, i_cause);
        this.errorCode        = i_errorCode;
        this.rootCause        = i_rootCause;
        this.debugString      = i_debugString;        
    }

    /**
     * Gets the root cause of the exception.
     */
    public String       getRootCause() { return rootCause;}
    
    /**
     * Gets the debug string of the exception.
     */
    public String       getDebugString() { return debugString;}
    
    /**
     * Gets the error code of the exception.  
     */
    public int          getErrorCode() { return errorCode; } 
    
    private String describeErrorCode()
    {
        String errorCodeString;
        // Codes outside 0 to 3 are still accepted by the constructors and print as "Unknown
        // ErrorCode".
        switch (errorCode)
        {
        case ErrorInternal:
            errorCodeString = "ErrorInternal";
            break;
        case ErrorTimeout:
            errorCodeString = "ErrorTimeout";
            break;
        case ErrorTryAgain:
            errorCodeString = "ErrorTryAgain";
            break;
        case ErrorFailure:
            errorCodeString = "ErrorFailure";
            break;
        default:
            errorCodeString = "Unknown ErrorCode";
            break;
        }
        
        return errorCodeString;
    }        
    
    /*
     * Builds a debugging description of this exception and its chain of causes.
     */
    public String toDebugString()
    {
        // The error code is printed once, for this exception only, not for each exception in the
        // chain.
        String returnString = describeErrorCode()+"\n";
        // getCause returns null at the end of the chain, which ends the loop.
        for (Throwable throwable=this; throwable!=null; throwable=throwable.getCause())
        {
            if (throwable instanceof RASException)
            {
                RASException ex=(RASException)throwable;
                // Every RASException in the chain adds one line: message, root cause and debug
                // string.
                returnString += ex.getMessage()+" ["+ex.getRootCause()+"] Debug: "+ex.getDebugString()+"\n";
            }
            else
                returnString += throwable.toString();
        }

        return returnString;
    }
    
    /**
     * Returns a summary of information about the exception: the error code,
     * the message and the root cause.
     */
    public String toString()
    {
        // Unlike toDebugString, this leaves out the debug string and all causes.
        return describeErrorCode()+"\n"+getMessage()+" ["+getRootCause()+"]\n";
    }

}
