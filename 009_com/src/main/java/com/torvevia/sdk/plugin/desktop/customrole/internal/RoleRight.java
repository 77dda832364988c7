/*
 * Models one right in a custom role and keeps its ID, kind, owner flag, applicable kind, scope and
 * grant flag in a property bag. The constructors also derive an authentic right ID, a right type
 * ID and a persisted right record, which supply the localized description, category and
 * collection. Equality ignores case in the kind, scope and applicable kind, and ignores the grant
 * flag.
 */
package com.torvevia.sdk.plugin.desktop.customrole.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.customrole.IRoleRight;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IRightBase;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.occa.infostore.internal.IPersistRightID;
import com.dranetor.sdk.occa.infostore.internal.RightID;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.internal.SecurityIDs;
import com.dranetor.sdk.occa.security.internal.SecurityValidator;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.Locale;
import java.util.Map;

/**
 * Represents a role right
 *
 */
public class RoleRight implements IRoleRight, IRightBase, IPersistRightID, com.dranetor.sdk.properties.internal.SDKBindableItem
{
     /**
      * Logger for this class
      */
     private static final ILogger LOG =
                   LoggerManager.getLogger("com.torvevia.sdk.plugin.desktop.customrole.internal.RoleRight");
     
     /**
      * Backing bag for all right fields. It is replaced when the right is bound to a collection
      * entry through assumeProperties.
      */
     private IProperties m_roleProperties;
     private IPluginMgr m_pluginMgr;
     /**
      * Persisted right record that supplies the description, category and collection. It stays
      * null if the second constructor gets no map or fails to build the ID.
      */
     private IPersistRightID m_persistRight;
     private boolean m_specified;
     private short m_typeID;
     private int m_authenticID;
     
     /**
      * Applicable kind stored when none, or any spelling of "any", is given.
      */
     static final String ANY = "Any";
     
     /**
      * Resolves the kind and applicable kind through the plugin manager and validates the scope
      * before storing them in a new bag. A null kind is not stored. The persisted right ID is
      * derived last, from the resolved kind.
      */
     public RoleRight(IPluginMgr pluginMgr, int rightId, Object kindObj, boolean ownerRight, Object applicableKindObj, String scope, boolean isRightGranted, boolean specified, Map persistRightMap) throws SDKException
     {
         m_pluginMgr = pluginMgr;
         String kind = SecurityValidator.getRealKind(m_pluginMgr, kindObj);
         String applicableKind = getRealApplicableKind(m_pluginMgr, applicableKindObj);
         String realScope = SecurityValidator.validateScope(scope);
         m_roleProperties = new SDKPropertyBag();
         m_roleProperties.setProperty(PropertyIDs.SI_RIGHT_ID, rightId);
         if(kind != null )
             m_roleProperties.setProperty(PropertyIDs.SI_RIGHT_KIND, kind );
 
         m_roleProperties.setProperty(PropertyIDs.SI_OWNER_RIGHT, ownerRight);
         m_roleProperties.setProperty(PropertyIDs.SI_RIGHT_APPLIES_TO_KIND, applicableKind);
         m_roleProperties.setProperty(PropertyIDs.SI_RIGHT_SCOPE, realScope);
         m_roleProperties.setProperty(PropertyIDs.SI_RIGHT_GRANTED, isRightGranted);
         m_specified = specified;
         makePersistRightID(persistRightMap, rightId, kind, ownerRight);
     }
     
     /**
      * Wraps an existing bag, which is always treated as specified. The persisted right ID is
      * built only when a map is given. If building it fails, the failure is reported through the
      * logger and m_persistRight is left null.
      */
     public RoleRight(IPluginMgr pluginMgr, IProperties roleProperties, Map persistRightMap)
     {
         m_roleProperties = roleProperties;
         m_pluginMgr = pluginMgr;
         m_specified = true;
         if(persistRightMap != null)
         {
             try
             {
                makePersistRightID(persistRightMap, getID(), getKind(), getOwnerRight());
             }
             catch(SDKException e)
             {
                 LOG.assertTrue(false, "Failed to construct right id" + e.getMessage());
             }
         }       
     }
     
