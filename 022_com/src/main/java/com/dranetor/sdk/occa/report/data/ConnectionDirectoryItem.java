/*
 * Extends a directory item with one connection, so a connection can sit in a connection directory
 * tree. Each operation runs the base DirectoryItem logic first and then handles the Connection
 * member. copyTo and hasContent deal with the connection after the base fields, createMember
 * captures the Connection child element, and saveContents writes it after the base contents.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class ConnectionDirectoryItem extends DirectoryItem
  implements IConnectionDirectoryItem
{
  private IConnection m_Connection = null;

  public ConnectionDirectoryItem(IConnectionDirectoryItem src)
  {
    src.copyTo(this, true);
  }
  public ConnectionDirectoryItem() {
  }

  public Object clone(boolean deepClone) {
    ConnectionDirectoryItem connectionDirectoryItem = new ConnectionDirectoryItem();
    copyTo(connectionDirectoryItem, deepClone);
    return connectionDirectoryItem;
  }

  public void copyTo(Object destObject, boolean deepCopy) {
    // The base copy runs before the type check below. If the base class accepts a DirectoryItem
    // that is not a ConnectionDirectoryItem, that destination already has its base fields copied
    // by the time the exception is thrown.
    super.copyTo(destObject, deepCopy);

    ConnectionDirectoryItem destConnectionDirectoryItem = destObject instanceof ConnectionDirectoryItem ? (ConnectionDirectoryItem)destObject : null;
    if (destConnectionDirectoryItem == null) {
      throw new ReportSDKClassCastException("CRSDK00001868");
    }
    // The connection is copied into the destination's own connection object, created by
    // getConnection if absent, rather than replacing it, and the deepCopy flag is passed on. A
    // null source connection clears the destination's connection.
    if (m_Connection != null)
      m_Connection.copyTo(destConnectionDirectoryItem.getConnection(), deepCopy);
    else
      destConnectionDirectoryItem.setConnection(null);
  }

  public Object createMember(String sEleName, Attributes indoc, XMLSerializationContext xContext, Map objState, boolean[] pbSkip)
  {
    // The base class builds the child object and handles its own elements. Only a non-null
    // Connection element is captured here, and the cast requires the concrete Connection class.
    Object newObj = super.createMember(sEleName, indoc, xContext, objState, pbSkip);
    if ((sEleName.equals("Connection")) && 
      (newObj != null)) {
      m_Connection = ((Connection)newObj);
    }

    return newObj;
  }

  public void endElement(String sEleName, Map objState)
  {
  }

  public IConnection getConnection() {
    if (m_Connection == null)
      m_Connection = new Connection();
    return m_Connection;
  }

  public boolean hasContent(Object srcConnectionDirectoryItem)
  {
    if (srcConnectionDirectoryItem == null) {
      return false;
    }

    IConnectionDirectoryItem connectionDirectoryItem = (srcConnectionDirectoryItem instanceof IConnectionDirectoryItem) ? (IConnectionDirectoryItem)srcConnectionDirectoryItem : null;
    if (connectionDirectoryItem == null) {
      return false;
    }

    // Base fields are compared first. getConnection on this side creates an empty Connection when
    // none is set, so an item without a connection is compared as if it held an empty one.
    if (!super.hasContent(connectionDirectoryItem)) {
      return false;
    }
    if (!getConnection().hasContent(connectionDirectoryItem.getConnection())) {
      return false;
    }

    return true;
  }

  public void readElement(String sEleName, String sVal, Attributes indoc, Map objState)
  {
    super.readElement(sEleName, sVal, indoc, objState);
  }

  public void save(XMLWriter writer, XMLSerializationContext options)
    throws IOException
  {
    String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
    Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);

    writer.writeStartElement("PriteRio.ConnectionDirectoryItem", attrs);
    saveContents(writer, options);
    writer.writeEndElement("PriteRio.ConnectionDirectoryItem");
  }

  public void save(XMLWriter writer, String sTag, XMLSerializationContext options)
    throws IOException
  {
    writer.writeStartObjectElement(sTag, "2", this, options);
    saveContents(writer, options);
    writer.writeEndElement(sTag);
  }

  public void saveContents(XMLWriter writer, XMLSerializationContext options)
    throws IOException
  {
    super.saveContents(writer, options);
    // Written after the base contents. m_Connection may be null here, since the lazy getter is not
    // used.
    writer.writeObjectElement((IXMLSerializable)m_Connection, "Connection", options);
  }

  public void setConnection(IConnection connection) {
    m_Connection = connection;
  }

  public void startElement(String sEleName, Map objState, Attributes indoc)
  {
  }
}
