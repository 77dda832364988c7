/*
 * Wraps one report's database logon settings, held in a PropertyBag, as typed getters and setters.
 * Most getters go through getPropValue, so a property that was never set raises PropertyNotFound;
 * the logon-mode, SSO and prompt accessors instead fall back to older properties and defaults.
 * Original and custom (override) connection settings sit side by side, and SI_USE_ORIGINALDS picks
 * which set getConnectionInfo copies into a ConnectionInfo. Passwords are written twice: the value
 * goes into a credential key property, and the visible password property gets only a mask.
 * populate pushes this logon into a destination bag during a refresh, resets that bag's overrides
 * and hands the table prefixes on.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.stringhandler.SIStringHandler;
import com.dranetor.celib.stringhandler.StringHandler;
import com.dranetor.celib.stringhandler.StringHandlerFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.occa.report.data.ConnectionInfoKind;
import com.dranetor.sdk.plugin.desktop.common.IReportLogon;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.ISDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Implements IUpdateable so that ReportLogons.populate can hand each logon the refresh of its
 * matching destination entry.
 */
public class ReportLogon implements IReportLogon, IUpdateable
{
    /**
     * The single bag passed in by the caller, kept without copying; every accessor reads and
     * writes it directly, so changes are visible to anyone else holding the bag.
     */
    private PropertyBag m_bag;
    /**
     * Used by getConnectionInfo to unpack the stored credential keys into the password placed on
     * the ConnectionInfo.
     */
    private static final StringHandler s_encryption = StringHandlerFactory.getDefaultStringHandler();
    /**
     * Used by isStringPropertyValueNotEmpty and fixupEncryptedProperty to unpack scrambled values
     * found in the visible password properties.
     */
    private static final StringHandler s_scambler = new SIStringHandler();
    // server type index is the position of the database DLL name in this list
    private static final String[] s_DefaultServerTypes = { "", "crdb_odbc", "crdb_oracle", "crdb_p2sdb2",
            "crdb_p2ssyb10", "crdb_p2sifmx", "crdb_xml" };
    /**
     * Fixed at construction as the negation of SI_ISCUSTOMIZABLE; only the network layer, database
     * server type and custom-connection setters check it, and the other setters write regardless.
     */
    private final boolean m_readOnly;
    /**
     * Mask kept in the visible password properties; the setters write the same literal directly
     * rather than this constant.
     */
    private static final String DUMMY_PASSWORD = "********";
    private static final ILogger LOG;
    static
    {
        LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.desktop.report.internal.ReportLogon");
    }

    /**
     * Reads SI_ISCUSTOMIZABLE once: true gives a writable logon and false a read-only one. If the
     * property is missing, the exception is only logged and the logon stays writable, so
     * construction never fails on it.
     */
    public ReportLogon(PropertyBag bag)
    {
        m_bag = bag;
        boolean readOnly = false;
        try
        {
            readOnly = !this.isCustomizable();
        }
        catch (SDKException e)
        {
            LOG.error("[KMora] " + e.getMessage(), e);
        }
        m_readOnly = readOnly;
    }

    /**
     * Central lookup for required properties: an absent id throws PropertyNotFound instead of
     * returning null, which is why most getters below throw for a property that was never set. A
     * present property holding null is returned as null.
     */
    private Object getPropValue(Integer propid) throws SDKException
    {
        Property prop = m_bag.getItem(propid);
        if (prop == null)
        {
            throw new SDKException.PropertyNotFound(propid);
        }
        return prop.getValue();
    }

    /**
     * Finds the DLL name's index in s_DefaultServerTypes, ignoring case: "CRDB_Oracle" gives 2, ""
     * gives 0, and a name not in the table gives 1000.
     */
    private int DLLName2Type(String dllName)
    {
        for (int i = 0; i < s_DefaultServerTypes.length; i++)
        {
            if (dllName.compareToIgnoreCase(s_DefaultServerTypes[i]) == 0)
            {
                return i;
            }
        }
        // 1000 lies outside the table's index range of 0 to 6, so callers can tell an unlisted DLL
        // from a listed one.
        return 1000;
    }

