/*
 * Gives rich text export options over a property bag. The constructor puts the bag into
 * m_optionBag, a field inherited from PageFormat, so PageFormat's accessors and the page-break
 * flag here share that bag.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IRichTextFormatEditable;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class RichTextFormatEditable extends PageFormat implements IRichTextFormatEditable
{

    RichTextFormatEditable(PropertyBag rtfBag)
    {
        m_optionBag = rtfBag;
    }

    /*
     * @see IRichTextFormatEditable#isPageBreakAfterEachReportPage()
     */
    public boolean isPageBreakAfterEachReportPage() throws SDKException
    {
        return m_optionBag.getBoolean(PropertyIDs.SI_PAGEBREAK_AFTER_EACH_REPORTPAGE);
    }

    /*
     * @see IRichTextFormatEditable#setPageBreakAfterEachReportPage(boolean)
     */
    public void setPageBreakAfterEachReportPage(boolean value)
    {
        // Writes straight to the bag and, unlike the getter, declares no SDKException.
        m_optionBag.setProperty(PropertyIDs.SI_PAGEBREAK_AFTER_EACH_REPORTPAGE, value);
    }

}
