/*
 * Turns a server-side oca_abuse into an SDK exception whose message is the base description
 * followed by one line per server message. The oca_abuse is kept as the cause and read back by
 * getErrorCode, getMessage and getDetail. Server messages arrive as a flat array in which an id
 * entry is followed by its own argument entries. getMessage walks this array with a shared
 * IntHolder index. formatMessageUnion advances that index as it consumes each entry and,
 * recursively, the entry's arguments.
 */
package com.dranetor.sdk.exception;

import com.dranetor.enterprise.ocaframework.idl.OCA.message_id;
import com.dranetor.enterprise.ocaframework.idl.OCA.message_type;
import com.dranetor.enterprise.ocaframework.idl.OCA.message_union;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.holder.internal.IntHolder;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class SDKServerException extends SDKException
{
    /**
     * This bundle supplies both the base description and the DETAILS pattern used by getDetail.
     */
    private static final String RESOURCE_BUNDLE_NAME = "com/dranetor/sdk/exception/SDKServerExceptionResources";

        protected SDKServerException(oca_abuse oca_abuse)
    {
        // The abuse details are the single argument of the message in the "description" domain,
        // and the abuse itself is the cause.
        super(RESOURCE_BUNDLE_NAME, "description", new String[] { oca_abuse.details }, oca_abuse);
    }

    public static SDKException map(oca_abuse oca_abuse)
    {
        return new SDKServerException(oca_abuse);
    }

    public int getErrorCode()
    {
        // Returns zero when there is no cause, and otherwise the server error code held in the
        // oca_abuse.
        int errorCode = 0;
        oca_abuse oca_abuse = (oca_abuse) getCause();
        if (oca_abuse != null)
        {
            errorCode = oca_abuse.errCode;
        }
        return errorCode;
    }

    public String getMessage(Locale locale)
    {
        StringBuffer message = new StringBuffer();
        message.append(super.getMessage(locale));
        message.append('\n');

        oca_abuse oca_abuse = (oca_abuse) getCause();
        if (oca_abuse != null)
        {
            // The holder is shared with formatMessageUnion, which moves it past every entry it
            // consumes. Each pass of this loop therefore handles one top-level message together
            // with all its nested arguments.
            IntHolder index = new IntHolder();
            index.set(0);
            
            message_union[] messages = oca_abuse.messages;
            while(index.get() < messages.length)
            {
                String messageItem = formatMessageUnion(messages, index, locale);
                message.append(messageItem);
                message.append('\n');
            }
        }

        return message.toString();
    }

    public String getDetail()
    {
        // Starts from the English message rather than the default locale. It then appends the
        // details, formatted through the bundle's DETAILS pattern. With no details the result is
        // just that message.
        StringBuffer message = new StringBuffer(getMessage(Locale.ENGLISH));

        oca_abuse oca_abuse = (oca_abuse) getCause();
        if (oca_abuse != null && oca_abuse.details != null)
        {
            message.append("\n");

            ResourceBundle resourcesBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);
            String detailMessage = MessageFormat.format(resourcesBundle.getString("DETAILS"), oca_abuse.details);
            
            message.append(detailMessage);
            message.append('\n');
        }

        return message.toString();
    }

    protected String formatMessageUnion(message_union messages[], IntHolder index, java.util.Locale locale)
    {
        // Reads the entry at the index and advances the index before any recursion, so nested
        // calls start at the next entry. For example, with entries [id with num_strings 2, string
        // "a", string "b"], one call from index 0 consumes all three and leaves the index at 3.
        int currentIndex = index.get();
        message_type currentMessageType = messages[currentIndex].discriminator();

        String message = new String();
        index.set(currentIndex + 1);

        if (currentMessageType.equals(message_type.mt_id))
        {
            // get the ocm_msg_id corresponding to mt_id type
            message_id msgId = messages[currentIndex].msgId();

            // get the message corresponding to the current ocm_msg_id
            String pattern = ServerMsgResourcesBundle.getString(Integer.toString(msgId.msgId), locale);

            // get the substitute values for each of the tokens in the pattern
            String[] arguments = new String[msgId.num_strings];
            // Each argument is itself a full entry and may be another id with arguments of its
            // own. The array must hold that many entries after the id, or indexing runs past its
            // end.
            for (int i = 0; i < msgId.num_strings; i++)
            {
                String temptext = formatMessageUnion(messages, index, locale);
                arguments[i] = temptext;
            }
            
            // var pattern is null when the property file does not contain key for msgId
            if (pattern == null)
            {
                // convert the array of strings obtained above to string for display
                StringBuffer allArguments = new StringBuffer();
                // In the fallback, each argument is followed by one space, so "a" and "b" become
                // "a b ". That string is shown with the message id through the missing-resource
                // pattern.
                int arrayLength = arguments.length;
                for (int i = 0; i < arrayLength; i++)
                {
                    allArguments.append(arguments[i]);
                    allArguments.append(' ');
                }
                
                // message pattern used when the resource is missing
                pattern = ServerMsgResourcesBundle.getMissingResourcePattern(locale);
            
                String[] messageArguments = {
                                                 String.valueOf(msgId.msgId),
                                                 allArguments.toString()
                };
                message = MessageFormat.format(pattern, messageArguments);
            }
            else
                message = MessageFormat.format(pattern, arguments);
        }
        else if (currentMessageType.equals(message_type.mt_string))
        {
            message = messages[currentIndex].msgString();
        }

        // Any discriminator other than mt_id or mt_string leaves the message empty. The index has
        // still advanced, so the caller's loop still ends.
        return message;
    }

}
