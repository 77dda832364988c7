/*
 * Checks that _InfoStoreEx4Proxy hands each call to its IProxyHandler. The handler receives the
 * InfoStoreEx4Operations method and the call's arguments in order, and the handler's return value
 * becomes the call's result. An oca_abuse the handler throws reaches the caller as that same
 * instance.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.IProxyHandler;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStoreEx4Operations;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoWireObjects3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoObjectWireIteratorEx3Holder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Method;

import static org.junit.jupiter.api.Assertions.*;

class _InfoStoreEx4ProxyTest
{
    /**
     * The method and arguments the handler saw in the query test.
     */
    private Method invoked;
    private Object[] passed;

    /** A repository query goes through the managed service, which makes the call on the real stub. */
    @Test
    void queryGoesThroughTheManagedService() throws Exception
    {
        // Records what it is given and returns 3, which the proxy must pass back as the query's
        // count.
        IProxyHandler handler = (method, args, context) -> {
            invoked = method;
            passed = args;
            return Integer.valueOf(3);
        };
        InfoWireObjects3Holder objects = new InfoWireObjects3Holder();
        InfoObjectWireIteratorEx3Holder iterator = new InfoObjectWireIteratorEx3Holder();

        int count = new _InfoStoreEx4Proxy(handler).queryEx3(7, 1, "SELECT SI_ID FROM CI_INFOOBJECTS", objects, iterator);

        assertEquals(3, count);
        // The expected method is looked up by name and exact parameter types, so a call routed to
        // another overload would not match.
        assertEquals(InfoStoreEx4Operations.class.getMethod("queryEx3", int.class, int.class, String.class,
                InfoWireObjects3Holder.class, InfoObjectWireIteratorEx3Holder.class), invoked);
        // The int arguments arrive boxed as 7 and 1 in the handler's array, followed by the query
        // text and both holders.
        assertArrayEquals(new Object[] { 7, 1, "SELECT SI_ID FROM CI_INFOOBJECTS", objects, iterator }, passed);
    }

    /** A server refusal reaches the caller as the server's own exception, not wrapped. */
    @Test
    void serverRefusalIsPassedOnAsIs()
    {
        oca_abuse refusal = new oca_abuse();
        IProxyHandler handler = (method, args, context) -> { throw refusal; };

        oca_abuse thrown = assertThrows(oca_abuse.class,
                () -> new _InfoStoreEx4Proxy(handler).commitEx3(1, 0, new com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3[0], new InfoWireObjects3Holder()));
        // assertSame shows the caller gets the handler's own instance, not a copy or a wrapper.
        assertSame(refusal, thrown);
    }
}
