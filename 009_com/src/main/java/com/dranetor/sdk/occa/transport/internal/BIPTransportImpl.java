/*
 * Serves the CORBA transport interface by turning each incoming encoded request into a transport
 * entity, handing it to the request handler, and mapping results and failures back into CORBA
 * terms. post, asyncPost and send all begin with createTransportEntity, which reads either an
 * inline identity payload or a chunked payload whose body is pulled remotely through
 * ChunkedInputStreamStubWrapper. For a synchronous reply, an identity-style response body is
 * copied inline. A pull-stream response is instead exposed as a ChunkedInputStreamImpl servant,
 * activated on the root POA and registered with the shared cleanup object. Callback channels are
 * built only when the server flag is set.
 */
package com.dranetor.sdk.occa.transport.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.enterprise.ocaframework.DirectManagedService;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.message_union;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA2.BIPTransportPOA;
import com.dranetor.enterprise.ocaframework.idl.OCA2.Channel;
import com.dranetor.enterprise.ocaframework.idl.OCA2.ChunkedInputStream;
import com.dranetor.enterprise.ocaframework.idl.OCA2.ChunkedPayload;
import com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedRequest;
import com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedResponse;
import com.dranetor.enterprise.ocaframework.idl.OCA2.EncodedResponseHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA2.IdentityPayload;
import com.dranetor.enterprise.ocaframework.idl.OCA2.PayloadKind;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.NO_MEMORY;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.ORBPackage.InvalidName;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;
import com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN;
import com.dranetor.thirdparty.org.omg.PortableServer.POA;
import com.dranetor.thirdparty.org.omg.PortableServer.POAManagerPackage.AdapterInactive;
import com.dranetor.thirdparty.org.omg.PortableServer.POAPackage.ServantAlreadyActive;
import com.dranetor.thirdparty.org.omg.PortableServer.POAPackage.WrongPolicy;

import java.io.IOException;
import java.io.InputStream;

/**
 * Implementation of the generated CORBA interface.
 *
 */
public class BIPTransportImpl extends BIPTransportPOA
{
    private static final ILogger LOG = LoggerManager
        .getLogger("com.dranetor.sdk.occa.transport.internal.BIPTransportImpl");

    /**
     * Are we running on the server
     */
    private boolean m_server;
    
    /**
     * where the business happens
     */
    private ITransportRequestHandler m_handler;

    /**
     * 
     */
    private POA m_poa;
    
    /**
     * keep track of open server-side pull streams
     */
    private static InputStreamCleanUp m_streamCleanUp 
                = InputStreamCleanUp.getInputStreamCleanUpObject();

    
    /**
     * Default first chunk size
     */
    private static final int DEFAULT_FIRST_CHUNK_SIZE = 8192;

    
    /**
     * (if ever needed)
     */
    private static final Any ANY_NULL = ServiceMgrFactory.getServiceMgr()
        .getORB().create_any();
 

    
    /**
     * @param isServer
     * @param handler
     */
    public BIPTransportImpl(boolean isServer, ITransportRequestHandler handler)
    {
        // With this constructor m_poa stays null, so _default_POA falls back to the inherited
        // default POA.
        m_server = isServer;
        m_handler = handler;
    }

    
    /**
     * @param handler request handler
     */
    public BIPTransportImpl(boolean isServer, ITransportRequestHandler handler, POA poa)
    {
        m_server = isServer;
        m_handler = handler;
        // A non-null POA given here is what _default_POA returns in place of the inherited
        // default.
        m_poa = poa;
    }
    
    
    /**
     * 
     */
    public void setHandler(ITransportRequestHandler handler)
    {
        // Replaces the handler that every later post, asyncPost, send and setCallback call
        // delegates to.
        m_handler = handler;
    }
    
    
    /**
     * 
     */
    public POA _default_POA()
    {
        if (m_poa != null)
        {
            return m_poa;
        }
        else
        {
            return super._default_POA();    
        }
    }
    
    ///////////////////////////////////////////////////////////////////////
    //
    // implementation of CORBA entry points
    //
    
