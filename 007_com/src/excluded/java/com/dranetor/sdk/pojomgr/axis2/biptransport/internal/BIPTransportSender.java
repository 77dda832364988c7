/*
 * Sends outgoing Axis2 SOAP messages either through an OCCA transport sender or straight to the
 * response output stream. invoke builds the output format (charset, SOAP version, MTOM), repairs a
 * header whose first child is not a header block, and picks an endpoint from the transport URL
 * property or from a non-anonymous To address. With an endpoint, writeMessageWithOCASender
 * resolves a security session and gets a stateful or stateless sender. It fills the request
 * headers, serializes the envelope at once or later for a local handler, and returns the response
 * body through the TRANSPORT_IN property. A thread-local keeps the last session of each thread,
 * and stateful senders get a helper that sends a close-scope message when released.
 */
package com.dranetor.sdk.pojomgr.axis2.biptransport.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.misc.ObjectUtils;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.enterprise.ocaframework.PropertyIDs;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.SecurityFactory;
import com.dranetor.sdk.occa.transport.internal.AbstractTransportServiceHelper;
import com.dranetor.sdk.occa.transport.internal.EncodingStyle;
import com.dranetor.sdk.occa.transport.internal.IDelaySerializationCallback;
import com.dranetor.sdk.occa.transport.internal.IEncodingSupport;
import com.dranetor.sdk.occa.transport.internal.ILocalTransportRequestHandler;
import com.dranetor.sdk.occa.transport.internal.ITransportEntity;
import com.dranetor.sdk.occa.transport.internal.ITransportProperty;
import com.dranetor.sdk.occa.transport.internal.ITransportSender;
import com.dranetor.sdk.occa.transport.internal.ITransportService;
import com.dranetor.sdk.occa.transport.internal.ITransportServiceHelper;
import com.dranetor.sdk.occa.transport.internal.TransportServiceFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMAttribute;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMNamespace;
import org.apache.axiom.om.OMNode;
import org.apache.axiom.om.OMOutputFormat;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPHeader;
import org.apache.axiom.soap.SOAPHeaderBlock;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.context.OperationContext;
import org.apache.axis2.context.SessionContext;
import org.apache.axis2.description.AxisOperation;
import org.apache.axis2.description.TransportOutDescription;
import org.apache.axis2.handlers.AbstractHandler;
import org.apache.axis2.transport.TransportSender;

/**
 * Axis2 transport sender for OCCA based transports. Delegates the requests to the
 * correct transport sender.
 */
public class BIPTransportSender extends AbstractHandler implements TransportSender {

    private static final ILogger LOG = LoggerManager.getLogger(BIPTransportSender.class);

    /**
     * Holds the security session last resolved on each thread; writeMessageWithOCASender falls
     * back to it when the configuration context has no SECURITY_CONTEXT property, and stores every
     * non-null session it resolves back into it.
     */
    private static final ThreadLocal s_securityContext = new ThreadLocal();

    /**
     * One factory shared by all stateless senders; its single helper is created with stateful
     * false and is never given a sender here, so releasing it sends no close-scope message.
     */
    private static final BIPTransportHelperFactory s_statelessHelperFactory =
        new BIPTransportHelperFactory(false);

    /**
     * Header name under which each request carries the session ID, derived from the
     * security-context property ID.
     */
    protected static final String SECURITY_CONTEXT = PropertyIDs
        .idToName(PropertyIDs.SI_SECURITY_CONTEXT);

    public void cleanUp(MessageContext msgContext) throws AxisFault {
    }

    /**
     * Needs no setup from the configuration; everything used for sending is read from the message
     * context on each invoke.
     */
    public void init(ConfigurationContext confContext, TransportOutDescription transportOut)
            throws AxisFault {
    }

