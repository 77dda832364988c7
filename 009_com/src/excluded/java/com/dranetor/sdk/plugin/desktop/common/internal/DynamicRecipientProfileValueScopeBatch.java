package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IDynamicRecipientProfileValueScopeBatch;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * This class represents the value of a profile value in a scope of an entire
 * batch. This class represents a Profile Value's minimum IProperties 
 * requirements
 * 
 */
public class DynamicRecipientProfileValueScopeBatch extends AbstractDynamicRecipientProfileValue implements IDynamicRecipientProfileValueScopeBatch
{
    /**
     * The default constructor
     */
    public DynamicRecipientProfileValueScopeBatch()
    {
        super();
    }

    /**
     * Constructs the Profile Value using the IProperties object.
     * The IProperties object can then be used to create a new
     * instance of the Profile Value
     * 
     * @param props the IProperties object containing the information of the
     * Profile Value
     */
    public DynamicRecipientProfileValueScopeBatch(IProperties props)
    {
        super(props);
    }

    /**
     * Get the index to the DynamicRecipientsData IInfoObject provider column
     * for which this Profile Value represents
     *
     * @return the index to the DynamicRecipientsData IInfoObject provider column
     */
    public int getProviderColumn()
    {
        // The provider column is stored under SI_ID of the profile value properties.
        return m_profileValueProperties.getInt(PropertyIDs.SI_ID);
    }

    /**
     * Set the index to the DynamicRecipientsData IInfoObject provider column
     * for which this Profile Value represents
     *
     * @param value the index to the DynamicRecipientsData IInfoObject provider column
     */
    public void setProviderColumn(final int value) throws SDKException
    {
        m_profileValueProperties.setProperty(PropertyIDs.SI_ID, value);
    }

    /**
     * Compares this object to another object.  Objects of this class are defined equivalent
     * when they have the same provider column and values.
     *
     * @param   other   object to compare this object to.
     *
     * @return  true if the values of this object are equal to other object, false otherwise
     */
    public boolean equals(final Object other)
    {
        // Requires the exact same class, so a subclass instance is never equal to this one. This
        // keeps equals symmetric.
        if (other == null || other.getClass() != getClass())
        {
            return false;
        }
       
        IDynamicRecipientProfileValueScopeBatch o = (IDynamicRecipientProfileValueScopeBatch) other;
        // Equal only if the provider columns match and the values are both null or equal.
        if ((getProviderColumn() != o.getProviderColumn()) ||
        		(getObjectValue() != null ? !getObjectValue().equals(o.getObjectValue()) : o.getObjectValue() != null))
        {
            return false;
        }
        
        return true;
    }

    /**
     * Provides the hashCode as an XOR of the provider column and values hash codes.
     *
     * @return the hashCode of the profile value object
     */
    public int hashCode()
    {
        // Matches equals, so equal objects hash alike. Example: column 3 with a null value hashes
        // to 3 ^ 0 = 3.
        return getProviderColumn() ^ (getObjectValue() == null ? 0 : getObjectValue().hashCode());
    }
}
