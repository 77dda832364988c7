package com.torvevia.sdk.plugin.desktop.common;

/**
 * A view of the attachments (the SI_OUTPUT_FILES bag) of an alert delivery.
 */
public interface IAlertDeliveryAttachments
{
}
