/*
 * Invokes one operation of a WSDL-described web service with the SAAJ API. portInfo parses the
 * WSDL and finds the service, port, operation and binding operation. invoke turns the caller's
 * parts and "name=value" strings into an envelope with SoapBinding, then posts it through
 * endpoint, which adds XmlConnectionInfo.timeout to every connection. A SOAP fault, or any failure
 * on the way, comes back as a WsdlException with the key "WebServiceRemote". toXml turns one
 * returned element into document text.
 */
package com.dranetor.data.xml;

import OCA.OCAdbdll.DbError;

import com.dranetor.data.xml.soap.SoapBinding;
import com.dranetor.data.xml.soap.SoapPortInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.xml.sax.InputSource;

/**
 * Calls a web service method that a WSDL describes: builds the request with SoapBinding from the
 * method's input parts and the "name=value" parameter values, posts it to the port's address and
 * returns the elements of the response body.
 */
public class WsdlInvoker
{
    /**
     * parts may come from another reading of the WSDL, so each one is looked up again by name. The
     * order of parts is kept.
     */
    public static SOAPBodyElement[] invoke(InputStream wsdlStream, QName serviceName, String portName,
                                           String method, List parts, SchemaTypeSystem schemaTypes,
                                           List parameterValues)
            throws WsdlException
    {
        SoapPortInfo portInfo = portInfo(wsdlStream, serviceName, portName, method);
        // the parts as this definition holds them, so that the request builder knows them
        List inputParts = new ArrayList();
        for (int i = 0; i < parts.size(); i++)
        {
            // A part whose name is not in this definition's input message is left out of the
            // request without an error.
            Part part = portInfo.getOperation().getInput().getMessage().getPart(((Part) parts.get(i)).getName());
            if (part != null)
                inputParts.add(part);
        }
        SOAPEnvelope envelope = SoapBinding.buildEnvelope(portInfo, new ArrayList(), inputParts,
                                                          schemaTypes, parameterValues);
        try
        {
            MimeHeaders headers = new MimeHeaders();
            headers.addHeader("Content-Type", "text/xml; charset=utf-8");
            // The action is sent in double quotes, as SOAP 1.1 HTTP binding requires; an empty
            // action becomes "\"\"".
            headers.addHeader("SOAPAction", "\"" + portInfo.getSoapAction() + "\"");
            // The envelope is encoded as UTF-8 so its bytes match the charset declared in the
            // Content-Type header above.
            SOAPMessage request = MessageFactory.newInstance().createMessage(headers,
                    new ByteArrayInputStream(envelope.toString().getBytes(StandardCharsets.UTF_8)));
            SOAPConnection connection = SOAPConnectionFactory.newInstance().createConnection();
            SOAPMessage response;
            try
            {
                // The connection is closed even when the call throws, and only after the response
                // has been received.
                response = connection.call(request, endpoint(portInfo.getEndpointAddress()));
            }
            finally
            {
                connection.close();
            }
            SOAPBody body = response.getSOAPBody();
            // A fault's fault string becomes the detail after the key, for example
            // "WebServiceRemote: Server was unable to process request".
            if (body.hasFault())
                throw new WsdlException(DbError.DbErr_InvalidArgument, "WebServiceRemote",
                                        body.getFault().getFaultString());
            List results = new ArrayList();
            // The body can also hold text nodes, such as whitespace between elements; only the
            // element children are returned, in document order.
            for (Iterator i = body.getChildElements(); i.hasNext();)
            {
                Object child = i.next();
                if (child instanceof SOAPBodyElement)
                    results.add(child);
            }
            return (SOAPBodyElement[]) results.toArray(new SOAPBodyElement[results.size()]);
        }
        catch (WsdlException e)
        {
            // Rethrown as it is, so that the catch below does not wrap the fault error a second
            // time.
            throw e;
        }
        catch (Exception e)
        {
            throw new WsdlException(DbError.DbErr_InvalidArgument, "WebServiceRemote", e);
        }
    }

    /**
     * The element as an XML document, declared in the platform's default encoding, the one
     * String.getBytes() writes.
     */
    public static String toXml(SOAPElement element) throws WsdlException
    {
        try
        {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // The XML declaration names the platform's default encoding, even though the result is
            // a Java String and no bytes are written here.
            transformer.setOutputProperty(OutputKeys.ENCODING, Charset.defaultCharset().name());
            StringWriter out = new StringWriter();
            transformer.transform(new DOMSource(element), new StreamResult(out));
            return out.toString();
        }
        catch (Exception e)
        {
            throw new WsdlException(DbError.DbErr_InvalidArgument, "NoWebserviceResultFound", e);
        }
    }

    private static SoapPortInfo portInfo(InputStream wsdlStream, QName serviceName, String portName,
                                         String method)
            throws WsdlException
    {
        Definition definition;
        try
        {
            WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
            // This turns off WSDL4J's progress messages, which it otherwise prints to standard
            // output while reading.
            reader.setFeature("javax.wsdl.verbose", false);
            // With no base URI, the definition is read only from the stream.
            definition = reader.readWSDL(null, new InputSource(wsdlStream));
        }
        catch (Exception e)
        {
            throw new WsdlException(DbError.DbErr_InvalidArgument, "WebServiceLocation", e);
        }
        Service service = definition.getService(serviceName);
        // A missing service gives the same "NotFoundPort" error as a missing port.
        Port port = service == null ? null : service.getPort(portName);
        if (port == null)
            throw new WsdlException(DbError.DbErr_InvalidArgument, "NotFoundPort");
        // The null input and output names match the operation by its name alone, so for overloaded
        // names the library picks which one is used.
        Operation operation = port.getBinding().getPortType().getOperation(method, null, null);
        BindingOperation bindingOperation = port.getBinding().getBindingOperation(method, null, null);
        if (operation == null || bindingOperation == null)
            throw new WsdlException(DbError.DbErr_InvalidArgument, "WebServiceLackElement");
        SoapPortInfo portInfo = new SoapPortInfo(service, port, operation, "", portName);
        portInfo.setDefinition(definition);
        portInfo.setBindingOperation(bindingOperation);
        return portInfo;
    }

    // The address, opened with the connection's timeout.
    private static URL endpoint(String address) throws IOException
    {
        // The handler goes in at URL creation so that SAAJ, which opens the connection itself,
        // still gets the timeouts.
        return new URL(null, address, new URLStreamHandler()
        {
            protected URLConnection openConnection(URL url) throws IOException
            {
                // A new URL built without this handler uses the protocol's default handler, so
                // openConnection does not call back into this method.
                URLConnection connection = new URL(url.toString()).openConnection();
                // URLConnection takes milliseconds, and a value of 0 means no timeout.
                connection.setConnectTimeout((int) XmlConnectionInfo.timeout);
                connection.setReadTimeout((int) XmlConnectionInfo.timeout);
                return connection;
            }
        });
    }
}
