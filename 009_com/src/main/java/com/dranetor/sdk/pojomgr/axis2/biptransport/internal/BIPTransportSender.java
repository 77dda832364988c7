package com.dranetor.sdk.pojomgr.axis2.biptransport.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.enterprise.ocaframework.PropertyIDs;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.SecurityFactory;
import com.dranetor.sdk.occa.transport.internal.AbstractTransportServiceHelper;
import com.dranetor.sdk.occa.transport.internal.EncodingStyle;
import com.dranetor.sdk.occa.transport.internal.IEncodingSupport;
import com.dranetor.sdk.occa.transport.internal.ITransportEntity;
import com.dranetor.sdk.occa.transport.internal.ITransportSender;
import com.dranetor.sdk.occa.transport.internal.ITransportService;
import com.dranetor.sdk.occa.transport.internal.ITransportServiceHelper;
import com.dranetor.sdk.occa.transport.internal.TransportServiceFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMOutputFormat;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.context.OperationContext;
import org.apache.axis2.description.AxisOperation;
import org.apache.axis2.description.TransportOutDescription;
import org.apache.axis2.handlers.AbstractHandler;
import org.apache.axis2.kernel.TransportSender;
import org.apache.axis2.kernel.TransportUtils;

/**
 * Axis2 transport sender that hands SOAP messages to a BIP transport sender. When no destination
 * address is known, it writes to the TRANSPORT_OUT stream instead.
 */
public class BIPTransportSender extends AbstractHandler implements TransportSender
{
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.oca2mgr.internal.biptransport.BIPTransportSender");

	/**
	 * Method init
	 * 
	 * @param confContext
	 * @param transportOut
	 * @throws org.apache.axis2.AxisFault
	 */
	public void init(ConfigurationContext confContext, TransportOutDescription transportOut) throws AxisFault
	{
        // nothing to do!
	}

	/**
	 * Method cleanUp
	 * 
	 * @param msgContext
	 * @throws org.apache.axis2.AxisFault
	 */
	public void cleanUp(MessageContext msgContext) throws AxisFault {
	}

	/**
	 * Method invoke
	 * 
	 * @param msgContext
	 * @throws org.apache.axis2.AxisFault
	 */
	public InvocationResponse invoke(MessageContext msgContext) throws AxisFault {
		// write out the message and continue the handler chain
		OMElement dataOut;

		try {
			OMOutputFormat format = new OMOutputFormat();

			// An encoding set on the message context wins. Otherwise the operation context is
			// consulted, and UTF-8 is the fallback.
			String encoding = (String) msgContext.getProperty("CHARACTER_SET_ENCODING");

			if (encoding != null) {
				format.setCharSetEncoding(encoding);
			} else {
				OperationContext opctx = msgContext.getOperationContext();

				if (opctx != null) {
					encoding = (String) opctx.getProperty("CHARACTER_SET_ENCODING");
				}
			}

			if (encoding == null) {
				encoding = "UTF-8";
			}

			// decide whether the message is written as MTOM and whether it is REST
			msgContext.setDoingMTOM(TransportUtils.doWriteMTOM(msgContext));
			msgContext.setDoingREST(TransportUtils.isDoingREST(msgContext));
			format.setSOAP11(msgContext.isSOAP11());
			format.setDoOptimize(msgContext.isDoingMTOM());
			format.setCharSetEncoding(encoding);

			// get the address to which we are going to send the mesage to.
			EndpointReference toURL = null;
			// A TransportURL property overrides wsa:To. An anonymous or missing To leaves toURL
			// null, so the output stream path is used.
			String transportURL = (String) msgContext.getProperty("TransportURL");

			if (transportURL != null) {
				toURL = new EndpointReference(transportURL);
			} else if ((msgContext.getTo() != null) &&
					!"http://www.w3.org/2005/08/addressing/anonymous".equals(msgContext.getTo().getAddress()) &&
					!"http://schemas.xmlsoap.org/ws/2004/08/addressing/role/anonymous".equals(msgContext.getTo().getAddress())) {
				// If wsa:To is set to anonymous, we have to omit it.
				toURL = msgContext.getTo();
			} // end of else if

			if (msgContext.isDoingREST()) {
				dataOut = msgContext.getEnvelope().getBody().getFirstElement();
			} else {
				dataOut = msgContext.getEnvelope();
			}

			if (toURL != null) {
				// The WS-Addressing "none" address means nothing is written, yet CONTENT_WRITTEN
				// is still set below.
				if (!toURL.getAddress().equals("http://www.w3.org/2005/08/addressing/none")) {
					writeMessageWithOCASender(msgContext, toURL, dataOut, format);
				}
			} else {
				sendUsingOutputStream(msgContext, format, dataOut);
			}

			if (msgContext.getOperationContext() != null) {
				msgContext.getOperationContext().setProperty("CONTENT_WRITTEN", "true");
			}
		} // end of try
		catch (XMLStreamException e) {
			throw AxisFault.makeFault(e);
		} catch (FactoryConfigurationError e) {
			throw AxisFault.makeFault(e);
		} catch (IOException e) {
			throw AxisFault.makeFault(e);
		}

        return InvocationResponse.CONTINUE;
	} // end of method

