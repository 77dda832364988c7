/*
 * Wraps another Writer and URL-encodes what passes through. Both bulk write overloads send each
 * character to write(int), which keeps letters, digits and a few symbols, writes a space as '+',
 * and hex-escapes everything else.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

public class UrlEncodingWriter extends FilterWriter
{

	public UrlEncodingWriter(Writer writer) {
		super(writer);
	}

	public void write(int c) throws IOException
	{
		if (c == ' ')
		  out.write('+');
		else if ('A' <= c && c <= 'Z' ||	// Alphabetic
			      'a' <= c && c <= 'z' ||
			      '0' <= c && c <= '9' ||	// Digit
			      c == '{' || c == '}' ||	// Braces
			      c == '-'             ||   // Dash
			       c == '_'             ||   // Underscore
			       c == '*'
			    )
			out.write(c);
		else
		{
			out.write('%');
			// Work out width (highest nibble).
			int lim = 1;
			if (c > 0x00ff) {
				lim = 3;
				out.write('u');
			}

			// Values up to 0xff get two hex digits, and larger ones get 'u' plus four: '/' (0x2F)
			// becomes %2F and 0x20AC becomes %u20AC. Digit values 10 to 15 land past '9', and the
			// next line moves them to 'A' to 'F'.
			for (int i = lim; i >= 0; --i)
			{
				int hexit = ((c & (0xf000 >> ((3 - i) * 4))) >> (i * 4)) + '0';
			    if (hexit > '9') hexit += 'A' - '9' - 1;
			    out.write(hexit);
			}
		}
	}
	
	public void write(char[] cbuf, int off, int len) throws IOException
	{
		for (int i = off; i < off + len; i++)
			write(cbuf[i]);
	}
	
	public void write(String str, int off, int len) throws IOException
	{
		for (int i = off; i < off + len; i++)
			write(str.charAt(i));
	}
}
