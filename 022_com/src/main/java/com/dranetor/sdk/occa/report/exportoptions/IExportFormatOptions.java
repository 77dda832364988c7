package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.Locale;

/**
 * The options of one export format. Every format's options can be cloned and checked before the
 * export is requested.
 */
public interface IExportFormatOptions extends IClone
{
    /**
     * Throws when the options cannot be used for an export; the message is in the given locale.
     */
    void checkValidity(Locale locale) throws ReportSDKException;
}
