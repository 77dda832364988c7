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
import com.dranetor.sdk.holder.internal.ErrorCountHolder;
import com.dranetor.thirdparty.org.omg.CORBA.Any;

import java.text.MessageFormat;
import java.util.Locale;

public class InfoStoreException extends SDKServerException {
	/**
	 * The infostore failed.
	 */
	private final static int IDS_ERR_I_UNDEFINED = 48160;

	/**
	 * the first error code for InfoStore (actually for InfoStoreFactory)
	 */
	private final static int E_OCA_I_INFOSTORE_UNDEFINED = 7680;

	/**
	 * The exception is not supposed to be created by user directly
	 */
	protected InfoStoreException(oca_abuse abuse) {
		super(abuse);
	}

	private static final int IDS_ERR_I_COMMIT = 48162;

	private static final int IDS_ERR_I_OBJECT_DUP_NAME = 48167;

	protected String buildMessage(
		message_union[] messages,
		ErrorCountHolder indexHolder,
		Locale locale) {

		// try to get batch error from the supplementary error info
		oca_abuse abuse = (oca_abuse) getCause();
		// Supplementary info that is not a BatchError struct falls back to the base formatting.
		Any errInfo = abuse.supplErrInfo;
		// 15 is the struct type code kind
		if (errInfo == null
			|| errInfo.type().kind().value() != 15
			|| !errInfo.type().equivalent(BatchErrorHelper.type()))
			return super.buildMessage(messages, indexHolder, locale);

		if (messages.length == 1) {
			message_type msgType = messages[0].discriminator();
			// This consumes the single message. The index is reset to 0 below when it is not the
			// batch commit message.
			indexHolder.set(indexHolder.get() + 1);
			if (msgType.equals(message_type.mt_id)) {
				message_id msgId = messages[0].msgId();
				// batching error has msg id 48162 with no param
				if (msgId.num_strings == 0
					&& msgId.msgId == IDS_ERR_I_COMMIT) {
					// get BatchError and covert it to errors
					String template =
						ServerMsgResourcesBundle.getString(
							Integer.toString(IDS_ERR_I_COMMIT),
							locale);

					BatchError batchError =
						BatchErrorHelper.extract(errInfo);
					String[] strings =
						new String[batchError.failureCodes.length];

					// Each failure code becomes one template argument in order, so code i fills
					// {i} of the commit message.
					for (int i = 0; i < batchError.failureCodes.length; i++) {
						strings[i] =
							convertToString(batchError.failureCodes[i], locale);
					}

					// treat it as the layout pattern and input errors String[].
					MessageFormat format = new MessageFormat(template);
					format.setLocale(locale);
					return format.format(strings);
				} else {
					// reset
					indexHolder.set(0);
					return super.buildMessage(messages, indexHolder, locale);
				}

			} else if (msgType.equals(message_type.mt_string))
				return messages[0].msgString();
			else
				return "";
		} else {
			return super.buildMessage(messages, indexHolder, locale);
		}
	}

	/**
	 * For Batch Operation 
	 */
	public int getFailedObjectID() {
		// Batch errors report from failedItems. Any other supplementary info defers to the base
		// class.
		Any errInfo = ((oca_abuse) getCause()).supplErrInfo;
		// 15 is the struct type code kind
		if (errInfo != null
			&& errInfo.type().kind().value() == 15
			&& errInfo.type().equivalent(BatchErrorHelper.type())) {
			BatchError batchError = BatchErrorHelper.extract(errInfo);
			// only the first failed item is returned
			return batchError.failedItems[0];
		} else {
			return super.getFailedObjectID();
		}
	}

	public int[] getBatchErrorIDs() {
		oca_abuse abuse = (oca_abuse) getCause();
		// A batch error gives one mapped code per failure code; any other error maps the abuse's
		// own error code, so the array has exactly one element.
		Any errInfo = abuse.supplErrInfo;
		if (errInfo != null
			&& errInfo.type().kind().value() == 15
			&& errInfo.type().equivalent(BatchErrorHelper.type())) {
			int[] failureCodes = BatchErrorHelper.extract(errInfo).failureCodes;
			int[] errors = new int[failureCodes.length];
			for (int i = 0; i < failureCodes.length; i++) {
				errors[i] = getResourceID(failureCodes[i]);
			}
			return errors;
		}
		int failureCode = getResourceID(abuse.errCode);
		int[] errors = { failureCode };
		return errors;

	}

	private String convertToString(int errorCode, Locale locale) {
		String errorString;

		int resourceID = getResourceID(errorCode);
		errorString =
			ServerMsgResourcesBundle.getString(
				(new Integer(resourceID)).toString(),
				locale);

		if (errorString == null) {
			// Get missing resource string
			errorString =
				ServerMsgResourcesBundle.getMissingResourcePattern(locale);

			// The missing-resource pattern gets the resource ID as {0} and an empty {1}. A pattern
			// without {0} is returned unformatted.
			if ((errorString != null) && (errorString.indexOf("{0}") != -1))
				errorString =
					MessageFormat.format(
						errorString,
						new String[] {
							(new Integer(resourceID)).toString(),
							""});
		}
		return (errorString);

	}

	private int getResourceID(int errorCode) {
		// This shifts an InfoStore error code into the message resource range: 7682 - 7680 + 48160
		// = 48162, the commit message ID.
		return errorCode - E_OCA_I_INFOSTORE_UNDEFINED + IDS_ERR_I_UNDEFINED;
	}

	/**
	 * Wraps the given abuse in an InfoStoreException.
	 */
	public static SDKException map(oca_abuse e) {
		return new InfoStoreException(e);
	}
}
