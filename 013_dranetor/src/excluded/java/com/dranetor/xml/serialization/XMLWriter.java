package com.dranetor.xml.serialization;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Writes XML as UTF-8 text through a buffer. Output reaches the stream only on flush(), and
 * nothing in this class closes the stream.
 */
public class XMLWriter
{
  private Writer m_writer = null;

  // Quote character that is escaped inside attribute text.
  private char m_quotechar = '"';

  private SaveOption m_saveOption = null;


  private XMLWriter()
  {
  }

  public XMLWriter(OutputStream outputStream, SaveOption saveOption)
  {
    initWriter(outputStream);
    m_saveOption = saveOption;
  }


  public void flush() throws IOException
  {
    m_writer.flush();
  }

  /** Returns the quote character that is escaped inside attribute text. */
  public char getQuotechar()
  {
    return m_quotechar;
  }

  protected void initWriter(OutputStream outputStream)
  {
    try
    {
      // Every Java platform must support UTF-8, so the catch below is not expected to run. If it
      // did, m_writer would stay null and every later write would fail.
      m_writer = new BufferedWriter(new OutputStreamWriter(outputStream, "utf-8"));
    }
    catch(UnsupportedEncodingException e)
    {
      System.out.println(e);
    }
  }

  /**
   * Sets the quote character that is escaped inside attribute text.
   * By default, quotation marks are escaped as &amp;quot;.
   * Setting the apostrophe escapes apostrophes as &amp;apos; as well.
   * If the character is neither quotation mark nor apostrophe,
   * only quotation marks are escaped in attribute text.
   */
  public void setQuotechar(char c)
  {
    m_quotechar = c;
  }

  /**
   * This method writes any text inside an element attribute.
   * It escapes special characters in the text with character or entity references.
   */
  public void writeAttributeText(String text) throws IOException
  {
    // text must not be null. Unlike writeText, this method does not skip null.
    int n = text.length();
    for(int i = 0; i < n; i++)
    {
      writeChar(text.charAt(i), true);
    }
  }

  private void writeBoolean(boolean value) throws IOException
  {
    m_writer.write(XMLConverter.getBooleanString(value));
  }

  public void writeBooleanElement(String name, boolean value, Properties attributes) throws IOException
  {
    // This method invokes the following methods:
    //   writeStartElement(String name, Properties attributes)
    //   writeEndElement(String name)
    // as well as the methods listed by those methods.
    writeStartElement(name, attributes);
    writeBoolean(value);
    writeEndElement(name);
  }

  /**
   * This method writes a character. It escapes special characters
   * in the character with character or entity references.
   * Characters like &lt; and &gt; are escaped with entity references.
   * Other characters below " " except tab, CR and LF are escaped with character references.
   */
  public void writeChar(char c, boolean isAttributeText) throws IOException
  {
    if(c < ' ' && c != '\t' && c != '\r' && c != '\n')
    {
      // Escape as a character reference "&#x1f;".
      writeCharEntity(c);
    }
    else
    {
      switch(c)
      {
      case '&':
        // Escape as an entity reference.
        writeEntityRef("amp");
        break;
      case '<':
        // Escape as an entity reference.
        writeEntityRef("lt");
        break;
      case '>':
        // Escape as an entity reference.
        writeEntityRef("gt");
        break;
      case '\'':
        // Escape as an entity reference.
        if(isAttributeText && m_quotechar == '\'')
        {
          writeEntityRef("apos");
        }
        else
        {
          m_writer.write(c);
        }
        break;
      case '\"':
        // Escape as an entity reference.
        if(isAttributeText)
        {
          writeEntityRef("quot");
        }
        else
        {
          m_writer.write(c);
        }
        break;
      case '\r':
        // Escape to prevent normalization to '\n'.
        if(isAttributeText)
        {
          writeCharEntity(c);
        }
        else
        {
          m_writer.write(c);
        }
        break;
      case '\n':
        // Escape to prevent normalization to ' '.
        if(isAttributeText)
        {
          writeCharEntity(c);
        }
        else
        {
          m_writer.write(c);
        }
        break;

      case '\t':
      default:
        m_writer.write(c);
        break;
      }
    }
  }

