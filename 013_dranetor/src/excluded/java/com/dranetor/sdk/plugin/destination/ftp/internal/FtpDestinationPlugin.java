/*
 * Models an FTP destination as an info object whose delivery settings live in one nested
 * schedule-options property bag, and hands callers a typed view over that bag. Both initialize and
 * unpack attach the shared encrypter to the object's property bag, so it is present whether the
 * object was newly set up or filled from wire data. initialize also stamps fixed system properties
 * and seeds the options bag when it is absent. getScheduleOptions creates the bag lazily as well,
 * then wraps it in FtpOptionsImpl, whose setters write straight into it.
 */
package com.dranetor.sdk.plugin.destination.ftp.internal;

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
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class FtpDestinationPlugin extends AbstractInfoObject implements IDestinationPlugin
{
    private static final Logger2 logger = LoggerFactory.getLogger("com.dranetor.sdk.plugin.destination.ftp.internal.FTP");
    private static final Integer parentId = new Integer(29);
    private static final Integer defaultPort = new Integer(21);
    private static final String defaultUserName = "Anonymous";
    private static final String defaultCredential = "reports.example";
    /**
     * One encrypter instance is shared by every FTP plugin object, since the field is static.
     */
    private static final Encrypter encrypter = EncrypterFactory.getEncrypter();
    /**
     * Display value kept under SI_PASSWORD while the real secret sits under SI_CRED_KEY.
     */
    static final String MASKED_PASSWORD = "********";

    public void initialize(ISecuritySession securitysession, IInfoObjects iinfoobjects, ObjectID_Ex objectid_ex, short word0)
    {
        super.initialize(securitysession, iinfoobjects, objectid_ex, word0);
        ((PropertyBag)properties()).setEncrypter(encrypter);
        // These values are overwritten on every initialize, so any earlier value is replaced.
        setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
        setProperty(PropertyIDs.SI_PARENTID, parentId);
        setProperty(PropertyIDs.SI_PROGID, "CrystalEnterprise.Ftp");
        // Port is set on the plugin object itself, separately from the port inside the schedule
        // options.
        setProperty(PropertyIDs.SI_PORT, defaultPort);
        // Seeds options only when none exist, so options already present are kept.
        if (getProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS) == null) {
            createScheduleOptions(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
        }
    }

    public void unpack(ISecuritySession securitysession, IInfoObjects iinfoobjects, info_wire_ob info_wire_ob)
    {
        // Reattaches the encrypter after the base class has loaded the properties, matching what
        // initialize does.
        super.unpack(securitysession, iinfoobjects, info_wire_ob);
        ((PropertyBag)properties()).setEncrypter(encrypter);
    }

    /**
     * Adds a bag-valued property under the given id and seeds defaults for the keys FtpOptionsImpl
     * reads: port 21, empty server, user "Anonymous", a stored credential, the masked password,
     * empty account and an empty output-files bag.
     */
    private IProperty createScheduleOptions(Integer integer)
    {
        IProperty iProperty;
        iProperty = properties().add(
            integer,
            null,
            134217728
        );
        // The cast relies on the property just added holding a nested property collection.
        IProperties iProperties = (IProperties)iProperty.getValue();
        iProperties.add(PropertyIDs.SI_PORT, defaultPort, 0);
        iProperties.add(PropertyIDs.SI_SERVER_NAME, "", 0);
        iProperties.add(PropertyIDs.SI_USERNAME, defaultUserName, 0);
        // Only this entry uses the credential flag; SI_PASSWORD below carries the mask, not the
        // secret.
        iProperties.add(PropertyIDs.SI_CRED_KEY, defaultCredential, 25165824);
        iProperties.add(PropertyIDs.SI_PASSWORD, MASKED_PASSWORD, 0);
        iProperties.add(PropertyIDs.SI_ACCOUNT, "", 0);
        iProperties.add(PropertyIDs.SI_OUTPUT_FILES, null, 134217728);

        return iProperty;
    }

    /**
     * Every call returns a new FtpOptionsImpl over the same nested bag, so edits made through any
     * instance land in this object's properties.
     */
    public Object getScheduleOptions()
    {
        IProperty iProperty = getProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
        if (iProperty == null)
        {
            iProperty = createScheduleOptions(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
        }
        logger.assertNotNull(iProperty, "pSchedule");

        FtpOptionsImpl ftpScheduleOptions = new FtpOptionsImpl();
        ftpScheduleOptions.setPropertyBag((PropertyBag)iProperty.getValue());
        return ftpScheduleOptions;
    }

}
