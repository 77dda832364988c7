package com.dranetor.sdk.occa.pluginmgr.internal;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.plugin.CeProgID;
import com.dranetor.sdk.plugin.desktop.program.IProgram;

import org.junit.jupiter.api.Test;

/** The registry entries written for kinds whose factories were missing. */
class PluginFactoriesTest
{
    /** ProgID, kind and the interface that the kind's desktop plug-in must give. */
    private static final Object[][] KINDS = {
        { CeProgID.PROGRAM, "Program", IProgram.class },
    };

    /** Each entry names a factory whose desktop plug-in is the kind's object; any other plug-in name is not found. */
    @Test
    void eachRegisteredFactoryMakesItsKindAndRefusesOtherNames() throws Exception
    {
        for (Object[] kind : KINDS)
        {
            PluginInfo info = new PluginInfo("SI_PLUGIN_PROGID=" + kind[0] + "&SI_PLUGIN_KIND=" + kind[1] + "&SI_PLUGIN_TYPE=1");
            IPluginFactory factory = info.getFactory();
            assertNotNull(factory, (String) kind[0]);

            Object plugin = factory.makePlugin("desktop");
            assertTrue(((Class<?>) kind[2]).isInstance(plugin), kind[0] + " made " + plugin);
            assertThrows(SDKException.PluginNotFound.class, () -> factory.makePlugin("admin"), (String) kind[0]);
        }
    }
}