	/**
	 * Method sendUsingOutputStream *
	 * 
	 * @param msgContext
	 * @param format
	 * @param dataOut
	 * @throws org.apache.axis2.AxisFault
	 * @throws javax.xml.stream.XMLStreamException
	 */
	private void sendUsingOutputStream(
		MessageContext msgContext,
		OMOutputFormat format,
		OMElement dataOut) throws AxisFault, XMLStreamException {
		OutputStream out = (OutputStream) msgContext.getProperty(MessageContext.TRANSPORT_OUT);

		format.setDoOptimize(msgContext.isDoingMTOM());
		dataOut.serializeAndConsume(out, format);
	}

	/** Field s_securityContext */
	private static final ThreadLocal s_securityContext = new ThreadLocal();
	
	// stateless calls share a single helper.
	private static final BIPTransportHelperFactory s_statelessHelperFactory = new BIPTransportHelperFactory(false);
	
	private void writeMessageWithOCASender( MessageContext msgContext,
											EndpointReference toURL,
											OMElement dataout,
											OMOutputFormat format) throws AxisFault {
		try {
				ISecuritySession ss = null;
			    
				// the session comes from the configuration context, either as a session object or as a
				// session ID; without one, the last session used on this thread is reused.
					Object obj = msgContext.getServiceContext().getConfigurationContext().getProperty(BIPTransportConstants.SECURITY_CONTEXT);
					// With no property, the thread's last session is reused. That may still be
					// null, and then no session header is sent.
					if(obj == null)
					{
						ss = (ISecuritySession)s_securityContext.get();
					}
					else
					{
						// A String is taken as a session ID and turned into a session. Any type
						// other than String or ISecuritySession is rejected.
						if((obj instanceof String) == true)
						{
							try {
								ss = SecurityFactory.getFactory().makeSecuritySession((String)obj);
							}
							catch (SDKException sdke) {
								throw AxisFault.makeFault(sdke);
							}
						}
						else if((obj instanceof ISecuritySession) == true)
						{
						ss = (ISecuritySession)obj;
						}
						else
						{
							throw new AxisFault("invalid object type context property:" + BIPTransportConstants.SECURITY_CONTEXT);
						}
					}

					if(ss != null)
					{
						s_securityContext.set(ss);
					}
					
					String address = toURL.getAddress();
					String soapActionString = msgContext.getSoapAction();

					// An empty SOAP action falls back to the WS-Addressing action. If that is null
					// too, a quoted empty string is sent.
					if (soapActionString == null || soapActionString.length() == 0) {
						soapActionString = msgContext.getWSAAction();
					} // end of if

					if (soapActionString == null) {
						soapActionString = "\"\"";
					}
					
					boolean stateful = Boolean.valueOf((String)msgContext.getOptions().getProperty(BIPTransportConstants.STATEFUL)).booleanValue();

					// use TRANSPORT_SENDER for both stateless connections and stateful connections
					ITransportSender sender =
					  (ITransportSender) msgContext.getProperty(BIPTransportConstants.TRANSPORT_SENDER);
					// A sender supplied in the message context is used as is, whatever the
					// stateful flag says.
					if(sender == null)
					{
						try {
							if(stateful)
							{
								// Each stateful call gets its own factory and helper. The helper
								// is handed the sender only after creation, so its release can
								// close the scope on that same sender.
								BIPTransportHelperFactory transportServiceHelperFactory = new BIPTransportHelperFactory(true);
								ITransportService ts = (ITransportService)TransportServiceFactory.getFactory().makeOCCA("", ss);
								sender = ts.createSender(address, transportServiceHelperFactory);
								transportServiceHelperFactory.setSender(sender);
							}
							else
							{
								ITransportService ts = (ITransportService)TransportServiceFactory.getFactory().makeOCCA("", ss);
								sender = ts.getSender(address, s_statelessHelperFactory);
							}
						} 
						catch (SDKException sdke) {
							throw AxisFault.makeFault(sdke);
						}
					}

					// create an empty transport entity for sending
					ITransportEntity request = sender.createEntity();

					// attach the session to the request
					if (ss != null) {
						String securityContextString = ss.getSessionID();
						request.addHeader(
							PropertyIDs.idToName(PropertyIDs.SI_SECURITY_CONTEXT),
							securityContextString);
					} // end of if

					// add address header
					request.addHeader(BIPTransportConstants.ADDRESS, address);

					// add SOAP action header
					request.addHeader(BIPTransportConstants.SOAP_ACTION, soapActionString);

					// set MTOM option
					request.addHeader(BIPTransportConstants.MTOM_ENABLED, new Boolean(msgContext.isDoingMTOM()));

					AxisOperation op = msgContext.getAxisOperation();
					if(op != null)
					{
						request.addHeader(BIPTransportConstants.OPERATION, op.getName().toString());
					}

					// REST is not supported
					if (msgContext.isDoingREST()) {
						throw new AxisFault("REST is not supported yet");
					} // end of if

					// add setting for chunking
					boolean chunking = false;

					// Pull-stream encoding applies only when __CHUNKED__ is the string "true" and
					// the entity supports encoding styles.
					if (msgContext.getProperty("__CHUNKED__") != null) {
						chunking = "true".equals(msgContext.getProperty("__CHUNKED__"));
					} // end of if

					if (chunking && request instanceof IEncodingSupport) {
						((IEncodingSupport) request).setEncodingStyle(EncodingStyle.PULLSTREAM);
					} // end of if

					// get output stream and serialize it.
					boolean infosetOnly = msgContext.isDoingMTOM();
					OutputStream os = request.getBodyOutputStream();

					if (!infosetOnly) {
						OMOutputFormat localFormat = new OMOutputFormat();
						localFormat.setCharSetEncoding(format.getCharSetEncoding());

						dataout.serializeAndConsume(os, localFormat);
					} else {
						format.setDoOptimize(true);

						OMOutputFormat localFormat = new OMOutputFormat();
						localFormat.setCharSetEncoding(format.getCharSetEncoding());

						dataout.serializeAndConsume(os, localFormat);
					} // end of else

					ITransportEntity requestResponse = null;
					
					// send the request out over the wire and return the
					// response.
					// if new listener is used the send() method is used so
					// we don't wait for response here and the response can be
					// received on a new listener
					if (msgContext.getOptions().isUseSeparateListener()) {
						// The reply arrives on the separate listener, so TRANSPORT_IN is not set
						// here.
						sender.send(request);
					} else {
						requestResponse = sender.request(request);
						processResponse(requestResponse, msgContext);
					}

					// pass the address actually used back to the client options
					String actualServiceAddress = sender.getActualServiceAddress();
					// Writing to the parent options lets later calls through the same client see
					// the address actually reached. For stateful calls it also becomes the new To,
					// so the scope keeps using the same URL.
					Options clientOptions = msgContext.getOptions().getParent();
					
					if(stateful)
					{
						if(clientOptions != null)
						{
							clientOptions.setTo(new EndpointReference(actualServiceAddress));
						}
					}
					
					if(clientOptions != null)
					{
						clientOptions.setProperty(BIPTransportConstants.TRANSPORT_ACTUAL_ADDRESS, actualServiceAddress);
					}

					if (msgContext.getOperationContext() != null) {
						msgContext.getOperationContext().setProperty("CONTENT_WRITTEN", "true");
					} // end of if
		}
		catch (IOException ioe) {
			throw AxisFault.makeFault(ioe);
		}
		catch (XMLStreamException xsex) {
			throw AxisFault.makeFault(xsex);
		}
		catch (SDKException sdke) {
			throw AxisFault.makeFault(sdke);
		}
	} // end of method
	
