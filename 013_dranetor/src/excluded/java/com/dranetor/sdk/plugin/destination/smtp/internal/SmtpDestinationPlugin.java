/*
 * Models an SMTP destination as an info object whose mail settings live in a nested
 * schedule-options property bag. Each instance obtains its own encrypter in the constructor, and
 * both initialize and unpack attach it to the object's property bag. initialize stamps fixed
 * system properties and seeds the options bag if absent. getScheduleOptions also creates the bag
 * lazily and wraps it in SmtpOptions, whose setters and list views write back into that bag.
 */
package com.dranetor.sdk.plugin.destination.smtp.internal;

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

class SmtpDestinationPlugin extends AbstractInfoObject implements IDestinationPlugin
{
    private static final Logger2 logger = LoggerFactory.getLogger("com.dranetor.sdk.plugin.destination.smtp.internal.SMTP");
    private static final Integer parentId = new Integer(29);
    static final String MASKED_PASSWORD = "********";
    /**
     * Held per instance and attached in both initialize and unpack; the constructor must run first
     * for it to be non-null.
     */
    private Encrypter encrypter;

    SmtpDestinationPlugin()
    {
        this.encrypter = EncrypterFactory.getEncrypter();
    }

    public void initialize(ISecuritySession securitysession, IInfoObjects iinfoobjects, ObjectID_Ex objectid_ex, short word0)
    {
        super.initialize(securitysession, iinfoobjects, objectid_ex, word0);
        ((PropertyBag)properties()).setEncrypter(this.encrypter);
        // Fixed values rewritten on each initialize; unlike the FTP plugin, no port is set on the
        // object itself.
        setProperty(PropertyIDs.SI_SYSTEM_OBJECT, new Boolean(true));
        setProperty(PropertyIDs.SI_PARENTID, parentId);
        setProperty(PropertyIDs.SI_PROGID, "CrystalEnterprise.Smtp");
        // Keeps existing options rather than replacing them with defaults.
        if (getProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS) == null)
        {
            createScheduleOptions(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
        }
    }

    public void unpack(ISecuritySession securitysession, IInfoObjects iinfoobjects, info_wire_ob info_wire_ob)
    {
        // Reattaches the encrypter after the base class has loaded the wire data, as initialize
        // does.
        super.unpack(securitysession, iinfoobjects, info_wire_ob);
        ((PropertyBag)properties()).setEncrypter(this.encrypter);
    }

    /**
     * Seeded keys must match what SmtpOptions reads, since its getters throw PropertyNotFound on
     * absent keys. SI_SMTP_ENABLEATTACHMENTS is seeded as false.
     */
    private IProperty createScheduleOptions(Integer integer)
    {
        IProperty iProperty;
        // Adds a bag-valued property; the cast below depends on its value being a nested property
        // collection.
        iProperty = properties().add(
            integer,
            null,
            134217728
        );
        IProperties iProperties = (IProperties)iProperty.getValue();
        iProperties.add(PropertyIDs.SI_USERNAME, "", 0);
        // The credential is seeded as an empty string, so isSMTPPasswordSet already reports true
        // for a freshly seeded bag.
        iProperties.add(PropertyIDs.SI_CRED_KEY, "", 25165824);
        iProperties.add(PropertyIDs.SI_PASSWORD, "", 0);
        iProperties.add(PropertyIDs.SI_DOMAIN_NAME, "", 0);
        iProperties.add(PropertyIDs.SI_SERVER, "", 0);
        // Default SMTP port 25, stored as an Integer because SmtpOptions.getPort casts to Integer.
        iProperties.add(PropertyIDs.SI_PORT, new Integer(25), 0);
        iProperties.add(PropertyIDs.SI_SENDER_NAME, "", 0);
        // An empty auth type matches neither "PLAIN" nor "LOGIN", so getSMTPAuthenticationType
        // reads it as NONE.
        iProperties.add(PropertyIDs.SI_AUTH_TYPE, "", 0);
        iProperties.add(PropertyIDs.SI_MAIL_SUBJECT, "", 0);
        iProperties.add(PropertyIDs.SI_MAIL_MESSAGE, "", 0);
        // Bag-valued entries for To, Cc and output files, later wrapped by SmtpAddressList and
        // SmtpAttachments.
        iProperties.add(PropertyIDs.SI_MAIL_ADDRESSES, null, 134217728);
        iProperties.add(PropertyIDs.SI_MAIL_CC, null, 134217728);
        iProperties.add(PropertyIDs.SI_OUTPUT_FILES, null, 134217728);
        iProperties.add(PropertyIDs.SI_SMTP_ENABLEATTACHMENTS, new Boolean(false), 0);

        return iProperty;
    }

    /**
     * Returns a new SmtpOptions per call, all backed by the same nested bag.
     */
    public Object getScheduleOptions()
    {
        IProperty iProperty = getProperty(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
        if (iProperty == null)
        {
            iProperty = createScheduleOptions(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
        }
        logger.assertNotNull(iProperty, "pSchedule");
        SmtpOptions options = new SmtpOptions();
        options.setPropertyBag((PropertyBag)iProperty.getValue());
        return options;
    }
}
