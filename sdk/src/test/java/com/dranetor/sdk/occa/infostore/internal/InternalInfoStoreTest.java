/*
 * Checks that when the server rejects the object commit, InternalInfoStore.importObjectsWithResult
 * reports the failure in its result and never commits the objects' file changes. The store's
 * private m_stub and m_handler fields are replaced by reflection with proxies that answer fixed
 * values.
 */
package com.dranetor.sdk.occa.infostore.internal;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx4Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.enterprise.ocaframework.idl.OCA.message_union;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

class InternalInfoStoreTest
{
    /**
     * Every call on the fake returns answer, or throws it when answer is a Throwable. With a null
     * answer, a method that returns a primitive would raise NullPointerException.
     */
    private static void set(Object target, String name, Class<?> type, Object answer) throws Exception
    {
        Field f = InternalInfoStore.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, (p, m, a) -> {
            if (answer instanceof Throwable)
                throw (Throwable) answer;
            return answer;
        }));
    }

    @Test
    void anImportWhoseObjectCommitFailsCommitsNoFilesAndReturnsTheFailure() throws Exception
    {
        InternalInfoStore store = new InternalInfoStore();
        set(store, "m_stub", InfoStoreEx4Operations.class, new oca_abuse((short) 7682, new message_union[0], "", null));
        set(store, "m_handler", IManagedService.class, null);
        // startPack hands back a single null wire object to send, and reaching commitFileChanges
        // fails the test.
        InfoObjects objs = new InfoObjects() {
            public info_wire_ob3[] startPack(int maxPackSize, boolean dirtyOnly, int forSchedule)
            {
                return new info_wire_ob3[1];
            }

            void commitFileChanges(Set skippedIDs)
            {
                fail("files committed for objects that were not");
            }
        };

        // The stub's oca_abuse comes back as the result's fatal exception instead of being thrown
        // from the import.
        assertNotNull(store.importObjectsWithResult(objs).getFatalException());
    }
}
