package com.dranetor.sdk.plugin.destination.diskunmanaged.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.destination.diskunmanaged.IDiskUnmanagedOptions;
import com.dranetor.sdk.plugin.destination.internal.DestinationFiles;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.List;

class DiskUnmanagedOptionsImpl implements IDiskUnmanagedOptions
{

    private PropertyBag bag;
    /**
     * @param bag
     */
    void setBag(PropertyBag bag)
    {
        this.bag = bag;
    }
    /**
     * @see com.dranetor.sdk.plugin.destination.diskunmanaged.IDiskUnmanagedOptions#getUserName()
     */
    public String getUserName()
    {
         return bag.getString(PropertyIDs.SI_USERNAME);
    }

    /**
     * Set the User Name option for this schedule.
     * @param userName    The username as sent by the user.
     */
    public void setUserName(String userName)
    {
        bag.setProperty(PropertyIDs.SI_USERNAME, userName);
    }

    /**
     * Set the User Password for this schedule.
     * @param password    The password as sent by the user.
     *
     */
    public void setPassword(String password)
    {
        bag.addItem(PropertyIDs.SI_CRED_KEY, password, 25165824);

        if("".equals(password) )
        {
            bag.addItem(PropertyIDs.SI_PASSWORD, "", 0);
        }
        else
        {
            bag.addItem(PropertyIDs.SI_PASSWORD, DiskUnmanagedPlugin.MASKED_PASSWORD, 0);
        }
    }

    /**
     * Return wether or not the password is not empty .
     * @return True if the password is not empty,
     *         false if it is empty.
     * @throws SDKException thrown when the password decryption fails.
     */
    public boolean isPasswordNotEmpty() throws SDKException
    {
        boolean retVal = false;
        Property retval = (Property) bag.getItem(PropertyIDs.SI_CRED_KEY);
        if(retval != null && !"".equals(bag.getEncrypter().decrypt((String)retval.getValue())))
            retVal = true;
        return retVal;
    }

    /**
     * Return wether or not the password was explicitly set to a value.
     * @return True if the password is set,
     *         false if it is not set.
     */
    public boolean isPasswordSet() throws SDKException
    {
        boolean retVal = true;
        Property retval = (Property) bag.getItem(PropertyIDs.SI_CRED_KEY);
        if(retval == null )
            retVal = false;
        return retVal;
    }
    /**
     * Return the list of destination files send to disk.
     * @return  The DestinationFiles object as defined by this destination type.
     */
    public List getDestinationFiles()
    {
        PropertyBag g = (PropertyBag)bag.getPropertyBag(PropertyIDs.SI_OUTPUT_FILES);
        if(g == null)
        {
            g = (PropertyBag)bag.addItem(PropertyIDs.SI_OUTPUT_FILES, null, 134217728).getPropertyBag();
        }
        return new DestinationFiles(g);
    }
}
