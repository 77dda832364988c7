package com.dranetor.sdk.plugin.desktop.user.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.common.internal.AbstractPrincipal;
import com.dranetor.celib.conversion.LocaleConversion;
import com.dranetor.celib.conversion.TimeZoneConversion;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.internal.GroupAssociates;
import com.dranetor.sdk.plugin.desktop.user.IUser;
import com.dranetor.sdk.plugin.desktop.user.IUserAliases;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropContainerHelper;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * User principal whose defaults, password rules and attribute-binding guards live here. It also
 * tracks whether session-relevant preferences changed, so a commit can push them into the live
 * session.
 */
class User extends AbstractPrincipal implements IUser {
// $Fields
	private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.desktop.user.internal.User");

	// holds the group membership, lazily initialized
	private Set m_groups;

	// holds the user aliases enumeration
	private IUserAliases m_userAliases;

	public static final Integer SEC_ID_USER_FOLDER = new Integer(19);

	// second credentials prefix
	private static final String SECOND_CRED_PREFIX = "__CE2CRED_";

	/**
	 * Pending credential additions keyed by prefixed name, created on first use over
	 * SI_ADM_ADD_2ND_CREDES.
	 */
	private PropContainerHelper.Map m_addCreds = null;

	/**
	 * Pending credential removals by prefixed name, created on first use over
	 * SI_ADM_REMOVE_2ND_CREDS.
	 */
	private PropContainerHelper.Set m_removeCreds = null;

	/**
	 * Set when SI_LOCALE, DOCUMENT_WIUserContentLocale or SI_TIMEZONE is changed in the profile.
	 * Cleared only after the session has been updated.
	 */
	boolean m_isPreferenceChanged;

	// internal property used to synchronize user preferences with session using deltas
	private static final Integer SI_UserPreferenceChanged;

// constructors and static initialization

	static {
		// Defined once at class load so every instance shares the same property ID.
		SI_UserPreferenceChanged = PropertyIDs.define("SI_UserPreferenceChanged");
	}

// Initialization and factory methods

	public User() {
		m_isPreferenceChanged = false;
	}

// overrides

	/**
	 * Handles initialize event from info object.
	 *
	 * @param session
	 *            the associated session
	 * @param igs
	 *            the InfoObjects collection
	 * @param id
	 *            this object's ID
	 * @param kind
	 *            the type of object requested
	 * @exception SDKException
	 *                if any problems occur
	 */
	public void initialize(ISecuritySession session, IInfoObjects igs, ObjectID_Ex id, short kind) throws SDKException {
		super.initialize(session, igs, id, kind);

		setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
		setProperty(PropertyIDs.SI_PARENTID, SEC_ID_USER_FOLDER);
		setNewPassword("");
		setPasswordExpiryAllowed(true);
		// Forcing a change at next logon is only consistent with change-allowed true, which the
		// next line sets. prepareCommit rejects the other pairing.
		setPasswordToChangeAtNextLogon(true);
		setPasswordChangeAllowed(true);
		setEmailAddress("");
		// Binding is cleared before setFullName, which throws while binding is enabled.
		setAttributeBindingEnabled(false);
		setFullName("");
		m_isPreferenceChanged = false;
	}

	/**
	 * First called in start of commit() and allows objects to do any extra processing just before committing
	 *
	 * @exception SDKException
	 *                if any problems occur
	 */
	public void prepareCommit() throws SDKException {

		IProperty propChangePwdAtNextLogon = this.getProperty(PropertyIDs.SI_FORCE_PASSWORD_CHANGE);
		IProperty propAllowPwdChange = this.getProperty(PropertyIDs.SI_CHANGEPASSWORD);

		// Only the combination force-change true with change-allowed false is rejected. If either
		// property is absent, nothing is checked.
		if ((propChangePwdAtNextLogon != null) && (propAllowPwdChange != null)
			// If both of these properties have a value then we need to check if they contradict each other. If they do then error out
			) {
			boolean changePwdAtNextLogon = ((Boolean) propChangePwdAtNextLogon.getValue()).booleanValue();
			boolean allowPwdChange = ((Boolean) propAllowPwdChange.getValue()).booleanValue();
			if (changePwdAtNextLogon && !allowPwdChange) {
				throw new SDKRuntimeException.ContradictingValues(PropertyIDs.SI_FORCE_PASSWORD_CHANGE, "true",
					PropertyIDs.SI_CHANGEPASSWORD, "false");
			}
		}

		// For a new user this creates SI_USERGROUPS and the membership helper, so the group
		// property exists when the object is committed.
		if (isNew()) {
            // get groups to set the group membership
            this.getGroups();
		}
	}

