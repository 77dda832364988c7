package com.dranetor.sdk.exception;

/**
 * Each exception (both client-side and Enterprise) has some kind of error code.
 * This class is used to manipulate these codes.
 *
 * <dl>
 *  <dt>Exception code format:</dt><dd>(X = unused bit, always 0)
 *  <pre>
 *  3 3 2 2 2 2 2 2 2 2 2 2 1 1 1 1 1 1 1 1 1 1
 *  1 0 9 8 7 6 5 4 3 2 1 0 9 8 7 6 5 4 3 2 1 0 9 8 7 6 5 4 3 2 1 0
 *  ---------------------------------------------------------------
 *  S X X X X X X X E E E E E E E E C C C C C C C C C C C C C C C C
 *  </pre>
 *  </dd>
 *
 *  <dt>S bit (31):</dt><dd><code>1</code> = the error is detected on the
 *   server, <code>0</code> = the error is detected on the client</dd>
 *
 *  <dt>X bits (30..24):</dt><dd>Unused, always <code>0</code></dd>
 *
 *  <dt>E bits (23..16):</dt><dd>Exception class</dd>
 *
 *  <dt>C bits (15..0):</dt><dd>Error code</dd>
 * </dl>
 */
public class ExceptionCodeHandler
{
	/** Errors detected on the Server */
	public static final int SERVER_ERROR_MASK = 0x80000000;
	/** Bit mask for exception class */
	public static final int EXCEPTION_CLASS_MASK = 0x00FF0000;
	/** Bit mask for base error code (without detailed information) */
	public static final int BASE_ERROR_MASK = 0x0000FFFF;
	/** Bit mask for error code */
	public static final int DETAILED_ERROR_MASK = 0x00FFFFFF;

	/** Checks if an exception was thrown on the Server */
	public static boolean isServerException(int code)
	{
		// Server codes have bit 31 set, so they are negative as ints.
		return (code & SERVER_ERROR_MASK) != 0;
	}

	public static int getExceptionClass(int code)
	{
		// Masking first clears the S bit, so the signed shift cannot fill with ones. Example: code
		// 0x80120034 gives class 0x12, base error 0x34 and error code 0x120034.
		return (code & EXCEPTION_CLASS_MASK) >> 16;
	}

	public static int getBaseError(int code)
	{
		return code & BASE_ERROR_MASK;
	}

	public static int getErrorCode(int code)
	{
		// Keeps the class and the code together (24 bits), unlike getBaseError, which keeps only
		// the low 16 bits.
		return code & DETAILED_ERROR_MASK;
	}

	/**
	 * Neither argument is masked, so exceptionClass must fit in 8 bits and errorCode in 16 bits,
	 * or they spill into the neighbouring fields. makeCode(true, 0x12, 0x34) gives 0x80120034.
	 */
	public static int makeCode(boolean server, int exceptionClass, int errorCode)
	{
		return (server ? SERVER_ERROR_MASK : 0) |
		(exceptionClass << 16) | errorCode;
	}
}//end of class ExceptionCodeHandler
