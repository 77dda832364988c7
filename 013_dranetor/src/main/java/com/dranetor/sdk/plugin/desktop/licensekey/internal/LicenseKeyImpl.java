/*
 * Exposes a license-key info object through typed getters, each reading one value from the
 * property store inherited from AbstractInfoObject. initialize runs the base initialization and
 * then marks every instance as a system object under parent 24. setLicenseKey writes the key and
 * the name together so both hold the same string. getLanguage turns a stored integer into one of
 * ten supported locales and returns null for any index outside that table.
 */
package com.dranetor.sdk.plugin.desktop.licensekey.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.celib.properties.Property;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.licensekey.ILicenseKey;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Date;
import java.util.Locale;

/* package */class LicenseKeyImpl extends AbstractInfoObject implements ILicenseKey
{

  /**
   * Supported locales for the SI_LANGUAGE property.
   */
  private static final Locale SUPPORTED_LOCALES[] = { Locale.ENGLISH, Locale.FRENCH, Locale.GERMAN,
      new Locale("es", ""), Locale.ITALIAN, Locale.JAPANESE, new Locale("pt", ""), Locale.SIMPLIFIED_CHINESE,
      Locale.TRADITIONAL_CHINESE, Locale.KOREAN };

  /**
   * The parent ID for the LicenseKey.
   */
  public static final Integer PARENT_ID = new Integer(24);

  /**
   * @see com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject#initialize
   */
  public void initialize(ISecuritySession session, IInfoObjects parentIObjs, ObjectID_Ex objID, short bRetrievePass) throws SDKException
  {
    // The base initialization runs before the two properties below are set, so the object is bound
    // to its session and ID when they are written.
    super.initialize(session, parentIObjs, objID, bRetrievePass);

    // All LicenseKey objects are system objects
    // and have parent ID = 24.
    setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
    // The parent is fixed to PARENT_ID (24) whatever parent ID the caller's object ID carried.
    setProperty(PropertyIDs.SI_PARENTID, PARENT_ID);
  }

  /**
   * @see com.dranetor.sdk.plugin.desktop.licensekey.ILicenseKey#getLicenseKey()
   */
  public String getLicenseKey()
  {
    // Each getter casts the stored value to a celib Property and uses the typed accessor that
    // matches the property's kind: string here, int or Date below.
    return ((Property) getProperty(PropertyIDs.SI_LICENSE_KEY)).getString();
  }

  /**
   * @see com.dranetor.sdk.plugin.desktop.licensekey.ILicenseKey#setLicenseKey(String).
   */
  public void setLicenseKey(String licensekey)
  {
    // All LicenseKey objects have their name the same
    // as their SI_LICENSE_KEY.
    setProperty(PropertyIDs.SI_LICENSE_KEY, licensekey);
    // Writing SI_NAME with the same value keeps the object's name equal to its key whenever the
    // key is set through this method.
    setProperty(PropertyIDs.SI_NAME, licensekey);
  }

  /**
   * @see com.dranetor.sdk.plugin.desktop.licensekey.ILicenseKey#getProductName()
   */
  public int getProductName()
  {
    // The product name is held and returned as an int code, not as text.
    return ((Property) getProperty(PropertyIDs.SI_PRODUCT_NAME)).getInt();
  }

  /**
   * @see com.dranetor.sdk.plugin.desktop.licensekey.ILicenseKey#getProductLevel()
   */
  public int getProductLevel()
  {
    return ((Property) getProperty(PropertyIDs.SI_PRODUCT_LEVEL)).getInt();
  }

  /**
   * @see com.dranetor.sdk.plugin.desktop.licensekey.ILicenseKey#getProductVersion()
   */
  public int getProductVersion()
  {
    return ((Property) getProperty(PropertyIDs.SI_PRODUCT_VERSION)).getInt();
  }

  /**
   * @see com.dranetor.sdk.plugin.desktop.licensekey.ILicenseKey#getUserLicenseType()
   */
  public int getUserLicenseType()
  {
    return ((Property) getProperty(PropertyIDs.SI_LICENSE_TYPE)).getInt();
  }

  /**
   * @see com.dranetor.sdk.plugin.desktop.licensekey.ILicenseKey#getLicenseCount()
   */
  public int getLicenseCount()
  {
    return ((Property) getProperty(PropertyIDs.SI_LICENSE_COUNT)).getInt();
  }

  /**
   * @see com.dranetor.sdk.plugin.desktop.licensekey.ILicenseKey#getExpiryDate()
   */
  public Date getExpiryDate()
  {
    return ((Property) getProperty(PropertyIDs.SI_EXPIRY_DATE)).getDate();
  }

  /**
   * @see com.dranetor.sdk.plugin.desktop.licensekey.ILicenseKey#getLanguage()
   */
  public Locale getLanguage()
  {
    // Only return valid languages
    Locale language = null;
    // SI_LANGUAGE holds a zero-based index into SUPPORTED_LOCALES rather than a locale string.
    int langID = ((Property) getProperty(PropertyIDs.SI_LANGUAGE)).getInt();
    // Example: 3 selects the Spanish locale built from "es"; -1 or 10, the table's length, fail
    // the check.
    if (0 <= langID && langID < SUPPORTED_LOCALES.length)
    {
      language = SUPPORTED_LOCALES[langID];
    }
    // Null tells the caller the stored index matched no supported locale.
    return language;
  }
}