	/**
	 *	process the response and put in to the message context
	 */
	protected static void processResponse( ITransportEntity response, MessageContext ctx )
	{
		// The body is not read here; the receiving side of Axis2 reads it from TRANSPORT_IN.
		InputStream in = response.getBodyAsInputStream();
		ctx.setProperty(MessageContext.TRANSPORT_IN,in );
	} // end of method

	/**
	 * Method cleanup
	 * 
	 * @param messageContext
	 * @throws org.apache.axis2.AxisFault
	 */
	public void cleanup(MessageContext messageContext) throws AxisFault {
	}

	/**
	 * Every makeHelper call returns the same helper, so all senders built from one factory share
	 * it.
	 */
	private static class BIPTransportHelperFactory implements ITransportServiceHelper.IFactory
	{
		public final BIPTransportServiceHelper m_bipTransportServiceHelper;
		/**
		 * Constructor BIPTransportHelperFactory.
		 */
		public BIPTransportHelperFactory(boolean stateful)
		{
			m_bipTransportServiceHelper = new BIPTransportServiceHelper(stateful);
		}
		
		public void setSender(ITransportSender sender)
		{
			m_bipTransportServiceHelper.setSender(sender);
		}

		/**
		 * @see com.dranetor.sdk.occa.transport.internal.ITransportServiceHelper.IFactory#makeHelper()
		 */
		public ITransportServiceHelper makeHelper()
		{
			return m_bipTransportServiceHelper;
		}

	}

