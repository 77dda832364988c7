/*
 * Typed accessors over a schedule options property bag; initialize must supply the bag before any
 * other call, since every method reads m_props. Passwords are stored in SI_CRED_KEY, while
 * SI_PASSWORD only records whether one was given. The two file getters create their array
 * properties on demand.
 */
package com.dranetor.sdk.plugin.destination.diskunmanaged.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.destination.common.internal.FRSFileList;
import com.dranetor.sdk.plugin.destination.diskunmanaged.IDiskUnmanagedOptions;
import com.dranetor.sdk.plugin.destination.internal.DestinationFiles;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.List;

/**
 * This class contains unmanaged disk destination scheduling information.
 * <br/>
 * @see DiskUnmanaged#getScheduleOptions
 */
public class DiskUnmanagedOptions implements IDiskUnmanagedOptions {

    private PropertyBag m_props;

    /**
     * Initializes the plugin from the given plugin property bag.
     * 
     * @param props
     *            a property bag
     */
    public void initialize(PropertyBag props) {
        m_props = props;
    }

    public PropertyBag properties() {
    	return m_props;
    }

    public String getUserName() {
        return m_props.getString(PropertyIDs.SI_USERNAME);
    }

    public void setUserName(String sVal) {
        m_props.setProperty(PropertyIDs.SI_USERNAME, sVal);
    }
    
    public void setPassword(String sVal) {
        // Example: setPassword("abc") stores "abc" under SI_CRED_KEY, with the same flag value
        // fillDiskUnPropBagDefaults gives it, and stores the DUMMY_PASSWORD constant under
        // SI_PASSWORD; setPassword("") stores "" in both.
        m_props.addItem(PropertyIDs.SI_CRED_KEY, sVal, 25165824); 
		// if the string is empty keep it that way, otherwise write the dummy string in the bag
		m_props.addItem(PropertyIDs.SI_PASSWORD, ("".equals(sVal)?"":DiskUnmanaged.DUMMY_PASSWORD), 0);
		
	}

    /**
     * Decrypts SI_CRED_KEY with the bag's encrypter, so that encrypter must already be set, as
     * getScheduleOptions does; returns false when the item is absent.
     */
    public boolean isPasswordNotEmpty() throws SDKException {
        final Property prop = m_props.getItem(PropertyIDs.SI_CRED_KEY);

        if (null != prop) {
            final String encryptedPassword = (String) prop.getValue();
		    final String pwd = m_props.getEncrypter().decrypt(encryptedPassword);
            return (!"".equals(pwd));

        }
        return false;
    }    
    /**
     * Checks presence only: a bag seeded by fillDiskUnPropBagDefaults holds an empty SI_CRED_KEY,
     * so this returns true for it.
     */
    public boolean isPasswordSet() throws SDKException {
    	Property prop = m_props.getItem(PropertyIDs.SI_CRED_KEY);
    	return (null != prop);
	}

    /**
     * Each call wraps the same SI_OUTPUT_FILES bag in a new DestinationFiles, first adding the bag
     * as an array property if it is absent.
     */
    public List getDestinationFiles() {
    	
		PropertyBag files = m_props.getPropertyBag(PropertyIDs.SI_OUTPUT_FILES);

		if (files == null) {
			Property p = m_props.addArray(PropertyIDs.SI_OUTPUT_FILES);

			files = p.getPropertyBag();
		}
		List retVal = new DestinationFiles(files);

		return retVal;

    }

	/**
	 * The defaults do not seed SI_INPUT_FILES, so the first call on a freshly seeded bag adds it.
	 */
	public List getInputFiles() {
		PropertyBag paths = m_props.getPropertyBag(PropertyIDs.SI_INPUT_FILES);

		if (paths == null) {
			Property p = m_props.addArray(PropertyIDs.SI_INPUT_FILES);
			paths = p.getPropertyBag();
		}

		return new FRSFileList(paths);
	}

}
