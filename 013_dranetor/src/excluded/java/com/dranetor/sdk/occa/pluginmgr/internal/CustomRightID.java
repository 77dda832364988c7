package com.dranetor.sdk.occa.pluginmgr.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A helper class for rights that are in the plugin info data.
 * 
 * 
 **/
class CustomRightID implements IRightID
{

    //
    // Private data.
    //
    //logger
    /**
     * Our diagnostic logging module.
     **/
    private static final Logger2 logger = LoggerFactory
            .getLogger("com.dranetor.sdk.occa.pluginmgr.internal.CustomRightID");
    //our members
    private int id;
    private String description;
    /**
     * The resource bundle where localized description are coming from.
     **/
    private static final String resourceBundleName = "com/dranetor/sdk/exception/internal/ServerMsgResources";

    /**
     * The only val constructor.
     * 
     * @param rightRecord
     *            PropertyBag record from the right property array
     * @param flags
     *            Special flags for the type
     */
    CustomRightID(PropertyBag rightRecord, int flags)
    {
        PropertyBag recs = rightRecord;
        // The description doubles as the resource key that getDescription looks up.
        this.description = recs.getItem(PropertyIDs.SI_DESCRIPTION).getValue().toString();
        int rightID = recs.getInt(PropertyIDs.SI_ID);
        // Example: right ID 3 with the flags for plugin type 5 (0x50000) gives 0x50003. An owner
        // right also sets 0x20000000, giving 0x20050003.
        rightID |= flags;
        // mark owner rights
        if (recs.getBoolean(PropertyIDs.SI_OWNER_RIGHT))
            rightID |= 0x20000000;
        this.id = rightID;
    }

    /**
     * {@inheritDoc}
     **/
    public String getDescription(Locale locale)
    {
        try
        {
            // using the server's resource bundle
            ResourceBundle rb = ResourceBundle
                    .getBundle(
                            resourceBundleName,
                            locale);
            String friendlyValue = "";
            try
            {
                //try using the key with what we were given
                friendlyValue = rb.getString(this.description);
            }
            catch (Exception e)
            {
                // An unknown description key falls back to key "61208". If that is missing too,
                // the outer catch returns an empty string.
                friendlyValue = rb.getString("61208");
            }
            return friendlyValue;
        }
        catch (Exception e)
        {
            logger.warn("getDescription(): missing key or resource bundle", e);
            // A missing bundle or fallback key is logged, and an empty string is returned rather
            // than null.
            return "";
        }
    }

    /**
     * {@inheritDoc}
     * 
     **/
    public int getID()
    {
        return this.id;
    }

    /**
     * {@inheritDoc}
     * 
     **/
    public boolean isOwner()
    {
        return (this.id & 0x20000000) != 0;
    }

    public int hashCode()
    {
        return this.id;
    }

    /**
     * Equal to any IRightID with the same ID, not only a CustomRightID. hashCode returns that same
     * ID, so the two agree.
     */
    public boolean equals(Object right)
    {
        if (right instanceof IRightID)
        {
            if (right == this)
            {
                return true; //same pointers
            }
            return ((IRightID) right).getID() == id;
        }
        return false;
    }

} //class CustomRightID
