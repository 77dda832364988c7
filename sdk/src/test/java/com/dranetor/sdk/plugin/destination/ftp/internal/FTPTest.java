/*
 * Checks the FTP destination made through the factory named in its registry entry. Its options
 * start with port 21, user Anonymous, an empty server name and a set password. They read and write
 * the SI_DEST_SCHEDULEOPTIONS bag, so a later getScheduleOptions call sees earlier changes. A
 * non-empty password is stored as DUMMY_PASSWORD under SI_PASSWORD with encrypted text under
 * SI_CRED_KEY, while an empty one is stored as an empty string.
 */
package com.dranetor.sdk.plugin.destination.ftp.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.encryption.EncryptionFactory;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.InputStream;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class FTPTest
{
    /** The FTP destination as the plug-in manager makes it from the registry entry of its ProgID. */
    private static FTP ftp() throws Exception
    {
        // The factory key of the Ftp registry resource names the factory class, which is made
        // through its no-argument constructor.
        Properties registry = new Properties();
        try (InputStream in = FTPTest.class.getClassLoader().getResourceAsStream(
            "META-INF/CrystalEnterprise.Plugins/CrystalEnterprise.Ftp.properties"))
        {
            registry.load(in);
        }
        IPluginFactory factory = (IPluginFactory) Class.forName(registry.getProperty("factory")).getDeclaredConstructor().newInstance();
        return (FTP) factory.makePlugin("desktop");
    }

    @Test
    void theFtpSettingsStartWithDefaultsAndAreKeptInTheDestinationsBag() throws Exception
    {
        FTP ftp = ftp();
        FTPOptions options = (FTPOptions) ftp.getScheduleOptions();
        assertEquals(21, options.getPort());
        assertEquals("Anonymous", options.getUserName());
        assertEquals("", options.getServerName());
        // The default credential counts as set although this test assigned none.
        assertTrue(options.isPasswordSet());
        assertEquals(0, options.getDestinationFiles().size());

        options.setPort(2121);
        options.setPassword("s3cret");
        options.getDestinationFiles().add("/out/sales.pdf");

        // a later call reads the same bag back; the real password is only kept encrypted
        FTPOptions read = (FTPOptions) ftp.getScheduleOptions();
        assertEquals(2121, read.getPort());
        assertEquals("/out/sales.pdf", read.getDestinationFiles().get(0));
        assertTrue(read.isPasswordNotEmpty());
        PropertyBag bag = ((PropertyBag) ftp.properties()).getPropertyBag(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
        assertEquals(FTP.DUMMY_PASSWORD, bag.getString(PropertyIDs.SI_PASSWORD));
        // SI_CRED_KEY differs from the plain password, yet the default encryption decrypts it back
        // to s3cret.
        assertNotEquals("s3cret", bag.getString(PropertyIDs.SI_CRED_KEY));
        assertEquals("s3cret", EncryptionFactory.getDefaultEncryption().decrypt(bag.getString(PropertyIDs.SI_CRED_KEY)));
    }

    @Test
    void anEmptyPasswordIsSetButEmptyAndShowsNoPlaceholder() throws Exception
    {
        FTPOptions options = (FTPOptions) ftp().getScheduleOptions();
        // An empty password counts as set but not as non-empty, and SI_PASSWORD holds the empty
        // string instead of DUMMY_PASSWORD.
        options.setPassword("");
        assertTrue(options.isPasswordSet());
        assertFalse(options.isPasswordNotEmpty());
        assertEquals("", options.properties().getString(PropertyIDs.SI_PASSWORD));

        // options over a bag without a credential (as the job server's global options may come) have none
        FTPOptions bare = new FTPOptions();
        // Initialized over an empty bag, the options report no password and an empty input file
        // list.
        bare.initialize(new PropertyBag());
        assertFalse(bare.isPasswordSet());
        assertEquals(0, bare.getInputFiles().size());
    }

    @Test
    void aNewDestinationObjectCannotBeMadeAndOnlyTheDesktopPluginExists() throws Exception
    {
        FTP ftp = ftp();
        // initialize with a null session and an empty object ID fails with PluginInitialization.
        assertThrows(SDKException.PluginInitialization.class,
            () -> ftp.initialize(null, null, new ObjectID_Ex(), (short) 0));
        // A kind other than desktop fails with PluginNotFound.
        assertThrows(SDKException.PluginNotFound.class, () -> new FTPFactory().makePlugin("admin"));
    }
}
