/*
 * Declares the print settings of a report: an enable flag, printer name, copy count, page range,
 * layout choice, page size, page width and height as shorts, and landscape mode. Only the width,
 * height and landscape setters declare no SDKException.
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

   short getPageWidth() throws SDKException;

   void setPageWidth(short width);

   short getPageHeight() throws SDKException;

   void setPageHeight(short height);

   boolean isLandscapeMode() throws SDKException;

   void setLandscapeMode(boolean landscape);

   /**
    * Layout codes run from 0 to 4.
    */
   public interface CeReportLayout {
      int REPORT_FILE_SETTING = 0;
      int DEFAULT_PRINTER_SETTNG = 1;
      int NO_PRINTER_SETTING = 2;
      int USE_SPECIFIED_PRINTER_SETTING = 3;
      int CUSTOM_SETTING = 4;
   }

   /**
    * The codes skip values (0, 1, 5, 9, 11, 13), so a page size cannot be checked against a simple
    * range.
    */
   public interface CePageSize {
      int CUSTOM = 0;
      int LETTER = 1;
      int LEGAL = 5;
      int A4 = 9;
      int A5 = 11;
      int B5 = 13;
   }
}
