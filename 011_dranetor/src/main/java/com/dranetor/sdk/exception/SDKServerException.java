/*
 * Wraps an oca_abuse reported by the server as an SDKException, mapping its error code through
 * ServerExceptionMap and keeping the oca_abuse as the cause. getMessage reads that cause back and
 * walks its flat messages array with a shared ErrorCountHolder cursor, calling buildMessage once
 * per top-level message. buildMessage recurses to consume the argument entries that follow an id
 * entry. getDetail appends the raw details string to the English message.
 */
package com.dranetor.sdk.exception;

import com.dranetor.enterprise.ocaframework.idl.OCA.message_id;
import com.dranetor.enterprise.ocaframework.idl.OCA.message_type;
import com.dranetor.enterprise.ocaframework.idl.OCA.message_union;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.internal.ServerExceptionMap;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.holder.internal.ErrorCountHolder;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A CORBA SystemException has been caught.
 */
public class SDKServerException extends SDKException {

    private static final String resourcesPath = "com/dranetor/sdk/exception/SDKServerExceptionResources";

    protected SDKServerException(oca_abuse ex) {
        // ex.details is the single parameter of the "description" message. The stored code is the
        // mapped one, while getErrorCode returns the raw errCode.
        super(resourcesPath, "description", new String[] {
                ex.details }, ex, ServerExceptionMap
                .mapServerExceptionCode(ex.errCode));
    }



    public static SDKException map(oca_abuse ex) {
        return new SDKServerException(ex);
    }



    public int getErrorCode() {
        // A cause that is not an oca_abuse throws ClassCastException here; a null cause gives 0.
        oca_abuse ex = ((oca_abuse) getCause());
        if (ex != null)
            return ex.errCode;
        else
            return 0;
    }



    public int getFailedObjectID() {
        return 0;
        // Server exceptions do not provide this information
    }



    /**
     * If the message has registered parameters, bind resources with them.
     *
     * @return messages bounded with parameters.
     */
    public String getMessage(Locale loc) {
        StringBuffer msg = new StringBuffer();

        msg.append(super.getMessage(loc));
        msg.append('\n');

        oca_abuse ex = ((oca_abuse) getCause());

        if (ex != null) {
            // Only buildMessage advances the cursor, moving it past the entry it reads and past
            // every nested argument, so each pass of this loop renders one complete message.
            ErrorCountHolder i = new ErrorCountHolder();
            i.set(0);
            while (i.get() < ex.messages.length) {
                msg.append(buildMessage(ex.messages, i, loc));
                msg.append('\n');
            }
        }

        return msg.toString();
    }



    /**
     * If the message has registered parameters, bind resources with them.
     *
     * @return messages bounded with parameters.
     */
    public String getDetail() {
        StringBuffer msg = new StringBuffer(getMessage(Locale.ENGLISH));

        oca_abuse ex = ((oca_abuse) getCause());

        if (ex != null) {
            if (ex.details != null) {
                // Load resource bundle.
                ResourceBundle rb = ResourceBundle.getBundle(resourcesPath);

                // Bind description parameters.
                msg.append("\n");
                msg.append(MessageFormat
                        .format(rb.getString("DETAILS"), ex.details));
                msg.append('\n');
            }
        }
        return msg.toString();
    }



    protected String buildMessage(message_union[] msgs, ErrorCountHolder i,
            Locale loc) {
        int l = i.get();
        message_id mid;
        String key;
        String pattern;
        String[] substitution;
        int j;
        message_type type;

        StringBuffer msg = new StringBuffer();

        type = msgs[l].discriminator();
        // The cursor moves past entry l before recursing, so the argument calls read the following
        // entries. For [id with num_strings 2, "a", "b"], the call at 0 sets the cursor to 1, the
        // nested calls read "a" and "b", and getMessage's loop ends at 3.
        i.set(l + 1);
        if (type.equals(message_type.mt_id)) {
            mid = msgs[l].msgId();
            pattern = ServerMsgResourcesBundle.getString(Integer.toString(mid.msgId), loc);

            substitution = new String[mid.num_strings];
            for (j = 0; j < mid.num_strings; j++) {
                substitution[j] = buildMessage(msgs, i, loc);
            }

            // With no pattern for the id, the fallback pattern receives the id and the arguments,
            // each followed by a space, e.g. "a b ".
            if (pattern == null) {
                key = ServerMsgResourcesBundle.getMissingResourcePattern(loc);
                for (j = 0, msg = new StringBuffer(); j < substitution.length; j++) {
                    msg.append(substitution[j]);
                    msg.append(' ');
                }
                substitution = new String[] { Integer.toString(mid.msgId),
                        msg.toString() };
                msg = new StringBuffer(MessageFormat.format(key, substitution));
            } else if (pattern.indexOf("{0}") != -1) {
                msg.append(MessageFormat.format(pattern, substitution));
            } else
                msg.append(pattern);
        } else if (type.equals(message_type.mt_string)) {
            msg.append(msgs[l].msgString());
        }

        return msg.toString();
    }
}
