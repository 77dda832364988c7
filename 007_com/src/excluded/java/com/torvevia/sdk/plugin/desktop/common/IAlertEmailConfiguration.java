package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

import java.util.List;

/**
 * Defines the additional configuration information required for email
 * transport.
 */
public interface IAlertEmailConfiguration extends IAlertDeliveryConfiguration {
   /**
    * @return the email address of the sender
    */
   String getSenderAddress();

   /**
    * @param val
    *           the email address of the sender
    */
   void setSenderAddress(String val);

   /**
    * Retrieve a list of the names of the addressees of this object.
    * Addresses are returned as plain email address strings.
    *
    * @return The list of recipients
    */
   List<String> getToAddresses();

   /**
    * Get the list of CC addresses specified for this object.
    * The addresses are returned as plain email address strings.
    * 
    * @return The list of CC addresses
    * @throws SDKException
    *            if an appropriate SDKException error occurred
    */
   List<String> getCCAddresses() throws SDKException;

   /**
    * Get the BCC list for the current job.
    *
    * @return A list of Internet Email addresses for BCC distribution
    * @throws SDKException
    *            if an SDKException occurs
    */
   List<String> getBCCAddresses() throws SDKException;

   /**
    * @return the subject of the email
    */
   String getSubject();

   /**
    * @param val
    *           the subject of the email
    */
   void setSubject(String val);

   /**
    * @return get the message to send as part of the email
    */
   String getMessage();

   /**
    * @param val
    *           sets the message to send as part of the email
    */
   void setMessage(String val);

   /**
    * Checks if attachments are enabled
    *
    * @return <code>true</code> if attachments are enabled
    */
   boolean areAttachmentsEnabled();

   /**
    * Enables or disables attachments
    *
    * @param val
    *           the boolean flag for enabling or disabling attachments
    */
   void setAttachmentsEnabled(boolean val);

   /**
    * Gets the attachments
    *
    * @return the attachments
    */
   IAlertDeliveryAttachments getAttachments();

   /**
    * Gets the list of input files for this delivery
    *
    * @return the list of input files for this delivery
    */
   List<String> getInputFiles();

   /**
    * is ssl enabled
    *
    * @return <code>true</code> if ssl is enabled
    */
   boolean isSslEnabled();

   /**
    * Enables or disables SSL
    *
    * @param val
    *           the boolean flag for enabling or disabling SSL
    */
   void setSslEnabled(boolean val);
}
