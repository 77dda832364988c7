package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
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

/**
 * The Table object represents the PriteRio.Table managed type in XML schemas 
 * and defines the tables which appear on a report. Each table has a name and a 
 * collection of fields. 
 */
public class Table implements IXMLSerializable, ITable, IClone
{

    /** 
     * Table Name. 
     */
    private String m_Name = null;

    /** 
     * Fully qualified name. 
     */
    private String m_QualifiedName = null;

    /** 
     * Table description.
     */
    private String m_Description = null;

    /** 
     * Alias name. 
     */
    private String m_Alias = null;

    /** 
     * Connection information.
     */
    private IConnection m_Connection = new Connection();

    /** 
     * Holds the fields for the table. 
     */
    private Fields<IField> m_Fields = null;

    /**
     * property bag
     */
    private PropertyBag m_attributes = null;

    /**
     * Indexes in the table
     */
    private Indexes m_Indexes = null;

    /** 
     * IsLinkable 
     */
    private boolean m_IsLinkable = true;

    /** 
     * Table Type 
     */
    private int m_TableType = 0;

    /**
     * These names are used by both createMember and saveContents. They must stay identical in
     * both, or saved members are no longer read back.
     */
    protected static final String XML_Fields = "Fields";
    protected static final String XML_Connection = "Connection";
    protected static final String XML_ConnectionInfo = "ConnectionInfo";
    protected static final String XML_Attributes = "Attributes";
    protected static final String XML_Indexes = "Indexes";

    /**
     * Initializes a New Instance of a Table object.
     */
    public Table(ITable src)
    {
        // Copy constructor; always copies deeply.
        src.copyTo(this, true);
    }

    /**
     * Initializes a New Instance of a Table object.
     */

    public Table()
    {
    }

    /**
     * clones the current Table object
     * 
     * @param deepClone
     * @return Returns the cloned table.
     */
    public Object clone(boolean deepClone)
    {
        ITable table = new Table();

        copyTo(table, deepClone);

        return table;
    }

    /**
     * copies the table definition 
     * @param destObject
     * @param deepCopy
     */
    public void copyTo(Object destObject, boolean deepCopy)
    {
        if (destObject == null)
        {
            throw (new ReportSDKNullPointerException("CRSDK00001367"));
        }

        if (!(destObject instanceof ITable))
        {
            throw (new ReportSDKClassCastException("CRSDK00002010"));
        }

        ITable destTable = (ITable) destObject;

        // Simple values are copied whether the copy is deep or not.
        destTable.setAlias(this.m_Alias);
        destTable.setDescription(this.m_Description);
        destTable.setName(this.m_Name);
        destTable.setQualifiedName(this.m_QualifiedName);
        destTable.setIsLinkable(this.m_IsLinkable);
        destTable.setTableType(this.m_TableType);

        // A deep copy reuses the destination's own connection when CloneUtil.canCopyTo allows it,
        // and otherwise replaces it with a clone. A shallow copy, or a null source connection,
        // sets the destination to this same object or to null.
        if ((m_Connection != null) && (deepCopy == true))
        {
            if (CloneUtil.canCopyTo(m_Connection, destTable.getConnection()))
            {
                m_Connection.copyTo(destTable.getConnection(), deepCopy);
            }
            else
            {
                destTable.setConnection((IConnection) m_Connection.clone(deepCopy));
            }
        }
        else
        {
            destTable.setConnection(m_Connection);
        }

        // Same rule as for the connection. A shallow copy shares the fields and indexes
        // collections, so changes through either table show in both.
        if ((m_Fields != null) && (deepCopy == true))
        {
            if (CloneUtil.canCopyTo(m_Fields, destTable.getDataFields()))
            {
                m_Fields.copyTo(destTable.getDataFields(), deepCopy);
            }
            else
            {
                destTable.setDataFields((Fields<IField>) m_Fields.clone(deepCopy));
            }
        }
        else
        {
            destTable.setDataFields(this.m_Fields);
        }

        if ((m_Indexes != null) && (deepCopy == true))
        {
            if (CloneUtil.canCopyTo(m_Indexes, destTable.getIndexes()))
            {
                m_Indexes.copyTo(destTable.getIndexes(), deepCopy);
            }
            else
            {
                destTable.setIndexes((Indexes) m_Indexes.clone(deepCopy));
            }
        }
        else
        {
            destTable.setIndexes(this.m_Indexes);
        }

        // Attributes are copied only into a Table. A deep copy clones them, and otherwise the
        // destination is set to this same object or to null.
        if (destTable instanceof Table)
        {
            if ((m_attributes != null) && (deepCopy == true))
            {
                ((Table) destTable).setAttributes((PropertyBag) m_attributes.clone(deepCopy));
            }
            else
            {
                ((Table) destTable).setAttributes(this.m_attributes);
            }
        }
    }

