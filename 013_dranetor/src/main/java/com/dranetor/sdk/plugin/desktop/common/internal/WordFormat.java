/*
 * Wraps a property bag as a Word page format by storing it in the inherited propertyBag field.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.IWordFormat;

public class WordFormat
    extends AbstractPageFormat
    implements IWordFormat
{

    public WordFormat(PropertyBag bag)
    {
        this.propertyBag = bag;
    }
}
