package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.IWordFormat;

/**
 * WordFormat represents the option bag of the "Microsoft Word" export format; it has only the
 * page range options of every page format. FormatInfo creates it by name for format 2.
 */
class WordFormat extends PageFormat implements IWordFormat
{
    /**
     * @param wordBag the format's option bag, held by reference
     */
    WordFormat(PropertyBag wordBag)
    {
        m_optionBag = wordBag;
    }
}
