/*
 * Gives typed access to the FTP schedule-options property bag; every getter and setter reads or
 * writes that bag directly, and the class holds no other state. setPropertyBag must run before any
 * other method, or propertyBag is still null when it is used.
 */
package com.dranetor.sdk.plugin.destination.ftp.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.destination.ftp.IFTPOptions;
import com.dranetor.sdk.plugin.destination.internal.DestinationFiles;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.List;

class FtpOptionsImpl implements IFTPOptions
{
    private PropertyBag propertyBag;

    FtpOptionsImpl()
    {
    }

    void setPropertyBag(PropertyBag bag)
    {
        this.propertyBag = bag;
    }

    public String getServerName()
    {
        return propertyBag.getString(PropertyIDs.SI_SERVER_NAME);
    }

    public void setServerName(String str)
    {
        propertyBag.setProperty(PropertyIDs.SI_SERVER_NAME, str);
    }

    public int getPort()
    {
        return propertyBag.getInt(PropertyIDs.SI_PORT);
    }

    public void setPort(int n)
    {
        propertyBag.setProperty(PropertyIDs.SI_PORT, new Integer(n));
    }

    public String getUserName()
    {
        return propertyBag.getString(PropertyIDs.SI_USERNAME);
    }

    public void setUserName(String str)
    {
        propertyBag.setProperty(PropertyIDs.SI_USERNAME, str);
    }

    public void setPassword(String str)
    {
        // The plain value goes under SI_CRED_KEY with the credential flag; SI_PASSWORD gets "" for
        // an empty password and the mask otherwise, so "abc" yields "********", and null also
        // yields the mask because "".equals(null) is false.
        propertyBag.addItem(PropertyIDs.SI_CRED_KEY, str, 25165824);
        propertyBag.addItem(PropertyIDs.SI_PASSWORD, "".equals(str) ? "" : "********", 0);
    }

    public String getAccount()
    {
        return propertyBag.getString(PropertyIDs.SI_ACCOUNT);
    }

    public void setAccount(String str)
    {
        propertyBag.setProperty(PropertyIDs.SI_ACCOUNT, str);
    }

    /**
     * Creates the output-files bag when missing and returns a list backed by it, so items added
     * through the list are stored in the options.
     */
    public List getDestinationFiles()
    {
        PropertyBag propertyBag2 = propertyBag.getPropertyBag(PropertyIDs.SI_OUTPUT_FILES);
        if (propertyBag2 == null)
        {
            propertyBag2 = propertyBag.addItem(
                PropertyIDs.SI_OUTPUT_FILES,
                null,
                134217728
            )
                .getPropertyBag();
        }
        return new DestinationFiles(propertyBag2);
    }

    /**
     * Decrypts the stored credential with the bag's encrypter; it returns false when the entry is
     * absent or decrypts to "".
     */
    public boolean isPasswordNotEmpty() throws SDKException
    {
        Property property = propertyBag.getItem(PropertyIDs.SI_CRED_KEY);
        return property != null && !"".equals(propertyBag.getEncrypter().decrypt((String) property.getValue()));
    }

    /**
     * Checks only that the entry exists, so an empty password still counts as set, and so does a
     * bag seeded by FtpDestinationPlugin.createScheduleOptions before setPassword is called.
     */
    public boolean isPasswordSet() throws SDKException
    {
        return propertyBag.getItem(PropertyIDs.SI_CRED_KEY) != null;
    }
}
