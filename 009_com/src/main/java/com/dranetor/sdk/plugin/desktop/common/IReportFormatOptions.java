/*
 * Declares reading and setting a report's export format by int code, obtaining a format-specific
 * options object, and whether the report's own export options apply.
 */
package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

public interface IReportFormatOptions {

    int getFormat();

    void setFormat(int format) throws SDKException;

    Object getFormatInterface() throws SDKException;

    boolean isUseExportOptionsInReport() throws SDKException;

    void setUseExportOptionsInReport(boolean flag) throws SDKException;

    /**
     * ReportFormatOptions accepts only 0 to 13 in setFormat, using them as table indexes; 1000 is
     * what its getFormat returns for an unknown stored format.
     */
    interface CeReportFormat {
        int CRYSTAL_REPORT = 0;
        int EXCEL = 1;
        int WORD = 2;
        int PDF = 3;
        int RTF = 4;
        int TEXT_PLAIN = 5;
        int TEXT_PAGINATED = 6;
        int TEXT_TAB_SEPARATED = 7;
        int TEXT_CHARACTER_SEPARATED = 8;
        int EXCEL_DATA_ONLY = 9;
        int TEXT_TAB_SEPARATED_TEXT = 10;
        int RTF_EDITABLE = 11;
        int MHTML = 12;
        int XML = 13;
        int NEXT_GEN_TEXT_PAGINATED = 14;
        int NEXT_GEN_TEXT_TAB_SEPARATED_TEXT = 15;
        int EXCEL_2007_DATA_ONLY = 16;
        int RPTR = 17;
        int EXCEL_2007 = 18;
        int USER_DEFINED = 1000;
    }
}
