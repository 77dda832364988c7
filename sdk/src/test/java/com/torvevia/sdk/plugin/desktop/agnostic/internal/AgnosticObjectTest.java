/*
 * Tests the agnostic desktop plug-in. Its factory makes only the desktop kind, and the MIME type
 * it is given is kept in SI_MIMETYPE. A commit check refuses the object while no MIME type is set,
 * and the object offers no processing interface.
 */
package com.torvevia.sdk.plugin.desktop.agnostic.internal;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import org.junit.jupiter.api.Test;

class AgnosticObjectTest
{
    @Test
    void theDesktopPluginKeepsItsMimeType() throws Exception
    {
        AgnosticObject agnostic = (AgnosticObject) new AgnosticFactory().makePlugin("desktop");
        agnostic.setMimeType("application/zip");

        assertEquals("application/zip", agnostic.getMimeType());
        assertEquals("application/zip", agnostic.properties().getString(PropertyIDs.SI_MIMETYPE));
        assertThrows(SDKException.PluginNotFound.class, () -> new AgnosticFactory().makePlugin("admin"));
    }

    @Test
    void aNewObjectWithoutMimeTypeIsRefusedOnCommit()
    {
        AgnosticObject agnostic = new AgnosticObject();
        // The listener gets a null second argument and processEvent gets a null event, so the
        // check can only work from the object it was built with.
        MimeTypeCheckListener check = new MimeTypeCheckListener(agnostic, null);

        assertThrows(SDKException.PropertyNotFound.class, () -> check.processEvent(null));
        agnostic.setMimeType("text/csv");
        assertDoesNotThrow(() -> check.processEvent(null));
    }

    @Test
    void itHasNoProcessingInterface()
    {
        assertThrows(SDKException.InvalidOperation.class,
            () -> new AgnosticObject().getPluginProcessingInterface("CrystalReport"));
    }
}
