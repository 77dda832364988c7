/*
 * Tests that a server's destination settings round-trip through its hosted-service edge. The test
 * builds an edge whose SI_CONFIG holds a destination entry with a Status and an options bag packed
 * by WireOb3Packer. It reads and edits that entry through getServerDestinations. After
 * getInfoObjectEventListener(2) is called, it unpacks the stored config and checks that it holds
 * the new status and the changed server name.
 */
package com.dranetor.sdk.plugin.desktop.server.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.plugin.desktop.server.IServerDestination;
import com.dranetor.sdk.plugin.destination.ftp.IFTPOptions;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.internal.ConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.internal.ServiceConfigProperties;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.junit.jupiter.api.Test;

class ServerDestinationTest
{
    @Test
    void aJobServerKeepsTheFtpDefaultsChangedThroughItsDestinationsOnCommit() throws Exception
    {
        // The EnServerTest helpers build the server over a store with no answers, so any query
        // returns nothing.
        EnServerTest.StoredServer server = EnServerTest.server(EnServerTest.store(new LinkedHashMap<String, IInfoObjects>(), new ArrayList<String>()));
        server.properties().setProperty(PropertyIDs.SI_SERVER_NAME, "node1");
        PropertyBag hosted = ((PropertyBag) server.properties()).addPropertyBag(PropertyIDs.SI_HOSTED_SERVICES, null).getPropertyBag();
        PropertyBag edge = new PropertyArrayHelper(hosted, PropertyIDs.SI_TOTAL).add(null, 134217728).getPropertyBag();
        edge.setProperty(PropertyIDs.SI_ID, 601);
        edge.setProperty(PropertyIDs.SI_CUID, "Aevwbbdd8atBvhFtwxx6uFA");
        PropertyBag options = new PropertyBag();
        options.setProperty(PropertyIDs.SI_SERVER_NAME, "ftp.example");
        // The destination entry under SI_CONFIG is made a value holding its own properties, and
        // the next two lines fill in its Status and packed options.
        IConfigProperties ftp = new ServiceConfigProperties(edge.addPropertyBag(PropertyIDs.SI_CONFIG, null).getPropertyBag())
            .addProp("CrystalEnterprise.Ftp").setPropertiesValue();
        // Status 1 is what reads back below as a requested status of true.
        ftp.addProp("Status").setValue(Integer.valueOf(1));
        // The options bag is stored packed to bytes, and it is unpacked again at the end to read
        // the edited server name.
        ftp.addProp("PropertyBag").setValue(new WireOb3Packer().pack(options, 0, 0, true));

        IServerDestination destination = server.getServerDestinations().getServerDestination("CrystalEnterprise.Ftp");
        // Status 1 gives a requested status of true, while the actual status reads false for this
        // edge.
        assertTrue(destination.getRequestedStatus());
        assertFalse(destination.getActualStatus());
        // The global options come back as FTP options decoded from the packed bag.
        IFTPOptions ftpOptions = (IFTPOptions) destination.getConfigGlobalOptions();
        assertEquals("ftp.example", ftpOptions.getServerName());
        ftpOptions.setServerName("ftp2.example");
        destination.setRequestedStatus(false);
        server.getInfoObjectEventListener(2);

        IConfigProperties stored = (IConfigProperties) new ConfigProperties(edge.getPropertyBag(PropertyIDs.SI_CONFIG))
            .getProp("CrystalEnterprise.Ftp").getValue();
        // Turning the requested status off stored Status 0.
        assertEquals(0, stored.getProp("Status").getValue());
        // The stored bytes are unpacked the reverse way they were packed, into a fresh bag, so the
        // edited server name can be checked.
        WireOb3Unpacker unpacker = new WireOb3Unpacker();
        unpacker.initialize(stored.getProp("PropertyBag").getValue());
        PropertyBag packed = new PropertyBag();
        packed.unpack(unpacker);
        assertEquals("ftp2.example", packed.getString(PropertyIDs.SI_SERVER_NAME));
    }
}