     private void makePersistRightID(Map persistRightMap, int baseRight, String kind, boolean ownerRight) throws SDKException
     {
         // The type ID is 0 only for an empty kind string. A null kind still goes through
         // getRightTypeID.
         m_authenticID = SecurityIDs.getAuthenticRightID(baseRight, kind, ownerRight, m_pluginMgr);
         m_typeID = "".equals(kind) ? 0 : SecurityValidator.getRightTypeID(m_pluginMgr, kind);
         IPersistRightID toCopy = null;
         if(persistRightMap != null)
         {
             // A record found in the map is used directly as this right's record, not copied.
             m_persistRight = (IPersistRightID)persistRightMap.get(new Integer(m_authenticID));
             if(m_persistRight == null && ownerRight)
             {
                 // look for non-owner version of this right
                 int nonOwner = m_authenticID & 0xdfffffff;
                 toCopy = (IPersistRightID)persistRightMap.get(new Integer(nonOwner));
             }
         }
         
         // When no record exists, a new RightID is made. If the non-owner record was found, its
         // collection, category and description IDs are copied so that the owner right shows the
         // same text.
         if(m_persistRight == null)
         {
             m_persistRight = new RightID(m_authenticID);
             ((RightID)m_persistRight).setPluginMgr(m_pluginMgr);
             if(toCopy != null)
             {
                 ((RightID)m_persistRight).setCollectionID(toCopy.getCollectionID());
                 ((RightID)m_persistRight).setCategoryID(toCopy.getCategoryID());
                 ((RightID)m_persistRight).setDescriptionID(toCopy.getDescriptionID());
             }
         }
         
     }
     
     /**
      * Binds this item to its entry of the collection's bag (see assumeProperties).
      */
     public void attachProperties(IProperties properties)
     {
         assumeProperties(properties);
     }

     /**
      * Each field that is present in the current bag is copied into the new bag before the bag is
      * switched. Reversing these steps would read from the target bag and lose the values. Fields
      * absent from the current bag keep whatever value the target already has.
      */
     public void assumeProperties(IProperties bag)
     {
         copyProperty(PropertyIDs.SI_RIGHT_ID, bag);
         copyProperty(PropertyIDs.SI_RIGHT_KIND, bag);         
         copyProperty(PropertyIDs.SI_OWNER_RIGHT, bag);
         copyProperty(PropertyIDs.SI_RIGHT_APPLIES_TO_KIND, bag);
         copyProperty(PropertyIDs.SI_RIGHT_SCOPE, bag);
         copyProperty(PropertyIDs.SI_RIGHT_GRANTED, bag);
         m_roleProperties = bag;
     }
     
     private void copyProperty(Integer id, IProperties bag)
     {
         IProperty property = (IProperty)m_roleProperties.get(id);
         if(property != null)
            bag.setProperty(id, property.getValue());         
     }
     
     
     /**
      * Copies every entry of the current bag into the given properties.
      */
     public void copy(IProperties properties)
     {
        properties.putAll(m_roleProperties);
     }
     
     public int getID()
     {
         return m_roleProperties.getInt(PropertyIDs.SI_RIGHT_ID);
     }

     public String getKind()
     {
         return m_roleProperties.getString(PropertyIDs.SI_RIGHT_KIND);
     }

     public boolean getOwnerRight()
     {
         return m_roleProperties.getBoolean(PropertyIDs.SI_OWNER_RIGHT);
     }

     public void setOwnerRight(boolean ownerRight)
     {
         m_roleProperties.setProperty(PropertyIDs.SI_OWNER_RIGHT, ownerRight);
     }
      
     public String getApplicableKind()
     {
         return m_roleProperties.getString(PropertyIDs.SI_RIGHT_APPLIES_TO_KIND);
     }

     public void setApplicableKind(String kind) throws SDKException
     {
         m_roleProperties.setProperty(PropertyIDs.SI_RIGHT_APPLIES_TO_KIND,
                                      getRealApplicableKind(m_pluginMgr, kind));
     }

     public String getScope()
     {
         return m_roleProperties.getString(PropertyIDs.SI_RIGHT_SCOPE);
     }

     public void setScope(String scope) throws SDKException
     {
         String realScope = SecurityValidator.validateScope(scope);
         m_roleProperties.setProperty(PropertyIDs.SI_RIGHT_SCOPE, realScope);
     }

     public boolean getGranted()
     {
         return m_roleProperties.getBoolean(PropertyIDs.SI_RIGHT_GRANTED);
     }

