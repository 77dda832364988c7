package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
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

/** 
 * This class represents a Database element in reports.  Data  about  it's
 * contents can be accessed via Tables, TableJoins and TableLinks.  
 *
 *  @see Table 
 *  @see TableLinks
 *  @see TableJoins 
 *
 */
public class Database implements IXMLSerializable , IDatabase, IClone
{
    private Tables m_Tables = null;
    private TableLinks m_TableLinks = null;
    private TableJoins m_TableJoins = null;

    private Connections m_Connections = null;

    /**
     * createMember and saveContents share these tag names, so a saved document loads back into the
     * same fields.
     */
    private static final String XML_TAG_DATABASE    = "PriteRio.Database";
    private static final String XML_TAG_TABLES      = "Tables";
    private static final String XML_TAG_TABLELINKS  = "TableLinks";
    private static final String XML_TAG_TABLEJOINS  = "TableJoins";
    private static final String XML_TAG_CONNECTIONS = "Connections";

    //	<doc:ctor/>
    /**
     * Construct a IDatabase using another IDatabase object.  Copies all the data
     * from the parameter into the new object.
     * @see #copyTo  
     * @param src the source object to copy from.
     */	
    public Database(IDatabase src)
    {
        // Always a deep copy of src. A null src throws a NullPointerException from the call
        // itself.
        src.copyTo(this, true);
    }

    //	<doc:ctor/>
    /**
     * Construct a Database.
     *
     */	
    public Database()
    {
    }


    //	<doc:method/>
    /**
     * Create a copy of an IDatabase object
     * @param deepClone <code>true</code> perform a <i>deep clone</i>, <code>false</code> a <i>shallow clone</i>
     * @return a copy of the object
     */
    public Object clone(boolean deepClone)
    {
        IDatabase database = new Database();
        this.copyTo(database, deepClone);
        return database;
    }
    //	<doc:method/>	
    /**
     * Copies the properties of this object into the supplied object.
     * @param destObject Object to copy properties into
     * @param deepCopy <code>true</code> perform a <i>deep copy</i>, <code>false</code> a <i>shallow copy</i>
     */
    public void copyTo(Object destObject, boolean deepCopy)
    {
        // This method has no instanceof check. A destination that is not an IDatabase fails on the
        // next line with the language's ClassCastException.
        if (destObject == null) throw new ReportSDKNullPointerException("CRSDK00001342");

        IDatabase realDestDatabase = (IDatabase)(destObject);

        // copy the TableLinks object
        if (m_TableLinks != null && deepCopy)
        {
            // On a deep copy, the destination keeps its own collection instance when CloneUtil
            // allows copying into it. Otherwise it gets a fresh clone. Reading the destination's
            // getter may first create an empty collection there. A shallow copy, or a null field,
            // hands over the same reference or null.
            if (CloneUtil.canCopyTo(m_TableLinks, realDestDatabase.getTableLinks()))
                m_TableLinks.copyTo(realDestDatabase.getTableLinks(), deepCopy);
            else
                realDestDatabase.setTableLinks((TableLinks)m_TableLinks.clone(deepCopy));
        }
        else
        {	
            realDestDatabase.setTableLinks(m_TableLinks);
        }
        // copy TableJoins object
        if (m_TableJoins != null && deepCopy)
        {
            if (CloneUtil.canCopyTo(m_TableJoins, realDestDatabase.getTableJoins()))
                m_TableJoins.copyTo(realDestDatabase.getTableJoins(), deepCopy);
            else
                realDestDatabase.setTableJoins((TableJoins)m_TableJoins.clone(deepCopy));
        }
        else
        {	
            realDestDatabase.setTableJoins(m_TableJoins);
        }
        // copy Tables object
        if (m_Tables != null && deepCopy)
        {
            if (CloneUtil.canCopyTo(m_Tables, realDestDatabase.getTables()))
                m_Tables.copyTo(realDestDatabase.getTables(), deepCopy);
            else
                realDestDatabase.setTables((Tables)m_Tables.clone(deepCopy));
        }
        else
        {	
            realDestDatabase.setTables(m_Tables);
        }
        // copy Connections object
        if (m_Connections != null && deepCopy)
        { 
            if (CloneUtil.canCopyTo(m_Connections, realDestDatabase.getConnections()))
                m_Connections.copyTo(realDestDatabase.getConnections(), deepCopy);
            else
                realDestDatabase.setConnections((Connections)m_Connections.clone(deepCopy));
        }
        else
        {	
            realDestDatabase.setConnections(m_Connections);
        }

    }


