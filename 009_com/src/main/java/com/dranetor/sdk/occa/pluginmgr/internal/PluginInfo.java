package com.dranetor.sdk.occa.pluginmgr.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.classloader.ClassLoaderHelper;
import com.dranetor.celib.conversion.EncodeUtils;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.URLUnpacker;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginSecurityInfo;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;

/**
 * Plugin metadata unpacked from the CMS info bag. Most getters read m_properties by property ID,
 * and the factory comes from the plugin's properties file on the class path.
 */
class PluginInfo implements IPluginInfo, IInternalPluginInfo {

   private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.pluginmgr.internal.PluginInfo");

   /** whether the plugin's objects may be listed among a user's recent documents */
   private static final Integer SI_PLUGIN_OBJECTS_SUPPORT_RECENT_DOCUMENTS = PropertyIDs.define( "SI_PLUGIN_OBJECTS_SUPPORT_RECENT_DOCUMENTS" );

   /** the resolver of a plug-in framework, if one registered itself */
   private static volatile IPluginFactoryResolver s_pluginFactoryResolver;

   private PropertyBag m_properties = new PropertyBag();
   private IPluginFactory m_factory;
   private IPluginSecurityInfo m_securityInfo;

   /**
    * Constructor
    *
    * @param info the cms info bag as a wire object string
    */
   public PluginInfo( String info )
   {
      // The top level is URL-packed, while nested bags are WireOb3-packed. The factory is set up
      // only after unpacking, because locating the properties file needs the ProgID.
      URLUnpacker unpacker = new PluginUnpacker();
      unpacker.initialize(info);
      m_properties.unpack( unpacker );
      initializeFactory();
   }

   /**
    * Registers the resolver through which a plug-in framework provides plug-in factories and
    * information properties; plug-ins it does not know are still loaded from the class path.
    */
   public static void setPluginFactoryResolver( IPluginFactoryResolver resolver )
   {
      s_pluginFactoryResolver = resolver;
   }

   /**
    * {@inheritDoc}
    */
   public String getCategory()
   {
      // Only 1 to 4 map to names; 0, negatives and any larger value all give "unknown".
      int cat = m_properties.getInt( PropertyIDs.SI_PLUGIN_CAT );
      switch ( cat )
      {
         case 1:
            return "desktop";
         case 2:
            return "admin";
         case 3:
            return "auth";
         case 4:
            return "dest";
         default:
            return "unknown";
      }
   }

   /**
    * Get the property bag's integer category. Not to be confused with
    * <code>getCategory()</code>, which gets the plugin category as a mapped
    * string value.
    *
    * @return the property bag's value of the PropertyIDs.SI_PLUGIN_CAT
    * property.
    */
   int getCategoryInt()
   {
      return m_properties.getInt( PropertyIDs.SI_PLUGIN_CAT );
   }

   /**
    * {@inheritDoc}
    */
   public IPluginFactory getFactory()
   {
      return m_factory;
   }

   /**
    * {@inheritDoc}
    */
   public String getName()
   {
      return getName(null);
   }

   /**
    * {@inheritDoc}
    */
   public String getName(Locale locale)
   {
      // A localized name from the factory wins over the kind. getName() passes a null locale
      // through to the factory.
      String localizedName = null;

      if (m_factory != null ) {
         localizedName = m_factory.getLocalizedName(locale);
      }
      if (localizedName != null)
      {
         return localizedName;
      }
      else
      {
         return getKind();
      }
   }

   /**
    * {@inheritDoc}
    *
    * @return the value of the <code>SI_PLUGIN_OBJECTTYPENAME</code> property.
    */
   public String getObjectTypeName()
   {
      return m_properties.getString( PropertyIDs.SI_PLUGIN_OBJECTTYPENAME );
   }

   /**
    * {@inheritDoc}
    *
    * @return the value of the <code>SI_PLUGIN_PROGID</code> property.
    */
   public String getProgID()
   {
      return m_properties.getString( PropertyIDs.SI_PLUGIN_PROGID );
   }

   /**
    * {@inheritDoc}
    *
    * @return the value of the <code>SI_PLUGIN_PROPINDEX</code> property.
    */
   public String getPropertyIndex()
   {
      return m_properties.getString( PropertyIDs.SI_PLUGIN_PROPINDEX );
   }

   /**
    * {@inheritDoc}
    *
    * @return the value of the <code>SI_PLUGIN_TYPE</code> property.
    */
   public short getType()
   {
      // The int property is narrowed to short, so values outside the short range wrap around.
      return (short)m_properties.getInt( PropertyIDs.SI_PLUGIN_TYPE );
   }

   /**
    * {@inheritDoc}
    *
    * @return the value of the <code>SI_PLUGIN_KIND</code> property.
    */
   public String getKind()
   {
      return m_properties.getString( PropertyIDs.SI_PLUGIN_KIND );
   }