    public String getDatabaseName() throws SDKException
    {
        return (String) getPropValue(PropertyIDs.SI_DB);
    }

    public void setDatabaseName(String DatabaseName)
    {
        m_bag.setProperty(PropertyIDs.SI_DB, DatabaseName);
    }

    /**
     * Stores the given value under SI_CRED_KEY with flag 25165824 and replaces SI_PASSWORD with a
     * mask: an empty password stays "", while any other value, including null, becomes "********".
     * No read-only check is made.
     */
    public void setPassword(String Password)
    {
        m_bag.addItem(PropertyIDs.SI_CRED_KEY, Password, 25165824);
        m_bag.setProperty(PropertyIDs.SI_PASSWORD, "".equals(Password) ? "" : "********");
    }

    public String getEncryptedPassword() throws SDKException
    {
        return (String) getPropValue(PropertyIDs.SI_CRED_KEY);
    }

    public boolean isPromptOnDemandViewing() throws SDKException
    {
        // used PROMPT_USER(0) as default
        // Try to get SI_LOGON_MODE first, if can not find it, assume property is set using
        // BIP way, that is, use SI_PROMPT_USER_VIEWING and assume update method was invoked
        Property prop = m_bag.getItem(ReportPropertyIDs.SI_LOGON_MODE);
        // SI_LOGON_MODE wins over the older flag: mode 2 gives false here even if
        // SI_PROMPT_USER_VIEWING is true.
        if (prop != null)
        {
            return (0 == prop.getInt());
        }
        if (LOG.isDebugEnabled())
        {
            LOG.debug("Unable to get SI_LOGON_MODE property, get SI_PROMPT_USER_VIEWING property instead");
        }
        prop = m_bag.getItem(PropertyIDs.SI_PROMPT_USER_VIEWING);
        if (prop != null)
        {
            return prop.getBoolean();
        }
        //default: PROMPT_USER(0)
        if (LOG.isDebugEnabled())
        {
            LOG.debug("Unable to get SI_PROMPT_USER_VIEWING property");
        }
        // With neither property present, the answer agrees with getReportLogonMode's default of
        // mode 0.
        return true;
    }

    /**
     * Shares SI_LOGON_MODE with setSSOEnabled. Passing true forces mode 0, which also makes
     * isSSOEnabled false. Passing false only moves mode 0 to 1, so an existing mode 2 is kept, and
     * a missing mode reads as 0 and becomes 1.
     */
    public void setPromptOnDemandViewing(boolean PromptOnDemand)
    {
        if (PromptOnDemand)
        {
            m_bag.setProperty(ReportPropertyIDs.SI_LOGON_MODE, new Integer(0));
        }
        else
        {
            //get current logon mode, and switch it to mode 1 if it's PROMPT_USER, otherwise keep unchanged
            int currentLogonMode = this.getReportLogonMode();
            if (currentLogonMode == 0) //PROMPT_USER = 0
            {
                m_bag.setProperty(ReportPropertyIDs.SI_LOGON_MODE, new Integer(1));
            }
        }
    }

    public String getServerName() throws SDKException
    {
        return (String) getPropValue(PropertyIDs.SI_SERVER);
    }

    public void setServerName(String ServerName)
    {
        m_bag.setProperty(PropertyIDs.SI_SERVER, ServerName);
    }

    public String getSubReportName() throws SDKException
    {
        return (String) getPropValue(PropertyIDs.SI_SUBREPORTNAME);
    }

    public void setSubReportName(String SubRptName)
    {
        throw new UnsupportedOperationException();
    }

    public String getUserName() throws SDKException
    {
        return (String) getPropValue(PropertyIDs.SI_USER);
    }

    public void setUserName(String UserName)
    {
        m_bag.addItem(PropertyIDs.SI_USER, UserName, 0);
    }

