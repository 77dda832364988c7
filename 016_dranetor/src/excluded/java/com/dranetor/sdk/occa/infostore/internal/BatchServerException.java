/*
 * Turns a server fault whose supplementary data is a BatchError into one localized message.
 * formatMessage takes the batch path only when the attached Any has kind value 15, is equivalent
 * to the BatchError type code, and exactly one message is present. For message ID 48162 with no
 * replacement strings, each failure code is mapped to its own bundle message, and these messages
 * fill the batch pattern as arguments. A plain string message is returned unchanged, and any other
 * discriminator yields an empty string. Every other fault shape falls back to the
 * SDKServerException formatter.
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
import com.dranetor.sdk.holder.internal.InternalIntHolder;
import com.dranetor.thirdparty.org.omg.CORBA.Any;

import java.text.MessageFormat;
import java.util.Locale;

public class BatchServerException
      extends SDKServerException
{
   private static final int SI_ERROR_BASE = 48160;
   private static final int SERVER_ERROR_BASE = 7680;
   private static final int BATCH_ERROR_MSG_ID = 48162;

   protected BatchServerException(oca_abuse errObj)
   {
      super(errObj);
   }

   public static SDKException map(oca_abuse errObj)
   {
      return new BatchServerException(errObj);
   }

   /**
    * The batch path bumps the caller's replacement counter once. An ID message that is not the
    * batch message instead has its counter reset to zero before the superclass formats it from a
    * fresh count.
    */
   protected String formatMessage(message_union[] msgs, InternalIntHolder replacementCount, Locale locale)
   {
      Any error = ((oca_abuse)this.getCause()).supplErrInfo;
      if ((error != null) && (error.type().kind().value() == 15) && (error.type().equivalent(BatchErrorHelper.type())) && (msgs.length == 1))
      {
         message_type discriminator = msgs[0].discriminator();
         int i = replacementCount.get();
         replacementCount.set(i + 1);
         if (discriminator.equals(message_type.mt_id))
         {
            message_id id = msgs[0].msgId();
            if ((id.num_strings == 0) && (id.msgId == 48162))
            {
               String formatPattern = ServerMsgResourcesBundle.getString(Integer.toString(48162), locale);
               BatchError batchError = BatchErrorHelper.extract(error);
               String[] items = new String[batchError.failedItems.length];
               // Each failure code becomes one positional argument, so the pattern's placeholders
               // receive the per-item messages in the order the codes arrived.
               for (int j = 0; j < batchError.failureCodes.length; j++) {
                  items[j] = getFailureMessage(batchError.failureCodes[j], locale);
               }
               MessageFormat temp = new MessageFormat(formatPattern);
               temp.setLocale(locale);
               return temp.format(items);
            }
            replacementCount.set(0);
            return super.formatMessage(msgs, replacementCount, locale);
         }
         if (discriminator.equals(message_type.mt_string)) {
            return msgs[0].msgString();
         }
         return "";
      }
      return super.formatMessage(msgs, replacementCount, locale);
   }

   private String getFailureMessage(int errorCode, Locale l)
   {
      // Shifts a server error code into the resource key range. For example, code 7685 becomes
      // 7685 - 7680 + 48160 = 48165, the key looked up below.
      String SIerrorString = new Integer(errorCode - 7680 + 48160).toString();

      String text = ServerMsgResourcesBundle.getString(SIerrorString, l);
      // When the bundle has no entry, the missing-resource pattern is filled with the key and an
      // empty second argument, so a message is still produced.
      if (text == null) {
         text = MessageFormat.format(ServerMsgResourcesBundle.getMissingResourcePattern(l), new String[] { SIerrorString, "" });
      }
      return text;
   }
}
