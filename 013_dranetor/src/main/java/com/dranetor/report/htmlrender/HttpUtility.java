package com.dranetor.report.htmlrender;

/**
 * HTML encoding of text written into the rendered page.
 */
final class HttpUtility
{
	private HttpUtility()
	{
	}

	/**
	 * Encode the characters that HTML gives a meaning to (&amp;, &lt;, &gt; and the double
	 * quote) as character entities.
	 *@param _text Text to be encoded; null gives null
	 *@return The encoded text
	 */
	static String htmlEncode(String _text)
	{
		if (_text == null)
		{
			return null;
		}
		StringBuffer buffer = new StringBuffer(_text.length() + 16);
		for (int i = 0; i < _text.length(); i++)
		{
			char c = _text.charAt(i);
			switch (c)
			{
			case '&':
				buffer.append("&amp;");
				break;
			case '<':
				buffer.append("&lt;");
				break;
			case '>':
				buffer.append("&gt;");
				break;
			case '"':
				buffer.append("&quot;");
				break;
			default:
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
