/*
 * Declares getters and setters for a report's print settings: whether printing is enabled, printer
 * name, copy count, page range, layout source, page size with custom width and height,
 * orientation, collation, scaling, centering and fitting to horizontal pages. Nested constant
 * groups hold the int codes that some of these settings use. Every getter declares SDKException,
 * but the setters from setPageWidth onward declare no checked exception.
 */
package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

public interface IReportPrinterOptions {
    
    boolean isEnabled() throws SDKException;

    void setEnabled(boolean enabled) throws SDKException;

    String getPrinterName() throws SDKException;

    void setPrinterName(String printerName) throws SDKException;

    int getCopies() throws SDKException;

    void setCopies(int copies) throws SDKException;

    int getFromPage() throws SDKException;

    void setFromPage(int fromPage) throws SDKException;

    int getToPage() throws SDKException;

    void setToPage(int toPage) throws SDKException;

    int getPageLayout() throws SDKException;

    void setPageLayout(int pageLayout) throws SDKException;

    int getPageSize() throws SDKException;

    void setPageSize(int pageSize) throws SDKException;

    /**
     * Width and height are shorts, so any value passed in must fit the range -32768 to 32767.
     */
    short getPageWidth() throws SDKException;

    void setPageWidth(short pageWidth);

    short getPageHeight() throws SDKException;

    void setPageHeight(short pageHeight);

    boolean isLandscapeMode() throws SDKException;

    void setLandscapeMode(boolean flag);

    int getPrintCollationType() throws SDKException;

    void setPrintCollationType(int collationType);

    int getPrintScaleOption() throws SDKException;

    void setPrintScaleOption(int scaleOption);

    boolean isPrintCenter() throws SDKException;

    void setPrintCenter(boolean flag);

    boolean isFitHorizontalPages() throws SDKException;

    void setFitHorizontalPages(boolean horizontalPages);

    public interface CeReportLayout {
        int REPORT_FILE_SETTING = 0;
        int DEFAULT_PRINTER_SETTNG = 1;
        int NO_PRINTER_SETTING = 2;
        int USE_SPECIFIED_PRINTER_SETTING = 3;
        int CUSTOM_SETTING = 4;
    }

    /**
     * Page size codes are not contiguous (0, 1, 5, 9, 11, 13), so they cannot serve as indexes
     * into a six-entry array.
     */
    public interface CePageSize {
        int CUSTOM = 0;
        int LETTER = 1;
        int LEGAL = 5;
        int A4 = 9;
        int A5 = 11;
        int B5 = 13;
    }

    public interface CePrintCollateType {
        int cePrintCollateTypeUncollated = 0;
        int cePrintCollateTypeCollated = 1;
        int cePrintCollateTypeDefault = 2;
    }

    public interface CePrintScaleOption {
        int ceAlwaysScale = 0;
        int ceOnlyShrink = 1;
        int ceNoScale = 2;
    }
}
