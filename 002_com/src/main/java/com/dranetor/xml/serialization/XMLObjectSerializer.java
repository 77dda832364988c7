package com.dranetor.xml.serialization;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.ResourceBundle;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class XMLObjectSerializer
{

  static ILogger LOG = LoggerManager.getLogger(XMLObjectSerializer.class.getName());

  private XMLReader m_SaxParser;

  CrystalSAXParserHandler m_Handler = new CrystalSAXParserHandler();

  SaveOption m_saveOption = new SaveOption();

  /**
   * Initialize an XML Object Serializer with no class mapping.
   *
   */
  public XMLObjectSerializer()
  {
    this(null);
  }

  /**
   * Initializes an Object Serializer with a class mapping.
   */
  public XMLObjectSerializer(final ResourceBundle resClassMapping)
  {
    // Null when built through the no-argument constructor; the writers in save and the handler
    // both receive this same bundle.
    this.resClassMapping = resClassMapping;
    try
    {
      // try xerces parser
      m_SaxParser = XMLReaderFactory
          .createXMLReader("org.apache.xerces.parsers.SAXParser");
    }
    catch (SAXException e1)
    {
      // Each fallback is tried only if the previous named reader could not be created. The first
      // reader that loads wins, so this order is the order of preference.
      try
      {
        m_SaxParser = XMLReaderFactory
            .createXMLReader("org.apache.crimson.parser.XMLReaderImpl");
      }
      catch (SAXException e2)
      {
        try
        {
          m_SaxParser = XMLReaderFactory.createXMLReader("gnu.xml.aelfred2.XmlReader");
        }
        catch (SAXException e3)
        {
          try
          {
            // Try JDK's internal version
            m_SaxParser = XMLReaderFactory
                .createXMLReader("com.sun.org.apache.xerces.internal.parsers.SAXParser");

          }
          catch (SAXException e4)
          {
            try
            {
              // try the XMLReaderFactory default reader
              m_SaxParser = XMLReaderFactory.createXMLReader();
            }
            catch (SAXException e5)
            {
              try
              {
                // Try default SAX parser
                m_SaxParser = SAXParserFactory.newInstance().newSAXParser()
                    .getXMLReader();
              }
              catch (SAXException e6)
              {
                // Reached only after all six attempts fail; the cause is kept on the thrown
                // exception.
                throw logAndReturnRuntimeException("No SAX parser is available", e6,
                    true);
              }
              catch (ParserConfigurationException e7)
              {
                throw logAndReturnRuntimeException(
                    "No SAX parser is available (ParserConfigurationException)", e7, true);
              }
            }
          }
        }
      }
    }

    // The handler gets its save option and class mapping before initSaxParser registers it with
    // the reader.
    m_Handler.setSaveOption(m_saveOption);

    this.m_Handler.setClassMapping(resClassMapping);

    this.initSaxParser();
  }

  /**
   * Logs, then returns without throwing, so callers must throw the result themselves. When
   * retainStack is false, the cause is only logged and is not attached.
   */
  RuntimeException logAndReturnRuntimeException(String errorMsg, Throwable e,
      boolean retainStack)
  {
    if (LOG.isErrorEnabled())
    {
      LOG.error(errorMsg, e);
    }

    if (retainStack)
    {
      return new RuntimeException(errorMsg, e);
    }
    else
    {
      return new RuntimeException(errorMsg);
    }
  }

  void initSaxParser()
  {

    m_SaxParser.setContentHandler(m_Handler);
    m_SaxParser.setErrorHandler(m_Handler);

    try
    {
      // Inside the try because setValidation declares the same checked exceptions. A reader that
      // rejects any feature below, including the Apache-specific ones, makes the constructor fail
      // with a RuntimeException that has no cause.
      this.setValidation(true);

      m_SaxParser.setFeature("http://xml.org/sax/features/namespace-prefixes", true);
      m_SaxParser.setFeature("http://xml.org/sax/features/namespaces", true);

      m_SaxParser.setFeature("http://apache.org/xml/features/validation/schema", true);
      m_SaxParser.setFeature("http://apache.org/xml/features/validation/schema-full-checking", true);
      // With both entity kinds off, doctype declarations disallowed, and the resolver below,
      // parsing reads no external entity content.
      m_SaxParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
      m_SaxParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      m_SaxParser.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      
    }
    catch (SAXNotRecognizedException e)
    {
      throw logAndReturnRuntimeException("Cannot configure XML parser", e, false);
    }
    catch (SAXNotSupportedException e)
    {
      throw logAndReturnRuntimeException("Cannot configure XML parser", e, false);
    }

    // resolve every external entity to empty content
    m_SaxParser.setEntityResolver(new EntityResolver()
    {
      // Returns empty content for every public and system id, so a referenced entity expands to
      // nothing.
      public InputSource resolveEntity(String publicId, String systemId)
          throws SAXException, IOException
      {
        return new InputSource(new ByteArrayInputStream(new byte[]{}));
      }
    });

  }


  public static void addResourceBundle(ResourceBundle newBundle)
  {

    // Rejected here so that null never reaches the shared XMLConverter registry, which affects
    // every serializer.
    if (null == newBundle)
    {
      throw new NullPointerException();
    }
    XMLConverter.addResourceBundle(newBundle);
  }

  private final ResourceBundle resClassMapping;


  /**
   * @return the current save option of this serializable
   */
  public SaveOption getSaveOption()
  {
    return m_saveOption;
  }

  /**
   * Loads an object from its XML representation.
   * 
   * @param is
   *            the resource input stream of the object
   * @return the new object
   * @throws IOException
   * @throws SAXException
   */
  public Object load(InputStream is) throws IOException, SAXException
  {
  	try
  	{
    // The result is read from the handler after parsing; load never calls reset itself.
    m_SaxParser.parse(new InputSource(is));
    return m_Handler.getResultObject();
  	} 
  	catch (Throwable e)
  	{
  		// Any failure, including the declared IOException and SAXException, leaves only as an
  		// IllegalArgumentException with an empty stack trace. The real cause appears only in the
  		// log.
  		logAndReturnRuntimeException("Could not parse XML", e, false);
  		final RuntimeException ee = new IllegalArgumentException("Could not parse XML");
  		ee.setStackTrace(new StackTraceElement[0]);
  		throw ee;
  	}
  }

  /**
   * Loads an object from its XML representation.
   * 
   * @param reader
   *            the reader of the XML
   * @return the new object
   * @throws IOException
   * @throws SAXException
   */
  public Object load(Reader reader) throws IOException, SAXException
  {
  	try
  	{
  	m_SaxParser.parse(new InputSource(reader));
    return m_Handler.getResultObject();
  	}
  	catch (Throwable e)
  	{
  		logAndReturnRuntimeException("Could not parse XML", e, false);
  		final RuntimeException ee = new IllegalArgumentException("Could not parse XML");
  		ee.setStackTrace(new StackTraceElement[0]);
  		throw ee;
  	}  	
  }

  /**
   * Reset the reader so it will be able to load multiple unrelated streams
   */
  public void reset()
  {
    // Clears handler state between unrelated documents; without it, a later load may see state
    // from an earlier one.
    m_Handler.reset();
  }

  /**
   * Save the given object into an output stream.
   * 
   * @param obj
   *            the IXMLSerializable object to be saved
   * @param os
   *            the output stream
   * @throws IOException
   */
  public void save(IXMLSerializable obj, OutputStream os) throws IOException
  {
    // A new writer and context per call means no state is carried between saves. The stream is
    // flushed but not closed, so the caller still owns it.
    XMLWriter writer = new XMLWriter(os, m_saveOption);
    writer.setClassMapping(resClassMapping);

    XMLSerializationContext context = new XMLSerializationContext();

    // write the XML document
    obj.save(writer, context);
    writer.flush();
    writer = null;
  }

  /**
   * Save the given object into an Writer
   * 
   * @param obj
   *            the IXMLSerializable object to be saved
   * @param stringWriter
   *            the Writer
   * @throws IOException
   */
  public void save(IXMLSerializable obj, Writer stringWriter) throws IOException
  {
    XMLWriter xmlWriter = new XMLWriter(stringWriter, m_saveOption);
    xmlWriter.setClassMapping(resClassMapping);
    XMLSerializationContext context = new XMLSerializationContext();

    // write the XML document
    obj.save(xmlWriter, context);
    xmlWriter.flush();
    xmlWriter = null;
  }


  /**
   * Save the given object into an XML stream with tag name sTag.
   * 
   * @param obj
   *            the IXMLSerializable object to be saved
   * @param sTag
   *            the tag of this object
   * @param os
   *            the output stream
   * @throws IOException
   */

  public void save(IXMLSerializable obj, String sTag, OutputStream os) throws IOException
  {
    XMLWriter writer = new XMLWriter(os, m_saveOption);
    writer.setClassMapping(resClassMapping);

    XMLSerializationContext context = new XMLSerializationContext();

    // write the XML document
    obj.save(writer, sTag, context);
    writer.flush();
    writer = null;

  }

  public void setHandler(CrystalSAXParserHandler handler)
  {
    // The new handler is used as given; its save option and class mapping are not set here.
    m_Handler = handler;
    m_SaxParser.setContentHandler(m_Handler);
    m_SaxParser.setErrorHandler(m_Handler);
  }

  /**
   * Set validation for this xml serializer.
   * 
   * @param turnOnValidate
   */
  public void setValidation(boolean turnOnValidate) throws SAXNotRecognizedException,
      SAXNotSupportedException
  {
    this.getSAXParser().setFeature("http://xml.org/sax/features/validation",
        turnOnValidate);
  }
  
  XMLReader getSAXParser()
  {
    return m_SaxParser;
  }
  
  /**
   * Replaces the parser used by this serializer.
   * 
   * @param parser
   */
  void setSAXParser( XMLReader parser )
  {
    // Neither handlers nor features are applied to the new reader; initSaxParser is not called.
    this.m_SaxParser = parser;
  }

  /**
   * Set the logger to be used by XMLObjectSerializer
   * 
   * @param logger
   */
  public static void setLogger(ILogger logger)
  {
    // Static, so the change applies to every instance.
    LOG = logger;
  }

}
