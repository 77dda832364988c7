/*
 * Presents a bag of mail addresses as a java.util.List for the To and Cc entries of the SMTP
 * options. add stores the raw object in the bag and then updates the base collection, and reads
 * return the stored entries unwrapped.
 */
package com.dranetor.sdk.plugin.destination.smtp.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.List;

class SmtpAddressList extends AbstractSDKList implements List
{
    SmtpAddressList(PropertyBag propertybag)
    {
       super (propertybag,
              PropertyIDs.SI_TOTAL,
              null,
              false,
              false);
    }

    /**
     * Bag first, then collection update, so the base class sees the new entry; the method always
     * returns true.
     */
    public boolean add(Object obj) {
        m_bag.add(obj);
        addNewObjectToCollection();
        return true;
    }

    protected Object createCollectionObject (int index)
    {
       return(m_bag.get(index));
    }
}
