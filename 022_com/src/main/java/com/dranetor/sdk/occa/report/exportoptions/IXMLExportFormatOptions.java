package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import java.util.Locale;

/**
 * The methods of a {@link XMLExportFormatOptions} that callers use through the IXMLExportFormatOptions type.
 */
public interface IXMLExportFormatOptions extends IExportFormatOptions
{
    int getXMLExportSelection();

    void setXMLExportSelection(int xmlExportSelection);

    void checkValidity(Locale clientLocale) throws ReportSDKException;
}
