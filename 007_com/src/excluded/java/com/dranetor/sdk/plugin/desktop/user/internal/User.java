package com.dranetor.sdk.plugin.desktop.user.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.credential.UserDatasourceReference;
import com.torvevia.sdk.plugin.desktop.category.ICategory;
import com.torvevia.sdk.plugin.desktop.common.IMetric;
import com.torvevia.sdk.plugin.desktop.common.IMetrics;
import com.torvevia.sdk.plugin.desktop.common.IMigrationDestination;
import com.torvevia.sdk.plugin.desktop.common.IMigrationSource;
import com.torvevia.sdk.plugin.desktop.common.IMigrationStore;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;
import com.torvevia.sdk.plugin.desktop.common.IReceivedAlertNotifications;
import com.torvevia.sdk.plugin.desktop.common.internal.AbstractPrincipal;
import com.torvevia.sdk.plugin.desktop.common.internal.ReceivedAlertNotifications;
import com.torvevia.sdk.plugin.desktop.common.internal.migration.DeterministicCuidUtility;
import com.torvevia.sdk.plugin.desktop.common.internal.migration.IAdvancedMigrationDestination;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.conversion.LocaleConversion;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipal;
import com.dranetor.sdk.occa.infostore.IExplicitRight;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.UserInfo;
import com.dranetor.sdk.plugin.desktop.folder.IFolder;
import com.dranetor.sdk.plugin.desktop.internal.UserGroupAssociates;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.plugin.desktop.user.IMappedAttributes;
import com.dranetor.sdk.plugin.desktop.user.IRecentDocuments;
import com.dranetor.sdk.plugin.desktop.user.IUser;
import com.dranetor.sdk.plugin.desktop.user.IUserAlias;
import com.dranetor.sdk.plugin.desktop.user.IUserAliases;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropContainerHelper;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.sap.tracelog.DevTrace;
import com.sap.tracelog.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicInteger;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class User extends AbstractPrincipal implements IUser
{
	private static final ILogger LOG;
    private Set<Integer> m_groups;
    private IUserAliases m_userAliases;
    private IMappedAttributes m_userAttributes;
    /**
     * The ID of the folder that holds user objects.
     */
    public static final Integer SEC_ID_USER_FOLDER;
 
    /**
     * Every secondary credential name is stored with this prefix. The has, add and remove methods
     * all prepend it, so callers pass the bare name: "db1" is stored as "__CE2CRED_db1".
     */
    private static final String SECOND_CRED_PREFIX = "__CE2CRED_";

    /**
     * Both are created on first use over the ADM add and remove bags. Adding a name cancels a
     * pending removal of the same name and removing cancels a pending add, so the last call for a
     * name wins.
     */
    private PropContainerHelper.Map m_addCreds = null;  // modifications are done through this
    private PropContainerHelper.Set m_removeCreds = null;  // and this

    /**
     * This flag is set by setProfileString and removeProfileString and cleared by initialize. It
     * travels with the object through getDeltaBody and applyDeltaBody. The locale setters leave it
     * unchanged.
     */
    boolean m_isPreferenceChanged = false;
    
    private static final Integer SI_UserPreferenceChanged;
    private Map<Integer, PropertyBag> m_recentDocsMap;     // recent documents by action type
    private ObjectRelatives m_excludedEvents;
    private ReceivedAlertNotifications m_receivedNotifications;
    
    /**
     * This bundle must provide the keys userConnectionTypeChanged and infoViewDefaultViewChanged.
     */
    private static final String MIGRATION_RESOURCES =
            "com/dranetor/sdk/plugin/desktop/user/internal/UserMigrationPluginResources";
    
    /** initial number of free named licenses; -1 - we didn't get this value from the CMS yet */
    private static final int FREE_NAMED_LICENSES_INIT_VALUE = -1;

    /**
     * Number of free named licenses on the CMS.
     * This is cached the first time an update operation is performed and updated
     * for each atomic migration operation.
     */
    private static AtomicInteger m_sNumFreeNamedLicenses = new AtomicInteger(
            FREE_NAMED_LICENSES_INIT_VALUE);
    
    /** a map of collateral kinds to be migrated and their respective ids */
    private static final Map<String, Integer> collateralsKind2BagId;
    
    static
    {
        initJoinPoints();
        LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.desktop.user.internal.User");
        SEC_ID_USER_FOLDER = new Integer(19);
        SI_UserPreferenceChanged = PropertyIDs.define("SI_UserPreferenceChanged");
	
        // The keys must match the kind strings from DeterministicCuidUtility. Each maps to the
        // user property that holds that collateral's id.
        HashMap kind2BagId = new HashMap(3);
        kind2BagId.put("PersonalCategory",
                PropertyIDs.SI_PERSONALCATEGORY);
        kind2BagId.put("Inbox",
                PropertyIDs.SI_INBOX);
        kind2BagId.put("FavoritesFolder",
                PropertyIDs.SI_FAVORITES_FOLDER);
        collateralsKind2BagId = Collections.unmodifiableMap(kind2BagId);
    }


    /**
     * Prepare the user for commit to the datastore.
     *
     * @throws SDKException if the properties for this object are inconsistent
     *            with the type of this object.
     */
    public void prepareCommit() throws SDKException
    {
        // a forced password change at next logon requires that password changes are allowed
        IProperty propChangePwdAtNextLogon = getProperty(PropertyIDs.SI_FORCE_PASSWORD_CHANGE);
        IProperty propAllowPwdChange = getProperty(PropertyIDs.SI_CHANGEPASSWORD);

         // The contradiction check runs only when both flags are present. Forcing a password
         // change while password changes are disallowed throws, so callers must allow changes
         // before forcing one.
         if ((propChangePwdAtNextLogon != null) && propAllowPwdChange != null)
        {
            boolean changePwdAtNextLogon = ((Boolean) propChangePwdAtNextLogon.getValue()).booleanValue();
            boolean allowPwdChange = ((Boolean) propAllowPwdChange.getValue()).booleanValue();
            if (changePwdAtNextLogon==true && allowPwdChange==false)
            {
                SDKRuntimeException.ContradictingValues ex = new SDKRuntimeException.ContradictingValues(
                    PropertyIDs.SI_FORCE_PASSWORD_CHANGE,
                    "true",
                    PropertyIDs.SI_CHANGEPASSWORD,
                    "false"
                );
                throw ex;
            }
        }
        // A new user with neither a current nor a new password gets a blank new password. Existing
        // users only have their relatives processed here.
        if (isNew())
        {
            // initialize SI_PASSWORD properties with a blank password if applicable

            IProperties props = this.properties();
            IProperty currPass = props.getProperty(PropertyIDs.SI_PASSWORD);
            IProperty newPass  = props.getProperty(PropertyIDs.ADM_NEW_PASSWORD);
            if(currPass == null && newPass == null)
            {
                setNewPassword("");
            }
        }
        else
        {
        	// only process changes to relatives
        	processObjectRelatives(getObjectRelatives());        	
        }
    }

    
    
    // IUser

    /**
     * Returns the full name of the user.
     *
     * @return  a string for the full name of the user.
     */
    public String getFullName() throws SDKException
    {
        IProperty prop = getProperty(PropertyIDs.SI_USERFULLNAME);
        if (prop != null)
        {
            return (String)prop.getValue();
        }
        else
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_USERFULLNAME);
    }

    /**
     * Sets the full name of the user.
     *
     * @param newFullName a string for the new full name of the user.
     */
    public void setFullName(String newFullName)
    {
        setProperty(PropertyIDs.SI_USERFULLNAME, newFullName);
    }

    /**
     * Indicates whether or not the user's password can expire.
     *
     * @return  true if the user's password can expire, otherwise
     * return false.
     */
    public boolean isPasswordExpiryAllowed()
    {
        // SI_PASSWORDEXPIRE must be present. initializeBody sets it for new objects.
        Boolean passwordNoExpire = (Boolean)getProperty(PropertyIDs.SI_PASSWORDEXPIRE).getValue();
        return passwordNoExpire.booleanValue();
    }

    /**
     * Sets whether or not the user's password can expire.
     *
     * @param newPasswordExpires a boolean indicating whether or not this user's
     * password can expire.
     */
    public void setPasswordExpiryAllowed(boolean newPasswordExpires)
    {
        Boolean passwordExpires = (newPasswordExpires ? Boolean.TRUE : Boolean.FALSE);
        setProperty(PropertyIDs.SI_PASSWORDEXPIRE, passwordExpires);
    }

    /**
     * Indicates whether or not the user's password must be changed on next
     * logon.
     *
     * @return  a boolean indicating whether or not the user's password must be changed
     * on next logon.
     */
    public boolean isPasswordToChangeAtNextLogon()
    {
        // SI_FORCE_PASSWORD_CHANGE must be present. initializeBody sets it to true for new
        // objects.
        return((Boolean)getProperty(PropertyIDs.SI_FORCE_PASSWORD_CHANGE).getValue()).booleanValue();
    }

    /**
     * Sets whether or not the user must change his or her password on next
     * logon.
     *
     * @param newChangePasswordAtNextLogon a boolean indicating if the user must
     * change the password on next logon.
     */
    public void setPasswordToChangeAtNextLogon(boolean newChangePasswordAtNextLogon)
    {
        setProperty(PropertyIDs.SI_FORCE_PASSWORD_CHANGE, (newChangePasswordAtNextLogon ? Boolean.TRUE : Boolean.FALSE));
    }

    /**
     * Indicates whether or not the user's password can be changed.
     *
     * @return  a boolean indicating whether or not the user's password can
     * be changed.
     */
    public boolean isPasswordChangeAllowed()
    {
        IProperty prop = getProperty(PropertyIDs.SI_CHANGEPASSWORD);
        if (prop == null)
        {
        	// A new user without SI_CHANGEPASSWORD reports the default true. For an existing user,
        	// a missing property is an error.
        	if (isNew())
            { // return default value
        		return true;
        	}
            throw new SDKRuntimeException.PropertyNotFound(PropertyIDs.SI_CHANGEPASSWORD);
        }

        return ((Boolean)prop.getValue()).booleanValue();
    }

    /**
     * Sets whether or not the user's password can be changed.
     *
     * @param newAllowChangePassword a boolean indicating whether or not the user
     * is allowed to change his or her password.
     */
    public void setPasswordChangeAllowed(boolean newAllowChangePassword)
    {
        setProperty(PropertyIDs.SI_CHANGEPASSWORD, (newAllowChangePassword ? Boolean.TRUE : Boolean.FALSE));
    }

    /**
     * Retrieves whether this is a Named user or Concurrent user.
     *
     * @return 0 if this is a named user or 1 if it is a concurrent user.
     */
    public int getConnection()
    {
        // SI_NAMEDUSER must be present. A null or false value counts as concurrent (1).
        Boolean namedUser = (Boolean)getProperty(PropertyIDs.SI_NAMEDUSER).getValue();
        if (namedUser != null && namedUser.booleanValue())
        {
            return 0;
        }
        else
        {
            return 1;
        }
    }

    /**
     * Sets whether this will be a Named user or a Concurrent user.
     *
     * @param newConnection 0 for a named user or 1 for a concurrent user.
     */
    public void setConnection(int newConnection)
    {

        // Any value other than 0 or 1 only triggers the logger assertion and leaves SI_NAMEDUSER
        // unchanged.
        if (newConnection == 0)
        {
            setProperty(PropertyIDs.SI_NAMEDUSER, Boolean.TRUE);
        }
        else if (newConnection == 1)
        {
            setProperty(PropertyIDs.SI_NAMEDUSER, Boolean.FALSE);
        }
        else
        {
            LOG.assertTrue(false);
        }

    }

    /**
     * Changes the current password to the new specified password.
     *
     * @param oldPassword the current password.
     * @param newPassword the new password.
     */
    public void changePassword(String oldPassword, String newPassword)
    {
        setProperty(PropertyIDs.ADM_OLD_PASSWORD, oldPassword);
        setProperty(PropertyIDs.ADM_NEW_PASSWORD, newPassword);
    }

    /**
     * Sets the new password without supplying the old one.
     *
     * @param newPassword the new password.
     */
    public void setNewPassword(String newPassword)
    {
        // ADM_OLD_PASSWORD is cleared to null, so only the new password is sent.
        setProperty(PropertyIDs.ADM_OLD_PASSWORD, null);
        setProperty(PropertyIDs.ADM_NEW_PASSWORD, newPassword);
    }

    /**
     * The set is built once under the object lock. If SDKException is raised, m_groups stays null,
     * null is returned, and the next call tries again. Calling this adds an empty SI_USERGROUPS
     * bag when none exists.
     */
    public synchronized Set<Integer> getGroups()
    {
        if (m_groups == null)
        {
        	try {
        		//ensure SI_USERGROUPS exists as a bag
            	if (properties().getProperty( PropertyIDs.SI_USERGROUPS ) == null )
                {
                    properties().add( PropertyIDs.SI_USERGROUPS, null, 134217728 );
                }
                 // get groups from users
                m_groups = new UserGroupAssociates(PropertyIDs.SI_USERGROUPS,
    												   PropertyIDs.SI_ADM_ADD_USERGROUPS_TO_USER,
                                                        PropertyIDs.SI_ADM_DEL_USERGROUPS,
                                                        properties(),isNew());
        	} catch (SDKException se)
        	{
        	}
        }
        return m_groups;
    }

    public Locale getPreferredViewingLocale()
    {
        IProperty dataprop = getProperty( PropertyIDs.SI_DATA );
        if (dataprop == null)
        {
            return null;
        }
        else
        {
            PropertyBag props = (PropertyBag)dataprop.getValue();
            // The viewing locale is stored as Locale.toString(), so setPreferredViewingLocale
            // needs a non-null locale.
            String pvl = props.getString( PropertyIDs.DOCUMENT_WIUserContentLocale );
            if (pvl == null)
            {
                return null;
            }
            return LocaleConversion.convertStringToLocale(pvl);
        }
    }

    public Locale getLocale()
    {
        IProperty dataprop = getProperty( PropertyIDs.SI_DATA );
        if (dataprop == null)
        {
            return null;
        }
        else
        {
            PropertyBag props = (PropertyBag)dataprop.getValue();
            String locale = props.getString( PropertyIDs.SI_LOCALE );
            if (locale == null)
            {
                return null;
            }
            // SI_LOCALE holds the numeric locale ID as a decimal string, as written by setLocale.
            // A non-numeric value throws NumberFormatException.
            int localeInt = Integer.parseInt(locale);
            return LocaleConversion.convertToLocale(localeInt);
        }
    }

    public void setPreferredViewingLocale( Locale pvl )
    {
        IProperty data = getProperty(PropertyIDs.SI_DATA);
        if (data == null)
        {
            data = properties().add(PropertyIDs.SI_DATA, null, 134217728);
        }
        ((IProperties)data.getValue()).add( PropertyIDs.DOCUMENT_WIUserContentLocale, pvl.toString(), 0 );
    }

    public void setLocale( Locale l )
    {
        IProperty data = getProperty(PropertyIDs.SI_DATA);
        if (data == null)
        {
            data = properties().add(PropertyIDs.SI_DATA, null, 134217728);
        }
        ((IProperties)data.getValue()).add( PropertyIDs.SI_LOCALE, Integer.toString(LocaleConversion.convertToID(l)), 0 );
    }

    /** Does the user have a specified profile string? */
    public boolean hasProfileString(String name) throws SDKException
    {
        IProperty prop = getProperty( PropertyIDs.SI_DATA );
        if (prop == null)
        {
            throw new SDKException.PropertyNotFound( PropertyIDs.SI_DATA );
        }
        PropertyBag propBag = (PropertyBag) prop.getValue();

        // Only the presence of the name is tested, not the type of its value. A missing SI_DATA
        // throws here, whereas getProfileString reports it with a different property name.
        Object obj = propBag.get(name);
        if(obj == null)
          return false;
        else
          return true;

    }

    public String getProfileString(String name) throws SDKException
    {
        IProperty data = getProperty(PropertyIDs.SI_DATA);
        if(data != null)
        {

           IProperty value = ((IProperties)data.getValue()).getProperty(name);
           if(value != null)
           {
                 return (String)value.getValue();
           }
           // The exception names the missing profile string. The one below names SI_DATA, which
           // lets callers tell the two cases apart.
           throw new SDKException.PropertyNotFound(name);


        }
        throw new SDKException.PropertyNotFound(PropertyIDs.SI_DATA);

    }

    /** Set a user profile string */
    public void setProfileString(String name, String newProfileString)
    {
        IProperty data = getProperty(PropertyIDs.SI_DATA);
        if (data == null)
        {
            data = properties().add(PropertyIDs.SI_DATA, null, 134217728);
        }
        ((IProperties)data.getValue()).add(name, newProfileString, 0);
        m_isPreferenceChanged = true;
    }

    /** Remove a user profile string */
    public void removeProfileString(String name) throws SDKException
    {
        // Removing a name that is absent still marks preferences as changed. A missing SI_DATA
        // leaves the flag untouched.
        IProperty data = getProperty(PropertyIDs.SI_DATA);
        if (data != null)
        {
            //we do not throw exception here if profile string does not
            // exist because operation is idempotent
            PropertyBag props = (PropertyBag)data.getValue();
            props.remove(name);
            m_isPreferenceChanged = true;
        }
    }

    /** Returns the UserAliases associated with this user. */
    public synchronized IUserAliases getAliases()
    {
        // The first call adds an empty SI_ALIASES array when none exists, so even reading the
        // aliases changes the bag.
        if (m_userAliases == null)
        {
            PropertyBag propertyBag = (PropertyBag)properties();

            PropertyBag aliasesBag = propertyBag.getPropertyBag(PropertyIDs.SI_ALIASES);

            if (aliasesBag == null)
            {
                //add aliases to property bag
                Property prop = propertyBag.addArray(PropertyIDs.SI_ALIASES);
                aliasesBag = prop.getPropertyBag();
            }

            m_userAliases = new UserAliases(aliasesBag, getSession());
        }
        return m_userAliases;
    }

    /**
     * Returns the email address of the user, or null if it is not set.
     **/
    public String getEmailAddress()
    {
        IProperty prop = getProperty(PropertyIDs.SI_EMAIL_ADDRESS);
        if(prop != null)
        {
            return (String)prop.getValue();
        }
        return null;
    }

    /**
     * Sets the email address of the user and propagates it to the user's
     * enterprise alias, if the aliases have been loaded.
     **/
    public void setEmailAddress(String emailAddress) throws SDKException
    {
        setProperty(PropertyIDs.SI_EMAIL_ADDRESS, emailAddress);

        //determine whether the aliases property is defined
        if(m_userAliases!=null)
        {
            IUserAlias alias;
            Iterator<IUserAlias> aliasItr = m_userAliases.iterator();
            while(aliasItr.hasNext())
            {
                alias = aliasItr.next();
                String aliasID = alias.getID();
                //verify that user's enterprise alias id is the same
                if(aliasID!=null && ("#"+getID()).equals(aliasID))
                {
                    alias.setEmailAddress(emailAddress);
                }
            }
        }
    }

    /**
     * Invalidates the cached profile of the session's user when profile data is present.
     */
    protected void updateSessionInfo(ISecuritySession sess, IProperty dataprop)
            throws SDKException
    {
    	// The session's IUserInfo must be a UserInfo, otherwise the cast fails.
    	if (dataprop == null) 
    	{
    		return;
    	}
        IUserInfo uinfo = sess.getUserInfo();
        UserInfo uinfox = (UserInfo)uinfo;
        uinfox.invalidateProfileCache();
    }

	// IUser
    
    /**
	 * Check if the user has a secondary credential used to authenticate against
	 * the associated data sources.
	 * 
	 * @param secondCred the name of the secondary credential to test for
	 * @return returns 'true' if a secondary credential exists with the given name
     * @throws SDKException if the secondary credentials property does not exist
	 */
	public boolean hasSecondaryCredential( String secondCred ) 
		throws SDKException
	{
        IProperty prop = getProperty( PropertyIDs.SI_2ND_CREDS );
        if( prop == null )
        {
            throw new SDKException.PropertyNotFound( "SI_2ND_CREDS" );
        }

        PropertyBag propBag = (PropertyBag)prop.getValue();
        
        Object obj = propBag.get(SECOND_CRED_PREFIX + secondCred);
        if( obj == null )
        {
          return false;
        }
        else
        {
          return true;
        }
	}
	
	/** 
	 * Add a secondary credential used to authenticate against the associated
	 * data sources.
	 * 
	 * @param secondCred the name of the secondary credential
	 * @param password the credential associated with the specified name
	 */
	public void addSecondaryCredential( String secondCred, String password ) 
		throws SDKException
	{
        if( m_addCreds == null )
        {
            Property prop = (Property) getProperty( PropertyIDs.SI_ADM_ADD_2ND_CREDES );
            if( prop == null )
            {
                prop = (Property) addProperty( PropertyIDs.SI_ADM_ADD_2ND_CREDES, null, 134217728 );
            }
            m_addCreds = new PropContainerHelper.Map( prop.getPropertyBag(), PropertyIDs.SI_NAME, PropertyIDs.SI_VALUE );
        }

        // A value stored again under the same name replaces the one pending in the add map.
        m_addCreds.put( SECOND_CRED_PREFIX + secondCred, password );
        if( m_removeCreds != null )
        {
            m_removeCreds.remove( SECOND_CRED_PREFIX + secondCred );
        }        
	}
	
	/**
	 * Remove a secondary credential used to authenticate against the associated
	 * data sources.
	 * 
     * @param secondCred the name of the secondary credential to remove
	 */
	public void removeSecondaryCredential( String secondCred ) 
		throws SDKException
	{
	    if( m_removeCreds == null ) 
	    {
	        Property prop = (Property) getProperty( PropertyIDs.SI_ADM_REMOVE_2ND_CREDS );
	        if( prop == null )
	        {
	            prop = (Property) addProperty( PropertyIDs.SI_ADM_REMOVE_2ND_CREDS, null, 134217728 );
	        }
	        m_removeCreds = new PropContainerHelper.Set( prop.getPropertyBag(), PropertyIDs.SI_NAME );
	    }

	    m_removeCreds.add( SECOND_CRED_PREFIX + secondCred );
	    if( m_addCreds != null )
	    {
	        m_addCreds.remove( SECOND_CRED_PREFIX + secondCred );
	    }
	}
    
    /**
     * Retrieves the secondary credential with the given name
     * 
     * @param secondCred the name of the secondary credential to retrieve
     * @return credential
     * @throws SDKException if credential does not exist
     */
    private String getSecondaryCredential( String secondCred )
        throws SDKException
    {
        IProperty prop = getProperty( PropertyIDs.SI_2ND_CREDS );
        if( prop == null )
        {
            throw new SDKException.PropertyNotFound( "SI_2ND_CREDS" );
        }

        PropertyBag propBag = (PropertyBag)prop.getValue();
        Property property = (Property)propBag.get(SECOND_CRED_PREFIX + secondCred );
        if( property == null )
        {
        	throw new SDKException.PropertyNotFound( SECOND_CRED_PREFIX + secondCred );
        }
        return property.getString();
    }

	/**
	 * Gets whether or not attribute bindings are enabled for a user object.
	 * @return true if enabled false if disabled. 
	 * @throws SDKException
	 */
	public boolean isAttributeBindingEnabled() throws SDKException 
	{
		IProperty prop = getProperty(PropertyIDs.SI_ENABLE_ATTR_BINDING);
		if( prop != null )
		{
			return( (Boolean)prop.getValue() ).booleanValue();
		} 
		else 
		{
			//a missing property is treated as enabled
			return true;
		}
	}

	/**
	 * Sets whether or not attribute bindings are enabled for a user object.
	 * @param isEnabled true or false 
	 */
	public void setAttributeBindingEnabled(boolean isEnabled) 
	{
		setProperty(PropertyIDs.SI_ENABLE_ATTR_BINDING, isEnabled?Boolean.TRUE:Boolean.FALSE);
	}

     /**
     * Gets the ID of the favorites folder of this user.
     *
     * @throws SDKException.PropertyNotFound If the property is not found
     */
    public int getFavoritesFolderID()
            throws SDKException
    {
        Object obj = null;
        // this code defaults to reveal expectancy that the 
        // SI_FAVORITES_FOLDER property will be present in the user object.
        Property prop = (Property) properties().get(
                PropertyIDs.SI_FAVORITES_FOLDER);
        if (prop != null)
        {
            PropertyBag bag = prop.getPropertyBag();
            PropertyArrayHelper<Integer> bagArr = new PropertyArrayHelper<Integer>(bag,
                    PropertyIDs.SI_TOTAL, new Integer(0));
            // The folder id is kept as a one-element array. Any other size, including an empty
            // array, counts as not found.
            if (bagArr.size() == 1)
            {
                obj = bagArr.get(0);
                return (Integer)obj;
            }
        }
    
        throw new SDKException.PropertyNotFound(PropertyIDs.SI_FAVORITES_FOLDER);
    }

    /**
     * Get the Inbox id of the Inbox associated with this user.
     *
     * @return If the property is not present then an exception will be thrown
     *
     * @throws SDKException.PropertyNotFound If the property is not found
     */
    public int getInboxID() throws SDKException
    {
        Object obj = null;
        // this code defaults to reveal expectancy that the SI_INBOX
        // property will be present in the user object.

        Property prop = (Property)this.properties().get(PropertyIDs.SI_INBOX);
        if(prop != null)
        {
            PropertyBag bag = prop.getPropertyBag();
            PropertyArrayHelper<Integer> bagArr = new PropertyArrayHelper<Integer>(bag, PropertyIDs.SI_TOTAL,
                                                                 new Integer(0));

            if (bagArr.size()==1)
            {
                obj = bagArr.get(0);
                return ((Integer)obj).intValue();
            }
        }
        throw new SDKException.PropertyNotFound(PropertyIDs.SI_INBOX);
    }

    /**
     * get Personal Category ID associated with the user.
     */
    public int getPersonalCategoryID() throws SDKException
    {
        Object obj = null;

        // this code defaults to reveal expectancy that the SI_PERSONALCATEGORY
        // property will be present in the user object.
        Property prop = (Property)this.properties().get(PropertyIDs.SI_PERSONALCATEGORY);

        if(prop != null)
        {
            PropertyBag bag = prop.getPropertyBag();
            PropertyArrayHelper<Integer> bagArr = new PropertyArrayHelper<Integer>(bag, PropertyIDs.SI_TOTAL, new Integer(0));
            if(bagArr.size()==1)
            {
                obj = bagArr.get(0);
                return ((Integer)obj).intValue();
            }
        }
        throw new SDKException.PropertyNotFound(PropertyIDs.SI_PERSONALCATEGORY);
    }


    /**
     * Initializes the recent documents map
      * @return the recent documents array
     */

    private PropertyArrayHelper<PropertyBag> initRecentDocs(boolean createIfNotExists)
    {
        PropertyArrayHelper<PropertyBag> recentDocsBagArr = null;
        PropertyBag propertyBag = (PropertyBag)properties();
        PropertyBag recentDocsBag = propertyBag.getPropertyBag(PropertyIDs.SI_RECENT_DOCUMENTS);
        // The map is created on the first call. The array is created only when asked for and
        // missing; otherwise the helper wraps the existing bag.
        if (m_recentDocsMap == null)
        {
            if (recentDocsBag == null && createIfNotExists == true)
            {
                //add recent docs to property bag
                Property prop = propertyBag.addArray(PropertyIDs.SI_RECENT_DOCUMENTS);
                recentDocsBag = prop.getPropertyBag();
                recentDocsBagArr = new PropertyArrayHelper<PropertyBag>(recentDocsBag, PropertyIDs.SI_TOTAL,
                                                     new Integer(0));
            }
            else
            {
                recentDocsBagArr = new PropertyArrayHelper<PropertyBag>(recentDocsBag, PropertyIDs.SI_TOTAL,
                                                     new Integer(0));    
            }

            m_recentDocsMap = new HashMap<Integer, PropertyBag>();
        }
        else if (recentDocsBag == null && createIfNotExists == true)
        {
            recentDocsBag = propertyBag.addArray(PropertyIDs.SI_RECENT_DOCUMENTS).getPropertyBag();
            recentDocsBagArr = new PropertyArrayHelper<PropertyBag>(recentDocsBag, PropertyIDs.SI_TOTAL,
                                                 new Integer(0));
        }
        else
        {
            recentDocsBagArr  = new PropertyArrayHelper<PropertyBag>(recentDocsBag);
        }
        //fill the map only once
        if (m_recentDocsMap.size() == 0)
        {
            // iterate over recent documents array and map them by action type
            for (int i = 0; i < recentDocsBagArr.size(); i++)
            {
                // Elements that are not bags are skipped. If two bags share an action type, the
                // later one replaces the earlier in the map.
                PropertyBag docs = (PropertyBag)recentDocsBagArr.get(i);
                if(docs != null)
                {
                    int actionType = docs.getInt(PropertyIDs.SI_RECENT_DOCUMENT_ACTION_TYPE);
                    m_recentDocsMap.put(new Integer(actionType), docs);
                }
            }
        }
        return recentDocsBagArr;
    }


    /**
    * Method for getting RecentDocument property for a user object
     *
     * @param actionType recent document action type
     * @return RecentDocument object reflecting actionType and other info associated with the doc
     * @throws SDKException
    */
    public IRecentDocuments getRecentDocuments(int actionType) throws SDKException
    {
        PropertyArrayHelper<PropertyBag> recentDocsBagArr = initRecentDocs(true);

        PropertyBag obj_docs =  m_recentDocsMap.get(new Integer(actionType));


        PropertyBag docsBag = null;

        // An action type with no bag gets a new element appended to the array. It is registered in
        // the map below, so the next call for the same type reuses it instead of appending again.
        if (obj_docs == null)
        {
            docsBag = recentDocsBagArr.add(null, 134217728).getPropertyBag();
        }
        else
        {
            docsBag = obj_docs;
        }
        if (docsBag == null)
        {
            throw new SDKException.Unexpected();
        }
        ISecuritySession sess = getSession();
        RecentDocuments rdocs = new RecentDocuments(sess, docsBag, actionType);
        // put docs into the structure so that they can be saved when the time is right
        m_recentDocsMap.put(new Integer(actionType), docsBag);
        return rdocs;
    }

    /**
     * @return A set containing the events which are excluded for this user
     */
    public Set<Integer> getExcludedAlerts() throws SDKException
    {
        if (m_excludedEvents == null)
        {
            m_excludedEvents = new ObjectRelatives();
            m_excludedEvents.initialize(PropertyIDs.SI_EXCLUDED_EVENTS,
                    "EXCLUDED_EVENTS", properties(), false, isNew());
        }
        return m_excludedEvents;
    }

    /**
     * @return the received alert notifications for this user.
     */
    public IReceivedAlertNotifications getReceivedAlertNotifications() throws SDKException
    {
        if(m_receivedNotifications == null)
        {
            //allocate
            m_receivedNotifications = new ReceivedAlertNotifications();
            m_receivedNotifications.initialize(  PropertyIDs.SI_RECEIVED_ALERTNOTIFICATIONS,
                                                 "RECEIVED_ALERTNOTIFICATIONS",this);
        }
        return m_receivedNotifications;
    }

    
    /**
     * @return the CUID of the restriction associated with this user, or null if none is set.
     */
    public String getLicenseRestrictionCUID()
    {
        Property p = ( Property )getProperty( PropertyIDs.SI_USER_LICENSE_CUID );
        
        return p == null ? null: p.getString();
    }
    
    /** Sets the CUID of the restriction to apply to this user.
     * @param restrictionCuid the CUID of the restriction to be associated with this user.
     */
    public void setLicenseRestrictionCUID( String restrictionCuid )
    {
        setProperty( PropertyIDs.SI_USER_LICENSE_CUID, restrictionCuid );
    }
    
    /**
     * Brings a user from source version srcVersion up to date. The steps run in this order: named
     * license allocation, profile value conversion below 1200, then password right, InfoView
     * preference, license restriction and collateral steps below 1400. Warnings go into the
     * returned result.
     */
    @Override
    public IMigrationUpdateResult updateInfoObject( int srcVersion, IMigrationSource source,
            IMigrationDestination destination, IMigrationStore store, Locale locale )
        throws SDKException
    {        
        IMigrationUpdateResult result = store.newUpdateResultInstance();

        // the number of free named licenses is read from the CMS
        // the first time a user is migrated
        if (FREE_NAMED_LICENSES_INIT_VALUE == m_sNumFreeNamedLicenses.get())
        {
            // The free named license count is read from the CMS only while the shared counter
            // still holds FREE_NAMED_LICENSES_INIT_VALUE, so at most one reading per JVM is kept.
            // The query takes one live, enabled aps server under parent 16, and the code expects
            // at least one row.
            String qry = "select top 1 si_name, si_id, si_cuid, si_metrics from " +
                         "ci_systemobjects where si_parentid=16 and si_server_kind='aps' " +
                         "and si_server_is_alive>0 and si_current_disabled_state=0";
            IInfoObjects servers = getInfoStore().query(qry);
            IInfoObject cms = (IInfoObject) servers.get(0);
            IServer cmsServer = (IServer) cms;

            IMetrics cmsMetrics = cmsServer.getMetrics().getMetrics("APSAdmin");
            // Without APSAdmin metrics the count is set to 0, so every user that still needs a
            // named license becomes a concurrent user.
            if (null == cmsMetrics)
            {
                // no APSAdmin metrics => treat as no free licenses
                m_sNumFreeNamedLicenses.compareAndSet(
                        FREE_NAMED_LICENSES_INIT_VALUE,
                        0);
                DevTrace.Info("Unable to retrieve APSAdmin metrics");
            }
            else
            {
                // get total number of named user licenses                
                IMetric totalNamedUsersMetric = (IMetric) cmsMetrics.get("Monitor.Licenses.NamedUsers");
                int totalNamedUsersBought = ((Integer) totalNamedUsersMetric.getValue()).intValue();
                DevTrace.Info("Num of ALL named user licenses on CMS = " +
                        String.valueOf(totalNamedUsersBought));
                // A non-positive total also sets the count to 0, and the ExistingNamedUsers metric
                // is not read in that case.
                if (totalNamedUsersBought <= 0)
                {
                    // no named user licenses
                    m_sNumFreeNamedLicenses.compareAndSet(FREE_NAMED_LICENSES_INIT_VALUE,0);
                }
                else
                {
                    // get the number of created named user objects
                    IMetric totalNamedUsersCreatedMetric = (IMetric) cmsMetrics.get("Monitor.UserCount.ExistingNamedUsers");
                    int totalNamedUsersCreated = ((Integer)totalNamedUsersCreatedMetric.getValue()).intValue();
                    DevTrace.Info("Num of named user licenses IN USE on CMS = " +
                            String.valueOf(totalNamedUsersCreated));
                    // The free count is licenses bought minus named users already created, for
                    // example 100 - 97 = 3. If more users exist than were bought, the result is
                    // negative, and the positive check in the allocation loop treats that the same
                    // as zero.
                    int availLicenses = totalNamedUsersBought - totalNamedUsersCreated;
                    DevTrace.Info("Num of FREE named user licneses = " +
                            String.valueOf(availLicenses));
                  
                    // compareAndSet from the initial value means that when several migrations read
                    // the CMS at once, only the first result is stored. The other readings are
                    // discarded, so all threads then draw from the same count.
                    m_sNumFreeNamedLicenses.compareAndSet(
                            FREE_NAMED_LICENSES_INIT_VALUE,
                            availLicenses);
                }
            }
        }
        
        if (0 == getConnection()) 
        {
        	//we are using named license
        	boolean attemptToUseNamed;
        	// A new named user always draws from the count.
        	if (isNew()) 
        	{
        		//new user - we will try for a named license always
            	attemptToUseNamed = true;
        	}
        	else 
        	{
        		//current user wants to be using a named user
        		// -> check if it was not using one already
        		Property namedProp = (Property) properties().getProperty( PropertyIDs.SI_NAMEDUSER );
        		// SI_NAMEDUSER must exist here, because getConnection above already read it. A
        		// dirty value means the user was switched to named in this session and needs a
        		// license. A user who was already named keeps its license without reducing the
        		// count.
        		if (namedProp.isDirty()) 
        		{
        			//the property is dirty => it was changed to named
            		attemptToUseNamed = true;
        		} // else the user was named user already
        		else 
        		{
        			attemptToUseNamed = false;
        		}
        	}
        	if (attemptToUseNamed) 
        	{
        		DevTrace.Path("Attempting to set user connection type to named");
        		int currentFreeLics;
        		// This loop claims one license without locking. It reads the count and decrements
        		// it only when no other thread changed it in between; otherwise it reads again.
        		// The count never drops below zero. For example, with 1 free license and two
        		// users, one thread takes it (1 -> 0) and the other reads 0 and is switched to
        		// concurrent.
        		do 
        		{
	        		currentFreeLics = m_sNumFreeNamedLicenses.get();
	        		DevTrace.Info("Free named user licneses = " +
	                        String.valueOf(currentFreeLics));
	        		if (0 < currentFreeLics)
	        		{
	        			// it's okay - we assigned a license to our user  
	        			if (m_sNumFreeNamedLicenses.compareAndSet(currentFreeLics, currentFreeLics - 1)) 
	        			{
	        				DevTrace.Info("User remains as a named user.");
	        				break;
	        			}
	        		}
	        		else 
	        		{
	        			//number of licenses reached zero - change the user to concurrent
	        			DevTrace.Info("No more free named user licenses. Adding as a concurrent user.");
		                // The warning text comes from MIGRATION_RESOURCES in the caller's locale.
		                // A missing bundle or key raises MissingResourceException at this point.
		                result.addWarning(ResourceBundle.getBundle(
		                        MIGRATION_RESOURCES, locale).getString(
		                        "userConnectionTypeChanged"));		                
		                // Switching to concurrent leaves the shared count unchanged, because no
		                // license was taken.
		                setConnection(1);
		                break;
	        		}
        		} while (true);
        		DevTrace.Path("Finished setting user connection type");
        	}
            
        }
        
        
        // A source below 1200 is also below 1400, so such users go through both version blocks.
        if(srcVersion < 1200)
        {
        	// update all the profile values inside the  SI_PROFILE_VALUES property.
			PropertyBag valuesBag = ((PropertyBag)properties()).getPropertyBag(PropertyIDs.SI_PROFILE_VALUES);
			if (valuesBag != null)
			{
				Iterator<Property> iter = valuesBag.allIterator();
				while (iter.hasNext()) 
				{
					Property prop = iter.next();
					if (prop.isContainer())
					{
						PropertyBag valueBag = prop.getPropertyBag();
						// Only container entries that still hold SI_VALUE are converted, so a bag
						// that was already converted passes through unchanged.
						if (valueBag.getItem(PropertyIDs.SI_VALUE) != null) 
						{
							// move the expression/value from SI_VALUE
							// to SI_PROFILE_FCEXPRESSION	
							String profileValue = valueBag.getString(PropertyIDs.SI_VALUE);
							valueBag.remove(PropertyIDs.SI_VALUE);
							valueBag.setProperty(PropertyIDs.SI_PROFILE_FCEXPRESSION, profileValue);
							// The expression now lives in SI_PROFILE_FCEXPRESSION. SI_VALUE is
							// removed first, so the entry does not end up holding both.
							valueBag.setProperty(PropertyIDs.SI_TYPE,1);           
						}
					}
				}	
			}
			
			// attribute binding is disabled for users migrated from these versions
			setProperty(PropertyIDs.SI_ENABLE_ATTR_BINDING, false);
           
        }
        
        // The password step stores a disallowed password change as two explicit denials of right
        // 39 on the user's own principal, one for each descriptor flag value. SI_CHANGEPASSWORD is
        // then reset to true, so prepareCommit no longer throws ContradictingValues for a user who
        // is also forced to change the password.
        if ( srcVersion < 1400 )
        {
            // If the password may not be changed, deny the change password right
            // explicitly and set SI_CHANGEPASSWORD back to true
            IProperty propAllowPwdChange = getProperty( PropertyIDs.SI_CHANGEPASSWORD );               
            if(propAllowPwdChange != null)
            {
                boolean allowPwdChange = ((Boolean) propAllowPwdChange.getValue()).booleanValue();
                if(allowPwdChange==false){
                    IExplicitPrincipal explicitPrincipal = 
                        getSecurityInfo2().getExplicitPrincipals().add(getID());
                    IExplicitRight explicitOwnerRight = 
                        explicitPrincipal.getRights().add(new RightDescriptor(39,"", true));
                    explicitOwnerRight.setGranted(false);
                    IExplicitRight explicitRight = 
                        explicitPrincipal.getRights().add(new RightDescriptor(39,"", false));
                    explicitRight.setGranted(false);
					setProperty(PropertyIDs.SI_CHANGEPASSWORD, true);
                }
            }

            // migrate InfoView preferences
            IProperty data = getProperty(PropertyIDs.SI_DATA);
            // isBiar decides whether view IDs in old preferences are looked up in the source or
            // replaced by the default page. Nothing happens when SI_DATA is absent.
            migrateInfoviewPreferences(data, store.getSourceVersion().isBiar(), source, locale, result);
		
			// init license restriction  CUID
			if (getLicenseRestrictionCUID() == null)
			{
				//Default value
				setLicenseRestrictionCUID("AVR_mXWxFYdKn38wvfmTtOc");
			}

			// migrate the user's collaterals.
			Map<String, String> collateralsCuid2Kind =
			    DeterministicCuidUtility.getUserCollateralCuids(getCUID());
			
			// Only kinds whose bag is not already present are resolved. This means a user who
			// already has an inbox, favorites folder or personal category keeps it. Every kind
			// string returned by DeterministicCuidUtility must be a key of collateralsKind2BagId,
			// otherwise the bag id is null.
			if( !collateralsCuid2Kind.isEmpty() )
			{
			    IProperties props = this.properties();
			    
			    //put all the cuids of the collaterals for which we don't
			    // already have a value in collateral subbags
			    List<String> collateralCuidsToQuery =
			        new ArrayList<String>( collateralsCuid2Kind.size() );
			    for( Map.Entry<String, String> curCuid2Kind :
			                                collateralsCuid2Kind.entrySet() )
			    {
			        Integer curBagId =
			                    collateralsKind2BagId.get( curCuid2Kind.getValue() );
			        if( null == props.getProperties( curBagId ) )
			        {
			            collateralCuidsToQuery.add( curCuid2Kind.getKey() );
			        }
			    }
			    // The destination must implement IAdvancedMigrationDestination, otherwise the cast
			    // fails. A CUID that mapIds does not resolve gets no bag at all.
			    if( !collateralCuidsToQuery.isEmpty() )
			    {
			        // convert collateral cuids to ids
			        Map<String, Integer> collateralCuid2Id =
			            ((IAdvancedMigrationDestination)destination).mapIds(
			                            collateralCuidsToQuery );
			        for( Map.Entry<String, Integer> curEntry : collateralCuid2Id.entrySet() )
			        {
			            String curKind = collateralsCuid2Kind.get(curEntry.getKey());
			            Integer curBagId = collateralsKind2BagId.get( curKind );
			            // Each new bag holds a one-element array with the resolved id. That is the
			            // form getInboxID, getFavoritesFolderID and getPersonalCategoryID accept,
			            // since they need exactly one element.
			            IProperties innerBag =
			                props.addProperties(curBagId);
			            // add the id
			            new PropertyArrayHelper( (PropertyBag)innerBag,
                                PropertyIDs.SI_TOTAL ).add(
                                        curEntry.getValue(), 0 );
			        }
			    }
			}
		}
    
        return result;
    }

	/**
	 * helper method to migrate InfoView preferences
	 */
    private void migrateInfoviewPreferences( IProperty data, boolean isBiarSource, IMigrationSource source,
            Locale locale, IMigrationUpdateResult result )
    {
        // Converts the old "name=value&name=value" desktopsettings string in SI_DATA. Recognised
        // names are removed and translated into a JSON-like SI_IV_PREFERENCES string, and the
        // pairs that were not recognised are written back to desktopsettings. If SI_DATA, its bag
        // or the settings string is missing or empty, the method returns without changes.
        final String SI_IV_PREFERENCES = "SI_IV_PREFERENCES";
        final String OLD_PREFS_SETTINGS = "desktopsettings";
        
        if (null == data)
            return;
        
        PropertyBag props = (PropertyBag) data.getValue();
        
        if (null == props)
            return;
        
    	String desktopsettings = props.getString(OLD_PREFS_SETTINGS);
    	
    	if (desktopsettings !=null && desktopsettings.length() > 0)
    	{    
    		// migrate InfoView preferences here
            final String IV_PREFS_VIEW_MODE = "vwm";
            final String IV_PREFS_PAGE_SIZE = "rpp";
            final String IV_PREFS_START_PAGE = "startPage";
            final String IV_PREFS_START_PAGE_HOME = "home";
            final String IV_PREFS_START_PAGE_DOC_EXPLORER = "docs";
            final String IV_PREFS_HOME_PAGE = "homePage";
            final String IV_PREFS_HOME_PAGE_CUSTOM = "homepageCUID";
            final String IV_PREFS_DEFAULT = "default";
            final String IV_PREFS_CUSTOM = "custom";
            final String IV_PREFS_DOC_EXPLORER = "docExplorer";
            final String IV_PREFS_MY_DOCUMENTS = "myDocuments";
            final String IV_PREFS_MY_FAVORITES = "myFave";
            final String IV_PREFS_PERSONAL_CATS = "perCats";
            final String IV_PREFS_INBOX = "inbox";
            final String IV_PREFS_FOLDERS = "foldersDrawer";
            final String IV_PREFS_FOLDERS_CUSTOM = "folderCUID";
            final String IV_PREFS_CATEGORIES = "catsDrawer";
            final String IV_PREFS_CATEGORIES_CUSTOM = "categoryCUID";
            final String IV_PREFS_LISTING_OBJECT_TYPE = "OBJECT_TYPE";
            final String IV_PREFS_LISTING_LAST_RUN = "LAST_RUN";
            final String IV_PREFS_LISTING_INSTANCE_COUNT = "INSTANCE_COUNT";
            final String IV_PREFS_LISTING_DESCRIPTION = "DESCRIPTION";
            final String IV_PREFS_LISTING_OWNER = "OWNER";
            final String IV_PREFS_LISTING_CREATED_ON = "CREATED_ON";
            final String IV_PREFS_LISTING_OBJECT_PATH = "OBJECT_PATH";
            final String IV_PREFS_LISTING_RECEIVED_ON = "RECEIVED_ON";
            final String IV_PREFS_LISTING_FROM = "FROM";
            
            final String OLD_IV_PREFS_VIEW_MODE = "vwm";
            final String OLD_IV_PREFS_VIEW_MODE_SINGLE = "0";
            final String OLD_IV_PREFS_VIEW_MODE_MULTIPLE = "1";
            final String OLD_IV_PREFS_VIEW_OBJ = "view";
            final String OLD_IV_PREFS_PAGE_SIZE = "rpp";
            final String OLD_IV_PREFS_LISTING_DESCRIPTION = "dv0";
            final String OLD_IV_PREFS_LISTING_OWNER = "dv1";
            final String OLD_IV_PREFS_LISTING_LAST_RUN = "dv2";
            final String OLD_IV_PREFS_LISTING_INSTANCE_COUNT = "dv4";
            
            // initial open view (favorites = -1, myinfoview = -2, inbox = -3 or a doc)
            final String OLD_IV_INITIAL_VIEW_FAVORITES = "-1";
            final String OLD_IV_INITIAL_VIEW_MYINFOVIEW = "-2";
            final String OLD_IV_INITIAL_VIEW_INBOX = "-3";            
            final String OLD_IV_MY_DASHBOARD_DEFAULT_ID = "dmdbid";
            final String OLD_IV_INITIAL_VIEW_MY_DASHBOARD = String.valueOf(45);
            final String OLD_IV_INITIAL_VIEW_MY_DASHBOARD_6X = "AaIf8uqN5AZAn7jke7q8ffw";
            
            // Old column flags count as on only when they are exactly "1".
            final String TRUE1 = "1";
            
            // parse the value into name value pair
            HashMap<String, String> oldPrefsMap = new HashMap<String, String>();
            
            // Tokens without exactly one name and one value are dropped, for example "x", "a=b=c"
            // and "a=" (StringTokenizer skips the empty value). Dropped tokens are not written
            // back either. When a name repeats, the last value wins.
            StringTokenizer pairsTokenizer = new StringTokenizer(
                                                                 desktopsettings, "&");
            
            while (pairsTokenizer.hasMoreTokens())
            {
                String token = pairsTokenizer.nextToken().trim();
                
                StringTokenizer pairTokenizer = new StringTokenizer(token, "=");
                
                if (2 != pairTokenizer.countTokens())
                {
                    continue;
                }
                
                String name = pairTokenizer.nextToken().trim();
                String value = pairTokenizer.nextToken().trim();              
                
                oldPrefsMap.put(name, value);
            }
            
            // convert old prefs to new prefs format
            HashMap<String,String> newPrefsMap = new HashMap<String,String>();
            HashMap<String,Boolean> newPrefsColumnsMap = new HashMap<String,Boolean>();
            
            
            String value;

            // Both old view modes become "0". Any other value is copied unchanged.
            if ((value = oldPrefsMap.remove(OLD_IV_PREFS_VIEW_MODE)) != null)
            {
                if (value.equals(OLD_IV_PREFS_VIEW_MODE_SINGLE))
                {
                    // single -> new window
                    value = "0";
                }
                else if (value.equals(OLD_IV_PREFS_VIEW_MODE_MULTIPLE))
                {
                    // multiple -> new window                    
                    value = "0";
                }
                
                newPrefsMap.put(IV_PREFS_VIEW_MODE, value);
            }
            
            if ((value = oldPrefsMap.remove(OLD_IV_PREFS_PAGE_SIZE)) != null)
            {
                newPrefsMap.put(IV_PREFS_PAGE_SIZE, value);
            }
            
            // object_type, received_on and from columns get default values
            boolean hasColumnsDefined = false;
            // An old column flag of "1" becomes true and any other value becomes false. If at
            // least one of the four old flags is present, the five remaining columns get the fixed
            // defaults below; if none is present, no "columns" entry is written.
            if ((value = oldPrefsMap.remove(OLD_IV_PREFS_LISTING_DESCRIPTION)) != null)
            {
                if (value.equals(TRUE1))
                    newPrefsColumnsMap.put(IV_PREFS_LISTING_DESCRIPTION, Boolean.TRUE);
                else
                    newPrefsColumnsMap.put(IV_PREFS_LISTING_DESCRIPTION, Boolean.FALSE);
                
                hasColumnsDefined = true;
            }
            
            if ((value = oldPrefsMap.remove(OLD_IV_PREFS_LISTING_OWNER)) != null)
            {
                if (value.equals(TRUE1))
                    newPrefsColumnsMap.put(IV_PREFS_LISTING_OWNER, Boolean.TRUE);
                else
                    newPrefsColumnsMap.put(IV_PREFS_LISTING_OWNER, Boolean.FALSE);
                
                hasColumnsDefined = true;
            }
            
            if ((value = oldPrefsMap.remove(OLD_IV_PREFS_LISTING_LAST_RUN)) != null)
            {
                if (value.equals(TRUE1))
                    newPrefsColumnsMap.put(IV_PREFS_LISTING_LAST_RUN, Boolean.TRUE);
                else
                    newPrefsColumnsMap.put(IV_PREFS_LISTING_LAST_RUN, Boolean.FALSE);
                
                hasColumnsDefined = true;
            }

            if ((value = oldPrefsMap.remove(OLD_IV_PREFS_LISTING_INSTANCE_COUNT)) != null)
            {
                if (value.equals(TRUE1))
                    newPrefsColumnsMap.put(IV_PREFS_LISTING_INSTANCE_COUNT, Boolean.TRUE);
                else
                    newPrefsColumnsMap.put(IV_PREFS_LISTING_INSTANCE_COUNT, Boolean.FALSE);
                
                hasColumnsDefined = true;
            }            

            
            if (hasColumnsDefined)
            {
                // default visibility for the remaining columns
                newPrefsColumnsMap.put(IV_PREFS_LISTING_OBJECT_TYPE, Boolean.TRUE);
                newPrefsColumnsMap.put(IV_PREFS_LISTING_CREATED_ON, Boolean.FALSE);
                newPrefsColumnsMap.put(IV_PREFS_LISTING_OBJECT_PATH, Boolean.FALSE);
                newPrefsColumnsMap.put(IV_PREFS_LISTING_RECEIVED_ON, Boolean.TRUE);
                newPrefsColumnsMap.put(IV_PREFS_LISTING_FROM, Boolean.TRUE);
            }

            //
            // set the initial open view
            // * -2 ("My InfoView") -> the dashboard saved for this user
            // * -1 ("My Favorites") -> my documents / favorites
            //
            if ((value = oldPrefsMap.remove(OLD_IV_PREFS_VIEW_OBJ)) != null)
            {            
                boolean mapToDefaultPage = false;
                
                try
                {
                    // A value that is not a number, such as a CUID, skips the lookup and goes
                    // straight to the matching below. Negative IDs other than -2 also pass through
                    // unchanged, so -1 and -3 reach the favorites and inbox branches.
                    int viewID = Integer.parseInt(value);
                    
                    boolean isMyInfoView = OLD_IV_INITIAL_VIEW_MYINFOVIEW.equals(value);
                    if (viewID > 0 || isMyInfoView)
                    {
                        // depending on the source, adjust accordingly
                        // if source is BIAR
                        //      map to the default page
                        // if source is BO CMS
                        //      read the referenced view and use its cuid
                        if (!isBiarSource)
                        {                    
                            if (isMyInfoView) 
                            {
                                // get old dashboard default id if present and use that instead
                                viewID = Integer.parseInt(oldPrefsMap.get(OLD_IV_MY_DASHBOARD_DEFAULT_ID));
                            }
                            
                            try
                            {
                                // When the read fails or returns null, value keeps the numeric ID
                                // string. That string then falls through to the final lookup
                                // below.
                                IInfoObject viewObj = source.read(viewID);
                                
                                if (viewObj != null)
                                {   
                                    value = viewObj.getCUID();                                  
                                }
                            }
                            catch(SDKException sdkE)
                            {
                                DevTrace.Error(sdkE, "Exception thrown when fetching user's \"view\" object from OM");
                            }     
                        }
                        else
                        {
                            // map to default page instead
                            mapToDefaultPage = true;
                        }                                   
                    }

                }                    
                catch (NumberFormatException nfe)
                {
                    // initial view is not a number, let it pass -> default or home page
                }   
                
                // On a BIAR source, positive IDs and -2 skip all matching and land on the default
                // home page with a warning.
                if (!mapToDefaultPage)
                {
                    // map old initial opens to user documents explorer
                    if (OLD_IV_INITIAL_VIEW_FAVORITES.equals(value))
                    {
                        newPrefsMap.put(IV_PREFS_START_PAGE, IV_PREFS_START_PAGE_DOC_EXPLORER);
                        newPrefsMap.put(IV_PREFS_DOC_EXPLORER, IV_PREFS_MY_DOCUMENTS);
                        newPrefsMap.put(IV_PREFS_MY_DOCUMENTS, IV_PREFS_MY_FAVORITES);
                    }
                    else if (OLD_IV_INITIAL_VIEW_INBOX.equals(value))
                    {
                        newPrefsMap.put(IV_PREFS_START_PAGE, IV_PREFS_START_PAGE_DOC_EXPLORER);
                        newPrefsMap.put(IV_PREFS_DOC_EXPLORER, IV_PREFS_MY_DOCUMENTS);
                        newPrefsMap.put(IV_PREFS_MY_DOCUMENTS, IV_PREFS_INBOX);                        
                    }
                    else if (String.valueOf(23).equals(value) || String.valueOf("ASHnC0S_Pw5LhKFbZ.iA_j4").equals(value))
                    {
                        newPrefsMap.put(IV_PREFS_START_PAGE, IV_PREFS_START_PAGE_DOC_EXPLORER);
                        newPrefsMap.put(IV_PREFS_DOC_EXPLORER, IV_PREFS_FOLDERS);
                        newPrefsMap.put(IV_PREFS_FOLDERS, IV_PREFS_DEFAULT);
                    }
                    else if (String.valueOf(OLD_IV_INITIAL_VIEW_MY_DASHBOARD).equals(value) || String.valueOf(OLD_IV_INITIAL_VIEW_MY_DASHBOARD_6X).equals(value))
                    {
                        newPrefsMap.put(IV_PREFS_START_PAGE, IV_PREFS_START_PAGE_DOC_EXPLORER);
                        newPrefsMap.put(IV_PREFS_DOC_EXPLORER, IV_PREFS_CATEGORIES);
                        newPrefsMap.put(IV_PREFS_CATEGORIES, IV_PREFS_DEFAULT);
                    }
                    else
                    {
                        // Any value not matched above is passed to source.read as given. If the
                        // lookup fails or finds nothing, no start page is set, and the fallback
                        // below applies.
                        try                     
                        {
                            // parse via source object
                            IInfoObject viewObj = source.read(value);                   
                                            
                            if (viewObj != null)
                            {                            
                                // Parent 47 is tested before the type checks, so an object under
                                // it goes to personal categories even if it is a folder or
                                // category.
                                if (viewObj.getParentID() == 47)
                                {
                                    // personal category
                                    // bring user to doc explorer ->  my documents -> my personal categories
                                    newPrefsMap.put(IV_PREFS_START_PAGE, IV_PREFS_START_PAGE_DOC_EXPLORER);
                                    newPrefsMap.put(IV_PREFS_DOC_EXPLORER, IV_PREFS_MY_DOCUMENTS);
                                    newPrefsMap.put(IV_PREFS_MY_DOCUMENTS, IV_PREFS_PERSONAL_CATS);
                                }
                                else if (viewObj instanceof IFolder)
                                {                                                                                           
                                    // bring user to doc explorer ->  folders drawer -> selectedFolder:folderCUID
                                    newPrefsMap.put(IV_PREFS_START_PAGE, IV_PREFS_START_PAGE_DOC_EXPLORER);
                                    newPrefsMap.put(IV_PREFS_DOC_EXPLORER, IV_PREFS_FOLDERS);
                                    newPrefsMap.put(IV_PREFS_FOLDERS, IV_PREFS_CUSTOM);
                                    newPrefsMap.put(IV_PREFS_FOLDERS_CUSTOM, viewObj.getCUID());                                   
                                }
                                else if (viewObj instanceof ICategory)
                                {
                                    // bring user to doc explorer ->  categories drawer -> selectedCategory:categoryCUID
                                    newPrefsMap.put(IV_PREFS_START_PAGE, IV_PREFS_START_PAGE_DOC_EXPLORER);
                                    newPrefsMap.put(IV_PREFS_DOC_EXPLORER, IV_PREFS_CATEGORIES);
                                    newPrefsMap.put(IV_PREFS_CATEGORIES, IV_PREFS_CUSTOM);
                                    newPrefsMap.put(IV_PREFS_CATEGORIES_CUSTOM, viewObj.getCUID());
                                }
                                else
                                {
                                    // bring user to home page's custom page home:selectCUID
                                    newPrefsMap.put(IV_PREFS_START_PAGE, IV_PREFS_START_PAGE_HOME);
                                    newPrefsMap.put(IV_PREFS_HOME_PAGE, IV_PREFS_CUSTOM);
                                    newPrefsMap.put(IV_PREFS_HOME_PAGE_CUSTOM, viewObj.getCUID());
                                }
                            }                        
                        }
                        catch(SDKException sdkE)
                        {
                            DevTrace.Error(sdkE, "Exception thrown when fetching user's \"view\" object from OM");
                        }
                    } 
                }       
                
                // This is the fallback for every path that set no start page: a BIAR source, an
                // unknown or unreadable view, or a value nothing matched. It adds the
                // infoViewDefaultViewChanged warning.
                if (!newPrefsMap.containsKey(IV_PREFS_START_PAGE))
                {
                    DevTrace.Info("can't find the object specified by 'view' from source destination");
                    
                    // can't find the object -> bring user to default home page 
                    final String IV_PREFS_START_PAGE_HOME_PAGE_DEFAULT = "default";

                    newPrefsMap.put(IV_PREFS_START_PAGE, IV_PREFS_START_PAGE_HOME);
                    newPrefsMap.put(IV_PREFS_HOME_PAGE, IV_PREFS_START_PAGE_HOME_PAGE_DEFAULT);
                    
                    result.addWarning(ResourceBundle.getBundle(
                                                               MIGRATION_RESOURCES, locale).getString(
                                                                                                      "infoViewDefaultViewChanged"));     
                }
            }           
            
            StringBuilder ivPreferences = new StringBuilder(128);
            // Both preference strings are rewritten only when something was converted. If nothing
            // was, desktopsettings stays exactly as it was.
            StringBuilder oldPreferences = new StringBuilder(128);
            
            // serialize the new map                
            if (newPrefsMap.size() > 0  || newPrefsColumnsMap.size() > 0)
            {                 
                // Output example: with rpp=10 and the DESCRIPTION column on, the result is
                // {"rpp":"10","columns":"{\"DESCRIPTION\":true,...}"}. The column object is nested
                // as an escaped string. Entry order follows HashMap iteration and is unspecified.
                ivPreferences.append("{");
                
                Iterator<Map.Entry<String, String>> newPrefsIt = newPrefsMap.entrySet().iterator();
                
                while (newPrefsIt.hasNext())
                {                                
                    Map.Entry<String, String> entry = newPrefsIt.next();
                    String entryKey = entry.getKey();
                    String entryValue = entry.getValue();
                    
                    ivPreferences.append("\"").append(entryKey).append("\"");
                    ivPreferences.append(":");
                    // Only values are escaped, by putting a backslash before each double quote, so
                    // a"b is written as a\"b. Keys are the fixed names above.
                    ivPreferences.append("\"").append(entryValue.replaceAll("\"","\\\\\"")).append("\"");
                    
                    // A comma follows the last plain entry whenever a "columns" entry comes after
                    // it.
                    if (newPrefsIt.hasNext() || newPrefsColumnsMap.size() > 0)
                    {
                        ivPreferences.append(",");
                    }
                }
                
                // add column names here if any
                if (newPrefsColumnsMap.size() > 0)
                {
                    ivPreferences.append("\"").append("columns").append("\"");
                    ivPreferences.append(":\"");
                    
                    {
                        ivPreferences.append("{");
                        
                        Iterator<Map.Entry<String, Boolean>> columnIt = newPrefsColumnsMap.entrySet().iterator();
                        
                        while (columnIt.hasNext())
                        {
                            Map.Entry<String, Boolean> entry = columnIt.next();
                            String entryKey = entry.getKey();
                            Boolean entryValue = entry.getValue();
                            
                            // The column names are written as \"NAME\" because the whole column
                            // object sits inside a quoted string value.
                            ivPreferences.append("\\\"").append(entryKey).append("\\\"");
                            ivPreferences.append(":");
                            ivPreferences.append(entryValue);
                            
                            if (columnIt.hasNext())
                            {
                                ivPreferences.append(",");
                            }
                        }
                        
                        ivPreferences.append("}");
                    }
                    
                    ivPreferences.append("\"");
                }
                
                ivPreferences.append("}");

                // store                    
                IProperties dataBag = (IProperties) data.getValue();
                // Adding under the same name replaces any earlier SI_IV_PREFERENCES value.
                dataBag.add(SI_IV_PREFERENCES, ivPreferences.toString(), 0);                
                
                // store the leftover preferences back to the desktopsettings
                Iterator<Map.Entry<String, String>> oldPrefsIt = oldPrefsMap.entrySet().iterator();
                while (oldPrefsIt.hasNext())
                {                                
                    Map.Entry<String, String> entry = oldPrefsIt.next();
                    String entryKey = entry.getKey();
                    String entryValue = entry.getValue();
                    
                    oldPreferences.append(entryKey);
                    oldPreferences.append("=");
                    oldPreferences.append(entryValue);
                    
                    if (oldPrefsIt.hasNext())
                    {
                        oldPreferences.append("&");
                    }
                }
                // desktopsettings now keeps only the leftover pairs, in unspecified order. If
                // every pair was consumed, it becomes an empty string.
                dataBag.add(OLD_PREFS_SETTINGS, oldPreferences.toString(), 0);
            }
    	}
    }
    
    
    /**
     * The target is a Set, so ids it already holds are not added twice.
     */
    private void copyRelationships(Set<Integer> relatives, ObjectRelatives srcRelatives)
    {
        Iterator<Integer> it = srcRelatives.iterator();
        while(it.hasNext())
        {
            Integer id = it.next();
            relatives.add(id);
        }
    }
    
    /**
     * Returns the custom mapped attributes for this user.
     * <br/>
     *  The values of the custom mapped attributes are used to map to other properties
     *  used by enterprise authentication
     *
     *  @return  IMappedAttributes objects.
     **/
    public synchronized IMappedAttributes getCustomMappedAttributes()
    {
        // The first call adds an empty SI_CUSTOM_MAPPED_ATTRIBUTES bag when none exists, so even
        // reading changes the bag.
        if (m_userAttributes == null)
        {
            PropertyBag propertyBag = (PropertyBag)properties();

            PropertyBag attributesBag =
                    propertyBag.getPropertyBag(PropertyIDs.SI_CUSTOM_MAPPED_ATTRIBUTES);

            if (attributesBag == null)
            {
                // add to property bag
                Property prop = propertyBag.addPropertyBag(PropertyIDs.SI_CUSTOM_MAPPED_ATTRIBUTES, null);
                attributesBag = prop.getPropertyBag();
            }

            m_userAttributes = new MappedAttributes(attributesBag);
        }
        return m_userAttributes;
    }

    /**
     * Used to check if this user has custom mapped attributes.
     * <br/>
     *  The values of the custom mapped attributes are used to map to other properties
     *  used by enterprise authentication
     *
     * @return true if the user has any custom mapped attributes set else false.
     **/
    public synchronized boolean hasCustomMappedAttributes()
    {
        PropertyBag propertyBag = (PropertyBag)properties();
        PropertyBag attributesBag =
                propertyBag.getPropertyBag(PropertyIDs.SI_CUSTOM_MAPPED_ATTRIBUTES);
        return !(attributesBag == null || attributesBag.isEmpty());

    }
    
    /**
     * An empty set throws UnexpectedValue. New entries take the indexes after SI_TOTAL: with
     * SI_TOTAL 2 and two new favorites, they go to 3 and 4, and SI_TOTAL becomes 4.
     */
    public void markAsFavorites(Set<String> favorites) throws SDKException {

        if (favorites.size() > 0) {
            IProperties props = properties().getProperties(
                    PropertyIDs.SI_USER_FAVOURITES);
            if (props == null || props.isEmpty()) {
                props = new SDKPropertyBag();
                props.add(PropertyIDs.SI_TOTAL, new Integer(0),
                        0);
            }
            int siTotal = ((Property) props.getProperty(PropertyIDs.SI_TOTAL)).getInt();
           
            int startingIndex = siTotal == 0 ? 1 : siTotal + 1;
                       
            Set<String> existing = getFavorites();
            Iterator favoritesItr = favorites.iterator();
            while (favoritesItr.hasNext()) {
            	String favorite = (String) favoritesItr.next();
                // if the object is not already a favorite then add it to the bag
                if (!existing.contains(favorite)) {
                    props.add(startingIndex, favorite, new Integer(0));
                    siTotal++;
                    startingIndex++;
                }
            }
            props.getProperty(PropertyIDs.SI_TOTAL).setValue(siTotal);
            setProperty(PropertyIDs.SI_USER_FAVOURITES, props);
        }
        else
        {
            throw new SDKException.UnexpectedValue(
                    PropertyIDs.SI_USER_FAVOURITES, favorites);
        }

    }

    /**
     * An empty set throws UnexpectedValue, and a user without SI_USER_FAVOURITES throws
     * PropertyNotFound. SI_TOTAL drops by one for each entry removed.
     */
    public void unmarkAsFavorites(Set<String> favorites) throws SDKException {

        if (favorites.size() > 0) {
            IProperties props = properties().getProperties(
                    PropertyIDs.SI_USER_FAVOURITES);
            if (props != null) {
                int siTotal = ((Property) props
                        .getProperty(PropertyIDs.SI_TOTAL)).getInt();             
                props.entrySet();
                PropertyArrayHelper propHelper = new PropertyArrayHelper(
                        (SDKPropertyBag) props, PropertyIDs.SI_TOTAL,
                        new Integer(0));
                Iterator it = propHelper.iterator();
                while (it.hasNext()) {
                	String values = (String) it.next();
                    if (favorites.contains(values)) 
                    {
                        it.remove();
                        siTotal--;
                    }
                }
                
                props.getProperty(PropertyIDs.SI_TOTAL).setValue(siTotal);
                setProperty(PropertyIDs.SI_USER_FAVOURITES, props);
            }
            else
            {
                throw new SDKException.PropertyNotFound("Property Empty");
            }
        }
        else
        {
            throw new SDKException.UnexpectedValue("SI_USER_FAVOURITES", favorites);
        }

    }

    /**
     * This returns a new set, so changing it does not change the user's favorites.
     */
    public Set<String> getFavorites() throws SDKException {
        IProperties props = properties().getProperties(
                PropertyIDs.SI_USER_FAVOURITES);
        if (props == null) {
            return new HashSet<String>();
        }
        HashSet<String> ids = new HashSet<String>();
        PropertyArrayHelper propHelper = new PropertyArrayHelper(
                (SDKPropertyBag) props, PropertyIDs.SI_TOTAL, new Integer(0));
        Iterator it = propHelper.iterator();
        while (it.hasNext()) {
            ids.add((String) it.next());
        }
        return ids;

    }
    
    /**
     * Returns "0" when there is no SI_DISCLAIMER bag or no entry for the CUID. Otherwise it
     * returns the stored value, which setUserRead writes as "1".
     */
    public String getUserRead(String cuid) throws SDKException
    {
         PropertyBag propertyBag = ( PropertyBag )properties();
         PropertyBag userbag = propertyBag.getPropertyBag( "SI_DISCLAIMER" );

         if ( userbag == null || userbag.isEmpty())
         {
             return "0";
         }
         else if ( userbag.getString(cuid) != null )
         {
             String value = userbag.getString(cuid);
             return value;
         }
         else
         {
             return "0";
         }
    }
    
   
    /**
     * An existing entry is left unchanged. When the bag has to be created, a null CUID creates the
     * empty array only.
     */
    public void setUserRead( String cuid )
    {
		PropertyBag propertyBagset = ( PropertyBag )properties();
		PropertyBag userReadBagset = propertyBagset.getPropertyBag( "SI_DISCLAIMER" );
	
	
		if ( userReadBagset != null )
		{
			if( userReadBagset.get(cuid) == null )
			{
				userReadBagset.addItem(cuid, "1", 0 );
			}
		}
		else
		{
			Property prop = propertyBagset.addArray( "SI_DISCLAIMER" );
			userReadBagset = prop.getPropertyBag();
			
			if ( cuid != null && userReadBagset != null )
			{
				userReadBagset.addItem(cuid, "1", 0 );
				new PropertyArrayHelper<String>( userReadBagset, PropertyIDs.SI_TOTAL, new Integer( 0 ) );
			}
		}
	
    }
    

    /**
     * Returns a data structure containing mapping information 
     * for the provided datasourceReferenceId
     * 
     * For Example, if datasourceReferenceCuid is "00000000-0000-0000-0000-000000000001",
     * the user profile will be checked for the username key of that cuid.
     * If the key exists, its value will be used as the username for this UserDatasourceReference.
     * The password is never returned; it is masked when a username is present.
     * 
     * @param datasourceReferenceId - the SI_ID field of the desired datasourceReference
     * @param datasourceReferenceCuid - the SI_CUID field of the desired datasourceReference
     * @return the data structure containing the user and password of the datasourceReference
     */
    public UserDatasourceReference getDatasourceReference(Integer datasourceReferenceId, String datasourceReferenceCuid) throws SDKException {

    	// The password is never read. It shows as "********" when a user name is mapped and as ""
    	// otherwise: for example, user "sa" gives ("sa", "********") and no mapping gives ("",
    	// "").
    	String usernameKey = UserDatasourceReference.getUsernameKey(datasourceReferenceCuid);       
        String dbUser = "" ;
        if(this.hasProfileString(usernameKey)){
        	dbUser = this.getProfileString(usernameKey);
        }
        
        //password is hidden by design
        String dbPass = dbUser.isEmpty() ? "" : "********";
        return new UserDatasourceReference(dbUser, dbPass);
    }

    /**
     * Deletes the relationship to the specified datasourceReference
     * @param datasourceReferenceId - the SI_ID field of the desired datasourceReference
     * @param datasourceReferenceCuid - the SI_CUID field of the desired datasourceReference
     */
    public void removeDatasourceReference(Integer datasourceReferenceId, String datasourceReferenceCuid) throws SDKException {

        // All three removals only change this object's pending state. The profile string is
        // removed at once, while the credential and the relation are queued as removals.
        String usernameKey = UserDatasourceReference.getUsernameKey(datasourceReferenceCuid);
        String passwordKey = UserDatasourceReference.getPasswordKey(datasourceReferenceCuid);
        
        this.removeProfileString(usernameKey);
        this.removeSecondaryCredential(passwordKey);
        
        ObjectRelatives datasourceRelatives = getDatasourceReferenceRelatives();
    	datasourceRelatives.remove(datasourceReferenceId);

    }

    /**
     * Creates a relationship to the specified datasourceReference
     * and initializes the mapping to be the values in the mapping parameter
     * @param datasourceReferenceId - the SI_ID field of the desired datasourceReference
     * @param datasourceReferenceCuid - the SI_CUID field of the desired datasourceReference
     * @param mapping - the username and password mapping information to attach from this user to the desired datasourceReference
     */
    public void addDatasourceReference(Integer datasourceReferenceId, String datasourceReferenceCuid, UserDatasourceReference mapping) throws SDKException{

        String usernameKey = UserDatasourceReference.getUsernameKey(datasourceReferenceCuid);
        String passwordKey = UserDatasourceReference.getPasswordKey(datasourceReferenceCuid);
        
        this.setProfileString(usernameKey, mapping.getDbUser());
        // The password is only queued in SI_ADM_ADD_2ND_CREDES. It is stored as a secondary
        // credential, not as a profile string.
        this.addSecondaryCredential(passwordKey, mapping.getDbPass());

        ObjectRelatives datasourceRelatives = getDatasourceReferenceRelatives();
    	datasourceRelatives.add(datasourceReferenceId);
    	
    }

    /**
     * A fresh ObjectRelatives is built over the same properties on each call. Changes go through
     * the SI_ADM add and delete properties, so separate calls do not lose each other's edits.
     */
    private ObjectRelatives getDatasourceReferenceRelatives() throws SDKException{
    	ObjectRelatives datasources = new ObjectRelatives();
        String queryName = IDHelper.idToName(PropertyIDs.SI_DATASOURCE_REFERENCES);
        String addName = IDHelper.idToName(PropertyIDs.SI_ADM_ADD_SI_DATASOURCE_REFERENCES);
        String remName = IDHelper.idToName(PropertyIDs.SI_ADM_DEL_SI_DATASOURCE_REFERENCES);
        datasources.initialize(this.properties(), queryName, addName, remName, null, null, false, true, false, this.isNew());
        return datasources;
    	
    }
    
    private static JoinPoint.StaticPart $ajc_initializeJoinPoint;
    private static JoinPoint.StaticPart $ajc_getInfoObjectEventListenerJoinPoint;
    private static JoinPoint.StaticPart $ajc_getDeltaJoinPoint;
    private static JoinPoint.StaticPart $ajc_applyDeltaJoinPoint;
    private static JoinPoint.StaticPart $ajc_copyJoinPoint;
    
    
	/**
	 * When no LoggingContextAspect flow is active, the call goes through the advice, which opens a
	 * trace scope around the body. Nested calls run the body directly. The body raises the flow
	 * counter and lowers it in finally, so the counter stays balanced even on exceptions.
	 */
	public void initialize(final ISecuritySession session, final IInfoObjects collection, final ObjectID_Ex id, final short type) throws SDKException
	{		
		if (!LoggingContextAspect.ajc$cflowCounter$0.isValid())
		{
			initializeAdvice(this, session, collection, id, type, LoggingContextAspect.aspectOf(), null, $ajc_initializeJoinPoint);
			return;
		}
		
		initializeBody(session, collection, id, type);
	}
	
	private void initializeBody(final ISecuritySession session, final IInfoObjects collection, final ObjectID_Ex id, final short type) throws SDKException
	{
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		
		try
		{
			// The defaults are applied after super.initialize, so they take precedence over its
			// values. The preference flag is cleared last, so these setters do not count as a
			// preference change.
			super.initialize(session, collection, id, type);
			m_recentDocsMap = new HashMap<Integer, PropertyBag>();
            setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
            setProperty(PropertyIDs.SI_PARENTID, SEC_ID_USER_FOLDER);
            setPasswordExpiryAllowed(true);
            setPasswordToChangeAtNextLogon(true);
            m_isPreferenceChanged = false;
		}
		finally
		{
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}		
	}
	
	private static final Object initializeAdvice(User user, ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart thisJoinPoint) throws SDKException
	{
		Object ajctemporaryobjectforreturn;
		// Only the simple class name is traced: "a.b.User" becomes "User".
		String className = thisJoinPoint.getSignature().getDeclaringTypeName();
		int lastIndex = className.lastIndexOf('.');
		
		if (lastIndex != -1)
		{
			lastIndex++;
			className = className.substring(lastIndex);
		}
		
		String methodName = thisJoinPoint.getSignature().getName();
		BooleanHolder setBySDK = new BooleanHolder();
		Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
		
		try
		{
			AroundClosure closure = aroundClosure;
			
			user.initializeBody(session, collection, id, type);
			
			ajctemporaryobjectforreturn = null;
		}
		finally
		{
			TraceHelper.pop(scoper, setBySDK);
		}
		
		return ajctemporaryobjectforreturn;
	}
	
	public IInfoObjectEventListener getInfoObjectEventListener(final int type)
	{		
		if (!LoggingContextAspect.ajc$cflowCounter$0.isValid())
		{
			return (com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener) getInfoObjectEventListenerAdvice(this, type, LoggingContextAspect.aspectOf(), null, $ajc_getInfoObjectEventListenerJoinPoint);
		}
		
		return getInfoObjectEventListenerBody(type);
	}
	
	private IInfoObjectEventListener getInfoObjectEventListenerBody(int type)
	{
		IInfoObjectEventListener listener;
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		
		try
		{
			IInfoObjectEventListener superListener = super.getInfoObjectEventListener(type);
			
			// event types 2 and 5 get user specific listeners wrapping the inherited one
			if (type == 2)
			{
				listener = new User$1(this, superListener);
			}
			else if(type == 5)
			{
				listener = new User$2(this, superListener);
			}
			else
			{
				listener = superListener;
			}
		}
		finally
		{
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
		
		return listener;
	}
	
	private static final Object getInfoObjectEventListenerAdvice(User user, int type, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart thisJoinPoint)
	{
		Object ajctemporaryobjectforreturn;
		String className = thisJoinPoint.getSignature().getDeclaringTypeName();
		int lastIndex = className.lastIndexOf('.');
		
		if (lastIndex != -1)
		{
			lastIndex++;
			className = className.substring(lastIndex);
		}
		
		String methodName = thisJoinPoint.getSignature().getName();
		BooleanHolder setBySDK = new BooleanHolder();
		Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
		
		try
		{
			AroundClosure closure = aroundClosure;
			
			ajctemporaryobjectforreturn = user.getInfoObjectEventListenerBody(type);
		}
		finally
		{
			TraceHelper.pop(scoper, setBySDK);
		}
		
		return ajctemporaryobjectforreturn;
	}
	
	public String getDelta(int deltaFlags) throws SDKException
	{
		if (LoggingContextAspect.ajc$cflowCounter$0.isValid() && LoggingContextAspect.ajc$cflowCounter$0.isValid())
		{
			return getDeltaBody(deltaFlags);
		}
		
		return (java.lang.String) getDeltaAdvice(this, deltaFlags, LoggingContextAspect.aspectOf(), null, $ajc_getDeltaJoinPoint);
	}
	
	private String getDeltaBody(int deltaFlags) throws SDKException
	{
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		
		// The preference flag is added to the bag before super.getDelta, so it is part of the
		// delta. applyDeltaBody reads it back from there.
		try
		{
			// This object handles preference state in a legacy manner. Therefore we need to
			// manually add this information to the property bag.
			properties().add(SI_UserPreferenceChanged, m_isPreferenceChanged, 33554432);
			return super.getDelta(deltaFlags);
		}
		finally
		{
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}
	
	private static final Object getDeltaAdvice(User user, int deltaFlags, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart thisJoinPoint) throws SDKException
	{
		Object ajctemporaryobjectforreturn;
		String className = thisJoinPoint.getSignature().getDeclaringTypeName();
		int lastIndex = className.lastIndexOf('.');
		
		if (lastIndex != -1)
		{
			lastIndex++;
			className = className.substring(lastIndex);
		}
		
		String methodName = thisJoinPoint.getSignature().getName();
		BooleanHolder setBySDK = new BooleanHolder();
		Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
		
		try
		{
			AroundClosure closure = aroundClosure;
			
			ajctemporaryobjectforreturn = user.getDeltaBody(deltaFlags);
		}
		finally
		{
			TraceHelper.pop(scoper, setBySDK);
		}
		
		return ajctemporaryobjectforreturn;
	}
	
	public boolean applyDelta(final java.lang.String delta, final int deltaFlags)throws com.dranetor.sdk.exception.SDKException
	{
		if (LoggingContextAspect.ajc$cflowCounter$0.isValid() && LoggingContextAspect.ajc$cflowCounter$0.isValid())
		{
			return applyDeltaBody(delta, deltaFlags);
		}
		
		return Conversions.booleanValue(applyDeltaAdvice(this, delta, deltaFlags, LoggingContextAspect.aspectOf(), null, $ajc_applyDeltaJoinPoint));
	}
	
	private boolean applyDeltaBody(String delta, int deltaFlags) throws SDKException
	{
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		
		try
		{
			// The delta is unpacked twice: first the outer wire bag, then the SI_DELTA string
			// inside it. This restores m_isPreferenceChanged from SI_UserPreferenceChanged before
			// super applies the full delta.
			IBagUnpacker unpacker = new WireOb3Unpacker();
			unpacker.initialize(delta);
			
			SDKPropertyBag allroot = new SDKPropertyBag();
			allroot.merge(unpacker);
			
			String deltaXml = allroot.getString(PropertyIDs.SI_DELTA);
			
			IBagUnpacker deltaUnpacker = new WireOb3Unpacker();
			deltaUnpacker.initialize(deltaXml);
			
			SDKPropertyBag deltaBag = new SDKPropertyBag();
			deltaBag.merge(deltaUnpacker);
			
			m_isPreferenceChanged = deltaBag.getBoolean("SI_UserPreferenceChanged");
			
			return super.applyDelta(delta, deltaFlags);
		}
		finally
		{
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}
	}
	
	private static final Object applyDeltaAdvice(User user, String delta, int deltaFlags, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart thisJoinPoint) throws SDKException
	{
		Object ajctemporaryobjectforreturn;
		String className = thisJoinPoint.getSignature().getDeclaringTypeName();
		int lastIndex = className.lastIndexOf('.');
		
		if (lastIndex != -1)
		{
			lastIndex++;
			className = className.substring(lastIndex);
		}
		
		String methodName = thisJoinPoint.getSignature().getName();
		BooleanHolder setBySDK = new BooleanHolder();
		Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
		
		try
		{
			AroundClosure closure = aroundClosure;
			
			ajctemporaryobjectforreturn = Conversions.booleanObject(user.applyDeltaBody(delta, deltaFlags));
		}
		finally
		{
			TraceHelper.pop(scoper, setBySDK);
		}
		
		return ajctemporaryobjectforreturn;
	}
	
	public void copy(final ISecuritySession session, final IInfoObjects collection, final ObjectID_Ex id, final IInfoObject source, final int mode)throws com.dranetor.sdk.exception.SDKException
	{
		if (!LoggingContextAspect.ajc$cflowCounter$0.isValid())
		{
			copyAdvice(this, session, collection, id, source, mode, LoggingContextAspect.aspectOf(), null, $ajc_copyJoinPoint);
			return;
		}
		
		copyBody(session, collection, id, source, mode);
	}
	
	private void copyBody(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, IInfoObject source, int mode) throws SDKException
	{
		LoggingContextAspect.ajc$cflowCounter$0.inc();
		
		try
		{
			super.copy(session, collection, id, source, mode);
			
			// Groups are copied only for a non-zero mode and only when the source carries
			// SI_ENT_USERGROUPS. They are added through getGroups, so they become pending group
			// additions on this user.
			if (mode!=0 && source.properties().getProperty(PropertyIDs.SI_ENT_USERGROUPS)!=null)
			{                   
				// if the user being copied has any relations with group objects then get the group from the source and
				// add it to the current object.
				
				ObjectRelatives sourceGroups = new ObjectRelatives();
				String queryName = IDHelper.idToName(PropertyIDs.SI_ENT_USERGROUPS);
				String addName = IDHelper.idToName(PropertyIDs.SI_ADM_ADD_USERGROUPS_TO_USER);
				String remName = IDHelper.idToName(PropertyIDs.SI_ADM_DEL_USERGROUPS);
				sourceGroups.initialize(source.properties(), queryName, addName, remName, null, null, 
									false, true, false, isNew()  );
				copyRelationships(getGroups(), sourceGroups);
			}
		}
		finally
		{
			LoggingContextAspect.ajc$cflowCounter$0.dec();
		}		
	}
	
	private static final Object copyAdvice(User user, ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, IInfoObject source, int mode, LoggingContextAspect aspectInstance, AroundClosure aroundClosure, JoinPoint.StaticPart thisJoinPoint) throws SDKException
	{
		Object ajctemporaryobjectforreturn;
		String className = thisJoinPoint.getSignature().getDeclaringTypeName();
		int lastIndex = className.lastIndexOf('.');
		
		if (lastIndex != -1)
		{
			lastIndex++;
			className = className.substring(lastIndex);
		}
		
		String methodName = thisJoinPoint.getSignature().getName();
		BooleanHolder setBySDK = new BooleanHolder();
		Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
		
		try
		{
			AroundClosure closure = aroundClosure;
			
			user.copyBody(session, collection, id, source, mode);
			
			ajctemporaryobjectforreturn = null;
		}
		finally
		{
			TraceHelper.pop(scoper, setBySDK);
		}
		
		return ajctemporaryobjectforreturn;
	}

	/**
	 * This fills the join point statics that the advice methods hand to TraceHelper. The static
	 * block calls it first.
	 */
	private static void initJoinPoints()
	{
		Factory factory = new Factory("User.java", User.class);
		
		$ajc_initializeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1-initialize-com.dranetor.sdk.plugin.desktop.user.internal.User-com.dranetor.sdk.occa.security.internal.ISecuritySession:com.dranetor.sdk.occa.infostore.IInfoObjects:com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex:short:-session:collection:id:type:-com.dranetor.sdk.exception.SDKException:-void-"), 230);
		$ajc_getInfoObjectEventListenerJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1-getInfoObjectEventListener-com.dranetor.sdk.plugin.desktop.user.internal.User-int:-type:--com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener-"), 542);
		$ajc_getDeltaJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1-getDelta-com.dranetor.sdk.plugin.desktop.user.internal.User-int:-deltaFlags:-com.dranetor.sdk.exception.SDKException:-java.lang.String-"), 645);
		$ajc_applyDeltaJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1-applyDelta-com.dranetor.sdk.plugin.desktop.user.internal.User-java.lang.String:int:-delta:deltaFlags:-com.dranetor.sdk.exception.SDKException:-boolean-"), 652);
		$ajc_copyJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1-copy-com.dranetor.sdk.plugin.desktop.user.internal.User-com.dranetor.sdk.occa.security.internal.ISecuritySession:com.dranetor.sdk.occa.infostore.IInfoObjects:com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex:com.dranetor.sdk.occa.infostore.IInfoObject:int:-session:collection:id:source:mode:-com.dranetor.sdk.exception.SDKException:-void-"), 1295);
	}
}
