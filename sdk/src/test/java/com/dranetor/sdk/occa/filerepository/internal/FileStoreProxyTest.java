/*
 * Checks that FileStoreProxy passes each file-store call through an IProxyHandler to the server
 * and hands results and errors back to the caller. The server is a java.lang.reflect.Proxy over
 * FileStoreExOperations that logs each call's name and arguments in calls and answers from a fixed
 * table. The handler logs the context it receives and invokes the same method reflectively on that
 * server. RemoteFileObject, FileCopyTx and RemoveFileTx are driven on top of the store, so the log
 * shows exactly what each of them sends. JUnit creates a new instance for each test, so each test
 * starts with empty lists.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.FileStoreExOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAfs.Int64sWire;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.thirdparty.org.omg.CORBA.COMM_FAILURE;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/**
 * Files of the repository reached through the store proxy, with the file server faked in the
 * test; the handler stands for the managed service and hands every call to the fake server.
 */
class FileStoreProxyTest
{
    /**
     * One entry per server call, as "name[args]", or just the name when the method takes no
     * arguments and the proxy receives null.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The context each handler call received, in call order.
     */
    private final List<Map> contexts = new ArrayList<>();
    /**
     * A single instance, so assertSame can show that this exact exception reaches the caller, not
     * a copy or a wrapper.
     */
    private final oca_abuse refused = new oca_abuse();

    /** the file server: a.rpt is 2^32 + 16 bytes long, big.rpt 3 GB, nothing else exists */
    private final FileStoreExOperations server = (FileStoreExOperations) Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class<?>[] {FileStoreExOperations.class}, (p, m, a) -> {
            calls.add(m.getName() + (a == null ? "" : Arrays.asList(a).toString()));
            switch (m.getName()) {
            // The store reads the two values as high and low 32-bit words: (1, 16) is 2^32 + 16 =
            // 4294967312. For big.rpt the low word 0xC0000000 is negative as an int, so it gives
            // 3221225472 only if it is widened unsigned.
            case "size": return "big.rpt".equals(a[0]) ? new Int64sWire(0, 0xC0000000) : new Int64sWire(1, 16);
            case "isDir": return Boolean.FALSE;
            case "exists": return Boolean.valueOf("a.rpt".equals(a[0]));
            // The third argument is an out holder that the server fills with the name it actually
            // stored; the caller reads the name back from it.
            case "put": ((StringHolder) a[2]).value = "c-1.rpt"; return null;
            case "getLogicalName": throw refused;
            case "getRootPath": throw new COMM_FAILURE("no route");
            default: return null;
            }
        });

    private final IProxyHandler handler = (method, args, context) -> {
        contexts.add(context);
        try {
            return method.invoke(server, args);
        }
        catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper, so the caller sees the server's own exception rather
            // than InvocationTargetException.
            throw (Exception) e.getCause();
        }
    };

    /**
     * Built without a context, so its calls reach the handler with IProxyHandler.NO_CONTEXT, as
     * the last test checks.
     */
    private final FileStoreProxy store = new FileStoreProxy(handler);

    @Test
    void repositoryFilesAreSizedCopiedRemovedAndWrittenThroughTheProxy() throws Exception
    {
        RemoteFileObject file = new RemoteFileObject(store, "a.rpt", RemoteFileObject.READABLE);
        // 1 * 4294967296 + 16.
        assertEquals(4294967312L, file.getSize());
        assertFalse(file.isDirectory());
        // Each transaction's commit returns a name: the copy returns its destination and the
        // removal returns the file it removed.
        assertEquals("b.rpt", new FileCopyTx(store, "a.rpt", "b.rpt", true).commit());
        assertEquals("a.rpt", new RemoveFileTx(store, "a.rpt").commit());

        StringHolder name = new StringHolder();
        store.put("c.rpt", 12, name);
        assertEquals("c-1.rpt", name.value);
        store.checkoutForAppend("c.rpt", 3);

        // The file object made exactly one size call and one isDir call. The sizes reach the
        // server as doubles (12.0 and 3.0), and the holder appears through its own toString, which
        // shows the same object was passed through.
        assertEquals(List.of("size[a.rpt]", "isDir[a.rpt]", "copy[a.rpt, b.rpt, true]", "remove[a.rpt]",
            "put[c.rpt, 12.0, " + name + "]", "checkoutForAppend[c.rpt, 3.0]"), calls);
    }

    @Test
    void aFileOfThreeGigabytesHasItsSize() throws Exception
    {
        // 0xC0000000 is 3 * 2^30 = 3221225472; a sign-extended low word would give a negative size
        // instead.
        assertEquals(3221225472L, new RemoteFileObject(store, "big.rpt", RemoteFileObject.READABLE).getSize());
    }

    @Test
    void serverErrorsReachTheCallerUnchanged()
    {
        // The server's oca_abuse comes out of the store unwrapped.
        assertSame(refused, assertThrows(oca_abuse.class, store::getLogicalName));
        assertThrows(COMM_FAILURE.class, store::getRootPath);
        // The same COMM_FAILURE, seen through a RemoteFileObject, comes out as an SDKException.
        assertThrows(SDKException.class, () -> new RemoteFileObject(store, "a.rpt", 1).getRootPath());
    }

    @Test
    void everyCallCarriesTheProxysCurrentContext() throws Exception
    {
        Map first = Map.of("k", "1");
        Map second = Map.of("k", "2");
        // first applies until setContext replaces it; each call carries whatever context is
        // current when the call is made.
        FileStoreProxy withContext = new FileStoreProxy(handler, first);

        withContext.exists("a.rpt");
        withContext.setContext(second);
        withContext.exists("b.rpt");
        store.exists("a.rpt");

        // The lists are compared by map equality; the store built without a context adds
        // NO_CONTEXT.
        assertEquals(List.of(first, second, IProxyHandler.NO_CONTEXT), contexts);
    }
}
