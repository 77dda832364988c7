/*
 * Gives TextFormat's behaviour over the given bag the plain-text format type.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.ITextFormatPlain;

public class PlainTextFormat extends TextFormat implements ITextFormatPlain
{
   PlainTextFormat( PropertyBag tx )
   {
      super( tx );
   }
}
