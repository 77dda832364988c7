/*
 * Paginated text format options: TextFormat supplies all the behavior over the bag, and this class
 * only adds ITextFormatPaginated.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.ITextFormatPaginated;

class PaginatedTextFormat extends TextFormat implements ITextFormatPaginated {
    PaginatedTextFormat(PropertyBag propertyBag) {
        super(propertyBag);
    }
}
