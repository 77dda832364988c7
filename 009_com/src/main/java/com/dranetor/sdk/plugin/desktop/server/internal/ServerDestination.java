package com.dranetor.sdk.plugin.desktop.server.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.plugin.desktop.common.IActualConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IActualConfigProperty;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperty;
import com.dranetor.celib.encryption.EncryptionFactory;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.server.IServerDestination;
import com.dranetor.sdk.plugin.destination.common.IDestinationScheduleOptions;
import com.dranetor.sdk.plugin.destination.diskunmanaged.internal.DiskUnmanagedOptions;
import com.dranetor.sdk.plugin.destination.ftp.internal.FTPOptions;
import com.dranetor.sdk.plugin.destination.managed.internal.ManagedOptions;
import com.dranetor.sdk.plugin.destination.smtp.internal.SMTPOptions;

/**
 * This file represents a ServerDestination
 */
class ServerDestination implements IServerDestination
{

    private static final ILogger LOG = LoggerManager
            .getLogger("com.dranetor.sdk.plugin.desktop.server.internal.ServerDestination"); //$NON-NLS-1$

    /**
     * Property names read in both the requested and the actual values. STATUS holds an Integer
     * where nonzero means enabled. PROPERTY_BAG holds the packed options string.
     */
    private static final String STATUS       = "Status";       //$NON-NLS-1$
    private static final String PROPERTY_BAG = "PropertyBag";  //$NON-NLS-1$

    /**
     * m_config must not be null, because the constructor dereferences it at once.
     */
    IConfigProperty             m_config             = null;
    IActualConfigProperty       m_configActual       = null;
    IDestinationScheduleOptions m_options            = null;
    IDestinationScheduleOptions m_actualOptions      = null;

    IConfigProperties           m_configPropValues   = null;
    IActualConfigProperties     m_actualConfigPropValues = null;
    String                      m_type               = ""; //$NON-NLS-1$

    // these will handle the options.
    private PropertyBag         m_optionsBag         = null;
    private PropertyBag         m_actualOptionsBag   = null;
    /**
     * The packed options text as first read, kept so prepareForCommit can skip the write when
     * repacking yields the same text. Only the requested bag is ever repacked.
     */
    private String              m_origOptionsURL     = null;

    /**
     * This will create a server destination and set its preference
     * 
     * @param config the requested config from the parent
     * @param configActual the actual values from siibridge
     * @param type determining the external server
     */
    ServerDestination( IConfigProperty config, IActualConfigProperty configActual, String type )
    {
        m_config = config;
        m_configActual = configActual;
        // The requested values are required, and the cast fails unless the value is an
        // IConfigProperties.
        m_configPropValues = (IConfigProperties) m_config.getValue();

        /*
         * If the Actual config property is null, then the enterprise node is not even running...so most
         * of the actual properties will be null.
         */
        if (m_configActual != null)
            m_actualConfigPropValues = (IActualConfigProperties) m_configActual.getValue();

        m_type = type;
    }

    /**
     * 
     * @see com.dranetor.sdk.plugin.desktop.server.IServerDestination#getName()
     */
    public String getName()
    {
        return m_config.getName();
    }

    /**
     * 
     * @see com.dranetor.sdk.plugin.desktop.server.IServerDestination#getRequestedStatus()
     */
    public boolean getRequestedStatus()
    {
        // Any nonzero code reads as enabled, e.g. 2 gives true.
        int status = ((Integer) m_configPropValues.getProp(STATUS).getValue()).intValue();
        if (status != 0)
        {
            return true;
        }
        return false;
    }

    /**
     * This method will toggle the destination plug-in
     * 
     * @param enable true or false determining if the plug-in will be enabled or disabled
     * @throws SDKException if this does work for some reason
     */
    public void setRequestedStatus( boolean enable )
            throws SDKException
    {
        // Only 0 or 1 is ever written, so any other stored nonzero value is replaced on the next
        // set.
        int status = (enable) ? 1 : 0;
        m_configPropValues.getProp(STATUS).setValue(new Integer(status));
    }

    /**
     * 
     * @see com.dranetor.sdk.plugin.desktop.server.IServerDestination#getActualStatus()
     */
    public boolean getActualStatus()
    {
        // Without actual values the destination is reported as disabled instead of throwing.
        if ((m_actualConfigPropValues == null)
                || (((Integer) m_actualConfigPropValues.getProp(STATUS).getValue()).intValue() == 0))
            return false;
        return true;
    }

