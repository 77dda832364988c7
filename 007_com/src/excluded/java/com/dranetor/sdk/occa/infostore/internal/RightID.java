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
import com.dranetor.sdk.occa.pluginmgr.internal.PluginInfo;
import com.dranetor.sdk.occa.security.internal.SecurityIDs;
import com.dranetor.sdk.occa.security.internal.SecurityValidator;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Locale;

/**
 * Wrapper class around a right ID. This allows to make the difference between rights and roles.
 *
 * This class can be used for the rights manipulated by InfoStore, InfoObject, TrusteeDef and TrusteeFilter.
 *
 */
public class RightID implements IRightID, IPersistRightID, Externalizable
{
  private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.RightID");

  protected int m_id;
  private String m_categoryID;
  private IPluginMgr m_pluginMgr;

  private static final String IDS_GENERAL = "general";
  private static final String IDS_UNKNOWN = "unknown";
  private static final String IDS_OWNER = "owner";

  private String m_rightKind;
  private DescriptionID m_descriptionID = DescriptionID.NULL;

  /**
   * Externalizable needs a public no-argument constructor; readExternal then fills the fields.
   */
  public RightID()
  {}

  /**
   * collectionID is ignored, and a null descID keeps DescriptionID.NULL.
   */
  public RightID(int id, DescriptionID descID, String category, int collectionID)
  {
    this(id, category);
    if(descID != null)
       m_descriptionID = descID;

  }

  /**
   * With no category, getCategory falls back to the plugin type encoded in the ID.
   */
  public RightID(int id)
  {
    m_id = id;
  }

  private RightID(int id, String category)
  {
    m_categoryID = category;
    m_id = id;
  }

  /**
   * Only the numeric ID counts, so rights with different descriptions or categories are equal;
   * hashCode returns the same ID to stay consistent.
   */
  public boolean equals(Object obj)
  {
    if(obj instanceof IRightID)
      return m_id == ((IRightID)obj).getID();
    else
      return false;
  }

  public int hashCode()
  {
      return m_id;
  }

  /**
	 * Get the name of the right
	 */
  @Trace
  public String getDescription(Locale locale)
  {
     {
        String localizedString = null;

        // The constructor and setDescriptionIDEx put DescriptionID.NULL in place of null.
        switch(m_descriptionID.getType())
        {
          case RESOURCE_ID:
            localizedString = ServerMsgResourcesBundle.getString(m_descriptionID.getResID(), locale);
            break;
          case PROPERTY_BAG:
            PropertyBag props = m_descriptionID.getProperties();
            Integer obType = props.getInt(PropertyIDs.SI_OBTYPE);

            try
            {
              PluginInfo plugInfo = m_pluginMgr != null ? (PluginInfo) m_pluginMgr.getPluginInfo(obType) : null;
              if (plugInfo != null)
                localizedString =  plugInfo.getLocalizedString(props.getPropertyBag(PropertyIDs.SI_PATH), locale);
            }
            catch(SDKException e)
            {
              if(LOG.isErrorEnabled())
                 LOG.error("RightID getDescription: Couldn't get plugininfo for obType=" + obType, e);
            }
            break;
          case NULL:
             //trying to find in the old right strings; if that fails then fall-back on resource ID for alternate string.
             localizedString = InfoStoreResourceBundle.getString(Integer.toString(m_id,16), locale);
             if ( (localizedString == null) && isOwner())
             {
                // For example 0x20000003 becomes 3, key "3", and the owner suffix is appended to
                // that text.
                int baseRightID = m_id & ~0x20000000; // clear bit 29 to get base ID
                localizedString = InfoStoreResourceBundle.getString(Integer.toString(baseRightID,16), locale);
                if (localizedString != null)
                {
                   localizedString = localizedString + InfoStoreResourceBundle.getString(IDS_OWNER, locale);
                }
          }
          break;
        }

   	    // Fallback order: the server resource, then the local "unknown" string.
   	    if(localizedString == null)
        {
   	      //the caller may not always set the desc. ids so, one shouldn't always expect it to be

   	      localizedString = ServerMsgResourcesBundle.getString(String.valueOf(61208), locale);

   	      if(localizedString == null)
   	        localizedString =  InfoStoreResourceBundle.getString(IDS_UNKNOWN, locale);
   	    }

   	    return	localizedString;
     }
  }