	public String getFullName() throws SDKException {

		IProperty prop = this.getProperty(PropertyIDs.SI_USERFULLNAME);
		if (prop != null) {
			return (String) prop.getValue();
		} else {
			throw new SDKException.PropertyNotFound(PropertyIDs.SI_USERFULLNAME);
		}

	}

	/**
	 * Throws ContradictingValues while binding is enabled. An absent binding property counts as
	 * disabled.
	 */
	public void setFullName(String newFullName) {
		// The full name cannot be set while attribute binding is enabled
		IProperty prop = this.getProperty(PropertyIDs.SI_ENABLE_ATTR_BINDING);
		if (prop != null) {
			boolean bBindingEnalbed = ((Boolean) prop.getValue()).booleanValue();
			if (bBindingEnalbed) {
				throw new SDKRuntimeException.ContradictingValues(PropertyIDs.SI_ENABLE_ATTR_BINDING, "true",
					PropertyIDs.SI_USERFULLNAME, newFullName);
			}
		}

		setProperty(PropertyIDs.SI_USERFULLNAME, newFullName);
	}

	public boolean isPasswordExpiryAllowed() {

		Boolean passwordNoExpire = (Boolean) getProperty(PropertyIDs.SI_PASSWORDEXPIRE).getValue();
		return passwordNoExpire.booleanValue();
	}

	public void setPasswordExpiryAllowed(boolean newPasswordExpires) {
		Boolean passwordExpires = newPasswordExpires? Boolean.TRUE : Boolean.FALSE;
		setProperty(PropertyIDs.SI_PASSWORDEXPIRE, passwordExpires);

	}

	public boolean isPasswordToChangeAtNextLogon() {

		return ((Boolean) getProperty(PropertyIDs.SI_FORCE_PASSWORD_CHANGE).getValue()).booleanValue();
	}

	public void setPasswordToChangeAtNextLogon(boolean newChangePasswordAtNextLogon) {
		setProperty(PropertyIDs.SI_FORCE_PASSWORD_CHANGE,
			newChangePasswordAtNextLogon ? Boolean.TRUE : Boolean.FALSE);
	}

	public boolean isPasswordChangeAllowed() {

		return ((Boolean) getProperty(PropertyIDs.SI_CHANGEPASSWORD).getValue()).booleanValue();
	}

	public void setPasswordChangeAllowed(boolean newAllowChangePassword) {
		setProperty(PropertyIDs.SI_CHANGEPASSWORD,
			newAllowChangePassword ? Boolean.TRUE : Boolean.FALSE);
	}

	// 0 = named user, 1 = concurrent user
	public int getConnection() {

		// A null value counts as concurrent (1).
		IProperty namedUserProp = getProperty(PropertyIDs.SI_NAMEDUSER);
		Boolean namedUser = (namedUserProp == null) ? null : (Boolean) namedUserProp.getValue();
		if (namedUser != null && namedUser.booleanValue()) {
			return 0;
		}
		return 1;
	}

	public void setConnection(int newConnection) {
		// Only 0 and 1 are stored. Any other value goes to LOG.assertTrue and leaves SI_NAMEDUSER
		// unchanged.
		if (newConnection == 0) {
			setProperty(PropertyIDs.SI_NAMEDUSER, Boolean.TRUE);
		} else if (newConnection == 1) {
			setProperty(PropertyIDs.SI_NAMEDUSER, Boolean.FALSE);
		} else
			LOG.assertTrue(false);

	}

	public void changePassword(String oldPassword, String newPassword) {
		setProperty(PropertyIDs.ADM_OLD_PASSWORD, oldPassword);
		setProperty(PropertyIDs.ADM_NEW_PASSWORD, newPassword);

	}

