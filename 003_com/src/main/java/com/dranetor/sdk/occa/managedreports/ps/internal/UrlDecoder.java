package com.dranetor.sdk.occa.managedreports.ps.internal;

/**
 * Reverses UrlEncoder and UrlEncodingWriter: '+' becomes a space, "%XX" the character with that
 * code and "%uXXXX" the character with that 16-bit code. A '%' not followed by enough hex digits
 * is kept as it is.
 */
public class UrlDecoder
{
	public static String decode(String s)
	{
		if (s == null)
		{
			return null;
		}
		StringBuffer out = new StringBuffer(s.length());
		int n = s.length();
		for (int i = 0; i < n; i++)
		{
			char c = s.charAt(i);
			if (c == '+')
			{
				out.append(' ');
			}
			else if (c == '%' && i + 1 < n && s.charAt(i + 1) == 'u' && isHex(s, i + 2, 4))
			{
				out.append((char)Integer.parseInt(s.substring(i + 2, i + 6), 16));
				i += 5;
			}
			else if (c == '%' && isHex(s, i + 1, 2))
			{
				out.append((char)Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			}
			else
			{
				out.append(c);
			}
		}
		return out.toString();
	}

	private static boolean isHex(String s, int start, int count)
	{
		if (start + count > s.length())
		{
			return false;
		}
		for (int i = start; i < start + count; i++)
		{
			if (Character.digit(s.charAt(i), 16) < 0)
			{
				return false;
			}
		}
		return true;
	}
}
