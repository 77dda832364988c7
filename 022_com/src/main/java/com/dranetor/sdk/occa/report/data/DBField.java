package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 *
 * This class represents a database field. It hold information about its Table Alias (name of the
 * table) and if it's aggregatable.
 */
public class DBField extends Field implements IDBField
{
    /**
     * The element names below are shared by saveContents and readElement. Renaming one breaks
     * reading of files that were already saved.
     */
    private static final String XML_TAG_TABLEALIAS                  = "TableAlias";
    private static final String XML_TAG_UNIQUEID                    = "UniqueID";
    private static final String XML_TAG_PRECISION                   = "Precision";
    private static final String XML_TAG_ATTRIBUTES_INT              = "AttributesInt";
    private static final String XML_TAG_SERVERAGGREGATABLE          = "ServerAggregatable";
    private static final String XML_TAG_DEFAULT_SUMMARY_METADATA_TYPE = "DefaultSummaryMetadataType";
    private static final String XML_TAG_DEFAULT_SUMMARYOPERATION    = "DefaultSummaryOperation";

    /**
     * TableAlias is an unique Id for a Table
     */
    private String              m_TableAlias                        = null;

    /**
     * UniqueID is an unique Id for a field, independent of where(Table) it is coming from
     */
    private String              m_UniqueID                          = null;

    /**
     * Compared in hasContent and copied in copyTo like the other fields, so a new field needs to
     * be added to both as well as to the XML methods.
     */
    private boolean             m_ServerAggregatable                = false;

    private int                 m_Precision                         = 0;

    private int                 m_Attributes                        = 0;

    private static final char   m_Separator                         = '.';

    /**
     * Null means no default summary is set. saveContents then writes neither of the two summary
     * elements.
     */
    private SummaryMetadata     m_DefaultSummaryMetadata            = null;

    /**
     * Create a deep copy of a DBField.
     *
     * @param src The source field to clone.
     */
    public DBField(IDBField src)
    {
        // Copies from the source into this new instance. Every field, including the base class
        // fields, comes from src.
        src.copyTo(this, true);
    }

    /**
     * Creates a new instance of DBField
     */
    public DBField()
    {
    }

    /**
     * Create a clone of this instance.
     *
     * @param deepClone If true then the clone will have all its members copies from the original,
     *            otherwise it will have only soft references.
     * @return the DBField clone.
     */
    public Object clone(boolean deepClone)
    {
        IDBField field = new DBField();
        this.copyTo(field, deepClone);

        return field;
    }

    /**
     * Copy a source IDBField into this one
     *
     * @param destObject The destination object.
     * @param deepCopy If true then implement deep copy (clone or create new version)
     */
    public void copyTo(Object destObject, boolean deepCopy)
    {
        // A null destination is replaced by a local DBField. That instance is never returned, so
        // the caller can't see what was copied into it.
        if (destObject == null)
        {
            destObject = new DBField();
        }

        if (!(destObject instanceof IDBField))
        {
            throw new ReportSDKClassCastException("CRSDK00001893");
        }

        // The base class fields are copied before this class's fields. The type check above has
        // already rejected any destination that is not an IDBField.
        super.copyTo(destObject, deepCopy);

        IDBField destField = (IDBField)destObject;
        destField.setTableAlias(this.m_TableAlias);
        destField.setUniqueID(this.m_UniqueID);
        destField.setServerAggregatable(this.m_ServerAggregatable);
        destField.setPrecision(this.m_Precision);
        destField.setAttributesInt(this.m_Attributes);
        // The default summary metadata is copied only into DBField destinations. With deepCopy it
        // is copied into a new SummaryMetadata; otherwise both fields share one SummaryMetadata.
        if (destField instanceof DBField)
        {
            SummaryMetadata metadata = m_DefaultSummaryMetadata;
            if (deepCopy && metadata != null)
            {
                metadata = new SummaryMetadata(metadata.getMetadataType(), metadata.getSummaryOperation());
            }
            ((DBField)destField).setDefaultSummaryMetadata(metadata);
        }
    }

    /**
     * Is it a recurring field?
     *
     * @return a <code>boolean</code> value
     */
    public boolean getIsRecurring()
    {
        return true;
    }

    /**
     * Get the FieldKind.
     *
     * @return FieldKind.DBField
     */
    public FieldKind getKind()
    {
        return FieldKind.DBField;
    }

