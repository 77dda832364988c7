package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.List;

/**
 * List of values held as a count under SI_NUM_VALUES and entries starting at SI_VALUE0. Each
 * element is wrapped as a ReportXMLItem.
 */
class ReportValueList extends AbstractSDKList implements List {

    public ReportValueList( PropertyBag bag ) {
        super( bag, PropertyIDs.SI_NUM_VALUES, PropertyIDs.SI_NAME, true, PropertyIDs.SI_VALUE0, true );
    }

    protected Object createCollectionObject( int idx ) {
        return new ReportXMLItem((PropertyBag)m_bag.get( idx ));
    }

}
