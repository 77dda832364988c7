/*
 * Declares whether a tab-separated text export keeps the same number and date formats; only the
 * getters may throw SDKException.
 */
package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

public interface ITextFormatTabSeparated {
   boolean isSameNumberFormat() throws SDKException;

   void setSameNumberFormat(boolean same);

   boolean isSameDateFormat() throws SDKException;

   void setSameDateFormat(boolean same);
}
