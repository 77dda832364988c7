/*
 * Holds a navigation folder's name and UUID as two strings, copies and compares them against any
 * INavigationFolder, and saves and loads them as two text elements. Both values start as empty
 * strings. Copying and comparison read and write the other object only through the interface
 * getters and setters, so it need not be this class.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class NavigationFolder
  implements INavigationFolder, IXMLSerializable
{
  private String m_Name;
  private String m_UUID;
  private static final String XML_TAG_NAVIGATIONFOLDER = "PriteRio.NavigationFolder";
  private static final String XML_TAG_NAME = "NavigationFolderName";
  private static final String XML_TAG_UUID = "NavigationFolderUUID";

  /**
   * Starting at empty strings keeps getName and getUUID from returning null until a caller sets
   * null explicitly.
   */
  public NavigationFolder()
  {
    this.m_Name = "";
    this.m_UUID = "";
  }

  public String getName() { return this.m_Name; }

  public String getUUID() {
    return this.m_UUID;
  }

  public void setName(String name)
  {
    this.m_Name = name;
  }

  public void setUUID(String uuid) {
    this.m_UUID = uuid;
  }

  /**
   * deepClone has no effect: both properties are strings, so clone and copyTo behave the same
   * either way.
   */
  public Object clone(boolean deepClone)
  {
    INavigationFolder newObj = new NavigationFolder();
    copyTo(newObj, deepClone);
    return newObj;
  }

  public void copyTo(Object destObject, boolean deepCopy)
  {
    if (destObject == null) {
      destObject = new NavigationFolder();
    }
    // A destination that is not an INavigationFolder is left unchanged without an error; otherwise
    // the name and UUID are written through its setters.
    if (!(destObject instanceof INavigationFolder))
      return;
    ((INavigationFolder)destObject).setName(this.m_Name);
    ((INavigationFolder)destObject).setUUID(this.m_UUID);
  }

  /**
   * Null or non-INavigationFolder input gives false; otherwise equality is by value of the name
   * and then the UUID, read from the other object's getters.
   */
  public boolean hasContent(Object obj)
  {
    if (obj == null)
      return false;
    if (!(obj instanceof INavigationFolder))
      return false;
    if (!(CloneUtil.equalStrings(this.m_Name, ((INavigationFolder)obj).getName())))
      return false;
    if (!(CloneUtil.equalStrings(this.m_UUID, ((INavigationFolder)obj).getUUID())))
      return false;
    return true;
  }
  /**
   * This element has no child objects, so nothing is created here; both values arrive through
   * readElement.
   */
  public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map<Object, Object> objState, boolean[] loaded) {
    return null;
  }

  public void endElement(String eleName, Map<Object, Object> objState) {
  }

  public void startElement(String eleName, Map<Object, Object> objState, Attributes attrs) {
  }

  public void readElement(String eleName, String sVal, Attributes attrs, Map<Object, Object> objState) {
    if (eleName.equals("NavigationFolderName"))
      this.m_Name = sVal;
    else if (eleName.equals("NavigationFolderUUID"))
      this.m_UUID = sVal;
  }

  public void save(XMLWriter writer, XMLSerializationContext ctxt)
    throws IOException
  {
    String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
    Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
    // Unlike the other savers, the element name is the fixed PriteRio.NavigationFolder tag, while
    // the header attributes are still built from the class-derived name.
    writer.writeStartElement("PriteRio.NavigationFolder", attrs);
    saveContents(writer, ctxt);
    writer.writeEndElement("PriteRio.NavigationFolder");
  }

  public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt)
    throws IOException
  {
    // Embedded form uses the caller's tag, and its body is the same two text elements.
    writer.writeStartObjectElement(sTag, "2", this, ctxt);
    saveContents(writer, ctxt);
    writer.writeEndElement(sTag);
  }

  public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
    throws IOException
  {
    writer.writeTextElement("NavigationFolderName", this.m_Name, null);
    writer.writeTextElement("NavigationFolderUUID", this.m_UUID, null);
  }
}
