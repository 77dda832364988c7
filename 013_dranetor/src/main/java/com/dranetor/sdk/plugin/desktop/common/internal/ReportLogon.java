package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.plugin.desktop.common.IReportLogon;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.ISDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Wraps a logon property bag. The visible password properties hold only "" or MASKED_PASSWORD. The
 * value itself is kept under the matching credential key and read back through
 * credentialCipher.decrypt in getConnectionInfo.
 */
class ReportLogon implements IReportLogon, Refreshable {

   private static final com.dranetor.celib.trace.Logger2 logger
      = LoggerFactory.getLogger(ReportLogon.class.getName());
   private PropertyBag bag;

   /**
    * Decrypts the credential keys when building a ConnectionInfo. passwordCipher is used only on
    * unmasked values under the password properties.
    */
   private static final com.dranetor.celib.encryption.PasswordCipher credentialCipher = com.dranetor.celib.encryption.PasswordCipherFactory.getDefaultCipher();
   private static final com.dranetor.celib.encryption.PasswordCipher passwordCipher = new com.dranetor.celib.encryption.BasicPasswordCipher();

   /**
    * An array of server types supported along with their identifiers.
    */
   private static final String[] serverTypes = {
      "", // index 0
      "crdb_odbc", // index 1
      "crdb_oracle", // index 2
      "crdb_p2sdb2", // index 3
      "crdb_p2ssyb10", // index 4
      "crdb_p2sifmx" // index 5
   };

   private final boolean readOnly;

   private static final String MASKED_PASSWORD = "********";

   private static final Integer DB_DISPLAY_ORIGINAL_CONFIG = PropertyIDs.define("SI_DB_DISPLAY_ORIGINAL_CONFIG");

   public ReportLogon(PropertyBag bag) {
      this.bag = bag;
      boolean t_readOnly;
      try {
         // Read once here, so readOnly does not follow later changes to SI_ISCUSTOMIZABLE. If the
         // flag cannot be read, the object stays writable.
         t_readOnly = !isCustomizable();
      } catch (SDKException e) {
         t_readOnly = false;
      }
      this.readOnly = t_readOnly;
   }

   /**
    * Get the value of a property if it exists
    * @param propertyID The ID of the property to get the value of
    * @return Object The value of the property.
    * @throws SDKException if the property could not be found
    */
   private Object getItemValue(Integer propertyID) throws SDKException {
      Property property = bag.getItem(propertyID);
      if(property == null) {
         throw new SDKException.PropertyNotFound(propertyID);
      }
      return property.getValue();
   }

   /**
    * Returns the index of where the server type was found in the array. Note that
    * if the server type was not found, an index of 1000 is returned.
    * @param serverType The type of the server to match.
    * @return The index of where the server type was found or 1000.
    * @see #serverTypes
    */
   private int indexOfServerType(String serverType) {
      int serverTypeIndex = 1000;

      // See if we can find an exact match in the array.
      for (int i = 0; i < serverTypes.length; i++) {
         String matchedServerType = serverTypes[i];

         // Matching ignores case, so "CRDB_ORACLE" gives 2. An empty string matches index 0, and a
         // null serverType throws NullPointerException.
         if (serverType.compareToIgnoreCase(matchedServerType) == 0) {
            serverTypeIndex = i;
            break;
         }
      }

      return serverTypeIndex;
   }

   /**
    * {@inheritDoc}
    */
   public String getDatabaseName() throws SDKException {
      return (String) getItemValue(PropertyIDs.SI_DB);
   }

   /**
    * {@inheritDoc}
    */
   public void setDatabaseName(String databaseName) {
      throw new UnsupportedOperationException();
   }

   /**
    * {@inheritDoc}
    */
   public void setPassword(String password) {
      // The given value is stored as is under the credential key. No check against readOnly is
      // made here.
      bag.addItem(PropertyIDs.SI_CRED_KEY, password, 25165824);
      // Only the empty string stays empty. Any other value, null included, is shown as the mask,
      // so isPasswordNotEmpty needs no decryption.
      bag.setProperty(PropertyIDs.SI_PASSWORD, "".equals(password) ? "" : MASKED_PASSWORD);
   }

   /**
    * {@inheritDoc}
    */
   public boolean isPromptOnDemandViewing() throws SDKException {
      return ((Boolean) getItemValue(PropertyIDs.SI_PROMPT_USER_VIEWING));
   }

