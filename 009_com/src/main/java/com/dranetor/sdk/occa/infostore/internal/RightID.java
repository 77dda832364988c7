package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.infostore.IRightID;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.internal.SecurityIDs;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Locale;

/**
 * An implementation of a right ID.
 */
public class RightID implements IRightID, IPersistRightID, Externalizable
{
    private static final ILogger LOG =
        LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.RightID");

    /**
     * The id of the right.
     */
    protected int m_id;

    /**
     * The resource ID of the right description string.
     */
    private String m_description;

    /**
     * The resource ID of the right category string.
     */
    private String m_category;

    /**
     * The resource ID of the right collection string.
     */
    private int m_collection;

    /**
     * The plugin manager (used to fetch plugin names).
     */
    private IPluginMgr m_pluginMgr;

    /**
     * The resource ID for the general rights
     */
    private static final String IDS_GENREAL = "general";

    /**
     * The resource ID for the application rights
     */
    private static final String IDS_APPLICATION = "application";

    /**
     * The resource ID for the content rights
     */
    private static final String IDS_CONTENT = "content";

    /**
     * The resource ID for the system rights
     */
    private static final String IDS_SYSTEM = "system";

    /**
     * The resource ID for the unknown strings
     */
    private static final String IDS_UNKNOWN = "unknown";

    /**
     * The resource ID for the owner
     */
    private static final String IDS_OWNER = "owner";

    /**
     * The empty constructor needed by Externalizable.
     */
    public RightID()
    {
    }

    /**
     * Constructor.
     */
    public RightID(int rightId, String description, String category, int collection)
    {
        m_category = category;
        m_description = description;
        m_id = rightId;
        m_collection = collection;
    }

    /**
     * Constructor for a right whose collection is not known (as the plug-in security info makes
     * them).
     */
    public RightID(int rightId, String description, String category)
    {
        m_category = category;
        m_description = description;
        m_id = rightId;
    }

    /**
     * Constructor.
     */
    public RightID(int rightId)
    {
        m_id = rightId;
    }

    /**
     * Compares two RightIDs. Returns true if both RightIDs have the same ID.
     */
    public boolean equals(Object right)
    {
        // Any IRightID with the same ID is equal, whatever its description, category or
        // collection. This matches hashCode, which returns the ID alone.
        if (right instanceof IRightID)
        {
            IRightID r = (IRightID)right;
            return (m_id == r.getID());
        }
        else
            return false;
    }

    /**
     * Returns a hashCode of the RightID. The hash code of RightID is simply the right id.
     * 
     * @return The right id.
     */
    public int hashCode()
    {
        return m_id;
    }

    /**
     * Gets the l10n description of the right. Also, the description returned could be for a back
     * rights.
     * 
     * @supported.api
     */
    public String getDescription(java.util.Locale locale)
    {
        // Lookup order: the explicit description resource, then the hex ID, then the hex ID
        // without the owner bit, then the 61208 message, and finally "unknown".
        String desc = null;

        // if a description is provided, use it. Otherwise, use the right
        // id to find the description
        if ((m_description != null) && (m_description.length() != 0))
            desc = ServerMsgResourcesBundle.getString(m_description, locale);
        else
        {
            // find the description by looking up resource bundle (key is the id in hex)
            desc = InfoStoreResourceBundle.getString(Integer.toString(m_id, 16), locale);
            // Try looking without the owner bit.
            if (null == desc && isOwner())
            {
                // Clears bit 0x20000000 and retries. For example, 0x2000000a becomes 0xa, looked
                // up under key "a". Negative IDs produce keys with a leading "-".
                int newID = m_id & 0xdfffffff;
                desc = InfoStoreResourceBundle.getString(Integer.toString(newID, 16), locale);
            }
        }
        // Do we have a valid description
        if (null == desc)
        {
            // First, try the default "unknown right id" string.
            desc = ServerMsgResourcesBundle.getString(String.valueOf(61208), locale);
            // if fail, use general unknown string
            if (null == desc) desc = InfoStoreResourceBundle.getString(IDS_UNKNOWN, locale);
        }
        // Add "owner" to the description if passed ID had bit set.
        if (null != desc && isOwner())
            desc = desc + InfoStoreResourceBundle.getString(IDS_OWNER, locale);

        // The owner suffix is appended whichever lookup succeeded, including the "unknown"
        // fallbacks.
        return desc;
    }

    /**
     * Gets the l10n word for the category of a right. The word returned could be for a back right.
     * 
     * @supported.api
     */
    public String getCategory(java.util.Locale locale)
    {
        // If we have the category id, use it. Otherwise, get it from the plugin manager.
        if (m_category != null &&
            m_category.length() > 0) return ServerMsgResourcesBundle.getString(m_category, locale);

        // A plugin type of 0 means the right is not tied to a plugin, and such rights are reported
        // as "general".
        int typeId = getRightPluginType();
        if (0 != typeId)
        {
            // First, attempt to determine the category by querying the
            // plugin manager.
            if (m_pluginMgr != null)
            {
                // Failures from the plugin manager are logged at debug level only and fall through
                // to the "unknown" string.
                try
                {
                    // Get the correct plugin name.
                    IPluginInfo pluginInfo = m_pluginMgr.getPluginInfo(new Integer(typeId));
                    // A null plugin info also falls through to "unknown".
                    if (pluginInfo != null) return pluginInfo.getName(locale);
                }
                catch (SDKException e)
                {
                    // Just ignore the error and dump to an "unknown"
                    // indicator.
                    if (LOG.isDebugEnabled())
                    {
                        LOG.debug("RightID::getRightPluginKind() failed", e);
                    }
                }
            }
            // If we couldn't determine the plugin name, use the string
            // resource "unknown".
            return InfoStoreResourceBundle.getString(IDS_UNKNOWN, locale);
        }
        // Not a plugin right, so the category is simply "general".
        return InfoStoreResourceBundle.getString(IDS_GENREAL, locale);
    }

