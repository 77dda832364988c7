/*
 * Describes one cross-tab format entry by name, column count, row count and type, with defaults of
 * an empty name, zero counts and DATA. Cloning, copying and hasContent all cover the same four
 * fields. XML saving writes them as four text elements that readElement parses back, and since
 * there are no child objects, createMember returns null.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class XCCrossTabFormatInfo implements IClone, IXMLSerializable {
    // ////////////////////////////////////////////////////////////////////////
    // Data members...
    private XCCrossTabFormatInfoType m_InfoType = XCCrossTabFormatInfoType.DATA;

    /**
     * Starts as an empty string rather than null, so a default instance saves a name element.
     */
    private String m_Name = "";

    private int m_Cols = 0;

    private int m_Rows = 0;

    // //////////////////////////////////////////////////////////////////////////
    // Serialization attributes...
    private static final String XML_TAG_XCCROSSTABFORMATINFO = "PriteRio.XCCrossTabFormatInfo";

    private static final String XML_TAG_XCCROSSTABFORMATINFO_NAME = "XCCrossTabFormatInfoName";

    private static final String XML_TAG_XCCROSSTABFORMATINFO_COLS = "XCCrossTabFormatInfoCols";

    private static final String XML_TAG_XCCROSSTABFORMATINFO_ROWS = "XCCrossTabFormatInfoRows";

    private static final String XML_TAG_XCCROSSTABFORMATINFO_TYPE = "XCCrossTabFormatInfoType";

    // //////////////////////////////////////////////////////////////////////////
    // Construction...
    public XCCrossTabFormatInfo() {
    }

    /**
     * The type keeps its DATA default here; only setType or XML loading changes it.
     */
    public XCCrossTabFormatInfo(String name, int nCols, int nRows) {
        m_Name = name;
        m_Cols = nCols;
        m_Rows = nRows;
    }

    // //////////////////////////////////////////////////////////////////////////
    // Properties...
    public XCCrossTabFormatInfoType getType() {
        return m_InfoType;
    }

    public String getName() {
        return m_Name;
    }

    public int getColumns() {
        return m_Cols;
    }

    public int getRows() {
        return m_Rows;
    }

    public void setType(XCCrossTabFormatInfoType type) {
        m_InfoType = type;
    }

    public void setName(String name) {
        m_Name = name;
    }

    public void setColumns(int nCols) {
        m_Cols = nCols;
    }

    public void setRows(int nRows) {
        m_Rows = nRows;
    }

    // //////////////////////////////////////////////////////////////////////////
    // Methods...
    public Object clone(boolean deepClone) {
        // deepClone changes nothing, because all four fields are a string, two ints and a type
        // reference, copied the same way in either case.
        XCCrossTabFormatInfo newObj = new XCCrossTabFormatInfo();
        copyTo(newObj, deepClone);
        return newObj;
    }

    public void copyTo(Object destObject, boolean deepClone) {
        // A null destination fails the instanceof test too, so it raises the class-cast exception
        // rather than a null-pointer one.
        if (!(destObject instanceof com.dranetor.sdk.occa.report.definition.XCCrossTabFormatInfo)) {
            throw new ReportSDKClassCastException("CRSDK00002332");
        }
        ((XCCrossTabFormatInfo) destObject).setName(m_Name);
        ((XCCrossTabFormatInfo) destObject).setColumns(m_Cols);
        ((XCCrossTabFormatInfo) destObject).setRows(m_Rows);
        ((XCCrossTabFormatInfo) destObject).setType(m_InfoType);
    }

    /**
     * Returns false for null or another class, and otherwise compares the four fields one by one,
     * stopping at the first mismatch.
     */
    public boolean hasContent(Object srcObj) {
        if (srcObj == null || !(srcObj instanceof XCCrossTabFormatInfo)) {
            return false;
        }

        if (!CloneUtil.equalStrings(m_Name, ((XCCrossTabFormatInfo) srcObj).getName())) {
            return false;
        }

        if (m_Cols != ((XCCrossTabFormatInfo) srcObj).getColumns()) {
            return false;
        }

        if (m_Rows != ((XCCrossTabFormatInfo) srcObj).getRows()) {
            return false;
        }

        // Types are compared by their numeric value() rather than by reference, so distinct type
        // objects with the same value count as equal.
        if (m_InfoType.value() != ((XCCrossTabFormatInfo) srcObj).getType().value()) {
            return false;
        }

        return true;
    }

    // ////////////////////////////////////////////////////////////////////////
    // IXMLSerializable...
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
        // Every field is read as plain text through readElement, so no child objects are ever
        // created.
        return null;
    }

    public void startElement(String eleName, Map objState, Attributes attrs) {
    }

    public void endElement(String eleName, Map objState) {
    }

    public void readElement(String eleName, String sVal, Attributes attrs, Map objState) {
        if (eleName.equals(XML_TAG_XCCROSSTABFORMATINFO_NAME)) {
            m_Name = sVal;
        } else if (eleName.equals(XML_TAG_XCCROSSTABFORMATINFO_COLS)) {
            // Column and row counts are parsed with XMLConverter.getInt from the text that
            // writeIntElement produced in saveContents.
            m_Cols = XMLConverter.getInt(sVal);
        } else if (eleName.equals(XML_TAG_XCCROSSTABFORMATINFO_ROWS)) {
            m_Rows = XMLConverter.getInt(sVal);
        } else if (eleName.equals(XML_TAG_XCCROSSTABFORMATINFO_TYPE)) {
            // The type comes back through from_string, reading the toString text that saveContents
            // writes.
            m_InfoType = XCCrossTabFormatInfoType.from_string(sVal);
        }
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement(XML_TAG_XCCROSSTABFORMATINFO, attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement(XML_TAG_XCCROSSTABFORMATINFO);
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException {
        // The nested form wraps the same contents in the caller's tag instead of the class's own
        // top-level tag.
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        // Each field gets its own named element, so readElement matches them by name and does not
        // depend on this order.
        writer.writeTextElement(XML_TAG_XCCROSSTABFORMATINFO_NAME, m_Name, null);
        writer.writeIntElement(XML_TAG_XCCROSSTABFORMATINFO_COLS, m_Cols, null);
        writer.writeIntElement(XML_TAG_XCCROSSTABFORMATINFO_ROWS, m_Rows, null);
        writer.writeTextElement(XML_TAG_XCCROSSTABFORMATINFO_TYPE, m_InfoType.toString(), null);
    }

}
