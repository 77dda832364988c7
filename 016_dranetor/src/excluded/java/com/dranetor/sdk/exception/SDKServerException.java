/*
 * Checked exception built from a server's oca_abuse report, which it keeps as its cause. Its
 * message is the "description" text filled with the report's details, followed by one line per
 * top-level entry of the report's message array. formatMessage walks that array with a shared
 * index holder. An id entry consumes the entries that follow it as its arguments, so one output
 * line can span several array entries.
 */
package com.dranetor.sdk.exception;

import com.dranetor.celib.exception.AbstractException;
import com.dranetor.celib.holder.IntHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.message_id;
import com.dranetor.enterprise.ocaframework.idl.OCA.message_type;
import com.dranetor.enterprise.ocaframework.idl.OCA.message_union;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.holder.internal.InternalIntHolder;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class SDKServerException extends SDKException
{

    protected SDKServerException(oca_abuse oca_abuse1)
    {
        super(
                "com/dranetor/sdk/exception/SDKServerExceptionResources",
                "description",
                new String[]
                    { oca_abuse1.details }, oca_abuse1);
    }


    public static SDKException map(oca_abuse oca_abuse1)
    {
        return new SDKServerException(oca_abuse1);
    }


    /**
     * Returns 0 when no oca_abuse cause is present.
     */
    public int getErrorCode()
    {
        oca_abuse oca_abuse1 = (oca_abuse) ((AbstractException) this).getCause();
        if (oca_abuse1 != null)
            return oca_abuse1.errCode;
        else
            return 0;
    }


    public String getMessage(Locale locale)
    {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append(super.getMessage(locale));
        stringbuffer.append('\n');
        oca_abuse oca_abuse1 = (oca_abuse) ((AbstractException) this)
                .getCause();
        if (oca_abuse1 != null)
        {
            // The holder is shared with formatMessage, which advances it. The loop ends once every
            // entry, including those consumed as arguments, has been read.
            InternalIntHolder index = new InternalIntHolder();
            ((IntHolder) (index)).set(0);
            message_union amessage_union[] = oca_abuse1.messages;
            while (((IntHolder) (index)).get() < amessage_union.length)
            {
                String s = formatMessage(amessage_union, index, locale);
                stringbuffer.append(s);
                stringbuffer.append('\n');
            }
        }
        return stringbuffer.toString();
    }


    public String getDetail()
    {
        StringBuffer stringbuffer = new StringBuffer(
                getMessage(Locale.ENGLISH));
        oca_abuse oca_abuse1 = (oca_abuse) ((AbstractException) this)
                .getCause();
        if (oca_abuse1 != null && oca_abuse1.details != null)
        {
            stringbuffer.append("\n");
            // No locale is passed, so the DETAILS label comes from the default locale even though
            // the rest of the text is in English.
            ResourceBundle resourcebundle = ResourceBundle
                    .getBundle("com/dranetor/sdk/exception/SDKServerExceptionResources");
            String s = resourcebundle.getString("DETAILS");
            String s1 = MessageFormat.format(s, oca_abuse1.details);
            stringbuffer.append(s1);
            stringbuffer.append('\n');
        }
        return stringbuffer.toString();
    }


    /**
     * Reads the entry at the holder's index and advances the holder past it before any recursion,
     * so nested calls read the following entries. Example: entries [id with num_strings 2, string
     * "a", string "b"] starting at 0. The id call recurses for indices 1 and 2, returns its
     * pattern filled with "a" and "b", and leaves the index at 3. Each id entry needs num_strings
     * further entries after it.
     */
    protected String formatMessage(message_union amessage_union[],
            InternalIntHolder a_internalintholder, Locale locale)
    {
        int i = ((IntHolder) a_internalintholder).get();
        message_type message_type1 = amessage_union[i].discriminator();
        ((IntHolder) a_internalintholder).set(i + 1);
        if (message_type1.equals(message_type.mt_id))
        {
            message_id message_id1 = amessage_union[i].msgId();
            String s = ServerMsgResourcesBundle.getString(Integer
                    .toString(message_id1.msgId), locale);
            String as[] = new String[message_id1.num_strings];
            // The body increments j first, and the update then fills slot j-1, so arguments are
            // stored in order from 0 to num_strings-1.
            for (int j = 0; j < message_id1.num_strings; as[j - 1] = formatMessage(amessage_union, a_internalintholder, locale))
                j++;

            // When no pattern exists for the id, the missing-resource pattern gets the id as {0}
            // and the arguments joined by spaces, with a trailing space, as {1}.
            if (s == null)
            {
                String s1 = ServerMsgResourcesBundle
                        .getMissingResourcePattern(locale);
                StringBuffer stringbuffer = new StringBuffer();
                for (int k = 0; k < as.length; k++)
                {
                    stringbuffer.append(as[k]);
                    stringbuffer.append(' ');
                }

                String s2 = MessageFormat.format(
                        s1,
                        new String[]
                                {
                                        Integer.toString(message_id1.msgId),
                                        stringbuffer
                                                .toString() });
                return s2;
            }
            else
            { return MessageFormat.format(s, as); }
        }
        // A string entry is returned as is; an entry of any other type yields empty text but still
        // uses up one slot.
        if (message_type1.equals(message_type.mt_string))
            return amessage_union[i].msgString();
        else
            return "";
    }

    private static final String bundleName = "com/dranetor/sdk/exception/SDKServerExceptionResources";
}
