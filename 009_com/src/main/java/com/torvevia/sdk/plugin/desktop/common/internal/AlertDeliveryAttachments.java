package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IAlertDeliveryAttachments;
import com.dranetor.celib.properties.PropertyBag;

/**
 * View over the SI_OUTPUT_FILES bag of an alert delivery. The bag is kept by reference.
 */
public class AlertDeliveryAttachments implements IAlertDeliveryAttachments
{
   private final PropertyBag m_bag;

   public AlertDeliveryAttachments(PropertyBag bag)
   {
      m_bag = bag;
   }
}
