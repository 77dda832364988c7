/*
 * Wraps one plugin's description, received as a packed property bag string, and answers plugin
 * queries from it. The constructor unpacks the string into a PropertyBag with the wire OB
 * unpacker, then uses the ProgID from that bag to find a properties resource naming a factory
 * class and instantiates it. Most getters read one property each. Security info is built once from
 * the roles, rights and limits sub-bags and then kept.
 */
package com.dranetor.sdk.occa.pluginmgr.internal;

import com.dranetor.celib.classloader.ClassLoaderHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.UnpackHandler;
import com.dranetor.celib.properties.Unpacker;
import com.dranetor.celib.trace.Logger;
import com.dranetor.celib.trace.TraceFactory;
import com.dranetor.enterprise.ocaframework.WireObUnpacker;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginSecurityInfo;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

class PluginInfo implements IPluginInfo
{
    private static final Logger log = TraceFactory.getLogger(PluginInfo.class.getName());

    /**
     * Filled once by the constructor and only read afterwards.
     */
    private PropertyBag properties = new PropertyBag();

    /**
     * Stays null when no properties resource exists for the ProgID, or when the factory class
     * could not be loaded or created.
     */
    private IPluginFactory factory;

    private IPluginSecurityInfo securityInfo;

    /**
     * One shared empty bag goes to PluginSecurityInfo whenever the roles, rights or limits sub-bag
     * is absent, so it always receives a bag.
     */
    private static final PropertyBag emptyBag = new PropertyBag();

    public PluginInfo (String propertyBag)
    {
        UnpackHandler propertiesHandler = new PropertiesHandler();
        propertiesHandler.setData(propertyBag);
        // Unpacking must come before loadFactory, because loadFactory reads the ProgID from this
        // bag.
        this.properties.unpack(propertiesHandler);
        loadFactory();
    }

    public String getCategory()
    {
        // Maps the numeric category code to the names getPlugins accepts. For example, a code of 2
        // gives "admin", and any code outside 1 to 4 gives "unknown".
        switch (this.properties.getInt(PropertyIDs.SI_PLUGIN_CAT))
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
            break;
        }
        return "unknown";
    }

    /**
     * get the plugin factory, this can be null if no factory was loaded.
     */
    public IPluginFactory getFactory()
    {
        return this.factory;
    }

    public String getName()
    {
        return this.properties.getString(PropertyIDs.SI_PLUGIN_NAME);
    }

    public String getObjectTypeName()
    {
        return this.properties.getString(PropertyIDs.SI_PLUGIN_OBJECTTYPENAME);
    }

    public String getProgID()
    {
        return this.properties.getString(PropertyIDs.SI_PLUGIN_PROGID);
    }

    public String getPropertyIndex()
    {
        return this.properties.getString(PropertyIDs.SI_PLUGIN_PROPINDEX);
    }

    public short getType()
    {
        // The narrowing cast keeps only the low 16 bits of the stored int.
        return (short) this.properties.getInt(PropertyIDs.SI_PLUGIN_TYPE);
    }

    public String getVersion()
    {
        return this.properties.getString(PropertyIDs.SI_PLUGIN_VERSION);
    }

    /**
     * Failures here are logged at info and swallowed, so the constructor still succeeds and
     * getFactory returns null.
     */
    private void loadFactory()
    {
        try
        {
            String progID = getProgID();

            // The resource name is the ProgID with a .properties suffix, looked up under a fixed
            // plugins folder in META-INF.
            String path = new StringBuffer("META-INF/CrystalEnterprise.Plugins/").append(progID).append(".properties").toString();

            InputStream is = ClassLoaderHelper.getResourceAsStream(path);
            // A missing resource leaves the factory null without any log entry.
            if (is != null)
            {
                // found the generated properties file load it
                Properties properties = new Properties();
                try
                {
                    properties.load(is);
                }
                finally
                {
                    // The stream is closed even when load fails; an IOException from either load
                    // or close reaches the catch below.
                    is.close();
                }

                // The "factory" entry must name a class with a public no-argument constructor.
                String factoryName = properties.getProperty("factory");
                log.debug((Object) factoryName, "factoryName");
                Class factoryClass = ClassLoaderHelper.loadClass(factoryName);
                // A class that does not implement IPluginFactory throws ClassCastException, which
                // none of the catches below handle.
                this.factory = (IPluginFactory) factoryClass.newInstance();

            }
        }
        catch (ClassNotFoundException e)
        {
            log.info("initializeFactory(): factory class not found", e);
        }
        catch (IOException e)
        {
            log.info("initializeFactory(): cannot read plugin properties", e);
        }
        catch (InstantiationException e)
        {
            log.info("initializeFactory(): cannot instantiate factory", e);
        }
        catch (IllegalAccessException e)
        {
            // should never happen
            log.info("initializeFactory(): should never happen", e);
        }
    }

    /**
     * this is lazily created on first use.
     */
    public synchronized IPluginSecurityInfo getSecurityInfo()
    {
        // Built once and kept. Synchronization makes concurrent first callers share a single
        // instance.
        if (this.securityInfo == null)
        {
            PropertyBag roles = this.properties.getPropertyBag(PropertyIDs.SI_PLUGIN_ROLES);
            if (roles == null)
            {
                roles = emptyBag;
            }

            PropertyBag rights = this.properties.getPropertyBag(PropertyIDs.SI_PLUGIN_RIGHTS);
            if (rights == null)
            {
                rights = emptyBag;
            }

            PropertyBag limits = this.properties.getPropertyBag(PropertyIDs.SI_PLUGIN_LIMITS);
            if (limits == null)
            {
                limits = emptyBag;
            }

            // A root folder ID of 30 is treated as personal. PluginRole then leaves the plugin
            // type out of the upper bits of right IDs.
            boolean isPersonal = (getRootFolderID() == 30);

            this.securityInfo = new PluginSecurityInfo(roles, rights, limits, getType(), isPersonal);
        }

        return this.securityInfo;
    }

    public int getRootFolderID()
    {
        return this.properties.getInt(PropertyIDs.SI_PLUGIN_ROOTFOLDERID);
    }

    public boolean isSchedulable()
    {
        // Any non-zero stored value counts as schedulable.
        return (this.properties.getInt(PropertyIDs.SI_PLUGIN_OBJECTS_CAN_BE_SCHEDULED) != 0);
    }

    public String toString()
    {
        StringBuffer buff = new StringBuffer();
        buff.append("PluginInfo").append("[");
        buff.append("m_properties=").append(this.properties);
        buff.append(",m_factory=").append(this.factory);
        buff.append("]");
        return buff.toString();

    }

    /**
     *
     * Properties handler. This is used to unpack the PropertyBag.
     */
    private static class PropertiesHandler extends UnpackHandler
    {
        /**
         * Shared by every handler, so every unpack through this class uses WireObUnpacker.
         */
        private static final Unpacker.Factory handlerFactory = new HandlerFactory();

        /**
         * Always uses the wire OB protocol.
         */
        public Unpacker.Factory getUnpackerFactory()
        {
            return handlerFactory;
        }

        private static class HandlerFactory implements Unpacker.Factory
        {
            public Unpacker makeUnpacker()
            {
                // Each unpack gets a fresh unpacker.
                return new WireObUnpacker();
            }

        }
    }
}
