package com.dranetor.report.htmlrender;

import java.io.Writer;

/**
 * WML writer: WML is XML without style sheets, so styles are dropped and void elements are
 * closed in the open tag.
 */
class WmlWriter extends HtmlWriterBase
{
	WmlWriter(Writer _out)
	{
		super(_out);
	}

	protected void writeStyles(StringBuffer _buffer)
	{
	}

	protected String getEmptyTagEnd()
	{
		return "/>";
	}
}
