/*
 * Tests PendingRequestMap and ReplyListener. PendingRequestMap pairs each numbered request with a
 * lock object that a sender waits on, and ReplyListener stores server replies in the map. A sender
 * registers with addRequest, synchronizes on the returned lock and waits. The listener runs on
 * another thread, records the reply for that number and wakes the sender. getResponse turns what
 * was stored into a ResponseData. removeRequest and a terminated connection drop entries, after
 * which later replies are refused.
 */
package com.dranetor.sdk.occa.managedreports.ras.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.OctetSeqHelper;

import org.junit.jupiter.api.Test;

class PendingRequestMapTest
{
    /**
     * Builds one OCA name/value property, the form in which the listener receives reply fields.
     */
    private static property prop(String name, Any value)
    {
        property p = new property();
        p.name = name;
        p.value = value;
        return p;
    }

    /** A sender waits on its request; the server's reply comes in through the listener. */
    @Test
    void replyThroughListenerIsStoredAndWakesTheSender() throws Exception
    {
        PendingRequestMap map = new PendingRequestMap();
        ReplyListener listener = new ReplyListener(map);
        Object lock = map.addRequest(7);

        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
        ORB orb = ORB.init();
        Any version = orb.create_any();
        version.insert_long(1);
        Any mime = orb.create_any();
        OctetSeqHelper.insert(mime, "text/xml".getBytes("ISO-8859-1"));
        Any result = orb.create_any();
        OctetSeqHelper.insert(result, new byte[] { 60, 97, 47, 62 });
        // The listener reads these three fields: the version as a long, and the MIME type and the
        // result as octet sequences.
        property[] props = { prop("AdapterVersion", version), prop("MimeType", mime), prop("ResultInfo", result) };

        long start = System.currentTimeMillis();
        // The replier thread is started while the lock is held. A notify made under that lock can
        // therefore happen only after wait has released it, so it cannot be missed.
        synchronized (lock)
        {
            new Thread(() -> listener.Reply(7, props)).start();
            // wait gives up after 10 seconds, and the elapsed-time check below tells a real
            // wake-up apart from that timeout.
            lock.wait(10000);
        }
        assertTrue(System.currentTimeMillis() - start < 10000, "the sender was not woken");

        ResponseData response = map.getResponse(7);
        assertEquals(1, response.version);
        assertEquals("text/xml", response.mimeType);
        assertArrayEquals(new byte[] { 60, 97, 47, 62 }, response.content);
        // A successful reply leaves errorName null.
        assertNull(response.errorName);
    }

    @Test
    void pendingRequestWithoutReplyReadsAsNoReply()
    {
        PendingRequestMap map = new PendingRequestMap();
        map.addRequest(3);
        ResponseData response = map.getResponse(3);
        // parseResponse takes version -1 without content for a request that timed out
        assertEquals(-1, response.version);
        assertNull(response.content);
        assertNull(response.mimeType);
    }

    @Test
    void replyForUnknownOrRemovedRequestIsDropped()
    {
        PendingRequestMap map = new PendingRequestMap();
        // setReply returns false for a number that was never registered, and nothing is stored for
        // it.
        assertFalse(map.setReply(5, 1, "text/xml", new byte[1]));
        assertNull(map.getResponse(5));

        Object lock = map.addRequest(5);
        // getRequestLock hands back the same lock object that addRequest returned.
        assertSame(lock, map.getRequestLock(5));
        assertTrue(map.removeRequest(5));
        // A second removal of the same number finds nothing and returns false.
        assertFalse(map.removeRequest(5));
        // Once a request is removed, its reply is refused just as for an unknown number.
        assertFalse(map.setReply(5, 1, "text/xml", new byte[1]));
        assertNull(map.getRequestLock(5));
    }

    @Test
    void connectionTerminatedWakesWaitersAndDropsTheirRequests() throws Exception
    {
        PendingRequestMap map = new PendingRequestMap();
        ReplyListener listener = new ReplyListener(map);
        Object lock = map.addRequest(1);
        map.addRequest(2);

        long start = System.currentTimeMillis();
        synchronized (lock)
        {
            // connectionTerminated is called with a null argument. It must notify the waiter on
            // request 1 even though no reply ever came.
            new Thread(() -> listener.connectionTerminated(null)).start();
            lock.wait(10000);
        }
        assertTrue(System.currentTimeMillis() - start < 10000, "the waiter was not woken");
        // Both requests are dropped, so getResponse gives null. A request that is still registered
        // but has no reply gives version -1 instead.
        assertNull(map.getResponse(1));
        assertNull(map.getResponse(2));
    }
}
