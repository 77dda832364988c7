/*
 * Drives channels that TransportServiceFactory makes over an in-process BIPTransport object
 * wrapped in a DirectManagedService, and checks what reaches that object. CallbackTransport
 * records posted and sent requests, answers post with a reply carrying replyBody and freshly
 * packed headers, and throws its failure field when that field is set. Each test builds a channel
 * with channelOn, fills an entity, then calls request or send. It then inspects the recorded
 * requests, the reply body or the exception that comes back, covering the two-way and one-way
 * paths and both checked and runtime failures.
 */
package com.dranetor.sdk.occa.transport.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.enterprise.ocaframework.DirectManagedService;
import com.dranetor.enterprise.ocaframework.idl.OCA.message_union;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA2.BIPTransportOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA2.Channel;
import com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedRequest;
import com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedResponse;
import com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedResponseHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA2.IdentityPayload;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TransportServiceTest
{
    /** A transport object that a server handed over, answering in this process. */
    static class CallbackTransport extends ObjectImpl implements BIPTransportOperations
    {
        /**
         * post records its requests here and send records in the list below, so a test can tell
         * which path a call took.
         */
        final List<EncodedRequest> posted = new ArrayList<EncodedRequest>();
        final List<EncodedRequest> sent = new ArrayList<EncodedRequest>();
        /**
         * This is the body returned in every reply; it starts empty so tests that ignore it still
         * get a complete response.
         */
        byte[] replyBody = new byte[0];
        /**
         * When this is non-null, post throws it before recording or answering anything.
         */
        oca_abuse failure;

        public String[] _ids()
        {
            // ObjectImpl needs the list of interface ids the object reports, and this object
            // reports only the transport interface.
            return new String[] { "IDL:OCA2/BIPTransport:1.0" };
        }

        public int post(EncodedRequest request, EncodedResponseHolder reply) throws oca_abuse
        {
            if (failure != null)
            {
                throw failure;
            }
            posted.add(request);
            EncodedResponse response = new EncodedResponse();
            // The reply headers are packed from a new, empty entity, so the response carries no
            // header values set by the test.
            response.identityPayload(new IdentityPayload(
                TransportUtils.packTransportHeaders(new EncodeableTransportEntity()), replyBody));
            reply.value = response;
            return 0;
        }

        /**
         * asyncPost and setCallback do nothing, and none of these tests calls them.
         */
        public void asyncPost(EncodedRequest request, Channel callback)
        {
        }

        public void send(EncodedRequest request)
        {
            sent.add(request);
        }

        public void setCallback(Channel callback)
        {
        }
    }

    private static IChannel channelOn(CallbackTransport target, String address) throws SDKException
    {
        // makeOCCA gets the wrapped target and a null session, so the channels it makes talk to
        // this object.
        ITransportService service = (ITransportService) TransportServiceFactory.getFactory()
            .makeOCCA(new DirectManagedService(target), null);
        // The address is kept by the sender, as senderOnAHandedOverObjectKeepsTheGivenAddress
        // checks, while calls still go to the object.
        return service.createChannel(address, null);
    }

    @Test
    void requestOnAHandedOverObjectGoesStraightToIt() throws Exception
    {
        CallbackTransport target = new CallbackTransport();
        target.replyBody = "pong".getBytes(StandardCharsets.UTF_8);
        IChannel channel = channelOn(target, "bip://host/svc");

        ITransportEntity request = channel.createEntity();
        request.setBody("ping".getBytes(StandardCharsets.UTF_8));
        // request goes through post and returns once the reply is in hand, so the reply body can
        // be checked at once.
        ITransportEntity response = channel.request(request);

        assertEquals(1, target.posted.size());
        // The request body travels unchanged in the identity payload of the posted request.
        assertArrayEquals("ping".getBytes(StandardCharsets.UTF_8), target.posted.get(0).identityPayload().body);
        assertArrayEquals("pong".getBytes(StandardCharsets.UTF_8), response.getBodyAsBytes());
        // the request id travels as a transport header
        assertNotNull(request.getHeader("SI_REQUEST_ID"));
    }

    @Test
    void senderOnAHandedOverObjectKeepsTheGivenAddress() throws Exception
    {
        // The cast holds because the channel made over a handed-over object is a TransportSender.
        TransportSender channel = (TransportSender) channelOn(new CallbackTransport(), "bip://host/svc");
        assertEquals("bip://host/svc", channel.getActualServiceAddress());
    }

    @Test
    void oneWaySendReachesTheObject() throws Exception
    {
        CallbackTransport target = new CallbackTransport();
        IChannel channel = channelOn(target, "bip://host/svc");
        ITransportEntity request = channel.createEntity();
        request.setBody(new byte[] { 1, 2 });
        // send is one-way, so it must reach send and never post, which the two counts below check.
        channel.send(request);
        assertEquals(1, target.sent.size());
        assertEquals(0, target.posted.size());
    }

    @Test
    void serverFailureOfTheObjectComesBackAsSDKException() throws Exception
    {
        CallbackTransport target = new CallbackTransport();
        // oca_abuse is the checked server error of the transport, and request must turn it into
        // SDKException.
        target.failure = new oca_abuse((short) 1, new message_union[0], "refused", null);
        IChannel channel = channelOn(target, "bip://host/svc");
        ITransportEntity request = channel.createEntity();
        request.setBody(new byte[0]);
        assertThrows(SDKException.class, () -> channel.request(request));
    }

    @Test
    void aRuntimeFailureOfTheObjectIsThrownAsItIs() throws Exception
    {
        CallbackTransport target = new CallbackTransport()
        {
            // This fails send with an unchecked exception, which must reach the caller unwrapped
            // and keep its message, unlike oca_abuse.
            public void send(EncodedRequest request)
            {
                throw new IllegalStateException("closed");
            }
        };
        IChannel channel = channelOn(target, "bip://host/svc");
        ITransportEntity request = channel.createEntity();
        request.setBody(new byte[0]);
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> channel.send(request));
        assertEquals("closed", e.getMessage());
    }
}
