package com.dranetor.sdk.occa.pluginmgr.internal;

import com.dranetor.celib.classloader.ClassLoaderHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.Unpacker;
import com.dranetor.celib.properties.Unpacker.IObjectFactory;
import com.dranetor.celib.properties.XrlParser;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.enterprise.ocaframework.XrlUnpacker;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginSecurityInfo;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Represents a plugin. Being a helper class for the plugin manager, it has
 * package scope. Used to represent plugins info so we don't have
 * pass around the raw IDL data type.
 * 
 **/
class PluginInfo implements IPluginInfo
{

    //
    // Private data.
    //
    //logger
    /**
     * Our diagnostic logging module.
     **/
    private static final Logger2 logger = LoggerFactory
    .getLogger("com.dranetor.sdk.occa.pluginmgr.internal.PluginInfo");
    //our members
    /**
     * Our data, our design keeps this private.
     **/
    private PropertyBag properties;
    /**
     * The factory that makes this plugin.
     **/
    private IPluginFactory factory;
    /**
     * Contains security I/O data about the plugin.
     **/
    private IPluginSecurityInfo securityInfo;
    /**
     * Used to hold default data to use when properties are not there
     **/
    private static final PropertyBag defaultProperties = new PropertyBag();

    /**
     * Builds the plugin info from its XRL data.
     **/
    public PluginInfo(String XRL)
    {
        // Parsing and unpacking must finish before the factory is loaded, because the resource
        // name comes from the progID in these properties.
        super();
        this.properties = new PropertyBag();
        XrlParser parser = new PluginInfoParser();
        parser.parse(XRL);
        //Unpack the data.
        this.properties.unpack(parser);
        //load its dynamically loadable factory
        initializeFactory2();
    }

    /*
     * Based on IPluginInfo
     **/
    public String getCategory()
    {
        // Codes 1 to 4 map to the names PluginMgr.getPlugins accepts; any other code gives
        // "unknown".
        int type = this.properties.getInt(PropertyIDs.SI_PLUGIN_CAT);
        switch(type)
        {
            case 1:
                return "desktop";
            case 2:
                return "admin";
            case 3:
                return "auth";
            case 4:
                return "dest";
        }
        return "unknown";
    }

    /*
     * Based on IPluginInfo
     **/
    public IPluginFactory getFactory()
    {
        return this.factory;
    }

    /*
     * Based on IPluginInfo
     **/
    public String getName()
    {
        return this.properties.getString(PropertyIDs.SI_PLUGIN_NAME);
    }

    /*
     * Based on IPluginInfo
     **/
    public String getObjectTypeName()
    {
        return this.properties.getString(PropertyIDs.SI_PLUGIN_OBJECTTYPENAME);
    }

    /*
     * Based on IPluginInfo
     **/
    public String getProgID()
    {
        return this.properties.getString(PropertyIDs.SI_PLUGIN_PROGID);
    }

    /*
     * Based on IPluginInfo
     **/
    public String getPropertyIndex()
    {
        return this.properties.getString(PropertyIDs.SI_PLUGIN_PROPINDEX);
    }

    /*
     * Based on IPluginInfo
     **/
    public short getType()
    {
        // Narrowed to short, matching the short type used by the remote lookup by type.
        return (short) this.properties.getInt(PropertyIDs.SI_PLUGIN_TYPE);
    }

    /*
     * Based on IPluginInfo
     **/
    public String getVersion()
    {
        return this.properties.getString(PropertyIDs.SI_PLUGIN_VERSION);
    }