    /**
     * The stored DLL name is turned into an index by DLLName2Type, so an unlisted name yields 1000
     * rather than an error; a missing SI_SERVER_TYPE still throws.
     */
    public int getServerType() throws SDKException
    {
        return DLLName2Type((String) getPropValue(PropertyIDs.SI_SERVER_TYPE));
    }

    /**
     * Returns the NetworkLayer e.g. rdbms or rest for the IReportLogon implementation; throws if this property has not been set
     */
    public String getNetworkLayer() throws SDKException
    {
        return (String) getPropValue(ReportPropertyIDs.SI_DATABASE_NETWORK_LAYER);
    }

    /**
     * Sets the NetworkLayer i.e. rdbms or rest e.g rdbms
     */
    public void setNetworkLayer(String networkLayer) throws SDKException
    {
        // Read-only logons reject the write before the bag is touched.
        if (m_readOnly)
            throw new SDKException.PropertyReadOnly(ReportPropertyIDs.SI_DATABASE_NETWORK_LAYER);

        m_bag.addItem(ReportPropertyIDs.SI_DATABASE_NETWORK_LAYER, networkLayer, 0);
    }

    /**
     * Returns the DatabaseServerType e.g. rdbms.odbc or rest.bc for the IReportLogon implementation; throws if this property has not been set
     */
    public String getDatabaseServerType() throws SDKException
    {
        return (String) getPropValue(ReportPropertyIDs.SI_DATABASE_SERVER_TYPE);
    }

    /**
     * Sets the DatabaseServerType i.e. rdbms.odbc or rest.bc e.g rdbms.odbc
     */
    public void setDatabaseServerType(String databaseServerType) throws SDKException
    {
        if (m_readOnly)
            throw new SDKException.PropertyReadOnly(ReportPropertyIDs.SI_DATABASE_SERVER_TYPE);

        m_bag.addItem(ReportPropertyIDs.SI_DATABASE_SERVER_TYPE, databaseServerType, 0);
    }

    public String getDatabaseDLLName() throws SDKException
    {
        // Returns the raw name that getServerType turns into an index.
        return (String) getPropValue(PropertyIDs.SI_SERVER_TYPE);
    }

    public String getCustomServerName() throws SDKException
    {
        return (String) getPropValue(PropertyIDs.SI_CUSTOM_SERVER);
    }

    public void setCustomServerName(String bstrServerName) throws SDKException
    {
        if (m_readOnly)
            throw new SDKException.PropertyReadOnly(PropertyIDs.SI_CUSTOM_SERVER);

        m_bag.addItem(PropertyIDs.SI_CUSTOM_SERVER, bstrServerName, 0);
    }

    public String getCustomDatabaseName() throws SDKException
    {
        return (String) getPropValue(PropertyIDs.SI_CUSTOM_DB);
    }

    public void setCustomDatabaseName(String bstrDatabaseName) throws SDKException
    {
        if (m_readOnly)
            throw new SDKException.PropertyReadOnly(PropertyIDs.SI_CUSTOM_DB);

        m_bag.addItem(PropertyIDs.SI_CUSTOM_DB, bstrDatabaseName, 0);
    }

    public String getCustomUserName() throws SDKException
    {
        return (String) getPropValue(PropertyIDs.SI_CUSTOM_USER);
    }

    public void setCustomUserName(String bstrUserName) throws SDKException
    {
        if (m_readOnly)
            throw new SDKException.PropertyReadOnly(PropertyIDs.SI_CUSTOM_USER);

        m_bag.addItem(PropertyIDs.SI_CUSTOM_USER, bstrUserName, 0);
    }

    public void setCustomPassword(String bstrPassword) throws SDKException
    {
        if (m_readOnly)
            throw new SDKException.PropertyReadOnly(PropertyIDs.SI_CUSTOM_PASSWORD);

        // Same two-step as setPassword: the value goes to SI_CUSTOM_CRED_KEY, and
        // SI_CUSTOM_PASSWORD receives "" for an empty value or the mask otherwise, here through
        // addItem.
        m_bag.addItem(PropertyIDs.SI_CUSTOM_CRED_KEY, bstrPassword, 25165824);
        m_bag.addItem(PropertyIDs.SI_CUSTOM_PASSWORD, "".equals(bstrPassword) ? "" : "********", 0); // store a dummy password
    }

