package com.dranetor.sdk.plugin.desktop.licensekey.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.licensekey.ILicenseKey;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Date;
import java.util.Locale;

/**
 * This plug-in provides an interface to deal with LicenseKey objects.
 *
 */
class LicenseKey extends AbstractInfoObject implements ILicenseKey
{
    //[ CONSTANTS ]-------------------------------------------------------------

    /**
     * Array of {@link Locale} indexed by the language integer value of a key.
     */
    private static final Locale[] s_Languages = new Locale[]
    {
        // IMPORTANT: Since we use integers as the index you MUST NOT CHANGE
        // THE ORDER OF THIS ARRAY!

        // KLanguages_[] language integer values
        Locale.ENGLISH,             // KLanguagesEnglish
        Locale.FRENCH,              // KLanguagesFrench
        Locale.GERMAN,              // KLanguagesGerman
        new Locale("es", ""),       // KLanguagesSpanish
        Locale.ITALIAN,             // KLanguagesItalian
        Locale.JAPANESE,            // KLanguagesJapanese
        new Locale("pt", ""),       // KLanguagesPortuguese
        Locale.SIMPLIFIED_CHINESE,  // KLanguagesSimplifiedChinese
        Locale.TRADITIONAL_CHINESE, // KLanguagesTraditionalChinese
        Locale.KOREAN,              // KLanguagesKorean
    };

    /**
     * Security id of the Licenses Folder.
     */
    public static final Integer SEC_ID_LICENSES = new Integer(24);

    //[ Operation Methods ] ---------------------------------------------------

    /**
     * Initializes the object as a system object placed in the Licenses folder.
     */
    public void initialize(ISecuritySession sessionObj,IInfoObjects destColl,ObjectID_Ex oid,short version) throws SDKException
    {
        // After the base initialization, every license key is marked as a system object and placed
        // under the Licenses folder (security id 24). These calls come after super.initialize, so
        // they take precedence over values the base set for the same properties.
        super.initialize(sessionObj, destColl, oid, version);
        setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
        setProperty(PropertyIDs.SI_PARENTID, SEC_ID_LICENSES);
    }

    //[ Public Methods ] ------------------------------------------------------

    /**
     * Return the key.
     * @return the Key
     */
    public String getLicenseKey ()
    {
        // The cast requires the stored property to be the celib Property type. Any other
        // implementation throws ClassCastException here and in the other getters.
        Property prop = (Property) getProperty(PropertyIDs.SI_LICENSE_KEY);
        return prop.getString();
    }

    /**
     * Set the key.
     * @param newLicenseKey the new Key
     */
    public void setLicenseKey (String newLicenseKey)
    {
        // The key is also written as the object's name, so the two stay equal. Setting only one
        // would let them diverge.
        setProperty(PropertyIDs.SI_LICENSE_KEY, newLicenseKey);
        setProperty(PropertyIDs.SI_NAME,newLicenseKey);
    }

    /**
     * Methods to return product information.
     * @return the product id
     */
    public int getProductName ()
    {
        // Despite the method name, the product is stored and returned as an integer id. No name
        // lookup happens here.
        Property prop = (Property) getProperty(PropertyIDs.SI_PRODUCT_NAME);
        return prop.getInt();
    }

    /**
     * Return the product level of the license key.
     *
     * @return the product level
     */
    public int getProductLevel()
    {
        Property prop = (Property) getProperty(PropertyIDs.SI_PRODUCT_LEVEL);
        return prop.getInt();
    }

    /**
     * Return the product release of the license key.
     *
     * @return the product version
     */
    public int getProductVersion ()
    {
        Property prop = (Property) getProperty(PropertyIDs.SI_PRODUCT_VERSION);
        return prop.getInt();
    }

    /**
     * Method to return the User enforcement type
     *
     * @return The license type
     */
    public int getUserLicenseType ()
    {
        Property prop = (Property) getProperty(PropertyIDs.SI_LICENSE_TYPE);
        return prop.getInt();
    }

    /**
     * Method to return the purchased license count
     * @return  the license count
     */
    public int  getLicenseCount ()
    {
        Property prop = (Property) getProperty(PropertyIDs.SI_LICENSE_COUNT);
        return prop.getInt();
    }


    /**
     * Return the expiry date of the key.
     * @return  <code>Date</code> the expiry date
     */
    public java.util.Date  getExpiryDate()
    {
        Property prop = (Property) getProperty(PropertyIDs.SI_EXPIRY_DATE);
        return prop.getDate();
    }

    /**
     * Returns the language that the key supports.
     * @return The Language supported by this key, or <code>null</code> if the
     *         stored value is out of range
     */
    public Locale getLanguage ()
    {
        Property prop = (Property) getProperty(PropertyIDs.SI_LANGUAGE);
        int language = prop.getInt();

        // Only values from 0 to s_Languages.length - 1 map to a Locale; anything else returns null
        // instead of throwing. With the ten entries above, 3 gives Spanish, while 10 or -1 give
        // null.
        Locale result = null;
        if ((0 <= language) && (language < s_Languages.length))
            result = s_Languages[language];

        return result;
    }   // end getLanguage()

}   // end class LicenseKey