    /*
     * Receives calls from remote clients.
     */
    public int post(EncodedRequest request, EncodedResponseHolder reply)
        throws oca_abuse
        {
            // This call sits outside the try, so anything it throws skips the exception conversion
            // below.
            ITransportEntity transportRequest = createTransportEntity(request);
            try {
                ITransportEntity response = m_handler.process(transportRequest);
    
                // Check if response is null. Not going to try and marshal this
                // so just return something that will clear the holder...
                if (response == null) {
                    // A null response becomes an identity payload with an empty header string and
                    // a zero-length body, so the holder still carries a well-formed value.
                    reply.value = new EncodedResponse();
                    reply.value.identityPayload(new IdentityPayload("", new byte[0]));
                    return 0;
                }
    
                // TODO: always set encoding style or check for what
                // implements IEncodingSupport? If we deviate from Record
                // way of type recognition then I'd always enforce the concept
                // of IEncodingSupport....
                EncodingStyle style = EncodingStyle.IDENTITY;
                // Responses that do not implement IEncodingSupport are treated as IDENTITY.
                if (response instanceof IEncodingSupport) {
                    IEncodingSupport encodingResponse = (IEncodingSupport)response;
                    style = encodingResponse.getEncodingStyle();
                }
    
                // The headers are packed once and the same string goes into whichever payload kind
                // is built below.
                String packedHeader = TransportUtils.packTransportHeaders(response);
    
                EncodedResponse encodedResponse = new EncodedResponse();
    
                // no support for pushed encoding at the moment...
                if (style == EncodingStyle.IDENTITY) {
                    // Identity style copies the whole body into the reply, so the full body is
                    // held in memory here.
                    byte[] out = response.getBodyAsBytes();
                    IdentityPayload payload = new IdentityPayload(packedHeader, out);
                    encodedResponse.identityPayload(payload);
                }
    
                // Pull-stream style keeps the body on this side; the client fetches it afterwards
                // through readChunk calls on the servant created below.
                if (style == EncodingStyle.PULLSTREAM) {
                    //
                    // create an InputStream wrapper for the payload
                    //
                    InputStream stream = response.getBodyAsInputStream();
                    
                    // this is the size of the first chunk to be sent. This is currently chosen
                    // to be the available size in the strean
                    int chunkSize = DEFAULT_FIRST_CHUNK_SIZE;
                    try 
                    {
                        // The first chunk size sent to the client is whatever the stream reports
                        // as available right now, replacing the default. For example, a stream
                        // with 3000 bytes buffered advertises 3000; one with nothing buffered
                        // advertises 0.
                        chunkSize = stream.available();
                        if (LOG.isInfoEnabled())
                        {
                            LOG.info("(post:110) chunkSize:" + chunkSize);    
                        }
                        
                    } 
                    catch (IOException ioe)
                    {;
                        // No servant exists yet to own the stream, so it is closed here before the
                        // request fails.
                        LOG.warn("Failed to retrieve chunksize.", ioe);
                        try
                        {
                            stream.close();
                        }
                        catch (IOException closeEx)
                        {
                            LOG.warn("Failed to close stream.", closeEx);
                        }
                        // This oca_abuse carries an empty details string, unlike the handler
                        // failures below, which carry a serialized exception.
                        throw new oca_abuse((short)0, new message_union[]{}, "", ANY_NULL);
                    }
                    
                    // create CORBA servant
                    ChunkedInputStreamImpl cunkedInputStream = createChukedInputStreamServant(stream);
                    // Create payload
                    ChunkedPayload chunkedPayLoad = new ChunkedPayload(packedHeader,
                                                        chunkSize, cunkedInputStream._this());
                    
                    // The servant is registered with the cleanup object right after this. A stream
                    // the client never closes is then closed once it has been idle longer than the
                    // cleanup expiry.
                    encodedResponse.chunkedPayload(chunkedPayLoad);
                    
                    // register with cleanup
                    m_streamCleanUp.addStream(cunkedInputStream);
                }
    
                // The holder is filled only on this success path and on the null-response path;
                // when an exception is thrown it is left untouched.
                reply.value = encodedResponse;
            } catch (SDKException e) {
                // an exception thrown by the handler
                // convert to oca_abiuse (abuse is the desired response)
                if (LOG.isDebugEnabled()) {
                    LOG.debug("(post:129): exception from the handler", e);
                }
                // The handler's SDKException travels back serialized in the oca_abuse details
                // string. SDKException.Unexpected from servant creation also ends up here.
                throw new oca_abuse((short)0, 
                    new message_union[]{}, e.serialize(), ANY_NULL);
            } catch (OutOfMemoryError e) {
                // log and convert
                LOG.warn("(post:138): out of memory error", e);
                // OutOfMemoryError is reported to the caller as the CORBA NO_MEMORY system
                // exception.
                throw new NO_MEMORY(e.getLocalizedMessage());
            } catch (SystemException t) {
                // hmm, don't convert here
                LOG.warn("(post:143): allow corba system exception to pass through", t);
                // CORBA system exceptions are rethrown with their own type instead of being
                // wrapped as UNKNOWN by the catch below.
                throw t;
            } catch (Throwable t) {
                // no other exception allowed so convert to UNKNOWN
                LOG.warn("(post:137): unchecked exception from the handler"
                    + ". Convert to UNKNOWN" , t);              
                // Any other throwable becomes UNKNOWN, carrying only its localized message.
                throw new UNKNOWN(t.getLocalizedMessage());
            }
    
            return 0; // or else compiler complains
        }
    
