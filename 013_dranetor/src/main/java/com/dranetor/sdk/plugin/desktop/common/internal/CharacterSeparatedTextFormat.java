/*
 * Character-separated text format options: TextFormat supplies all the property-bag handling, and
 * this class only adds the ITextFormatCharacterSeparated interface.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.ITextFormatCharacterSeparated;

class CharacterSeparatedTextFormat extends TextFormat implements ITextFormatCharacterSeparated {
    CharacterSeparatedTextFormat(PropertyBag propertyBag) {
        super(propertyBag);
    }
}
