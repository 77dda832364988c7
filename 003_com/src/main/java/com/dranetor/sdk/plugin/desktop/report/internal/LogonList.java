package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportLogon;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.ISDKList;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBagHelper;

import java.util.Iterator;

/**
 * Database logons stored from SI_LOGON0 onward and counted by SI_NUM_LOGONS, each identified by
 * server and database.
 */
class LogonList extends AbstractSDKList implements ISDKList, RefreshOptionsApplier {

   public LogonList(PropertyBag bag) {
      super( bag,
             PropertyIDs.SI_NUM_LOGONS,
             PropertyIDs.SI_DB, true,
             PropertyIDs.SI_LOGON0, true);
   }


   protected Object createCollectionObject(int low) {
      return new ReportLogon((PropertyBag)m_bag.get(low));
   }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.desktop.report.internal.RefreshOptionsApplier#applyRefreshOptions(com.dranetor.sdk.properties.IProperties, com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions)
     */
   public void applyRefreshOptions(IProperties properties, IReportRefreshOptions options) throws SDKException {
      PropertyBag bag = (PropertyBag)properties;
      // Logons in the refreshed bag are looked up by server name.
      PropertyArrayHelper helper = new PropertyArrayHelper(bag, PropertyIDs.SI_NUM_LOGONS, PropertyIDs.SI_LOGON0);
      SDKPropertyBagHelper serverHelper = new SDKPropertyBagHelper(helper, PropertyIDs.SI_SERVER);
      // With option 32 enabled, a logon is kept only if the refreshed bag's logon for its server
      // names the same database.
      boolean remDB = options.isOptionEnabled(32);
      boolean readOnly = this.getReadOnly();
      // The read-only flag is lifted so it.remove can drop entries, and is put back to its earlier
      // value after the loop.
      setReadOnly(false);
      try {
      for (Iterator it = iterator(); it.hasNext();) {
         IReportLogon logon = (IReportLogon)it.next();
         String serverName = logon.getServerName();
         String dbName = logon.getDatabaseName();
         PropertyBag logonBag = (PropertyBag)serverHelper.get(serverName);
         // if there is a logon found for the server
         if (logonBag != null) {
            // get the database name
            String serverDBName = logonBag.getString(PropertyIDs.SI_DB);
            // if required database name is the same as the current 
            // database name // or if we don't need to remove anyway
            if (remDB == false || (remDB == true && dbName.equals(serverDBName))) {
               // refresh the logon bag in line with the refresh options
               IUpdateable refreshableLogon = (IUpdateable)logon;
               refreshableLogon.populate((IProperties)logonBag, options);
            } else { // otherwise remove the logon
               it.remove();
            }
         }
         // if there is no associated logon
         else { // remove it from the list
            it.remove();
         }
      }
      } finally {
         setReadOnly(readOnly);
      }
   }

}