  /**
   * This method writes a character as a character entity; for example, &amp;#x73;
   */
  public void writeCharEntity(char c) throws IOException
  {
    m_writer.write("&#x");
    // The code is written as lowercase hex with no padding, so '\n' becomes "&#xa;".
    m_writer.write(Integer.toHexString(c));
    m_writer.write(';');
  }

  /**
   * This method writes characters.
   * It escapes special characters in the characters and writes
   * them with character or entity references.
   */
  public void writeChars(char chars[], int start, int length) throws java.io.IOException
  {
    if (chars == null)
      return;
    
    // The end index is clamped to the array length. With 5 chars, start 2 and length 10, indices 2
    // to 4 are written. A negative start still throws.
    int n = (chars.length < (start + length)) ? chars.length : (start + length);

    for(int i = start; i < n; i++)
    {
      writeChar(chars[i], false);
    }
  }

  public void writeDate(Date object) throws IOException
  {
    if(object == null)
    {
      // Do nothing.
    }
    else
    {
      m_writer.write(XMLConverter.getDateString(object));
    }
  }

  private void writeDouble(double value) throws IOException
  {
    m_writer.write(XMLConverter.getDoubleString(value));
  }

  public void writeDoubleElement(String name, double value, Properties attributes) throws IOException
  {
    // This method invokes the following methods:
    //   writeStartElement(String name, Properties attributes)
    //   writeEndElement(String name)
    // as well as the methods listed by those methods.
    writeStartElement(name, attributes);
    writeDouble(value);
    writeEndElement(name);
  }

  public void writeEndDocument() throws IOException
  {
  }

  public void writeEndElement(String name) throws IOException
  {
    m_writer.write("</");
    m_writer.write(name);
    m_writer.write('>');
  }

  /**
   * This method writes an entity reference; for example, &amp;amp;.
   */
  public void writeEntityRef(String name) throws IOException
  {
    m_writer.write('&');
    m_writer.write(name);
    m_writer.write(';');
  }

  public void writeEnumElement(String name, Object object, Properties attributes) throws IOException
  {
    // A null object with null exclusion turned off yields an empty element through
    // writeTextElement. An object whose toString() is empty is handled the same way as null.
    if(object != null || !m_saveOption.isExcludeNullObjects())
    {
      if(object != null)
      {
        writeTextElement(name, object.toString(), attributes);
      }
      else
      {
        writeTextElement(name, null, attributes);
      }
    }
  }

  private void writeInt(int value) throws IOException
  {
    m_writer.write(XMLConverter.getIntegerString(value));
  }
  public void writeIntElement(String name, int value, Properties attributes) throws IOException
  {
    // This method invokes the following methods:
    //   writeStartElement(String name, Properties attributes)
    //   writeEndElement(String name)
    // as well as the methods listed by those methods.
    writeStartElement(name, attributes);
    writeInt(value);
    writeEndElement(name);
  }

  public void writeObjectElement(IXMLSerializable object, String name, XMLSerializationContext ctx) throws IOException
  {
    if(object != null || !m_saveOption.isExcludeNullObjects())
    {
      if(object != null)
      {
        if(m_saveOption.isSkipWritingIdenticalObject())
        {
          int objectID = 0;
          // A saved ID above zero means the object was already written in this context. Zero or
          // less means this is its first occurrence.
          if((objectID = ctx.findSavedObjectID(object)) > 0)
          // object has been serialized before, so make a reference only
            writeObjectReference(name, object, ctx, objectID);

          else
          {
            // This is the first occurrence of the object,
            // so make a full serialization.
            object.save(this, name, ctx);
          }
        }
        else
        {
          object.save(this, name, ctx);
        }
      }
      else
      {
        // A null object becomes an empty element with no attributes, such as <name/>.
        m_writer.write('<');
        m_writer.write(name);
        m_writer.write("/>");
      }
    }
  }

