/*
 * Checks a ScopeBatch made the way the plug-in manager makes it: the factory class name is read
 * from the plug-in's registry properties file on the classpath and instantiated by reflection. The
 * test then sets phase and document statuses through the batch and confirms they land in sub-bags
 * of its properties, under SI_PUBLICATION_LAST_STATE and related ids.
 */
package com.torvevia.sdk.plugin.desktop.scopebatch.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatch;
import com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatchState;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class ScopeBatchTest
{
    /** A new scope batch as the plug-in manager makes it from the registry entry of its ProgID. */
    private static ScopeBatch scopeBatch() throws Exception
    {
        Properties registry = new Properties();
        // The resource must be on the test classpath; if it is missing, getResourceAsStream
        // returns null and load throws.
        try (InputStream in = ScopeBatchTest.class.getClassLoader().getResourceAsStream(
            "META-INF/CrystalEnterprise.Plugins/CrystalEnterprise.ScopeBatch.properties"))
        {
            registry.load(in);
        }
        // The factory key names the class, which needs an accessible no-argument constructor and
        // must be a ScopeBatchFactory, or the reflective call or the cast fails.
        ScopeBatch batch = (ScopeBatch) ((ScopeBatchFactory) Class.forName(registry.getProperty("factory"))
            .getDeclaredConstructor().newInstance()).makePlugin("desktop");
        // The user proxy gives id 12 and name Administrator, and any other call throws.
        final IUserInfo user = (IUserInfo) Proxy.newProxyInstance(IUserInfo.class.getClassLoader(), new Class[] { IUserInfo.class },
            (proxy, method, args) -> {
                if (method.getName().equals("getUserID")) return Integer.valueOf(12);
                if (method.getName().equals("getUserName")) return "Administrator";
                throw new UnsupportedOperationException(method.getName());
            });
        // The session proxy answers only getUserInfo.
        ISecuritySession session = (ISecuritySession) Proxy.newProxyInstance(ISecuritySession.class.getClassLoader(),
            new Class[] { ISecuritySession.class }, (proxy, method, args) -> {
                if (method.getName().equals("getUserInfo")) return user;
                throw new UnsupportedOperationException(method.getName());
            });
        ObjectID_Ex id = new ObjectID_Ex();
        id.id = 7100;
        batch.initialize(session, null, id, (short) 0);
        return batch;
    }

    @Test
    void aPublicationRecordsItsPhasesAndEachDocumentInTheScopeBatch() throws Exception
    {
        IScopeBatch batch = scopeBatch();
        // A new batch regenerates artifacts by default and is not a system object.
        assertTrue(batch.getIsRegenerateArtifacts());
        assertFalse(batch.properties().getBoolean(PropertyIDs.SI_SYSTEM_OBJECT));

        // Each accessor writes into its own sub-bag: the publication state, the scheduling
        // documents and the post-processing state.
        batch.getPublicationServiceState().setSchedulingStatus(IScopeBatchState.Status.SUCCESS);
        batch.getSchedulingDocumentState(11).setStatus(IScopeBatchState.Status.FAILURE);
        batch.getPostProcessingState().setStatus(IScopeBatchState.Status.RUNNING);

        PropertyBag props = (PropertyBag) batch.properties();
        assertEquals(IScopeBatchState.Status.SUCCESS,
            props.getPropertyBag(PropertyIDs.SI_PUBLICATION_LAST_STATE).getInt(PropertyIDs.SI_SCHEDULING_STATUS));
        // Setting a status for document 11 makes one entry in the scheduling documents list.
        assertEquals(1, props.getPropertyBag(PropertyIDs.SI_PUBLICATION_LAST_STATE_SCHEDULING_DOCUMENTS).getInt(PropertyIDs.SI_TOTAL));
        assertNotNull(props.getPropertyBag(PropertyIDs.SI_PUBLICATION_LAST_STATE_POST_PROCESSING));
        // Asking for document 11 again finds the status just written.
        assertEquals(IScopeBatchState.Status.FAILURE, batch.getSchedulingDocumentState(11).getStatus());
        // getScopes returns the same object on each call.
        assertSame(batch.getScopes(), batch.getScopes());
    }
}
