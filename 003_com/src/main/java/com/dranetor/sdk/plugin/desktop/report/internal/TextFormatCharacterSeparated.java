/*
 * Character-separated text format options whose settings come from SeparatedTextFormatOptions over
 * the given bag; the class adds only the ITextFormatCharacterSeparated type.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.ITextFormatCharacterSeparated;

class TextFormatCharacterSeparated extends SeparatedTextFormatOptions implements ITextFormatCharacterSeparated {
   /**
    * Constructor.
    */
   TextFormatCharacterSeparated(final PropertyBag bag) {
      super(bag);
   }
}