  @Trace
  public String getCategory(Locale locale)
  {
     {
        return getCategory(locale, new Integer(getRightPluginType()));
     }
  }

  public String getCategory(Locale locale,Object rightPluginType)
  {
    String categoryName = null;

    // An explicit category wins over the plugin type; an empty string counts as unset.
    if (m_categoryID != null && m_categoryID.length() > 0)
    {
       // if this right has a category string resource set on it, then use it as
       // the category of this right.
       categoryName = ServerMsgResourcesBundle.getString(m_categoryID,locale);
    }
    else if(isSpecificType(rightPluginType) == true)
    {
      // A null manager, a missing plugin or a lookup exception all end with "unknown".
      if( m_pluginMgr!=null )
      {
        try
        {
          //if the plugin is not disabled we try to get it's colletion name
          //if the plugin is disabled we display the category "Unknown"
           IPluginInfo pinfo = m_pluginMgr.getPluginInfo(rightPluginType);
          if (pinfo != null)
          {
             return pinfo.getName(locale);
          }
        }
        catch(SDKException sdke)
        {
          if(LOG.isDebugEnabled())
            LOG.debug("RightID::getCategory() failed",sdke);
        }
      }

      categoryName=InfoStoreResourceBundle.getString(IDS_UNKNOWN,locale);
    }
    else
      categoryName = InfoStoreResourceBundle.getString(IDS_GENERAL,locale);

    return categoryName;
  }

  @Trace
  public String getCollection(Locale locale)
  {
     {
        // The one-argument form always gives the general collection.
        return InfoStoreResourceBundle.getString(IDS_GENERAL,locale);
     }
  }

  public String getCollection(Locale locale,Object rightPluginType)
  {
    String retval;

    // if type is a specific object type then return plugin type collection names
    if (isSpecificType(rightPluginType) == true)
    {
      String localizedString = null;

      if( m_pluginMgr!=null )
      {
        try
        {
          //if the plugin is not disabled we try to get it's colletion name
          //if the plugin is disabled we display the colletion "Unknown"
      IPluginInfo pinfo = m_pluginMgr.getPluginInfo(rightPluginType);
          if(pinfo != null)
      {
        localizedString = pinfo.getTypeCollection(locale);
        return localizedString;
      }

        }
        catch(SDKException sdke)
        {
          if(LOG.isDebugEnabled())
            LOG.debug("RightID::getRightPluginKind() failed",sdke);
        }
      }

      // retval holds a resource key, translated on return.
      retval = IDS_UNKNOWN;
    }
    else
      retval = IDS_GENERAL;

    return InfoStoreResourceBundle.getString(retval,locale);
  }


  public static boolean isSpecificType(Object type)
  {
      // Specific means the type is neither empty nor the ANY kind.
      return (SecurityValidator.isEmptyType(type) == false && SecurityValidator.isANYKind(type) == false);
  }



  //////////////////////////////////////////////////////////////////////////////////////
  //
  //  internal implementation
  //
  public void packSecurity(SecurityPacker packer, int right, boolean changed)
  {
    return;
  }

  public String getDescriptionID()
  {
      return m_descriptionID.getResID();
  }
  public DescriptionID getDescriptionIDEx()
  {
    return m_descriptionID;
  }
  public String getCategoryID()
  {
    return m_categoryID;
  }
  public int getCollectionID()
  {
    // Matches the value the overload returns for a non-specific type.
    return 1;
  }

