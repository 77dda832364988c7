package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IAlertDeliveryConfigurations;
import com.dranetor.sdk.properties.IProperties;

/**
 * View over an SI_ALERT_DELIVERY_CONFIG bag. The bag is kept by reference, so changes show up in
 * the owner's properties.
 */
public class AlertDeliveryConfigurations implements IAlertDeliveryConfigurations
{
   private final IProperties m_props;
   private final boolean m_readOnly;

   /**
    * @param props the SI_ALERT_DELIVERY_CONFIG bag
    * @param readOnly whether the configurations may be changed through this view
    */
   public AlertDeliveryConfigurations(IProperties props, boolean readOnly)
   {
      m_props = props;
      m_readOnly = readOnly;
   }
}
