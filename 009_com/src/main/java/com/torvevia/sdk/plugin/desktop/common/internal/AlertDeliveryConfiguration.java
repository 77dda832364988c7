package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IAlertDeliveryConfiguration;
import com.dranetor.sdk.properties.IProperties;

/**
 * Base of the alert delivery configurations. The properties are kept by reference, so the
 * subclasses read and write the owner's bag.
 */
public abstract class AlertDeliveryConfiguration implements IAlertDeliveryConfiguration
{
   /**
    * The configuration's properties.
    */
   protected IProperties m_props;

   protected AlertDeliveryConfiguration(IProperties p)
   {
      m_props = p;
   }
}