    /**
     * 
     * @param stream
     * @return
     * @throws SDKException
     */
    private ChunkedInputStreamImpl createChukedInputStreamServant(InputStream stream) 
        throws SDKException
    {
        // The servant reads directly from the handler's stream, so the stream stays open until the
        // servant is closed.
        ChunkedInputStreamImpl cunkedInputStreamServant = new ChunkedInputStreamImpl(stream);
        // use the root POA
        ORB orb = ServiceMgrFactory.getServiceMgr().getORB();
        POA poa = null;
        try 
        {
            // The servant always goes on the root POA, not m_poa.
            // ChunkedInputStreamImpl.deactivate resolves the same root POA, so the two must stay
            // in step. Activating the manager lets the new servant receive calls.
            poa = (POA)orb.resolve_initial_references("RootPOA");
            poa.the_POAManager().activate();
        }
        catch(InvalidName invalidName)
        {
            LOG.warn("(createChukedInputStreamServant:159): ", invalidName);
            assert(false);
        }
        catch (AdapterInactive e) 
        {    
            LOG.warn("(createChukedInputStreamServant:163): ", e);
            assert(false);
        }
        
        //done initializing
        byte[] id;
        try 
        {
            // The system-generated object id is stored on the servant so that its close can
            // deactivate it with the same id. This must happen before the reference reaches the
            // client.
            id = poa.activate_object(cunkedInputStreamServant);
            cunkedInputStreamServant.setID(id);
            
        } 
        catch (ServantAlreadyActive servantAlreadyActive)
        {
            //this should not happen
            LOG.error("(createChukedInputStreamServant:172): ", servantAlreadyActive);
            // Both activation failures are raised as SDKException.Unexpected, which post turns
            // into oca_abuse.
            throw new SDKException.Unexpected();
        } 
        catch (WrongPolicy wrongPolicy) 
        {
            LOG.error("(createChukedInputStreamServant:177): ", wrongPolicy);
            throw new SDKException.Unexpected();
        }
        return cunkedInputStreamServant;
    }


    
    /*
     * Called when remote wants to talk back. Conversion from IOR type to
     * ITransportService.
     */
    public void asyncPost(EncodedRequest request, Channel callback)
    {
        ITransportEntity transportRequest = createTransportEntity(request);
        IChannel backChannel = null;
        // The callback is honoured only on the server and only when non-null. In every other case
        // the handler receives a null back channel.
        if (m_server && callback != null) // only accept callback on server
        {
            backChannel = createCallbackChannel(callback);
        }

        try {
            m_handler.asyncProcess(transportRequest, backChannel);            
        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is caught before Throwable so it maps to NO_MEMORY rather than
            // UNKNOWN.
            throw new NO_MEMORY(e.getLocalizedMessage());
        } catch (SDKException e) {
            if (LOG.isInfoEnabled())
            {
                LOG.info("(asyncPost:200) process error");
            }
            // Unlike post, an SDKException here is reported as UNKNOWN, with the serialized
            // exception as its message.
            throw new UNKNOWN(e.serialize());
        } catch (Throwable e) {
            if (LOG.isInfoEnabled())
            {
                LOG.info("(asyncPost:174) process error", e);
            }
            throw new UNKNOWN(e.getLocalizedMessage());
        }
    }

