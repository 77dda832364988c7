/*
 * Wraps a server abuse in an SDK exception that reports the failed items when the abuse's
 * supplementary info holds a batch error. formatMessages, getFailedObjectID and getFailedObjectIds
 * read the abuse back through getCause, and the first two check the supplementary Any's type
 * against BatchError before extracting it. mapFailureCode shifts batch failure codes into message
 * resource ids, which getFailureMessage turns into localized text.
 */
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
import com.dranetor.sdk.holder.internal.MessageIndexHolder;
import com.dranetor.thirdparty.org.omg.CORBA.Any;

import java.text.MessageFormat;
import java.util.Locale;

public class BatchOperationException extends SDKServerException
{
    protected BatchOperationException(oca_abuse abuse)
    {
        super(abuse);
    }

    /**
     * The other methods cast getCause() to oca_abuse, so they depend on the cause being the abuse
     * passed here.
     */
    public static SDKException map(oca_abuse abuse)
    {
        return new BatchOperationException(abuse);
    }

    // Builds the message of a batch failure from the per-item failure codes in the supplementary error info
    protected String formatMessages(message_union[] messages, MessageIndexHolder holder, Locale locale)
    {
        oca_abuse oca_abuse = (oca_abuse) getCause();
        Any any = oca_abuse.supplErrInfo;
        // 15 is the CORBA struct type kind
        if (any == null || any.type().kind().value() != 15
                || !any.type().equivalent(BatchErrorHelper.type()) || messages.length != 1)
        {
            // Anything but a single message with BatchError info is formatted by the superclass,
            // with the holder left untouched.
            return super.formatMessages(messages, holder, locale);
        }
        message_type message_type = messages[0].discriminator();
        ((IntHolder) holder).set(((IntHolder) holder).get() + 1);
        if (message_type.equals(message_type.mt_id))
        {
            message_id message_id = messages[0].msgId();
            // Only message id 48162 with no substitution strings is treated as a batch error; for
            // any other id the holder is reset to zero before the superclass formats the message.
            if (message_id.num_strings != 0 || message_id.msgId != 48162)
            {
                ((IntHolder) holder).set(0);
                return super.formatMessages(messages, holder, locale);
            }
            String pattern = ServerMsgResourcesBundle.getString(Integer.toString(48162), locale);
            BatchError batchError = BatchErrorHelper.extract(any);
            String[] failureMessages = new String[batchError.failedItems.length];
            for (int i = 0; i < batchError.failureCodes.length; i++)
                failureMessages[i] = getFailureMessage(batchError.failureCodes[i], locale);
            MessageFormat format = new MessageFormat(pattern);
            format.setLocale(locale);
            // The pattern, looked up under the key "48162", is filled from the array in order, so
            // two failure codes supply the texts for {0} and {1}.
            return format.format(failureMessages);
        }
        if (message_type.equals(message_type.mt_string))
            return messages[0].msgString();
        return "";
    }

    /**
     * Reports only the first failed item of the batch; without BatchError info the superclass
     * answers.
     */
    public int getFailedObjectID()
    {
        oca_abuse oca_abuse = (oca_abuse) getCause();
        Any any = oca_abuse.supplErrInfo;
        if (any != null && any.type().kind().value() == 15 && any.type().equivalent(BatchErrorHelper.type()))
        {
            BatchError batchError = BatchErrorHelper.extract(any);
            return batchError.failedItems[0];
        }
        return super.getFailedObjectID();
    }

    /**
     * Returns the batch failure codes converted by mapFailureCode, in server order, rather than
     * item ids; when the first message is not id 48162 without strings the result is an empty
     * array, never null.
     */
    public int[] getFailedObjectIds()
    {
        oca_abuse oca_abuse = (oca_abuse) getCause();
        message_union[] message_union = oca_abuse.messages;
        Any any = oca_abuse.supplErrInfo;
        if (message_union[0].discriminator().equals(message_type.mt_id))
        {
            message_id message_id = message_union[0].msgId();
            if (message_id.num_strings == 0 && message_id.msgId == 48162)
            {
                BatchError batchError = BatchErrorHelper.extract(any);
                int[] codes = new int[batchError.failureCodes.length];
                for (int i = 0; i < batchError.failureCodes.length; i++)
                    codes[i] = mapFailureCode(batchError.failureCodes[i]);
                return codes;
            }
        }
        return new int[0];
    }

    private String getFailureMessage(int failureCode, Locale locale)
    {
        // The bundle key is the decimal text of the mapped id, e.g. failure code 7690 becomes key
        // "48170".
        Integer integer = new Integer(mapFailureCode(failureCode));
        String str = ServerMsgResourcesBundle.getString(integer.toString(), locale);
        if (str == null)
            str = MessageFormat.format(ServerMsgResourcesBundle.getMissingResourcePattern(locale),
                    new String[]
            { integer.toString(), "" });
        return str;
    }

    // Translates a server failure code into the matching message resource id
    private int mapFailureCode(int failureCode)
    {
        // Example: 7682 - 7680 = 2, plus 48160 gives 48162; codes below 7680 map below 48160.
        int offset = failureCode - 7680;
        return offset + 48160;
    }

    private static final int BASE_ERROR_CODE = 48160;

    private static final int FAILURE_CODE_OFFSET = 7680;

    private static final int BATCH_ERROR_MSG_ID = 48162;
}
