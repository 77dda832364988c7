/*
 * Holds the settings for one data connection: user name, password, a connection kind, a bag of
 * named attributes and a data-source language level. It copies and clones itself through copyTo,
 * and it reads and writes itself as XML. saveContents writes the elements that readElement and
 * createMember read back, and the password is encrypted on save and decrypted on read. isMatch
 * decides whether two connections point at the same source by comparing attributes chosen by kind,
 * either strictly or loosely. In the loose mode a missing or empty value matches anything. The
 * remaining predicates classify a connection by fixed attribute values.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.PasswordEncryptHelper;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.IStrings;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.IXMLSerializationOptions;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * State lives in five fields; the attribute bag may be null until getAttributes creates it, and
 * isMatch and most predicates read the field directly, so for them a missing bag counts as "no
 * attributes" and no bag is created.
 */
public class ConnectionInfo implements IXMLSerializable, IXMLSerializationOptions, IConnectionInfo, IClone
{
  /**
   * Delegates to the source's copyTo with deepCopy true; for a ConnectionInfo source that clones
   * the attribute bag, so the new object does not share it with the source.
   */
  public ConnectionInfo(IConnectionInfo src)
  {
    src.copyTo(this, true);
  }

  /**
   * Starts with null strings, no attribute bag, kind unknown and language level UNILINGUAL.
   */
  public ConnectionInfo()
  {
  }

  /**
   * @see com.dranetor.sdk.occa.report.lib.IClone#clone(boolean)
   */
  public Object clone(boolean deepClone)
  {
    // Reuses copyTo so that cloning and copying follow the same field-by-field rules.
    IConnectionInfo newConnInfo = new ConnectionInfo();
    copyTo(newConnInfo, deepClone);
    return newConnInfo;
  }

  /**
   * @see com.dranetor.sdk.occa.report.lib.IClone#copyTo(Object, boolean)
   */
  public void copyTo(Object destObject, boolean deepCopy)
  {

    if (destObject == null)
    {
      // The destination is checked before any field is written, so a rejected call leaves nothing
      // half copied.
      throw new ReportSDKNullPointerException("CRSDK00001335");
    }

    if (!(destObject instanceof IConnectionInfo))
    {
      throw new ReportSDKClassCastException("CRSDK00001869");
    }

    IConnectionInfo realDestObject = (IConnectionInfo)destObject;

    // Fields go through the destination's setters, so any rules in those setters also apply to the
    // copy.
    realDestObject.setPassword(m_Password);
    realDestObject.setUserName(m_UserName);
    realDestObject.setKind(m_ConnectionKind);
    // Only a deep copy of an existing bag clones it; a shallow copy hands over the same bag
    // reference, so later edits to it show in both objects, and a null bag sets the destination's
    // bag to null.
    if (m_Attributes != null && deepCopy)
    {
      realDestObject.setAttributes((PropertyBag)m_Attributes.clone(deepCopy));
    }
    else realDestObject.setAttributes(m_Attributes);
    realDestObject.setDataSourceLanguageLevel(m_dataSourceLanguageLevel);
  }

