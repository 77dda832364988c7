/*
 * Paginated text format options built on SeparatedTextFormatOptions over the given bag; the class
 * adds only the ITextFormatPaginated type.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.ITextFormatPaginated;

class TextFormatPaginated extends SeparatedTextFormatOptions implements ITextFormatPaginated {
   /**
    * Constructor.
    */
   TextFormatPaginated(final PropertyBag bag) {
      super(bag);
   }
}