    /*
     * Used to send (non-receiving have no context to place the result in).
     */
    public void send(EncodedRequest request)
    {
        // send returns nothing, so handler failures can only reach the caller as the system
        // exceptions thrown below.
        ITransportEntity transportRequest = createTransportEntity(request);

        try {
            m_handler.send(transportRequest);
        } catch (OutOfMemoryError e) {
            throw new NO_MEMORY(e.getLocalizedMessage());
        } catch (SDKException e) {
            if (LOG.isInfoEnabled())
            {
                LOG.info("(send:221) send error", e);
            }
            // The serialized SDKException becomes the UNKNOWN message.
            throw new UNKNOWN(e.serialize());
        } catch (Throwable e) {
            // hmm. rethrow as UNKNOWN ...
            // if here is no way back for exceptions then they
            // should be translated according to the requested
            // endetail value
            if (LOG.isInfoEnabled())
            {
                LOG.info("(send:182) unable to send back. Log ", e);
            }
            throw new UNKNOWN(e.getLocalizedMessage());
        }
    }

    /**
     * On the client side this call does nothing and raises no error.
     */
    public void setCallback(Channel callback)
    {
        if (m_server)
        {
            try {
                // A new channel is built from the callback reference on each call and handed to
                // the handler. Failures are mapped to UNKNOWN below.
                m_handler.setCallbackChannel(createCallbackChannel(callback));
            } catch (SDKException e)
            {
                if (LOG.isInfoEnabled())
                {
                    LOG.info("(setCallback:239) ", e);
                }
                throw new UNKNOWN(e.serialize());
            } catch (Throwable e)
            {
                if (LOG.isInfoEnabled())
                {
                    LOG.info("(setCallback:195) unable to set callback channel", e);
                }
                // Other throwables, including OutOfMemoryError, become UNKNOWN here.
                throw new UNKNOWN(e.getLocalizedMessage());
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////
    //
    // private helpers
    //
    private static ITransportEntity createTransportEntity(EncodedRequest request)
    {
        ITransportEntity transportRequest = null;
        // Both branches below overwrite this value before the headers are extracted.
        String headerBag = "";
        transportRequest = new EncodeableTransportEntity();
        // Only the IDENTITY discriminator is read inline; every other kind is treated as a chunked
        // payload.
        if (request.discriminator().value() == PayloadKind._IDENTITY) {
            IdentityPayload identityPayload = request.identityPayload(); 
            headerBag = identityPayload.headerBag;
            transportRequest.setBody(identityPayload.body);
        }
        else
        {
            // read chunk here
            ChunkedPayload chunkedPayload = request.chunkedPayload();
            headerBag = chunkedPayload.headerBag;
            ChunkedInputStream chunkedIn = chunkedPayload.body;
            // The remote chunked body is wrapped as an InputStream. Each read the handler makes
            // turns into readChunk calls on the remote stream.
            ChunkedInputStreamStubWrapper wrapper = 
                            new ChunkedInputStreamStubWrapper(chunkedIn);
            transportRequest.setBody(wrapper);
        }
        // recreate transport headers
        TransportUtils.extractTransportHeaders(headerBag, transportRequest);
        // The entity returned here carries the body set above and the transport headers rebuilt
        // from the header bag.
        return transportRequest;
    }

    private static IChannel createCallbackChannel(Channel callback)
    {
        // The remote Channel is wrapped in a DirectManagedService and turned into an OCCA
        // transport service with an empty name. A channel is then created on that service.
        ITransportService transportService = (ITransportService)TransportServiceFactory
            .getFactory().makeOCCA(new DirectManagedService(callback), "");

        IChannel callbackChannel = null;
        try {
            callbackChannel = transportService.createChannel("", null);
        } catch (SDKException e) {
            if (LOG.isInfoEnabled())
            {
                LOG.info("(createCallbackChannel:275) ", e);
            }
            throw new UNKNOWN(e.serialize());
        } catch (Throwable e) {
            if (LOG.isInfoEnabled())
            {
                LOG.info("(createCallbackChannel:231) unable to create chnnale", e);
            }
            // Failures from channel creation surface as UNKNOWN, even when asyncPost is only
            // building a back channel.
            throw new UNKNOWN(e.getLocalizedMessage());
        }
        return callbackChannel;
    }

}
