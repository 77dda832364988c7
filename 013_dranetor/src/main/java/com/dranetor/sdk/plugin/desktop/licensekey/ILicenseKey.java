package com.dranetor.sdk.plugin.desktop.licensekey;

import java.util.Date;
import java.util.Locale;

/**
 * Programming interface to get information about user licenses.
 */
public interface ILicenseKey
{

  /**
   * Returns the license key.
   * 
   * @return the license key
   */
  public String getLicenseKey();

  /**
   * Sets the license key. Sets the SI_NAME property to the same value as SI_LICENSE_KEY.
   * 
   * @param licenseKey
   *            the license key to set.
   */
  public void setLicenseKey(String licenseKey);

  /**
   * Returns the product name.
   * 
   * @return the product name
   */
  public int getProductName();

  /**
   * Returns the product level.
   * 
   * @return the product level
   */
  public int getProductLevel();

  /**
   * Returns the product version.
   * 
   * @return the product version
   */
  public int getProductVersion();

  /**
   * Returns the user license type.
   * 
   * @return the user license type
   */
  public int getUserLicenseType();

  /**
   * Returns the license count.
   * 
   * @return the license count
   */
  public int getLicenseCount();

  /**
   * Returns the exact date and time the license expires.
   * 
   * @return the exact date and time the license expires
   */
  public Date getExpiryDate();

  /**
   * Returns the localized language.
   * 
   * @return the localized language
   */
  public Locale getLanguage();
}