	/**
	 * Clears the old password so only a new one is sent. changePassword sets both.
	 */
	public void setNewPassword(String newPassword) {
		setProperty(PropertyIDs.ADM_OLD_PASSWORD, null);
		setProperty(PropertyIDs.ADM_NEW_PASSWORD, newPassword);
	}

	/**
	 * Lazy and synchronized: the set is made once.
	 */
	public synchronized Set getGroups() {
		if (m_groups == null) {

				if (properties().getProperty(PropertyIDs.SI_USERGROUPS) == null) {
					// create the property only if it does not exist
					properties().add(PropertyIDs.SI_USERGROUPS, null,
						IProperty.BAG);
				}
				m_groups = new GroupAssociates(2, properties());
		}
		return m_groups;
	}

	/**
	 * Retrieves the value of a profile setting from this user's server-based profile.
	 *
	 * @param name
	 *            the name of the profile setting for which to retrieve the value. If the setting is a Crystal Enterprise user preference, this should be a string indicating the key name of the setting, such as DOCUMENT_MAPLOCALE.
	 * @return the value of the named setting.
	 * @exception SDKException
	 *                if the profile or the named setting does not exist.
	 */

	public String getProfileString(String name) throws SDKException {
		//First get the SI_DATA prop ...
		IProperty data = getProperty(PropertyIDs.SI_DATA);

		// A missing bag reports SI_DATA, while a missing key reports the key name itself.
		if (data != null) {
			//then get the property with given key i.e. name
			IProperty value = ((IProperties) data.getValue()).getProperty(name);
			if (value != null) // Found the property so return its value
				return (String) value.getValue();

			// Didn't find the given property so throw and exception to indicate the same
			throw new SDKException.PropertyNotFound(name);

		} else {
			// Didn't find SI_DATA so throw an exception
			throw new SDKException.PropertyNotFound(PropertyIDs.SI_DATA);
		}
	}

	/**
	 * Sets a profile setting intended for use with the user's server-based profile.
	 *
	 * @param name
	 *            the name of the profile setting to be set.
	 * @param string
	 *            the string value of the profile setting to be set.
	 */

	public void setProfileString(String name, String string) {
		// 1st, get the SI_DATA Prop ...
		IProperty data = getProperty(PropertyIDs.SI_DATA);

		if (data == null) // Didn't have one so create one ...
		{
			data = properties().add(PropertyIDs.SI_DATA, null, IProperty.BAG);
		}
		//... now add a new property Key (name), value (string)

		((IProperties) data.getValue()).add(name, string, 0);

		// The match is case-insensitive, and only these three keys mark the session as needing an
		// update, because they are what updateSessionInfo applies.
		if (name.equalsIgnoreCase("SI_LOCALE")
			|| name.equalsIgnoreCase("DOCUMENT_WIUserContentLocale")
			|| name.equalsIgnoreCase("SI_TIMEZONE")) {
			m_isPreferenceChanged = true;
		}

	}

	/**
	 * Removes a profile setting from the user's server-based profile.
	 * <p>
	 * Removes the setting specified by name from the user's server-based profile. If the setting is already absent from the profile, there is no action.
	 *
	 * @param name
	 *            the name of the profile setting to be removed from the user's profile. If the setting is a Crystal Enterprise user preference, this should be a string indicating the key name of the setting, such as SI_LOCALE.
	 */
	public void removeProfileString(String name) throws SDKException {
		// 1st, get the SI_DATA Prop ...
		IProperty data = getProperty(PropertyIDs.SI_DATA);

		// Without SI_DATA this is a no-op. The flag is set for the three preference keys even if
		// the name was not present.
		if (data != null) // Found the property so let's remove the given name
		{
			PropertyBag props = (PropertyBag) data.getValue();
			props.remove(name);

			if (name.equalsIgnoreCase("SI_LOCALE")
				|| name.equalsIgnoreCase("DOCUMENT_WIUserContentLocale")
				|| name.equalsIgnoreCase("SI_TIMEZONE")) {
				m_isPreferenceChanged = true;
			}
		}
		// Nothing to Remove
	}

