package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.dranetor.sdk.exception.SDKException;

import java.util.Locale;

/**
 * This class contains definitions of the error codes and provides methods to
 * convert a page server error code to an integer error code and an exception description.
 */
public class ServerErrorCodes
{


	// Static Methods
	/**
	 * Get an SDKException representing the given error code and inserted text.
	 * 
	 * @param errorCode
	 *            the error code
	 * @param inserts
	 *            the inserted text (for message formatting)
	 * @param relatedTo
	 *            the exception, if any, to which this error is related
	 */
	static SDKException createException(String errorCode, String inserts[], Exception relatedTo)
	{
		return new SDKException.PageServerError(RESOURCE_BUNDLE, errorCode, inserts, relatedTo);
	}

	/**
	 * Get an error message according to the response from the page server
	 * If the response does not represent an error condition, this method
	 * returns null.
	 * 
	 * @param response
	 *            the response from the page server
	 * @param locale
	 *            the locale for the error message
	 * @return null if the response is valid, else the error text
	 */
	static String getErrorMessage(ReportData response, Locale locale)
	{
		String text = null;
		// isEnabled marks an error response. The caption serves as the error code key, and the
		// tags serve as the message inserts.
		if (response.isEnabled())
		{
			SDKException err;
			err = createException(response.getCaption(), response.getTags(), null);

			if (locale != null)
			{
				text = err.getMessage(locale);
			} else
			{
				text = err.getMessage();
			}
		}
		return text;
	}

	/**
	 * Map a page server error code to an integer error code.
	 * 
	 * @param serverErrorCode
	 *            The page server's error code
	 */
	static int mapErrorCode(int serverErrorCode)
	{
		// This is the default for any code not listed below, including CODE_52, CODE_54 and
		// CODE_55, which have constants but no case.
		int ircErrorCode = -2147215357;

		switch (serverErrorCode)
		{
			case CODE_2 :
				ircErrorCode = -2147217387;
				break;

			case CODE_3 :
				ircErrorCode = -2147217407;
				break;

			case CODE_5 :
				ircErrorCode = -2147217385;
				break;

			case CODE_8 :
				ircErrorCode = -2147217404;
				break;

			case CODE_61 :
				ircErrorCode = -2147213287;
				break;

			case CODE_64 :
				ircErrorCode = -2147217395;
				break;

			// 68 and 69 map to the same result.
			case CODE_68 :
			case CODE_69 :
				ircErrorCode = -2147217397;
				break;
		}

		return ircErrorCode;
	}


	// Static Data Members
	private static final String RESOURCE_BUNDLE = "com/dranetor/sdk/exception/internal/ServerMsgResources";
	static final String ERROR_ID_PRIMARY = "42093";
	static final String ERROR_ID_SECONDARY = "35208";

	public static final int ERROR_PAGE_SERVER = 42305;

	public static final int CODE_2 = 2;
	
	public static final int CODE_3 = 3;
	
	public static final int CODE_5 = 5;
	
	public static final int CODE_8 = 8;
	
	public static final int CODE_52 = 52;
	
	public static final int CODE_54 = 54;
	
	public static final int CODE_55 = 55;
	
	public static final int CODE_61 = 61;
	
	public static final int CODE_64 = 64;

	public static final int CODE_68 = 68;
	
	public static final int CODE_69 = 69;
}
