/*
 * Keeps an ordered list of IIndex entries and reads and writes them as repeated Index XML
 * elements. Loading goes through createMember, which appends each created Index child. Saving
 * walks the list in order and writes each entry through Index's own object serialization.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class Indexes extends ReportSDKVector<IIndex> implements IXMLSerializable
{
  private static final String INDEX_TAG = "Index";

  /**
   * Positional lookup through the inherited get, so an out-of-range position fails the same way
   * the base vector does.
   */
  public IIndex getIndex(int index)
  {
    return get(index);
  }

  public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
  {
    Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
    // Only children under the Index tag that ClassFactory actually produced are appended; a null
    // result or another tag still returns the object but leaves the list unchanged.
    if (eleName.equals("Index"))
      if (newObj != null) add((IIndex)newObj);
    return newObj;
  }

  public void endElement(String eleName, Map objState)
  {
  }

  public void startElement(String eleName, Map objState, Attributes attrs)
  {
  }

  public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
  {
  }

  public void save(XMLWriter writer, XMLSerializationContext ctxt)
    throws IOException
  {
    String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
    Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
    writer.writeStartElement(sTypeName, attrs);
    saveContents(writer, ctxt);
    writer.writeEndElement(sTypeName);
  }

  public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt)
    throws IOException
  {
    writer.writeStartObjectElement(sTag, "2", this, ctxt);
    saveContents(writer, ctxt);
    writer.writeEndElement(sTag);
  }

  public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
    throws IOException
  {
    Iterator it = iterator();
    while (it.hasNext()) {
      // Every entry must be an Index because each one is cast before writing; any other IIndex
      // implementation throws ClassCastException here.
      Index index = (Index)it.next();
      writer.writeObjectElement(index, "Index", ctxt);
    }
  }
}