    /**
     * Used when reading from XML
     * @param eleName
     * @param attrs
     * @param ctxt
     * @param objState
     * @param bLoaded
     * @return Returns the new object.
     */
    public Object createMember(
        String eleName,
        Attributes attrs,
        XMLSerializationContext ctxt,
        Map objState,
        boolean[] bLoaded)
    {
        // The object is created from the XML attributes whatever the element. For names not listed
        // below it is returned without being stored.
        Object newObject = ClassFactory.createObject(attrs, ctxt, bLoaded);

        if (eleName.equals(Table.XML_Fields))
        {
            this.m_Fields = (Fields<IField>) newObject;
        }
        else if (eleName.equals(Table.XML_Connection))
        {
            this.m_Connection = (IConnection) newObject;
        }
        else if (eleName.equals(Table.XML_Attributes))
        {
            this.m_attributes = (PropertyBag) newObject;
        }
        else if (eleName.equals(Table.XML_ConnectionInfo))
        {
            // ConnectionInfo attaches to the current connection, creating one if needed. A
            // Connection element read afterwards replaces the whole connection object.
            if (this.m_Connection == null)
            {
                this.m_Connection = new Connection();
            }

            ConnectionInfo connectionInfo = (ConnectionInfo) newObject;
            this.m_Connection.setConnectionInfo(connectionInfo);
        }
        else if (eleName.equals(Table.XML_Indexes))
        {
            this.m_Indexes = (Indexes) newObject;
        }

        return newObject;
    }

    public void endElement(String eleName, Map objState)
    {
    }

    /**
     * Gets the Table alias.
     * 
     * @return The Table alias.
     */
    public String getAlias()
    {
        return this.m_Alias;
    }

    /**
     * Returns the ConnectionInfo.
     * 
     * @return An IConnectionInfo object.
     */
    public IConnectionInfo getConnectionInfo()
    {
        // Requires a non-null connection. The field starts as a new Connection, but setConnection
        // and copyTo can set it to null.
        return this.m_Connection.getConnectionInfo();
    }

    /**
     * Returns the collection of details about the db fields. 
     * 
     * @return A Fields object containing the db fields in the table. 
     */
    public Fields<IField> getDataFields()
    {
        // Created on first access, so callers always get a list. hasContent calls this as well.
        if (m_Fields == null)
        {
            m_Fields = new Fields<IField>();
        }

        return this.m_Fields;
    }

    /**
     * Gets the Table Description.
     * 
     * @return The Table Description.
     */
    public String getDescription()
    {
        return this.m_Description;
    }

    /**
     * Gets the Table Name.
     * 
     * @return The Table Name.
     */
    public String getName()
    {
        return this.m_Name;
    }

    /**
     * Gets the Table Qualified Name.
     * 
     * @return The Table Qualified Name.
     */
    public String getQualifiedName()
    {
        return this.m_QualifiedName;
    }

    /**
     * Gets the custom attributes.
     * 
     * @return The custom attribute property bag.
     */
    protected PropertyBag getAttributes()
    {
        return m_attributes;
    }

