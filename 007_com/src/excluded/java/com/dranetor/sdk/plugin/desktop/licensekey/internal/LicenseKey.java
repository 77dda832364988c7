/*
 * Wraps a stored info object that holds license-key data and exposes its properties as typed
 * values. On initialization the object is flagged as a system object and filed under the parent ID
 * in SEC_ID_LICENSES. After that, each getter reads one property by ID and converts it, and
 * several return 0, null or false when the property is absent. The multilingual product name, the
 * publishing flag, the recipient limit and the user counts come from nested property bags rather
 * than single values. Setting the key also writes the same string as the object's name.
 */
package com.dranetor.sdk.plugin.desktop.licensekey.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.licensekey.ILicenseKey;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Date;
import java.util.Locale;

class LicenseKey extends AbstractInfoObject implements ILicenseKey {

	/**
	 * Maps the integer stored under SI_LANGUAGE to a locale by position, so inserting or
	 * reordering entries changes what an already stored index means; for example, a stored 2
	 * resolves to Locale.GERMAN.
	 */
	private static final Locale[] s_Languages = { Locale.ENGLISH, Locale.FRENCH,
		Locale.GERMAN, new Locale("es", ""), Locale.ITALIAN, Locale.JAPANESE,
		new Locale("pt", ""), Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, 
		Locale.KOREAN, new Locale("nl", ""), new Locale("da", "")};

	/**
	 * Parent ID written into every license key during initialize.
	 */
	final static public Integer SEC_ID_LICENSES = new Integer(24);

	@Override
	public void initialize(ISecuritySession session,
		IInfoObjects infoObjects,
		ObjectID_Ex oidx,
		short bitfield) throws SDKException {

		super.initialize(session, infoObjects, oidx, bitfield);

		// These two values are set after base initialization on every call, so each key ends up as
		// a system object under the fixed licenses parent.
		this.setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);

		this.setProperty(PropertyIDs.SI_PARENTID, SEC_ID_LICENSES);

	}

	@Override
	public String getLicenseKey() {

		Property prop = (Property) getProperty(PropertyIDs.SI_LICENSE_KEY);
		String licenseKey = null;

		if (prop != null)
			licenseKey = prop.getString();

		return licenseKey;

	}

	@Override
	public void setLicenseKey(String key) {
		// The key doubles as the object's name, so after this call SI_LICENSE_KEY and SI_NAME hold
		// the same string.
		setProperty(PropertyIDs.SI_LICENSE_KEY, key);
		setProperty(PropertyIDs.SI_NAME, key);

	}

	@Override
	public int getProductName() {
		Property prop = (Property) getProperty(PropertyIDs.SI_PRODUCT_NAME);
		int productName = 0;

		if (prop != null)
			productName = prop.getInt();

		return productName;

	}

	@Override
	public String getMultilingualProductName(Locale locale) {
		// The public form passes true, so a missing translation is looked up again through
		// getFallbackLocale() instead of being read for the exact locale only.
		return getMultilingualProductName(locale, true);
	}

	/**
	 * Returns null when the property is missing, is not a container or has no bag; otherwise
	 * doFallback picks between the bag's fallback lookup and an exact-locale lookup.
	 */
	private String getMultilingualProductName(Locale locale, boolean doFallback) {

		Property prop = (Property) getProperty(PropertyIDs.SI_PRODUCT_ML_NAME);
		PropertyBag propBag = null;
		String productName = null;

		if (prop != null && prop.isContainer()) {
			propBag = prop.getPropertyBag();

			if (propBag != null) {
				
				if (doFallback) {
					productName = propBag.getString(locale, getFallbackLocale(), null);
				}
				else
				{
					productName = propBag.getStringNoFallback(locale);
				}
			}
		}

		return productName;

	}

	@Override
	public int getProductLevel() {
		Property prop = (Property) getProperty(PropertyIDs.SI_PRODUCT_LEVEL);
		int productLevel = 0;

		if (prop != null)
			productLevel = prop.getInt();

		return productLevel;

	}

	@Override
	public int getProductVersion() {
		Property prop = (Property) getProperty(PropertyIDs.SI_PRODUCT_VERSION);
		return prop.getInt();
	}

	@Override
	public int getUserLicenseType() {
		Property prop = (Property) getProperty(PropertyIDs.SI_LICENSE_TYPE);
		int type = 0;

		if (prop != null)
			type = prop.getInt();

		return type;

	}

	@Override
	public int getLicenseCount() {
		Property prop = (Property) getProperty(PropertyIDs.SI_LICENSE_COUNT);
		int licCount = 0;

		if (prop != null)
			licCount = prop.getInt();

		return licCount;
	}

	@Override
	public Date getExpiryDate() {

		Property prop = (Property) getProperty(PropertyIDs.SI_EXPIRY_DATE);
		Date expiryDate = null;

		if (prop != null) {
			expiryDate = prop.getDate();

			return expiryDate;
		}
		else
			return null;
	}

	@Override
	public Locale getLanguage() {

		Property prop = (Property) getProperty(PropertyIDs.SI_LANGUAGE);
		Locale retVal = null;
		// The twelve-entry table accepts indexes 0 to 11; a stored value such as -1 or 12 yields
		// null rather than an exception.
		int index = prop.getInt();

		if (0 <= index && index < s_Languages.length)
			retVal = s_Languages[index];

		return retVal;
	}

	@Override
	public boolean isRoleBased() {

		Property prop = (Property) getProperty(PropertyIDs.SI_ROLE_BASED);

		// A missing flag counts as not role-based.
		return prop == null ? false : prop.getBoolean();
	}

	@Override
	public boolean isPublishingEnabled()
	{		
		boolean bEnabled = true;
		PropertyBag val = null;
		
		// The flag is read from the nested SI_LICENSE_INFO bag, not from a top-level property.
		val = properties().getProperties(PropertyIDs.SI_LICENSE_INFO);
		bEnabled = val.getBoolean(PropertyIDs.SI_ENABLE_PUBLISHING);
		
		return bEnabled;
	}
	
	@Override
	public int getPublicationRecipientLimit(){
		
		if (this.properties() != null){
			Object val = null;
			Object val1 = null;
			
			val = properties().getProperties(PropertyIDs.SI_LICENSE_INFO);
			// No license-info bag means a limit of 0.
			if (val == null)
				return 0;
			
			val1 = properties().getProperties(PropertyIDs.SI_LICENSE_INFO).get(PropertyIDs.SI_PUBLICATION_RECIPIENT_LIMIT);
			
			// no explicit limit: unlimited when publishing is enabled
			if (val1 == null){
				return (this.isPublishingEnabled() ? Integer.MAX_VALUE : 0);
			}
			else{
				// An explicit limit is returned as stored, whether or not publishing is enabled.
				return ((Property)val1).getInt();
			}			
		}
		
		return 0;
	}

	@Override
	public int getNumBIViewers(){
		
		if (null != this.properties()){
			// The viewer count comes from the license-info bag; with no property store the method
			// returns 0.
			return properties().getProperties(PropertyIDs.SI_LICENSE_INFO).getInt(PropertyIDs.SI_BI_VIEWER_USERS);
		}
		
		return 0;
	}
	
	@Override
	public int getNumBIAnalysts(){
		
		if (null != this.properties()){
			// The analyst count is read the same way as the viewer count, from its own ID in the
			// license-info bag.
			return properties().getProperties(PropertyIDs.SI_LICENSE_INFO).getInt(PropertyIDs.SI_BI_ANALYST_USERS);
		}
		
		return 0;
	}
	
}