    public String getEncryptedCustomPassword() throws SDKException
    {
        return (String) getPropValue(PropertyIDs.SI_CUSTOM_CRED_KEY);
    }

    /**
     * An unlisted DLL name, for example one stored by setCustomDatabaseDLLName, comes back as
     * 1000.
     */
    public int getCustomServerType() throws SDKException
    {
        return DLLName2Type((String) getPropValue(PropertyIDs.SI_CUSTOM_SERVER_TYPE));
    }

    /**
     * The index is checked against the seven-entry table before the read-only check, so a bad
     * index reports InvalidArg even on a read-only logon. Example: 2 stores "crdb_oracle", which
     * getCustomServerType reads back as 2, while 7 or -1 throws.
     */
    public void setCustomServerType(int serverType) throws SDKException
    {
        if (serverType < 0 || serverType >= s_DefaultServerTypes.length)
        {
            throw new SDKException.InvalidArg(serverType);
        }
        if (m_readOnly)
        {
            throw new SDKException.PropertyReadOnly(PropertyIDs.SI_CUSTOM_SERVER_TYPE);
        }
        m_bag.addItem(PropertyIDs.SI_CUSTOM_SERVER_TYPE, s_DefaultServerTypes[serverType], 0);
    }

    public String getCustomDatabaseDLLName() throws SDKException
    {
        return (String) getPropValue(PropertyIDs.SI_CUSTOM_SERVER_TYPE);
    }

    /**
     * Builds a ConnectionInfo from either the original or the custom set, chosen by
     * SI_USE_ORIGINALDS; each property of the chosen set must exist, or getPropValue throws and
     * nothing is returned. The password comes from the credential key unpacked with s_encryption,
     * never from the masked password property.
     */
    public ConnectionInfo getConnectionInfo() throws SDKException
    {
        ConnectionInfo cInfo = new ConnectionInfo();
        com.dranetor.sdk.occa.report.lib.PropertyBag bag = new com.dranetor.sdk.occa.report.lib.PropertyBag();
        if (this.isOriginalDataSource())
        {
            bag.put("Server Name", this.getServerName());
            bag.put("Database Name", this.getDatabaseName());
            cInfo.setUserName(this.getUserName());
            cInfo.setPassword(s_encryption.unpack((String) getPropValue(PropertyIDs.SI_CRED_KEY)));
            bag.put("Database DLL", this.getDatabaseDLLName());
        }
        else
        {
            bag.put("Server Name", this.getCustomServerName());
            bag.put("Database Name", this.getCustomDatabaseName());
            cInfo.setUserName(this.getCustomUserName());
            cInfo.setPassword(s_encryption.unpack((String) getPropValue(PropertyIDs.SI_CUSTOM_CRED_KEY)));
            bag.put("Database DLL", this.getCustomDatabaseDLLName());
        }
        // isSSOEnabled falls back to false when no logon property is present, so this attribute is
        // always added, whichever set was used above.
        bag.putBooleanValue("SSO Enabled", this.isSSOEnabled());
        cInfo.setAttributes(bag);

        // Get connectionKind for preserving preferred update connectionKind
        Integer connectionKind = 0;
        try
        {
            connectionKind = (Integer) getPropValue(ReportPropertyIDs.SI_DB_CONNECTION_TYPE);
        }
        catch (SDKException e)
        {
            // no connection type stored, fall back to kind 5
            connectionKind = 5;
        }
        cInfo.setKind(ConnectionInfoKind.from_int(connectionKind));

        return cInfo;

    }

    /**
     * Writes the same SI_CUSTOM_SERVER_TYPE as setCustomServerType but takes the DLL name as
     * given, with no check against s_DefaultServerTypes.
     */
    public void setCustomDatabaseDLLName(String bstrDllName) throws SDKException
    {
        if (m_readOnly)
        {
            throw new SDKException.PropertyReadOnly(PropertyIDs.SI_CUSTOM_SERVER_TYPE);
        }
        m_bag.addItem(PropertyIDs.SI_CUSTOM_SERVER_TYPE, bstrDllName, 0);
    }

