/*
 * Looks up localized message text by key in the PsResources bundle. It uses the default locale
 * when none is given and the bundle's "unknown" entry when the key is missing.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class PsMessages
{
	// Keys for messages
	static final String KEY_OUT_OF_BOUNDS = new String("OutOfBounds");
	static final String KEY_INVALID_EXPORT_DATA = new String("InvalidExportData");
	static final String KEY_REPORT_SOURCE_NOT_READY = new String("ReportSourceNotReady");
	static final String KEY_GET_PROMPT_PARAMETER_FIELD_FAIL = new String("GetPromptParameterFieldFail");
	static final String KEY_GET_PROMPT_DATABASE_LOGON_FAIL = new String("GetPromptDatabaseLogonFail");
	static final String KEY_RECOVER_REPORT_STATE_INFO_FAIL = new String("RecoverReportStateInfoFail");
	static final String KEY_GET_PARAM_PROMPTING_INFO_FAIL = new String("GetParamPromptingInfoFail");
	static final String KEY_GET_RESOLVE_PARAM_PROMPTING_RESULT_FAIL = new String("GetResolveParamPromptingResultFail");
	static final String KEY_START_PROMPTING_FAIL = new String("StartPromptingFail");
	static final String KEY_PROCESS_PROMPTING_FAIL = new String("ProcessPromptingFail");
	static final String KEY_INVALID_XML_SERIALIZER = new String("InvalidXMLSerializer");
	static final String KEY_OBJECT_NOT_SERIALIZABLE = new String("ObjectNotSerializable");
	static final String KEY_SERIALIZE_OBJECT_FAIL = new String("SerializeObjectFail");
	static final String KEY_DESERIALIZE_OBJECT_FAIL = new String("DeserializeObjectFail");

	/**
	 * This is package-private, so only classes in this package can call it;
	 * ResourceBundle.getBundle caches loaded bundles across calls.
	 */
	static String getMessage(String key, Locale locale)
	{
		if (locale == null)
			locale = Locale.getDefault();

		// Bundle loading sits outside the try, so a missing bundle raises MissingResourceException
		// to the caller; only a missing key is caught.
		ResourceBundle messages = ResourceBundle.getBundle(
			"com/dranetor/sdk/occa/managedreports/ps/internal/PsResources", locale
		);

		try {
			return messages.getString(key);
		} catch (MissingResourceException s) {
			// If "unknown" is also missing, this second lookup throws MissingResourceException out
			// of getMessage.
			return messages.getString("unknown");
		}
	}
}
