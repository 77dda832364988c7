/*
 * Drives a real Axis2 ServiceClient over the bip transport against an in-memory service end.
 * Service records each EncodedRequest and answers with a fixed SOAP envelope. A
 * DirectManagedService wraps it so the transport factory can build a channel, which becomes the
 * ITransportSender placed on the client options. Each call's body and header bag are then read off
 * the recorded request. The tests check that the SOAP body carries the payload, that the session
 * ID, address and SOAP action travel as headers, where the session ID comes from when the context
 * lacks one, and that a security context of the wrong type is refused before anything is posted.
 */
package com.dranetor.sdk.pojomgr.axis2.biptransport.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.enterprise.ocaframework.DirectManagedService;
import com.dranetor.enterprise.ocaframework.idl.OCA2.BIPTransportOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA2.Channel;
import com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedRequest;
import com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedResponse;
import com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedResponseHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA2.IdentityPayload;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.transport.internal.ITransportEntity;
import com.dranetor.sdk.occa.transport.internal.ITransportSender;
import com.dranetor.sdk.occa.transport.internal.ITransportService;
import com.dranetor.sdk.occa.transport.internal.TransportServiceFactory;
import com.dranetor.sdk.occa.transport.internal.TransportUtils;
import com.dranetor.sdk.pojomgr.axis2.internal.TransportSenderFactory;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.description.TransportOutDescription;
import org.apache.axis2.engine.AxisConfiguration;
import org.junit.jupiter.api.Test;

class BIPTransportSenderTest
{
    /**
     * The fixed reply: the body's child element, pong with text ok in urn:test, is what
     * sendReceive must hand back to the caller.
     */
    private static final String REPLY = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
        + "<pong xmlns=\"urn:test\">ok</pong></soapenv:Body></soapenv:Envelope>";

    /** The service's end of the transport: keeps what is posted to it and answers with a SOAP envelope. */
    static class Service extends ObjectImpl implements BIPTransportOperations
    {
        /**
         * Every post appends here in call order; the tests read the size and index 0 or 1 to see
         * which calls reached the service and which were stopped.
         */
        final List<EncodedRequest> posted = new ArrayList<EncodedRequest>();

        /**
         * ObjectImpl leaves _ids abstract, so the service end names the repository ID of the
         * interface it claims to implement.
         */
        public String[] _ids()
        {
            return new String[] { "IDL:OCA2/BIPTransport:1.0" };
        }

        /**
         * The path the sender takes in these tests: the reply goes back through the holder, not
         * through the return value, which is just 0.
         */
        public int post(EncodedRequest request, EncodedResponseHolder reply)
        {
            posted.add(request);
            EncodedResponse response = new EncodedResponse();
            // The reply body is REPLY encoded as UTF-8, and this is what the client parses into
            // the returned element.
            response.identityPayload(new IdentityPayload("", REPLY.getBytes(StandardCharsets.UTF_8)));
            reply.value = response;
            return 0;
        }

        /**
         * The asynchronous and one-way entry points do nothing; these tests rely on post alone.
         */
        public void asyncPost(EncodedRequest request, Channel callback)
        {
        }

        public void send(EncodedRequest request)
        {
        }

        public void setCallback(Channel callback)
        {
        }
    }

    /** A client as the POJO manager builds it: the bip transport out, the session on the configuration context. */
    private static ServiceClient client(ITransportSender sender) throws Exception
    {
        // A fresh configuration with only the bip transport out, whose sender comes from
        // TransportSenderFactory; the channel passed in is not that sender but is handed over as
        // an option.
        AxisConfiguration configuration = new AxisConfiguration();
        TransportOutDescription out = new TransportOutDescription("bip");
        out.setSender(TransportSenderFactory.getFactory().createSender());
        configuration.addTransportOut(out);
        ConfigurationContext context = new ConfigurationContext(configuration);
        // The session sits on the configuration context under SECURITY_CONTEXT; the proxy answers
        // getSessionID with session-1 and returns null for every other method, so only the ID can
        // be read from it.
        context.setProperty(BIPTransportConstants.SECURITY_CONTEXT, Proxy.newProxyInstance(ISecuritySession.class.getClassLoader(),
            new Class[] { ISecuritySession.class }, (p, m, a) -> m.getName().equals("getSessionID") ? "session-1" : null));
        ServiceClient client = new ServiceClient(context, null);
        Options options = client.getOptions();
        // The address uses the bip scheme, matching the transport out registered above, and it
        // must come back unchanged in the ADDRESS header.
        options.setTo(new EndpointReference("bip://cms:6400/reportService"));
        options.setAction("urn:ping");
        // The channel travels on the options under TRANSPORT_SENDER, and the requests recorded by
        // Service show that calls are posted through it.
        options.setProperty(BIPTransportConstants.TRANSPORT_SENDER, sender);
        return client;
    }

