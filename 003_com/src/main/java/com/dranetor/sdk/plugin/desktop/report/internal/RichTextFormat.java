package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.IRichTextFormat;

/**
 * RichTextFormat represents the option bag of the "Rich Text Format" export format; it has only
 * the page range options of every page format. FormatInfo creates it by name for format 4.
 */
class RichTextFormat extends PageFormat implements IRichTextFormat
{
    /**
     * @param rtfBag the format's option bag, held by reference
     */
    RichTextFormat(PropertyBag rtfBag)
    {
        m_optionBag = rtfBag;
    }
}
