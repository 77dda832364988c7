package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

/**
 * output format setting object
 */
public interface IReportFormatOptions
{
    /**
     * setFormat is documented to accept only these codes. getFormatInterface returns the settings
     * object that matches the format currently set.
     */
    interface CeReportFormat
    {
        /**
         * Codes 0 to 18 are consecutive. They are inlined into callers, so values must never be
         * renumbered.
         */
        public static final int CRYSTAL_REPORT = 0;
        public static final int EXCEL = 1;
        public static final int WORD = 2;
        public static final int PDF = 3;
        public static final int RTF = 4;
        public static final int TEXT_PLAIN = 5;
        public static final int TEXT_PAGINATED = 6;
        public static final int TEXT_TAB_SEPARATED = 7;
        public static final int TEXT_CHARACTER_SEPARATED = 8;
        public static final int EXCEL_DATA_ONLY = 9;
        /**
         * The separator before the value is a tab character, not spaces. It still compiles the
         * same way.
         */
        public static final int TEXT_TAB_SEPARATED_TEXT	= 10;
        public static final int RTF_EDITABLE = 11;
        public static final int MHTML = 12;
        public static final int XML = 13;
        /**
         * The NEXT_GEN codes are separate values. They are not aliases of TEXT_PAGINATED (6) or
         * TEXT_TAB_SEPARATED_TEXT (10).
         */
        public static final int NEXT_GEN_TEXT_PAGINATED = 14;
        public static final int NEXT_GEN_TEXT_TAB_SEPARATED_TEXT = 15;
        public static final int EXCEL_2007_DATA_ONLY = 16;
        public static final int RPTR = 17;
        public static final int EXCEL_2007 = 18;

        /**
         * Leaves a gap after 18, so codes 19 to 999 are not defined here. New built-in formats and
         * USER_DEFINED cannot collide.
         */
        public static final int USER_DEFINED = 1000;
    }

    /**
     * Gets an output format.
     * 
     * @return an output format
     */
    public int getFormat();

    /**
     * Sets an output format.
     * It is possible to set only a value specified in CeReportFormat as a type attribute.
     * 
     * @param format - an output format
     * 
     * @exception SDKException If the output format can't be set.
     * 
     * @see #getFormat
     */
    public void setFormat(int format) throws SDKException;

    /**
     * Gets the reference of an object representing an output format setting.
     * The application can get the object expressing an output format setting which
     * has been set by getFormat method by casting the reference to the one of the interfaces below.
     * (IExcelFormat, IWordForWindowsFormat, ...)
     * 
     * @return the reference to the object expressing an output format setting
     * 
     * @exception SDKException Occurs if the reference of an object can't be returned.
     * 
     * @see #getFormat
     */
    public Object getFormatInterface() throws SDKException;

    /**
     * Gets whether or not an option settings used for executing the report for the object are to be used as the one for outputting a report.
     * It is possible to set this value to true only with the case that a value of format attribute and one of record that represents the report object have same format.
     * 
     * @return true if the option settings used for executing the report are to be used for outputting the report
     * 
     * @exception SDKException  When it fails the check of the integrity between a format attribute and the format(here a report definition format) setting for the report object.
     */
    public boolean isUseExportOptionsInReport() throws SDKException;
    
    /**
     * Sets whether or not the option settings used for executing the report for the object are to be used for outputting a report.
     * It is possible to set this value to true only with the case that a value of format attribute and one of record that represents the report object have same format.
     * 
     * @param useExportOptionsInReport - true if the option settings used for executing the report is to be used for outputting a report.
     * 
     * @exception SDKException  When it fails the integrity check between a format attribute and the format(here a report definition format) setting for the report object.
     * 
     * @see #isUseExportOptionsInReport
     */
    public void setUseExportOptionsInReport(boolean useExportOptionsInReport) throws SDKException;
    
    /**
     * Resets all format settings to the default values.
     */
    public void resetFormatOptions() throws SDKException;
}
