/*
 * Detects whether XML input is an ADO-persisted rowset and converts that rowset's XDR schema into
 * an XSD schema with an XSLT stylesheet loaded from the classpath. isADOXML pulls parser events
 * until it finds a depth-2 Schema element whose id is RowsetSchema. getXSDStream loads the
 * stylesheet through getFileStream and runs it over a SAX source whose reader has external
 * entities and external DTD loading switched off. It buffers the result in memory and hands it
 * back as a new byte stream. Parser, transformer and I/O failures are rethrown as
 * XmlDriverException with the invalid-argument code and a short message key.
 */
package com.dranetor.data.xml;

import OCA.OCAdbdll.DbError;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.logging.log4j.Level;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ADOXMLHelper
{
    /**
     * Compared with the element's local name, because the parser in isADOXML processes namespaces,
     * so any prefix such as s:Schema still matches.
     */
    private static final String schemaIdentifier = "Schema";

    private static final String msRSNamespace = "urn:schemas-microsoft-com:rowset";

    /**
     * Type codes; isADOXML returns only TYPE_ADOXML or TYPE_NORMALXML, or throws, and never
     * returns TYPE_UNKNOWN.
     */
    public static final int TYPE_UNKNOWN = 0;

    public static final int TYPE_ADOXML = 1;

    public static final int TYPE_NORMALXML = 2;

    /**
     * Convert the XDR schema of an ADO xml stream into an XSD schema stream
     * 
     * @param xmlStream
     * @return XSD schema stream
     * @throws XmlDriverException
     */
    public InputStream getXSDStream(InputStream xmlStream) throws XmlDriverException
    {
        // The whole XSD is collected in memory, so the result size is bounded only by the heap.
        ByteArrayOutputStream xsdStream = new ByteArrayOutputStream();
        InputStream xsltStream = null;

        // Create a transformation factory and convert the XDR schema
        // from the specified ADO.XML file.
        TransformerFactory tFactory = TransformerFactory.newInstance();

        try
        {
            // The path is relative to the classpath root; if the resource is missing,
            // getFileStream throws before any transformer is built.
            xsltStream = getFileStream(
                "com/dranetor/data/xml/xdr-xsd-converter.xslt");

            // A new Transformer is compiled from the stylesheet on each call; none is cached
            // between calls.
            Transformer transformer = tFactory.newTransformer(new StreamSource(xsltStream));
            // The input goes through createSAXSource rather than a plain StreamSource, so the
            // stream is parsed with external entity and DTD loading disabled.
            transformer.transform(createSAXSource(xmlStream), new StreamResult(xsdStream));
        }
        catch (TransformerConfigurationException e)
        {
            throw new XmlDriverException(DbError.DbErr_InvalidArgument,
                "XSLTScriptProcess", e);
        }
        catch (ParserConfigurationException e)
        {
            throw new XmlDriverException(DbError.DbErr_InvalidArgument,
                "XSLTScriptProcess", e);
        }
        catch (SAXException e)
        {
            throw new XmlDriverException(DbError.DbErr_InvalidArgument,
                "XSLTScriptProcess", e);
        }
        catch (TransformerException e)
        {
            throw new XmlDriverException(DbError.DbErr_InvalidArgument,
                "XSLTScriptProcess", e);
        }
        finally
        {
            // Closing in finally releases the classpath stream on both success and failure; a
            // close error is only logged, so it never replaces an exception already thrown from
            // the try block.
            if (xsltStream != null)
            {
                try
                {
                    xsltStream.close();
                }
                catch (IOException oe)
                {
                    Constant.logger.log(Level.FATAL, oe.getMessage());
                }
            }
        }

        // The bytes are copied out before close; closing a ByteArrayOutputStream has no effect on
        // its contents.
        byte[] xsdBuffer = xsdStream.toByteArray();

        try
        {
            xsdStream.close();
        }
        catch (IOException oe)
        {
            Constant.logger.log(Level.FATAL, oe.getMessage());
        }

        InputStream xsdStreamIn = new ByteArrayInputStream(xsdBuffer);

        return xsdStreamIn;
    }

    /**
     * The parser must be namespace-aware for the XSLT's namespace-qualified matches to apply. The
     * three features stop external general entities, external parameter entities and external DTDs
     * from being fetched. A parser that does not recognise the Apache feature throws a
     * SAXException subclass here, which getXSDStream turns into XmlDriverException.
     */
    private static SAXSource createSAXSource(InputStream xmlStream)
        throws ParserConfigurationException, SAXException
    {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setNamespaceAware(true);
        spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        XMLReader xmlReader = spf.newSAXParser().getXMLReader();
        return new SAXSource(xmlReader, new InputSource(xmlStream));
    }

    /**
     * Check if Stream is ADO schema type
     * 
     * @param reader
     * @return TYPE_ADOXML or TYPE_NORMALXML
     * @throws XmlDriverException
     */
    public int isADOXML(Reader reader) throws XmlDriverException
    {
        // Find the first Schema element, check whether its id attribute is
        // RowsetSchema.

        XmlPullParser parser;

        // Namespace processing is switched on twice, once through the factory flag and once
        // through the XmlPull feature. getName and getAttributeName below therefore return local
        // names.
        try
        {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", true);
            parser = factory.newPullParser();
            parser.setInput(reader);
        }
        catch (XmlPullParserException e)
        {
            throw new XmlDriverException(DbError.DbErr_InvalidArgument,
                "SetParserFailed", e);
        }
        try
        {
            int event;

            // With no matching Schema element, the loop reads the whole document before falling
            // through to TYPE_NORMALXML, so ordinary XML costs a full scan.
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT)
            {

                switch (event)
                {
                // Depth 2 means a direct child of the root element; for <xml><s:Schema
                // id="RowsetSchema"> the check sees depth 2 and name Schema. Both the id name and
                // its value are compared case-sensitively.
                case (XmlPullParser.START_TAG):
                    // Find the first Schema element.
                    if ((parser.getDepth() == 2)
                        && (parser.getName().equals(schemaIdentifier)))
                    {
                        for (int i = 0; i < parser.getAttributeCount(); i++)
                        {
                            // Check whether its id attribute is RowsetSchema.
                            if ((parser.getAttributeName(i).equals("id"))
                                && (parser.getAttributeValue(i).equals("RowsetSchema")))
                            {
                                return TYPE_ADOXML;
                            }
                        }
                    }

                    break;

                // END_TAG falls through to default, so every event other than START_TAG is
                // skipped.
                case (XmlPullParser.END_TAG):

                default:
                    continue;
                }
            }
        }
        catch (XmlPullParserException e)
        {
            throw new XmlDriverException(DbError.DbErr_InvalidArgument,
                "ParseFileFailed", e);
        }
        catch (IOException e)
        {
            throw new XmlDriverException(DbError.DbErr_InvalidArgument,
                "ParseFileFailed", e);
        }

        return TYPE_NORMALXML;
    }

    /**
     * Writes the DOM through XMLSerializer into memory with its default output settings; an I/O
     * failure is reported under the ParseFileFailed key.
     */
    private byte[] serialize(Document doc) throws XmlDriverException
    {
        XMLSerializer ser = new XMLSerializer();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        ser.setOutputByteStream(bos);

        try
        {
            ser.serialize(doc);
        }
        catch (IOException e)
        {
            throw new XmlDriverException(DbError.DbErr_InvalidArgument,
                "ParseFileFailed", e);
        }

        return bos.toByteArray();
    }

    /**
     * The context class loader resolves the name, so the lookup depends on the calling thread. A
     * null URL is reported as FileNotFound. The returned stream belongs to the caller, who must
     * close it.
     */
    public static InputStream getFileStream(String filename) throws XmlDriverException
    {
        InputStream is = null;

        URL url = Thread.currentThread().getContextClassLoader().getResource(filename);

        try
        {
            if (url == null)
            {
                throw new XmlDriverException(DbError.DbErr_InvalidArgument,
                    "FileNotFound",
                    "Cannot open file in driver's jar package: " + filename);
            }
            else
            {
                is = url.openStream();
            }
        }
        catch (IOException e)
        {
            throw new XmlDriverException(DbError.DbErr_InvalidArgument,
                "FileNotFound", e);
        }

        return is;
    }

}