  /**
   * @see IXMLSerializable#createMember
   */
  public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState,
      boolean[] bLoaded)
  {

    // ClassFactory builds the child object from the element's attributes; only a child named
    // "Attributes" is stored, and any other child is returned to the reader without being kept
    // here.
    Object newObject = ClassFactory.createObject(attrs, ctxt, bLoaded);

    if (eleName.equals("Attributes"))
    {
      m_Attributes = (PropertyBag)newObject;
    }

    return newObject;
  }

  /**
   * @see IXMLSerializable#endElement
   */
  public void endElement(String eleName, Map objState)
  {
  }

  /**
   * @see IConnectionInfo#getAttributes
   */
  public PropertyBag getAttributes()
  {
    // Creating the bag on first access lets callers add entries that persist on this object;
    // hasContent, isManagedRelationalConnection and setUseParameterDefaultValues create it this
    // way as a side effect.
    if (m_Attributes == null)
    {
      m_Attributes = new PropertyBag();
    }
    return m_Attributes;
  }

  /**
   * @see IConnectionInfo#getKind
   */
  public ConnectionInfoKind getKind()
  {
    return m_ConnectionKind;
  }

  /**
   * @see IConnectionInfo#getPassword
   */
  public String getPassword()
  {
    return m_Password;
  }

  /**
   * @see IConnectionInfo#getUserName
   */
  public String getUserName()
  {
    return m_UserName;
  }

  /**
   * @see IXMLSerializable#hasContent
   */
  public boolean hasContent(Object obj)
  {
    // Returns true only when every field equals the other object's field; a null or
    // non-IConnectionInfo argument is never equal.
    if (obj == null)
      return false;

    if (!(obj instanceof IConnectionInfo))
      return false;
    IConnectionInfo conInfo = (IConnectionInfo)obj;

    if (!CloneUtil.equalStrings(m_Password, conInfo.getPassword()))
      return false;
    // Kinds are compared by reference, so two distinct kind objects with the same value would
    // count as different.
    if (m_ConnectionKind != conInfo.getKind())
      return false;
    if (!CloneUtil.equalStrings(m_UserName, conInfo.getUserName()))
      return false;
    // getAttributes is called on both sides, so a missing bag is replaced by an empty one before
    // the comparison.
    if (!CloneUtil.hasContent(getAttributes(), conInfo.getAttributes()))
      return false;
    if (m_dataSourceLanguageLevel != conInfo.getDataSourceLanguageLevel())
      return false;

    return true;
  }

  /**
   * @see IXMLSerializable#readElement
   */
  public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
  {
    // Element names match those written in saveContents; unknown names are ignored, and the
    // "Attributes" child is restored in createMember, not here.
    if (eleName.equals("UserName"))
    {
      m_UserName = sVal;
    }
    else if (eleName.equals("Password"))
    {
      // Reverses the encryption applied in saveContents, so the field holds the plain password
      // again after loading.
      m_Password = PasswordEncryptHelper.decryptPassword(sVal);
    }
    else if (eleName.equals("Kind"))
    {
      m_ConnectionKind = ConnectionInfoKind.from_string(sVal);
    }
    else if (eleName.equals("DataSourceLanguageLevel"))
    {
      m_dataSourceLanguageLevel = IConnectionInfo.DataSourceLanguageLevel.valueOf(sVal);
    }
  }

  /**
   * @see IXMLSerializable#save
   */
  public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
  {
    String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
    Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
    // Writes the full object under a fixed root element, with header attributes derived from the
    // class name.
    writer.writeStartElement("PriteRio.ConnectionInfo", attrs);
    saveContents(writer, ctxt);
    writer.writeEndElement("PriteRio.ConnectionInfo");
  }

  /**
   * @see IXMLSerializable#save
   */
  public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
  {
    // Writes the object under a tag chosen by the caller, for use when it is nested inside another
    // object.
    writer.writeStartObjectElement(sTag, "2", this, ctxt);
    saveContents(writer, ctxt);
    writer.writeEndElement(sTag);
  }

  /**
   * @see IXMLSerializable#saveContents
   */
  public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
  {
    // The element names written here are the ones readElement and createMember recognise, so a
    // rename must be made on both sides.
    writer.writeTextElement("UserName", m_UserName, null);
    // Only the encrypted form reaches the XML; the plain password stays in memory.
    String encodedPassword = PasswordEncryptHelper.encryptPassword(m_Password);
    writer.writeTextElement("Password", encodedPassword, null);
    writer.writeObjectElement(m_Attributes, "Attributes", ctxt);
    writer.writeEnumElement("Kind", m_ConnectionKind, null);
    writer.writeEnumElement("DataSourceLanguageLevel", m_dataSourceLanguageLevel, null);
  }

  /**
   * @see IConnectionInfo#setAttributes
   */
  public void setAttributes(PropertyBag attributes)
  {
    m_Attributes = attributes;
  }

  /**
   * @see IConnectionInfo#setKind
   */
  public void setKind(ConnectionInfoKind kind)
  {
    // Rejecting null keeps m_ConnectionKind non-null after this setter, so later calls to
    // kind.value() in isMatch and the display checks will not fail.
    if (kind == null)
    {
      throw new ReportSDKIllegalArgumentException("CRSDK00001870");
    }
    m_ConnectionKind = kind;
  }

  /**
   * @see IConnectionInfo#setPassword
   */
  public void setPassword(String password)
  {
    m_Password = password;
  }

  /**
   * @see IConnectionInfo#setUserName
   */
  public void setUserName(String userName)
  {
    m_UserName = userName;
  }

  /**
   * @see IXMLSerializable#startElement
   */
  public void startElement(String eleName, Map objState, Attributes attrs)
  {
  }

  /**
   * @see IXMLSerializationOptions#skipWritingIdenticalObject
   */
  public boolean skipWritingIdenticalObject()
  {
    return true;
  }

  /**
   * @see IConnectionInfo#isMatch
   */
  public boolean isMatch(IConnectionInfo info, boolean completeMatching)
  {

    // The attribute bag of this object is read from the field, so a ConnectionInfo with no bag
    // never matches anything.
    ConnectionInfoKind kind1 = m_ConnectionKind;
    ConnectionInfoKind kind2 = info.getKind();

    PropertyBag attr1 = m_Attributes;
    PropertyBag attr2 = info.getAttributes();

    // Without attributes on both sides there is nothing to compare, so the result is no match in
    // either mode.
    if ((attr1 == null) || (attr2 == null)) return false;

    // The isEBISConnection flags must agree before any kind-specific test runs; the BICS branch
    // relies on this when it checks only this object's flag.
    if (isEBISConnection() != info.isEBISConnection())
    {
      return false;
    }

    // Different kinds can match only in loose mode, and only for the SQL/CRQE pair or when either
    // kind is unknown.
    if (kind1 != kind2)
    {
      if (completeMatching) return false;

      // only return false if we know they are different
      String serverType1 = null;
      String serverType2 = null;
      String serverName1 = null;
      String serverName2 = null;
      String databaseName1 = null;
      String databaseName2 = null;

      // The helpers map each kind to its own key, e.g. SQL "Server Name" = "db1" against CRQE
      // "QE_ServerDescription" = "DB1" compares equal ignoring case; for unknown the helpers
      // return null, which the loose compare treats as a wildcard, so unknown against SQL always
      // matches.
      if (((kind1 == ConnectionInfoKind.SQL) && (kind2 == ConnectionInfoKind.CRQE))
          || ((kind2 == ConnectionInfoKind.SQL) && (kind1 == ConnectionInfoKind.CRQE))
          || (kind1 == ConnectionInfoKind.unknown)
          || (kind2 == ConnectionInfoKind.unknown))
      {
        serverType1 = getServerType(kind1, attr1);
        serverType2 = getServerType(kind2, attr2);
        serverName1 = getServerName(kind1, attr1);
        serverName2 = getServerName(kind2, attr2);
        databaseName1 = getDatabaseName(kind1, attr1);
        databaseName2 = getDatabaseName(kind2, attr2);

        if (!equalStringsIgnoreEmpty(serverType1, serverType2, false)) return false;
        if (!equalStringsIgnoreEmpty(serverName1, serverName2, false)) return false;
        if (!equalStringsIgnoreEmpty(databaseName1, databaseName2, false)) return false;

        return true;
      }

      // we don't know
      return false;
    }

    // kind1 == kind2
    switch (kind1.value())
    {
      // Server type, server name, database name and library name are compared first; the extra
      // groups below are chosen from this object's values only (serverType1, libName1).
      case ConnectionInfoKind._SQL:
        String serverType1 = (String)attr1.get("Server Type");
        String serverType2 = (String)attr2.get("Server Type");
        if (!equalStringsIgnoreEmpty(serverType1, serverType2, completeMatching)) return false;
        String serverName1 = (String)attr1.get("Server Name");
        String serverName2 = (String)attr2.get("Server Name");
        if (!equalStringsIgnoreEmpty(serverName1, serverName2, completeMatching)) return false;
        String databaseName1 = (String)attr1.get("Database Name");
        String databaseName2 = (String)attr2.get("Database Name");
        if (!equalStringsIgnoreEmpty(databaseName1, databaseName2, completeMatching)) return false;
        String libName1 = (String)attr1.get("Database DLL");
        String libName2 = (String)attr2.get("Database DLL");
        if (!isEqualDatabaseDllName(libName1, libName2, completeMatching)) return false;

        // Either a server type starting with "JDBC" or the matching library name brings in the
        // class name and connection URL comparisons.
        if ((serverType1 != null && serverType1.startsWith("JDBC")) || (libName1 != null && libName1.equalsIgnoreCase("crdb_jdbc.dll")))
        {
          // JDBC databases must also compare these attributes too
          String databaseClassName1 = (String)attr1.get("Database Class Name");
          String databaseClassName2 = (String)attr2.get("Database Class Name");
          if (!equalStringsIgnoreEmpty(databaseClassName1, databaseClassName2, completeMatching)) return false;
          String URI1 = (String)attr1.get("Connection URL");
          String URI2 = (String)attr2.get("Connection URL");
          if (!equalStringsIgnoreEmpty(URI1, URI2, completeMatching)) return false;
        }

        // Either test alone brings in the five data-source and POJO attributes.
        if ((serverType1 != null && serverType1.startsWith("Javabean")) || (libName1 != null && libName1.equalsIgnoreCase("crdb_javabeans.dll")))
        {
          // Javabeans must also compare these attributes
          String datasourceType1 = (String)attr1.get("Data Source Type");
          String datasourceType2 = (String)attr2.get("Data Source Type");
          if (!equalStringsIgnoreEmpty(datasourceType1, datasourceType2, completeMatching)) return false;
          String pojoPackageName1 = (String)attr1.get("POJO Package Name");
          String pojoPackageName2 = (String)attr2.get("POJO Package Name");
          if (!equalStringsIgnoreEmpty(pojoPackageName1, pojoPackageName2, completeMatching)) return false;
          String pojoClassName1 = (String)attr1.get("POJO Class Name");
          String pojoClassName2 = (String)attr2.get("POJO Class Name");
          if (!equalStringsIgnoreEmpty(pojoClassName1, pojoClassName2, completeMatching)) return false;
          String pojoProjectName1 = (String)attr1.get("POJO Project Name");
          String pojoProjectName2 = (String)attr2.get("POJO Project Name");
          if (!equalStringsIgnoreEmpty(pojoProjectName1, pojoProjectName2, completeMatching)) return false;
          String pojoTypePath1 = (String)attr1.get("POJO Type Path");
          String pojoTypePath2 = (String)attr2.get("POJO Type Path");
          if (!equalStringsIgnoreEmpty(pojoTypePath1, pojoTypePath2, completeMatching)) return false;
        }

        // XML and text-file sources also compare the data file and schema file, read under the
        // constants declared below.
        if ((serverType1 != null && (serverType1.startsWith("XML") || serverType1.startsWith("Text Files"))) || (libName1 != null && (libName1.equalsIgnoreCase("crdb_xml.dll") || libName1.equalsIgnoreCase("crdb_cstext.dll"))))
        {

          // XML extractor or Text Files, must also compare these attributes too
          String dataSource1 = attr1.getStringValue(CONNINFO_DATASOURCE_FILE);
          String dataSource2 = attr2.getStringValue(CONNINFO_DATASOURCE_FILE);
          if (!equalStringsIgnoreEmpty(dataSource1, dataSource2, completeMatching)) return false;
          String schemaFile1 = attr1.getStringValue(CONNINFO_SCHEMA_FILE);
          String schemaFile2 = attr2.getStringValue(CONNINFO_SCHEMA_FILE);
          if (!equalStringsIgnoreEmpty(schemaFile1, schemaFile2, completeMatching)) return false;

        }

        // Web service URL and info object cuid are compared for every SQL connection, after any
        // type-specific checks.
        String wsURL1 = (String)attr1.get("Web Service URL");
        String wsURL2 = (String)attr2.get("Web Service URL");
        if (!equalStringsIgnoreEmpty(wsURL1, wsURL2, completeMatching)) return false;

        String connInfoObjectCUID = (String)attr1.get("Info Object Cuid");
        String connInfoObjectCUID2 = (String)attr2.get("Info Object Cuid");
        if (!equalStringsIgnoreEmpty(connInfoObjectCUID, connInfoObjectCUID2, completeMatching)) return false;
        break;

      // These two kinds compare only the URI, always in complete mode, so an empty or missing URI
      // on one side no longer matches anything.
      case 2:
      case 3:
        String URI1 = (String)attr1.get("URI");
        String URI2 = (String)attr2.get("URI");
        return equalStringsIgnoreEmpty(URI1, URI2, true);

      // OLAP also ignores completeMatching: URI and library name must both match strictly.
      case ConnectionInfoKind._OLAP:
        URI1 = (String)attr1.get("URI");
        URI2 = (String)attr2.get("URI");
        if (!equalStringsIgnoreEmpty(URI1, URI2, true)) return false;
        libName1 = (String)attr1.get("Database DLL");
        libName2 = (String)attr2.get("Database DLL");
        return isEqualDatabaseDllName(libName1, libName2, true);

      // Only the library name follows the caller's mode; the three QE_ strings below are always
      // compared loosely.
      case ConnectionInfoKind._CRQE:

        libName1 = (String)attr1.get("Database DLL");
        libName2 = (String)attr2.get("Database DLL");
        if (!isEqualDatabaseDllName(libName1, libName2, completeMatching)) return false;

        String bsDatabaseType1 = (String)attr1.get("QE_DatabaseType");
        String bsDatabaseType2 = (String)attr2.get("QE_DatabaseType");
        if (!equalStringsIgnoreEmpty(bsDatabaseType1, bsDatabaseType2, false)) return false;

        String bsServerDesc1 = (String)attr1.get("QE_ServerDescription");
        String bsServerDesc2 = (String)attr2.get("QE_ServerDescription");
        if (!equalStringsIgnoreEmpty(bsServerDesc1, bsServerDesc2, false)) return false;

        String bsDatabaseName1 = (String)attr1.get("QE_DatabaseName");
        String bsDatabaseName2 = (String)attr2.get("QE_DatabaseName");
        if (!equalStringsIgnoreEmpty(bsDatabaseName1, bsDatabaseName2, false)) return false;

        // In complete mode the whole logon bags must be equal; in loose mode only keys present in
        // both are compared, e.g. {A=1,B=2} against {A=1,C=3} matches, but against {A=5} it does
        // not.
        PropertyBag logonProperties1 = (PropertyBag)attr1.get("QE_LogonProperties");
        PropertyBag logonProperties2 = (PropertyBag)attr2.get("QE_LogonProperties");
        if (completeMatching)
        {
          return CloneUtil.equalObjects(logonProperties1, logonProperties2);
        }
        else
        {
          // A missing logon bag on either side is treated as a wildcard in loose mode.
          if (logonProperties1 == null || logonProperties2 == null) return true;

          String pID = null;
          IStrings pIDs1 = logonProperties1.getPropertyIDs();
          int nIDs = pIDs1.size();
          for (int i=0; i<nIDs; i++)
          {
            pID = pIDs1.getString(i);
            // A key absent from the second bag is skipped, not counted as a difference.
            if ((pID == null) || !logonProperties2.containsKey(pID)) continue;

            Object value1 = logonProperties1.get(pID);
            Object value2 = logonProperties2.get(pID);
            if (!CloneUtil.equalObjects(value1, value2)) return false;
          }
        }
        break;

      // Metadata connections are identified by server name, database name and connection string.
      case ConnectionInfoKind._metaData:
        serverName1 = (String)attr1.get("Server Name");
        serverName2 = (String)attr2.get("Server Name");
        if (!equalStringsIgnoreEmpty(serverName1, serverName2, completeMatching)) return false;

        databaseName1 = (String)attr1.get("Database Name");
        databaseName2 = (String)attr2.get("Database Name");
        if (!equalStringsIgnoreEmpty(databaseName1, databaseName2, completeMatching)) return false;

        String connectionString1 = (String)attr1.get("Connection String");
        String connectionString2 = (String)attr2.get("Connection String");
        if (!equalStringsIgnoreEmpty(connectionString1, connectionString2, completeMatching)) return false;
        break;

      // BICS compares library name, web service URL, server name, info object cuid and database
      // name, each in the caller's mode.
      case ConnectionInfoKind._BICS:

        libName1 = (String)attr1.get("Database DLL");
        libName2 = (String)attr2.get("Database DLL");
        if (!isEqualDatabaseDllName(libName1, libName2, completeMatching)) return false;

        wsURL1 = (String)attr1.get("Web Service URL");
        wsURL2 = (String)attr2.get("Web Service URL");
        if (!equalStringsIgnoreEmpty(wsURL1, wsURL2, completeMatching)) return false;

        serverName1 = (String)attr1.get("Server Name");
        serverName2 = (String)attr2.get("Server Name");
        if (!equalStringsIgnoreEmpty(serverName1, serverName2, completeMatching)) return false;

        String unvCuid1 = (String)attr1.get("Info Object Cuid");
        String unvCuid2 = (String)attr2.get("Info Object Cuid");
        if (!equalStringsIgnoreEmpty(unvCuid1, unvCuid2, completeMatching)) return false;

        databaseName1 = (String)attr1.get("Database Name");
        databaseName2 = (String)attr2.get("Database Name");
        if (!equalStringsIgnoreEmpty(databaseName1, databaseName2, completeMatching)) return false;

        // Both sides share the EBIS flag (checked near the top), and the connection info string
        // then goes through CloneUtil.equalStrings instead of the case-insensitive helper,
        // whatever the mode.
        if (isEBISConnection())
        {
          String jcoConnInfoStr1 = (String)attr1.get("JCO Connection Info String");
          String jcoConnInfoStr2 = (String)attr2.get("JCO Connection Info String");
          if (!CloneUtil.equalStrings(jcoConnInfoStr1, jcoConnInfoStr2)) return false;
        }

          String sapVarsValsStr1 = (String)attr1.get("SapVariableValues");
          String sapVarsValsStr2 = (String)attr2.get("SapVariableValues");

          // set default string
          if (sapVarsValsStr1 == null) sapVarsValsStr1 = "";
          if (sapVarsValsStr2 == null) sapVarsValsStr2 = "";
          if (!equalStringsIgnoreEmpty(sapVarsValsStr1, sapVarsValsStr2, completeMatching)) return false;
        break;

      default:
        // Any other kind never matches, even against an identical connection.
        return false;
    }

    // must be a match!
    return true;
  }

  /**
   * In loose mode a null or empty value on either side is a wildcard, e.g. ("", "abc", false) is
   * true while ("", "abc", true) falls through to the case-insensitive compare and fails.
   */
  private static boolean equalStringsIgnoreEmpty(String sVal1, String sVal2, boolean bCompleteMatching)
  {
    if (!bCompleteMatching)
    {
      if (sVal1 == null || sVal2 == null) return true;
      if (sVal1.length() == 0 || sVal2.length() == 0) return true;
    }
    return CloneUtil.equalStringsIgnoreCase(sVal1, sVal2);
  }

  // a "p2" prefix is compared as "pd"
  private static boolean isEqualDatabaseDllName(String dllName1, String dllName2, boolean bCompleteMatching)
  {
    // The same loose wildcard rule as equalStringsIgnoreEmpty applies before any prefix handling.
    if (!bCompleteMatching)
    {
      if (dllName1 == null || dllName2 == null) return true;
      if (dllName1.length() == 0 || dllName2.length() == 0) return true;
    }
    // Null names or names shorter than two characters cannot carry the prefix, so they go straight
    // to the case-insensitive compare.
    if (dllName1 == null || dllName2 == null || dllName1.length() < 2 || dllName2.length() < 2)
    {

      // let the default algo handle this case
      return CloneUtil.equalStringsIgnoreCase(dllName1, dllName2);
    }
    StringBuffer sb1 = new StringBuffer(dllName1);
    StringBuffer sb2 = new StringBuffer(dllName2);
    // Only a lowercase 'p' followed by '2' is rewritten: "p2sodbc.dll" becomes "pdsodbc.dll" and
    // then equals "PDSODBC.DLL" ignoring case, but "P2sodbc.dll" is left as is.
    if ((dllName1.charAt(0) == 'p' && (dllName1.charAt(1) == '2')))
    {
      sb1.replace(1, 2, "d");
    }

    if ((dllName2.charAt(0) == 'p' && (dllName2.charAt(1) == '2')))
    {
      sb2.replace(1, 2, "d");
    }
    return sb1.toString().equalsIgnoreCase(sb2.toString());
  }

  /**
   * Maps the kind to the key holding the server name; any kind other than SQL or CRQE, or a null
   * bag, yields null.
   */
  private static String getServerName(ConnectionInfoKind kind, PropertyBag attr)
  {
    if (attr == null) return null;
    switch (kind.value())
    {
      case ConnectionInfoKind._SQL:
        return attr.getStringValue("Server Name");
      case ConnectionInfoKind._CRQE:
        return attr.getStringValue("QE_ServerDescription");
      default:
        return null;
    }
  }

  /**
   * Server type lives under "Server Type" for SQL and "QE_DatabaseType" for CRQE; other kinds
   * yield null.
   */
  private static String getServerType(ConnectionInfoKind kind, PropertyBag attr)
  {
    switch (kind.value())
    {
      case ConnectionInfoKind._SQL:
        return attr.getStringValue("Server Type");
      case ConnectionInfoKind._CRQE:
        return attr.getStringValue("QE_DatabaseType");
      default:
        return null;
    }
  }

  /**
   * Database name lives under "Database Name" for SQL and "QE_DatabaseName" for CRQE; other kinds
   * or a null bag yield null.
   */
  private static String getDatabaseName(ConnectionInfoKind kind, PropertyBag attr)
  {
    if (attr == null) return null;
    switch (kind.value())
    {
      case ConnectionInfoKind._SQL:
        return attr.getStringValue("Database Name");
      case ConnectionInfoKind._CRQE:
        return attr.getStringValue("QE_DatabaseName");
      default:
        return null;
    }
  }

  public String getServerName()
  {
    // Passes the raw field, so a missing bag gives null without creating one.
    return getServerName(m_ConnectionKind, m_Attributes);
  }

  public String getDatabaseName()
  {
    return getDatabaseName(m_ConnectionKind, m_Attributes);
  }


  /**
   * @see com.dranetor.sdk.occa.report.data.IConnectionInfo#getDataSourceLanguageLevel()
   * {@inheritDoc}
   */
  public DataSourceLanguageLevel getDataSourceLanguageLevel()
  {
    return this.m_dataSourceLanguageLevel;
  }

  /**
   * @see com.dranetor.sdk.occa.report.data.IConnectionInfo#setDataSourceLanguageLevel(com.dranetor.sdk.occa.report.data.IConnectionInfo.DataSourceLanguageLevel)
   * {@inheritDoc}
   */
  public void setDataSourceLanguageLevel(DataSourceLanguageLevel dataSourceLanguageLevel)
  {
    this.m_dataSourceLanguageLevel = dataSourceLanguageLevel;
  }

  /**
   * @return whether to display the original database configuration
   * @see com.dranetor.sdk.occa.report.data.IConnectionInfo#shouldDisplayOriginalDBConfiguration()
   * {@inheritDoc}
   */
  public boolean shouldDisplayOriginalDBConfiguration()
  {
    return (this.m_ConnectionKind.value() < 8);
  }

  /**
   * @return Whether or not to display the custom database configuration
   * @see com.dranetor.sdk.occa.report.data.IConnectionInfo#shouldDisplayCustomDBConfiguration()
   * {@inheritDoc}
   */
  public boolean shouldDisplayCustomDBConfiguration()
  {
    // Only these three kinds hide the custom configuration; every other kind, unknown included,
    // shows it.
    if (this.m_ConnectionKind == ConnectionInfoKind.DSL
        || this.m_ConnectionKind == ConnectionInfoKind.metaData
        || this.m_ConnectionKind == ConnectionInfoKind.OLAP)
    {
      return false;
    }

    return true;
  }

  /**
   * @return Whether this object represents a universe connection
   * @see com.dranetor.sdk.occa.report.data.IConnectionInfo#isUniverseConnection()
   * {@inheritDoc}
   */
  public boolean isUniverseConnection()
  {
    // True for exactly four kinds, combined with OR.
    boolean isUniverse = (m_ConnectionKind == ConnectionInfoKind.DSL);
    isUniverse |= (m_ConnectionKind == ConnectionInfoKind.BICS);
    isUniverse |= (m_ConnectionKind == ConnectionInfoKind.pQuery);
    isUniverse |= (m_ConnectionKind == ConnectionInfoKind.HANA);
    return isUniverse;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isManagedRelationalConnection()
  {
    boolean isManagedRelational = false;
    if (m_ConnectionKind == ConnectionInfoKind.SQL)
    {
      // getAttributes creates an empty bag if none exists, and the library name must match
      // exactly, including case.
      String driverName = getAttributes().getStringValue("Database DLL");
      if (driverName != null && driverName.equals("crdb_ManagedRelational.dll"))
      {
        isManagedRelational = true;
      }
    }
    return isManagedRelational;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isEBISConnection()
  {
    // The key must exist and its value must be non-empty; a key that maps to an empty string does
    // not count.
    if (m_Attributes != null && m_Attributes.containsKey("EBIS Connection ID")
        && m_Attributes.getStringValue("EBIS Connection ID").length() > 0 )
      return true;
    return false;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isPushDataConnection(){
    // Putting the literal first gives false, not an exception, when the key is absent.
    if (m_Attributes != null
        && "PushDataDriver".equals(m_Attributes.getStringValue("Database DLL")))
      return true;

    return false;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isHANARepositoryConnection()
  {
    if(m_Attributes != null){
      // Both keys must be present with non-empty values; either one alone is not enough.
      if (m_Attributes.containsKey("Instance Number")
          && m_Attributes.getStringValue("Instance Number").length() > 0
          &&  m_Attributes.containsKey("Server Name")
          &&  m_Attributes.getStringValue("Server Name").length() > 0)
        return true;
    }
    return false;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isHCPRepositoryConnection()
  {
    if(m_Attributes != null){
      if (m_Attributes.containsKey("Server Name")
          && m_Attributes.getStringValue("Server Name").length() > 0
          &&  m_Attributes.containsKey("HCP Connection URL")
          &&  m_Attributes.getStringValue("HCP Connection URL").length() > 0)
        return true;
    }
    return false;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isHANA2Connection()
  {
    if(m_Attributes != null){
      // All three keys are checked for presence before their values are compared ignoring case.
      if (m_Attributes.containsKey("Server Type") &&
          m_Attributes.containsKey("Database DLL") &&
          m_Attributes.containsKey("QE_ServerDescription") &&
          m_Attributes.getStringValue("Server Type").equalsIgnoreCase("SAP HANA database 2.0") &&
          m_Attributes.getStringValue("Database DLL").equalsIgnoreCase("crdb_jdbc.dll") &&
          m_Attributes.getStringValue("QE_ServerDescription").equalsIgnoreCase("JDBC"))
        return true;
    }
    return false;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isODBCConnection()
  {
    if(m_Attributes != null){
      if (m_Attributes.containsKey("Database DLL") &&
          m_Attributes.containsKey("QE_ServerDescription") &&
          m_Attributes.getStringValue("Database DLL").equalsIgnoreCase("crdb_odbc.dll") &&
          m_Attributes.getStringValue("QE_ServerDescription").equalsIgnoreCase("ODBC"))
        return true;
    }
    return false;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isBOTextFileConnection()
  {
    if(m_Attributes != null){
      if (m_Attributes.containsKey("Server Type") &&
          m_Attributes.containsKey("Database DLL") &&
          m_Attributes.containsKey("QE_ServerDescription") &&
          m_Attributes.getStringValue("Server Type").equalsIgnoreCase("Text Files") &&
          m_Attributes.getStringValue("Database DLL").equalsIgnoreCase("crdb_cstext.dll") &&
          m_Attributes.getStringValue("QE_ServerDescription").equalsIgnoreCase("BO OC"))
        return true;
    }
    return false;
  }

  /**
   * {@inheritDoc}
   */
  public boolean getUseParameterDefaultValues(){
    // With no bag or no key the default is true, and no bag is created by reading.
    if(m_Attributes == null
      || !m_Attributes.containsKey("UseParameterDefaultValues"))
      return true;

    return m_Attributes.getBooleanValue("UseParameterDefaultValues");
  }

  /**
   * {@inheritDoc}
   */
  public void setUseParameterDefaultValues(boolean useParameterDefaultValues){
    // getAttributes creates the bag when needed, so the flag is stored even on a fresh object.
    getAttributes().putBooleanValue("UseParameterDefaultValues", useParameterDefaultValues);
  }

  /* (non-Javadoc)
   * @see com.dranetor.sdk.occa.report.data.IConnectionInfo#isLocalCSVConnection()
   */
  public boolean isLocalCSVConnection(){
    // Literal-first comparisons return false for absent keys instead of failing, and all three
    // values must match ignoring case.
    if(m_Attributes != null
       && "Text Files".equalsIgnoreCase(m_Attributes.getStringValue("Server Type"))
       && "PROTOCOL_CIFS".equalsIgnoreCase(m_Attributes.getStringValue("PROTOCOL"))
       && "LOCATION_LOCAL".equalsIgnoreCase(m_Attributes.getStringValue("LOCATION_TYPE")))
      return true;
    return false;
  }

  //------------------------------------------------------------------------

  private static final String CONNINFO_DATASOURCE_FILE = "DATASOURCE";
  /**
   * Keys read in isMatch's XML and text-file branch to compare data and schema files.
   */
  private static final String CONNINFO_SCHEMA_FILE = "SCHEMA_FILE";

  /**
   * @see com.dranetor.sdk.occa.report.data.IConnectionInfo#isXMLConnection()
   */
  public boolean isXMLConnection(){
    // Requires the exact value "XML Files" ignoring case, while isMatch accepts any server type
    // starting with "XML".
    return m_Attributes != null
           && "XML Files".equalsIgnoreCase(m_Attributes.getStringValue("Server Type"));
  }

  //------------------------------------------------------------------------

  private String          m_Password        = null;
  private String          m_UserName        = null;
  /**
   * May stay null; getAttributes fills it lazily, but most readers in this class test the field
   * for null themselves.
   */
  private PropertyBag     m_Attributes      = null;
  /**
   * Starts as unknown and cannot be set to null through setKind.
   */
  private ConnectionInfoKind m_ConnectionKind  = ConnectionInfoKind.unknown;

  /**
   * Language level of the data source, see {@link IConnectionInfo.DataSourceLanguageLevel}.
   */
  private DataSourceLanguageLevel m_dataSourceLanguageLevel = DataSourceLanguageLevel.UNILINGUAL;
}
