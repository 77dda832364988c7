package com.dranetor.sdk.occa.pluginmgr.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.trace.Logger;
import com.dranetor.celib.trace.TraceFactory;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.security.internal.SecurityIDs;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A right identified only by its ID. equals and hashCode ignore the description, so sets merge
 * rights that have the same ID.
 */
class CustomRightID implements IRightID
{

    private static final Logger log = TraceFactory.getLogger(CustomRightID.class.getName());

    private int id;

    private String description;

    private static final String BUNDLE_NAME = "com/dranetor/sdk/exception/internal/ServerMsgResources";

    /**
     * @param bag -
     *            right bag
     */
    CustomRightID (PropertyBag bag, int flags)
    {
        PropertyBag rightBag = bag;
        // SI_DESCRIPTION must be present. Its value is later used as the resource key for the
        // localized name.
        this.description = rightBag.getItem(PropertyIDs.SI_DESCRIPTION).getValue().toString();
        // The ID is flags OR SI_ID, plus 0x20000000 for owner rights, e.g. flags 0x20000, SI_ID 5,
        // owner gives 0x20020005.
        int baseID = flags | rightBag.getInt(PropertyIDs.SI_ID);
        boolean isOwner = rightBag.getBoolean(PropertyIDs.SI_OWNER_RIGHT);
        if (isOwner)
        {
            baseID = baseID | 0x20000000;
        }
        this.id = baseID;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.dranetor.sdk.occa.infostore.IRightID#getDescription(java.util.Locale)
     */
    public String getDescription(Locale locale)
    {
        try // if any exception or missing key or missing resource bundle
        {
            ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_NAME, locale);
            try
            {
                return bundle.getString(this.description);
            }
            catch (Exception e)
            {
                // fall back to the generic message for a right without a localized name
                return bundle.getString(String.valueOf(61208));
            }
        }
        catch (Exception exc)
        {
            log.info("getDescription(): missing key or resource bundle", exc);
            // Returns an empty string when the bundle or both keys are missing.
            return "";
        }
    }

    public int getID()
    {
        return this.id;
    }

    public boolean isOwner()
    {
        return ((this.id & 0x20000000) != 0);
    }

    /**
     * A right of this kind carries no category, so the result is an empty string.
     */
    public String getCategory(Locale locale)
    {
        return "";
    }

    public int getBaseID()
    {
        return SecurityIDs.getBaseRightID(this.id);
    }

    public int getRightPluginType()
    {
        return SecurityIDs.getPluginType(this.id);
    }

    /**
     * A right of this kind carries no collection, so like the category this is an empty string.
     */
    public String getCollection(Locale locale)
    {
        return "";
    }

    /**
     * There is no plug-in manager here to look the kind up: a right of no plug-in gives "", a
     * plug-in right throws InvalidOperation.
     */
    public String getRightPluginKind()
    {
        if (!SecurityIDs.isPluginSpecificRight(this.id))
        {
            return "";
        }
        throw new SDKRuntimeException.InvalidOperation();
    }

    public int hashCode()
    {
        return this.id;
    }

    public boolean equals(Object obj)
    {
        if (obj instanceof IRightID)
        {
            if (obj == this)
            {
                return true;
            }
            IRightID other = (IRightID) obj;
            return other.getID() == this.id;
        }
        return false;
    }
}
