/*
 * Declares access to a report's output format as an int code. setFormat and getFormatInterface may
 * throw SDKException, and the nested CeReportFormat interface names the codes 0 to 10 and 1000.
 */
package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

public interface IReportFormatOptions {
   int getFormat();

   void setFormat(int format) throws SDKException;

   Object getFormatInterface() throws SDKException;

   public interface CeReportFormat {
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
      int USER_DEFINED = 1000;
   }
}
