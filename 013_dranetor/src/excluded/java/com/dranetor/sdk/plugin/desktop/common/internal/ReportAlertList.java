/*
 * Wraps an alert sub-bag as a list of ReportAlert items counted by SI_TOTAL and keyed by SI_NAME,
 * with a list-level message body stored in the same bag. refresh reconciles the existing items
 * against a newly fetched bag by name, refreshing matches and dropping the rest.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportAlert;
import com.dranetor.sdk.plugin.desktop.common.IReportAlerts;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.PropertyIndex;

import java.util.Iterator;

class ReportAlertList extends AbstractSDKList implements IReportAlerts, Refreshable
{
   public ReportAlertList(PropertyBag theLogons)
   {
      super(theLogons, PropertyIDs.SI_TOTAL, PropertyIDs.SI_NAME, true, false);

      // This is the same bag handed to the base class, so the body sits alongside the array
      // entries.
      m_alertsBag = theLogons;
   }

   protected Object createCollectionObject(int i)
   {
      return ( new ReportAlert( (PropertyBag)m_bag.get(i)) );
   }

   public String getBody() throws SDKException
   {
      String s = m_alertsBag.getString( PropertyIDs.SI_BODY );
      // A missing body is an error, not an empty string.
      if (s==null)
         throw new SDKException.PropertyNotFound( PropertyIDs.SI_BODY );

      return (s);
   }

   public void setBody(String body)
   {
      m_alertsBag.setProperty( PropertyIDs.SI_BODY, body );
   }

   public void refresh(IProperties props, IReportRefreshOptions refreshOptions) throws SDKException
   {
      PropertyBag newBag = (PropertyBag)props;

      // The incoming bag loses its SI_BODY before matching, so this call changes the caller's
      // properties; the current body is left as it is.
      newBag.delete( PropertyIDs.SI_BODY );

      // refresh all items - remove any items from this obj that are not in new one
      PropertyArrayHelper helper = new PropertyArrayHelper(newBag, PropertyIDs.SI_TOTAL);
      PropertyIndex newIndex = new PropertyIndex(helper, PropertyIDs.SI_NAME);

      // Example: with current items A and B and a new bag holding B and C, B is refreshed from its
      // new entry and A is removed through the iterator. C is not added.
      Iterator e = iterator();
      while ( e.hasNext() )
      {
         IReportAlert curObj = (IReportAlert)e.next();
         PropertyBag newItem = (PropertyBag)newIndex.get( curObj.getName() );
         if ( newItem != null )
            ( (Refreshable)curObj ).refresh( newItem, refreshOptions );
         else
            e.remove();
      }
   }

   private PropertyBag m_alertsBag;
}