    /**
     * Always returns CONTINUE after writing or skipping the message; XML stream, parser factory
     * and I/O errors are rethrown wrapped in an AxisFault.
     */
    public InvocationResponse invoke(MessageContext msgContext) throws AxisFault {
        try {
            OMOutputFormat format = new OMOutputFormat();
            String charSetEnc;
            // The charset comes from the message, then from the operation context, then defaults
            // to UTF-8; it is set on the format again below, so the final value is the one that is
            // used.
            charSetEnc = (String) msgContext.getProperty(MessageContext.CHARACTER_SET_ENCODING);

            if (charSetEnc != null) {
                format.setCharSetEncoding(charSetEnc);
            } else {
                OperationContext opctx = msgContext.getOperationContext();
                if (opctx != null) {
                    charSetEnc = (String) opctx
                        .getProperty(MessageContext.CHARACTER_SET_ENCODING);
                }
            }
            // Example: neither the message nor the operation context sets an encoding, so UTF-8 is
            // used.
            if (charSetEnc == null) {
                charSetEnc = MessageContext.UTF_8;
            }

            // MTOM has to be decided here, before setDoOptimize below and the serializers read
            // isDoingMTOM.
            msgContext.setDoingMTOM(BIPTransportUtils.doWriteMTOM(msgContext));
            // REST messages are rejected with an AxisFault before anything is written, so only
            // SOAP reaches the code below.
            if (BIPTransportUtils.isDoingREST(msgContext)) {
                throw new AxisFault("REST is not supported yet");
            }
            msgContext.setDoingREST(false);
            format.setSOAP11(msgContext.isSOAP11());
            format.setDoOptimize(msgContext.isDoingMTOM());
            format.setCharSetEncoding(charSetEnc);

            EndpointReference epr = null;
            // An explicit transport URL takes precedence over the message's To address.
            String transportURL =
                (String) msgContext.getProperty(org.apache.axis2.Constants.Configuration.TRANSPORT_URL);

            if (transportURL != null) {
                epr = new EndpointReference(transportURL);
            } else {
                // The WS-Addressing anonymous addresses, in both the 2004 and the 2005 form, mean
                // reply on the back channel, so they leave epr null and the envelope goes to the
                // output stream below instead of to an OCCA sender.
                if (msgContext.getTo() != null
                        && !"http://schemas.xmlsoap.org/ws/2004/08/addressing/role/anonymous".equals(msgContext.getTo()
                            .getAddress())
                        && !"http://www.w3.org/2005/08/addressing/anonymous".equals(msgContext.getTo()
                            .getAddress())) {
                    epr = msgContext.getTo();
                }
            }

            SOAPEnvelope dataOut = msgContext.getEnvelope();
            // The envelope is logged cut down to 300 characters with its full length as a prefix;
            // see truncate.
            LOG.debug("(invoke) envelope: " + truncate(dataOut.toString(), 300));
            // The header is repaired before either path serializes, because both write this same
            // envelope.
            fixEnvelopeHeader(dataOut);

            if (epr != null) {
                LOG.debug("(invoke) epr: " + epr);
                // The WS-Addressing none address means the message is to be dropped, so nothing is
                // sent, yet RESPONSE_WRITTEN is still set below.
                if (!epr.getAddress()
                    .equals("http://www.w3.org/2005/08/addressing/none")) {
                    writeMessageWithOCASender(msgContext, epr, dataOut, format);
                }
            } else {
                // Without an endpoint, the envelope is written to the transport output stream
                // unless the session context has switched SERIALIZE_RESPONSE off.
                if (isSerializeResponse(msgContext)) {
                    LOG.debug("(invoke) no epr, serializing envelope");
                    sendUsingOutputStream(msgContext, format, dataOut);
                }
            }

            // The operation is marked as having its response written on every path that gets this
            // far, including the ones that sent nothing.
            if (msgContext.getOperationContext() != null) {
                LOG.debug("(invoke) set response");
                msgContext.getOperationContext()
                    .setProperty(org.apache.axis2.Constants.RESPONSE_WRITTEN, "true");
            }
        } catch (XMLStreamException e) {
            throw org.apache.axis2.AxisFault.makeFault(e);
        } catch (FactoryConfigurationError e) {
            throw org.apache.axis2.AxisFault.makeFault(e);
        } catch (IOException e) {
            throw org.apache.axis2.AxisFault.makeFault(e);
        }

        return InvocationResponse.CONTINUE;
    }

    /**
     * Writes to the OutputStream held in the TRANSPORT_OUT property; serializeAndConsume uses up
     * the envelope's content, so it can be written only once.
     */
    private void sendUsingOutputStream(MessageContext msgContext, OMOutputFormat format,
            SOAPEnvelope dataOut) throws XMLStreamException {
        LOG.debug("(sendUsingOutputStream) mtom: " + msgContext.isDoingMTOM());
        OutputStream out = (OutputStream) msgContext.getProperty(MessageContext.TRANSPORT_OUT);
        format.setDoOptimize(msgContext.isDoingMTOM());
        dataOut.serializeAndConsume(out, format);
    }