   /**
    * {@inheritDoc}
    *
    * @return the value of the <code>SI_PLUGIN_VERSION</code> property.
    */
   public String getVersion()
   {
      return m_properties.getString( PropertyIDs.SI_PLUGIN_VERSION );
   }

   /**
    * Instantiate and initialize the plugin factory.
    */
   synchronized void initializeFactory()
   {
      try {
         // Cleared first so that a reload which fails leaves no factory rather than the previous
         // one.
         m_factory = null;
         // A factory registered by a plug-in framework comes before the properties file.
         IPluginFactoryResolver resolver = s_pluginFactoryResolver;
         if (resolver != null) {
            m_factory = resolver.getPluginFactory( getProgID(), getKind() );
            if (m_factory != null) {
               return;
            }
         }
         Properties infoProperties = getInfoProperties();
         if (infoProperties != null) {
            String factoryName = infoProperties.getProperty("factory");

            LOG.assertNotNull(factoryName, "factoryName is null.");
            if (factoryName != null)
            {
               // The class named by the "factory" key needs an accessible no-argument constructor.
               // A missing class or a failed instantiation leaves m_factory null.
               Class clazz = ClassLoaderHelper.loadClass(factoryName);
               m_factory = (IPluginFactory) clazz.newInstance();
            }
         }
      }
      catch (ClassNotFoundException ex) {
         LOG.info("initializeFactory(): factory class not found", ex);
      }
      catch (InstantiationException ex) {
         LOG.info("initializeFactory(): cannot instantiate factory", ex);
      }
      catch (IllegalAccessException ex) {
         LOG.error("initializeFactory(): should never happen", ex);
      }
   }

   /** Empty property bag. */
   private static final PropertyBag EMPTY_BAG = new PropertyBag();

   /**
    * {@inheritDoc}
    */
   public synchronized IPluginSecurityInfo getSecurityInfo()
   {
      // Built once and cached; synchronized so that concurrent callers get the same instance.
      // Missing roles, rights or limits are replaced by the shared EMPTY_BAG.
      if (m_securityInfo == null)
      {
         // get the roles, rights and limits, ensuring non-null results, even for
         // unregistered plugins that have never been defined before.
         PropertyBag rolesBag = m_properties.getPropertyBag( PropertyIDs.SI_PLUGIN_ROLES );
         rolesBag = (rolesBag == null)?EMPTY_BAG :rolesBag;
         PropertyBag rightsBag = m_properties.getPropertyBag( PropertyIDs.SI_PLUGIN_RIGHTS );
         rightsBag = (rightsBag == null)?EMPTY_BAG :rightsBag;
         PropertyBag limitsBag = m_properties.getPropertyBag( PropertyIDs.SI_PLUGIN_LIMITS );
         limitsBag = (limitsBag == null)?EMPTY_BAG :limitsBag;

         boolean isMetaPlugin = false;

         // get root folder ids. If at least one of them
         // is RootFolder_Universes, then plug-in rights should apply only on metadata
         int[] rootFolders = getRootFolderIDs();
         for (int i = 0; i < rootFolders.length; i++)
         {
            if (30 == rootFolders[i])
            {
               isMetaPlugin = true;
               break;
            }
         }

         m_securityInfo = new PluginSecurityInfo( rolesBag, rightsBag, limitsBag, getType(),isMetaPlugin,this);
      }

      return m_securityInfo;
   }

   /**
    * {@inheritDoc}
    *
    * @return the value of the <code>SI_PLUGIN_ROOTFOLDERID</code> property.
    */
   public int getRootFolderID()
   {
      return m_properties.getInt( PropertyIDs.SI_PLUGIN_ROOTFOLDERID );
   }

   /**
    * {@inheritDoc}
    *
    * @return the value of the <code>SI_PLUGIN_ROOTFOLDERIDS</code> property.
    */
   public int[] getRootFolderIDs()
   {
      // SI_PLUGIN_ROOTFOLDERIDS holds a URL-packed bag of IDs stored as strings. For example,
      // entries "30" and "45" give {30, 45}, and an empty bag gives an empty array. A non-numeric
      // entry throws NumberFormatException.
      int[] ret = null;
      // get value, unpack, and fill in ret
      String ids = m_properties.getString( PropertyIDs.SI_PLUGIN_ROOTFOLDERIDS );
      IBagUnpacker unpacker = new URLUnpacker();
      unpacker.initialize(ids);
      PropertyBag idBag = new PropertyBag();
      idBag.unpack(unpacker);
      PropertyArrayHelper helper = new PropertyArrayHelper(idBag);
      ret = new int[helper.size()];
      int i=0;
      for (Iterator iter = helper.iterator();iter.hasNext();) {
         String id = (String)iter.next();
         ret[i++] = Integer.parseInt(id);
      }
      return ret;
   }

