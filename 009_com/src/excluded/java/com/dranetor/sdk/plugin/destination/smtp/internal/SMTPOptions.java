/*
 * Exposes a property bag as typed accessors for email delivery settings: server, port,
 * credentials, sender, recipients, subject, body, attachments and input files. Every accessor
 * works on m_props directly, so initialize must run with a non-null bag before any other call, and
 * each change writes into the object that owns that bag. The recipient, attachment and input-file
 * lists are array entries that their getters create on first access and wrap in list views. The
 * password is split: the real value goes under the credential key, and the password id holds only
 * a placeholder or an empty string.
 */
package com.dranetor.sdk.plugin.destination.smtp.internal;

import com.dranetor.celib.encryption.Encryption;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.destination.common.internal.FRSFileList;
import com.dranetor.sdk.plugin.destination.smtp.IAttachments;
import com.dranetor.sdk.plugin.destination.smtp.ISMTPOptions;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.List;

/**
 * SMTPOptions stores information about the SMTP server and the username/password.
 */
public class SMTPOptions implements ISMTPOptions {

   /**
    * Property bag with all the smtp properties.
    */
   private PropertyBag m_props;

   /**
    * Implementation method. Only SMTP should call it.
    * 
    * @param props properties bag containing the SMTP properties.
    */
   public void initialize(PropertyBag props) {
      // Keeps the reference without copying it, so setters write through to the owner's bag. A
      // null bag is accepted here but fails on the first accessor.
      m_props = props;
   }

   /**
    * Gets the properties of the SMTPOptions.
    * 
    * @return the properties of the SMTPOptions.
    */
   public PropertyBag properties() {
      // Returns the shared bag itself, not a copy.
      return m_props;
   }

   private Object getProp(Integer sId) throws SDKException {
      // Unlike the typed getters, this throws PropertyNotFound, naming the id, when the entry is
      // absent, and otherwise returns the raw value.
      Property p = m_props.getItem(sId);
      if (p == null) {
         throw new SDKException.PropertyNotFound(new String(PropertyIDs.idToName(sId)));
      }
      return p.getValue();
   }

   // Domain Name
   /**
    * @see ISMTPOptions#getDomainName()
    */
   public String getDomainName() throws SDKException {
      return (m_props.getString(PropertyIDs.SI_DOMAIN_NAME));
   }

   /**
    * @see ISMTPOptions#setDomainName(String)
    */
   public void setDomainName(String sVal) {
      m_props.setProperty(PropertyIDs.SI_DOMAIN_NAME, sVal);
   }

   // Server Name.
   /**
    * @see ISMTPOptions#getServerName()
    */
   public String getServerName() throws SDKException {
      return (m_props.getString(PropertyIDs.SI_SERVER));
   }

   /**
    * @see ISMTPOptions#setServerName(String)
    */
   public void setServerName(String sVal) {
      m_props.setProperty(PropertyIDs.SI_SERVER, sVal);
   }

   // Port Number.
   /**
    * @see ISMTPOptions#getPort()
    */
   public int getPort() throws SDKException {
      return (m_props.getInt(PropertyIDs.SI_PORT));
   }

   /**
    * @see ISMTPOptions#setPort(int)
    */
   public void setPort(int iVal) {
      m_props.setProperty(PropertyIDs.SI_PORT, new Integer(iVal));
   }

   /**
    * @return the authentication type
    */
   public int getSMTPAuthenticationType() throws SDKException {
      // Case-insensitive mapping: "PLAIN" gives 1 and "LOGIN" gives 2. Anything else, including
      // null, "" and "NONE", gives 0. For example, "login" gives 2.
      String authStr = m_props.getString(PropertyIDs.SI_AUTH_TYPE);
      int authType = 0;
      if (authStr != null) {
         if (authStr.equalsIgnoreCase("PLAIN")) {
            authType = 1;
         }
         if (authStr.equalsIgnoreCase("LOGIN")) {
            authType = 2;
         }
      }
      return authType;
   }

   /**
    * @param iVal the authentication type to set
    */
   public void setSMTPAuthenticationType(int iVal) {
      String auth = null;
      // Inverse of the getter: 1 gives "PLAIN" and 2 gives "LOGIN". Any other value, such as 0 or
      // 7, stores "NONE", which the getter reads back as 0.
      switch (iVal) {
         case 1:
            auth = "PLAIN";
            break;
         case 2:
            auth = "LOGIN";
            break;
         default:
            auth = "NONE";
            break;
      }
      m_props.setProperty(PropertyIDs.SI_AUTH_TYPE, auth);
   }

