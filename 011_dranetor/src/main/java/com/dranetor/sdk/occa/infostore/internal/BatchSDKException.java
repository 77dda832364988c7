package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.holder.IntHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStorePackage.BatchError;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStorePackage.BatchErrorHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.message_id;
import com.dranetor.enterprise.ocaframework.idl.OCA.message_type;
import com.dranetor.enterprise.ocaframework.idl.OCA.message_union;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKServerException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.holder.internal.ErrorCountHolder;
import com.dranetor.thirdparty.org.omg.CORBA.Any;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Server exception that, for a batch error, builds one message listing a localized reason for each
 * failure. Any other error uses the SDKServerException behaviour.
 */
public class BatchSDKException extends SDKServerException
{

    /**
     * Maps internal exceptions to SDK exceptions
     * @param e The internal exception to wrap
     * @return the wrapped SDK exception
     */
    public static SDKException map( oca_abuse e )
    {
        return new BatchSDKException(e);
    } 


    /**
     * Construct the exception (protected, use the factory method)
     * @see {@link #map(oca_abuse) }
     * @param e
     */
    protected BatchSDKException(oca_abuse e)
    {
        super(e); 
    }

    /*
     * Overrides the base behavior to build the message of a batch error
     */
    protected String buildMessage(message_union[] messages, ErrorCountHolder msgCount, Locale userLocale)
    {
        // The cast relies on the cause being the oca_abuse given to the constructor.
        oca_abuse abuse = (oca_abuse)getCause();
        Any supplExceptionInfo = abuse.supplErrInfo;

        String message;

        // test if we're dealing with Batch error (a struct type code, 15)
        if ( supplExceptionInfo == null
            || supplExceptionInfo.type().kind().value() != 15
            || ! supplExceptionInfo.type().equivalent(BatchErrorHelper.type())
            || messages.length != 1)
        {
            // Anything other than a single message with BatchError supplementary info keeps the
            // base message.
            return super.buildMessage( messages, msgCount, userLocale );
        }

        // we are here only if we have a batch exception and we have only one message

        message_type messageType = messages[0].discriminator();
        ((IntHolder) msgCount).set( ((IntHolder) msgCount).get() + 1 );
        
        // msgCount was raised by one above, counting this message as replaced.
        if ( messageType.equals(message_type.mt_id) )
        {
            message_id msgID = messages[0].msgId();
            // Only a message that has no string arguments and carries the batch error ID is
            // rewritten.
            if (msgID.num_strings != 0 || msgID.msgId != BATCH_ERROR_CODE)
            {
                // reset the msgcount because we didn't replace anything and the message stays the same
                ((IntHolder) msgCount).set(0);
                // just default to the base behavior
                return super.buildMessage( messages, msgCount, userLocale );
            }

            // The batch error pattern is filled with one localized reason per failure code, as
            // {0}, {1} and so on.
            message = ServerMsgResourcesBundle.
                getString(Integer.toString(BATCH_ERROR_CODE), userLocale);
            BatchError batchError = BatchErrorHelper.extract(supplExceptionInfo);

            String[] mpps = new String[batchError.failedItems.length]; 
            for (int i = 0; i < batchError.failureCodes.length; i++)
            {
                mpps[i] = getFailureMessage( batchError.failureCodes[i], userLocale );
            }

            //the method below always expects Object[] (and not Object)
            MessageFormat mpf = new MessageFormat(message);
            mpf.setLocale(userLocale);
            message = mpf.format(mpps);
              
        } 
        else if (messageType.equals(message_type.mt_string))
        {
            // plain string message
            message = messages[0].msgString();
        } 
        else
        {
            // unknown message type
            message = ""; 
        }
        return message;  
        
    }

    /*
     * @see com.dranetor.sdk.exception.SDKException#getFailedObjectId()
     * overloaded to represent batch error
     */
    public int getFailedObjectID()
    {
        Any supplExcInfo = ((oca_abuse)getCause()).supplErrInfo;
        // For a batch error the first entry of failedItems is returned.
        if (supplExcInfo != null
                && supplExcInfo.type().kind().value() == 15
                && supplExcInfo.type().equivalent(BatchErrorHelper.type()))
        {
            BatchError batchEr = BatchErrorHelper.extract(supplExcInfo);
            return batchEr.failedItems[0];
        } 
        else
        {
            return super.getFailedObjectID();
        }
    }


    /**
     * Returns the public codes of the failures of a batch error, or an empty
     * array when this is not a batch error.
     */
    public int[] getFailedObjectIDs()
    {
        // Despite the name, the values are failure codes mapped through toPublicCode, not object
        // IDs. A batch error is detected from the first message only.
        oca_abuse abuse = (oca_abuse)getCause();
        message_union[] messages = abuse.messages;
        Any supplExceptionInfo = abuse.supplErrInfo;
        
        // test if we're dealing with Batch error
        if ( messages[0].discriminator().equals(message_type.mt_id) )
        {
            message_id msgID = messages[0].msgId(); 
            if (msgID.num_strings == 0 && msgID.msgId == BATCH_ERROR_CODE)
            {
                BatchError bError = BatchErrorHelper.extract(supplExceptionInfo);
                int[] failedIDs = new int[bError.failureCodes.length];
                for (int i = 0; i < bError.failureCodes.length; i++)
                {
                    failedIDs[i] = toPublicCode(bError.failureCodes[i]);
                }
                return failedIDs;
            }
        }
        return new int[0]; // no failed ids
    }
    
    /**
     * Returns the message for a failure code from the resource bundle
     * 
     * @param failureCode the failure code to query for
     * @param locale the locale to use for getting the sdkerror
     * @return the localized message
     */
    private String getFailureMessage( int failureCode, Locale locale )
    {
        String  msg;
        // The lookup key is the public code in decimal. For example, failure code 0x1E05 gives
        // 48165.
        Integer code = new Integer (toPublicCode(failureCode));
        msg = ServerMsgResourcesBundle.getString(code.toString(), locale);
        if (msg == null)
        {
            // no message for the code, fall back to the missing resource pattern
            msg = ServerMsgResourcesBundle.getMissingResourcePattern(locale);
            // if the missing resource pattern is null or has no placeholder
            if (msg == null || msg.indexOf("{0}") == -1)
            {
                // Returned unchanged, possibly null, when the pattern has no {0} to fill.
                return msg;
            }
            MessageFormat mpf = new MessageFormat(msg);
            //the method below always expects Object[] (and not Object)
            msg = mpf.format(new String[]{code.toString(), ""}); // that last string is the additional info you can pass
        }
        return msg; 
    }
    /**
     * Converts a batch failure code to a public code
     * @param failureCode The failure code to convert to public code 
     * @return the public code
     */
    private int toPublicCode( int failureCode )
    {
        // Example: 0x1E00 (7680) maps to 48160, and 0x1E02 maps to 48162.
        return failureCode - FAILURE_CODE_BASE + BASE_CODE;
    }
    /**
     *  Base of the batch failure codes
     */
    private static final int FAILURE_CODE_BASE = 0x1e00;
    /**
     *  Base line public exception code
     */
    private static final int BASE_CODE = 48160;
    /**
     * Message id of a batch error
     */
    private static final int BATCH_ERROR_CODE = 48162;
 
}