     public void setGranted(boolean right)
     {
         m_roleProperties.setProperty(PropertyIDs.SI_RIGHT_GRANTED, right);
     }

     /**
      * Two rights are equal when the ID and owner flag match and the kind, scope and applicable
      * kind match ignoring case. Null kinds count as equal only to each other. The grant flag is
      * not compared, so "Folder" granted and "FOLDER" denied count as the same right.
      */
     public boolean equals(Object obj)
     {
         if(obj instanceof RoleRight)
         {
             RoleRight rr = (RoleRight)obj;
             return (rr.getID() == getID()
                     && (rr.getKind() == getKind() || (rr.getKind() != null && rr.getKind().equalsIgnoreCase(getKind())))
                     && rr.getOwnerRight() == getOwnerRight()
                     && rr.getScope().equalsIgnoreCase(getScope())
                     && (rr.getApplicableKind() == getApplicableKind()
                         || (rr.getApplicableKind() != null && rr.getApplicableKind().equalsIgnoreCase(getApplicableKind()))));
         }
         return false;
     }
    
     /**
      * Sums the ID, the owner flag and case-folded string hashes. Converting to upper then lower
      * case with Locale.ROOT gives strings that are equal ignoring case the same hash, which
      * matches equals. The grant flag is left out, as it is in equals.
      */
     public int hashCode()
     {
         String kind = getKind();
         String applicableKind = getApplicableKind();
         return getID()
             + (kind != null ? kind.toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode() : 0)
             + Boolean.valueOf(getOwnerRight()).hashCode()
             + getScope().toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode()
             + (applicableKind != null ? applicableKind.toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode() : 0);
     }

     /**
      * An empty value, or "any" in any case, becomes ANY. Every other value is resolved to a real
      * kind by SecurityValidator through the plugin manager.
      */
     static String getRealApplicableKind(IPluginMgr pluginmgr, Object applicableKind) throws SDKException
     {
         if(SecurityValidator.isEmptyType(applicableKind) )
             return ANY;

         if(applicableKind instanceof String)
         {
             if(ANY.equalsIgnoreCase((String)applicableKind))
                 return ANY;
         }

         return (SecurityValidator.getRealKind(pluginmgr, applicableKind));
     }
     


    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("right=").append(getID()).append(";kind=").append(getKind()).append(";owner=").append(getOwnerRight())
          .append(";scope=").append(getScope()).append(";applicableKind=").append(getApplicableKind())
          .append(";granted=").append(getGranted());
        return sb.toString();
    }



    /**
     * The description, category and collection getters return an empty string when there is no
     * persisted right record.
     */
    public String getDescription(Locale locale)
    {
        if(m_persistRight != null)
            return m_persistRight.getDescription(locale);
        return "";
    }

    public String getCategory(Locale locale)
    {
        if(m_persistRight != null)
            return m_persistRight.getCategory(locale);
        return "";
    }

    public String getCollection(Locale locale)
    {
        if(m_persistRight != null)
            return m_persistRight.getCollection(locale);
        return "";
    }

    public String getObjectType()
    {
        return getApplicableKind();
    }

    public boolean isGranted()
    {
        return getGranted();
    }

    public boolean isSpecified()
    {
        return m_specified;
    }

    public RightDescriptor getRightDescriptor()
    {
        return new RightDescriptor(getID(), getKind(), getOwnerRight(), getScope(), getApplicableKind());
    }

    public boolean isOwner()
    {
        return getOwnerRight();
    }

    public int getBaseID()
    {
        return getID();
    }

    public String getRightPluginKind()
    {
        return getKind();
    }

    /**
     * Stays 0 when makePersistRightID never ran.
     */
    public int getRightPluginType()
    {
        return m_typeID;
    }

    /**
     * The authentic ID computed in makePersistRightID, visible only within this package.
     */
    int getAuthenticID()
    {
        return m_authenticID;
    }

    /**
     * These ID getters read the persisted right record directly, without the null check used by
     * the localized getters.
     */
    public String getDescriptionID()
    {
        return m_persistRight.getDescriptionID();
    }

    public String getCategoryID()
    {
        return m_persistRight.getCategoryID();
    }

    public int getCollectionID()
    {
        return m_persistRight.getCollectionID();
    }
}
