package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

/**
 * Interface for working with the report formatting options
 *
 *
 */
public interface IReportFormatOptions {

    /**
     * In ReportFormatOptions the values 0 to 17 index its name, ProgID and kind tables, so they
     * must stay contiguous and in this order.
     */
    public static interface CeReportFormat {
        int CRYSTAL_REPORT = 0;
        int EXCEL = 1;
        int WORD = 2;
        int PDF = 3;
        int RTF = 4;
        int TEXT_PLAIN = 5;
        int TEXT_PAGINATED = 6;
        /**
         * ReportFormatOptions stores this as TEXT_CHARACTER_SEPARATED with a tab separator, so its
         * getFormat never returns 7.
         */
        int TEXT_TAB_SEPARATED = 7;
        int TEXT_CHARACTER_SEPARATED = 8;
        int EXCEL_DATA_ONLY = 9;
        int TEXT_TAB_SEPARATED_TEXT = 10;
        int RTF_EDITABLE = 11;
        /**
         * getFormatInterface in ReportFormatOptions returns null for this format.
         */
        int MHTML = 12;
        int XML = 13;
        int NEXT_GEN_TEXT_PAGINATED = 14;
        int NEXT_GEN_TEXT_TAB_SEPARATED_TEXT = 15;
        int EXCEL_2007_DATA_ONLY = 16;
        /**
         * ReportFormatOptions reports this when no format is stored and the report is an RPTR.
         */
        int RPTR = 17;
        /**
         * Not a table index: ReportFormatOptions returns it from getFormat for an unrecognised
         * stored format name, and its setFormat rejects it.
         */
        int USER_DEFINED = 1000;
    }

    /**
     * Get the format of the output of the report
     * @return format of the output of the report
     * @see CeReportFormat
     */
    public int getFormat();

    /**
     * set the format of the output of the report. Default output if
     * unspecified is Crystal Report format
     * @param FormatType  the format of the output of the report
     * @see CeReportFormat
     * @throws SDKException.InvalidArg  the supplied output format is not valid
     */
    public void setFormat(int FormatType) throws SDKException;

    /**
     * Get an interface associated with the current format
     * @return an interface associated with the current format
     * @throws SDKException
     */
    public Object getFormatInterface() throws SDKException;

    /**
     * Checks to see if the format options to send to server is the same
     * format options that were used when report was saved. The focus of
     *  this option is in terms of 100% retention of original formatting
     * @return  true if option is to send format options in the report
     * @throws SDKException.DataNotInitialized error occurred in retrieving flag
     */
    public boolean isUseExportOptionsInReport() throws SDKException;

    /**
     * Sets a boolean value that determines if the format options to send to server
     *  are the same as the format options that were used when report was saved.
     * @param value
     * <UL>
     *      <LI>  <I>true</I> indicates that this report is to be run to duplicate
     *          the document as nearly as possible to the original format
     *      </LI>
     *      <LI>  <I>false</I> indicates that this report is to only be run
     *          to the current format options provided as this object
     *      </LI>
     *  </UL>
     * .
     * @throws SDKException.ObjectNotInitialized
     */
    public void setUseExportOptionsInReport(boolean value) throws SDKException;

    /**
     * Removes the current export options used last
     * The current export option used last are internality stored within the report document.
     * Advanced programmers can use this method to remove the current export
     * option from the report document.
     * @throws SDKException.ObjectNotInitialized
     */
    public void resetUseExportOptionsInReport() throws SDKException;


}