    /**
     * Gets the indexes.
     * 
     * @return Returns the indexes.
     */
    public Indexes getIndexes()
    {
        if (m_Indexes == null)
        {
            m_Indexes = new Indexes();
        }
        return m_Indexes;
    }

    /**
     * Checks if this table contains the same information as srcTable
     * 
     * @param srcTable The table to compare to this table.
     * @return true if this table contains the same data as the srcTable.
     */
    public boolean hasContent(Object srcTable)
    {
        if (srcTable == null)
        {
            return false;
        }

        if (!(srcTable instanceof ITable))
        {
            return false;
        }

        ITable realSrcTable = (ITable) srcTable;

        // Alias, name and qualified name compare ignoring case, while description compares
        // exactly. IsLinkable and TableType are not compared.
        if (!CloneUtil.equalStringsIgnoreCase(this.m_Alias, realSrcTable.getAlias()))
        {
            return false;
        }

        if (!CloneUtil.equalStrings(this.m_Description, realSrcTable.getDescription()))
        {
            return false;
        }

        if (!CloneUtil.equalStringsIgnoreCase(this.m_Name, realSrcTable.getName()))
        {
            return false;
        }

        if (!CloneUtil.equalStringsIgnoreCase(
            this.m_QualifiedName,
            realSrcTable.getQualifiedName()))
        {
            return false;
        }

        if (!CloneUtil.hasContent(this.getConnectionInfo(), realSrcTable.getConnectionInfo()))
        {
            return false;
        }

        // getDataFields and getIndexes create empty collections on both tables when none exist. A
        // missing collection thus equals an empty one, and comparing can change both objects.
        if (!CloneUtil.hasContent(this.getDataFields(), realSrcTable.getDataFields()))
        {
            return false;
        }

        // Attributes are compared only when the other object is a Table.
        if (realSrcTable instanceof Table)
        {
            if (!CloneUtil.hasContent(
                this.getAttributes(),
                ((Table) realSrcTable).getAttributes()))
            {
                return false;
            }
        }

        if (!CloneUtil.hasContent(this.getIndexes(), realSrcTable.getIndexes()))
        {
            return false;
        }

        return true;
    }

