/*
 * Models one report data connection: its name, description, connection info, parameter fields,
 * tables, table links, location, fetched flag and navigation hierarchy nodes. copyTo does the work
 * for both the copy constructor and clone, and hasContent compares two connections field by field.
 * The IXMLSerializable callbacks rebuild the object from XML, with createMember handling nested
 * objects and readElement handling text values, while save and saveContents write it back. The
 * object-valued getters create an empty instance on first call, so merely reading such a field
 * changes state. The private tablesHaveEmptyConnection check decides, when copying, comparing and
 * saving legacy output, whether tables and table links take part at all.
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

public class Connection
  implements IConnection, IClone, IXMLSerializable
{
  /**
   * Null until it is set, read from XML or first requested through getConnectionInfo, which then
   * creates a fresh ConnectionInfo.
   */
  private IConnectionInfo m_ConnectionInfo = null;
  private Fields m_Parameters = null;
  private String m_Name = "";
  private String m_Description = "";
  private static final String XML_TAG_CONNECTION = "PriteRio.Connection";
  private static final String XML_TAG_NAME = "Name";
  private static final String XML_TAG_DESCRIPTION = "Description";
  private static final String XML_TAG_CONNECTIONINFO = "ConnectionInfo";
  private static final String XML_TAG_PARAMETERS = "Parameters";
  private static final String XML_TAG_NAVHIERARCHYNODES = "NavigationHierarchyNodes";
  private static final String XML_TAG_TABELSFETCHED = "TablesFetched";
  private static final String XML_TAG_LOCATION = "Location";
  private static final String XML_TAG_TABLES = "Tables";
  private static final String XML_TAG_TABLELINKS = "TableLinks";

  /**
   * Location and the fetched flag are plain values that are copied, compared and saved as they
   * are; the three collections below start null and are created by their getters on first request.
   */
  private String m_Location = null;
  private boolean m_TablesFetched = false;
  private Tables m_Tables = null;
  private TableLinks m_TableLinks = null;
  private NavigationHierarchyNodes m_NavigationHierarchyNodes = null;

  public Connection(IConnection src) {
    // Asks src to deep-copy itself into this new instance, so the result does not simply share the
    // source's nested objects.
    src.copyTo(this, true);
  }

  public Connection() {
  }

  public IConnectionInfo getConnectionInfo() {
    if (m_ConnectionInfo == null) {
      m_ConnectionInfo = new ConnectionInfo();
    }
    return m_ConnectionInfo;
  }

  public void setConnectionInfo(IConnectionInfo connectionInfo) {
    m_ConnectionInfo = connectionInfo;
  }

  public String getDescription() {
    return m_Description;
  }

  public void setDescription(String description) {
    m_Description = description;
  }

  public String getName() {
    return m_Name;
  }

  public void setName(String name) {
    m_Name = name;
  }

  public Fields getParameters() {
    if (m_Parameters == null) {
      m_Parameters = new Fields();
    }
    return m_Parameters;
  }

  public void setParameters(Fields parameters) {
    m_Parameters = parameters;
  }

  /**
   * Two connections match when their names are equal and each side's parameters have content in
   * the other's, checked in both directions. Description, connection info and tables are not
   * compared, and the getParameters calls may create empty Fields on either side.
   */
  public boolean isMatch(IConnection otherConnection, boolean completeMatching)
  {
    IConnection connection = otherConnection;

    if (!getName().equals(connection.getName())) {
      return false;
    }

    return (CloneUtil.hasContent(getParameters(), connection.getParameters())) && (CloneUtil.hasContent(connection.getParameters(), getParameters()));
  }

  public Object clone(boolean deepClone)
  {
    Connection newObject = new Connection();
    copyTo(newObject, deepClone);
    return newObject;
  }

  public void copyTo(Object destObject, boolean deepCopy)
  {
    if (destObject == null) {
      throw new ReportSDKNullPointerException("CRSDK00001333");
    }
    // Any object that is not a Connection, including another IConnection implementation, is
    // rejected here.
    Connection realDestObject = destObject instanceof Connection ? (Connection)destObject : null;
    if (realDestObject == null) {
      throw new ReportSDKClassCastException("CRSDK00001866");
    }
    // For deep copies each nested object is copied into the destination's existing instance when
    // CloneUtil.canCopyTo accepts the pair; otherwise the destination's instance is replaced by a
    // clone. The getters on both sides create empty instances first, so neither side is null at
    // this point. Shallow copies make both connections share the same instances.
    if (deepCopy) {
      if (CloneUtil.canCopyTo(getConnectionInfo(), realDestObject.getConnectionInfo()))
      {
        getConnectionInfo().copyTo(realDestObject.getConnectionInfo(), deepCopy);
      }
      else {
        realDestObject.setConnectionInfo((IConnectionInfo)getConnectionInfo().clone(deepCopy));
      }
    }
    else {
      realDestObject.setConnectionInfo(getConnectionInfo());
    }

    if (deepCopy) {
      if (CloneUtil.canCopyTo(getParameters(), realDestObject.getParameters()))
      {
        getParameters().copyTo(realDestObject.getParameters(), deepCopy);
      }
      else {
        realDestObject.setParameters((Fields)getParameters().clone(deepCopy));
      }
    }
    else {
      realDestObject.setParameters(getParameters());
    }

    realDestObject.setName(m_Name);
    realDestObject.setDescription(m_Description);

    // Tables and table links are transferred only when tablesHaveEmptyConnection holds. Otherwise
    // the destination keeps whatever tables and links it already had.
    if (tablesHaveEmptyConnection()) {
      if (deepCopy) {
        if (CloneUtil.canCopyTo(getTables(), realDestObject.getTables()))
        {
          getTables().copyTo(realDestObject.getTables(), deepCopy);
        }
        else {
          realDestObject.setTables((Tables)getTables().clone(deepCopy));
        }
        if (CloneUtil.canCopyTo(getTableLinks(), realDestObject.getTableLinks()))
        {
          getTableLinks().copyTo(realDestObject.getTableLinks(), deepCopy);
        }
        else
          realDestObject.setTableLinks((TableLinks)getTableLinks().clone(deepCopy));
      }
      else {
        realDestObject.setTables(getTables());
        realDestObject.setTableLinks(getTableLinks());
      }
    }
    realDestObject.setLocation(m_Location);
    realDestObject.setTablesFetched(m_TablesFetched);
    if (deepCopy) {
      // The getNavigationHierarchyNodes call in this condition creates the field if it was null,
      // which lets the branches below dereference m_NavigationHierarchyNodes directly. In the
      // shallow branch the raw field is passed on, so a null stays null in the destination until
      // its getter is called.
      if (CloneUtil.canCopyTo(getNavigationHierarchyNodes(), realDestObject.getNavigationHierarchyNodes()))
      {
        m_NavigationHierarchyNodes.copyTo(realDestObject.getNavigationHierarchyNodes(), deepCopy);
      }
      else {
        realDestObject.setNavigationHierarchyNodes((NavigationHierarchyNodes)m_NavigationHierarchyNodes.clone(deepCopy));
      }
    }
    else
      realDestObject.setNavigationHierarchyNodes(m_NavigationHierarchyNodes);
  }

  // False when a table's connection holds tables whose own connections hold tables again.
  private boolean tablesHaveEmptyConnection()
  {
    // With no tables there is nothing nested, so the check passes. Example: table A's connection
    // holds table B, and B's connection holds one table; size 1 > 0 returns false. If B's
    // connection holds zero tables, or any connection or table list along the chain is null, the
    // loops finish and the method returns true. Only these two levels are inspected.
    if (m_Tables == null) {
      return true;
    }

    for (ITable table : m_Tables) {
      IConnection connection = table.getConnection();
      if (connection != null) {
        Tables tables = connection.getTables();
        if (tables != null) {
          for (ITable conTable : tables) {
            IConnection tableConnection = conTable.getConnection();
            if (tableConnection != null) {
              Tables conTables = tableConnection.getTables();
              if (conTables != null) {
                if (conTables.size() > 0) {
                  return false;
                }
              }
            }
          }
        }
      }
    }
    return true;
  }

  /**
   * Checks run in a fixed order and stop at the first difference; anything that is not an
   * IConnection gives false. Tables and table links are compared only when
   * tablesHaveEmptyConnection holds, and the getters used on this side create empty objects for
   * unset fields.
   */
  public boolean hasContent(Object srcCon)
  {
    if (srcCon == null) {
      return false;
    }
    IConnection other = (srcCon instanceof IConnection) ? (IConnection)srcCon : null;
    if (other == null) {
      return false;
    }

    if (!CloneUtil.hasContent(getConnectionInfo(), other.getConnectionInfo())) {
      return false;
    }

    if (m_TablesFetched != other.getTablesFetched())
    {
      return false;
    }

    if (!CloneUtil.equalStrings(m_Location, other.getLocation())) {
      return false;
    }

    if (!CloneUtil.hasContent(getParameters(), other.getParameters())) {
      return false;
    }

    if (tablesHaveEmptyConnection()) {
      if (!CloneUtil.hasContent(getTables(), other.getTables())) {
        return false;
      }

      if (!CloneUtil.hasContent(getTableLinks(), other.getTableLinks())) {
        return false;
      }

    }

    if (!CloneUtil.equalStrings(m_Name, other.getName())) {
      return false;
    }

    if (!CloneUtil.equalStrings(m_Description, other.getDescription())) {
      return false;
    }

    if (!CloneUtil.hasContent(m_NavigationHierarchyNodes, other.getNavigationHierarchyNodes())) {
      return false;
    }

    return true;
  }

  /**
   * ClassFactory builds the child object from the element's attributes. The object is stored in
   * the field named by the element and returned either way, so an unrecognised element is built
   * but not kept. Each cast assumes the XML holds the matching type and throws ClassCastException
   * otherwise.
   */
  public Object createMember(String sEleName, Attributes indoc, XMLSerializationContext xContext, Map objState, boolean[] pbSkip)
  {
    Object ret = ClassFactory.createObject(indoc, xContext, pbSkip);
    if (sEleName.equals(XML_TAG_TABLELINKS))
      m_TableLinks = (TableLinks)ret;
    else if (sEleName.equals(XML_TAG_TABLES))
      m_Tables = (Tables)ret;
    else if (sEleName.equals(XML_TAG_CONNECTIONINFO))
      m_ConnectionInfo = (IConnectionInfo)ret;
    else if (sEleName.equals(XML_TAG_PARAMETERS))
      m_Parameters = ((Fields)ret);
    else if (sEleName.equals(XML_TAG_NAVHIERARCHYNODES)) {
      m_NavigationHierarchyNodes = ((NavigationHierarchyNodes)ret);
    }
    return ret;
  }

  public void endElement(String sEleName, Map objState)
  {
  }

  public void startElement(String sEleName, Map objState, Attributes indoc)
  {
  }

  /**
   * Receives the text of simple child elements, and unrecognised names are ignored. Location and
   * TablesFetched are written to the fields directly, and the flag's text is parsed by
   * XMLConverter.getBooleanValue.
   */
  public void readElement(String sEleName, String sVal, Attributes indoc, Map objState)
  {
    if (sEleName.equals(XML_TAG_NAME))
      setName(sVal);
    else if (sEleName.equals(XML_TAG_DESCRIPTION))
      setDescription(sVal);
    else if (sEleName.equals(XML_TAG_LOCATION))
      m_Location = sVal;
    else if (sEleName.equals(XML_TAG_TABELSFETCHED))
      m_TablesFetched = XMLConverter.getBooleanValue(sVal);
  }

  /**
   * Writes a self-contained element under the fixed connection tag. Its header attributes are
   * derived from the runtime class name, so a subclass is saved under its own type name.
   */
  public void save(XMLWriter writer, XMLSerializationContext options)
    throws IOException
  {
    String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
    Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);

    writer.writeStartElement(XML_TAG_CONNECTION, attrs);
    saveContents(writer, options);
    writer.writeEndElement(XML_TAG_CONNECTION);
  }

  /**
   * Used when this connection is nested inside a parent object: the caller chooses the tag, and
   * writeStartObjectElement opens the element for this object.
   */
  public void save(XMLWriter writer, String sTag, XMLSerializationContext options)
    throws IOException
  {
    writer.writeStartObjectElement(sTag, "2", this, options);
    saveContents(writer, options);
    writer.writeEndElement(sTag);
  }

  /**
   * Members are written straight from the fields without the lazy getters, so members never
   * requested reach the writer as null. The element order here is the order in which a reader
   * meets them.
   */
  public void saveContents(XMLWriter writer, XMLSerializationContext options)
    throws IOException
  {
    writer.writeTextElement(XML_TAG_NAME, m_Name, null, true);
    writer.writeTextElement(XML_TAG_DESCRIPTION, m_Description, null, true);
    writer.writeObjectElement(m_Parameters, XML_TAG_PARAMETERS, options);
    writer.writeObjectElement((IXMLSerializable)m_ConnectionInfo, XML_TAG_CONNECTIONINFO, options);

    // Tables and table links are written only for legacy output, and only when
    // tablesHaveEmptyConnection holds. In every other case they are left out of the XML, and
    // loading such XML leaves them null until getTables or getTableLinks creates them.
    if ((writer.isSaveAsLegacyCR()) && 
      (tablesHaveEmptyConnection())) {
      writer.writeObjectElement(m_TableLinks, XML_TAG_TABLELINKS, options);
      writer.writeObjectElement(m_Tables, XML_TAG_TABLES, options);
    }

    writer.writeTextElement(XML_TAG_LOCATION, m_Location, null);
    writer.writeBooleanElement(XML_TAG_TABELSFETCHED, m_TablesFetched, null);
    writer.writeObjectElement(m_NavigationHierarchyNodes, XML_TAG_NAVHIERARCHYNODES, options);
  }

  public String getLocation()
  {
    return m_Location;
  }

  public TableLinks getTableLinks()
  {
    if (m_TableLinks == null) {
      m_TableLinks = new TableLinks();
    }
    return m_TableLinks;
  }

  public Tables getTables()
  {
    if (m_Tables == null) {
      m_Tables = new Tables();
    }
    return m_Tables;
  }

  public boolean getTablesFetched()
  {
    return m_TablesFetched;
  }

  public void setLocation(String location)
  {
    m_Location = location;
  }

  public void setTableLinks(TableLinks tableLinks)
  {
    m_TableLinks = tableLinks;
  }

  public void setTables(Tables tables)
  {
    m_Tables = tables;
  }

  public void setTablesFetched(boolean tablesFetched)
  {
    m_TablesFetched = tablesFetched;
  }

  public NavigationHierarchyNodes getNavigationHierarchyNodes()
  {
    if (m_NavigationHierarchyNodes == null) {
      m_NavigationHierarchyNodes = new NavigationHierarchyNodes();
    }
    return m_NavigationHierarchyNodes;
  }

  public void setNavigationHierarchyNodes(NavigationHierarchyNodes navigationHierarchyNodes)
  {
    m_NavigationHierarchyNodes = navigationHierarchyNodes;
  }
}
