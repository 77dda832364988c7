/*
 * Options for a data-only spreadsheet export: the area type and group number the rows are based
 * on, a constant column width and whether to use it, and switches for object formatting, page
 * header and footer, images, relative object positions, worksheet functions for summaries, column
 * alignment, simplified page headers and group outlines.
 */
package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import java.util.Locale;

/**
 * The methods of a {@link DataOnlyExcelExportFormatOptions} that callers use through the IDataOnlyExcelExportFormatOptions type.
 */
public interface IDataOnlyExcelExportFormatOptions extends IExportFormatOptions
{
    int getBaseAreaGroupNumber();

    int getConstantColWidth();

    AreaSectionKind getBaseAreaType();

    boolean getExportObjectFormatting();

    boolean getUseConstantColWidth();

    boolean getExportPageHeaderAndFooter();

    boolean getExportImages();

    boolean getMaintainRelativeObjectPosition();

    boolean getUseWorksheetFunctionsForSummaries();

    boolean getMaintainColumnAlignment();

    boolean getSimplifyPageHeaders();

    void setBaseAreaGroupNumber(int groupNumber);

    void setConstantColWidth(int colWidth);

    void setBaseAreaType(AreaSectionKind areaType);

    void setExportObjectFormatting(boolean bExportObjectFormatting);

    void setUseConstantColWidth(boolean bUseConstantColWidth);

    void setExportPageHeaderAndFooter(boolean bExportPageHeaderAndFooter);

    void setExportImages(boolean bExportImages);

    void setMaintainRelativeObjectPosition(boolean bMaintainRelativeObjectPosition);

    void setUseWorksheetFunctionsForSummaries(boolean bUseWorksheetFunctionsForSummaries);

    void setMaintainColumnAlignment(boolean bMaintainColumnAlignment);

    void setSimplifyPageHeaders(boolean bSimplifyPageHeaders);

    /**
     * Redeclared here without the throws clause that IExportFormatOptions gives this method.
     */
    void checkValidity(Locale locale);

    boolean getShowGroupOutlines();

    void setShowGroupOutlines(boolean showGroupOutlines);
}
