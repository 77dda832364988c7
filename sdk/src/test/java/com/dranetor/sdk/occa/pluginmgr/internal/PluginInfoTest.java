package com.dranetor.sdk.occa.pluginmgr.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.plugin.CeProgID;
import com.dranetor.sdk.plugin.desktop.folder.IFolder;
import com.dranetor.sdk.plugin.desktop.folder.internal.FolderFactory;

import org.junit.jupiter.api.Test;

class PluginInfoTest
{
    /** The plug-in info as the plug-in distribution service sends it: a URL-packed bag. */
    private static PluginInfo info(String progID, String kind)
    {
        return new PluginInfo("SI_PLUGIN_PROGID=" + progID + "&SI_PLUGIN_KIND=" + kind + "&SI_PLUGIN_TYPE=1");
    }

    /** A folder's info finds its factory through the folder's registry entry, and the factory makes the folder. */
    @Test
    void folderInfoHandsBackAFolderThroughItsRegisteredFactory() throws Exception
    {
        PluginInfo folder = info(CeProgID.FOLDER, "Folder");

        IPluginFactory factory = folder.getFactory();
        assertTrue(factory instanceof FolderFactory, String.valueOf(factory));
        assertTrue(factory.makePlugin("desktop") instanceof IFolder);
        assertEquals(CeProgID.FOLDER, folder.getProgID());
    }

    /** A kind with no registry entry gets no factory, which the plug-in manager reports as PluginNotFound. */
    @Test
    void kindWithoutRegistryEntryHasNoFactory()
    {
        assertNull(info("Test.NoSuchKind", "NoSuchKind").getFactory());
    }
}
