/*
 * Tab-separated text format options: TextFormat supplies all the behavior over the given bag, and
 * this class only adds ITextFormatTabSeparated.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.ITextFormatTabSeparated;

class TabSeparatedTextFormat extends TextFormat implements ITextFormatTabSeparated {
    TabSeparatedTextFormat(PropertyBag propertyBag) {
        super(propertyBag);
    }
}
