package com.torvevia.priterio.viewer.core;

/**
 * What the reader reports to the object it fills once a stream has ended: the end marker, or an
 * error sent by the server with its code and text.
 */
public class ResponseMessage
{
	private int errorCode;
	private String text;

	public ResponseMessage( int errorCode, String text )
	{
		this.errorCode = errorCode;
		this.text = text;
	}

	public boolean isError()
	{
		return errorCode != 0;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public String getText()
	{
		return text;
	}
}
