package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.toolbar.ToolbarControlBase;

import java.io.IOException;

/**
 * Renders one kind of toolbar control as a cell of the toolbar's row. The toolbar renderer
 * passes itself, so a control renderer can read the device, locale, command builder and image
 * locations.
 */
abstract class ToolbarControlRenderer
{
	/**
	 * @throws IllegalArgumentException if the control is not of the kind this renderer knows
	 */
	abstract void renderControl(ToolbarRenderer parent, ToolbarControlBase control, CrystalHtmlTextWriter writer) throws IOException;
}
