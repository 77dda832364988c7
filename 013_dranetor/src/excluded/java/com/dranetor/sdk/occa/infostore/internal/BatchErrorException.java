/*
 * BatchErrorException turns a server batch failure into a localized message. When the abuse's
 * supplementary info holds a BatchError struct and exactly one message is given,
 * formatMessageUnion fills the batch resource pattern with one localized text per failure code,
 * each from getFailureMessage. Otherwise it leaves formatting to SDKServerException.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStorePackage.BatchError;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStorePackage.BatchErrorHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.message_id;
import com.dranetor.enterprise.ocaframework.idl.OCA.message_type;
import com.dranetor.enterprise.ocaframework.idl.OCA.message_union;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKServerException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.holder.internal.IntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.Any;

import java.text.MessageFormat;
import java.util.Locale;

public class BatchErrorException extends SDKServerException
{
    /**
     * Failure codes map to resource keys as code - ERROR_OFFSET + ERROR_BASE; for example, code
     * 7682 gives 7682 - 7680 + 48160 = 48162.
     */
    private static final int ERROR_BASE = 48160;
    private static final int ERROR_OFFSET = 7680;
    private static final int BATCH_ERROR_CODE = 48162;

    protected BatchErrorException(oca_abuse abuse)
    {
        super(abuse);
    }

    /**
     * Factory form of the constructor that returns the exception typed as SDKException.
     */
    public static SDKException map(oca_abuse abuse)
    {
        return new BatchErrorException(abuse);
    }

    protected String formatMessageUnion(message_union[] messages,
        IntHolder i,
        Locale locale)
    {
        // The cause is the abuse given to the constructor, so this cast holds for instances built
        // here.
        Any any = ((oca_abuse)getCause()).supplErrInfo;
        // 15 is the struct type kind
        if (any == null || any.type().kind().value() != 15
            || !any.type().equivalent(BatchErrorHelper.type())
            || messages.length != 1)
        {
            return super.formatMessageUnion(messages, i, locale);
        }

        message_type messageKind = messages[0].discriminator();
        // Advances the holder past the single message this method consumes.
        i.set(i.get() + 1);
        if (messageKind.equals(message_type.mt_id))
        {
            message_id messageID = messages[0].msgId();
            // Only the bare batch error id with no inserted strings uses the batch pattern; any
            // other id falls through to the superclass.
            if (messageID.num_strings == 0
                && messageID.msgId == BATCH_ERROR_CODE)
            {
                String formatString =
                    ServerMsgResourcesBundle.getString(
                        Integer.toString(BATCH_ERROR_CODE),
                        locale);
                BatchError err = BatchErrorHelper.extract(any);
                // Parameter j of the pattern is the localized message for failureCodes[j].
                String[] messageParameters =
                    new String[err.failedItems.length];
                for (int j = 0; j < err.failureCodes.length; j++)
                {
                    messageParameters[j] =
                        getFailureMessage(err.failureCodes[j], locale);
                }
                MessageFormat sformatter = new MessageFormat(formatString);
                sformatter.setLocale(locale);
                return sformatter.format(messageParameters);
            }
            // Undoes the earlier increment so the superclass starts counting from zero.
            i.set(0);
            return super.formatMessageUnion(messages, i, locale);
        }
        else if (messageKind.equals(message_type.mt_string))
        {
            return messages[0].msgString();
        }
        // Any other discriminator gives an empty message.
        return "";
    }

    private String getFailureMessage(int MessagePos, Locale locale)
    {
        Integer iKey = new Integer(MessagePos - ERROR_OFFSET + ERROR_BASE);
        String key = iKey.toString();
        String errorString =
            ServerMsgResourcesBundle.getString(key, locale);
        // No resource for the computed key: the missing-resource pattern is filled with that key
        // and an empty second argument.
        if (errorString == null)
        {
            // fall back to the missing resource pattern
            String[] missingResourceParameters = new String[]{
                iKey.toString(),
                ""};
            String missingResourceString =
                ServerMsgResourcesBundle.getMissingResourcePattern(locale);

            errorString =
                MessageFormat.format(
                    missingResourceString,
                    missingResourceParameters);
        }
        return errorString;
    }
}