   /**
    * {@inheritDoc}
    *
    * @return <code>true</code> if <code>SI_PLUGIN_IS_WEBAPP_CONTENT</code> is
    * non-zero, or <code>false</code> if it is <code>0</code>.
    */
   public boolean isWebAppContent()
   {
      // Any non-zero value counts as true, for example 2 as well as 1.
      return (m_properties.getInt( PropertyIDs.SI_PLUGIN_IS_WEBAPP_CONTENT ) == 0)?false:true;
   }

   /**
    * {@inheritDoc}
    *
    * @return <code>true</code> if
    * <code>SI_PLUGIN_OBJECTS_CAN_BE_SCHEDULED</code> is
    * non-zero, or <code>false</code> if it is <code>0</code>.
    */
   public boolean isSchedulable()
   {
      return (m_properties.getInt( PropertyIDs.SI_PLUGIN_OBJECTS_CAN_BE_SCHEDULED ) == 0)?false:true;
   }

   /**
    * {@inheritDoc}
    *
    * @return <code>true</code> if
    * <code>SI_PLUGIN_OBJECTS_CAN_BE_SENT_TO_DEST</code> is
    * non-zero, or <code>false</code> if it is <code>0</code>.
    */
   public boolean isSendable()
   {
      return (m_properties.getInt( PropertyIDs.SI_PLUGIN_OBJECTS_CAN_BE_SENT_TO_DEST ) == 0)?false:true;
   }

   /**
    * {@inheritDoc}
    *
    * @return <code>true</code> if
    * <code>SI_MANAGED_DEST</code> is non-zero, or <code>false</code> if
    * it is <code>0</code>.
    */
	public boolean isManagedDestination() {
		return (m_properties.getInt(PropertyIDs.SI_MANAGED_DEST) == 0) ? false
				: true;
	}

   /**
    * Tells if the plugin is using the plugin-object rights only.
    *
    * @return <code>true</code> if
    * <code>SI_PLUGIN_USEONLYOWNRIGHTS</code> is non-zero, or
    * <code>false</code> if it is <code>0</code>.
    */
	public boolean isUseOnlyOwnRights() {
		return (m_properties.getInt(PropertyIDs.SI_PLUGIN_USEONLYOWNRIGHTS) == 0) ? false
				: true;
	}

   /**
    * {@inheritDoc}
    * @return true if
    * <code>SI_PLUGIN_CAN_USE_TYPE_SPECIFIC_RIGHTS</code> is true.
    */
   public boolean hasTypeSpecificRights()
   {
      // Read as a boolean property, unlike the other flags, which compare an int with zero.
      return m_properties.getBoolean(PropertyIDs.SI_PLUGIN_CAN_USE_TYPE_SPECIFIC_RIGHTS);
   }

   public String toString()
   {
      return "PluginInfo[m_properties=" + m_properties + ",m_factory="
                        + m_factory + "]";
   }

   /**
    * Custom URL unpacker whose nested property bags are unpacked with
    * WireOb3 unpackers.
    */
   private static class PluginUnpacker extends URLUnpacker
   {
      /**
       * One shared factory serves all instances, since it only creates WireOb3 unpackers for
       * nested bags.
       */
      private static final IBagUnpacker.IBagUnpackerFactory s_unpackerFactory = new WireOb3UnpackerFactory();
      public IBagUnpacker.IBagUnpackerFactory getNestedUnpackerFactory()
      {
         return s_unpackerFactory;
      }

      private static class WireOb3UnpackerFactory implements IBagUnpacker.IBagUnpackerFactory
      {
         public IBagUnpacker makeUnpacker()
         {
            return new WireOb3Unpacker();
         }
      }
   }

   /**
    * Get a base64 encoded picture stored in the plugin properties.
    *
    * @param pid the property ID of the picture
    * @return a stream with the decoded picture, or <code>null</code> if the
    * property is missing or empty
    */
   InputStream getPictureFromCMS( int pid )
   {
      InputStream istream;
      // get the icon as a base64 encoded String
      String stringValue = m_properties.getString( new Integer(pid));
      // A missing or empty property gives null; otherwise the base64 string is decoded in full
      // into memory.
      if (stringValue == null || stringValue.length() == 0) {
         return null;
      }
      // Decode it
      byte[] decoded = EncodeUtils.base64DecodeCxlib(stringValue);
      int decodedSize = decoded.length;

      istream = new ByteArrayInputStream(decoded);
      return istream;
   }