    /**
     * Resolves the session, obtains a sender, adds the request headers, sends the envelope, then
     * publishes the response body and the address the sender reports back into the message and its
     * root options.
     */
    private void writeMessageWithOCASender(MessageContext msgContext, EndpointReference toURL,
                                           SOAPEnvelope dataout, OMOutputFormat format) throws AxisFault {
        try {

            // make sure the session is passed to the transport
            // (could have changed in between)
            Object securityContext =
                msgContext.getServiceContext().getConfigurationContext().getProperty("SECURITY_CONTEXT");

            ISecuritySession session;

            // SECURITY_CONTEXT may be a session ID string, which SecurityFactory turns into a
            // session, or a session object, or absent, in which case this thread's last session is
            // reused; any other type raises an AxisFault.
            if (securityContext == null) {
                session = (ISecuritySession) s_securityContext.get();
            } else {
                if (securityContext instanceof String) {
                    try {
                        session = SecurityFactory.getFactory().makeSecuritySession(
                            (String) securityContext);
                    } catch (SDKException e) {
                        throw AxisFault.makeFault(e);
                    }
                } else if (securityContext instanceof ISecuritySession) {
                    session = (ISecuritySession) securityContext;
                } else {
                    throw new AxisFault(
                        "invalid object type context property:SECURITY_CONTEXT");
                }
            }

            // Only a non-null session is stored, so a null result leaves the thread's earlier
            // session in place for later calls.
            if (session != null) {
                s_securityContext.set(session);
            }

            String address = toURL.getAddress();
            LOG.debug("(writeMessageWithOCASender) address " + address);

            String soapActionString = msgContext.getSoapAction();

            // An empty or missing SOAP action falls back to the WS-Addressing action; if that is
            // also null, a quoted empty string of two double-quote characters is sent.
            if (soapActionString == null || soapActionString.length()==0) {
                soapActionString = msgContext.getWSAAction();
            }

            if (soapActionString == null) {
                soapActionString = "\"\"";
            }

            // STATEFUL is read as a string from the options: only "true" in any letter case
            // selects stateful, and a missing value means stateless.
            boolean stateful =Boolean.valueOf((String) msgContext.getOptions()
                            .getProperty("STATEFUL")).booleanValue();

            // A sender preset in the TRANSPORT_SENDER property is used as it is, and no new sender
            // is created.
            ITransportSender sender = (ITransportSender) msgContext.getProperty("TRANSPORT_SENDER");
            if (sender == null) {
                try {
                    // Stateful calls get a fresh sender from createSender with their own helper
                    // factory; stateless calls share s_statelessHelperFactory through getSender.
                    if (stateful) {
                        LOG.debug("(writeMessageWithOCASender) adding stateful sender");
                        BIPTransportHelperFactory helperFactory =
                            new BIPTransportHelperFactory(true);
                        sender =
                            ((ITransportService) TransportServiceFactory.getFactory()
                                .makeOCCA("", session)).createSender(address, helperFactory);
                        // The helper gets its sender only after createSender returns, so that its
                        // release can send the close-scope message through that sender.
                        helperFactory.setSender(sender);
                    } else {
                        LOG.debug("(writeMessageWithOCASender) adding stateless sender");
                        sender =
                            ((ITransportService) TransportServiceFactory.getFactory()
                                .makeOCCA("", session)).getSender(address, s_statelessHelperFactory);
                    }
                } catch (SDKException e) {
                    throw AxisFault.makeFault(e);
                }
            }

            ITransportEntity request = sender.createEntity();

            // The session ID travels in a header only when a session was found.
            if (session != null) {
                String securityContextString = session.getSessionID();

                request.addHeader(SECURITY_CONTEXT, securityContextString);
            }

            request.addHeader("SI_ADDRESS", address);
            request.addHeader("SI_SOAP_ACTION", soapActionString);
            request.addHeader("SI_MTOM_ENABLED", new Boolean(msgContext.isDoingMTOM()));
            AxisOperation axisOperation = msgContext.getAxisOperation();

            // SI_OPERATION is added only when Axis2 has resolved an operation for the message.
            if ((axisOperation) != null) {
                LOG.debug("(writeMessageWithOCASender) operation " + axisOperation.getName().toString());
                request.addHeader("SI_OPERATION", axisOperation.getName()
                    .toString());
            }

            ILocalTransportRequestHandler localHandler =(ILocalTransportRequestHandler) msgContext.getProperty("LOCAL_HANDLER");
            ITransportEntity response;
            // With a local handler, the envelope object itself goes into SI_ENVELOPE and
            // serialization is left to the callback, which the sender may call later; without one,
            // the body is serialized first and then the request is sent.
            if (localHandler != null) {
                // for local communication we pass in the envelope
                // rather than the stringified message
                LOG.debug("(writeMessageWithOCASender) add envelope to local handler: "+ truncate(dataout.toString(), 300));
                request.addHeader("SI_ENVELOPE", dataout);
                response =
                sender.request(
                    request,
                    localHandler,
                    new IDelaySerializationCallback() {

                        public void serialize() throws XMLStreamException {
                            serializeRequest(msgContext, request, dataout, format);

                        }
                    });
            } else {
                LOG.debug("(writeMessageWithOCASender) serialize envelope: " + truncate(dataout.toString(), 300));
                serializeRequest(msgContext, request, dataout, format);
                response = sender.request(request);
            }

            // The response body is handed on unread through the TRANSPORT_IN property.
            processResponse(response, msgContext);

            String actualServiceAddress = sender.getActualServiceAddress();

            // walk up to the root options
            Options current = msgContext.getOptions();
            // Options form a chain of parents; the address updates below go to the root of that
            // chain, not to the per-call options.
            while (current.getParent() != null) {
                current = current.getParent();
            }

            Options parent = current;

            // For stateful calls the root To address becomes the address the sender reports, so
            // later calls made with these options go to that same address.
            if (stateful && parent != null) {
                parent.setTo(new EndpointReference(actualServiceAddress));
            }

            if (parent != null) {
                // The reported address is also published as TRANSPORT_ACTUAL_ADDRESS, for
                // stateless calls as well.
                parent.setProperty("TRANSPORT_ACTUAL_ADDRESS", actualServiceAddress);
            }

            if (msgContext.getOperationContext() != null) {
                LOG.debug("(writeMessageWithOCASender) reponse written");
                msgContext.getOperationContext().setProperty(
                    org.apache.axis2.Constants.RESPONSE_WRITTEN, "true");
            }
        } catch (java.io.IOException e) {
            throw org.apache.axis2.AxisFault.makeFault(e);
        } catch (XMLStreamException e) {
            throw AxisFault.makeFault(e);
        } catch (SDKException e) {
            throw AxisFault.makeFault(e);

        }

    }

