package com.dranetor.data.xml.soap;

import OCA.OCAdbdll.DbError;

import com.dranetor.data.xml.SoapException;
import com.dranetor.data.xml.Constant;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Part;
import javax.xml.namespace.QName;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMAttribute;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMNamespace;
import org.apache.axiom.om.impl.builder.StAXOMBuilder;
import org.apache.axiom.soap.SOAPBody;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.OperationClient;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.transport.http.impl.httpclient4.HttpTransportPropertiesImpl;
import org.apache.neethi.PolicyEngine;
import org.apache.xmlbeans.SchemaTypeSystem;

/**
 * SoapBinding builds the soap messages for a bound port in a WSDL document,
 * sends them to the endpoint and extracts the content of the response.
 */
public class SoapBinding 
{
	/**
	 * One SOAP 1.1 factory is shared by every static method, so all envelopes, elements and
	 * namespaces built here are SOAP 1.1.
	 */
	private static SOAPFactory factory = OMAbstractFactory.getSOAP11Factory();

	/**
	 * Build the envelope containing the soap:Header and the body of the soap message
	 * and send the message to the endpoint, and then extracts the desired content from
	 * the message body of the response.
	 *
	 * @param pPortInfo     Object containing information regarding the port.
	 * @param pHeaderParms  a list of the soap:header's parameters.
	 * @param pBodyParms    a list of the soap:body's parameters.
	 * @param pSchemaTypes  contains a reference to the schemas of the service.
	 * @param pSoapAction   the list of the user provided parameter values.
	 * @return resultTypeInfo the xml subtree of the result.
	 */
	public static OMElement sendAndReceive( SoapPortInfo pPortInfo,
											List pHeaderParms,
											List pBodyParms,
											SchemaTypeSystem pSchemaTypes,
											List pSoapAction ) throws SoapException
	{
		Constant.logger.debug("Entering SoapBindingWS.sendAndReceive(...)");
		ConfigurationContext context = null;
		ServiceClient client = null;
		try {
			OMElement operation = null, resultTypeInfo = null;
			// The envelope is built before any client setup. A parameter error therefore fails
			// before the endpoint is contacted, and the generic catch below rewraps it.
			SOAPEnvelope envelope = buildEnvelope( pPortInfo, pHeaderParms, pBodyParms,
													pSchemaTypes, pSoapAction );
			
			// A new configuration context is created on every call. The value from getSoapHeader()
			// is passed as the repository path, and no axis2.xml is given.
			context =
				ConfigurationContextFactory.createConfigurationContextFromFileSystem(
						pPortInfo.getSoapHeader(), null );
			Options options = buildOptions( pPortInfo );
			client = new ServiceClient( context,
					pPortInfo.getDefinition(), pPortInfo.getService().getQName(),
					pPortInfo.getPort().getName() );
			client.setOptions( options );
			// Rampart is engaged only when there is an endpoint override. buildOptions stores the
			// policy parsed from that same override, so the two checks must stay in step.
			if( pPortInfo.hasEndpointOverride() )
				client.engageModule( SoapConstants.RAMPART_MODULE );
			// The operation QName has no namespace. Its local name must match an operation in the
			// definition passed to the ServiceClient.
			OperationClient operationClient = client.createClient(
						new QName( pPortInfo.getOperation().getName() ) );
			MessageContext outMsgContext = new MessageContext();
			outMsgContext.setEnvelope( envelope );
			operationClient.addMessageContext( outMsgContext );
			// Blocking execute: once it returns, the "In" context holds the response envelope.
			operationClient.execute( true );
			MessageContext inMsgContext = operationClient.getMessageContext( "In" );

			// RPC responses go through part renaming, href in-lining and array renaming. Document
			// responses return the first body element unchanged.
			if( pPortInfo.getStyle().equalsIgnoreCase( SoapConstants.RPC_STYLE ) )
				resultTypeInfo = extractResponse(
						inMsgContext.getEnvelope().getBody(), pPortInfo );
			else
				resultTypeInfo =
					inMsgContext.getEnvelope().getBody().getFirstElement();
			// The result is fully read before the client and its transport are released.
			if( resultTypeInfo != null )
				resultTypeInfo.build();
			Constant.logger.debug("Exiting SoapBindingWS.sendAndReceive(...)");
			return resultTypeInfo;
		}
		catch( RemoteException e )
		{
			// AxisFault extends RemoteException, so it is caught here. Only its fault code is
			// kept, not the cause; a fault without a code (the endpoint not reached) keeps its message.
			if( e instanceof AxisFault )
			{
				AxisFault af = (AxisFault)e;
				throw new SoapException( DbError.DbErr_InvalidArgument,
						               "WebServiceRemote", af.getFaultCode() != null ? af.getFaultCode().toString() : af.getMessage() );
			}
			Constant.logger.debug("Exiting SoapBindingWS.sendAndReceive(...)");
			throw new SoapException( DbError.DbErr_InvalidArgument,
									 "WebServiceRemote", e );
		}
		catch( Exception e )
		{
			Constant.logger.debug("Exiting SoapBindingWS.sendAndReceive(...)");
	        // All other failures, including SoapException from building, are rewrapped with the
	        // same error code.
	        throw new SoapException( DbError.DbErr_InvalidArgument,
	                                   "WebServiceRemote", e );
		}
		finally
		{
			if( client != null )
				try { client.cleanup(); } catch( AxisFault ex ) { }
			if( context != null )
				try { context.terminate(); } catch( AxisFault ex ) { }
		}
	}

