/*
 * Lists the report hyperlinks in a property bag, counted by SI_TOTAL with no name key.
 * createCollectionObject wraps each entry as a ReportHyperlinkImpl.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.List;

class ReportList extends AbstractSDKList implements List {

   public ReportList(PropertyBag bag) {
      super(bag, PropertyIDs.SI_TOTAL, null, false, true);
   }

   protected Object createCollectionObject(int low) {
      return new ReportHyperlinkImpl((PropertyBag)m_bag.get(low));
   }

}