    /**
     * Under MTOM, a request that supports encoding styles is switched to PULLSTREAM before its
     * body stream is fetched; the envelope is then consumed into that stream.
     */
    private static void serializeRequest(MessageContext msgContext, ITransportEntity request,
            SOAPEnvelope dataout, OMOutputFormat format) throws XMLStreamException {
        boolean doingMTOM = msgContext.isDoingMTOM();

        if (doingMTOM && request instanceof IEncodingSupport) {
            ((IEncodingSupport) request).setEncodingStyle(EncodingStyle.PULLSTREAM);
        }

        OutputStream bytesOut = request.getBodyOutputStream();

        dataout.serializeAndConsume(bytesOut, format);
    }

    /**
     * Checks if the response is to be serialized as well. This is controlled by
     * the SERIALIZE_RESPONSE property in the sessionContext. If there is no
     * sessionContext or the flag is not present this will return true.
     * 
     * @param msgContext
     * 
     * @return true only if the flag is set to true or not present
     */
    private static boolean isSerializeResponse(MessageContext msgContext) {

        SessionContext sessionContext = msgContext.getSessionContext();
        if (sessionContext == null) {
            return true;
        }

        return ObjectUtils.getBooleanValue(sessionContext.getProperty(
            "SERIALIZE_RESPONSE"), true);
    }

    /**
     * Stores the response body stream in the message's TRANSPORT_IN property without reading it.
     */
    protected void processResponse(ITransportEntity response, MessageContext ctx)
            throws AxisFault {
        InputStream body = response.getBodyAsInputStream();
        ctx.setProperty("TRANSPORT_IN", body);
    }

    /**
     * Returns the same helper on every makeHelper call, so each factory and its helper form one
     * pair, and setSender reaches the helper actually in use.
     */
    private static class BIPTransportHelperFactory implements ITransportServiceHelper.IFactory {

        public final BIPTransportServiceHelper m_bipTransportServiceHelper;

        public BIPTransportHelperFactory(boolean stateful) {
            m_bipTransportServiceHelper = new BIPTransportServiceHelper(stateful);
        }

        public void setSender(ITransportSender sender) {
            m_bipTransportServiceHelper.setSender(sender);
        }

        public ITransportServiceHelper makeHelper() {
            return m_bipTransportServiceHelper;
        }
    }

    private static class BIPTransportServiceHelper extends AbstractTransportServiceHelper {

        private final boolean m_stateful;

