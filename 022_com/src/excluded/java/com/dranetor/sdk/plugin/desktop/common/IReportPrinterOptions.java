/*
 * Declares the printer settings a report can carry, read and written through paired getters and
 * setters that mostly throw SDKException. The nested interfaces hold the int codes for the
 * int-valued options. Page width, height, orientation, collation, scaling, centering, fit and PDF
 * setters declare no checked exception, while their getters do.
 */
package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

public interface IReportPrinterOptions {
  /**
   * Layout codes run 0 to 4 without gaps, matching the int taken by setPageLayout and returned by
   * getPageLayout.
   */
  public interface CeReportLayout {
    public static final int REPORT_FILE_SETTING = 0;
    public static final int DEFAULT_PRINTER_SETTNG = 1;
    public static final int NO_PRINTER_SETTING = 2;
    public static final int USE_SPECIFIED_PRINTER_SETTING = 3;
    public static final int CUSTOM_SETTING = 4;
  }

  /**
   * Page size codes are not contiguous (0, 1, 5, 9, 11, 13), so a value between two of them is not
   * a listed size; compare against the named constants rather than a range.
   */
  public interface CePageSize {
    public static final int CUSTOM = 0;
    public static final int LETTER = 1;
    public static final int LEGAL = 5;
    public static final int A4 = 9;
    public static final int A5 = 11;
    public static final int B5 = 13;
  }

  /**
   * Collation codes for getPrintCollationType and setPrintCollationType.
   */
  public interface CePrintCollateType {
    public static final int cePrintCollateTypeUncollated = 0;
    public static final int cePrintCollateTypeCollated = 1;
    public static final int cePrintCollateTypeDefault = 2;
  }

  /**
   * Scaling codes for getPrintScaleOption and setPrintScaleOption.
   */
  public interface CePrintScaleOption {
    public static final int ceAlwaysScale = 0;
    public static final int ceOnlyShrink = 1;
    public static final int ceNoScale = 2;
  }

  public boolean isEnabled() throws SDKException;

  public void setEnabled(boolean enabled) throws SDKException;

  public String getPrinterName() throws SDKException;

  public void setPrinterName(String printerName) throws SDKException;

  public int getCopies() throws SDKException;

  public void setCopies(int copies) throws SDKException;

  public int getFromPage() throws SDKException;

  public void setFromPage(int fromPage) throws SDKException;

  public int getToPage() throws SDKException;

  public void setToPage(int toPage) throws SDKException;

  public int getPageLayout() throws SDKException;

  public void setPageLayout(int pageLayout) throws SDKException;

  public int getPageSize() throws SDKException;

  public void setPageSize(int pageSize) throws SDKException;

  /**
   * Width and height are short values and are separate from the page size code, which includes a
   * code named CUSTOM.
   */
  public short getPageWidth() throws SDKException;

  public void setPageWidth(short pageWidth);

  public short getPageHeight() throws SDKException;

  public void setPageHeight(short pageHeight);

  public boolean isLandscapeMode() throws SDKException;

  public void setLandscapeMode(boolean landscapeMode);

  public int getPrintCollationType() throws SDKException;

  public void setPrintCollationType(int collationType);

  public int getPrintScaleOption() throws SDKException;

  public void setPrintScaleOption(int scaleOption);

  public boolean isPrintCenter() throws SDKException;

  public void setPrintCenter(boolean printCenter);

  public boolean isFitHorizontalPages() throws SDKException;

  public void setFitHorizontalPages(boolean fitHorizontalPages);

  public boolean isAlwaysPrintToPDF() throws SDKException;

  public void setAlwaysPrintToPDF(boolean alwaysPrintToPDF);
}