    @Test
    void aCallGoesOverTheTransportWithItsHeadersAndTheReplyComesBack() throws Exception
    {
        Service service = new Service();
        // makeOCCA puts the wrapped service behind the transport layer; createChannel on the
        // target address gives the sender that the client uses.
        ITransportService transport = (ITransportService) TransportServiceFactory.getFactory().makeOCCA(new DirectManagedService(service), null);
        ITransportSender sender = (ITransportSender) transport.createChannel("bip://cms:6400/reportService", null);
        ServiceClient client = client(sender);
        OMFactory factory = OMAbstractFactory.getOMFactory();
        OMElement ping = factory.createOMElement("ping", factory.createOMNamespace("urn:test", "t"));
        ping.setText("hello");

        // sendReceive returns the element inside the reply body, here pong.
        OMElement reply = client.sendReceive(ping);

        assertEquals("pong", reply.getLocalName());
        assertEquals("ok", reply.getText());
        assertEquals(1, service.posted.size());
        // identityPayload carries both the encoded SOAP body and the header bag that was sent with
        // it.
        IdentityPayload sent = service.posted.get(0).identityPayload();
        assertTrue(new String(sent.body, StandardCharsets.UTF_8).contains("hello"));
        ITransportEntity headers = sender.createEntity();
        // extractTransportHeaders fills a fresh entity from the encoded header bag so individual
        // headers can be read by name.
        TransportUtils.extractTransportHeaders(sent.headerBag, headers);
        assertEquals("session-1", headers.getHeader("SI_SECURITY_CONTEXT"));
        assertEquals("bip://cms:6400/reportService", headers.getHeader(BIPTransportConstants.ADDRESS));
        assertEquals("urn:ping", headers.getHeader(BIPTransportConstants.SOAP_ACTION));
    }

    @Test
    void theSessionComesFromTheContextOrTheThreadsLastCallAndNothingElseIsTaken() throws Exception
    {
        Service service = new Service();
        ITransportService transport = (ITransportService) TransportServiceFactory.getFactory().makeOCCA(new DirectManagedService(service), null);
        ITransportSender sender = (ITransportSender) transport.createChannel("bip://cms:6400/reportService", null);
        OMFactory factory = OMAbstractFactory.getOMFactory();

        // This first call has the session on its context; the second, with the property removed,
        // must still send session-1, taken from the earlier call on this thread.
        client(sender).sendReceive(factory.createOMElement("ping", factory.createOMNamespace("urn:test", "t")));
        ServiceClient noSession = client(sender);
        noSession.getServiceContext().getConfigurationContext().removeProperty(BIPTransportConstants.SECURITY_CONTEXT);
        noSession.sendReceive(factory.createOMElement("ping", factory.createOMNamespace("urn:test", "t")));

        ITransportEntity headers = sender.createEntity();
        TransportUtils.extractTransportHeaders(service.posted.get(1).identityPayload().headerBag, headers);
        assertEquals("session-1", headers.getHeader("SI_SECURITY_CONTEXT"));

        ServiceClient wrongType = client(sender);
        // An Integer under SECURITY_CONTEXT is not a session: the send fails with an AxisFault
        // naming the property.
        wrongType.getServiceContext().getConfigurationContext().setProperty(BIPTransportConstants.SECURITY_CONTEXT, Integer.valueOf(1));
        AxisFault refused = assertThrows(AxisFault.class,
            () -> wrongType.sendReceive(factory.createOMElement("ping", factory.createOMNamespace("urn:test", "t"))));
        assertTrue(refused.getMessage().contains(BIPTransportConstants.SECURITY_CONTEXT));
        // Only the two earlier calls reached the service; the refused one was stopped before post.
        assertEquals(2, service.posted.size());
    }
}