  public int getCollectionID(Object rightPluginType)
  {
      // if type is a specific object type then return plugin type collection IDs
    if (isSpecificType(rightPluginType))
      {
      if( m_pluginMgr!=null )
      {
        try
        {
          //if the plugin is not disabled we try to get it's colletion name
          //if the plugin is disabled we display the colletion "Unknown"
          IPluginInfo pinfo = m_pluginMgr.getPluginInfo(rightPluginType);
      if(pinfo == null)
        //if plugin is disabled or does not exist, display right ID colletion
        return 0;

      // Only 0, 2, 3 and 4 pass through; any other collection ID becomes 0, as do a missing plugin
      // and a failed lookup.
      int colID = pinfo.getTypeCollectionID();
      if(colID == 2)
        return 2;
      if(colID == 3)
        return 3;
      if(colID == 4)
        return 4;
      if(colID == 0)
        return 0;

    return 0;
        }
        catch(SDKException sdke)
        {
          if(LOG.isDebugEnabled())
            LOG.debug("RightID::getCollectionID() failed",sdke);
        }
      }
      return 0;
      }
    return 1;
  }

  public void setDescriptionIDEx(DescriptionID descriptionID)
   {
    m_descriptionID = descriptionID != null ? descriptionID : DescriptionID.NULL;
   }

  public void setCategoryID(String id){m_categoryID = id;}
  /**
   * The collection is derived from the plugin type, so the stored value is never kept.
   */
  public void setCollectionID(int id){ /* Do nothing */}

   /**
	* set the pluginMgr for the right
	  * @param pluginMgr the security plugin manager
	*/
  public void setPluginMgr(IPluginMgr pluginMgr)
  {
    m_pluginMgr = pluginMgr;
  }

  /**
	* get plugin manager
	*/
  protected IPluginMgr getPluginMgr()
  {
     return m_pluginMgr;
  }

  public int getID()
  {
      return m_id;
  }

  public int getBaseID()
  {
      return SecurityIDs.getBaseRightID(m_id);
  }

    @Trace
  public String getRightPluginKind()
  {
    // The kind is cached once found; after an SDKException it stays null and the next call tries
    // again. A null manager throws only while nothing is cached.
    if(m_rightKind == null)
    {
      if(m_pluginMgr == null)
      {
        if(LOG.isDebugEnabled())
          LOG.debug("RightID::getRightPluginKind() failed because plugin manager is null");
        throw new SDKRuntimeException.InvalidOperation();
      }

      try
      {
        m_rightKind = SecurityIDs.getRightKind(m_id, m_pluginMgr);
      }
      catch(SDKException sdke)
      {
        if(LOG.isDebugEnabled())
          LOG.debug("RightID::getRightPluginKind() failed",sdke);
      }
    }

    return m_rightKind;
  }

  public int getRightPluginType()
  {
    return SecurityIDs.getPluginType(m_id);
  }

  public boolean isOwner()
  {
    return SecurityIDs.isOwnerRight(m_id);
  }

  protected boolean isRemoved() {
    return false;
  }

  public String toString()
  {
    // Uses the English description, which may involve plugin or resource lookups.
    return getDescription(Locale.ENGLISH);
  }

  //////////////////////////////////////////////////////////////
  //
	// Pseudo-manager role methods
	//

    void initFromSerialization(ISecEventListener eventListener)
    {
       return;
    }

	public void writeExternal(ObjectOutput out) throws IOException
	{
      // The order ID, description string, category must match readExternal. The plugin manager and
      // cached kind are not written, so setPluginMgr is needed again after reading for
      // plugin-based lookups.
      out.writeInt(m_id);
      out.writeObject(m_descriptionID.toString());
      out.writeObject(m_categoryID);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
      m_id = in.readInt();
      m_descriptionID = DescriptionID.fromString((String)in.readObject());
      m_categoryID = (String)in.readObject();
	}
}
