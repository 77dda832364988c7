/*
 * Tests the application manager with an application named ceTaglibTestApp, whose configuration
 * should list the Report and Folder plug-ins in that order. Every lookup goes through the manager
 * that AppMgrFactory returns.
 */
package com.dranetor.webapp.framework;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.webapp.exception.WebException;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ApplicationMgrTest
{
    @Test
    void applicationHoldsTheConfigurationsItsResourceLists() throws WebException
    {
        IApplication app = AppMgrFactory.getApplicationMgr().getApplication("ceTaglibTestApp");

        List<String> progIDs = new ArrayList<>();
        for (Object o : app.getPluginConfigurations())
            progIDs.add(((IPluginConfiguration) o).getProgID());
        assertEquals(List.of("CrystalEnterprise.Report", "CrystalEnterprise.Folder"), progIDs);
        assertEquals("CrystalEnterprise.Folder", app.getPluginConfiguration("CrystalEnterprise.Folder").getProgID());
        // A progID the application does not list yields null rather than an exception; only an
        // unknown application throws WebException.
        assertNull(app.getPluginConfiguration("CrystalEnterprise.Shortcut"));
        // A second lookup by the same name returns the same application object.
        assertSame(app, AppMgrFactory.getApplicationMgr().getApplication("ceTaglibTestApp"));
    }

    @Test
    void unknownApplicationFails()
    {
        assertThrows(WebException.class, () -> AppMgrFactory.getApplicationMgr().getApplication("noSuchApp"));
    }
}