    /**
     * 
     * @see ServerDestination.getConfigGlobalOptions
     */
    public IDestinationScheduleOptions getConfigGlobalOptions()
            throws SDKException
    {
        // The options are parsed once and cached. Later calls return the same object, so edits
        // made through it build up in m_optionsBag until prepareForCommit packs them.
        if (m_options == null)
        {
            // get the properties
            m_origOptionsURL = (String) (m_configPropValues.getProp(PROPERTY_BAG).getValue());

            // load the package
            WireOb3Unpacker unpacker = new WireOb3Unpacker();
            unpacker.initialize(m_origOptionsURL);

            // store this for IDestinationSchedule
            m_optionsBag = new PropertyBag();
            m_optionsBag.unpack(unpacker);
            m_optionsBag.setEncrypter(EncryptionFactory.getDefaultEncryption());

            m_options = prepareOptions(m_optionsBag);
        }

        // return the options. If we update now, it will mark it dirty and commit will do what needs to be done
        return m_options;
    }

    /**
     * This method will get the actual global options for this destination
     * which could be different than the requested global options.  This could be null and wont
     * be if SIA is not started and incident with that.
     * 
     * @return the actual options or null if they are not found
     */
    public IDestinationScheduleOptions getConfigActualGlobalOptions()
            throws SDKException
    {
        // m_actualConfigPropValues is set only in the constructor, so this returns null for the
        // whole life of an object built without actual values.
        if ((m_actualOptions == null) && (m_actualConfigPropValues != null))
        {
            // get the properties
            String origActualOptionsURL = (String) m_actualConfigPropValues.getProp(PROPERTY_BAG)
                    .getValue();

            // load the package
            WireOb3Unpacker unpacker = new WireOb3Unpacker();
            unpacker.initialize(origActualOptionsURL);

            // store this for IDestinationSchedule
            m_actualOptionsBag = new PropertyBag();
            m_actualOptionsBag.unpack(unpacker);
            m_actualOptionsBag.setEncrypter(EncryptionFactory.getDefaultEncryption());

            // These options are never written back; prepareForCommit repacks only the requested
            // bag.
            m_actualOptions = prepareOptions(m_actualOptionsBag);
        }

        // return the options. If we update now, it will mark it dirty and commit will do what needs to be done
        return m_actualOptions;
    }

    /**
     * This will return the proper options
     * 
     * @return the global options requested
     * 
     * @throws SDKException if the packing/unpacking failed where get or set
     */
    private IDestinationScheduleOptions prepareOptions( PropertyBag optionsBag )
            throws SDKException
    {
        IDestinationScheduleOptions options = null;

        // The type match ignores case. Managed options take the bag through their constructor, the
        // other three through initialize.
        if (m_type.equalsIgnoreCase("CrystalEnterprise.Smtp"))
        {
            options = new SMTPOptions();
            ((SMTPOptions) options).initialize(optionsBag);
        }
        else if (m_type.equalsIgnoreCase("CrystalEnterprise.Ftp"))
        {
            options = new FTPOptions();
            ((FTPOptions) options).initialize(optionsBag);
        }
        else if (m_type.equalsIgnoreCase("CrystalEnterprise.DiskUnmanaged"))
        {
            options = new DiskUnmanagedOptions();
            ((DiskUnmanagedOptions) options).initialize(optionsBag);
        }
        // managed file system
        else if (m_type.equalsIgnoreCase("CrystalEnterprise.Managed"))
        {                          
        	options = new ManagedOptions(optionsBag);
        }
        else
        {
            // Any other destination type is rejected, and the exception carries the type.
            throw new SDKException.InvalidArg(m_type);
        }

        // return the options. If we update now, it will mark it dirty and commit will do what needs to be done
        return options;
    }

    /**
     * This method will prepare this for commit
     *
     */
    protected void prepareForCommit()
    {
        // commit this into the properties only if we accessed it and it changed
        WireOb3Packer packer = new WireOb3Packer();
        String packedUpdate;

        // There is nothing to commit unless getConfigGlobalOptions was called, since only it
        // creates m_optionsBag.
        if (m_optionsBag != null)
        {
            packedUpdate = (String) packer.pack(m_optionsBag, 0, 0, true);
            // Comparing the packed text avoids rewriting the property when the options were read
            // but not changed.
            if (!packedUpdate.equals(m_origOptionsURL))
            {
                try
                {
                    m_configPropValues.getProp(PROPERTY_BAG).setValue(packedUpdate);
                }
                catch (SDKException ex)
                {
                    // The failure is logged and swallowed, so the commit goes ahead with the old
                    // packed options.
                    LOG.error("prepareForCommit() - error modifying destination options", ex);
                }
            }
        }
    }

}