	/**
	 * Returns the user aliases enumeration.
	 *
	 * @return a user alias collection.
	 */
	public synchronized IUserAliases getAliases() {
		// Built once. SI_ALIASES is created as an array when missing, so the aliases object always
		// has a bag to write into.
		if (m_userAliases == null) {
		//First get the aliases sub-PropertyBag from this object's properties
		PropertyBag propertyBag = (PropertyBag) properties();
		PropertyBag aliasesBag = propertyBag.getPropertyBag(PropertyIDs.SI_ALIASES);

		if (aliasesBag == null) {
			Property prop = propertyBag.addArray(PropertyIDs.SI_ALIASES);
			aliasesBag = prop.getPropertyBag();
			}
		//... now create a new IUserAliases
		m_userAliases = new UserAliases(aliasesBag, getSession());
		}
		return m_userAliases;
	}

	/**
	 * Provides access to this user's e-mail address.
	 *
	 * @return a string representing this user's e-mail address.
	 * @exception SDKException
	 *                if any problems occur
	 */
	public String getEmailAddress() throws SDKException {
		IProperty prop = getProperty(PropertyIDs.SI_EMAIL_ADDRESS);
		if (prop != null) {
			return (String) prop.getValue();
		} else {
			throw new SDKException.PropertyNotFound(PropertyIDs.SI_EMAIL_ADDRESS);
		}
	}

	/**
	 * Allows you to set this user's e-mail address. For example:
	 * <pre class="brush: java">
	 *   mAuthorizedUser = (IUser)mInfoStore.query(&quot;select top 1 * from CI_SYSTEMOBJECTS where SI_NAME=&apos;Administrator&apos;&quot;).get(0);
	 *   mAuthorizedUser.setEmailAddress(newAddress);
	 *   //NOTE: commit() must be called in order for any changes to be saved
	 *   mAuthorizedUser.commit();
	 * </pre>
	 *
	 * @param address
	 *            a string specifying the address you want to assign to this user.
	 */
	public void setEmailAddress(String address) {
		// The address cannot be set while attribute binding is enabled
		IProperty prop = this.getProperty(PropertyIDs.SI_ENABLE_ATTR_BINDING);
		if (prop != null) {
			boolean bBindingEnalbed = ((Boolean) prop.getValue()).booleanValue();
			if (bBindingEnalbed) {
				throw new SDKRuntimeException.ContradictingValues(PropertyIDs.SI_ENABLE_ATTR_BINDING, "true",
					PropertyIDs.SI_EMAIL_ADDRESS, address);
			}
		}

		setProperty(PropertyIDs.SI_EMAIL_ADDRESS, address);
	}

	protected void updateSessionInfo(ISecuritySession sess, IProperty dataprop) throws SDKException {
		if (dataprop == null) {
			return;
		}

		PropertyBag props = (PropertyBag) dataprop.getValue();
		String newlocale = props.getString(PropertyIDs.SI_LOCALE);
		String newpvl = props.getString(PropertyIDs.DOCUMENT_WIUserContentLocale);
		String newtz = props.getString(PropertyIDs.SI_TIMEZONE);
		IUserInfo uinfo = sess.getUserInfo();

		if (newtz != null) {
			TimeZone tz = uinfo.getTimeZone();
			int timeZoneInt = TimeZoneConversion.convertToID(tz);
			String stz = new Integer(timeZoneInt).toString();

			// The current zone is compared as its numeric ID in text. A stored "12" matching ID 12
			// leaves the session zone alone.
			if (!newtz.equals(stz)) {
				tz = TimeZoneConversion.convertToTimeZone(Integer.parseInt(newtz));
				uinfo.setTimeZone(tz);
			}
		}

		if (newlocale != null) {
			int newlocaleInt = Integer.parseInt(newlocale);

			// The user-default sentinel switches the session to its default locale instead of
			// converting a number to a Locale.
			if (newlocaleInt == LocaleConversion.ceLocaleUserDefault.intValue()) {
				if (!uinfo.isUserDefaultLocale()) {
					uinfo.setUserDefaultLocale();
				}
			} else {
				Locale l = LocaleConversion.convertToLocale(newlocaleInt);
				uinfo.setLocale(l);
			}
		}

		Locale pvl = null;
		// PropertyNotFound means no viewing locale is set, and pvl stays null.
		try {
			pvl = uinfo.getPreferredViewingLocale();
		} catch (SDKException.PropertyNotFound e) {
			// no preferred viewing locale is set
		}

		// An absent or empty DOCUMENT_WIUserContentLocale falls to the else branch and removes any
		// existing viewing locale. Otherwise the value is compared with Locale.toString, e.g.
		// "en_US", before it is replaced.
		if ((newpvl != null) && (newpvl.length() != 0)) {
			String spvl = "";
			if (pvl != null) {
				spvl = pvl.toString();
			}
			if (!newpvl.equals(spvl)) { // new PVL is not empty and != old PVL
				Locale l = LocaleConversion.convertStringToLocale(newpvl);
				uinfo.setPreferredViewingLocale(l);
			}

		} // end(pre -->new PVL !=0 && new != old))
		 else {
			// newPVL is emtpy, we need to delete pvl
			if (pvl != null) { // dont do it if nothing was set
				uinfo.removePreferredViewingLocale();
			}
		}
	}

