package com.dranetor.sdk.occa.pluginmgr;

import java.io.InputStream;
import java.util.Locale;

/**
 * Provides access to desktop plugin information.
 *
 * @crdoc public
 *
 */
public interface IPluginInfo {

   /**
    * Get the plugin category. This is the category under which the plugin is
    * registered. Valid categories are "desktop", "admin", "auth" and "dest";
    * otherwise "unknown".
    *
    * @return the category, a String, of the plugin.
    */
   public String getCategory();

   /**
    * Get the plugin name for the default locale.
    *
    * @return the plugin name.
    */
   public String getName();

   /**
    * Get the plugin's name as it appears in the Business Objects Enterprise
    * for the specified locale.
    *
    * @param   locale   plugin name for this locale
    *
    * @return  name of plugin in the specified locale, or the plugin kind
    * when no localized name is available
    */
   public String getName(Locale locale);

   /**
    * Get the plugin objecttypename
    *
    * @return object type name of plugin
    */
   public String getObjectTypeName();

   /**
    * Get the plugin factory class.
    *
    * @return the plugin factory
    */
   public IPluginFactory getFactory();

   /**
    * Get the plugin's ProgID.
    *
    * @return the plugin ProgID.
    */
   public String getProgID();

   /**
    * Get the property index for the plugin's category.
    * @return the plugin's property index as a String.
    */
   public String getPropertyIndex();

   /**
    * Get the plugin's object type.
    * @return short value of the plugin's object type
    */
   public short getType();

   /**
    * Get the plugin's kind. This may be a user-readable string.
    *
    * @return the plugin kind.
    */
   public String getKind();

   /**
    * Get the plugin version.
    *
    * @return the plugin version.
    */
   public String getVersion();

   /**
    * Get the security information for the plugin.
    *
    * @return   the plugin's security information.
    */
   public IPluginSecurityInfo getSecurityInfo();

   /**
    * Get the root folder ID for the plugin.
    *
    * @return the plugin root folder ID.
    */
   public int getRootFolderID();

   /**
    * Get the root folder IDs for the plugin.
    *
    * @return the plugin root folder IDs.
    */
   public int[] getRootFolderIDs();

   /**
    * Is the plugin object web application content?
    *
    * @return true if the plugin object is web application content.
    */
   public boolean isWebAppContent();

   /**
    * Tells if the object is schedulable.
    *
    * @return true if the object is scheduable
    */
   public boolean isSchedulable();

   /**
    * Tells if the object is sendable to destinations.
    *
    * @return true if the object is sendable.
    */
   public boolean isSendable();

   /**
    * Tells if the destination is managed.
    *
    * @return whether the destination is managed
    */
   public boolean isManagedDestination();

   /**
    * Tells if the plugin has the ability to have Type Specific Rights.
    * @return true if the plugin has Type Specific Rights
    */
   public boolean hasTypeSpecificRights();

   /**
    * Get the picture, as it is identified by ID.
    *
    * @param iconIndex an index identifying a picture
    * @return a stream containing the picture.
    */
   public InputStream getPicture( String iconIndex );

   /**
    * Get the picture.
    *
    * @return a stream containing the picture.
    */
   public InputStream getPicture();

   /**
    * Does the plugin object support category content?
    *
    * @return true if the plugin object supports category content.
    */
   public boolean isSupportCategoryContent();

   /**
    * Can the plugin's objects be listed among a user's recent documents?
    *
    * @return true if the plugin objects support recent documents.
    */
   public boolean isSupportRecentDocs();
}