   // SMTP User Name.
   /**
    * @see ISMTPOptions#getSMTPUserName()
    */
   public String getSMTPUserName() throws SDKException {
      return (m_props.getString(PropertyIDs.SI_USERNAME));
   }

   /**
    * @see ISMTPOptions#setSMTPUserName(String)
    */
   public void setSMTPUserName(String sVal) {
      m_props.setProperty(PropertyIDs.SI_USERNAME, sVal);
   }

   /**
    * @see ISMTPOptions#setSMTPPassword(String)
    */
   public void setSMTPPassword(String sVal) {
      // Puts the given value under the credential key with the same flag the defaults use. A null
      // sVal is not equal to "", so it still gets the placeholder as its password entry.
      m_props.addItem(PropertyIDs.SI_CRED_KEY, sVal, 25165824);
      // Store "" if the password is empty, the dummy password otherwise.
      m_props.addItem(PropertyIDs.SI_PASSWORD, "".equals(sVal) ? "" : SMTP.DUMMY_PASSWORD,
               0);
   }

   /**
    * @see ISMTPOptions#isSMTPPasswordNotEmpty()
    */
   public boolean isSMTPPasswordNotEmpty() throws SDKException {
      boolean ret = false;
      // Returns false when no credential key exists. Otherwise it decrypts the stored value and
      // reports whether the result is non-empty. This requires an encrypter on the bag and a
      // String value.
      Property prop = m_props.getItem(PropertyIDs.SI_CRED_KEY);
      Encryption encryption = m_props.getEncrypter();
      if (prop != null) {
         ret = !("".equals(encryption.decrypt((String)prop.getValue())));
      }
      return ret;
   }

   /**
    * @see ISMTPOptions#isSMTPPasswordSet()
    */
   public boolean isSMTPPasswordSet() throws SDKException {
      // Checks presence only; a stored empty password still counts as set, and
      // isSMTPPasswordNotEmpty is the method that tells the two apart.
      return (m_props.getItem(PropertyIDs.SI_CRED_KEY) != null);
   }

   /**
    * @see ISMTPOptions#getSenderAddress()
    */
   public String getSenderAddress() throws SDKException {
      // The sender is kept under SI_SENDER_NAME, the same entry the defaults in SMTP create.
      return (m_props.getString(PropertyIDs.SI_SENDER_NAME));
   }

   /**
    * @see ISMTPOptions#setSenderAddress(String)
    */
   public void setSenderAddress(String sVal) {
      m_props.setProperty(PropertyIDs.SI_SENDER_NAME, sVal);
   }

   /**
    * @see ISMTPOptions#getToAddresses()
    */
   public List getToAddresses() throws SDKException {
      PropertyBag aliasesBag;
      aliasesBag = m_props.getPropertyBag(PropertyIDs.SI_MAIL_ADDRESSES);
      // If the array is missing, one is added to m_props, so this getter can change the bag. After
      // the first call, isToAddressesSet returns true.
      if (aliasesBag == null) {
         // Add the property so that we have an array.
         Property prop = m_props.addArray(PropertyIDs.SI_MAIL_ADDRESSES);
         aliasesBag = prop.getPropertyBag();
      }
      // SMTPAddresses wraps the bag itself, so list edits go into the stored settings.
      return (new SMTPAddresses(aliasesBag));

   }

   /**
    * @see ISMTPOptions#isToAddressesSet()
    */
   public boolean isToAddressesSet() {
      // Checks presence only; an empty array counts as set.
      return (m_props.getPropertyBag(PropertyIDs.SI_MAIL_ADDRESSES) != null);
   }

   /**
    * @see ISMTPOptions#getCCAddresses()
    */
   public List getCCAddresses() throws SDKException {
      PropertyBag aliasesBag;
      aliasesBag = m_props.getPropertyBag(PropertyIDs.SI_MAIL_CC);
      // Same create-on-read as the to-addresses, under SI_MAIL_CC.
      if (aliasesBag == null) {
         // Add the property so that we have an array.
         Property prop = m_props.addArray(PropertyIDs.SI_MAIL_CC);
         aliasesBag = prop.getPropertyBag();
      }
      return (new SMTPAddresses(aliasesBag));

   }