    /**
     * Get the full name of the field.
     *
     * @param locale The <code>Locale</code> to use to perform the lookup.
     * @return the full name i.e. TableAlias + m_Separator + name
     */
    public String getLongName(Locale locale)
    {
        // A null or empty alias leaves out both the alias and the separator. For example, alias
        // "Orders" and name "Amount" give "Orders.Amount", while an empty alias gives just
        // "Amount".
        boolean hasTableAlias = (m_TableAlias != null) && (m_TableAlias.length() > 0);

        String name = getName();

        // Optimization: Allocate the right size to avoid StringBuilder expansions
        int length = (hasTableAlias ? (m_TableAlias.length() + 1) : 0) + (name != null ? name.length() : 0);

        // The capacity is exact: 6 + 1 + 6 = 13 for "Orders.Amount". If both values are null the
        // result is "".
        StringBuilder longName = new StringBuilder(length);

        if (hasTableAlias)
        {
            longName.append(m_TableAlias);
            longName.append(m_Separator);
        }

        if (name != null)
        {
            longName.append(name);
        }

        return longName.toString();
    }

    /**
     * Return the TableAlias
     *
     * @return TableAlias
     */
    public String getTableAlias()
    {
        return m_TableAlias;
    }

    /**
     * Return the unique id
     *
     * @return unique id
     */
    public String getUniqueID()
    {
        return m_UniqueID;
    }

    /**
     * Return is its a server aggregatable field
     *
     * @return aggregatable
     */
    public boolean isServerAggregatable()
    {
        return this.m_ServerAggregatable;
    }

    /**
     * Compare the other object with this object
     *
     * @param srcField The object to compare
     * @return true if they are same else false
     */
    public boolean hasContent(Object srcField)
    {
        // The alias and unique ID are compared ignoring case. Precision, attributes and the
        // aggregatable flag must match exactly.
        if (srcField == null)
        {
            return false;
        }

        // Check if the object is of the right class
        if (!(srcField instanceof IDBField))
        {
            return false;
        }

        // Checks if the superclass has the same contents
        IDBField dbField = (IDBField)srcField;
        if (!super.hasContent(dbField))
        {
            return false;
        }

        // Check if the table aliases are the same
        if (!CloneUtil.equalStringsIgnoreCase(this.m_TableAlias, dbField.getTableAlias()))
        {
            return false;
        }

        // Check if the unique ids are the same
        if (!CloneUtil.equalStringsIgnoreCase(this.m_UniqueID, dbField.getUniqueID()))
        {
            return false;
        }

        // Check if the aggregatable flags are the same
        if (this.m_ServerAggregatable != dbField.isServerAggregatable())
        {
            return false;
        }
        if (this.m_Precision != dbField.getPrecision())
        {
            return false;
        }
        if (this.m_Attributes != dbField.getAttributesInt())
        {
            return false;
        }
        if (!CloneUtil.equalObjects(m_DefaultSummaryMetadata, dbField.getDefaultSummaryMetadata()))
        {
            return false;
        }

        return true;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.dranetor.xml.serialization.IXMLSerializable#readElement(java.lang.String,java.
     * lang.String, org.xml.sax.Attributes, java.util.Map)
     */
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        // The base class sees every element first. Names that match none of the tags below are
        // left to it.
        super.readElement(eleName, sVal, attrs, objState);
        if (eleName.equals(XML_TAG_TABLEALIAS))
        {
            m_TableAlias = sVal;
        }
        else if (eleName.equals(XML_TAG_UNIQUEID))
        {
            m_UniqueID = sVal;
        }
        else if (eleName.equals(XML_TAG_SERVERAGGREGATABLE))
        {
            m_ServerAggregatable = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals(XML_TAG_DEFAULT_SUMMARY_METADATA_TYPE))
        {
            SummaryMetadataType type = SummaryMetadataType.from_int(XMLConverter.getInt(sVal));
            // Starts with noOperation. That value stays if no operation element follows, because
            // saveContents writes the operation only for HasSummaryMetadata.
            m_DefaultSummaryMetadata = new SummaryMetadata(type, SummaryOperation.noOperation);
        }
        else if (eleName.equals(XML_TAG_DEFAULT_SUMMARYOPERATION))
        {
            SummaryOperation operation = SummaryOperation.from_int(XMLConverter.getInt(sVal));
            m_DefaultSummaryMetadata.setSummaryOperation(operation);
        }
        else if (eleName.equals(XML_TAG_PRECISION))
        {
            this.m_Precision = XMLConverter.getInt(sVal);
        }
        else if (eleName.equals(XML_TAG_ATTRIBUTES_INT))
        {
            this.m_Attributes = XMLConverter.getInt(sVal);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.dranetor.xml.serialization.IXMLSerializable#save(com.dranetor.xml.serialization
     * .XMLWriter, com.dranetor.xml.serialization.XMLSerializationContext)
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        // The element name is fixed, while the header attributes use the name derived from the
        // runtime class, so a subclass still writes a "PriteRio.DBField" element.
        writer.writeStartElement("PriteRio.DBField", attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.DBField");
    }