        private ITransportSender m_sender;

        public BIPTransportServiceHelper(boolean stateful) {
            m_stateful = stateful;
        }

        public void setSender(ITransportSender sender) {
            m_sender = sender;
        }

        public boolean isStateful() {
            return m_stateful;
        }

        /**
         * Treats every serialized exception as unrecoverable.
         */
        public boolean isRecoverable(String serializedException) {
            return false;
        }

        /**
         * For a stateful helper that has a sender, sends an entity with an empty body and the
         * close-scope header, and does not wait for the reply; super.release runs in every case.
         */
        public void release() {
            if (m_stateful && m_sender!= null ) {
                ITransportEntity entity = m_sender.createEntity();
                entity.setBody(new byte[0]);
                entity.addHeader(IDHelper.idToName(PropertyIDs.SI_SCOPE_CONTROL_CLOSE),
                    Boolean.TRUE);

                // do not wait for close session response
                ((ITransportProperty) entity).setManagedSend(false);

                // A send failure is only logged, so that super.release below still runs.
                try {
                    m_sender.send(entity);
                } catch (Exception e) {
                    LOG.warn("(release:245): exception during close session", e);
                }
            }

            super.release();
        }
    }

    public void stop() {
    }

    public void cleanup(MessageContext messageContext) throws AxisFault {
    }

    /*
     * Fix to header block is not SOAPHeaderBlock.
     */
    private static void fixEnvelopeHeader(SOAPEnvelope envelope) {
        // Get the OMElement on the first level beneath the "Envelope".
        // If this is a SOAPHeader then fix its first header block
        // (see #createNewHeaderBlockFromFirstElement(SOAPHeader) below), otherwise
        // this is a SOAPBody (the SOAPHeader is optional) and we don't need to do anything.
        OMElement potentialHeader = envelope.getFirstElement();
        // Only the first child of the envelope is checked; when it is the body instead of a
        // header, nothing is changed.
        if (potentialHeader != null && potentialHeader instanceof SOAPHeader) {
            SOAPHeader header = (SOAPHeader) potentialHeader;
            OMElement firstElement = header.getFirstElement();
            // Only the header's first child is checked and rebuilt; any later children are left as
            // they are.
            if (firstElement != null && !(firstElement instanceof SOAPHeaderBlock)) {
                LOG.debug("Corrupted Axis2 header block detected. Commence fixing...");
                // The new block is built from the first element before that element is detached,
                // because its name, attributes, children and namespaces are read from it.
                SOAPHeaderBlock newHeaderBlock = createNewHeaderBlockFromFirstElement(header);
                // remove the "first element" now so that we don't get a
                // duplicated element when we add children to "newHeaderBlock"
                firstElement.detach();
                // add the "fixed" OMNode wrapper
                header.addChild(newHeaderBlock);
                LOG.debug("Corrupted Axis2 header block fixed.");
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static SOAPHeaderBlock createNewHeaderBlockFromFirstElement(SOAPHeader header) {
        // The new block takes the old element's local name and namespace, then receives its
        // attributes, child nodes and declared namespaces in that order.
        OMElement oldHeaderBlock = header.getFirstElement();

        // creates a new well-formed SOAPHeaderBlock
        SOAPHeaderBlock newHeaderBlock = header.addHeaderBlock(
            oldHeaderBlock.getLocalName(),
            oldHeaderBlock.getNamespace());

        // copy old header block attributes
        for (Iterator it = oldHeaderBlock.getAllAttributes(); it.hasNext();) {
            newHeaderBlock.addAttribute((OMAttribute) it.next());
        }
        // copy old header block children
        for (Iterator it = oldHeaderBlock.getChildren(); it.hasNext();) {
            newHeaderBlock.addChild((OMNode) it.next());
        }
        // copy old header block namespace declarations
        for (Iterator it = oldHeaderBlock.getAllDeclaredNamespaces(); it.hasNext();) {
            newHeaderBlock.declareNamespace((OMNamespace) it.next());
        }
        return newHeaderBlock;
    }
    
    /*
     * Truncate the string to maxLength characters, prefixed with its original length.
     */
    private static String truncate(String s, int maxLength){
 
        // Example: a 500-character string with maxLength 300 gives "(length: 500) " followed by
        // its first 300 characters and "..."; a string of 300 characters or fewer is returned
        // unchanged.
        if (s.length()>maxLength){
            return   ("(length: " + s.length()+ ") "+ s.substring(0, maxLength) + "...");
        } else {
            return  s;
        }
    }
}
