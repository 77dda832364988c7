/*
 * Plain text format options over the given bag; the behavior comes from
 * SeparatedTextFormatOptions, and the class is public while its constructor is package-private.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.ITextFormatPlain;

public class TextFormatPlain extends SeparatedTextFormatOptions implements ITextFormatPlain {
   
   /**
    * Constructor.
    */
   TextFormatPlain(final PropertyBag bag) {
      super(bag);
   }
}
