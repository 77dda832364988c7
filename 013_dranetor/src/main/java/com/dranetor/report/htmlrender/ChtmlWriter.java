package com.dranetor.report.htmlrender;

import java.io.Writer;

/**
 * Compact HTML writer for small devices: like HTML 3.2, without style sheets.
 */
class ChtmlWriter extends Html32Writer
{
	ChtmlWriter(Writer _out)
	{
		super(_out);
	}
}