   /**
    * @see ISMTPOptions#isCCAddressesSet()
    */
   public boolean isCCAddressesSet() {
      // Becomes true once getCCAddresses has run, even if no address was added.
      return (m_props.getPropertyBag(PropertyIDs.SI_MAIL_CC) != null);
   }

   /**
    * @see ISMTPOptions#getSubject()
    */
   public String getSubject() throws SDKException {
      return (m_props.getString(PropertyIDs.SI_MAIL_SUBJECT));

   }

   /**
    * @see ISMTPOptions#setSubject(String)
    */
   public void setSubject(String sVal) {
      m_props.setProperty(PropertyIDs.SI_MAIL_SUBJECT, sVal);
   }

   /**
    * @see ISMTPOptions#getMessage()
    */
   public String getMessage() throws SDKException {
      return (m_props.getString(PropertyIDs.SI_MAIL_MESSAGE));
   }

   /**
    * @see ISMTPOptions#setMessage(String)
    */
   public void setMessage(String sVal) {
      m_props.setProperty(PropertyIDs.SI_MAIL_MESSAGE, sVal);
   }

   /**
    * @see ISMTPOptions#getAttachments()
    */
   public IAttachments getAttachments() throws SDKException {
      PropertyBag aliasesBag;
      aliasesBag = m_props.getPropertyBag(PropertyIDs.SI_OUTPUT_FILES);
      // Create-on-read as for the address lists; Attachments wraps the bag under SI_OUTPUT_FILES.
      if (aliasesBag == null) {
         // Add the property so that we have an array.
         Property prop = m_props.addArray(PropertyIDs.SI_OUTPUT_FILES);
         aliasesBag = prop.getPropertyBag();
      }
      return (new Attachments(aliasesBag));

   }

   // Enable attachments flag
   /**
    * @see ISMTPOptions#isAttachmentsEnabled()
    */
   public boolean isAttachmentsEnabled() throws SDKException {
      // SMTP's defaults don't create this entry, so on a fresh bag the result depends on how
      // getBoolean treats a missing id.
      return (m_props.getBoolean(PropertyIDs.SI_SMTP_ENABLEATTACHMENTS));
   }

   /**
    * @see ISMTPOptions#setAttachmentsEnabled(boolean)
    */
   public void setAttachmentsEnabled(boolean bEnabled) {
      m_props.setProperty(PropertyIDs.SI_SMTP_ENABLEATTACHMENTS, bEnabled);
   }

   /**
    * @see ISMTPOptions#getDelimiter()
    */
   public String getDelimiter() throws SDKException {
      // SI_SEPARATOR is not among SMTP's defaults either; it exists only after setDelimiter or an
      // unpacked value.
      return (m_props.getString(PropertyIDs.SI_SEPARATOR));
   }

   /**
    * @see ISMTPOptions#setDelimiter(String)
    */
   public void setDelimiter(String sVal) {
      m_props.setProperty(PropertyIDs.SI_SEPARATOR, sVal);
   }

   /**
    * @see com.dranetor.sdk.plugin.destination.smtp.ISMTPOptions#getInputFiles()
    */
   public List getInputFiles() {
      PropertyBag frsPaths = m_props.getPropertyBag(PropertyIDs.SI_INPUT_FILES);
      // Input files are not among SMTP's defaults, so the first call usually adds the array;
      // FRSFileList then wraps the bag directly.
      if (frsPaths == null) {
         Property prop = m_props.addArray(PropertyIDs.SI_INPUT_FILES);
         frsPaths = prop.getPropertyBag();
      }
      return new FRSFileList(frsPaths);
   }

   /**
    * @see com.dranetor.sdk.plugin.destination.smtp.ISMTPOptions#getSkipMimeHeaders()
    */
   public boolean getSkipMimeHeaders() {
      // Also absent from SMTP's defaults until setSkipMimeHeaders writes it.
      return (m_props.getBoolean(PropertyIDs.SI_SMTP_SKIP_MIME_HEADER));
   }

   /**
    * @see com.dranetor.sdk.plugin.destination.smtp.ISMTPOptions#setSkipMimeHeaders(boolean)
    */
   public void setSkipMimeHeaders(boolean bSkip) {
      m_props.setProperty(PropertyIDs.SI_SMTP_SKIP_MIME_HEADER, bSkip);
   }
}
