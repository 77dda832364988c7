package com.dranetor.sdk.plugin.destination.diskunmanaged.internal;

import com.dranetor.celib.encryption.Encrypter;
import com.dranetor.celib.encryption.EncrypterFactory;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob;
import com.dranetor.sdk.occa.infostore.IDestinationPlugin;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.destination.diskunmanaged.IDiskUnmanagedOptions;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * This class allows the configuration of the Disk Unmanaged
 * destination plugin through the SDK.
 */

class DiskUnmanagedPlugin extends AbstractInfoObject implements IDestinationPlugin
{
	private static final Logger2 logger =
		LoggerFactory.getLogger("com.dranetor.sdk.plugin.destination.diskunmanaged.internal.DiskUnmanaged");

	private static final Integer PARENT_ID = new Integer(29);

    private Encrypter encrypter = EncrypterFactory.getEncrypter();

    // Shown in place of a non-empty password
    static final String MASKED_PASSWORD = "********";

    public void initialize( ISecuritySession session,
                            IInfoObjects infoObjects,
                                   ObjectID_Ex oid,
                                   short plugin )
    {
        super.initialize(session, infoObjects, oid, plugin);
        ((PropertyBag)properties()).setEncrypter(encrypter);

        setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE );
        setProperty(PropertyIDs.SI_PARENTID, PARENT_ID);
        setProperty(PropertyIDs.SI_PROGID, "CrystalEnterprise.DiskUnmanaged");

        if (getProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS) == null)
        {
            addDefaultScheduleOptions(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
        }
    }

    /**
     * Unpack the wire object.
     *
     * @param session
     *            The security session.
     * @param infoObjects
     *            The InfoObjects collection.
     * @param wireObject
     *            The wire object to unpack.
     */
    public void unpack(ISecuritySession session, IInfoObjects
			   infoObjects, info_wire_ob wireObject)
    {
        super.unpack(session, infoObjects, wireObject);
        // set the encrypter on the unpacked properties
        ((PropertyBag)properties()).setEncrypter(encrypter);
    }

    private IProperty addDefaultScheduleOptions(Integer id )
    {
        IProperty prop = properties().add(id, null, 134217728);
        IProperties propBag = (IProperties) prop.getValue();
        propBag.add(PropertyIDs.SI_USERNAME, "", 0);
        propBag.add(PropertyIDs.SI_CRED_KEY, "",  25165824);
        propBag.add(PropertyIDs.SI_PASSWORD, "", 0);
        propBag.add(PropertyIDs.SI_OUTPUT_FILES, null, 134217728  );

        return prop;
    }
    /**
     * Return the schedule options object as defined by this destination type.
     * @return The IDiskUnmanagedOptions object defined by this destination.
     */
    public Object getScheduleOptions()
    {
        IProperty pSchedule = getProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);//create the defaults if not found
        if(pSchedule == null)
        {
            pSchedule = addDefaultScheduleOptions(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
        }
        logger.assertNotNull(pSchedule,"pSchedule");
        IDiskUnmanagedOptions ddo = new DiskUnmanagedOptionsImpl();
        ((DiskUnmanagedOptionsImpl) ddo).setBag((PropertyBag)pSchedule.getValue());
        return ddo;
    }
}