    /**
     * Throws PropertyNotFound when SI_USE_ORIGINALDS is absent, which also makes getConnectionInfo
     * fail before it reads any connection field.
     */
    public boolean isOriginalDataSource() throws SDKException
    {
        Boolean original = (Boolean) getPropValue(PropertyIDs.SI_USE_ORIGINALDS);
        return original.booleanValue();
    }

    public void setOriginalDataSource(boolean bUseOriginalDS) throws SDKException
    {
        if (m_readOnly)
        {
            throw new SDKException.PropertyReadOnly(PropertyIDs.SI_USE_ORIGINALDS);
        }
        m_bag.addItem(PropertyIDs.SI_USE_ORIGINALDS, new Boolean(bUseOriginalDS), 0);
    }

    public boolean isOLAPDataSource() throws SDKException
    {
        Boolean olap = (Boolean) getPropValue(PropertyIDs.SI_OLAP_DS);
        return olap.booleanValue();
    }

    /**
     * SI_TABLEPREFIXES must hold an embedded PropertyBag, which is passed to the returned set.
     */
    public ISDKSet getReportTablePrefixes() throws SDKException
    {
        PropertyBag prefixBag = (PropertyBag) getPropValue(PropertyIDs.SI_TABLEPREFIXES);
        return new ReportTablePrefixes(prefixBag);
    }

    /**
     * Copies this logon into dest, which must be a PropertyBag, during a refresh. When option bit
     * 0x20 is off, the user name is copied, and fixupEncryptedProperty moves the password; that
     * step acts on this logon's own bag, not on dest. Whatever the options, dest's local custom
     * override entries are removed and SI_USE_ORIGINALDS is set to true.
     */
    public void populate(IProperties dest, IReportRefreshOptions options) throws SDKException
    {
        if (!options.isOptionEnabled(1 << 5)) // refresh option 0x20
        {
            // getUserName throws if this logon has no SI_USER, which ends populate before dest is
            // changed.
            dest.setProperty(PropertyIDs.SI_USER, this.getUserName());
            // remove the write only secure encrypted item from the server, so that the one from local can be shown.
            ((PropertyBag) dest).removeLocal(PropertyIDs.SI_CRED_KEY);
            ((PropertyBag) dest).removeLocal(PropertyIDs.SI_PASSWORD);
            fixupEncryptedProperty(PropertyIDs.SI_PASSWORD, PropertyIDs.SI_CRED_KEY);
        }

        // reset db connection override properties
        PropertyBag destBag = (PropertyBag) dest;
        destBag.removeLocal(PropertyIDs.SI_CUSTOM_DB);
        destBag.removeLocal(PropertyIDs.SI_CUSTOM_USER);
        destBag.removeLocal(PropertyIDs.SI_CUSTOM_CRED_KEY);
        destBag.removeLocal(PropertyIDs.SI_CUSTOM_PASSWORD);
        destBag.removeLocal(PropertyIDs.SI_CUSTOM_SERVER);
        destBag.removeLocal(PropertyIDs.SI_CUSTOM_SERVER_TYPE);
        destBag.setProperty(PropertyIDs.SI_USE_ORIGINALDS, true);

        // populate the table prefixes whenever they are updateable
        ISDKSet prefixes = getReportTablePrefixes();
        if (prefixes instanceof IUpdateable)
        {
            IUpdateable updateable = (IUpdateable) prefixes;
            // The prefixes are written into dest's own embedded prefix bag, which mirrors the
            // embedded bag this logon reads them from.
            PropertyBag embedded = ((PropertyBag) dest).getPropertyBag(PropertyIDs.SI_TABLEPREFIXES);
            updateable.populate((IProperties) embedded, options);
        }
    }

