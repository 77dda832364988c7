/*
 * Sends transport entities to a remote BIP transport service through a CORBA proxy built over a
 * managed service stub, in three modes: a synchronous request that returns a decoded response, an
 * asynchronous request answered on a per-call callback servant, and a one-way send. Each outgoing
 * entity becomes an EncodedRequest carrying packed headers plus either the whole body as bytes or
 * a remote chunked-stream object that the server pulls from. A long-lived back-channel servant is
 * activated on the root POA and registered with the proxy; the stub helper deactivates it when the
 * service is released or expires. Request ids come from a class-wide counter with a host, VM and
 * class-loader prefix, and are pushed onto the logging NDC for the length of each call.
 */
package com.dranetor.sdk.occa.transport.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.foundation.logging.NDC;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.PropertyIDs;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.ServiceSpec;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA2.BIPTransportHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA2.BIPTransportOperations;
import com.dranetor.enterprise.ocaframework.idl.OCA2.Channel;
import com.dranetor.enterprise.ocaframework.idl.OCA2.ChannelHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA2.ChunkedInputStream;
import com.dranetor.enterprise.ocaframework.idl.OCA2.ChunkedPayload;
import com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedRequest;
import com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedResponse;
import com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedResponseHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA2.IdentityPayload;
import com.dranetor.enterprise.ocaframework.idl.OCA2.PayloadKind;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.ORBPackage.InvalidName;
import com.dranetor.thirdparty.org.omg.PortableServer.POA;
import com.dranetor.thirdparty.org.omg.PortableServer.POAManagerPackage.AdapterInactive;
import com.dranetor.thirdparty.org.omg.PortableServer.POAPackage.ObjectNotActive;
import com.dranetor.thirdparty.org.omg.PortableServer.POAPackage.ServantAlreadyActive;
import com.dranetor.thirdparty.org.omg.PortableServer.POAPackage.WrongPolicy;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.dgc.VMID;
import java.rmi.server.UID;