   public void setPromptOnDemandViewing(boolean promptViewing) {
      bag.addItem(PropertyIDs.SI_PROMPT_USER_VIEWING, new Boolean(promptViewing) , 0);
   }
   /**
    * {@inheritDoc}
    */
   public String getServerName() throws SDKException {
      return (String) getItemValue(PropertyIDs.SI_SERVER);
   }

   /**
    * {@inheritDoc}
    */
   public void setServerName(String serverName) {
      throw new UnsupportedOperationException();
   }

   /**
    * {@inheritDoc}
    */
   public String getSubReportName() throws SDKException {
      return (String)getItemValue(PropertyIDs.SI_SUBREPORTNAME);
   }

   /**
    * {@inheritDoc}
    */
   public void setSubReportName(String subReportName) {
      throw new UnsupportedOperationException();
   }

   /**
    * {@inheritDoc}
    */
   public String getUserName() throws SDKException {
      return (String) getItemValue(PropertyIDs.SI_USER);
   }

   public void setUserName(String userName) {
      bag.addItem(PropertyIDs.SI_USER, userName, 0);
   }

   /**
    * {@inheritDoc}
    */
   public int getServerType() throws SDKException {
      return indexOfServerType((String) getItemValue(PropertyIDs.SI_SERVER_TYPE));
   }

   /**
    * {@inheritDoc}
    */
   public String getCustomServerName() throws SDKException {
      return (String) getItemValue(PropertyIDs.SI_CUSTOM_SERVER);
   }

   public void setCustomServerName(String serverName) throws SDKException {
      // The custom connection setters all refuse changes when the report is not customizable. The
      // setters for the prompt flag, user name and password do not.
      if (readOnly) {
         throw new SDKException.PropertyReadOnly(PropertyIDs.SI_CUSTOM_SERVER);
      }
      bag.addItem(PropertyIDs.SI_CUSTOM_SERVER, serverName, 0);
   }

   /**
    * {@inheritDoc}
    */
   public String getCustomDatabaseName() throws SDKException {
      return (String) getItemValue(PropertyIDs.SI_CUSTOM_DB);
   }

   public void setCustomDatabaseName(String databaseName) throws SDKException {
      if (readOnly) {
         throw new SDKException.PropertyReadOnly(PropertyIDs.SI_CUSTOM_DB);
      }
      bag.addItem(PropertyIDs.SI_CUSTOM_DB, databaseName, 0);
   }

   /**
    * {@inheritDoc}
    */
   public String getCustomUserName() throws SDKException {
      return (String) getItemValue(PropertyIDs.SI_CUSTOM_USER);
   }

   public void setCustomUserName(String customUserName) throws SDKException {
      if (readOnly) {
         throw new SDKException.PropertyReadOnly(PropertyIDs.SI_CUSTOM_USER);
      }
      bag.addItem(PropertyIDs.SI_CUSTOM_USER, customUserName, 0);
   }

   public void setCustomPassword(String customPassword) throws SDKException {
      if(readOnly) {
         throw new SDKException.PropertyReadOnly(PropertyIDs.SI_CUSTOM_PASSWORD);
      }
      bag.addItem(PropertyIDs.SI_CUSTOM_CRED_KEY, customPassword, 25165824);
      bag.addItem(PropertyIDs.SI_CUSTOM_PASSWORD, "".equals(customPassword) ? "" : MASKED_PASSWORD, 0);
   }

   /**
    * {@inheritDoc}
    */
   public int getCustomServerType() throws SDKException {
      return indexOfServerType((String) getItemValue(PropertyIDs.SI_CUSTOM_SERVER_TYPE));
   }

   public void setCustomServerType(int serverType) throws SDKException {
      // The range is checked before readOnly, so a bad index is reported as InvalidArg even on a
      // read-only logon. Valid values are 0 to 5.
      if(serverType < 0 || serverType >= serverTypes.length) {
         throw new SDKException.InvalidArg(serverType);
      }
      if (readOnly) {
         throw new SDKException.PropertyReadOnly(PropertyIDs.SI_CUSTOM_SERVER_TYPE);
      }
      bag.addItem(PropertyIDs.SI_CUSTOM_SERVER_TYPE, serverTypes[serverType], 0);
   }