    /**
     * Our private memthod that loads our dynamically loadable factory. If
     * anything wrong here, then just don't log it and return a null factory.
     **/
    private void initializeFactory2()
    {
        // Only checked failures are caught below. A missing class, an I/O error or an
        // instantiation error leaves factory null without logging, while IllegalAccessException is
        // logged as a warning.
        try
        {
            //construct props file name
            String progID = getProgID();
            // For progID "CrystalEnterprise.CMSAdmin" this is
            // "META-INF/CrystalEnterprise.Plugins/CrystalEnterprise.CMSAdmin.properties".
            String resource = "META-INF/CrystalEnterprise.Plugins/" + progID
            + ".properties";
            //load props
            InputStream in = ClassLoaderHelper.getResourceAsStream(resource);
            // No resource means no factory. getFactory then returns null, and getPluginInterface
            // throws PluginNotFound.
            if (in != null)
            {
                //props exists, now load it
                Properties props = new Properties();
                try
                {
                    props.load(in);
                }
                finally
                {
                    in.close();
                }
                //make the factory
                String factoryName = props.getProperty("factory");
                logger.assertNotNull(factoryName, "factoryName");
                Class factoryClass = ClassLoaderHelper.loadClass(factoryName);
                // The class needs an accessible no-argument constructor. A class that is not an
                // IPluginFactory throws ClassCastException, which is not caught here and escapes
                // the PluginInfo constructor.
                this.factory = (IPluginFactory) factoryClass.newInstance();
            }
        }
        catch (ClassNotFoundException ex)
        {
            //NOOP
        }
        catch (IOException ex)
        {
            //life goes on without a factory
            //NOOP
        }
        catch (InstantiationException ex)
        {
            //life goes on without a factory
            //NOOP
        }
        catch (IllegalAccessException ex)
        {
            logger.warn("initializeFactory(): should never happen", ex);
        }
    }

    //
    // Implement IPluginInfo here.
    //

    /**
     * {@inheritDoc}
     **/
    public synchronized IPluginSecurityInfo getSecurityInfo()
    {
        // Built once under this object's lock and then reused. Instances are shared through the
        // static cache, so concurrent callers get the same object.
        if (this.securityInfo == null)
        {
            // A missing role, right or limit bag falls back to one shared static empty bag. Every
            // such plugin sees that bag, so it must stay empty.
            PropertyBag rolesBag, rightsBag, limitsBag;
            // fall back to an empty bag for missing data
            if ((rolesBag = properties.getPropertyBag(PropertyIDs.SI_PLUGIN_ROLES)) == null)
                rolesBag = defaultProperties;
            if ((rightsBag = properties.getPropertyBag(PropertyIDs.SI_PLUGIN_RIGHTS)) == null)
                rightsBag = defaultProperties;
            if ((limitsBag = properties.getPropertyBag(PropertyIDs.SI_PLUGIN_LIMITS)) == null)
                limitsBag = defaultProperties;
            // The root-folder flag is true only when the root folder ID is 0x1e. With it set,
            // right IDs get no plugin-type bits.
            this.securityInfo = new PluginSecurityInfo( 
                    rolesBag, rightsBag, 
                    limitsBag, getType(), 
                    getRootFolderID() == 0x1e
                            );
        }
        return this.securityInfo;
    }

    /**
     * {@inheritDoc}
     **/
    public int getRootFolderID()
    {
        return this.properties.getInt(PropertyIDs.SI_PLUGIN_ROOTFOLDERID);
    }

    /**
     * {@inheritDoc}
     **/
    public boolean isSchedulable()
    {
        // Any nonzero value counts as schedulable.
        return this.properties.getInt(PropertyIDs.SI_PLUGIN_OBJECTS_CAN_BE_SCHEDULED) != 0;
    }

    /**
     * Used when debugging.
     **/
    public String toString()
    {
        return "PluginInfo[m_properties=" + this.properties + ",m_factory="
        + this.factory + "]";
    }

    /**
     * A helper class for unpacking the info.
     **/
    private static class PluginInfoParser extends XrlParser
    {

        /**
         * A factory for our special unpacker.
         **/
        private static final IObjectFactory objectFactory =
            new ObjectFactory();

        /**
         * Returns the factory for our special unpacker.
         **/
        public IObjectFactory getObjectFactory()
        {
            return objectFactory;
        }

        /**
         * A factory for our special unpacker, which is an XrlUnpacker.
         **/
        private static class ObjectFactory implements IObjectFactory
        {

            /**
             * Creates an XrlUnpacker.
             **/
            public Unpacker create()
            {
                return new XrlUnpacker();
            }

        } //class PluginInfoParser.ObjectFactory

    } //class PluginInfoParser

} //class PluginInfo
