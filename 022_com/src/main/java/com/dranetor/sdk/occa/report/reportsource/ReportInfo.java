/*
 * Carries a report's page width and height, its report state and the date its data was fetched. It
 * follows the same copy, compare and XML load/save protocol as the other report-source types.
 * copyTo is the shared path behind both the source constructor and clone, and hasContent compares
 * by value. On load, createMember takes the nested state object and readElement parses the text
 * elements; saveContents writes all four back.
 */
package com.dranetor.sdk.occa.report.reportsource;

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
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;

import org.xml.sax.Attributes;

public class ReportInfo implements IReportInfo, IClone, IXMLSerializable {
    /**
     * Page dimensions are plain ints with no range check; both stay 0 until set or loaded.
     */
    private int m_PageWidth = 0;
    private int m_PageHeight = 0;
    private IReportStateInfo m_ReportStateInfo = null;
    private Date m_DataFetchDateTime = null;
    private static final String XML_TAG = "PriteRio.ReportInfo";
    private static final String XML_TAG_PageWidth = "PageWidth";
    private static final String XML_TAG_PageHeight = "PageHeight";
    private static final String XML_TAG_ReportStateInfo = "ReportStateInfo";
    private static final String XML_TAG_DataFetchDateTime = "DataFetchDateTime";

    /**
     * Fills this new instance by asking src to copy itself in with deepCopy set to true.
     */
    public ReportInfo(IReportInfo src) {
        src.copyTo(this, true);
    }

    public ReportInfo() {
    }

    @Override
    public Object clone(boolean deepClone) {
        IReportInfo newInfo = new ReportInfo();
        copyTo(newInfo, deepClone);
        return newInfo;
    }

    @Override
    public void copyTo(Object destObject, boolean deepCopy) {
        // Both checks run before any field is written, so a rejected destination is left
        // unchanged.
        if (destObject == null) {
            throw new ReportSDKNullPointerException("CRSDK00001456");
        }
        if (!(destObject instanceof IReportInfo)) {
            throw new ReportSDKClassCastException("CRSDK00002414");
        }
        IReportInfo info = (IReportInfo) destObject;
        info.setPageWidth(this.m_PageWidth);
        info.setPageHeight(this.m_PageHeight);
        // The state object is cloned only on a deep copy of a non-null member; otherwise the
        // reference is shared. The fetch date is handed over by reference in both modes, so the
        // source and the copy share one Date instance. copyTo reaches setDataFetchDateTime by
        // casting the destination to ReportInfo.
        if (this.m_ReportStateInfo != null && deepCopy) {
            info.setReportStateInfo((IReportStateInfo) this.m_ReportStateInfo.clone(deepCopy));
        } else {
            info.setReportStateInfo(this.m_ReportStateInfo);
        }
        ((ReportInfo) info).setDataFetchDateTime(this.m_DataFetchDateTime);
    }

    @Override
    public int getPageHeight() {
        return this.m_PageHeight;
    }

    @Override
    public int getPageWidth() {
        return this.m_PageWidth;
    }

    @Override
    public Date getDataFetchDateTime() {
        return this.m_DataFetchDateTime;
    }

    @Override
    public IReportStateInfo getReportStateInfo() {
        return this.m_ReportStateInfo;
    }

    /**
     * Returns false at the first differing field. For example, a page 600 wide against one 612
     * wide fails at the first check. The date uses Objects.equals, so two null dates count as
     * equal.
     */
    @Override
    public boolean hasContent(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof IReportInfo)) {
            return false;
        }
        IReportInfo info = (IReportInfo) obj;
        if (this.m_PageWidth != info.getPageWidth()) {
            return false;
        }
        if (this.m_PageHeight != info.getPageHeight()) {
            return false;
        }
        if (!CloneUtil.hasContent(this.m_ReportStateInfo, info.getReportStateInfo())) {
            return false;
        }
        if (!Objects.equals(this.m_DataFetchDateTime, info.getDataFetchDateTime())) {
            return false;
        }
        return true;
    }

    @Override
    public void setPageHeight(int newPageHeight) {
        this.m_PageHeight = newPageHeight;
    }

    @Override
    public void setPageWidth(int newPageWidth) {
        this.m_PageWidth = newPageWidth;
    }

    public void setDataFetchDateTime(Date dataFetchDateTime) {
        this.m_DataFetchDateTime = dataFetchDateTime;
    }

    @Override
    public void setReportStateInfo(IReportStateInfo newReportStateInfo) {
        this.m_ReportStateInfo = newReportStateInfo;
    }

    /**
     * The nested state object is built by ClassFactory from the element's attributes and kept only
     * under the ReportStateInfo name. It is returned either way so the reader can fill its
     * contents.
     */
    @Override
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
        Object newObject = ClassFactory.createObject(attrs, ctxt, bLoaded);
        if (eleName.equals("ReportStateInfo")) {
            this.m_ReportStateInfo = (IReportStateInfo) newObject;
        }
        return newObject;
    }

    /**
     * Page sizes are parsed with XMLConverter.getInt. The date is read back through
     * getVariantObject, the counterpart of the writeVariantObject call in saveContents, and then
     * cast to Date. Elements with other names are ignored.
     */
    @Override
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState) {
        if (eleName.equals("PageWidth")) {
            this.m_PageWidth = XMLConverter.getInt(sVal);
        } else if (eleName.equals("PageHeight")) {
            this.m_PageHeight = XMLConverter.getInt(sVal);
        } else if (eleName.equals("DataFetchDateTime")) {
            this.m_DataFetchDateTime = (Date) XMLSerializationHelper.getVariantObject(sVal, attrs, objState);
        }
    }

    /**
     * Top-level form, with a fixed root tag and header attributes derived from the class name.
     */
    @Override
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio.ReportInfo", attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.ReportInfo");
    }

    /**
     * Nested form under a tag chosen by the caller; the body is the same as in the top-level form.
     */
    @Override
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    /**
     * The date is written as a variant object rather than as a plain text element, which is why
     * readElement needs the element's attributes and objState to restore it.
     */
    @Override
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        writer.writeIntElement("PageWidth", this.m_PageWidth, null);
        writer.writeIntElement("PageHeight", this.m_PageHeight, null);
        writer.writeObjectElement((IXMLSerializable) this.m_ReportStateInfo, "ReportStateInfo", ctxt);
        XMLSerializationHelper.writeVariantObject(writer, "DataFetchDateTime", this.m_DataFetchDateTime, ctxt);
    }

    /**
     * Nothing to track between elements, because every field is set directly by readElement or
     * createMember.
     */
    @Override
    public void startElement(String eleName, Map objState, Attributes attrs) {
    }

    @Override
    public void endElement(String eleName, Map objState) {
    }
}
