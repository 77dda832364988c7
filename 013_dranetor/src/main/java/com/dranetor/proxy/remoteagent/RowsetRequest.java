/*
 * Holds the fields of a rowset request and reads and writes them as XML through the serialization
 * framework. Clients fill it through the setters. When it is read back, createMember receives the
 * three object members and readElement the text ones, each matched by element name. Writing goes
 * through save, which wraps saveContents either in a top-level element with header attributes or
 * in a caller-named object element. saveContents writes the base request first, then these members
 * in a fixed order.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Asks the server for a batch of rows: the fields wanted (metadata), the group the rows belong to,
 * the bookmarks (record keys) before and up to the wanted rows, the batch size, the record limits
 * and the parameter fields with their current values.
 */
public class RowsetRequest extends BaseRequest
{
    /**
     * These object members are set through the setters or by createMember during reading, and stay
     * null until then.
     */
    private IRowsetMetaData metaData = null;
    private IGroupPath groupPath = null;
    private Fields parameterFields = null;

    /** The text of the record filter of a search; "\0" searches without a filter. */
    private String filter = null;

    /** -1 starts at the first record. */
    private int previousBookmark = -1;

    /** -1 fetches a whole batch after the previous bookmark. */
    private int nextBookmark = -1;

    /**
     * The batch size is written as 0 unless it is set. The two record limits default to -1 and are
     * sent exactly as they stand.
     */
    private int batchSize = 0;
    private int rowsetMaxRecords = -1;
    private int maxNumOfRecords = -1;

    /**
     * Leaves every field at its default; the members are filled afterwards by the setters or by
     * the read methods.
     */
    public RowsetRequest()
    {
    }

    public IRowsetMetaData getMetaData()
    {
        return metaData;
    }

    public void setMetaData(IRowsetMetaData metaData)
    {
        this.metaData = metaData;
    }

    public IGroupPath getGroupPath()
    {
        return groupPath;
    }

    public void setGroupPath(IGroupPath groupPath)
    {
        this.groupPath = groupPath;
    }

    public Fields getParameterFields()
    {
        return parameterFields;
    }

    public void setParameterFields(Fields parameterFields)
    {
        this.parameterFields = parameterFields;
    }

    public String getFilter()
    {
        return filter;
    }

    public void setFilter(String filter)
    {
        this.filter = filter;
    }

    public int getPreviousBookmark()
    {
        return previousBookmark;
    }

    public void setPreviousBookmark(int previousBookmark)
    {
        this.previousBookmark = previousBookmark;
    }

    public int getNextBookmark()
    {
        return nextBookmark;
    }

    public void setNextBookmark(int nextBookmark)
    {
        this.nextBookmark = nextBookmark;
    }

    public int getBatchSize()
    {
        return batchSize;
    }

    public void setBatchSize(int batchSize)
    {
        this.batchSize = batchSize;
    }

    public int getRowsetMaxRecords()
    {
        return rowsetMaxRecords;
    }

    public void setRowsetMaxRecords(int rowsetMaxRecords)
    {
        this.rowsetMaxRecords = rowsetMaxRecords;
    }

    public int getMaxNumOfRecords()
    {
        return maxNumOfRecords;
    }

    public void setMaxNumOfRecords(int maxNumOfRecords)
    {
        this.maxNumOfRecords = maxNumOfRecords;
    }

    /**
     * Builds the child object from the element's attributes first, then keeps it only for the
     * three known names. Any other name still returns the object but stores nothing. The casts
     * assume the factory built the matching type; a different type throws ClassCastException here.
     */
    public Object createMember(String attributeName, Attributes d, XMLSerializationContext sc,
            Map serializableObjects, boolean[] result)
    {
        Object o = ClassFactory.createObject(d, sc, result);
        if (attributeName.equals("MetaData"))
        {
            this.metaData = (IRowsetMetaData) o;
        }
        else if (attributeName.equals("GroupPath"))
        {
            this.groupPath = (IGroupPath) o;
        }
        else if (attributeName.equals("ParameterFields"))
        {
            this.parameterFields = (Fields) o;
        }
        return o;
    }

    /**
     * The base class reads its own elements first, then the same name is tested against this
     * class's text elements. Names that match nothing are ignored here. Numbers go through
     * XMLConverter.getInt, so a PreviousBookmark text of "-1" restores the default of starting at
     * the first record.
     */
    public void readElement(String attributeName, String attributeValue,
            Attributes attributes, Map members)
    {
        super.readElement(attributeName, attributeValue, attributes, members);
        if (attributeName.equals("Filter"))
        {
            this.filter = attributeValue;
        }
        else if (attributeName.equals("PreviousBookmark"))
        {
            this.previousBookmark = XMLConverter.getInt(attributeValue);
        }
        else if (attributeName.equals("NextBookmark"))
        {
            this.nextBookmark = XMLConverter.getInt(attributeValue);
        }
        else if (attributeName.equals("BatchSize"))
        {
            this.batchSize = XMLConverter.getInt(attributeValue);
        }
        else if (attributeName.equals("RowsetMaxRecords"))
        {
            this.rowsetMaxRecords = XMLConverter.getInt(attributeValue);
        }
        else if (attributeName.equals("MaxNumOfRecords"))
        {
            this.maxNumOfRecords = XMLConverter.getInt(attributeValue);
        }
    }

    /**
     * The element name is fixed, while the header attributes come from the runtime class name. A
     * subclass would therefore keep this element name but carry its own class name.
     */
    public void save(XMLWriter writer, XMLSerializationContext sc) throws IOException
    {
        String compClassName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        writer.writeStartElement("CrystalAnalysis.RowsetRequest",
                XMLSerializationHelper.getHeaderAttributes(compClassName));
        saveContents(writer, sc);
        writer.writeEndElement("CrystalAnalysis.RowsetRequest");
    }

    /**
     * Writes the same contents under the tag the caller chooses, through writeStartObjectElement,
     * instead of under the fixed top-level element.
     */
    public void save(XMLWriter writer, String tagName, XMLSerializationContext sc)
            throws IOException
    {
        writer.writeStartObjectElement(tagName, "2", this, sc);
        saveContents(writer, sc);
        writer.writeEndElement(tagName);
    }

    /**
     * Reading matches elements by name, so this order shapes the output layout only. The object
     * members are cast to IXMLSerializable: a member of a type that does not implement it throws
     * ClassCastException, while a null member casts without error.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext sc) throws IOException
    {
        super.saveContents(writer, sc);
        writer.writeObjectElement((IXMLSerializable) this.metaData, "MetaData", sc);
        writer.writeObjectElement((IXMLSerializable) this.groupPath, "GroupPath", sc);
        writer.writeObjectElement((IXMLSerializable) this.parameterFields, "ParameterFields", sc);
        writer.writeTextElement("Filter", this.filter, null);
        writer.writeIntElement("PreviousBookmark", this.previousBookmark, null);
        writer.writeIntElement("NextBookmark", this.nextBookmark, null);
        writer.writeIntElement("BatchSize", this.batchSize, null);
        writer.writeIntElement("RowsetMaxRecords", this.rowsetMaxRecords, null);
        writer.writeIntElement("MaxNumOfRecords", this.maxNumOfRecords, null);
    }
}
