/*
 * Wraps a property bag as a PDF page format by storing it in the inherited propertyBag field.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.IPDFFormat;

class PdfFormat
    extends AbstractPageFormat
    implements IPDFFormat
{

    PdfFormat(PropertyBag bag)
    {
        this.propertyBag = bag;
    }
}