   /**
    * {@inheritDoc}
    */
   public String getCustomDatabaseDLLName() throws SDKException {
      return (String) getItemValue(PropertyIDs.SI_CUSTOM_SERVER_TYPE);
   }

   /**
    * {@inheritDoc}
    */
   public ConnectionInfo getConnectionInfo() throws SDKException {
      ConnectionInfo connectionInfo = new ConnectionInfo();
      com.dranetor.sdk.occa.report.lib.PropertyBag attributes = new com.dranetor.sdk.occa.report.lib.PropertyBag();

      // SI_USE_ORIGINALDS picks which set of server, database, user and credential properties is
      // used. Any one of them missing throws PropertyNotFound.
      if(isOriginalDataSource()) {
         attributes.put("Server Name", getServerName());
         attributes.put("Database Name", getDatabaseName());
         connectionInfo.setUserName(getUserName());
         connectionInfo.setPassword(credentialCipher.decrypt((String) getItemValue(PropertyIDs.SI_CRED_KEY)));
     } else {
         attributes.put("Server Name", getCustomServerName());
         attributes.put("Database Name", getCustomDatabaseName());
         connectionInfo.setUserName(getCustomUserName());
         connectionInfo.setPassword(credentialCipher.decrypt((String) getItemValue(PropertyIDs.SI_CUSTOM_CRED_KEY)));
      }
      connectionInfo.setAttributes(attributes);
      return connectionInfo;
   }

   public void setCustomDatabaseDLLName(String customDatabaseDLLName) throws SDKException {
      if (readOnly) {
         throw new SDKException.PropertyReadOnly(PropertyIDs.SI_CUSTOM_SERVER_TYPE);
      }
      bag.addItem(PropertyIDs.SI_CUSTOM_SERVER_TYPE, customDatabaseDLLName, 0);
   }

   /**
    * {@inheritDoc}
    */
   public boolean isOriginalDataSource() throws SDKException {
      return ((Boolean) getItemValue(PropertyIDs.SI_USE_ORIGINALDS));
   }

   /**
    * {@inheritDoc}
    */
   public void setOriginalDataSource(boolean originalDataSource) throws SDKException {
      if (readOnly) {
         throw new SDKException.PropertyReadOnly(PropertyIDs.SI_USE_ORIGINALDS);
      }
      bag.addItem(PropertyIDs.SI_USE_ORIGINALDS, new Boolean(originalDataSource), 0);
   }

   /**
    * {@inheritDoc}
    */
   public boolean isOLAPDataSource() throws SDKException {
      return ((Boolean) getItemValue(PropertyIDs.SI_OLAP_DS));
   }

   /**
    * {@inheritDoc}
    */
   public ISDKSet getReportTablePrefixes() throws SDKException {
      // Note following cast defines contract of properties.
      PropertyBag prefixBag = (PropertyBag) getItemValue(PropertyIDs.SI_TABLEPREFIXES);
      return new TablePrefixSet(prefixBag);
   }

   /**
    * {@inheritDoc}
    */
   public void refresh(IProperties props, IReportRefreshOptions refreshOptions) throws SDKException {
      // option 32: keep the stored password
      if(!refreshOptions.isOptionEnabled(32)) {
         // The user name is copied from this object into the incoming props. The incoming password
         // properties are dropped, and this object's password is then unmasked into its credential
         // key.
         props.setProperty(PropertyIDs.SI_USER, getUserName());
         ((PropertyBag)props).delete(PropertyIDs.SI_CRED_KEY);
         ((PropertyBag)props).delete(PropertyIDs.SI_PASSWORD);
         moveEncryptedPassword(PropertyIDs.SI_PASSWORD, PropertyIDs.SI_CRED_KEY);
      }

      // props must be a PropertyBag, since both delete and getPropertyBag depend on that cast. The
      // custom connection settings and the prompt flag are removed from the incoming props
      // whatever the refresh option is.
      PropertyBag pb = (PropertyBag)props;
      pb.delete(PropertyIDs.SI_CUSTOM_DB);
      pb.delete(PropertyIDs.SI_CUSTOM_USER);
      pb.delete(PropertyIDs.SI_CUSTOM_CRED_KEY);
      pb.delete(PropertyIDs.SI_CUSTOM_PASSWORD);
      pb.delete(PropertyIDs.SI_CUSTOM_SERVER);
      pb.delete(PropertyIDs.SI_CUSTOM_SERVER_TYPE);
      pb.delete(PropertyIDs.SI_USE_ORIGINALDS);
      pb.delete(PropertyIDs.SI_PROMPT_USER_VIEWING);

      // Table prefixes are refreshed against the SI_TABLEPREFIXES sub-bag of the incoming props.
      ISDKSet parmSet = getReportTablePrefixes();
      if (parmSet instanceof Refreshable) {
         ((Refreshable) parmSet).refresh((IProperties) (((PropertyBag)props).getPropertyBag(PropertyIDs.SI_TABLEPREFIXES)), refreshOptions);
      }
   }

