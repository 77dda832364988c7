package com.dranetor.sdk.occa.report.exportoptions;

/**
 * The methods of a {@link EditableRTFExportFormatOptions} that callers use through the IEditableRTFExportFormatOptions type.
 */
public interface IEditableRTFExportFormatOptions extends IPageBasedExportFormatOptions
{
    boolean getInsertPageBreaks();

    void setInsertPageBreaks(final boolean bInsertPageBreaks);
}
