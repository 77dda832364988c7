package com.dranetor.sdk.occa.managedreports.ps.internal;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Escapes a whole string the way UrlEncodingWriter escapes a stream: space becomes '+', letters,
 * digits and { } - _ * pass through, other characters up to 0xFF become "%XX" and wider ones
 * "%uXXXX".
 */
public class UrlEncoder
{
	public static String encode(String s)
	{
		if (s == null)
		{
			return null;
		}
		StringWriter out = new StringWriter(s.length() + 16);
		try
		{
			new UrlEncodingWriter(out).write(s, 0, s.length());
		}
		catch (IOException e)
		{
			// a StringWriter does not throw
		}
		return out.toString();
	}
}
