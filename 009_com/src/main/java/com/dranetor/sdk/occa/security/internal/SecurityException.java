package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKExceptionCode;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.security.internal.serializer.CallFailureResult;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Base SecurityException class
 *  
 */
public class SecurityException extends SDKException
{
    /**
     * Error Code values
     */
    public static class ErrorCode
    {
        /** Error code for an unknown error. */
        public static final int Error_Unknown = 0;

        /** Error code for invalid state. */
        public static final int Error_BatchState = 1;

        public static final int Error_BatchFailure = 2;

    }

    /*
     * Constructor
     */
    public SecurityException(String[] msg, Exception ex, int code)
    {
        super(msg, ex, code);
    }

    /**
     * BatchState thrown when the user attempt to call an operation that is not
     * allowed in batch mode or tryt to exit the batch without stating the
     * batch
     */
    public static class BatchState extends SecurityException
    {
        /**
         * Constructor
         */
        public BatchState()
        {
            super(null, null, SDKExceptionCode.Error_BatchState);
        }
    }

    /**
     * BatchFailure thrown when one of the operations in the batch fails
     */
    public static class BatchFailure extends SecurityException
    {
        
        /**
         * name of the resource bundle with exception messages
         */
        private static final String RESOURCES = "com/dranetor/sdk/occa/security/internal/SecurityExceptionResources";

        /**
         * Error message key
         */
        private static final String ERROR_ENTRY = "ErrorEntry";

        /**
         * Map containing failed requests
         */
        private HashMap m_errors;

        /**
         * Constructor. Used only by batch mode.
         * 
         * @param errors HashMap containing failed requests
         */
        public BatchFailure(HashMap errors)
        {
            // The failed-request map is stored as passed, not copied, so later changes to it show
            // up in the messages and in getDetailedErrors; a null map makes both message methods
            // throw.
            super(new String[] { null }, null, SDKExceptionCode.Error_BatchFailure);
            m_errors = errors;
        }

        /**
         * Appends the error descriptions to the detail message
         * 
         * @param locale the Locale to be used for formatting the message.
         * 
         * @return Returns the composed message according to specified locale.
         */
        public java.lang.String getDetailMessage(Locale locale)
        {
            StringBuffer buf = new StringBuffer();
            buf.append(super.getDetailMessage(locale));
            buf.append('\n');

            // The bundle and its ErrorEntry pattern are looked up on every call, so a missing
            // bundle or key fails here with a MissingResourceException.
            String errMsg = ResourceBundle.getBundle(RESOURCES, locale)
                    .getString(ERROR_ENTRY);
            // Entries come out in HashMap order, not batch order; res.index is what ties each line
            // to its request. An empty map yields only the base message and one newline.
            Iterator iter = m_errors.values().iterator();
            while (iter.hasNext())
            {

                CallFailureResult res = (CallFailureResult) iter.next();
                // Every server string is followed by a newline, so a failure with no resource ids
                // contributes an empty string.
                String serverErrMsg = "";

                Iterator iters = res.stringResIDs.iterator();
                while (iters.hasNext())
                {
                    Integer resId = (Integer) iters.next();
                    serverErrMsg += ServerMsgResourcesBundle.getString(resId
                            .toString(), locale);
                    serverErrMsg += "\n";
                }
                // Pattern arguments are {0} index, {1} call type, {2} error number and {3} the
                // server text. MessageFormat formats the numbers for the locale, so an index of
                // 1234 prints as 1,234 in an English locale unless the pattern says otherwise.
                buf.append(MessageFormat.format(errMsg, new Object[] {
                        new Integer(res.index), new Byte(res.callType),
                        new Integer(res.errNumber), serverErrMsg }));
                buf.append('\n');
            }

            return buf.toString();
        }

        /**
         * Appends the error descriptions to the message
         * 
         * @param locale the Locale to be used for formatting the message.
         * 
         * @return Returns the composed message according to specified locale.
         */
        public java.lang.String getMessage(Locale locale)
        {
            // This repeats the composition in getDetailedMessage over the base getMessage text, so
            // the two must be kept in step.
            StringBuffer buf = new StringBuffer();
            buf.append(super.getMessage(locale));
            buf.append('\n');

            String errMsg = ResourceBundle.getBundle(RESOURCES, locale)
                    .getString(ERROR_ENTRY);
            Iterator iter = m_errors.values().iterator();
            while (iter.hasNext())
            {

                CallFailureResult res = (CallFailureResult) iter.next();
                String serverErrMsg = "";

                Iterator iters = res.stringResIDs.iterator();
                while (iters.hasNext())
                {
                    Integer resId = (Integer) iters.next();
                    serverErrMsg += ServerMsgResourcesBundle.getString(resId
                            .toString(), locale);
                    serverErrMsg += "\n";
                }
                buf.append(MessageFormat.format(errMsg, new Object[] {
                        new Integer(res.index), new Byte(res.callType),
                        new Integer(res.errNumber), serverErrMsg }));
                buf.append('\n');
            }

            return buf.toString();
        }

        /**
         * Method to get the map of exception which were faild in a batch
         * 
         * @return map of exception
         */
        public Map getDetailedErrors()
        {
            // The stored map itself is returned.
            return m_errors;
        }
    }

}