   /**
    * {@inheritDoc}
    */
   public boolean isCustomizable() throws SDKException {
      return (Boolean) getItemValue(PropertyIDs.SI_ISCUSTOMIZABLE);
   }

   /**
    * {@inheritDoc}
    */
   public boolean isCustomPasswordNotEmpty() throws SDKException {
      return hasNonEmptyValue(PropertyIDs.SI_CUSTOM_PASSWORD);
   }

   /**
    * {@inheritDoc}
    */
   public boolean isCustomPasswordSet() throws SDKException {
      return hasItem(PropertyIDs.SI_CUSTOM_PASSWORD);
   }

   /**
    * {@inheritDoc}
    */
   public boolean isPasswordNotEmpty() throws SDKException {
      return hasNonEmptyValue(PropertyIDs.SI_PASSWORD);
   }

   /**
    * {@inheritDoc}
    */
   public boolean isPasswordSet() throws SDKException {
      return hasItem(PropertyIDs.SI_PASSWORD);
   }

   public boolean shouldDisplayOriginalConfiguration() {
      // A missing or non-Boolean value displays the original configuration.
      Property property = bag.getItem(DB_DISPLAY_ORIGINAL_CONFIG);
      if (property == null || !(property.getValue() instanceof Boolean)) {
         return true;
      }
      return ((Boolean) property.getValue()).booleanValue();
   }

   /**
    * Checks if a property exist in the property bag that this class operates on.
    *
    * @param propertyID the ID of the property to check.
    * @return true if the property exists in the property bag, false otherwise.
    */
   private boolean hasItem(Integer propertyID) {
      return bag.getItem(propertyID) != null;
   }

   /**
    * Checks if the property specified by propertyID is not null also it is not an empty string.
    *
    * @param propertyID the ID of the property to check.
    * @return true if presence of a valid(no null string and not empty string) password property could be verified, false otherwise.
    */
   private boolean hasNonEmptyValue(Integer propertyID) {
      Property property= bag.getItem(propertyID);
      if(property != null) {
         // A stored value that is not a String throws ClassCastException.
         String value = (String)property.getValue();
         // An empty value counts as empty without any decryption.
         if(value.length() == 0) {
            return false;
         } else if(MASKED_PASSWORD.equals(value)) {
            // A masked value is taken as non-empty, since setPassword masks only non-empty input.
            return true;
         } else {
            // An unmasked value is decrypted, and it counts as non-empty only if the plain result
            // is non-empty.
            return !"".equals(passwordCipher.decrypt(value));
         }
      }
      return false;
   }

   /**
    * Using the passwordCipher, decrypt the password stored in encryptedPasswordPropId property and move it to
    * the plainPasswordPropId property.
    *
    * @param encryptedPasswordPropId property where the encrypted password is stored.
    * @param plainPasswordPropId property where the plain password will be stored.
    */
   private void moveEncryptedPassword(Integer encryptedPasswordPropId, Integer plainPasswordPropId) {
      Property property= bag.getItem(encryptedPasswordPropId);
      if(property != null) {
         String value = (String) property.getValue();
         // An already masked value is left alone, so repeated calls do nothing. Otherwise the
         // source is masked first, and the decrypted value is then written under the second key.
         if(!MASKED_PASSWORD.equals(value)) {
            bag.setProperty(encryptedPasswordPropId, "".equals(value) ? "" : MASKED_PASSWORD);
            value = passwordCipher.decrypt(value);
            bag.addItem(plainPasswordPropId, value, 25165824);
         }
      }
   }
}