	/**
	 * Type 2 runs prepareCommit and type 5 pushes preferences into the session. Both wrappers hand
	 * back superListener, and every other type gets superListener unchanged.
	 */
	public IInfoObjectEventListener getInfoObjectEventListener(int type) {
		final IInfoObjectEventListener superListener = super.getInfoObjectEventListener(type);

		if (type == IInfoObjectEvent.CeEventType.PREPARE_COMMIT) {
			// validate the object before it is committed
			return new AbstractInfoObjectEventListener() {
				protected void processEvent(IInfoObjectEvent event) throws SDKException {
					prepareCommit();
				}

				protected IInfoObjectEventListener getSuperEventListener() {
					return superListener;
				}
			};
		} else if (type == IInfoObjectEvent.CeEventType.AFTER_COMMIT) {
			// push changed preferences into the session
			return new AbstractInfoObjectEventListener() {
				protected void processEvent(IInfoObjectEvent event) throws SDKException {
					ISecuritySession ssess = event.getSecuritySession();
					// Nothing happens without a session or a pending change. The flag is cleared
					// only after updateSessionInfo returns, so a failed update leaves it set.
					if (m_isPreferenceChanged && (ssess != null)) {
						ssess.getUserInfo();
						updateSessionInfo(ssess, getProperty(PropertyIDs.SI_DATA));
						m_isPreferenceChanged = false;
					}
				}

				protected IInfoObjectEventListener getSuperEventListener() {
					return superListener;
				}
			};
		} else {
			return superListener;
		}
	}

	/**
	 * Returns true if this user's account is protected by a second credential.
	 *
	 * @param secondCred
	 *            the second credential name.
	 * @return <code>true</code> if the specified credential is valid; returns false otherwise.
	 * @exception SDKException
	 *                if any problems occur.
	 */
	public boolean hasSecondaryCredential(String secondCred) throws SDKException {
		IProperty prop = getProperty(PropertyIDs.SI_2ND_CREDS);
		// A missing SI_2ND_CREDS bag is an error, not a false result.
		if (prop == null) {
			throw new SDKException.PropertyNotFound("SI_2ND_CREDS");
		}
		PropertyBag propBag = (PropertyBag) prop.getValue();
		// The property is stored by prefixing the second credential name with
		// "__CE2CRED_"
		Object obj = propBag.get(SECOND_CRED_PREFIX + secondCred);
		if (obj == null)
			return false;

		return true;

	}

