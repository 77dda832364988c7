/*
 * Tab-separated text format options whose settings come from SeparatedTextFormatOptions over the
 * given bag; the class adds only the ITextFormatTabSeparated type.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.ITextFormatTabSeparated;

class TextFormatTabSeparated extends SeparatedTextFormatOptions implements ITextFormatTabSeparated {
   /**
    * Constructor.
    */
   TextFormatTabSeparated(final PropertyBag bag) {
      super(bag);
   }
}
