/*
 * Models an SMTP destination object on the shared info-object base class, mirroring the FTP
 * destination. initialize sets fixed identity properties and adds a nested schedule-options bag
 * when it is absent. unpack lets the base class load properties and then attaches the encrypter
 * again. getScheduleOptions builds the defaults on demand and copies them into a new
 * SmtpScheduleOptions. Unlike FTP, no port is set on the object itself, and the default credential
 * key and password are empty strings.
 */
package com.dranetor.sdk.plugin.destination.smtp.internal;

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

class SmtpDestination extends AbstractInfoObject implements IDestinationPlugin {

    private static final TraceLogger log
        = TraceManager.getLogger("com.dranetor.sdk.plugin.destination.smtp.internal.SMTP");

    /**
     * Written as SI_PARENTID on every initialize; it is the same value FtpDestination uses.
     */
    private static final Integer PARENT_FOLDER_ID = new Integer(29);

    /**
     * Constant for password masking.
     */
    static final String MASKED_PASSWORD = "********";

    /**
     * Instance field, so each SMTP destination gets its own encrypter from the factory, unlike the
     * static one in FtpDestination.
     */
    private IEncrypter encrypter = EncrypterFactory.getEncrypter();

    public void initialize(ISecuritySession pSession, IInfoObjects pInfoObjects,
                           ObjectID_Ex pOID, short pState) {
        super.initialize(pSession, pInfoObjects, pOID, pState);
        PropertyBag bag = (PropertyBag)properties();
        // Attached before the property writes below, matching the order used in FtpDestination.
        bag.setEncrypter(encrypter);

        // These three values are written on every initialize, overriding whatever the base class
        // set.
        setProperty(PropertyIDs.SI_SYSTEM_OBJECT, new Boolean(true));
        setProperty(PropertyIDs.SI_PARENTID, PARENT_FOLDER_ID);
        setProperty(PropertyIDs.SI_PROGID, "CrystalEnterprise.Smtp");

        // Set schedule options if they don't exist.
        if (getProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS) == null) {
            // Runs only when the property is absent, so existing schedule options survive
            // re-initialization.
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
     * Create an IProperty holding the default SMTP schedule options.
     * @param pPropId the ID of the property to add
     * @return the created property
     */
    private IProperty createScheduleOptions(Integer pPropId) {

        // Add the schedule options to the properties bag of this destination.
        IProperty prop = properties().add(pPropId, null, 134217728);

        // set default values for SMTP destination schedule options.
        IProperties schedOpt = (IProperties)prop.getValue();
        // Every scalar default is an empty string except the port, which is 25.
        schedOpt.add(PropertyIDs.SI_USERNAME, "", 0);
        // Like in FTP, the credential key is the only scalar entry added with a nonzero flag, but
        // here its default is empty.
        schedOpt.add(PropertyIDs.SI_CRED_KEY, "", 25165824);
        schedOpt.add(PropertyIDs.SI_PASSWORD, "", 0);
        schedOpt.add(PropertyIDs.SI_DOMAIN_NAME, "", 0);
        schedOpt.add(PropertyIDs.SI_SERVER, "", 0);
        schedOpt.add(PropertyIDs.SI_PORT, new Integer(25), 0);
        schedOpt.add(PropertyIDs.SI_SENDER_NAME, "", 0);
        schedOpt.add(PropertyIDs.SI_AUTH_TYPE, "", 0);
        schedOpt.add(PropertyIDs.SI_MAIL_SUBJECT, "", 0);
        schedOpt.add(PropertyIDs.SI_MAIL_MESSAGE, "", 0);
        // Address, CC and output-file entries are added with a null value and the same flag as the
        // schedule-options property, making them nested containers rather than scalar values.
        schedOpt.add(PropertyIDs.SI_MAIL_ADDRESSES, null, 134217728);
        schedOpt.add(PropertyIDs.SI_MAIL_CC, null, 134217728);
        schedOpt.add(PropertyIDs.SI_OUTPUT_FILES, null, 134217728);

        return prop;
    }

    /**
     * Get the schedule options.
     *
     * @return the populated SmtpScheduleOptions.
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

        // The nested value must be a PropertyBag, because SmtpScheduleOptions.load takes that
        // type.
        PropertyBag propBag = (PropertyBag)prop.getValue();

        // Create and populate a SmtpScheduleOptions.
        SmtpScheduleOptions schedOpt = new SmtpScheduleOptions();
        // Each call builds a fresh SmtpScheduleOptions from the bag's current contents.
        schedOpt.load(propBag);

        return (Object)schedOpt;
    }
}
