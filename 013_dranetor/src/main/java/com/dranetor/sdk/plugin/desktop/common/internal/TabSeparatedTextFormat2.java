package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.ITextFormatTabSeparatedText;

/**
 * This concrete class provides an implementation for the tab-separated text format
 */
public class TabSeparatedTextFormat2 extends TextFormat implements ITextFormatTabSeparatedText
{
    TabSeparatedTextFormat2(PropertyBag propBag)
    {
        // All quote, separator and page behaviour is inherited from TextFormat.
        super(propBag);
    }
}
