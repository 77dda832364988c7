/*
 * Declares the settings of a character-separated text export: the quote and separator strings and
 * whether numbers and dates keep the same format. Only the getters may throw SDKException.
 */
package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

public interface ITextFormatCharacterSeparated {
   String getQuote() throws SDKException;

   void setQuote(String quote);

   String getSeparator() throws SDKException;

   void setSeparator(String separator);

   boolean isSameNumberFormat() throws SDKException;

   void setSameNumberFormat(boolean same);

   boolean isSameDateFormat() throws SDKException;

   void setSameDateFormat(boolean same);
}
