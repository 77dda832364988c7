/*
 * Info object for an unmanaged disk destination; it gets its state only by unpacking a wire
 * entity, because initialize always throws. unpack and getScheduleOptions both attach the
 * instance's encrypter to the bags they touch. getScheduleOptions finds or creates the
 * SI_DEST_SCHEDULEOPTIONS bag, seeding a new one with blank credentials and an empty output file
 * bag. It then wraps that bag in a fresh DiskUnmanagedOptions on each call.
 */
package com.dranetor.sdk.plugin.destination.diskunmanaged.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.encryption.Encryption;
import com.dranetor.celib.encryption.EncryptionFactory;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.destination.diskunmanaged.IDiskUnmanaged;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class DiskUnmanaged extends AbstractInfoObject implements IDiskUnmanaged {

    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.plugin.destination.diskunmanaged.internal.DiskUnmanaged");

    /**
     * Taken from the factory at construction and shared by the object's own bag and its schedule
     * options bag.
     */
    private Encryption s_encrypter;

    /** Creates a new instance of DiskUnmanaged */
    public DiskUnmanaged() {
        s_encrypter = EncryptionFactory.getDefaultEncryption();
    }

    /**
     * Interface IInfoObject implementation
     */
    public void initialize(ISecuritySession session, IInfoObjects owner, ObjectID_Ex entityID, short kind) throws SDKException {
        // Always refuses creation through initialize, whatever the arguments.
        throw new SDKException.PluginInitialization("CrystalEnterprise.DiskUnmanaged");
    }

    public void unpack(ISecuritySession session, IInfoObjects owner, info_wire_ob3 entity) {
        super.unpack(session,owner,entity);
        
        // set global encrypter for proprerty bag
        ((PropertyBag)properties()).setEncrypter(s_encrypter);
    }
    
    static final String DUMMY_PASSWORD = "********";

    /**
     * Adds a new bag property under pid and seeds it; it returns the property rather than the bag,
     * so the caller reads the bag through getValue.
     */
    private IProperty fillDiskUnPropBagDefaults(Integer pid) {
    	IProperties props = properties();
    	IProperty p = props.add(pid, null, IProperty.BAG);
    	IProperties options = (IProperties) p.getValue();
 
    	// add a blank userName
    	options.add(PropertyIDs.SI_USERNAME, "", 0);

    	// add a blank encrypted password
    	options.add(PropertyIDs.SI_CRED_KEY, "", 25165824);
 
    	// add a blank password
    	options.add(PropertyIDs.SI_PASSWORD, "", 0);

    	// add output files (default empty set)
    	options.add(PropertyIDs.SI_OUTPUT_FILES, null, IProperty.BAG);
    	
    	return p;
    }

    public Object getScheduleOptions() {
         
        // get the property, creating it with defaults if missing
    	IProperty pSchedule = getProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
    	
    	if (pSchedule == null) {
    		pSchedule = fillDiskUnPropBagDefaults(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);    		
    	}
    	PropertyBag props = (PropertyBag) pSchedule.getValue();
    	if ( props!=null ) {
    		// The options bag is a separate bag from the one unpack configured, so it needs the
    		// encrypter set on it too.
    		props.setEncrypter(s_encrypter);
    	}

         LOG.assertNotNull(pSchedule, "pSchedule is null.");
         
         DiskUnmanagedOptions options = new DiskUnmanagedOptions();
         options.initialize(props);

         return options;
    }
}