public class TransportSender extends AbstractChannel implements ITransportSender,
        IChannel {
    /**
     * OCA package-scoped logger
     */
    private final static ILogger LOG = LoggerManager
            .getLogger("com.dranetor.sdk.occa.transport.internal.TransportSender");

    /**
     * Every remote call (post, asyncPost, send, setCallback) goes through this proxy over m_stub,
     * so it must exist before setCallback runs.
     */
    private BIPTransportOperations m_proxy;

    /**
     * Back-channel servant registered with the remote side; null when no receiver was given, after
     * setCallback(null), or after cleanup deactivated it.
     */
    private BIPTransportImpl m_callback;

    /**
     * ManagedService for the remote service
     */
    private IManagedService m_stub;

    /**
     * The protocol under which this Sender is created
     */
    private String m_protocol;

    /**
     * The service name
     */
    private String m_serviceName;

    /**
     * The static address, returned when the stub has no server spec
     */
    private String m_address;

    // singleton instance of the input stream cleanup utility
    private static InputStreamCleanUp m_streamCleanUp = InputStreamCleanUp
            .getInputStreamCleanUpObject();

    /**
     * Size advertised for the first chunk of a streamed body only when the stream's available()
     * call throws; used only in the PULLSTREAM branch.
     */
    private static final int DEFAULT_FIRST_CHUNK_SIZE = 8 * 1024;

    /**
     * The factory to create the helper which cleans up all the resource used
     * by the client side of the transport
     */
    private ITransportServiceHelper.IFactory m_helperFactory;

    /**
     * Host name plus a fresh UID, or a VMID string when the local host can't be resolved.
     */
    private final static String s_vmID;

    /**
     * Identity hash of this class's loader, so copies of the class loaded by different loaders in
     * one VM get different prefixes.
     */
    private final static String s_classLoaderId;

    /**
     * Prefix of every request id, shaped vmID:loaderId: with the counter appended.
     */
    private final static String s_uniquePrefix;

    /**
     * Guarded by the class lock in generateRequestId; starts at 0 in each loaded copy of the
     * class.
     */
    private static long s_requestId = 0;

    static {
        InetAddress defaultInetAddress = null;
        try {
        	defaultInetAddress = InetAddress.getLocalHost();
        }
        catch (UnknownHostException e) {
           
        }
        // A failed getLocalHost is swallowed above and leaves the address null, which selects the
        // VMID form; a host named alpha instead gives "alpha:" followed by a new UID.
        if (defaultInetAddress == null) {
            s_vmID = new VMID().toString();
        } else {
            s_vmID = defaultInetAddress.getHostName() + ":" + new UID();
        }
        s_classLoaderId = Integer.toString(System.identityHashCode(TransportSender.class.getClassLoader()));

        //combine them
        s_uniquePrefix = s_vmID + ":" + s_classLoaderId + ":";
    }

    /**
     * Create a transport sender on an existing managed service.
     * 
     * @param stub the service
     * @param backChannel  the callback 
     * @param address the static address of the service
     */
    public TransportSender(IManagedService stub, IChannel backChannel,
            String address) throws SDKException {
        // This constructor leaves m_protocol, m_serviceName and m_helperFactory unset, so the stub
        // is used as given and getActualServiceAddress falls back to the static address when the
        // stub has no server spec.
        m_stub = stub;
        // The proxy is built before setCallback because setCallback registers the servant through
        // m_proxy.
        m_proxy = new _BIPTransportProxy(m_stub);
        m_address = address;
        setCallback(backChannel);
    }

    public TransportSender(ISecuritySession session, IChannel receiver,
            String serviceAddress, boolean createNew,
            ITransportServiceHelper.IFactory helperFactory) throws SDKException {

        // Extract transport specific info from the parameter serviceAddress

        ServiceSpec svcSpec = TransportUtils.parseAddress(serviceAddress);

        // The address string is parsed once into name, protocol, server spec and id; the name and
        // protocol are kept to rebuild the live address later.
        m_serviceName = svcSpec.getName();
        m_protocol = svcSpec.getProtocol();
        m_helperFactory = helperFactory;

        ServerSpec serverSpec = svcSpec.getServerSpec();
        String cookie = serverSpec.getCookie();
        String serviceID = svcSpec.getId();

        // A missing or empty id is replaced by a marker chosen by createNew before the service
        // manager is asked for the stub.
        if ((serviceID == null) || (serviceID.length() == 0))
            serviceID = (createNew ? "NEW_ID" : "NO_ID");

        try {
            // The stub helpers made here forward to an ITransportServiceHelper from
            // m_helperFactory; with no factory they keep AbstractStubHelper's default behaviour.
            m_stub = ServiceMgrFactory.getServiceMgr().getManagedService(
                    serviceID, m_serviceName, serverSpec, session.getUserURI(),
                    session.getLogonToken(),
                    new IManagedService.IHelperFactory() {
                        public IManagedService.IStubHelper makeHelper() {
                            return new AbstractStubHelper() {
                                // Created lazily, once per stub helper, on the first release,
                                // expire, isRecoverable or isStateful call that finds a factory.
                                private ITransportServiceHelper m_helper;

                                public Object narrow(
                                        com.dranetor.thirdparty.org.omg.CORBA.Object obj) {
                                    return BIPTransportHelper.narrow(obj);
                                }

                                // Errors from the transport helper are logged at info and not
                                // rethrown, so cleanup below still deactivates the back-channel
                                // servant.
                                public void release(Object serviceObj) {
                                    if (m_helperFactory != null) {
                                        if (m_helper == null)
                                            m_helper = m_helperFactory
                                                    .makeHelper();
                                        try {
                                            m_helper.release();
                                        } catch (Throwable t) {
                                            // Something is wrong here, but shouldn't propagate to the caller

                                            if (LOG.isInfoEnabled())
                                                LOG.info(
                                                        "(release:124) exception during releasing",
                                                        t);
                                        }
                                    }
                                    cleanup();
                                }

                                // Same pattern as release: helper errors are logged and swallowed,
                                // and cleanup runs either way.
                                public void expire(Object serviceObj) {
                                    if (m_helperFactory != null) {
                                        if (m_helper == null)
                                            m_helper = m_helperFactory
                                                    .makeHelper();
                                        try {
                                            m_helper.expire();
                                        } catch (Throwable t) {
                                            // Something is wrong here, but shouldn't propagate to the caller

                                            if (LOG.isInfoEnabled())
                                                LOG.info(
                                                        "(expire:148) exception during expiring",
                                                        t);
                                        }
                                    }
                                    cleanup();
                                }

                                // Only an oca_abuse is judged by the transport helper, from its
                                // details string; other throwables, or any with no factory, use
                                // the default rule.
                                public boolean isRecoverable(Throwable exp) {
                                    if (m_helperFactory != null
                                            && exp instanceof oca_abuse) {
                                        oca_abuse oe = (oca_abuse) exp;
                                        String details = oe.details;

                                        if (m_helper == null)
                                            m_helper = m_helperFactory
                                                    .makeHelper();

                                        return m_helper.isRecoverable(details);
                                    } else
                                        return super.isRecoverable(exp);
                                }

                                // Consulted by request after every reply to decide whether session
                                // headers from the response must be applied to the stub.
                                public boolean isStateful() {
                                    if (m_helperFactory == null)
                                        return super.isStateful();

                                    if (m_helper == null)
                                        m_helper = m_helperFactory.makeHelper();

                                    return m_helper.isStateful();
                                }
                            };
                        }
                    });

            // A cookie from the address is stored on the stub so that createEncodedRequest sends
            // it as the SI_SERVICE_ID header on every call.
            if ((cookie != null) && (cookie.length() != 0)) {
                m_stub.setCookie(cookie);
            }
        } catch (OCAFrameworkException e) {
            throw SDKException.map(e);
        }

        // The proxy wraps the stub only after it has been obtained and given its cookie;
        // setCallback then registers the receiver through it.
        m_proxy = new _BIPTransportProxy(m_stub);
        setCallback(receiver);
    }

    /**
     * Deactivation errors are ignored because the servant may already be inactive; the field is
     * cleared in every case, but unlike setCallback(null) the proxy is not told.
     */
    private void cleanup() {
        if (m_callback != null) {
            try {
                m_callback._default_POA().deactivate_object(
                        m_callback._object_id());
            } catch (ObjectNotActive e) {
                // ignored
            } catch (WrongPolicy e) {
                // ignored
            }
        }

        m_callback = null;
    }

    /**
     * With a server spec, the address is rebuilt from the stored protocol and name plus the stub's
     * current server and id, so it names the server actually bound; otherwise the static address
     * is returned.
     */
    public String getActualServiceAddress() throws SDKException {
        ServerSpec svr = m_stub.getSvr();
        if (svr != null) {
            return TransportUtils.toAddress(m_protocol, svr, m_serviceName, m_stub.getID());
        }

        return m_address;
    }

    /* interface implementations */
    public ITransportEntity request(ITransportEntity request)
            throws SDKException {
        // The id is pushed on the NDC for log context and popped in finally, even when the call
        // throws.
        String requestID = generateRequestId();
        NDC.push(requestID);
       
        try {
            EncodedRequest er = createEncodedRequest(request, requestID);
            EncodedResponseHolder respHolder = new EncodedResponseHolder();
            // post blocks and fills the holder with the reply; the encoded request already carries
            // the cookie and request id headers.
            m_proxy.post(er, respHolder);
            EncodedResponse reply = respHolder.value;
            ITransportEntity response = createEntity();
            String headerBag = "";
            // discriminator 0 is the identity payload
            if (reply.discriminator().value() == PayloadKind._IDENTITY) {
                IdentityPayload ip = reply.identityPayload();
                byte[] out = ip.body;
                headerBag = ip.headerBag;
                response.setBody(out);
            } else //chunked payload
            {
                // The chunked body is wrapped rather than read here, so the response's stream
                // pulls chunks from the server as the caller reads it.
                ChunkedPayload cp = reply.chunkedPayload();
                headerBag = cp.headerBag;
                ChunkedInputStream stream = cp.body;
                ChunkedInputStreamStubWrapper entityStream = new ChunkedInputStreamStubWrapper(stream);
                response.setBody(entityStream);
            }
            // Headers are unpacked into the response before the stateful check, because the
            // session key and SI_MAINTAIN_STATE are read from them.
            TransportUtils.extractTransportHeaders(headerBag, response);
            // For a stateful service, a SI_MAINTAIN_STATE of FALSE terminates the stub first; the
            // returned session key is then stored as the cookie in every case, even when the
            // header is absent.
            if (m_stub.getHelper().isStateful()) {
                String sessionKey = (String) response.getHeader(PropertyIDs.idToName(PropertyIDs.SI_SERVICE_ID));
                if (Boolean.FALSE.equals(response.getHeader("SI_MAINTAIN_STATE")))
                    m_stub.terminate(null);

                m_stub.setCookie(sessionKey);
            }
            return response;
        } catch (oca_abuse oe) {
            // Only oca_abuse is mapped to SDKException; any other exception leaves this method
            // unchanged.
            throw SDKException.map(oe);
        } finally {
            NDC.pop();
        }

    }

    public void asyncRequest(ITransportEntity request, IChannel receiver)
            throws SDKException {
        // A null receiver is rejected before a request id is used or anything is sent.
        if (receiver == null)
            throw new SDKException.Unexpected();

        String requestID = generateRequestId();
        NDC.push(requestID);
        try {
            EncodedRequest er = createEncodedRequest(request, requestID);
            // A new servant is made for each async call, separate from m_callback; the reply
            // arrives on it, and it is not deactivated here.
            BIPTransportImpl callbackServant = createServant(receiver);
            Channel channel = ChannelHelper.narrow(callbackServant._this_object());
            m_proxy.asyncPost(er, channel);
        } finally {
            NDC.pop();
        }
    }

    /**
     * Only the increment is locked, so ids stay unique across threads; for example the third call
     * in a loaded class returns the prefix followed by 2.
     */
    private static String generateRequestId() {
        long counter;
        synchronized (TransportSender.class) {
            counter = s_requestId++;
        }
        return s_uniquePrefix + counter;
    }

    /**
     * With a receiver and an existing servant only its handler is swapped, with no new remote
     * registration; otherwise a servant is created and registered. With null, a failed
     * deactivation leaves both the field and the proxy's callback unchanged.
     */
    private synchronized void setCallback(IChannel callback) throws SDKException {
        if (callback != null) {
            if (m_callback != null)
                m_callback.setHandler(new CallbackRequestHandler(callback, m_stub));
            else {
                m_callback = createServant(callback);
                m_proxy.setCallback(ChannelHelper.narrow(m_callback._this_object()));
            }
        } else {
            if (m_callback != null) {
                try {
                    m_callback._default_POA().deactivate_object(m_callback._object_id());
                    m_callback = null;
                    m_proxy.setCallback(null);
                } catch (ObjectNotActive e) {
                    // don't have to worry if obj is not active
                }

                catch (WrongPolicy e) {
                    // ignored
                }
            }
        }
    }

    /**
     * One-way: nothing is read back, so no session headers are applied to the stub.
     */
    public void send(ITransportEntity request) throws SDKException {
        String requestID = generateRequestId();
        NDC.push(requestID);
        try {
            EncodedRequest er = createEncodedRequest(request, requestID);
            m_proxy.send(er);
        } finally {
            NDC.pop();
        }

    }

    /**
     * Headers are added to the caller's entity itself, and must be added before packing or they
     * would be missing from packedHeader; an empty cookie adds no header.
     */
    private EncodedRequest createEncodedRequest(ITransportEntity request,
            String requestId) throws SDKException {
        EncodedRequest er = new EncodedRequest();
        String cookie = m_stub.getCookie();
        if ((cookie != null) && (cookie.length() != 0)) {
            request.addHeader(PropertyIDs
                    .idToName(PropertyIDs.SI_SERVICE_ID), cookie);
        }
        if (requestId != null) {
            request.addHeader(PropertyIDs
                    .idToName(PropertyIDs.SI_REQUEST_ID), requestId);
        }
        String packedHeader = TransportUtils.packTransportHeaders(request);

        //default encoding
        EncodingStyle encodingStyle = EncodingStyle.IDENTITY;
        //check for EncodingStyle
        if (request instanceof IEncodingSupport)
            encodingStyle = ((IEncodingSupport) request).getEncodingStyle();
        if (encodingStyle == EncodingStyle.IDENTITY) {
            // Identity encoding sends the whole body as one byte array together with the packed
            // headers.
            byte[] out = request.getBodyAsBytes();
            IdentityPayload payLoad = new IdentityPayload(packedHeader, out);
            er.identityPayload(payLoad);
        } //end if IDENTITY
        else if (encodingStyle == EncodingStyle.PULLSTREAM) {
            //IEntity is of streaming type.  The body can be streamed
            //convert to the chunked input stream type and pass on
            InputStream strm = request.getBodyAsInputStream();
            // available() may report fewer bytes than the full body, including zero; the 8 KiB
            // default is used only when that call throws.
            int chunkSize = DEFAULT_FIRST_CHUNK_SIZE;
            try {
                chunkSize = strm.available();
                LOG
                        .debug("Size of the chunk received"
                                + chunkSize);
            } catch (IOException ioExp) {
                LOG.warn("Failed to retrieve chunk size", ioExp);
            }

            // The stream is wrapped in a servant activated on the POA, and the server pulls chunks
            // through its reference; it is also handed to the shared cleanup utility.
            ChunkedInputStreamImpl cunkedInputStream = createChukedInputStreamServant(strm);
            ChunkedPayload chunkedPayLoad = new ChunkedPayload(packedHeader,
                    chunkSize, cunkedInputStream._this());
            er.chunkedPayload(chunkedPayLoad);
            // store the stream for cleanUp
            m_streamCleanUp.addStream(cunkedInputStream);
        } //end if PULL STREAM
        return er;
    }

    /**
     * The root POA's manager is activated on each call before the servant is activated; the
     * servant routes incoming calls through a CallbackRequestHandler bound to the given channel
     * and this stub.
     */
    private BIPTransportImpl createServant(IChannel callback)
            throws SDKException {
        // Create an object implementation
        ORB orb = ServiceMgrFactory.getServiceMgr().getORB();
        POA poa = null;
        try {
            poa = (POA) orb.resolve_initial_references("RootPOA");
            // Get the POA Manager
            poa.the_POAManager().activate();
        } catch (InvalidName ex) {
            // We know that "RootPOA" exists so this will never happen
            assert (false);
        } catch (AdapterInactive ai) {
            assert (false);
        }

        BIPTransportImpl transportServant = new BIPTransportImpl(false,
                new CallbackRequestHandler(callback, m_stub), poa);
        try {
            // Activation failures are reported as SDKException.Unexpected, so callers see one SDK
            // exception type rather than POA errors.
            poa.activate_object(transportServant);
        } catch (ServantAlreadyActive ae) {
            throw new SDKException.Unexpected();
        } catch (WrongPolicy pe) {
            throw new SDKException.Unexpected();
        }
        return transportServant;
    }

    /**
     * Same POA setup as createServant, but the object id returned by activate_object is stored on
     * the servant.
     */
    private ChunkedInputStreamImpl createChukedInputStreamServant(
            InputStream stream) throws SDKException {
        ChunkedInputStreamImpl cunkedInputStreamServant = new ChunkedInputStreamImpl(
                stream);
        // Create an object implementation
        ORB orb = ServiceMgrFactory.getServiceMgr().getORB();
        POA poa = null;
        try {
            poa = (POA) orb.resolve_initial_references("RootPOA");
            // Get the POA Manager
            poa.the_POAManager().activate();
        } catch (InvalidName ex) {
            // We know that "RootPOA" exists so this will never happen
            assert (false);
        } catch (AdapterInactive ai) {
            assert (false);
        }
        try {
            byte id[] = poa.activate_object(cunkedInputStreamServant);
            cunkedInputStreamServant.setID(id);
        } catch (ServantAlreadyActive ae) {
            throw new SDKException.Unexpected();
        } catch (WrongPolicy pe) {
            throw new SDKException.Unexpected();
        }
        return cunkedInputStreamServant;
    }
}
