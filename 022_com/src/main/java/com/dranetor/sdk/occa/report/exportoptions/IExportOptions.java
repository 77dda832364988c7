package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * The methods of a {@link ExportOptions} that callers use through the IExportOptions type.
 */
public interface IExportOptions extends IClone
{
    ReportExportFormat getExportFormatType();

    Object getFormatOptions();

    void setExportFormatType(ReportExportFormat exportFormatType);

    void setFormatOptions(Object formatOptions);

    void setFormatOptions(IExportFormatOptions formatOptions);

    boolean getUseDefault();

    void setUseDefault(boolean isUseDefault);

    ExportDestination getDestination();
}
