/*
 * Wraps a property bag as a rich-text page format, storing it in the propertyBag field inherited
 * from AbstractPageFormat.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.IRichTextFormat;

public class RichTextFormat extends AbstractPageFormat implements IRichTextFormat {

   public RichTextFormat(PropertyBag propertyBag) {
      this.propertyBag = propertyBag;
   }
}