	/**
	 * Build the envelope containing the soap:Header and the body of the soap message
	 * according to the style and use of the port.
	 *
	 * @param pPortInfo     Object containing information regarding the port.
	 * @param pHeaderParms  a list of the soap:header's parameters.
	 * @param pBodyParms    a list of the soap:body's parameters.
	 * @param pSchemaTypes  contains a reference to the schemas of the service.
	 * @param pSoapAction   the list of the user provided parameter values.
	 * @return envelope the built soap envelope.
	 */
	public static SOAPEnvelope buildEnvelope( SoapPortInfo pPortInfo,
											  List pHeaderParms, List pBodyParms,
											  SchemaTypeSystem pSchemaTypes,
											  List pSoapAction ) throws SoapException
	{
		Constant.logger.debug("Entering SoapBindingWS.buildEnvelope(...)");
		SOAPEnvelope envelope = factory.getDefaultEnvelope();
		String inputUse = pPortInfo.getInputUse();
		// Style and use are compared case-insensitively. Combinations other than the four listed
		// fall through and return the default envelope with an empty body.
		if( pPortInfo.getStyle().equalsIgnoreCase( SoapConstants.DOCUMENT_STYLE ) &&
			inputUse.equalsIgnoreCase( SoapConstants.LITERAL_USE ) )
		{
			buildDocLitHeader( envelope.getHeader(), pSchemaTypes,	pHeaderParms, pSoapAction );
			buildDocLitBody( envelope.getBody(), pPortInfo, pSchemaTypes, pBodyParms, pSoapAction );
		}
		else if( pPortInfo.getStyle().equalsIgnoreCase( SoapConstants.DOCUMENT_STYLE ) &&
			inputUse.equalsIgnoreCase( SoapConstants.ENCODED_USE ) )
		{
			// Document style with encoded use is always rejected, with error code 6.
			throw new SoapException( 6, "WebServiceRemote" );
		}
		else if( pPortInfo.getStyle().equalsIgnoreCase( SoapConstants.RPC_STYLE ) &&
				 inputUse.equalsIgnoreCase( SoapConstants.ENCODED_USE ) )
		{
			// These prefixes are declared once on the envelope so that header and body descendants
			// can use soapenv, SOAP-ENC, xsi and xsd without redeclaring them.
			envelope.declareNamespace( "http://schemas.xmlsoap.org/soap/envelope/", "soapenv");
			envelope.declareNamespace( "http://schemas.xmlsoap.org/soap/encoding/", "SOAP-ENC");
			envelope.declareNamespace( "http://www.w3.org/2001/XMLSchema-instance", "xsi");
			envelope.declareNamespace( "http://www.w3.org/2001/XMLSchema", "xsd");
			// The body element is built before the header, so a body parameter error stops before
			// the header is touched.
			OMElement bodyElement = buildOperationElement( pPortInfo, pSchemaTypes,
													   		pBodyParms, pSoapAction,
													   		SoapConstants.ENCODED_USE );

			buildRpcHeader( envelope.getHeader(), pSchemaTypes,	pHeaderParms,
							pSoapAction, SoapConstants.ENCODED_USE );
			SOAPBody body = envelope.getBody();
			if( null != bodyElement )
				body.addChild( bodyElement );
		}
		else if( pPortInfo.getStyle().equalsIgnoreCase( SoapConstants.RPC_STYLE ) &&
           		 inputUse.equalsIgnoreCase( SoapConstants.LITERAL_USE ) )
		{
			OMElement bodyElement = buildOperationElement( pPortInfo, pSchemaTypes,
														   pBodyParms, pSoapAction,
														   SoapConstants.LITERAL_USE );

			buildRpcHeader( envelope.getHeader(), pSchemaTypes,	pHeaderParms,
							pSoapAction, SoapConstants.LITERAL_USE );
			SOAPBody body = envelope.getBody();
			if( null != bodyElement )
				body.addChild( bodyElement );
		}
		Constant.logger.debug("Exiting SoapBindingWS.buildEnvelope(...)");
		return envelope;
	}