  /**
   * No XML declaration or prolog is written before the root element.
   */
  public void writeStartDocument() throws IOException
  {
  }
  public void writeStartElement(String name, Properties attributes) throws IOException
  {
    // Write the start element tag.
    m_writer.write('<');
    m_writer.write(name);
    if(attributes != null)
    {
      // Properties is a hash table, so attributes come out in no fixed order. Only entries set
      // directly are listed, not defaults. Keys and values must be Strings, or the cast or the
      // value write fails.
      Enumeration enum1 = attributes.keys();
      int n = attributes.size();
      for(int i = 0; i < n; i++)
      {
        String attribute = (String)enum1.nextElement();
        m_writer.write(' ');
        writeAttributeText(attribute);
        m_writer.write("=\"");
        writeAttributeText(attributes.getProperty(attribute));
        m_writer.write('\"');
      }
    }
    m_writer.write('>');

  }

  public void writeStartObjectElement(String name, String namespace, Object object, XMLSerializationContext ctx) throws IOException
  {
    Properties attributes = new Properties();
    // object must not be null, because its class name supplies the xsi:type attribute.
    attributes.setProperty("xsi:type", XMLConverter.getXMLFromClassName(object.getClass().getName()));
    int objectID = 0;
    if(ctx.isSerializationOptions(object))
      objectID = ctx.getOptionsObjectID((IXMLSerializationOptions)object);
    else
      objectID = ctx.getObjectID(object);

    // The ID stored with the object in the context is the same one written as the id attribute.
    ctx.setObject(objectID, object);
    attributes.setProperty("id", String.valueOf(objectID));

    writeStartElement(name, attributes);
  }

  /**
   * This method writes characters.
   * It escapes special characters in the characters and writes
   * them with character or entity references.
   */
  public void writeText(String text) throws IOException
  {
    if(text == null)
    {
      // Do nothing.
    }
    else
    {
      int n = text.length();
      for(int i = 0; i < n; i++)
      {
        writeChar(text.charAt(i), false);
      }
    }
  }

  public void writeTextElement(String name, String text, Properties attributes) throws IOException
  {
    // An empty string counts as no text. It yields <name/>, or nothing at all when null objects
    // are excluded.
    boolean hastext = text != null && text.length() > 0;
    if(hastext || !m_saveOption.isExcludeNullObjects())
    {
      if(hastext)
      {
        writeStartElement(name, attributes);
        writeText(text);
        writeEndElement(name);
      }
      else
      {
        writeStartEndElement(name, attributes);
      }
    }
  }

  void writeObjectReference(String name, Object object, XMLSerializationContext ctx, int objId) throws IOException
  {
    Properties attributes = new Properties();
    attributes.setProperty("xsi:type", XMLConverter.getXMLFromClassName(object.getClass().getName()));
    // For options objects, the id attribute takes the context's content object ID while content-id
    // keeps objId. Otherwise both are objId, for example id="7" content-id="7".
    if (ctx.isSerializationOptions(object))
      attributes.setProperty("id", String.valueOf(ctx.getContentObjectID()));
    else
      attributes.setProperty("id", String.valueOf(objId));
    attributes.setProperty("content-id", String.valueOf(objId));
    writeStartEndElement(name, attributes);
  }

  public void writeStartEndElement(String name, Properties attributes) throws IOException
  {
    m_writer.write('<');
    m_writer.write(name);
    if(attributes != null)
    {
      // Attribute keys and values are escaped as attribute text, but they are always delimited by
      // '"'. Changing the quote character therefore changes only whether apostrophes get escaped,
      // not the delimiter.
      Enumeration enum1 = attributes.keys();
      int n = attributes.size();
      for(int i = 0; i < n; i++)
      {
        String attribute = (String)enum1.nextElement();
        m_writer.write(' ');
        writeAttributeText(attribute);
        m_writer.write("=\"");
        writeAttributeText(attributes.getProperty(attribute));
        m_writer.write('\"');
      }
    }
    m_writer.write("/>");
  }

}