    /*
     * (non-Javadoc)
     * @see
     * com.dranetor.xml.serialization.IXMLSerializable#save(com.dranetor.xml.serialization
     * .XMLWriter, java.lang.String, com.dranetor.xml.serialization.XMLSerializationContext)
     */
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.dranetor.sdk.occa.report.data.Field#saveContents(com.dranetor.xml.serialize
     * .XMLWriter, com.dranetor.xml.serialization.XMLSerializationContext)
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        super.saveContents(writer, ctxt);
        writer.writeTextElement(XML_TAG_TABLEALIAS, m_TableAlias, null);
        writer.writeTextElement(XML_TAG_UNIQUEID, m_UniqueID, null);
        writer.writeBooleanElement(XML_TAG_SERVERAGGREGATABLE, m_ServerAggregatable, null);

        // Without default metadata, both summary elements are left out. On reading, the field then
        // stays null.
        if (m_DefaultSummaryMetadata != null)
        {
            writer.writeIntElement(XML_TAG_DEFAULT_SUMMARY_METADATA_TYPE, m_DefaultSummaryMetadata.getMetadataType()
                    .value(), null);

            if (m_DefaultSummaryMetadata.getMetadataType() == SummaryMetadataType.HasSummaryMetadata)
            {
                writer.writeIntElement(XML_TAG_DEFAULT_SUMMARYOPERATION, m_DefaultSummaryMetadata.getSummaryOperation()
                        .value(), null);
            }
        }

        writer.writeIntElement(XML_TAG_PRECISION, m_Precision, null);
        writer.writeIntElement(XML_TAG_ATTRIBUTES_INT, m_Attributes, null);
    }

    /**
     * Set the table name.
     *
     * @param tableAlias The table name.
     */
    public void setTableAlias(String tableAlias)
    {
        m_TableAlias = tableAlias;
    }

    /**
     * Set the unique id.
     *
     * @param uniqueID The unique id.
     */
    public void setUniqueID(String uniqueID)
    {
        m_UniqueID = uniqueID;
    }

    /**
     * Sets whether this field is server aggregatable or not.
     *
     * @see #isServerAggregatable()
     * @param serverAggregatable The aggregatable flag.
     */
    public void setServerAggregatable(boolean serverAggregatable)
    {
        m_ServerAggregatable = serverAggregatable;
    }

    /**
     * Gets the default summary metadata information.
     *
     * @return The metadata information.
     */
    public SummaryMetadata getDefaultSummaryMetadata()
    {
        return m_DefaultSummaryMetadata;
    }

    /**
     * Sets the default summary metadata information.
     *
     * @param defaultSummaryMetadata The summary metadata information.
     */
    public void setDefaultSummaryMetadata(SummaryMetadata defaultSummaryMetadata)
    {
        this.m_DefaultSummaryMetadata = defaultSummaryMetadata;
    }

    public String getDisplayName(FieldDisplayNameType displayName, Locale locale)
    {
        switch (displayName.value())
        {
        /** Return the field name. */
        case FieldDisplayNameType._shortName:
        {
            String name = getName();
            // Only the text after the last backslash is returned, so "a\\b\\Amount" gives
            // "Amount". A name with no backslash is returned whole.
            int index = name.lastIndexOf('\\'); // the last backslash precedes the field name

            // if -1 then there is no backslash, so simply return the name
            if (index != -1)
            {
                name = name.substring(index + 1);
            }
            return name;
        }
        // Every other display type goes to the base class.
        default:
            return super.getDisplayName(displayName, locale);
        }
    }

    /**
     * Gets the precision.
     *
     * @return int
     */
    public int getPrecision()
    {
        return m_Precision;
    }

    /**
     * Sets the precision.
     *
     * @param precision The precision to set
     */
    public void setPrecision(int precision)
    {
        this.m_Precision = precision;
    }

    /**
     * Gets the attributes int.
     *
     * @return int
     */
    public int getAttributesInt()
    {
        return m_Attributes;
    }

    /**
     * Sets the attributes int.
     *
     * @param attributes The attributes int to set
     */
    public void setAttributesInt(int attributes)
    {
        this.m_Attributes = attributes;
    }

}
