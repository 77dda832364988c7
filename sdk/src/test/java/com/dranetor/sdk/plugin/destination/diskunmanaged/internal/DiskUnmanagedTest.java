/*
 * Checks the unmanaged disk destination made through the factory named in its registry entry. Its
 * schedule options read and write the SI_DEST_SCHEDULEOPTIONS bag of the destination's properties,
 * so a later getScheduleOptions call sees what an earlier one set. The stored password field holds
 * DUMMY_PASSWORD in place of the real value.
 */
package com.dranetor.sdk.plugin.destination.diskunmanaged.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.InputStream;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class DiskUnmanagedTest
{
    /** The unmanaged disk destination as the plug-in manager makes it from its registry entry. */
    private static DiskUnmanaged disk() throws Exception
    {
        // The factory class comes from the factory key of the DiskUnmanaged registry resource and
        // is made through its no-argument constructor.
        Properties registry = new Properties();
        try (InputStream in = DiskUnmanagedTest.class.getClassLoader().getResourceAsStream(
            "META-INF/CrystalEnterprise.Plugins/CrystalEnterprise.DiskUnmanaged.properties"))
        {
            registry.load(in);
        }
        IPluginFactory factory = (IPluginFactory) Class.forName(registry.getProperty("factory")).getDeclaredConstructor().newInstance();
        return (DiskUnmanaged) factory.makePlugin("desktop");
    }

    @Test
    void theAccountAndFilesToWriteAreKeptInTheDestinationsBag() throws Exception
    {
        DiskUnmanaged disk = disk();
        DiskUnmanagedOptions options = (DiskUnmanagedOptions) disk.getScheduleOptions();
        // the defaults hold a blank credential: set, but empty
        assertEquals("", options.getUserName());
        assertTrue(options.isPasswordSet());
        assertFalse(options.isPasswordNotEmpty());

        options.setPassword("pw");
        // In the Java literal each doubled backslash is one character, so the stored path begins
        // with two backslashes.
        options.getDestinationFiles().add("\\\\share\\out\\%SI_NAME%.pdf");
        options.getInputFiles().add("frs://Output/a/b.rpt");

        // A fresh options object over the same bag sees the password and both file lists.
        DiskUnmanagedOptions read = (DiskUnmanagedOptions) disk.getScheduleOptions();
        assertTrue(read.isPasswordNotEmpty());
        assertEquals("\\\\share\\out\\%SI_NAME%.pdf", read.getDestinationFiles().get(0));
        assertEquals("frs://Output/a/b.rpt", read.getInputFiles().get(0));
        PropertyBag bag = ((PropertyBag) disk.properties()).getPropertyBag(PropertyIDs.SI_DEST_SCHEDULEOPTIONS);
        // The bag keeps DUMMY_PASSWORD under SI_PASSWORD, not the pw that was set.
        assertEquals(DiskUnmanaged.DUMMY_PASSWORD, bag.getString(PropertyIDs.SI_PASSWORD));
    }

    @Test
    void onlyTheDesktopPluginExists()
    {
        // The kind name is matched with its case, so Desktop with a capital D fails with
        // PluginNotFound.
        assertThrows(SDKException.PluginNotFound.class, () -> new DiskUnmanagedFactory().makePlugin("Desktop"));
    }
}
