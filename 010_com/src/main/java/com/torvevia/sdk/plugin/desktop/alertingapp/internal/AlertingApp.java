package com.torvevia.sdk.plugin.desktop.alertingapp.internal;

import com.torvevia.sdk.plugin.desktop.alertingapp.IAlertNotificationCleanup;
import com.torvevia.sdk.plugin.desktop.alertingapp.IAlertingApp;
import com.torvevia.sdk.plugin.desktop.common.IAlertDeliveryConfigurations;
import com.torvevia.sdk.plugin.desktop.common.internal.AlertDeliveryConfigurations;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Implementation for com.torvevia.sdk.plugin.desktop.alertingapp.IAlertingApp.
 */
class AlertingApp extends AbstractInfoObject implements IAlertingApp
{
   /**
    * Both fields start null and are filled lazily by their getters.
    */
   private IAlertDeliveryConfigurations m_deliveryConfigs;
   private IAlertNotificationCleanup m_cleanup;
      
   /**
    * Returns IAlertDeliveryConfigurations object which has the delivery formats of the schemas.
    * 
    * @return IAlertDeliveryConfigurations
    */
   public IAlertDeliveryConfigurations getAlertDeliveryConfigurations()
   {
      // Built on the first call and cached; later calls return the same wrapper instance.
      if (m_deliveryConfigs == null)
      {
         IProperties configs = properties().getProperties(PropertyIDs.SI_ALERT_DELIVERY_CONFIG, true);
         m_deliveryConfigs = new AlertDeliveryConfigurations(configs, false);
      }
      return m_deliveryConfigs;   
   }
   
   /**
    * Returns IAlertNotificationCleanup object.
    * 
    * @return IAlertNotificationCleanup
    */
   public IAlertNotificationCleanup getNotificationCleanup()
   {
     // Cached the same way as the delivery configurations, built from
     // SI_ALERT_NOTIFICATION_CLEANUP on the first call only.
     if (m_cleanup == null)
      {
         IProperties configs = properties().getProperties(PropertyIDs.SI_ALERT_NOTIFICATION_CLEANUP, true);
         m_cleanup = new AlertNotificationCleanup(configs);
      }
      return m_cleanup;
   }
   
   /**
    * Create a private event listener object for the plugin. Plugin
    * specific initialization can be done here.
    */
    public IInfoObjectEventListener getInfoObjectEventListener(final int eventType)
    {
          // Get the listener provided by our super class
          final IInfoObjectEventListener superListener =
                                         super.getInfoObjectEventListener(eventType);
                                    
          // Get the listener logic based on the event type.
          switch (eventType)
          {
          /*-------------------------------------------------
           * An AlertingApp may not be saved for the first
           * time through this plugin.
           *-------------------------------------------------*/
          case IInfoObjectEvent.CeEventType.PREPARE_COMMIT: // before save
                 return new AbstractInfoObjectEventListener()
                 {
                         // Keeps the superclass listener captured before the switch reachable from
                         // this wrapper.
                         protected IInfoObjectEventListener getSuperEventListener()
                         { return superListener; }
                         
                         protected void processEvent(final IInfoObjectEvent event)
                                                 throws SDKException
                         {
                                 // Any new AlertingApp is refused on save; only objects that
                                 // already exist can be saved through this plugin.
                                 if (isNew())
                                 {
                                        // The plugin name tells the caller which plugin refused
                                        // the save.
                                        throw new SDKException.PluginInitialization("CrystalEnterprise.AlertingApp"); 				
                                 }
                         }
                 };

          /*-------------------------------------------------
           * In any other case, there is no need to install
           * a custom event listener.
           *-------------------------------------------------*/

          default:
           // Other event types get the superclass listener unchanged, so the new-object check
           // applies only before save.
           return superListener;
         }
    }
}