   /**
    * {@inheritDoc}
    *
    * @param pictureName
    *           the icon ID; "SI_PLUGIN_ICON_1", "SI_PLUGIN_ICON_1_A",
    *           "SI_PLUGIN_ICON_2" and "SI_PLUGIN_ICON_2_A" are read from the
    *           CMS, any other name is looked up in the plugin's info
    *           properties and loaded as a resource of the plugin factory.
    * @return a stream containing the picture, or <code>null</code>.
    */
   public InputStream getPicture( String pictureName )
   {
      InputStream result = null;

      //Get the localized picture in CMS.
      if ((pictureName.compareToIgnoreCase("SI_PLUGIN_ICON_1") == 0) || (pictureName.compareToIgnoreCase("SI_PLUGIN_ICON_1_A") == 0))
      {
         result = getPictureFromCMS(PropertyIDs.SI_PLUGIN_ICON_1_A);
      }
      else if ((pictureName.compareToIgnoreCase("SI_PLUGIN_ICON_2") == 0) || (pictureName.compareToIgnoreCase("SI_PLUGIN_ICON_2_A") == 0))
      {
         result = getPictureFromCMS(PropertyIDs.SI_PLUGIN_ICON_2_A);
      }
      //Get the desktop picture from the plugin factory's resources
      else
      {
         // Any other name is mapped through the properties file and loaded as a resource of the
         // factory class. Without a loaded factory the result is always null.
         Properties infoProperties = getInfoProperties();
         String realPictureName = null;
         if (infoProperties != null && m_factory != null) {
            realPictureName = infoProperties.getProperty(pictureName);
            if (realPictureName != null && realPictureName.length() > 0) {
               result = m_factory.getClass().getResourceAsStream(realPictureName);
            }
         }
      }
      return result;
   }

   /**
    * {@inheritDoc}.
    *
    * @see com.dranetor.sdk.occa.pluginmgr.IPluginInfo#getPicture()
    */
   public InputStream getPicture() {
      // Same result as getPicture("SI_PLUGIN_ICON_1").
      return getPictureFromCMS(PropertyIDs.SI_PLUGIN_ICON_1_A);
   }

   /**
    * {@inheritDoc}
    *
    * @return <code>true</code> if <br>
    * <code>SI_PLUGIN_OBJECTS_SUPPORT_CATEGORY</code> is non-zero, or
    * <code>false</code> if it is <code>0</code>.
    */
   public boolean isSupportCategoryContent()
   {
      return (m_properties.getInt( PropertyIDs.SI_PLUGIN_OBJECTS_SUPPORT_CATEGORY ) == 0)?false:true;
   }

   /**
    * {@inheritDoc}
    *
    * @return <code>true</code> if
    * <code>SI_PLUGIN_OBJECTS_SUPPORT_RECENT_DOCUMENTS</code> is
    * non-zero, or <code>false</code> if it is <code>0</code> or not set.
    */
   public boolean isSupportRecentDocs()
   {
      return (m_properties.getInt( SI_PLUGIN_OBJECTS_SUPPORT_RECENT_DOCUMENTS ) == 0)?false:true;
   }

   /**
    * Load the plugin's info properties file from the class path.
    *
    * @return the loaded properties, or <code>null</code> if the file is
    * missing or cannot be read.
    */
   private Properties getInfoProperties()
   {
      // Information properties registered by a plug-in framework come before the file.
      IPluginFactoryResolver resolver = s_pluginFactoryResolver;
      if (resolver != null) {
         Properties registered = resolver.getInfoProperties( this.getProgID() );
         if (registered != null) {
            return registered;
         }
      }
      // For a ProgID P the resource is "META-INF/CrystalEnterprise.Plugins/P.properties". A read
      // failure is treated the same as a missing file.
      String propFileName = "META-INF/CrystalEnterprise.Plugins/"
               + this.getProgID() + ".properties";
      InputStream propertyStream = ClassLoaderHelper.getResourceAsStream(
         propFileName);
      Properties infoProperties = null;
      if (propertyStream != null) {
         try {
            infoProperties = new Properties();
            infoProperties.load(propertyStream);
            propertyStream.close();
         }
         catch (IOException ex) {
            infoProperties = null;
            try {
               propertyStream.close();
            }
            catch (IOException closeEx) {
            }
         }
      }
      return infoProperties;
   }

   /**
    * Compare two PluginInfo.  Two PluginInfo are equals if their kind are the same.
    * @param obj The object for comparing.
    * @return Whether the two objects are identical.
    */
   public boolean equals(Object obj)
   {
      // Only the kind is compared, ignoring case. The factory and all other properties play no
      // part.
      if (obj instanceof PluginInfo && (((PluginInfo)obj).getKind()).equalsIgnoreCase(this.getKind()))
      {
         return true;
      } else
      {
         return false;
      }
   }

   /**
    * Hash code consistent with equals: derived from the kind, ignoring case.
    * @return the hash code of this PluginInfo.
    */
   public int hashCode()
   {
      String kind = getKind();
      int h = 0;
      if (kind != null) {
         for (int i = 0; i < kind.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(kind.charAt(i)));
         }
      }
      return h;
   }
}
