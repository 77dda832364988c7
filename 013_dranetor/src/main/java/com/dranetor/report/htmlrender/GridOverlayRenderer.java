/*
 * Renders a grid as absolutely positioned layers rather than a table. Each grid area with a back
 * color becomes an empty, clipped DIV at the area's position. Each in-grid object is then handed
 * to its own renderer, which receives this renderer's style sheet and CSS source and offsets
 * shifted by the grid's position. Finally all grid lines are drawn by a single GridLineRenderer
 * with the same settings. The layer id 501, no wrapping and layer order 15 are fixed for every
 * grid.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.Grid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridArea;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridColumn;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridRow;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

class GridOverlayRenderer extends ReportObjectRenderer {

	protected int getLayerId(ReportObject unit) {
		return 501;
	}

	protected boolean isWrapped(ReportObject unit) {
		return false;
	}

	protected void prepare(ReportObject obj,
			ReportContentRenderer reportRenderer, CrystalHtmlTextWriter writer) {
		setLayerOrder(15);
	}

	protected void renderContent(ReportObject obj,
			ReportContentRenderer reportRenderer, CrystalHtmlTextWriter writer)
			throws IOException, ReportSDKExceptionBase {
		if (!(obj instanceof Grid)) {
			throw new IllegalArgumentException("Invalid report object");
		}

		Grid grid = (Grid) obj;

		// Areas are drawn first, in area order; children and grid lines follow.
		for (int i = 0; i < grid.getGridAreas().getCount(); i++) {
			renderGridArea(grid.getGridAreas().getGridArea(i),
					grid.getX(), grid.getY(),
					writer);
		}

		// Render the children that are in the grid, with the proper offsets.
		for (int i = 0; i < grid.getInGridReportObjects().getCount(); i++) {
			ReportObject inGridObj = grid.getInGridReportObjects().getReportObject(i);
			ReportObjectRenderer renderer = reportRenderer.selectObjectRenderer(inGridObj, reportRenderer);
			renderer.setStyleSheet(this.getStyleSheet());
			renderer.setCssSource(this.getCssSource());
			// Child offsets add the grid's X and Y to this renderer's own, so a grid at X 200
			// under an offset of 50 places its children from 250.
			renderer.setOffsetX(this.getOffsetX()+grid.getX());
			renderer.setOffsetY(this.getOffsetY()+grid.getY());
			renderer.render(inGridObj, reportRenderer, writer);
		}

		// Render the grid lines, too, with a single renderer.
		GridLineRenderer glRenderer = new GridLineRenderer();
		glRenderer.setStyleSheet(this.getStyleSheet());
		glRenderer.setCssSource(this.getCssSource());
		glRenderer.setOffsetX(this.getOffsetX()+grid.getX());
		glRenderer.setOffsetY(this.getOffsetY()+grid.getY());
		for (int i = 0; i < grid.getGridLines().getCount(); i++) {
			glRenderer.renderGridLine(grid.getGridLines().getGridLine(i), reportRenderer, writer);
		}
	}

	protected void renderGridArea(GridArea area, int offsetX, int offsetY,
			CrystalHtmlTextWriter writer) throws ReportSDKExceptionBase {
		// Areas without a back color write nothing.
		if (!hasValue(area.getBackColor()))
			return;

		// Grand-total rows and columns get a z-index one higher than other areas, getBaseClass()+3
		// against +2, so they are stacked above overlapping area DIVs.
		if ((area instanceof GridColumn && ((GridColumn) area).isGrandTotal())
				|| (area instanceof GridRow
						&& ((GridRow) area).isGrandTotal())) {
			writer.setStyleByIndex(CrystalHtmlTextWriter.CRYSTAL_STYLE_Z_INDEX, Integer
					.toString(getBaseClass() + 3));
		} else {
			writer.setStyleByIndex(CrystalHtmlTextWriter.CRYSTAL_STYLE_Z_INDEX, Integer
					.toString(getBaseClass() + 2));
		}

		// The absolute position is the area coordinate plus this renderer's offset plus the grid
		// coordinate passed in. For example, area X 10, offset 50 and grid X 200 give 260.
		int x = area.getX() + getOffsetX() + offsetX;
		int y = area.getY() + getOffsetY() + offsetY;

		writer.setClipStyle(0, 0, area.getHeight(), area.getWidth());

		// setPosition takes the vertical coordinate first.
		writer.setPosition(y, x);
		writer.setSize(area.getWidth(), area.getHeight());
		writer.setStyle(CssProperty.BACKGROUND_COLOR, area.getBackColor().toHtml());
		writer.setStyleByIndex(519, area.getBackColor().toHtml());

		// The DIV has no content; its styles alone draw the colored box.
		writer.addNode(HtmlTag.DIV);
		writer.endElement();
	}

}
