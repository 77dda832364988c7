/*
 * Gives wizard pages a shared wizard context whose locale selects localized resource strings, plus
 * a helper that re-decodes text as UTF-8.
 */
package com.dranetor.sdk.occa.report.samples.reportwebwizard;

import java.io.UnsupportedEncodingException;

public class WizardBasePage
{
    protected ReportWebWizardCommon m_WizardCommon = null;

    public String getString(String key)
    {
        // setReportWizardCommon must be called first, or m_WizardCommon is still null and this
        // throws NullPointerException.
        return ReportWebWizardResourceManager.getString(key,m_WizardCommon.getLocale());
    }

    public void setReportWizardCommon(ReportWebWizardCommon newWizardCommon)
    {
        m_WizardCommon = newWizardCommon;
    }

    // Re-decodes UTF-8 bytes that were read as ISO-8859-1 characters.
    String getUTF8(String sInput) throws UnsupportedEncodingException{

      // Null input is returned unchanged.
      if(sInput==null)
          return sInput;

      return new String(sInput.getBytes("ISO8859_1"),"UTF8");

    }

}
