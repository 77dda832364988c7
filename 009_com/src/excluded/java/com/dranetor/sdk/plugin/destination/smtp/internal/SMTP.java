/*
 * Behaves as the info object for an email destination: initialize always throws, unpack attaches
 * the default encrypter to the object's property bag once the parent has unpacked the wire data,
 * and getScheduleOptions hands out an SMTPOptions view over a nested schedule-options bag. If that
 * nested bag is missing, it is first created with default entries. The same encrypter is put on
 * the nested bag, which is the one SMTPOptions later reads back to decrypt the credential key.
 */
package com.dranetor.sdk.plugin.destination.smtp.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.encryption.Encryption;
import com.dranetor.celib.encryption.EncryptionFactory;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.destination.smtp.ISMTP;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * The implementation object for Smtp.
 */
class SMTP extends AbstractInfoObject implements ISMTP {
   /**
    * Used only by the not-null assertion in getScheduleOptions.
    */
   private static final ILogger LOG = LoggerManager
         .getLogger("com.dranetor.sdk.plugin.destination.smtp.internal.SMTP");
   /**
    * Dummy password
    */
   static final String DUMMY_PASSWORD = "********";

   /**
    * The Encrypter for the SMTPs PropertyBag
    */
   private Encryption s_encrypter = EncryptionFactory.getDefaultEncryption();

   /**
    * @see AbstractInfoObject#initialize(ISecuritySession, IInfoObjects, ObjectID_Ex, short)
    */
   public void initialize(ISecuritySession sSession, IInfoObjects sMicro, ObjectID_Ex iOid,
         short flags) throws SDKException {
      // Every call throws, so no object is initialized along this path.
      throw new SDKException.PluginInitialization("CrystalEnterprise.Smtp");
   }

   /**
    * @see com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject#unpack(com.dranetor.sdk.occa.security.internal.ISecuritySession,
    *      com.dranetor.sdk.occa.infostore.IInfoObjects,
    *      com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3)
    */
   public void unpack(ISecuritySession sSession, IInfoObjects sMicro, info_wire_ob3 uData) {
      // Runs before the encrypter is set, so the encrypter is attached to whatever bag
      // properties() returns after unpacking.
      super.unpack(sSession, sMicro, uData);
      // Set the encrypter on the properties bag
      PropertyBag props = ((PropertyBag)properties());
      // The cast requires properties() to return the concrete PropertyBag; another IProperties
      // implementation would fail here with ClassCastException.
      props.setEncrypter(s_encrypter);
   }

   /**
    * Initial Fill the entire property bag with properties.
    * 
    * @return IProperty that holds the schedule options bag.
    */
   private IProperty FillSmtpPropBagDefaults(Integer sId) {
      IProperties objProps = properties();
      // Adds the container property under sId; its value is the nested IProperties that the
      // entries below are added to.
      IProperty pFile = objProps.add(sId, null, 134217728);

      IProperties smtpProps = (IProperties)pFile.getValue();
      // Text fields start as empty strings, so a fresh bag already holds each of these entries.
      smtpProps.add(PropertyIDs.SI_USERNAME, "", 0);
      // Credential key holding the actual password.
      smtpProps.add(PropertyIDs.SI_CRED_KEY, "", 25165824);
      // Kept apart from SI_CRED_KEY; setSMTPPassword later puts the real value in the credential
      // key and only a placeholder or empty string here.
      smtpProps.add(PropertyIDs.SI_PASSWORD, "", 0);
      smtpProps.add(PropertyIDs.SI_DOMAIN_NAME, "", 0);
      smtpProps.add(PropertyIDs.SI_SERVER, "", 0);
      // Defaults to 25, the standard SMTP port.
      smtpProps.add(PropertyIDs.SI_PORT, new Integer(25), 0);
      smtpProps.add(PropertyIDs.SI_SENDER_NAME, "", 0);
      // An empty auth type matches neither PLAIN nor LOGIN, so getSMTPAuthenticationType reads it
      // as 0.
      smtpProps.add(PropertyIDs.SI_AUTH_TYPE, "", 0);
      smtpProps.add(PropertyIDs.SI_MAIL_SUBJECT, "", 0);
      smtpProps.add(PropertyIDs.SI_MAIL_MESSAGE, "", 0);
      // Create as array.
      smtpProps.add(PropertyIDs.SI_MAIL_ADDRESSES, null, 134217728);
      // Uses the same flag as SI_MAIL_ADDRESSES, which the comment above marks as an array.
      smtpProps.add(PropertyIDs.SI_MAIL_CC, null, 134217728);
      smtpProps.add(PropertyIDs.SI_OUTPUT_FILES, null, 134217728);

      // Returns the outer property, not the nested bag; callers reach the bag through getValue.
      return pFile;
   }

   /**
    * @see com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject#getScheduleOptions()
    */
   public Object getScheduleOptions() {
      IProperty pSchedule = this.getProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
      if (pSchedule == null) {
         // Only the first call on an object without schedule options builds the defaults; later
         // calls find the stored property.
         pSchedule = FillSmtpPropBagDefaults(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
      }

      // The cast requires the nested value to be a PropertyBag.
      PropertyBag scheduleOptionsBag = (PropertyBag)pSchedule.getValue();
      
      if (scheduleOptionsBag != null) {
         // isSMTPPasswordNotEmpty decrypts through this bag's getEncrypter, so the bag needs the
         // same encrypter as the top-level bag.
         scheduleOptionsBag.setEncrypter(s_encrypter);
      }

      LOG.assertNotNull(pSchedule, "pSchedule is null.");

      SMTPOptions smtpOptions = new SMTPOptions();
      // Each call wraps the same stored bag in a new SMTPOptions, so edits made through any of
      // them land in this object's schedule options.
      smtpOptions.initialize(scheduleOptionsBag);

      return smtpOptions;
   }
}
