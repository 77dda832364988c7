package com.dranetor.report.htmlrender;

/**
 * Text helpers for the renderers.
 */
public final class TextUtil
{
	private TextUtil()
	{
	}

	/**
	 * Replace every occurrence of a string.
	 *@param _text Text to search; null gives null
	 *@param _find String to look for; null or empty leaves the text unchanged
	 *@param _replacement String put in place of each occurrence
	 *@return The text with every occurrence replaced
	 */
	public static String replace(String _text, String _find, String _replacement)
	{
		if (_text == null || _find == null || _find.length() == 0)
		{
			return _text;
		}
		int pos = _text.indexOf(_find);
		if (pos < 0)
		{
			return _text;
		}
		StringBuffer buffer = new StringBuffer(_text.length());
		int start = 0;
		while (pos >= 0)
		{
			buffer.append(_text, start, pos);
			buffer.append(_replacement);
			start = pos + _find.length();
			pos = _text.indexOf(_find, start);
		}
		buffer.append(_text.substring(start));
		return buffer.toString();
	}
}
