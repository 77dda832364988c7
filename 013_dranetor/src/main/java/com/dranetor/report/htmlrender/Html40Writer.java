package com.dranetor.report.htmlrender;

import java.io.Writer;

/**
 * HTML 4.0 writer: styles go into the style attribute of each tag.
 */
class Html40Writer extends HtmlWriterBase
{
	Html40Writer(Writer _out)
	{
		super(_out);
	}

	protected void writeStyles(StringBuffer _buffer)
	{
		writeStyleAttribute(_buffer);
	}
}
