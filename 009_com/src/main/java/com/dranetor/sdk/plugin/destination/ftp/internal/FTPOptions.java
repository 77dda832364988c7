/*
 * Reads and writes FTP destination settings held in a property bag given through initialize.
 * initialize must be called first, since every accessor goes through m_props. Most settings map
 * one to one onto a property ID. The password is split in two: the real value goes into the
 * encrypted credential key, and a display field holds the placeholder or an empty string. The
 * password checks read only the credential key. The file lists are wrapped as list views, and
 * their arrays are created on first access.
 */
package com.dranetor.sdk.plugin.destination.ftp.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.destination.common.internal.FRSFileList;
import com.dranetor.sdk.plugin.destination.ftp.IFTPOptions;
import com.dranetor.sdk.plugin.destination.internal.DestinationFiles;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.List;

public class FTPOptions implements IFTPOptions
{
    /**
     * Null until initialize runs; it holds the caller's bag itself, so every setter changes that
     * bag.
     */
    private PropertyBag m_props;

    /**
     * Initializes the FTP dialog options. Sets the property bag to the one passed in
     * @param props PropertyBag
     */
    public void initialize (PropertyBag props)
    {
        m_props = props;
    }

    public PropertyBag properties()
    {
        return m_props;
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.destination.ftp.IFTPOptions#getServerName()
     */
    public String getServerName()
    {
        return m_props.getString (PropertyIDs.SI_SERVER_NAME);
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.destination.ftp.IFTPOptions#setServerName(java.lang.String)
     */
    public void setServerName(String sVal)
    {
        m_props.setProperty (PropertyIDs.SI_SERVER_NAME, sVal);
    }


    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.destination.ftp.IFTPOptions#getPort()
     */
    public int getPort()
    {
        return m_props.getInt (PropertyIDs.SI_PORT);
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.destination.ftp.IFTPOptions#setPort(int)
     */
    public void setPort(int lVal)
    {
        // The port is stored as its decimal string, so 2121 is stored as "2121"; getPort reads it
        // back through getInt.
        m_props.setProperty (PropertyIDs.SI_PORT, new Integer(lVal).toString());
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.destination.ftp.IFTPOptions#getUserName()
     */
    public String getUserName()
    {
        return m_props.getString (PropertyIDs.SI_USERNAME);
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.destination.ftp.IFTPOptions#setUserName(java.lang.String)
     */
    public void setUserName(String sVal)
    {
        m_props.setProperty (PropertyIDs.SI_USERNAME, sVal);
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.destination.ftp.IFTPOptions#setPassword(java.lang.String)
     */
    public void setPassword(String sVal)
    {
        // Keep the real password in the encrypted credential key.
        m_props.addItem (PropertyIDs.SI_CRED_KEY, sVal, 25165824);

        // Now fake out our client by storing some dummy characters.
        m_props.addItem (PropertyIDs.SI_PASSWORD, "".equals(sVal)?"":FTP.DUMMY_PASSWORD, 0);
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.destination.ftp.IFTPOptions#getAccount()
     */
    public String getAccount()
    {
        return m_props.getString (PropertyIDs.SI_ACCOUNT);
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.destination.ftp.IFTPOptions#setAccount(java.lang.String)
     */
    public void setAccount(String sVal)
    {
        m_props.setProperty (PropertyIDs.SI_ACCOUNT, sVal);
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.destination.ftp.IFTPOptions#getDestinationFiles()
     */
    public List getDestinationFiles()
    {
        // If the output-files array is missing, an empty one is added, so the returned list always
        // has a bag to write into.
        PropertyBag aliasesBag = m_props.getPropertyBag (PropertyIDs.SI_OUTPUT_FILES);
        if (aliasesBag == null)
        {
            final Property prop = m_props.addArray (PropertyIDs.SI_OUTPUT_FILES);
            aliasesBag = prop.getPropertyBag();
        }
        // Each call returns a new DestinationFiles wrapper over the same bag.
        return new DestinationFiles(aliasesBag);
    }

    /**
     * Returns the list of input files, creating the backing array if missing.
     */
    public List getInputFiles()
    {
        // Input files follow the same create-if-missing rule as the output files, using
        // SI_INPUT_FILES.
        PropertyBag pathsBag = m_props.getPropertyBag (PropertyIDs.SI_INPUT_FILES);
        if (pathsBag == null)
        {
            Property prop = m_props.addArray (PropertyIDs.SI_INPUT_FILES);
            pathsBag = prop.getPropertyBag();
        }
        // Each call returns a new FRSFileList wrapper over the same bag.
        return new FRSFileList(pathsBag);
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.destination.ftp.IFTPOptions#isPasswordNotEmpty()
     */
    public boolean isPasswordNotEmpty() throws SDKException
    {
        // This depends on the bag already carrying an encrypter, as FTP.getScheduleOptions
        // arranges.
        Property pass = m_props.getItem (PropertyIDs.SI_CRED_KEY);
        // Returns false when no credential key exists. Otherwise it decrypts the stored value and
        // compares it with the empty string, so a password set to "" counts as set but empty.
        return  ((pass!=null) && !"".equals(m_props.getEncrypter().decrypt ((String) pass.getValue()) ));
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.destination.ftp.IFTPOptions#isPasswordSet()
     */
    public boolean isPasswordSet() throws SDKException
    {
        // Only the presence of the key matters. Bags seeded by FTP's defaults already hold one, so
        // they report true even if setPassword was never called.
        Property pass = m_props.getItem (PropertyIDs.SI_CRED_KEY);
        return (pass!=null);
    }
}