	/**
	 * Adds the given secondary credential to this user's account.
	 *
	 * @param secondCred
	 *            the credential to add.
	 * @param password
	 *            the secondary credential password.
	 * @exception SDKException
	 *                if any problems occur.
	 */
	public void addSecondaryCredential(String secondCred, String password) throws SDKException {

		if (m_addCreds == null) {
			Property prop = (Property) getProperty(PropertyIDs.SI_ADM_ADD_2ND_CREDES);
			if (prop == null) {
				prop = (Property) addProperty(PropertyIDs.SI_ADM_ADD_2ND_CREDES, null,
					IProperty.BAG);
			}
			m_addCreds = new PropContainerHelper.Map(prop.getPropertyBag(), PropertyIDs.SI_NAME,
				PropertyIDs.SI_VALUE);
		}
		// Adding cancels any pending removal of the same name, so a name sits in at most one of
		// the two pending sets and the last call wins.
		m_addCreds.put(SECOND_CRED_PREFIX + secondCred, password);

		if (m_removeCreds != null) {
			m_removeCreds.remove(SECOND_CRED_PREFIX + secondCred);
		}

	}

	/**
	 * Removes the given secondary credential from this user's account.
	 *
	 * @param secondCred
	 *            the secondary credential to remove.
	 * @exception SDKException
	 *                if any problems occur.
	 */
	public void removeSecondaryCredential(String secondCred) throws SDKException {
		if (m_removeCreds == null) {
			Property prop = (Property) getProperty(PropertyIDs.SI_ADM_REMOVE_2ND_CREDS);
			if (prop == null) {
				prop = (Property) addProperty(PropertyIDs.SI_ADM_REMOVE_2ND_CREDS, null,
					IProperty.BAG);
			}
			m_removeCreds = new PropContainerHelper.Set(prop.getPropertyBag(), PropertyIDs.SI_NAME);
		}
		// Removing cancels any pending addition of the same name, mirroring
		// addSecondaryCredential.
		m_removeCreds.add(SECOND_CRED_PREFIX + secondCred);

		if (m_addCreds != null) {
			m_addCreds.remove(SECOND_CRED_PREFIX + secondCred);
		}

	}

	/**
	 * Returns true if attribute binding is enabled for this user's display name and email address.
	 * Returns false if the setting is missing.
	 *
	 * @exception SDKException
	 *                if any problems occur.
	 */
	public boolean isAttributeBindingEnabled() throws SDKException {
		IProperty prop = this.getProperty(PropertyIDs.SI_ENABLE_ATTR_BINDING);
		if (prop != null) {
			return ((Boolean) prop.getValue()).booleanValue();
		}

		// A missing binding property is logged as an assertion and reported as false.
		LOG.assertTrue(
			false,
			"SI_ENABLE_ATTR_BINDING not found for user"
				+ getID());
		return false;
	}

	/**
	 * Enable or disable attribute binding for the user's display name and email address.
	 *
	 * @param isEnabled
	 *            whether attribute binding is enabled.
	 */
	public void setAttributeBindingEnabled(boolean isEnabled) {
		setProperty(PropertyIDs.SI_ENABLE_ATTR_BINDING, isEnabled ? Boolean.TRUE : Boolean.FALSE);
	}

	/**
	 * The flag is written on every call so each delta carries it. applyDelta reads it back on the
	 * receiving side.
	 */
	public String getDelta(int deltaFlags) throws SDKException {
		// to make sure SI_UserPreferenceChanged is in there everytime
		properties().add(SI_UserPreferenceChanged, m_isPreferenceChanged ? Boolean.TRUE : Boolean.FALSE, IProperty.NO_COPY);

		return super.getDelta(deltaFlags);
	}

	/**
	 * The delta is packed twice: its SI_DELTA entry is itself a packed bag. Both layers are
	 * unpacked to recover SI_UserPreferenceChanged before the untouched delta goes to
	 * super.applyDelta.
	 */
	public boolean applyDelta(String delta, int propagate) throws SDKException {
		IBagUnpacker unpacker = new WireOb3Unpacker();
		unpacker.initialize(delta);
		SDKPropertyBag allroot = new SDKPropertyBag();
		allroot.merge(unpacker);

		String result1 = allroot.getString(PropertyIDs.SI_DELTA);

		unpacker = new WireOb3Unpacker();
		unpacker.initialize(result1);
		SDKPropertyBag deltaBag = new SDKPropertyBag();
		deltaBag.merge(unpacker);

		m_isPreferenceChanged = deltaBag.getBoolean("SI_UserPreferenceChanged");

		return super.applyDelta(delta, propagate);
	}
}
