/*
 * Holds a connection directory: a name, a remote ID and a collection of root directory items.
 * copyTo backs both the copy constructor and clone, and hasContent compares two directories. The
 * IXMLSerializable callbacks read Name and RemoteID as text and RootItems as a nested object,
 * while save and saveContents write those three elements back in that order.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class ConnectionDirectory
  implements IConnectionDirectory, IClone, IXMLSerializable
{
  private String m_RemoteID = null;
  private String m_Name = null;
  private DirectoryItems m_RootItems = null;

  public ConnectionDirectory(IConnectionDirectory src)
  {
    // Asks src to deep-copy itself into this new instance.
    src.copyTo(this, true);
  }
  public ConnectionDirectory() {
  }

  public Object clone(boolean deepClone) {
    IConnectionDirectory connectionDirectory = new ConnectionDirectory();
    copyTo(connectionDirectory, deepClone);
    return connectionDirectory;
  }

  public void copyTo(Object destObject, boolean deepCopy) {
    if (destObject == null) {
      throw new ReportSDKNullPointerException("CRSDK00001334");
    }

    // Unlike Connection.copyTo, any IConnectionDirectory implementation is accepted as the
    // destination, because only interface setters are used on it.
    IConnectionDirectory realDestObject = destObject instanceof IConnectionDirectory ? (IConnectionDirectory)destObject : null;
    if (realDestObject == null) {
      throw new ReportSDKClassCastException("CRSDK00001867");
    }
    realDestObject.setRemoteID(m_RemoteID);
    realDestObject.setName(m_Name);
    // Root items are cloned only for a deep copy of a non-null collection. In every other case the
    // destination receives the same reference, which may be null.
    if ((m_RootItems != null) && (deepCopy))
      realDestObject.setRoots((DirectoryItems)m_RootItems.clone(deepCopy));
    else
      realDestObject.setRoots(m_RootItems);
  }

  public Object createMember(String sEleName, Attributes indoc, XMLSerializationContext xContext, Map objState, boolean[] pbSkip)
  {
    Object newObj = ClassFactory.createObject(indoc, xContext, pbSkip);
    // Only a non-null RootItems object is kept. Any other element is still built by ClassFactory
    // and returned, but it is not stored.
    if ((sEleName.equals("RootItems")) && 
      (newObj != null)) {
      m_RootItems = ((DirectoryItems)newObj);
    }

    return newObj;
  }

  public void endElement(String sEleName, Map objState)
  {
  }

  public String getName() {
    return m_Name;
  }

  public String getRemoteID() {
    return m_RemoteID;
  }

  public DirectoryItems getRoots() {
    if (m_RootItems == null)
      m_RootItems = new DirectoryItems();
    return m_RootItems;
  }

  public boolean hasContent(Object obj)
  {
    if (obj == null) {
      return false;
    }

    IConnectionDirectory directory = (obj instanceof IConnectionDirectory) ? (IConnectionDirectory)obj : null;
    if (directory == null) {
      return false;
    }

    // Name and remote ID are compared ignoring case. getRoots then creates an empty collection on
    // this side if none is set, so a directory without roots is compared as one with an empty
    // collection.
    if (!CloneUtil.equalStringsIgnoreCase(m_Name, directory.getName())) {
      return false;
    }
    if (!CloneUtil.equalStringsIgnoreCase(m_RemoteID, directory.getRemoteID())) {
      return false;
    }
    if (!CloneUtil.hasContent(getRoots(), directory.getRoots())) {
      return false;
    }

    return true;
  }

  public void readElement(String sEleName, String sVal, Attributes indoc, Map objState)
  {
    if (sEleName.equals("Name"))
      m_Name = sVal;
    else if (sEleName.equals("RemoteID"))
      m_RemoteID = sVal;
  }

  public void save(XMLWriter writer, XMLSerializationContext options)
    throws IOException
  {
    String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
    Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);

    writer.writeStartElement("PriteRio.ConnectionDirectory", attrs);
    saveContents(writer, options);
    writer.writeEndElement("PriteRio.ConnectionDirectory");
  }

  public void save(XMLWriter writer, String sTag, XMLSerializationContext options) throws IOException
  {
    writer.writeStartObjectElement(sTag, "2", this, options);
    saveContents(writer, options);
    writer.writeEndElement(sTag);
  }

  public void saveContents(XMLWriter writer, XMLSerializationContext options) throws IOException
  {
    // The getters used here do no lazy creation, and m_RootItems is passed as it is, so unset
    // values reach the writer as null.
    writer.writeTextElement("Name", getName(), null);
    writer.writeTextElement("RemoteID", getRemoteID(), null);
    writer.writeObjectElement(m_RootItems, "RootItems", options);
  }

  public void setName(String name) {
    m_Name = name;
  }

  public void setRemoteID(String remoteID) {
    m_RemoteID = remoteID;
  }

  public void setRoots(DirectoryItems items) {
    m_RootItems = items;
  }

  public void startElement(String sEleName, Map objState, Attributes indoc)
  {
  }
}