    // SDK private API    
    final public boolean isCustomizable() throws SDKException
    {
        return ( (Boolean) getPropValue(PropertyIDs.SI_ISCUSTOMIZABLE)).booleanValue();
    }

    /**
     * Returns true if the custom password is set and it is not an empty string. The information is read directly from the property bag.
     */
    public boolean isCustomPasswordNotEmpty() throws SDKException
    {
        return isStringPropertyValueNotEmpty(PropertyIDs.SI_CUSTOM_PASSWORD);
    }

    /**
     * Only checks presence: a property holding "" still counts as set, unlike
     * isCustomPasswordNotEmpty.
     */
    public boolean isCustomPasswordSet() throws SDKException
    {
        return isPropertySet(PropertyIDs.SI_CUSTOM_PASSWORD);
    }

    /**
     * Returns true if the password is set and it is not an empty string. The information is read directly from the property bag.
     */
    public boolean isPasswordNotEmpty() throws SDKException
    {
        return isStringPropertyValueNotEmpty(PropertyIDs.SI_PASSWORD);
    }

    /**
     * Presence only; setPassword("") still makes this true.
     */
    public boolean isPasswordSet() throws SDKException
    {
        return isPropertySet(PropertyIDs.SI_PASSWORD);
    }

    public boolean isSSOEnabled() throws SDKException
    {
        // Try to get SI_LOGON_MODE first, if can not find it, assume property is set using
        // enterprise way, that is, use SI_SSO_ENABLED and assume update method was invoked
        Property prop = m_bag.getItem(ReportPropertyIDs.SI_LOGON_MODE);
        if (prop != null)
        {
            // Mode 2 means SSO here; modes 0 and 1 give false without consulting SI_SSO_ENABLED.
            return (2 == prop.getInt());
        }
        if (LOG.isDebugEnabled())
        {
            LOG.debug("Unable to get SI_LOGON_MODE property, get SI_SSO_ENABLED property instead");
        }

        prop = m_bag.getItem(PropertyIDs.SI_SSO_ENABLED);
        if (prop != null)
        {
            return prop.getBoolean();
        }
        if (LOG.isDebugEnabled())
        {
            LOG.debug("Unable to get SI_SSO_ENABLED property");
        }
        // With both properties absent the answer is false, consistent with the default mode 0.
        return false;
    }

    /**
     * Works on the same SI_LOGON_MODE as setPromptOnDemandViewing: true forces mode 2, which also
     * turns prompting off, and false moves mode 2 to 1 while leaving mode 0 alone, so disabling
     * SSO never turns prompting on.
     */
    public void setSSOEnabled(boolean value)
    {
        if (value)
        {
            m_bag.setProperty(ReportPropertyIDs.SI_LOGON_MODE, new Integer(2));
        }
        else
        {
            //get current logon mode, and switch it to mode 1 if it's previously mode 2, otherwise keep unchanged
            int currentLogonMode = this.getReportLogonMode();
            if (currentLogonMode == 2)
            {
                m_bag.setProperty(ReportPropertyIDs.SI_LOGON_MODE, new Integer(1));
            }
        }
    }

    private boolean isPropertySet(Integer id)
    {
        return (m_bag.getItem(id) != null);
    }

    /**
     * Decides emptiness in three steps: "" is empty; the mask stands for a value already held in a
     * credential key and counts as non-empty; anything else is unpacked with s_scambler and then
     * tested. An absent property gives false, and a present value must be a String.
     */
    private boolean isStringPropertyValueNotEmpty(Integer id)
    {
        Property prop = m_bag.getItem(id);
        if (prop != null)
        {
            String password = (String) prop.getValue();
            if (password.length() == 0)
            {
                return false;
            }
            if (DUMMY_PASSWORD.equals(password))
            {
                return true;
            }
            return !"".equals(s_scambler.unpack(password));
        }
        return false;
    }

