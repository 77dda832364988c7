package com.dranetor.sdk.occa.managedreports.ras.internal;

import com.dranetor.sdk.exception.SDKException;

import java.util.Locale;

/**
 * <p> Exception carrying a single preformatted message and its cause.</p>
 */
class RASException extends SDKException 
{
	/**
	 * Kept apart from the superclass so that both getMessage forms return the preformatted text.
	 */
	private String message = null;
	
	private Exception cause = null;
	

	/**
	 * <p>
	 * Create an exception with the given detail message and cause. 
	 */
	protected RASException(String[] msgs, Exception cause)
	{
		super(msgs, cause);
		// Only the first element is used; an empty array throws ArrayIndexOutOfBoundsException.
		this.message = msgs[0];
		this.cause = cause;
	}

	/**
	 * <p>Returns the message of this exception; the locale is ignored.</p>
	 * 
	 * @return A message of the exception.
	 */
	public String getMessage(Locale locale)
	{
		// The message was already localised when it was built.
		return getMessage();
	}

    /**
	 * <p>Returns a short description of this Throwable object.</p> 
	 * @return A description of this Throwable object.
	 */
	public String getMessage()
	{
		return this.message;
	}

}
