/*
 * Implements the email alert settings on top of the property set m_props inherited from
 * AlertDeliveryConfiguration. Each scalar getter and setter reads or writes one PropertyIDs key
 * directly, so a set is visible to the next get with no copy in between. The TO, CC and BCC lists
 * are built lazily from sub-bags and cached in fields. Attachments and input files are wrapped
 * afresh on every call. Nothing here checks addresses or values, so whatever is stored in the bag
 * is returned as is.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IAlertDeliveryAttachments;
import com.torvevia.sdk.plugin.desktop.common.IAlertEmailConfiguration;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.destination.common.internal.FRSFileList;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.List;

/**
 * Class representing the additional configuration information required for
 * email job delivery.
 * <p>
 * It is assumed internally that all properties needed by this class are
 * accessible from the property bag
 *
 */
public class AlertEmailConfiguration extends AlertDeliveryConfiguration implements
      IAlertEmailConfiguration {
   /**
    * The list of TO addresses
    */
   private PropertyArrayHelper m_toAddrs;

   /**
    * The list of CC addresses
    */
   private PropertyArrayHelper m_ccAddrs;

   /**
    * The list of BCC addresses
    */
   private PropertyArrayHelper m_bccAddrs;

   /**
    * Constructs a <code>AlertEmailConfiguration</code> from a list of
    * properties
    *
    */
   public AlertEmailConfiguration(IProperties p) {
      // No state of this class is set here; the three address caches stay null until their getters
      // first run.
      super(p);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getSenderAddress() {
      // The sender address is kept under SI_SENDER_NAME, and setSenderAddress writes the same key,
      // so the pair round-trips.
      return m_props.getString(PropertyIDs.SI_SENDER_NAME);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void setSenderAddress(String val) {
      m_props.setProperty(PropertyIDs.SI_SENDER_NAME, val);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public List<String> getToAddresses() {
      // On the first call this fetches the SI_MAIL_ADDRESSES sub-bag and wraps it, passing
      // SI_TOTAL to the helper. Every later call returns the same cached helper, because nothing
      // in this class clears m_toAddrs.
      if (m_toAddrs == null) {
         IProperties toBag = m_props.getProperties(PropertyIDs.SI_MAIL_ADDRESSES,
                 true);
         // The cast requires getProperties to return a PropertyBag; any other IProperties
         // implementation would throw ClassCastException here.
         m_toAddrs = new PropertyArrayHelper((PropertyBag) toBag, PropertyIDs.SI_TOTAL);
      }
      return m_toAddrs;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public List<String> getCCAddresses() throws SDKException {
      // Uses the same lazy, cached pattern as the TO list, over the SI_MAIL_CC sub-bag.
      if (m_ccAddrs == null) {
         IProperties ccBag = m_props.getProperties(PropertyIDs.SI_MAIL_CC, true);
         m_ccAddrs = new PropertyArrayHelper((PropertyBag) ccBag, PropertyIDs.SI_TOTAL);
      }
      return m_ccAddrs;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public List<String> getBCCAddresses() throws SDKException {
      // Uses the same lazy, cached pattern over the SI_MAIL_BCC sub-bag.
      if (m_bccAddrs == null) {
         IProperties bccBag = m_props.getProperties(PropertyIDs.SI_MAIL_BCC, true);
         m_bccAddrs = new PropertyArrayHelper((PropertyBag) bccBag, PropertyIDs.SI_TOTAL);
      }
      return m_bccAddrs;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getSubject() {
      return m_props.getString(PropertyIDs.SI_MAIL_SUBJECT);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void setSubject(String val) {
      m_props.setProperty(PropertyIDs.SI_MAIL_SUBJECT, val);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getMessage() {
      return m_props.getString(PropertyIDs.SI_MAIL_MESSAGE);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void setMessage(String val) {
      m_props.setProperty(PropertyIDs.SI_MAIL_MESSAGE, val);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public boolean areAttachmentsEnabled() {
      // Read straight from the bag on each call, so it reflects the latest setAttachmentsEnabled
      // with no caching.
      return m_props.getBoolean(PropertyIDs.SI_SMTP_ENABLEATTACHMENTS);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void setAttachmentsEnabled(boolean val) {
      m_props.setProperty(PropertyIDs.SI_SMTP_ENABLEATTACHMENTS, val);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public IAlertDeliveryAttachments getAttachments() {
      // Unlike the address lists this is not cached: each call wraps the SI_OUTPUT_FILES sub-bag
      // in a new AlertDeliveryAttachments, so two calls return different objects.
      IProperties attachProps = m_props.getProperties(PropertyIDs.SI_OUTPUT_FILES,
              true);
      return new AlertDeliveryAttachments((PropertyBag) attachProps);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public List<String> getInputFiles() {
      // Each call wraps the SI_INPUT_FILES sub-bag in a fresh FRSFileList.
      IProperties frsPaths = m_props.getProperties(PropertyIDs.SI_INPUT_FILES, true);
      return new FRSFileList((PropertyBag) frsPaths);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public boolean isSslEnabled() {
      return m_props.getBoolean(PropertyIDs.SI_ENABLE_SSL);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void setSslEnabled(boolean val) {
      m_props.setProperty(PropertyIDs.SI_ENABLE_SSL, val);
   }
}
