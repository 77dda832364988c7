package com.dranetor.sdk.occa.report.formatteddefinition.model;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;

/**
 * The <code>NumericFieldInGrid</code> class represents a numeric field inside
 * a grid.
 */
public class NumericFieldInGrid extends NumericField {
    /**
     * Constructor.
     */
    public NumericFieldInGrid() {
        // Replaces the numberField kind set by NumericField. The numeric flag set there stays
        // true.
        this.setObjectType(ReportObjectInstanceKind.numberFieldInGrid);
    }

    /**
     * The column and row number of the grid in which the field is placed.
     */
    private int columnNumber = 0;
    /**
     * Both start at 0 and accept any int. They are separate from FieldInGrid's members, since this
     * class extends NumericField instead.
     */
    private int rowNumber = 0;

    /**
     * @return The column number of the grid in which the field is placed.
     */
    public int getColumnNumber() {
        return columnNumber;
    }

    /**
     * @return The row number of the grid in which the field is placed.
     */
    public int getRowNumber() {
        return rowNumber;
    }

    /**
     * @param columnNumber The column number of the grid in which the field is
     *            placed to assign.
     */
    public void setColumnNumber(int columnNumber) {
        this.columnNumber = columnNumber;
    }

    /**
     * @param rowNumber The row number of the grid in which the field is
     *            placed to assign.
     */
    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    /**
     * Returns the textual value of the field, as computed by
     * <code>NumericField</code>.
     * 
     * @return The string representation of the field.
     */
    public String toString() {
        // The result is exactly NumericField's text; the grid position is not included.
        return super.toString();
    }
}
