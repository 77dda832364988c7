// Stand-in of the central management server: the platform transport (IDL OCA2 BIPTransport) of the web service it
// offers, QueryService, which the POJO manager's proxies reach through their bip transport sender. A posted
// request carries headers (SI_SECURITY_CONTEXT, the caller's session; SI_OPERATION; SI_ADDRESS) and a SOAP
// envelope; the body's first element goes to the service's operation, and its answer comes back in the reply's
// envelope. A caller whose session is not logged on is refused.
package com.dranetor.stub.cms;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA2.BIPTransportHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA2.ChannelHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedRequest;
import com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedRequestHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedResponse;
import com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedResponseHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA2.IdentityPayload;
import com.dranetor.enterprise.ocaframework.idl.OCA2.PayloadKind;
import com.dranetor.sdk.occa.transport.internal.EncodeableTransportEntity;
import com.dranetor.sdk.occa.transport.internal.TransportUtils;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import javax.xml.namespace.QName;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axiom.om.OMXMLBuilderFactory;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;

class TransportServant extends Skeleton
{
    static final String NAMESPACE = "urn:cms-standin:QueryService";

    TransportServant(CmsServer server)
    {
        super(server, BIPTransportHelper.id(), ChannelHelper.id());
    }

    protected OutputStream invoke(String op, InputStream in, ResponseHandler rh)
    {
        switch (op) {
        case "post": {
            byte[] reply = answer(EncodedRequestHelper.read(in));
            EncodedResponse response = new EncodedResponse();
            response.identityPayload(new IdentityPayload("", reply));
            OutputStream out = rh.createReply();
            out.write_long(0);
            EncodedResponseHelper.write(out, response);
            return out;
        }
        case "send":
            answer(EncodedRequestHelper.read(in));
            return rh.createReply();
        case "setCallback":
            ChannelHelper.read(in);
            return rh.createReply();
        default:
            return null;
        }
    }

    /** Hands the request's body to the service operation and gives the reply envelope's bytes. */
    private byte[] answer(EncodedRequest request)
    {
        if (request.discriminator().value() != PayloadKind._IDENTITY) {
            throw new Refusal(7684, "Only whole (identity) requests are served.");
        }
        IdentityPayload payload = request.identityPayload();
        EncodeableTransportEntity headers = new EncodeableTransportEntity();
        TransportUtils.extractTransportHeaders(payload.headerBag, headers);
        // the caller's session: its id in the packed session the header holds
        Object context = headers.getHeader("SI_SECURITY_CONTEXT");
        PropertyBag sent = new PropertyBag();
        if (context instanceof String) {
            WireOb3Unpacker unpacker = new WireOb3Unpacker();
            unpacker.initialize(context);
            sent.unpack(unpacker);
        }
        String id = LogonServant.text(sent, PropertyIDs.SESSIONID);
        Sessions.Session session = server.sessions.find(id.split(";")[0]);
        if (!server.sessions.isOpen(session) || session == Sessions.DISCOVERY) {
            throw new Refusal(SessionServant.INVALID_SESSION, "The session is not valid or has been logged off.");
        }
        SOAPEnvelope envelope = OMXMLBuilderFactory.createSOAPModelBuilder(new ByteArrayInputStream(payload.body), "UTF-8")
            .getSOAPEnvelope();
        OMElement input = envelope.getBody().getFirstElement();
        String operation = (String) headers.getHeader("SI_OPERATION");
        server.log("QueryService." + operation + " for session " + session.id);
        SOAPFactory soap = (SOAPFactory) envelope.getOMFactory();
        SOAPEnvelope reply = soap.getDefaultEnvelope();
        reply.getBody().addChild(names(operation, input, soap));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            reply.serialize(bytes);
        } catch (javax.xml.stream.XMLStreamException e) {
            throw new Refusal(7684, "The reply could not be written: " + e.getMessage());
        }
        return bytes.toByteArray();
    }

    /**
     * QueryService's one operation, names: the input's query element holds a repository query; the answer lists
     * the names of the objects it finds, in its order.
     */
    private OMElement names(String operation, OMElement input, OMFactory f)
    {
        OMElement query = input == null ? null : input.getFirstChildWithName(new QName(NAMESPACE, "query"));
        if (!"names".equals(operation) || query == null) {
            throw new Refusal(7684, "QueryService has no operation " + operation + " for this input.");
        }
        OMNamespace ns = f.createOMNamespace(NAMESPACE, "q");
        OMElement answer = f.createOMElement("namesResponse", ns);
        for (PropertyBag bag : server.store.query(new Query(query.getText()))) {
            f.createOMElement("name", ns, answer).setText(LogonServant.text(bag, PropertyIDs.SI_NAME));
        }
        return answer;
    }
}
