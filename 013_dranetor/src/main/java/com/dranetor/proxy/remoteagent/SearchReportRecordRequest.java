/*
 * Holds the four search details and serializes them with the XML framework. The two group paths
 * come back through createMember and the record key and formula through readElement, each matched
 * by element name. save wraps saveContents either in the fixed top-level element or in a tag the
 * caller names. saveContents writes the base request before these members.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Asks on which page a record is shown: the group the search runs in, the group of the page, the
 * key of the record and the formula the record was found with.
 */
public class SearchReportRecordRequest extends BaseRequest
{
    /**
     * The two group paths are null until set or read back.
     */
    private IGroupPath searchContextGroupPath = null;
    private IGroupPath groupPath = null;
    /**
     * The key stays -1 until it is set, and it is written as -1 if no key is given. During
     * reading, only a RecordKey element overwrites it.
     */
    private int recordKey = -1;
    private String searchFormula = null;

    public SearchReportRecordRequest()
    {
    }

    public IGroupPath getSearchContextGroupPath()
    {
        return searchContextGroupPath;
    }

    public void setSearchContextGroupPath(IGroupPath searchContextGroupPath)
    {
        this.searchContextGroupPath = searchContextGroupPath;
    }

    public IGroupPath getGroupPath()
    {
        return groupPath;
    }

    public void setGroupPath(IGroupPath groupPath)
    {
        this.groupPath = groupPath;
    }

    public int getRecordKey()
    {
        return recordKey;
    }

    public void setRecordKey(int recordKey)
    {
        this.recordKey = recordKey;
    }

    public String getSearchFormula()
    {
        return searchFormula;
    }

    public void setSearchFormula(String searchFormula)
    {
        this.searchFormula = searchFormula;
    }

    /**
     * Both group paths have the type IGroupPath, so only the element name tells them apart:
     * SearchContextGroupPath versus GroupPath. Other names are built and returned but not stored;
     * a wrongly typed object throws ClassCastException at the cast.
     */
    public Object createMember(String attributeName, Attributes d, XMLSerializationContext sc,
            Map serializableObjects, boolean[] result)
    {
        Object o = ClassFactory.createObject(d, sc, result);
        if (attributeName.equals("SearchContextGroupPath"))
        {
            this.searchContextGroupPath = (IGroupPath) o;
        }
        else if (attributeName.equals("GroupPath"))
        {
            this.groupPath = (IGroupPath) o;
        }
        return o;
    }

    /**
     * The base class sees each element first. Here a RecordKey text such as "42" becomes 42
     * through XMLConverter.getInt, and SearchFormula is kept as the raw text.
     */
    public void readElement(String attributeName, String attributeValue,
            Attributes attributes, Map members)
    {
        super.readElement(attributeName, attributeValue, attributes, members);
        if (attributeName.equals("RecordKey"))
        {
            this.recordKey = XMLConverter.getInt(attributeValue);
        }
        else if (attributeName.equals("SearchFormula"))
        {
            this.searchFormula = attributeValue;
        }
    }

    /**
     * The header attributes come from the runtime class name, while the element name stays fixed.
     */
    public void save(XMLWriter writer, XMLSerializationContext sc) throws IOException
    {
        String compClassName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        writer.writeStartElement("CrystalAnalysis.SearchReportRecordRequest",
                XMLSerializationHelper.getHeaderAttributes(compClassName));
        saveContents(writer, sc);
        writer.writeEndElement("CrystalAnalysis.SearchReportRecordRequest");
    }

    /**
     * The same contents are written under the caller's tag, through writeStartObjectElement.
     */
    public void save(XMLWriter writer, String tagName, XMLSerializationContext sc)
            throws IOException
    {
        writer.writeStartObjectElement(tagName, "2", this, sc);
        saveContents(writer, sc);
        writer.writeEndElement(tagName);
    }

    /**
     * The search context is written before GroupPath. Reading matches by element name, so the two
     * paths cannot be swapped on the way back. Both are cast to IXMLSerializable, which null
     * passes.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext sc) throws IOException
    {
        super.saveContents(writer, sc);
        writer.writeObjectElement((IXMLSerializable) this.searchContextGroupPath, "SearchContextGroupPath", sc);
        writer.writeObjectElement((IXMLSerializable) this.groupPath, "GroupPath", sc);
        writer.writeIntElement("RecordKey", this.recordKey, null);
        writer.writeTextElement("SearchFormula", this.searchFormula, null);
    }
}