    //	<doc:method group="XML Serialization"/>
    /**
     * For participation in xml serialization  
     *
     * createMember is used to create an object using the name of the member that is
     * used in the serialized form. The attributes parameter contains the XML
     * attributes of the current tag.
     *
     * @param eleName name of serialized object member
     * @param attrs XML attributes of element
     * @param ctxt xml serialization context
     * @param objState map of objects encountered during serialization
     * @param bLoaded signals back whether this element has already been loaded or not
     *
     * @return new object to be parsed
     *
     **/
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
    {
        // Loading goes through the setters. An unknown element name still returns the created
        // object but stores nothing.
        Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
        if (eleName.equals(XML_TAG_TABLES))
        {
            if (newObj != null)
            {
                setTables((Tables)newObj);
            }
        }
        else if (eleName.equals(XML_TAG_TABLELINKS))
        {
            if (newObj != null) 
            {
                setTableLinks((TableLinks)newObj);
            }
        }
        else if (eleName.equals(XML_TAG_TABLEJOINS))
        {
            if (newObj != null) 
            {
                setTableJoins((TableJoins)newObj);
            }
        }
        else if (eleName.equals(XML_TAG_CONNECTIONS))
        {
            if (newObj != null)
            {
                setConnections((Connections)newObj);
            }
        }

        return newObj;
    }

    //	<doc:method group="XML Serialization"/>
    /**
     * For participation in xml serialization  
     *
     * This method is called when XML parser finds an ending element
     *
     * @param eleName    name of element
     * @param objState   map of objects encountered during serialization
     *
     **/
    public void endElement(String eleName, Map objState)
    {
    }

    //	<doc:method group="Object Properties"/>
    /**
     * Gets the collection of table links for this object.
     * @see TableLinks
     * @return the TableLinks collection of this object.
     */
    public TableLinks getTableLinks()
    {
        // This getter never returns null, and the first call changes state by creating an empty
        // collection.
        if (m_TableLinks == null)
        {
            m_TableLinks = new TableLinks();
        }
        return m_TableLinks;
    }

    //	<doc:method group="Object Properties"/>
    /**
     * Gets the collection of table joins for each table.
     * @see TableJoins
     * @return the TableJoins collection of this object.
     */
    public TableJoins getTableJoins()
    {
        if (m_TableJoins == null)
        {
            m_TableJoins = new TableJoins();
        }
        return m_TableJoins;
    }

    //	<doc:method group="Object Properties"/>
    /**
     * Gets the collection of tables for this object.
     * @see Tables
     * @return the Tables collection of this object.
     */
    public Tables getTables()
    {
        if (m_Tables == null)
        {
            m_Tables = new Tables();
        }
        return m_Tables;
    }

    //	<doc:method/>	
    /**
     * Check to see if a IDatabase object has the same property values as
     * <code>this</code> object.  
     * 
     * @param srcDatabase the object to check.
     * @return <i>true</i> if the object has the same property values,
     * <i>false</i> otherwise.
     */
    public boolean hasContent(Object srcDatabase)
    {
        if (srcDatabase == null) 
            return false;		

        // This cast is unchecked, so a non-null argument that is not an IDatabase throws a
        // ClassCastException instead of returning false.
        IDatabase realDatabase = (IDatabase)srcDatabase;

        // Compares through the getters, so null and empty collections compare alike, and both
        // sides may gain empty collections. The first difference returns false.
        if (!CloneUtil.hasContent(this.getTables(), realDatabase.getTables()))
            return false;

        if (!CloneUtil.hasContent(this.getTableLinks(), realDatabase.getTableLinks()))
            return false;

        if (!CloneUtil.hasContent(this.getTableJoins(), realDatabase.getTableJoins()))
            return false;

        if (!CloneUtil.hasContent(this.getConnections(), realDatabase.getConnections()))
            return false;

        return true;
    }




