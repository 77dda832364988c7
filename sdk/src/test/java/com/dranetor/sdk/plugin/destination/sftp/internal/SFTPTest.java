/*
 * Checks how the SFTP destination keeps its settings. Its schedule options are a view over the
 * nested SI_DEST_SCHEDULEOPTIONS bag inside the destination's own properties, so every
 * getScheduleOptions call reaches the same bag. Items added as plain values read back unchanged.
 * An item added with Property.ENCRYPTED is stored packed and unpacks through the default string
 * handler. A destination rebuilt from another's packed form uses that shared handler on both its
 * outer and nested bags, and initializing with a freshly made object ID is refused.
 */
package com.dranetor.sdk.plugin.destination.sftp.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.stringhandler.StringHandlerFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import org.junit.jupiter.api.Test;

class SFTPTest
{
    @Test
    void theSftpSettingsLiveInTheDestinationsBagAndItsPasswordIsKeptPacked() throws Exception
    {
        SFTP sftp = new SFTP();
        SFTPOptions options = (SFTPOptions) sftp.getScheduleOptions();
        PropertyBag bag = ((PropertyBag) sftp.properties()).getPropertyBag(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
        // assertSame, not equals: the options must wrap the very bag the destination owns, or
        // writes made through them would not reach the destination.
        assertSame(bag, options.properties());

        // host, port, user and the host key fingerprint are plain; the password is packed by the shared handler
        options.properties().addItem(PropertyIDs.SI_SERVER_NAME, "sftp.example.com", 0);
        options.properties().addItem(PropertyIDs.SI_PORT, Integer.valueOf(22), 0);
        options.properties().addItem(PropertyIDs.SI_USERNAME, "upload", 0);
        options.properties().addItem(PropertyIDs.SI_SFTP_FINGERPRINT, "ab:cd:ef", 0);
        // Property.ENCRYPTED makes the bag pack the value on write, so the stored string differs
        // from the text that was given.
        options.properties().addItem(PropertyIDs.SI_CRED_KEY, "s3cret", Property.ENCRYPTED);

        // a later call views the same bag
        PropertyBag read = ((SFTPOptions) sftp.getScheduleOptions()).properties();
        assertSame(bag, read);
        assertEquals("sftp.example.com", read.getString(PropertyIDs.SI_SERVER_NAME));
        assertEquals(22, read.getInt(PropertyIDs.SI_PORT));
        assertEquals("upload", read.getString(PropertyIDs.SI_USERNAME));
        assertEquals("ab:cd:ef", read.getString(PropertyIDs.SI_SFTP_FINGERPRINT));
        String stored = read.getString(PropertyIDs.SI_CRED_KEY);
        assertNotEquals("s3cret", stored);
        // Unpacking with the default handler gives the text back, which shows that this handler is
        // the one that packed it.
        assertEquals("s3cret", StringHandlerFactory.getDefaultStringHandler().unpack(stored));
    }

    @Test
    void anSftpDestinationReadFromTheRepositoryPacksItsSecretsWithTheSharedHandler() throws Exception
    {
        SFTP stored = new SFTP();
        // Called only for its effect, so that the stored object's options bag is set up before
        // pack.
        stored.getScheduleOptions();
        SFTP read = new SFTP();
        // unpack is given just the packed form, with null for its first two arguments.
        read.unpack(null, null, stored.pack(false));
        assertSame(StringHandlerFactory.getDefaultStringHandler(), ((PropertyBag) read.properties()).getStringHandler());
        assertSame(StringHandlerFactory.getDefaultStringHandler(), ((SFTPOptions) read.getScheduleOptions()).properties().getStringHandler());
    }

    @Test
    void aNewSftpDestinationObjectIsRefused()
    {
        // initialize with null context and a freshly made ObjectID_Ex must throw
        // PluginInitialization.
        assertThrows(SDKException.PluginInitialization.class,
            () -> new SFTP().initialize(null, null, new ObjectID_Ex(), (short) 0));
    }
}
