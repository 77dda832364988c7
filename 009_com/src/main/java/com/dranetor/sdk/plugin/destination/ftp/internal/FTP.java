/*
 * Exposes an info object's FTP schedule options as an FTPOptions view over its property bag.
 * unpack loads the object through the base class and then attaches the shared encrypter to its
 * properties. getScheduleOptions finds the schedule-options bag, or creates one filled with
 * default FTP settings when none exists. It then attaches the same encrypter to that bag and wraps
 * it in a new FTPOptions, whose getters and setters read and write that bag directly.
 */
package com.dranetor.sdk.plugin.destination.ftp.internal;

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
import com.dranetor.sdk.plugin.destination.ftp.IFTP;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class FTP extends AbstractInfoObject implements IFTP
{
    /**
     * One logger is shared by all instances; it is used here for the null assertion in
     * getScheduleOptions.
     */
    private static final ILogger LOG = LoggerManager.getLogger ("com.dranetor.sdk.plugin.destination.ftp.internal.FTP");

    // The initial defaults
    private static final Integer DEFAULT_PORT = new Integer(21);
    private static final String  DEFAULT_USER = "Anonymous";
    private static final String  DEFAULT_PASS = "softwarevendor.example";
    /**
     * One encrypter, obtained when the class loads, is attached to every bag this class reads or
     * hands out, so encrypted items such as the credential key can be decrypted later.
     */
    private static final Encryption s_encrypter = EncryptionFactory.getDefaultEncryption();
    /**
     * Package-visible because FTPOptions.setPassword writes this same placeholder into
     * SI_PASSWORD, so the two classes show the same masked value.
     */
    static final String DUMMY_PASSWORD = "********";

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.IInfoObject#initialize(com.dranetor.sdk.occa.security.internal.ISecuritySession, com.dranetor.sdk.occa.infostore.IInfoObjects, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex, short)
     */
    public void initialize(ISecuritySession session, IInfoObjects parent, ObjectID_Ex objectid,
            short typ) throws SDKException
    {
        // Initialization through this path is rejected with a PluginInitialization error; the
        // object gets its state through unpack instead.
        throw new SDKException.PluginInitialization ("CrystalEnterprise.Ftp");
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject#unpack(com.dranetor.sdk.occa.security.internal.ISecuritySession, com.dranetor.sdk.occa.infostore.IInfoObjects, com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3)
     */
    public void unpack(ISecuritySession session, IInfoObjects parent, info_wire_ob3 objectSpec)
    {
        // The base unpack loads the properties first; only then does properties() give a bag that
        // can receive the encrypter.
        super.unpack(session, parent, objectSpec);
        ((PropertyBag)properties()).setEncrypter (s_encrypter);
    }

    /**
     * Adds a new bag under propertyID and seeds it with port 21, an empty server name and account,
     * the default user, the default credential under SI_CRED_KEY with flags 25165824, the masked
     * password and an empty output-files bag, then returns the property holding that bag.
     */
    private IProperty FillFtpPropBagDefaults(Integer propertyID)
    {
        IProperties props = properties();
        // Adding with IProperty.BAG creates a nested bag, which is why the value can be cast to
        // IProperties on the next line.
        IProperty ftpProp = props.add (propertyID, null, IProperty.BAG);
        IProperties ftpProps = (IProperties) ftpProp.getValue();
        ftpProps.add (PropertyIDs.SI_PORT, DEFAULT_PORT, 0);
        ftpProps.add (PropertyIDs.SI_SERVER_NAME, "", 0);
        ftpProps.add (PropertyIDs.SI_USERNAME, DEFAULT_USER, 0);
        // The real password goes into the credential key; SI_PASSWORD only holds a placeholder for the client
        ftpProps.add (PropertyIDs.SI_CRED_KEY, DEFAULT_PASS, 25165824);
        ftpProps.add (PropertyIDs.SI_PASSWORD, DUMMY_PASSWORD, 0);
        ftpProps.add (PropertyIDs.SI_ACCOUNT, "", 0);
        ftpProps.add (PropertyIDs.SI_OUTPUT_FILES, null, IProperty.BAG);

        return ftpProp;
    }

    /**
     * Returns the FTP specific options that appear on the schedule/destination dialog.
     * @return IFTPOptions - the ftp options the user specified on the schedule/destination
     * dialog.
     */
    public Object getScheduleOptions()
    {
        IProperty pSchedule = getProperty (PropertyIDs.SI_DEST_SCHEDULEOPTIONS);

        // On an object with no schedule options yet, the defaults are created in place, so callers
        // get usable settings instead of a null bag.
        if (pSchedule == null)
        {
            pSchedule = FillFtpPropBagDefaults (PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
        }

        final PropertyBag scheduleOptionsBag =
            (PropertyBag) pSchedule.getValue();

        // Set the encrypter on the PropertyBag, so that we can decrypt
        // properties in this PropertyBag that were encrypted.
        if(scheduleOptionsBag!=null)
        {
            // Without this step, FTPOptions.isPasswordNotEmpty would have no encrypter to decrypt
            // the credential key with.
            scheduleOptionsBag.setEncrypter(s_encrypter);
        }

        LOG.assertNotNull (pSchedule, "pSchedule is null.");

        // Each call builds a fresh FTPOptions over the same bag, so two views from separate calls
        // see each other's writes.
        FTPOptions ftpOptions = new FTPOptions();
        ftpOptions.initialize (scheduleOptionsBag);

        return ftpOptions;
    }
}
