/*
 * Drives the reply-listener skeleton directly through _invoke. Each test writes a request's
 * arguments to an ORB output stream, turns it into an input stream and passes it in with an
 * operation name. The skeleton decodes the arguments and calls the matching method on the
 * subclass, which records what it received.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAsa;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.enterprise.ocaframework.idl.OCA.abort_reason;
import com.dranetor.enterprise.ocaframework.idl.OCA.property;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The listener a report request registers: the server's reply is dispatched to it by operation name.
 */
class DTSReplyListenerPOATest {
    private static ORB orb;

    @BeforeAll
    static void initOrb() {
        System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
        orb = ORB.init();
    }

    /**
     * The listener stores its arguments in fields so the tests can check what _invoke delivered.
     * requestId starts at -1, so reading 77 shows that Reply really ran.
     */
    static class Listener extends DTSReplyListenerPOA {
        int requestId = -1;
        property[] reply;
        abort_reason reason;
        public void Reply(int requestId, property[] properties) { this.requestId = requestId; this.reply = properties; }
        public void connectionTerminated(abort_reason reason) { this.reason = reason; }
        public void free() { }
    }

    /**
     * Both reply methods just return fresh output streams. The tests never read what the skeleton
     * writes back; they only check the listener's fields.
     */
    private static final ResponseHandler HANDLER = new ResponseHandler() {
        public OutputStream createReply() { return orb.create_output_stream(); }
        public OutputStream createExceptionReply() { return orb.create_output_stream(); }
    };

    @Test
    void aReplyReachesTheListenerWithItsRequestId() {
        Any value = orb.create_any();
        value.insert_wstring("<result/>");
        OutputStream request = orb.create_output_stream();
        // Arguments must be written in the order the skeleton reads them for Reply: the request id
        // first, then the property sequence.
        RequestIdHelper.write(request, 77);
        com.dranetor.enterprise.ocaframework.idl.OCA.SeqPropertyHelper.write(request,
            new property[] {new property("data", value, 0)});

        Listener listener = new Listener();
        // The operation name "Reply" selects which listener method the decoded arguments go to.
        listener._invoke("Reply", request.create_input_stream(), HANDLER);

        assertEquals(77, listener.requestId);
        assertEquals("data", listener.reply[0].name);
        assertEquals("<result/>", listener.reply[0].value.extract_wstring());
    }

    @Test
    void anEndedConnectionIsReportedAndUnknownOperationsAreRefused() {
        OutputStream request = orb.create_output_stream();
        // connectionTerminated takes a single argument, the abort reason, written with its own
        // helper.
        com.dranetor.enterprise.ocaframework.idl.OCA.abort_reason_TYPEHelper.write(request, abort_reason.connection_lost);
        Listener listener = new Listener();
        InputStream in = request.create_input_stream();
        listener._invoke("connectionTerminated", in, HANDLER);
        assertSame(abort_reason.connection_lost, listener.reason);
        // An operation name the skeleton does not know, such as "post", is refused with
        // BAD_OPERATION rather than being ignored.
        assertThrows(BAD_OPERATION.class, () -> listener._invoke("post", orb.create_output_stream().create_input_stream(), HANDLER));
    }
}