    /**
     * Gets the collection of the right.
     * 
     * @supported.api
     */
    public String getCollection(java.util.Locale locale)
    {
        // determine the collection string id
        String resID = IDS_UNKNOWN;
        // Values 1 to 4 map to general, application, system and content. Any other value,
        // including the default 0, maps to "unknown".
        switch (m_collection)
        {
        case 1:
            resID = IDS_GENREAL;
            break;

        case 2:
            resID = IDS_APPLICATION;
            break;

        case 3:
            resID = IDS_SYSTEM;
            break;

        case 4:
            resID = IDS_CONTENT;
            break;

        default:
            // ignore
            break;
        }
        // lookup the resource bundle
        return InfoStoreResourceBundle.getString(resID, locale);
    }

    /**
     * Gets the description id.
     */
    public String getDescriptionID()
    {
        return m_description;
    }

    /**
     * Gets the category id.
     */
    public String getCategoryID()
    {
        return m_category;
    }

    /**
     * Gets the collection id.
     */
    public int getCollectionID()
    {
        return m_collection;
    }

    /**
     * Sets the description id.
     */
    public void setDescriptionID(String id)
    {
        m_description = id;
    }

    /**
     * Sets the category id.
     */
    public void setCategoryID(String id)
    {
        m_category = id;
    }

    /**
     * Sets the collection id.
     */
    public void setCollectionID(int id)
    {
        m_collection = id;
    }

    /**
     * Sets the plugin manager (used to lookup the name of the plugin that is associated to an
     * extended right).
     */
    public void setPluginMgr(IPluginMgr pluginMgr)
    {
        m_pluginMgr = pluginMgr;
    }

    /**
     * Gets the raw Right ID. The right ID could be that of a back right.
     * 
     * @see IRightID
     */
    public int getID()
    {
        return m_id;
    }

    /**
     * Gets the base Right ID.
     * 
     * @see IRightID
     */
    public int getBaseID()
    {
        return SecurityIDs.getBaseRightID(m_id);
    }

    /**
     * Gets the kind of the extended right.
     * 
     * @return null if the kind could not be determined
     * @supported.api
     */
    public String getRightPluginKind()
    {
        // where's the plugin manager ?
        if (m_pluginMgr != null)
        {
            // Lookup failures return null, but a missing plugin manager throws a runtime
            // exception. Callers must call setPluginMgr first.
            try
            {
                return SecurityIDs.getRightKind(m_id, m_pluginMgr);
            }
            catch (SDKException e)
            {
                if (LOG.isDebugEnabled())
                {
                    LOG.debug("RightID::getRightPluginKind() failed", e);
                }
                return null;
            }
        }
        else
        {
            if (LOG.isDebugEnabled())
            {
                LOG
                    .debug("RightID::getRightPluginKind() failed because plugin manager is null");
            }
            throw new SDKRuntimeException.InvalidOperation();
        }
    }

    /**
     * Gets the type of the extended right.
     * 
     * @return the plugin type, or 0 if this is not an extended right.
     * @supported.api
     */
    public int getRightPluginType()
    {
        return SecurityIDs.getPluginType(m_id);
    }

    /**
     * Return true if IRightID refers to an "owner" right, so that we know to add the string
     * "(owner)" to the description.
     */
    public boolean isOwner()
    {
        return SecurityIDs.isOwnerRight(m_id);
    }

    /**
     * Returns true if this right has been removed
     */
    protected boolean isRemoved()
    {
        // Always false in this class. Subclasses may override it.
        return false; // Rights that have been removed are never returned to the client.
    }

    /**
     * Returns the description in English.
     * 
     * @return The description of the right.
     * @supported.api
     */
    public String toString()
    {
        // The text always uses the English locale, whatever the caller's default locale is.
        return getDescription(Locale.ENGLISH);
    }

    /**
     * Java serialization support.
     * 
     * @param output
     * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
     */
    public void writeExternal(ObjectOutput output) throws IOException
    {
        // The write order is id, description, category, collection, and readExternal reads in the
        // same order.
        // The plugin manager is not written and must be set again after reading.
        output.writeInt(m_id);
        output.writeObject(m_description);
        output.writeObject(m_category);
        output.writeInt(m_collection);
    }

    /**
     * Java serialization support.
     * 
     * @param input
     * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
     */
    public void readExternal(ObjectInput input) throws IOException,
        ClassNotFoundException
    {
        m_id = input.readInt();
        m_description = (String)input.readObject();
        m_category = (String)input.readObject();
        m_collection = input.readInt();
    }

    /**
     * Helper method for owning classes.
     */
    protected void serializeHelper(PropertyBag propertyBag)
    {
        // Only the numeric ID goes into the property bag.
        propertyBag.addItem(PropertyIDs.SI_ID, new Integer(m_id), 0);
    }
}
