/*
 * Builds the SMTP destination the way the plug-in manager does, from the factory class named in a
 * properties resource. It checks that the schedule options live in the nested
 * SI_DEST_SCHEDULEOPTIONS bag. A set password is recorded in the bag as SMTP.DUMMY_PASSWORD rather
 * than as its text, and an empty password still counts as set. An unknown authentication type
 * reads back as 0 and is stored as NONE. Initializing with a fresh object ID is refused, and only
 * the desktop plug-in kind can be made.
 */
package com.dranetor.sdk.plugin.destination.smtp.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.aspect.LoggingContextAspect;

import java.io.InputStream;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class SMTPTest
{
    /** The SMTP destination as the plug-in manager makes it from the registry entry of its ProgID. */
    private static SMTP smtp() throws Exception
    {
        Properties registry = new Properties();
        try (InputStream in = SMTPTest.class.getClassLoader().getResourceAsStream(
            "META-INF/CrystalEnterprise.Plugins/CrystalEnterprise.Smtp.properties"))
        {
            // The resource must be on the test class path; if it is missing, in is null and load
            // throws.
            registry.load(in);
        }
        // The factory class name comes from the resource's factory key, and the class is built
        // through its no-argument constructor.
        SMTPFactory factory = (SMTPFactory) Class.forName(registry.getProperty("factory")).getDeclaredConstructor().newInstance();
        // desktop is the kind asked for; other kinds make makePlugin throw, as the last test
        // shows.
        return (SMTP) factory.makePlugin("desktop");
    }

    @Test
    void scheduleOptionsAreKeptInTheDestinationsOptionsBag() throws Exception
    {
        SMTP smtp = smtp();
        SMTPOptions options = (SMTPOptions) smtp.getScheduleOptions();
        options.setSMTPAuthenticationType(2);
        options.setSMTPPassword("s3cret");

        // a later call reads the same bag back
        SMTPOptions read = (SMTPOptions) smtp.getScheduleOptions();
        assertEquals(2, read.getSMTPAuthenticationType());
        assertTrue(read.isSMTPPasswordSet());
        assertTrue(read.isSMTPPasswordNotEmpty());
        PropertyBag bag = ((PropertyBag) smtp.properties()).getPropertyBag(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
        // The bag holds SMTP.DUMMY_PASSWORD, not the text that was set, yet both password checks
        // above still report true.
        assertEquals(SMTP.DUMMY_PASSWORD, bag.getString(PropertyIDs.SI_PASSWORD));
    }

    @Test
    void anEmptyPasswordIsSetButEmptyAndUnknownAuthenticationIsNone() throws Exception
    {
        SMTPOptions options = (SMTPOptions) smtp().getScheduleOptions();
        // A destination just made from the factory has no password item at all.
        assertFalse(options.isSMTPPasswordSet());

        options.setSMTPPassword("");
        assertTrue(options.isSMTPPasswordSet());
        assertFalse(options.isSMTPPasswordNotEmpty());
        assertEquals("", options.properties().getString(PropertyIDs.SI_PASSWORD));

        options.setSMTPAuthenticationType(1);
        assertEquals(1, options.getSMTPAuthenticationType());
        // 5 is not a known type: the getter falls back to 0 and the bag records NONE.
        options.setSMTPAuthenticationType(5);
        assertEquals(0, options.getSMTPAuthenticationType());
        assertEquals("NONE", options.properties().getString(PropertyIDs.SI_AUTH_TYPE));
    }

    @Test
    void aNewDestinationObjectCannotBeMadeAndOnlyTheDesktopPluginExists() throws Exception
    {
        SMTP smtp = smtp();
        assertThrows(SDKException.PluginInitialization.class,
            () -> smtp.initialize(null, null, new ObjectID_Ex(), (short) 0));
        assertFalse(LoggingContextAspect.ajc$cflowCounter$0.isValid());
        // Any plug-in kind other than desktop, here web, makes makePlugin throw PluginNotFound.
        assertThrows(SDKException.PluginNotFound.class, () -> new SMTPFactory().makePlugin("web"));
    }
}