	/**
	 * Private helper which builds the Soap:Header based on the WSDL wsdlDefinition and
	 * the parameters provided by the user, using doc-lit semantics.
	 *
	 * @param header     the SOAPHeaderBlock to be populated.
	 * @param types      contains a reference to the schemas of the service.
	 * @param headerParms list of parameters to populate the header.
	 * @param pSoapAction   the list of the user provided parameter values.
	 */
	private static void buildDocLitHeader( OMElement header, SchemaTypeSystem types,
											List headerParms, List pSoapAction  )
			throws SoapException
	{
		Constant.logger.debug("Entering SoapBindingWS.buildDocLitHeader(...)");

		try {
			OMElement[] result = new OMElement[headerParms.size()];
			for( int i=0; i< result.length; i++ )
			{
				Part p = (Part)headerParms.get( i );
				QName n = p.getElementName();
				// A part declared by element gets an element named after the part, in the
				// element's namespace with an empty prefix. buildElement fills it from the schema
				// below.
				if( n != null )
				{
					OMNamespace namespace = factory.createOMNamespace(
													n.getNamespaceURI(), "" );
					result[i] = factory.createOMElement(
									p.getName(), namespace, header );
				}
				else
				{
					n = p.getTypeName();
					if( n != null )
					{
						// A part declared by type takes its value directly as text, and continue
						// skips buildElement. If the lookup throws, the element stays attached and
						// buildElement is tried with the type name.
						try
						{
							OMNamespace namespace = factory.createOMNamespace(
																n.getNamespaceURI(), "" );
							result[i] = factory.createOMElement(
												p.getName(), namespace, header );
							String pValue = SoapElementBuilder.getParameterValue(
									                                 p.getName(), pSoapAction );
							// With no user value, the element stays empty.
							if( pValue != null )
								result[i].setText( pValue );
							continue;
						}
						catch( SoapException e )
						{
						}
					}
				}
				SoapElementBuilder.buildElement( result[i], p.getName(), n,
											types, pSoapAction );
			}
		}
		catch( SoapException e )
		{
			Constant.logger.debug("Exiting SoapBindingWS.buildDocLitHeader(...)");
			throw new SoapException( DbError.DbErr_InvalidArgument,
					"WebServiceRemote", e );
		}
		Constant.logger.debug("Exiting SoapBindingWS.buildDocLitHeader(...)");
	}