	private static class BIPTransportServiceHelper extends AbstractTransportServiceHelper
	{
		private final boolean m_stateful;
		private ITransportSender m_sender;
		
		/**
		 * Constructor BIPTransportServiceHelper.
		 */
		public BIPTransportServiceHelper(boolean stateful)
		{
			m_stateful = stateful;
		}
		
		public void setSender(ITransportSender sender)
		{
			m_sender = sender;
		}
		
		public boolean isStateful()
		{
			return m_stateful;
		}

		public boolean isRecoverable(String sessionKey)
		{
			// Sessions are never reported as recoverable.
			return false;		
		}
		
		public void release()
		{
			// Only a stateful helper that was given a sender closes the scope. The close request
			// has an empty body and just the scope-close header. A failed send is only logged, and
			// release still proceeds to the superclass.
			if(m_stateful && m_sender != null)
			{
				// tell the server to close the stateful scope
				ITransportEntity te = m_sender.createEntity();
				te.setBody(new byte[0]);
				te.addHeader(IDHelper.idToName(PropertyIDs.SI_SCOPE_CONTROL_CLOSE), Boolean.TRUE);
				try
				{
					m_sender.send(te);
				}
				catch(Exception ioe)
				{
					LOG.warn("(release:245): exception during close session", ioe);
				}
			}
			super.release();
		}
	}
	
	public void stop() {}

} // end of class
