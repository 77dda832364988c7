/*
 * Wraps a logon sub-bag as a list of ReportLogon items, counted by SI_NUM_LOGONS, keyed by SI_DB,
 * with SI_LOGON0 passed as the first-element id. refresh keeps only logons whose database name
 * appears in a newly fetched bag and refreshes those in place.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportLogon;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.ISDKList;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.PropertyIndex;

import java.util.Iterator;

/**
 * Implementation of ReportLogon list.
 */
class ReportLogonList extends AbstractSDKList implements ISDKList, Refreshable
{
   public ReportLogonList( PropertyBag lb )
   {
      super( lb, PropertyIDs.SI_NUM_LOGONS, PropertyIDs.SI_DB, true, PropertyIDs.SI_LOGON0, false);
   }


   protected Object createCollectionObject(int i)
   {
      // Each call wraps the i-th stored bag in a new ReportLogon.
      return ( new ReportLogon( (PropertyBag)m_bag.get(i) ) );
   }


   public void refresh(IProperties props, IReportRefreshOptions refreshOptions) throws SDKException
   {
      final PropertyBag newBag = (PropertyBag)props;

      // refresh all items - remove any items from this obj that are not in new one
      PropertyArrayHelper helper = new PropertyArrayHelper(newBag, PropertyIDs.SI_NUM_LOGONS, PropertyIDs.SI_LOGON0);
      // Incoming logons are matched to existing ones by database name (SI_DB).
      PropertyIndex newIndex = new PropertyIndex(helper, PropertyIDs.SI_DB);

      // Removal goes through the iterator so the list is not modified outside it during the walk.
      // Logons present only in the new bag are not added.
      Iterator e = iterator();
      while ( e.hasNext() )
      {
         IReportLogon curObj = (IReportLogon)e.next();
         PropertyBag newItem = (PropertyBag)newIndex.get( curObj.getDatabaseName() );
         if ( newItem != null )
         {
            ( (Refreshable)curObj ).refresh( newItem, refreshOptions );
         }
         else
         {
            e.remove();
         }
      }
   }


}