    //	<doc:method group="XML Serialization"/>
    /**
     * For participation in xml serialization  
     *
     * Called when the XML parser encounters an element. This is recursive and will parse 
     * through the entire document. It may also be used recursively to parse embedded 
     * objects. On completion it should leave the reader on the ending xml element tag if there is one for this object.  
     *
     * @param eleName name of the element tag
     * @param sVal buffer to contain the value if any
     * @param attrs attribute buffer to contain attribute values of the current element
     * @param objState buffer to contain a map of objects encountered during serialization
     *
     **/
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {

    }

    //	<doc:method group="XML Serialization"/>
    //	<doc:prototype>public void save(XMLWriter writer, XMLSerializationContext ctxt)</doc:prototype>
    /**
     * For participation in xml serialization  
     *
     * Called to convert a class to XML. It should output the root element for this class.  
     *
     * @param writer the object used to output xml
     * @param ctxt is used to save object references, objects are only stored once in the file and
     *             referred to by reference number on subsequent occurances
     *
     **/
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement(XML_TAG_DATABASE, attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement(XML_TAG_DATABASE);
    }
    //	<doc:prototype>public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt)</doc:prototype>
    /**
     * For participation in xml serialization  
     *
     * Called to convert a class to XML. When called, it should output the root element for 
     * this class using the given tag.
     *
     * @param writer the object used to output xml
     * @param sTag the tag to use for the object
     * @param ctxt is used to save object references, objects are only stored once in the file and
     *             referred to by reference number on subsequent occurances
     *
     **/
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    //	<doc:method group="XML Serialization"/>
    /**
     * For participation in xml serialization  
     *
     * This function is used by the save functions to write part 
     * of the document. This will recurse through the entire document generating the XML
     *
     * @param writer the object used to output xml
     * @param ctxt is used to save object references, objects are only stored once in the file and
     *             referred to by reference number on subsequent occurances
     *
     **/
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // Uses the getters, so all four elements are always written, even when empty. Saving
        // therefore creates any missing collections on this object.
        writer.writeObjectElement(getTables(), XML_TAG_TABLES, ctxt);
        writer.writeObjectElement(getTableLinks(), XML_TAG_TABLELINKS, ctxt);
        writer.writeObjectElement(getTableJoins(), XML_TAG_TABLEJOINS, ctxt);
        writer.writeObjectElement(getConnections(), XML_TAG_CONNECTIONS, ctxt);
    }

    //	<doc:method group="Object Properties"/>
    /**
     * Sets the collection of links, used to join the table into database.
     * @see TableLinks
     * @param tableLinks Contains the collection table links for the object.
     */
    public void setTableLinks(TableLinks tableLinks)
    {
        m_TableLinks = tableLinks;
    }

    //	<doc:method group="Object Properties"/>
    /**
     * Sets the collection of joins for the object.
     * @see TableJoins
     * @param tableJoins The collection of table joins for the object.
     */
    public void setTableJoins(TableJoins tableJoins)
    {
        m_TableJoins = tableJoins;
    }

    //	<doc:method group="Object Properties"/>
    /**
     * Sets the collection of tables for this object.
     * @see Tables
     * @param tables contains the collection of tables for the object.
     */
    public void setTables(Tables tables)
    {
        m_Tables = tables;
    }

    //	<doc:method group="XML Serialization"/>
    /**
     * For participation in xml serialization  
     * <P>
     *
     * This method is called when the XML parser finds a start tag
     *
     * @param eleName    name of element
     * @param objState   map of objects encountered during serialization
     * @param attrs      buffer to contain attribute values of the element
     *
     **/
    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }

    //	<doc:method group="Object Properties"/>
    /**
     * Gets the collection of connections for this object.
     * @see Connections
     * @return the Connections collection for the object.
     */
    public Connections getConnections()
    {
        if (m_Connections == null)
        {
            m_Connections = new Connections();
        }
        return m_Connections;
    }

    //	<doc:method group="Object Properties"/>
    /**
     * Sets the collection of connections for the object.
     * @see Connections
     * @param connections The collection of connections for the object.
     */
    public void setConnections(Connections connections)
    {
        m_Connections = connections;
    }

    //	<doc:method/>
    /**
     * Retrieves an instance of a ITable object by name.
     *
     * @param   tableName       the name of one tables used in the object
     * @return  ITable instance of the table with the given name.  Null if there is no such table.
     */
    public ITable getTableByName(String tableName)
    {
        // No tables
        if (m_Tables == null || m_Tables.size() == 0)
        {
            // The lookups below read the field directly, so searching never creates an empty
            // Tables collection.
            return null;
        }

        // See if we find the table
        for (ITable table : m_Tables)
        {
            // Exact equals match on the name, and the first match in iteration order wins.
            if (table.getName().equals(tableName))
            {
                return table;
            }
        }

        // We do not find it
        return null;
    }

    //	<doc:method/>
    /**
     * Retrieves a ITable instance by alias name.
     *
     * @param   tableAlias      the alias name of one of the table in the object
     * @return  ITable instance of the table with the given alias name.  Null if there is no such table.
     */
    public ITable getTableByAlias(String tableAlias)
    {
        // No tables
        if (m_Tables == null || m_Tables.size() == 0)
        {
            return null;
        }

        // See if we find the table
        for (ITable table : m_Tables)
        {
            // Exact equals match on the alias, and the first match in iteration order wins.
            if (table.getAlias().equals(tableAlias))
            {
                return table;
            }
        }

        // We do not find it
        return null;
    }

    //	<doc:method/>
    /**
     * Retrieves a IField instance by unique field name.
     *
     * @param   fieldUniqueName         the unique name of this database field.
     *                                  The unique name is the full qualified name
     *                                  that has the format "Alias.Name".
     * @return  IField instance of the field with the given unique name.
     *          null if there is no such field.
     */
    public IField getDBFieldByUniqueName(String fieldUniqueName)
    {
        // Check the argument
        if (fieldUniqueName == null || fieldUniqueName.length() == 0)
        {
            // Null or empty input is an argument error, not a "not found" result.
            throw new ReportSDKIllegalArgumentException("CRSDK00001882");
        }

        // Parse the unique name
        int tablePrefixIndex = fieldUniqueName.indexOf(".");
        // Splits at the first dot. -1 means there is no dot, and 0 means the alias is empty; both
        // are rejected. Example: "Orders.Amount" gives alias "Orders" and field "Amount". "A.B.C"
        // gives alias "A" and field "B.C".
        if (tablePrefixIndex <= 0)
        {
            throw new ReportSDKIllegalArgumentException("CRSDK00001883");
        }

        // Parts of unique name
        String tableAlias = fieldUniqueName.substring(0, tablePrefixIndex);
        String fieldName = fieldUniqueName.substring(tablePrefixIndex + 1);

        // get the table
        ITable table = this.getTableByAlias(tableAlias);
        // An unknown alias yields null rather than an exception.
        if (table == null)
        {
            return null;
        }

        // get the field from the table
        Fields dbFields = table.getDataFields();
        for (Object dbField : dbFields)
        {
            // Exact equals match on the field name, and the first match in iteration order wins.
            if (((IField) dbField).getName().equals(fieldName))
            {
                return (IField) dbField;
            }
        }

        // We do not find it
        return null;
    }

    //	<doc:method/>
    /**
     * Retrieves the ITables instance by connection.
     *
     * @param   connectionName  the connection name, record type, and so on.
     * @return  ITables instance contains all the table with the given connection.
     */
    public Tables getConnectionTables(String connectionName)
    {
        // Check the argument
        if (connectionName == null || connectionName.length() == 0)
        {
            // Null or empty input is an argument error. An unmatched name instead yields an empty
            // result.
            throw new ReportSDKIllegalArgumentException("CRSDK00001884");
        }

        // Create a new container
        Tables connectionTables = new Tables();

        // Add all tables that have that connection
        if (m_Tables != null)
        {
            for (ITable table : m_Tables) 
            {
                // Unlike the name and alias lookups, connection names match ignoring case.
                if (table.getConnection().getName().equalsIgnoreCase(connectionName))
                {
                    connectionTables.add(table);
                }
            }
        }

        // Always a new Tables instance, empty when nothing matches. Changing which tables it holds
        // never changes this database's own collection.
        return connectionTables;	
    }
}
