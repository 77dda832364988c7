package com.dranetor.sdk.occa.report.exportoptions;

import java.util.Locale;

/**
 * The methods of a {@link RPTExportFormatOptions} that callers use through the IRPTExportFormatOptions type.
 */
public interface IRPTExportFormatOptions extends IExportFormatOptions
{
    void setDiscardUnselectedRecords(boolean discard);

    boolean getDiscardUnselectedRecords();

    void checkValidity(Locale locale);
}
