/*
 * Models an FTP destination object on top of the shared info-object base class. initialize sets
 * fixed identity properties and a default port, then adds a nested schedule-options bag when none
 * exists. unpack lets the base class load properties from a wire object and then attaches the
 * encrypter again. getScheduleOptions creates the same defaults on demand and copies the nested
 * bag into a new FtpScheduleOptions. In both lifecycle methods, the encrypter is set on the
 * property bag right after the super call and before anything else reads or writes properties.
 */
package com.dranetor.sdk.plugin.destination.ftp.internal;

import com.dranetor.celib.encryption.EncrypterFactory;
import com.dranetor.celib.encryption.IEncrypter;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.trace.TraceLogger;
import com.dranetor.celib.trace.TraceManager;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob;
import com.dranetor.sdk.occa.infostore.IDestinationPlugin;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class FtpDestination extends AbstractInfoObject implements IDestinationPlugin {

    private static final TraceLogger log
        = TraceManager.getLogger("com.dranetor.sdk.plugin.destination.ftp.internal.FTP");

    /**
     * Written as SI_PARENTID on every initialize; it is the same folder ID used by
     * SmtpDestination.
     */
    private static final Integer PARENT_FOLDER_ID = new Integer(29);
    /**
     * Used twice: as the object's own SI_PORT and as the default port inside new schedule options.
     */
    private static final Integer DEFAULT_PORT = new Integer(21);
    private static final String DEFAULT_USERNAME = "Anonymous";
    /**
     * Default value for SI_CRED_KEY, which is the only schedule-option entry added with a nonzero
     * flag other than the nested containers.
     */
    private static final String DEFAULT_CRED_KEY
        = "CREDENTIAL_KEY_PLACEHOLDER";
    /**
     * Static, so one encrypter is shared by every FTP destination, whereas SmtpDestination gets
     * one per instance.
     */
    private static final IEncrypter encrypter = EncrypterFactory.getEncrypter();

    /**
     * Constant for password masking.
     */
    static final String MASKED_PASSWORD = "********";

    public void initialize(ISecuritySession pSession, IInfoObjects pInfoObjects,
                           ObjectID_Ex pOID, short pState) {
        super.initialize(pSession, pInfoObjects, pOID, pState);
        PropertyBag bag = (PropertyBag)properties();
        // Attached before the property writes below, so those writes already go through a bag that
        // has its encrypter.
        bag.setEncrypter(encrypter);

        // These four values are written on every initialize, overriding whatever the base class
        // set.
        setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
        setProperty(PropertyIDs.SI_PARENTID, PARENT_FOLDER_ID);
        setProperty(PropertyIDs.SI_PROGID, "CrystalEnterprise.Ftp");
        setProperty(PropertyIDs.SI_PORT, DEFAULT_PORT);

        // Set schedule options if they don't exist.
        if (getProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS) == null) {
            // Runs only when the property is absent, so any schedule options already on the object
            // are kept.
            createScheduleOptions(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
        }
    }

    public void unpack(ISecuritySession session,
                       IInfoObjects  objects,
                       info_wire_ob  infoObj)
    {
        super.unpack(session, objects, infoObj);
        PropertyBag bag = (PropertyBag)properties();
        // Re-attaches the encrypter after the base class has loaded the bag from infoObj.
        bag.setEncrypter(encrypter);
    }

    /**
     * Create an IProperty holding the default FTP schedule options.
     * @param propId the ID of the property to add
     * @return the created property
     */
    private IProperty createScheduleOptions(Integer propId) {

        //Add the schedule options to the properties bag of this destination.
        IProperty prop = properties().add(propId, null, 134217728);

        // set default values for FTP destination schedule options.
        IProperties schedOpt = (IProperties)prop.getValue();
        // Seven defaults go in: port 21, an empty server name, user "Anonymous", the default
        // credential key, the mask string as the password, an empty account, and an output-file
        // list.
        schedOpt.add(PropertyIDs.SI_PORT, DEFAULT_PORT, 0);
        schedOpt.add(PropertyIDs.SI_SERVER_NAME, "", 0);
        schedOpt.add(PropertyIDs.SI_USERNAME, DEFAULT_USERNAME, 0);
        schedOpt.add(PropertyIDs.SI_CRED_KEY, DEFAULT_CRED_KEY, 25165824);
        schedOpt.add(PropertyIDs.SI_PASSWORD, MASKED_PASSWORD, 0);
        schedOpt.add(PropertyIDs.SI_ACCOUNT, "", 0);
        // Added with a null value and the same flag as the schedule-options property; that
        // property's value is read back as a nested IProperties, so this entry is also a nested
        // container.
        schedOpt.add(PropertyIDs.SI_OUTPUT_FILES, null,  134217728);

        return prop;
    }

    /**
     * Get the schedule options.
     *
     * @return the populated FtpScheduleOptions.
     */
    public Object getScheduleOptions() {
        // Get the schedule options.
        IProperty prop = getProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);

        // Create them if they don't exist.
        if (prop == null) {
            // Covers objects that were unpacked without schedule options and never went through
            // initialize's check.
            prop = createScheduleOptions(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
        }
        // Traces a failed check under the label "pSchedule" if the property is still missing.
        log.assertNotNull(prop, "pSchedule");

        // The nested value must be a PropertyBag, because FtpScheduleOptions.load takes that type.
        PropertyBag propBag = (PropertyBag)prop.getValue();

        // Create and populate a FtpScheduleOptions.
        FtpScheduleOptions schedOpt = new FtpScheduleOptions();
        // Each call builds a fresh FtpScheduleOptions from the bag's current contents.
        schedOpt.load(propBag);

        return (Object)schedOpt;
    }

}
