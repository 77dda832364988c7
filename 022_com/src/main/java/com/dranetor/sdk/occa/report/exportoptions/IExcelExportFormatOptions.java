/*
 * Options for a page-based spreadsheet export: the base area type and group number, a constant
 * column width and whether to use it, column headings on the tab, converting dates to strings,
 * page breaks, how often page header and footer pairs are exported, gridlines and relative object
 * positions.
 */
package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.sdk.occa.report.definition.AreaSectionKind;

/**
 * The methods of a {@link ExcelExportFormatOptions} that callers use through the IExcelExportFormatOptions type.
 */
public interface IExcelExportFormatOptions extends IPageBasedExportFormatOptions
{
    int getBaseAreaGroupNumber();

    AreaSectionKind getBaseAreaType();

    int getConstantColWidth();

    boolean getExcelTabHasColumnHeadings();

    boolean getUseConstantColWidth();

    void setBaseAreaGroupNumber(final int groupNumber);

    void setBaseAreaType(final AreaSectionKind areaType);

    void setConstantColWidth(final int colWidth);

    void setExcelTabHasColumnHeadings(final boolean hasColumnHeadings);

    void setUseConstantColWidth(final boolean useContantColWidth);

    boolean getConvertDatesToStrings();

    boolean getExportPageBreaks();

    void setConvertDatesToStrings(boolean bConvertDatesToStrings);

    void setExportPageBreaks(boolean bExportPageBreaks);

    /**
     * Returns an ExportPageAreaPairKind, whose only value declared there is oncePerReport, with
     * code 1.
     */
    ExportPageAreaPairKind getExportPageAreaPairType();

    boolean getShowGridlines();

    boolean getMaintainRelativeObjectPosition();

    void setExportPageAreaPairType(final ExportPageAreaPairKind exportPageAreaType);

    void setShowGridlines(final boolean showGridlines);

    void setMaintainRelativeObjectPosition(final boolean maintainRelativeObjectPosition);
}