    /**
     * Used when reading from XML
     * @param eleName
     * @param sVal
     * @param attrs
     * @param objState
     */
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        // Only these four text elements are read; other names are ignored.
        if (eleName.equals("Name"))
        {
            this.m_Name = sVal;
        }
        else if (eleName.equals("QualifiedName"))
        {
            this.m_QualifiedName = sVal;
        }
        else if (eleName.equals("Alias"))
        {
            this.m_Alias = sVal;
        }
        else if (eleName.equals("Description"))
        {
            this.m_Description = sVal;
        }
    }

    /**
     * Write out the XML of the table
     * @param writer
     * @param ctxt
     * @throws IOException
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String sTypeName =
            XMLConverter.getXMLFromClassName(
                this.getClass().getName());

        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);

        writer.writeStartElement("PriteRio.Table", attrs);
        this.saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.Table");
    }

    /**
     * Saves the table in a XML Tree
     * @param writer
     * @param sTag
     * @param ctxt
     * @throws IOException
     */
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt)
        throws IOException
    {
        writer.writeStartObjectElement(
            sTag,
            "2",
            this,
            ctxt);
        this.saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // IsLinkable and TableType are not written, so a table read from this XML keeps their
        // defaults, true and 0.
        writer.writeTextElement("Name", this.m_Name, null);
        writer.writeTextElement("QualifiedName", this.m_QualifiedName, null);
        writer.writeTextElement("Description", this.m_Description, null);
        writer.writeTextElement("Alias", this.m_Alias, null);

        writer.writeObjectElement(this.m_Fields, Table.XML_Fields, ctxt);
        // ConnectionInfo is written before Connection, and both need m_Connection to be non-null.
        // Null members are passed to the writer as they are.
        writer.writeObjectElement(
            (IXMLSerializable) this.m_Connection.getConnectionInfo(),
            Table.XML_ConnectionInfo,
            ctxt);
        writer.writeObjectElement((IXMLSerializable) this.m_Connection, Table.XML_Connection, ctxt);
        writer.writeObjectElement(this.m_attributes, Table.XML_Attributes, ctxt);
        writer.writeObjectElement(this.m_Indexes, Table.XML_Indexes, ctxt);
    }

    /**
     * Sets the Table Alias.
     * 
     * @param alias The Table Alias.
     */
    public void setAlias(String alias)
    {
        this.m_Alias = alias;

        // Pushes the alias into every existing field. Each field must be an IDBField or the cast
        // throws ClassCastException. Fields added later are not updated.
        if (this.m_Fields != null)
        {
            for (Iterator iter = this.m_Fields.iterator(); iter.hasNext();)
            {
            	IDBField dbField = (IDBField) iter.next();
                dbField.setTableAlias(alias);
            }
        }
    }

    /**
     * Sets the ConnectionInfo.
     * 
     * @param connectionInfo The ConnectionInfo.
     */
    public void setConnectionInfo(IConnectionInfo connectionInfo)
    {
        // Changes the current connection object, which after a shallow copy may be shared with
        // other tables.
        this.m_Connection.setConnectionInfo(connectionInfo);
    }

    /**
     * Sets the current data fields.
     * 
     * @param dataFields The new data fields.
     */
    public void setDataFields(Fields<IField> dataFields)
    {
        // Stored by reference, and the current alias is not applied to these fields.
        this.m_Fields = dataFields;
    }

    /**
     * Sets the Table Description.
     * 
     * @param description The Table Description.
     */
    public void setDescription(String description)
    {
        this.m_Description = description;
    }

    /**
     * Sets the Table Name.
     * 
     * @param name The Table name.
     */
    public void setName(String name)
    {
        this.m_Name = name;
    }

    /**
     * Sets the Table Qualified Name.
     * 
     * @param qualifiedName The Table Qualified Name.
     */
    public void setQualifiedName(String qualifiedName)
    {
        this.m_QualifiedName = qualifiedName;
    }

    /**
     * Sets the custom attributes for this table.
     * 
     * @param attributes The new property bag.
     */
    protected void setAttributes(PropertyBag attributes)
    {
        this.m_attributes = attributes;
    }

    /**
     * No action performed in Table Class.
     * 
     * @param eleName The Element name
     * @param objState The Object State
     * @param attrs The Element Attributes
     */
    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }

    /**
     * Sets the indexes for the table.
     * 
     * @param indexes The indexes.
     */
    public void setIndexes(Indexes indexes)
    {
        this.m_Indexes = indexes;
    }

    /**
     * Returns the connection object
     * @return Returns the connection object
     */
    public IConnection getConnection()
    {
        return this.m_Connection;
    }

    /**
     * sets the Connection Object
     * @param connection The Connection Object
     */
    public void setConnection(IConnection connection)
    {
        // Null is accepted here, but getConnectionInfo, setConnectionInfo and saveContents then
        // throw NullPointerException.
        this.m_Connection = connection;
    }

    /**
     * Returns the IsLinkable attribute
     * @return Returns the IsLinkable attribute
     */
    public boolean getIsLinkable()
    {
        return m_IsLinkable;
    }

    /**
     * Sets the IsLinkable attribute
     * @param isLinkable The IsLinkable attribute
     */
    public void setIsLinkable(boolean isLinkable)
    {
        this.m_IsLinkable = isLinkable;
    }

    /**
     * sets the Table Type
     * @param m_TableType
     */
    public void setTableType(int m_TableType)
    {
        this.m_TableType = m_TableType;
    }

    /**
     * Returns the Table type
     * @return Returns the Table type
     */
    public int getTableType()
    {
        return m_TableType;
    }
}
