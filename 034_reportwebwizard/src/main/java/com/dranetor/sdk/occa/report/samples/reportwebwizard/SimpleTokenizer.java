package com.dranetor.sdk.occa.report.samples.reportwebwizard;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Splits a string on a multi-character delimiter. Adjacent delimiters give an empty token, and a
 * trailing delimiter gives no final empty token. Example: "a,,b," with "," gives "a", "", "b". An
 * empty string gives no tokens.
 */
class SimpleTokenizer implements Iterator {
  // the info about the string we are searching within
  private String m_sParseVal = null;
  private String m_sParseDelim = null;

  private int m_nStrLen = -1;
  private int m_nCurPos = -1;

  public SimpleTokenizer(String sParsingVal, String sDelimiter) {
    // set some defaults
    m_sParseVal = sParsingVal;
    m_sParseDelim = sDelimiter;
    m_nStrLen = m_sParseVal.length();
    m_nCurPos = 0;
  }

  public boolean hasNext() {
    return (m_nCurPos < m_nStrLen);
  }

  public Object next() {
    return nextToken();
  }

  public String nextToken() {
    if (!hasNext())
      throw new NoSuchElementException();

    // get the value between the current token and the delimiter
    StringBuffer sRetVal = new StringBuffer(m_sParseVal.length());

    // find the next delimiter
    boolean bIsDelim = false;
    int nLenDelimString = m_sParseDelim.length();
    String sCurVal = "";

    while (!bIsDelim && m_nCurPos < m_nStrLen) {
      // get the next value to test
      int nEndPos = Math.min(m_nCurPos + nLenDelimString, m_nStrLen);
      sCurVal = m_sParseVal.substring(m_nCurPos, nEndPos);

      // check if the strings are the same
      bIsDelim = sCurVal.equals(m_sParseDelim);

      if (!bIsDelim) {
        // if they are not then just grab that one character off and append
        // it to the value we want to return
        sRetVal.append(sCurVal.substring(0, 1));
      }

      // move up to the next spot
      m_nCurPos++;
    }

    // if we found them then reset the start at one past the end of delimiters
    // by increasing past the end of the delimiter
    m_nCurPos += nLenDelimString - 1;

    return sRetVal.toString();
  }

  public void remove() {
    throw new java.lang.UnsupportedOperationException();
  }
}
