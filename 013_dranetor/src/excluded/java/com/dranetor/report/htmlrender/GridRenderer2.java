/*
 * Lays out a grid report object as a nested HTML table. prepare builds a CellMatrix sized from the
 * largest row and column numbers of the in-grid objects. It then puts each object into its cell,
 * paints row, column, grand-total and label back colors onto the cells, and marks border cells.
 * renderContent later walks that matrix row by row, writing a TR per row and a TD per cell, and
 * hands each cell's children to their own renderers inside a nested table. The matrix is the only
 * state shared between the two phases, so prepare must run before renderContent for a grid; reset
 * discards it.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.report.web.shared.CrystalReportViewerResourceManager;
import com.dranetor.sdk.occa.report.formatteddefinition.model.FieldInGrid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Grid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridAreas;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridColumn;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridLabel;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridRow;
import com.dranetor.sdk.occa.report.formatteddefinition.model.NumericFieldInGrid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextInGrid;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

class GridRenderer2 extends ReportObjectRenderer {

	/**
	 * Rows of cells built by createCells and filled by fillCells; renderContent reads it and reset
	 * replaces it.
	 */
	private CellMatrix cells = new CellMatrix();

	/**
	 * Sizes the matrix to cover every in-grid object: objects at (col 0, row 0) and (col 3, row 1)
	 * give rows 0..1, each holding cells 0..3. An empty grid still yields one row of one cell,
	 * because both maxima start at 0.
	 */
	private void createCells(Grid grid) {
		int maxColNum = 0;
		int maxRowNum = 0;

		for(int i = 0; i < grid.getInGridReportObjects().getCount(); i++) {
			ReportObject obj = grid.getInGridReportObjects().getReportObject(i);
			// find the biggest column and row numbers
			int[] colNum = new int[]{0};
			int[] rowNum = new int[]{0};
			getGridPosition(obj, colNum, rowNum);
			if(maxColNum < colNum[0]) {
				maxColNum = colNum[0];
			}
			if(maxRowNum < rowNum[0]) {
				maxRowNum = rowNum[0];
			}

		}
		// Bounds are inclusive, so the matrix holds maxRowNum+1 rows of maxColNum+1 cells, and
		// each cell carries its column index.
		for(int i = 0; i <= maxRowNum; i++) {
			CellRow currRow = new CellRow();
			currRow.setIndex(i);
			cells.getRows().addRow(currRow);

			for (int j = 0; j <= maxColNum; j++) {
				GridCell newCell = new GridCell();
				newCell.setIndex(j);
				currRow.getCells().addEntry(newCell);
			}
		}


	}
	/**
	 * Writes the object's column and row into element 0 of the arrays, choosing the cast by the
	 * object type value. Values 6 and 8 share the TextInGrid cast, and any other type leaves both
	 * at 0, so such objects land in cell (0,0).
	 */
	void getGridPosition(ReportObject obj, int[] colNum, int[] rowNum) {
		rowNum[0] = 0;
		colNum[0] = 0;
		switch (obj.getObjectType().value()) {
			case 2:
				colNum[0] = ((FieldInGrid) obj).getColumnNumber();
				rowNum[0] = ((FieldInGrid) obj).getRowNumber();
				break;
			case 4:
				colNum[0] = ((NumericFieldInGrid) obj).getColumnNumber();
				rowNum[0] = ((NumericFieldInGrid) obj).getRowNumber();
				break;
			case 6:
			case 8:
				colNum[0] = ((TextInGrid) obj).getColumnNumber();
				rowNum[0] = ((TextInGrid) obj).getRowNumber();
				break;
		}
	}

	private void fillCells(Grid grid) {

		cells.clear();
		CellRowList rows = cells.getRows();

		/* Get our children into the correct cells */
		for (int i = 0; i < grid.getInGridReportObjects().getCount(); i++) {
			ReportObject obj = grid.getInGridReportObjects().getReportObject(i);
			int[] colNum = new int[]{0};
			int[] rowNum = new int[]{0};

			getGridPosition(obj, colNum, rowNum);

			CellRow currRow = rows.getRow(rowNum[0]);
			GridCell currCol = (GridCell)currRow.getCells().getEntry(colNum[0]);

			// Several objects with the same position all become children of the same cell, kept in
			// grid order.
			currCol.getChildren().add(obj);
		}

		GridAreas areas = grid.getGridAreas();

		/* Set Row Patterns */
		int grandTotalRow = -1;
		// Each non-grand-total row area sets the back color of every cell in its row. A
		// grand-total row is only remembered by its area index, and a later one replaces an
		// earlier one.
		for (int i = 0; i < areas.getCount(); i++) {
			if (areas.getGridArea(i) instanceof GridRow) {
				if (!((GridRow)areas.getGridArea(i)).isGrandTotal()) {
					CellRow currRow = cells.getRows().getRow(((GridRow)areas.getGridArea(i)).getRowNumber());
					EntryList list = currRow.getCells();
					for (int j = 0; j < list.size(); j++) {
						list.getEntry(j).setBackColor(areas.getGridArea(i).getBackColor());
					}
				} else {
					grandTotalRow = i;
				}
			}
		}
		/* Set Column Patterns */
		for (int i = 0; i < areas.getCount(); i++) {
			// A column area paints its column in every row, but only when it has a back color. It
			// runs after the row patterns, so its color wins where a row and a column cross.
			if ((areas.getGridArea(i) instanceof GridColumn) && hasValue(areas.getGridArea(i).getBackColor()))  {
				for (int j = 0; j < cells.getRows().size(); j++)
					cells.getRows().getRow(j)
					.getCells().getEntry(((GridColumn)areas.getGridArea(i)).getColumnNumber())
					.setBackColor(areas.getGridArea(i).getBackColor());
			}
		}
		/* Grand Total is painted last, so that it overwrites paints which conflict. */
		if (grandTotalRow > -1)
			cells.getRows().getRow(((GridRow)areas.getGridArea(grandTotalRow)).getRowNumber()).
			setBackColor(areas.getGridArea(grandTotalRow).getBackColor());

		/* Set Label Patterns */
		for (int i = 0; i < areas.getCount(); i++) {
			if (areas.getGridArea(i) instanceof GridLabel) {
				GridLabel curr = (GridLabel)areas.getGridArea(i);
				// Label bounds are inclusive: a label over rows 2..4 and columns 1..2 colors six
				// cells and flags each of them inLabel.
				for (int j = curr.getStartRowNumber(); j <= curr.getEndRowNumber(); j++) {
					for (int k = curr.getStartColumnNumber(); k <= curr.getEndColumnNumber(); k++) {
						cells.getRows().getRow(j).getCells().getEntry(k).setBackColor(curr.getBackColor());
						((GridCell)cells.getRows().getRow(j).getCells().getEntry(k)).setInLabel(true);
					}
				}
				// The top-left cell carries the spans, e.g. rows 2..4 give rowSpan 3. It is then
				// cleared of the inLabel flag that the loop above set.
				cells.getRows().getRow(curr.getStartRowNumber()).getCells().getEntry(curr.getStartColumnNumber()).setRowSpan(curr.getEndRowNumber()-curr.getStartRowNumber()+1);
				cells.getRows().getRow(curr.getStartRowNumber()).getCells().getEntry(curr.getStartColumnNumber()).setColSpan(curr.getEndColumnNumber()-curr.getStartColumnNumber()+1);
				((GridCell)cells.getRows().getRow(curr.getStartRowNumber()).getCells().getEntry(curr.getStartColumnNumber())).setInLabel(false);
			}
		}
	}

	/**
	 * Flags as bordered the cells above and to the left of the labels. minCol and minRow are the
	 * smallest start column and smallest start row over all labels, taken independently. A single
	 * label at (col 2, row 1) marks cells 0 and 1 of row 0, while labels at (col 2, row 1) and
	 * (col 0, row 3) give minCol 0 and mark nothing.
	 */
	private void markLabelBorders(Grid grid) {
		GridAreas areas = grid.getGridAreas();

		short minCol = 10000;
		short minRow = 10000;

		for (int i = 0, cnt = areas.getCount(); i < cnt; i++) {
			if (areas.get(i) instanceof GridLabel) {
				GridLabel currLabel = (GridLabel)areas.get(i);
				if (currLabel.getStartColumnNumber() < minCol)
					minCol = currLabel.getStartColumnNumber();
				if (currLabel.getStartRowNumber() < minRow)
					minRow = currLabel.getStartRowNumber();
				}
		}

		// With no labels the 10000 sentinel becomes 0, so the marking loops do not run.
		if (minCol == 10000) minCol = 0;
		if (minRow == 10000) minRow = 0;

		// mark the cells above and left of the first label
		for (int i = 0; i < minRow; i++) {
			for (int j = 0; j < minCol; j++) {
				((GridCell)cells.getRows().getRow(i).getCells().getEntry(j)).setBordered(true);
			}
		}
	}
	/**
	 * Runs in a fixed order: fillCells and markLabelBorders index into the rows and cells that
	 * createCells made.
	 */
	protected void prepare(ReportObject obj,
			ReportContentRenderer reportRenderer, CrystalHtmlTextWriter writer) {
		if (!(obj instanceof Grid)) {
			throw new IllegalArgumentException("ID_InvalidReportObject");
		}

		Grid grid = (Grid) obj;
		createCells(grid);
		fillCells(grid);
		markLabelBorders(grid);
	}

	protected void renderContent(ReportObject obj,
			ReportContentRenderer reportRenderer, CrystalHtmlTextWriter writer)
			throws IOException, ReportSDKExceptionBase {
		if (!(obj instanceof Grid)) {
			throw new IllegalArgumentException(CrystalReportViewerResourceManager.getString("Error_InvalidReportObject", reportRenderer.getLocale()));
		}
		// Listeners are notified before any table markup is written, and again at the end after
		// the outer TABLE is closed.
		boolean isReportDetailStartEnabled = isEnabled(ReportObjectRenderer.RENDER_DETAIL_START);
		if (isReportDetailStartEnabled) {
			RenderDetailTagEvent event = new RenderDetailTagEvent(obj, writer, false);
			fireDetailStart(event);
		}
		Grid grid = (Grid) obj;
		// Border only when grid lines were supplied for the grid.

		if (grid.getGridLines().getCount() >0) {
		writer.setHtmlAttribute(HtmlAttribute.BORDER, "1");
		writer.setHtmlAttribute(HtmlAttribute.CELLSPACING, "0");
		}
		writer.setHtmlAttribute(HtmlAttribute.HEIGHT, "100%");
		writer.setHtmlAttribute(HtmlAttribute.WIDTH, "100%");
		writer.addNode(HtmlTag.TABLE);

		// Divides 100 by the number of rows: 4 rows give 25.0 and the string "25.0%", which is set
		// as WIDTH before each TR.
		float colValue = 100/(float)cells.getRows().size();

		String colString = (new StringBuffer().append(Float.toString(colValue)).append("%")).toString();

		for (int i = 0, cnt0 = cells.getRows().size(); i < cnt0; i++) {
			EntryList currRow = cells.getRows().getRow(i).getCells();

			writer.setHtmlAttribute(HtmlAttribute.WIDTH, colString);

			writer.addNode(HtmlTag.TR);
			/* Format this row */

			for (int j = 0, cnt1 = currRow.size(); j < cnt1; j++) {
				GridCell currCol = (GridCell)currRow.getEntry(j);

				// Skipped cells produce no TD at all; continuation cells get a TD but none of the
				// span or content attributes.
				if (currCol.isSkipped()) continue;
				if (!currCol.isContinuation()) {
					if (currCol.getColSpan() > 1)
						writer.setHtmlAttribute(HtmlAttribute.COLSPAN, Integer.toString(currCol.getColSpan()));
					if (currCol.getRowSpan() > 1)
						writer.setHtmlAttribute(HtmlAttribute.ROWSPAN, Integer.toString(currCol.getRowSpan()));
					if (hasValue(currCol.getContent()))
						writer.setHtmlAttribute(HtmlAttribute.CONTENT, currCol.getContent().toHtml());
				}
				if (currCol.getChildren().getCount() != 0) { // If we have children
					// Each child gets its own TR in a nested TABLE inside this TD. A child for
					// which no renderer is selected still gets an empty TR.
					writer.setHtmlAttribute(HtmlAttribute.NESTED, "true");
					writer.addNode(HtmlTag.TD);
					writer.setHtmlAttribute(HtmlAttribute.CELLSPACING, "0");
					writer.setHtmlAttribute(HtmlAttribute.HEIGHT, "100%");
					writer.addNode(HtmlTag.TABLE);
						for (int k = 0; k < currCol.getChildren().getCount(); k++) {
							writer.addNode(HtmlTag.TR);
							ReportObjectRenderer renderer = reportRenderer.selectObjectRenderer(
												currCol.getChildren().getReportObject(k),
												reportRenderer);
							if(renderer != null) {
								renderer.renderObject(currCol.getChildren().getReportObject(k), reportRenderer, writer);
							}
							writer.endElement();
						}
					// Closes the nested TABLE and then its TD, matching the two addNode calls
					// above.
					writer.endElement();
					writer.endElement();
				} else {
					// Cell is empty
					writer.addNode(HtmlTag.TD);
					writer.endElement();
				}
			}
			// Closes this row's TR; the endElement after the loop closes the outer TABLE.
			writer.endElement();
		}
			writer.endElement();

		boolean isReportDetailEndEnabled = isEnabled(ReportObjectRenderer.RENDER_DETAIL_END);
		if (isReportDetailEndEnabled) {
			RenderDetailTagEvent event = new RenderDetailTagEvent(obj, writer, false);
			fireDetailEnd(event);
		}
	}

	/**
	 * Drops the prepared matrix so the next prepare starts from an empty one.
	 */
	protected void reset() {
		super.reset();
		this.cells = new CellMatrix();

	}
}
