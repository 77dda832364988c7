/*
 * Wraps one alert's property bag, reading values through a helper that throws PropertyNotFound,
 * with the property's name, when an item is missing. refresh does not update this alert: it only
 * deletes the viewer URL and alert-set size from the incoming bag.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportAlert;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class ReportAlert implements IReportAlert, Refreshable
{
   public ReportAlert(PropertyBag alertBag)
   {
      m_bag = alertBag;
   }

   /**
    * Every getter goes through here. The missing id is reported by its name from idToName, and a
    * present item with a null value returns null.
    */
   private Object getItemValue(Integer id) throws SDKException
   {
      Property it = m_bag.getItem(id);
      if (it==null)
         throw( new SDKException.PropertyNotFound( new String(PropertyIDs.idToName(id)) ) );

      return(it.getValue());
   }

   public String getName() throws SDKException
   {
      return ( (String)getItemValue( PropertyIDs.SI_NAME ) );
   }

   public String getViewerURL() throws SDKException
   {
     return ( (String)getItemValue( PropertyIDs.SI_VIEWER_URL ) );
   }

   public void setViewerURL(String viewerURL)
   {
     m_bag.setProperty( PropertyIDs.SI_VIEWER_URL, viewerURL );
   }

   public boolean isEnabled() throws SDKException
   {
      // The stored value must be a Boolean for this cast to hold, and getAlertSetSize likewise
      // needs an Integer.
      return ( ((Boolean)getItemValue( PropertyIDs.SI_ENABLED )).booleanValue() );
   }

   public int getAlertSetSize() throws SDKException
   {
      return ( ((Integer)getItemValue( PropertyIDs.SI_ALERTSET_SIZE )).intValue() );
   }

   public void setAlertSetSize(int alertSetSize)
   {
      m_bag.setProperty( PropertyIDs.SI_ALERTSET_SIZE, alertSetSize );
   }

   public void refresh(IProperties props, IReportRefreshOptions refreshOptions) throws SDKException
   {
      PropertyBag newBag = (PropertyBag)props;

     // These deletes change the caller's bag, not this alert's m_bag.
     newBag.delete( PropertyIDs.SI_VIEWER_URL );
     newBag.delete( PropertyIDs.SI_ALERTSET_SIZE );
   }

   private PropertyBag m_bag;
}