	/**
	 * Private helper which generates the soap:header according to the wsdlDefinition and the
	 * user provided parameters.
	 *
	 * @param header           the SOAPHeaderBlock to be populated.
	 * @param types            contains a reference to the schemas of the service.
	 * @param headerParms    List of headerParms
	 * @param pSoapAction      the list of the user provided parameter values.
	 * @param use              the use of the message, encoded or literal.
	 */
	private static void buildRpcHeader( OMElement header, SchemaTypeSystem types,
										List headerParms, List pSoapAction, String use )
			throws SoapException
	{
		Constant.logger.debug("Entering SoapBindingWS.buildRpcEncodedHeader(...)");

        for( int i=0; i<headerParms.size(); i++ )
        {
        	Part part = (Part)headerParms.get( i );

        	QName typeName = part.getElementName();
		
			// An element-declared part gets an unqualified child that is attached before being
			// filled. Any other part is written straight into the header by buildPart.
			if( typeName != null ) 
			{
				OMElement newElement = factory.createOMElement(
						typeName.getLocalPart(), "", "" );
				header.addChild( newElement );
				SoapElementBuilder.buildPartElement( newElement, part,
				                                     header.getQName(), types, pSoapAction, use );
			}
			else
				SoapElementBuilder.buildPart( header, part, pSoapAction, types, use  );
		}
		Constant.logger.debug("Exiting SoapBindingWS.buildDocLitHeader(...)");
	}

	/**
	* Private helper which build the soap:body for a doc lit operation.
	*
	* @param body            the SOAPBOdy to be populated.
	* @param portInfo       the port information containing the operation.
	* @param types          contains a reference to the schemas of the service.
	* @param bodyParms      the list of parameters.
	* @param soapAction     the list of the user provided parameter values.
	*/
	private static void buildDocLitBody( SOAPBody body, SoapPortInfo portInfo,
			SchemaTypeSystem types, List bodyParms, List soapAction ) throws SoapException
	{
		Constant.logger.debug("Entering SoapBindingWS.buildDocLitOp(...)");

		Map wsdlBody =
			portInfo.getOperation().getInput().getMessage().getParts();
		for( int i=0; i<bodyParms.size(); i++ ) 
		{
			Part p = (Part)bodyParms.get( i );
			QName n = p.getElementName();
			// Only parts belonging to the operation's input message are written; others in
			// bodyParms are skipped. If the parts map is null, nothing is written.
			if( (wsdlBody != null) && wsdlBody.containsValue( p ) ) 
			{
				OMNamespace namespace = factory.createOMNamespace(
						n.getNamespaceURI(), "" );
				OMElement element = factory.createOMElement(
						n.getLocalPart(), "", "" );
				element.setNamespace( namespace );
				body.addChild( element );
				SoapElementBuilder.buildElement( element, p.getName(),
						p.getElementName(), types, soapAction );
			}
		}
		// If no part was written, an empty element named after the operation is added so the body
		// is never empty.
		if( !body.getChildElements().hasNext() ) 
			body.addChild( factory.createOMElement(
					portInfo.getOperation().getName(), "", "" ) );

		Constant.logger.debug("Exigting SoapBindingWS.buildDocLitOp(...)");
	}

	/**
	* Private helper which builds the operation element of the soap:body for an rpc operation.
	*
	* @param portInfo       the port information containing the operation.
	* @param types          contains a reference to the schemas of the service.
	* @param bodyParms      the list of parameters.
	* @param soapAction     the list of the user provided parameter values.
	* @param use            the use of the message, encoded or literal.
	*/
	private static OMElement buildOperationElement( SoapPortInfo portInfo,
			SchemaTypeSystem types, List bodyParms, List soapAction,
			String use  ) throws SoapException
	{
		Constant.logger.debug("Entering SoapBindingWS.buildDocLitOp(...)");

		OMElement newElement = null;

		// The wrapper is named after the operation and placed in the body namespace. Its children
		// follow the input message's part order from getOrderedParts(null).
		OMElement element = factory.createOMElement(
				portInfo.getOperation().getName(), portInfo.getBodyNamespace(), "");
		List parts =
			portInfo.getOperation().getInput().getMessage().getOrderedParts( null );
		for( int i=0; i<parts.size(); i++ ) 
		{
			Part part = (Part)parts.get( i );

			QName typeName = part.getElementName();
			if( typeName != null ) 
			{
				newElement = factory.createOMElement(
						typeName.getLocalPart(), "", "" );
				element.addChild( newElement );
				SoapElementBuilder.buildPartElement( newElement, part,
						element.getQName(), types, soapAction,  use );
			}
			else
				SoapElementBuilder.buildPart( element, part, soapAction, types, use  );
		}

		Constant.logger.debug("Exigting SoapBindingWS.buildDocLitOp(...)");
		return element;
	}