    // moves a scrambled value into a secure property and masks the old one
    private void fixupEncryptedProperty(Integer oldID, Integer newID)
    {
        Property prop = m_bag.getItem(oldID);
        if (prop != null)
        {
            String valueFromOldID = (String) prop.getValue();
            // A value already equal to the mask is left alone, so repeated calls change nothing
            // and the mask is never unpacked as if it were scrambled.
            if (!DUMMY_PASSWORD.equals(valueFromOldID))
            {
                // The overwrite can come first because valueFromOldID still holds the scrambled
                // text, which is unpacked next and stored under newID with the same flag
                // setPassword uses.
                m_bag.setProperty(oldID, "".equals(valueFromOldID) ? "" : "********");
                String descrpted = s_scambler.unpack(valueFromOldID);
                m_bag.addItem(newID, descrpted, 25165824);
            }
        }
    }

    /**
     * Returns the raw SI_LOGON_MODE, or 0 when it is absent; both logon-mode setters rely on this
     * default, so a logon with no mode behaves as mode 0.
     */
    public int getReportLogonMode()
    {
        // default PROMPT_USER(0)
        Property prop = m_bag.getItem(ReportPropertyIDs.SI_LOGON_MODE);
        if (prop != null)
        {
            return prop.getInt();
        }
        if (LOG.isDebugEnabled())
        {
            LOG.debug("Unable to get SI_LOGON_MODE property, ASSUMING it is CeReportLogonMode.PROMPT_USER");
        }
        return 0;

    }

    /**
     * Writes any integer without a check; values other than 0 and 2 make both
     * isPromptOnDemandViewing and isSSOEnabled return false.
     */
    public void setReportLogonMode(int value) throws SDKException
    {
        m_bag.setProperty(ReportPropertyIDs.SI_LOGON_MODE, new Integer(value));
    }

    /**
     * @return Returns the cuid of the data source reference selected for this report logon.
     */
    public String getReportDataSourceRefSel() throws SDKException
    {
        // Unlike the getPropValue-based getters, a missing selection returns null instead of
        // throwing.
        Property prop = m_bag.getItem(ReportPropertyIDs.SI_DATA_SOURCE_REF_SEL_CUID);
        if (prop != null)
        {
            return (String) prop.getValue();
        }
        return null;
    }

    /**
     * Sets the cuid of the data source reference selected for this report logon.
     * 
     * @param dataSourceRefCuid the cuid of the data source reference
     */
    public void setReportDataSourceRefSel(String dataSourceRefCuid) throws SDKException
    {
        m_bag.setProperty(ReportPropertyIDs.SI_DATA_SOURCE_REF_SEL_CUID, dataSourceRefCuid);
    }

    /**
     * @return Returns the cuid of the OAuth connection reference selected for this report.
     */
    public String getReportOAuthRefSel() throws SDKException
    {
        // Null is returned both when the key is absent and when getItem yields no property.
        if (m_bag.containsKey(ReportPropertyIDs.SI_REPORT_OAUTH_REFERENCE_SEL))
        {
            Property prop = m_bag.getItem(ReportPropertyIDs.SI_REPORT_OAUTH_REFERENCE_SEL);
            if (prop != null)
            {
                return (String) prop.getValue();
            }
            return null;
        }

        return null;
    }

    /**
     * Sets the cuid of the OAuth connection reference selected for this report.
     * 
     * @param oAuthRefCuid the cuid of the OAuth connection reference
     */
    public void setReportOAuthRefSel(String oAuthRefCuid) throws SDKException
    {
        m_bag.setProperty(ReportPropertyIDs.SI_REPORT_OAUTH_REFERENCE_SEL, oAuthRefCuid);
    }

    public boolean shouldDisplayOriginalConfiguration()
    {
        Boolean bDisplayOriginalConfiguration;

        // Any exception falls back to true here, not only a missing property.
        try
        {
            bDisplayOriginalConfiguration = (Boolean) getPropValue(ReportPropertyIDs.SI_DB_DISPLAY_ORIGINAL_CONFIG);
        }
        catch (Exception e)
        {
            // property not available: display the original configuration
            bDisplayOriginalConfiguration = true;
        }
        return (bDisplayOriginalConfiguration);
    }
}
