package com.dranetor.report.htmlrender;

import java.io.Writer;

/**
 * HTML 3.2 writer: HTML 3.2 has no style sheets, so queued styles are dropped and the layout
 * rests on tables and attributes.
 */
class Html32Writer extends HtmlWriterBase
{
	Html32Writer(Writer _out)
	{
		super(_out);
	}

	protected void writeStyles(StringBuffer _buffer)
	{
	}
}