	/**
	 * Builds the options object.
	 */
	public static Options buildOptions( SoapPortInfo portInfo ) 
		throws Exception 
	{
		Options options = new Options();
		if( portInfo.hasEndpointOverride() ) 
		{
			// The override text is parsed as a WS-Policy document for Rampart. A parse failure
			// propagates and is wrapped by sendAndReceive.
			options.setProperty(
				"rampartPolicy", PolicyEngine.getPolicy(
					new StAXOMBuilder(
						portInfo.getEndpointOverride() ).getDocumentElement() ) );
		}
		options.setTransportInProtocol( portInfo.getTransportProtocol() );
		options.setTo( new EndpointReference( portInfo.getEndpointAddress() ) );
		options.setAction( portInfo.getSoapAction() );
		// Chunked transfer encoding is turned off for the request.
		options.setProperty( "__CHUNKED__", Boolean.FALSE );
		// The timeout is in milliseconds, so a value of 30000 gives 30 seconds.
		options.setTimeOutInMilliSeconds( portInfo.getTimeout().longValue() );

		if( !portInfo.getTargetNamespace().equalsIgnoreCase( "" ) ) 
		{
			HttpTransportPropertiesImpl.Authenticator basicAuth =
				new HttpTransportPropertiesImpl.Authenticator();
			basicAuth.setUsername( portInfo.getTargetNamespace() );
			basicAuth.setPassword( portInfo.getPortName() );
			options.setProperty( "_NTLM_DIGEST_BASIC_AUTHENTICATION_", basicAuth );
		}
		return options;
	}

	/**
	 * Private helper which extracts the content of response message.
	 * @param body                      The soap message.
	 * @param portInfo                  The port information containing the current operation.
	 * @return The first body element of the response, which is the return value.
	 */
	private static OMElement extractResponse( SOAPBody body, SoapPortInfo portInfo  )
	{

		// The index is built from the body's direct children before any renaming. Multi-ref
		// elements that sit beside the response wrapper are collected this way.
		HashMap references = indexById( body );

		OMElement firstElement = body.getFirstElement();

		// Only the direct children of the first body element are matched against output part
		// names.
		Iterator children = body.getFirstElement().getChildElements();

		Object[] parts =
			portInfo.getOperation().getOutput().getMessage().getParts().values().toArray();

		while( children.hasNext() ) 
		{
			OMElement element = (OMElement)children.next();
			for( int i=0; i< parts.length; i++ ) 
			{
				Part p = (Part)parts[i];
				if( p.getName().equals( element.getLocalName() ) ) 
				{
					// Always take the typename of the part
					QName partTypeName = p.getTypeName();
					// A matched child is renamed to its part's type name and namespace. The break
					// below makes each child match at most one part.
					element.setLocalName( partTypeName.getLocalPart() );
					element.setNamespace( factory.createOMNamespace(
							partTypeName.getNamespaceURI(), "" ) );
					break;
				}
			}
		}

		// Resolve multiple references.
		resolveHrefs( firstElement, references );
		// Runs after href in-lining, so children copied in from references are renamed as well.
		fixArrayTypes( firstElement );
		return firstElement;
	}

	/**
	 * Private helper which extracts the body elements and stores them by their id.
	 *
	 * @param body  The soap message.
	 * @return The indexed references, by id.
	 */
	private static HashMap indexById( SOAPBody body )
	{
		HashMap references = new HashMap();
		Iterator elements = body.getChildElements();
		while( elements.hasNext() )
		{
			OMElement element = (OMElement)elements.next();
			// Only an "id" attribute with no namespace counts. If two elements share an id, the
			// later one wins.
			OMAttribute idAttr = element.getAttribute( new QName( "", SoapConstants.ID_ATTR, ""));
			if( idAttr == null )
				continue;
			references.put( idAttr.getAttributeValue(), element );
		}
		return references;
	}

	/**
	 * Private helper which in-lines any multiple references.
	 *
	 * @param response          The soap response.
	 * @param references        The referenced subtree to be in-lined.
	 */
	private static void resolveHrefs( OMElement response, HashMap references )
	{
		// With no indexed ids, the tree is not walked at all.
		if( !references.isEmpty() )
		{
			// In-lining happens before recursion, so children copied from a target are checked for
			// hrefs too.
			if( hasHref( response ) )
				inlineReference( response, references );
			Iterator children = response.getChildElements();
			while( children.hasNext() )
				resolveHrefs( (OMElement)children.next(), references );
		}
	}

	/**
	 * Private helper which checks whether the element carries an href attribute. 
	 * 
	 * @param pElement          The element to check.
	 * @return true if the element has an href attribute.
	 */
	private static boolean hasHref( OMElement pElement )
	{
		if( pElement.getAttribute( new QName( "" , SoapConstants.HREF_ATTR, "")) != null )
			return true;
		return false;
	}

	/**
	 * Private helper which replaces the href of the element with the content
	 * and attributes of the referenced element. 
	 * 
	 * @param pElement          The element holding the href.
	 * @param pReferences       The referenced elements, by id.
	 */	
	private static void inlineReference( OMElement pElement, HashMap pReferences )
	{
		String idAttribute = pElement.getAttributeValue( 
				new QName( SoapConstants.HREF_ATTR ));
		// The href is removed even when no matching id is found.
		pElement.removeAttribute( pElement.getAttribute( 
				new QName( SoapConstants.HREF_ATTR ) ) );
		// Drops the first character, so an href of "#id1" looks up "id1".
		String id = idAttribute.substring( 1 );
		if( pReferences.containsKey( id ))
		{
			OMElement target = (OMElement)pReferences.get( id );
			if( target != null )
			{
				Iterator children = target.getChildElements();
				// A target with no child elements contributes only its text. Otherwise its
				// children are cloned, which leaves the target itself in place.
				if( !children.hasNext() )	//Simple in-line reference
					pElement.setText( target.getText() );
				while( children.hasNext() )
					pElement.addChild( ((OMElement)children.next()).cloneOMElement() );
				Iterator attributes = target.getAllAttributes();
				while( attributes.hasNext() )
				{
					OMAttribute attribute = (OMAttribute)attributes.next();
					// Every target attribute except id is copied, so the element does not take on
					// the target's id.
					if( !attribute.getLocalName().equals( 
							SoapConstants.ID_ATTR ))
							pElement.addAttribute( attribute );
				}
			}
		}
	}
	
	/**
	 * 
	 * @param pElement          The element subtree to fix the tag names on.  
	 */	
	private static void fixArrayTypes( OMElement pElement )
	{
		// The arrayType attribute is looked up in the SOAP encoding namespace.
		OMAttribute arrayattr = pElement.getAttribute( new QName( 
				"http://schemas.xmlsoap.org/soap/encoding/", "arrayType", "xsi" ));
		if(  arrayattr != null )
		{
			String name = arrayattr.getAttributeValue();

			// Example: "xsd:string[3]" becomes "xsd:string", then "string". A "[" or ":" at
			// position 0 leaves the name unchanged.
			int lastIndex = name.indexOf( "[" );
			if( lastIndex > 0 )
				name = name.substring( 0, lastIndex );
			
			int index = name.indexOf( ":" );
			if( index > 0 )
				name = name.substring( index + 1 );

			Iterator children = pElement.getChildElements();
			pElement.declareNamespace( factory.createOMNamespace( 
					"http://www.w3.org/2001/XMLSchema", "xsd"));
			// All direct children take the item type name. Recursion stops at an array element, so
			// arrays nested inside it are not visited.
			while( children.hasNext() )
				((OMElement)children.next()).setLocalName( name );
		}
		else
		{
			Iterator children = pElement.getChildElements();
			while( children.hasNext() )
				fixArrayTypes( (OMElement)children.next() );
		}
	}
}
