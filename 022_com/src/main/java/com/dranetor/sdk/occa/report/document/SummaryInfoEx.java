/*
 * Extends the summary properties with a name and major and minor version numbers, and reuses the
 * base class for every inherited field. Each override combines the base behaviour with its own
 * three fields: copyTo and saveContents call the base method first, readElement handles its own
 * names and passes the rest up, and hasContent adds its checks after the base comparison. Only the
 * implicit no-argument constructor exists, so copies are made through clone or copyTo.
 */
package com.dranetor.sdk.occa.report.document;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public final class SummaryInfoEx extends SummaryInfo implements ISummaryInfoEx {
    /**
     * Null until it is set or read from a Name element.
     */
    private String name;
    /**
     * Zero until it is set or read from a MajorVersion element, which is parsed as an int.
     */
    private int majorVersion;
    private int minorVersion;

    @Override
    public Object clone(boolean deepClone) {
        ISummaryInfoEx summaryInfoEx = new SummaryInfoEx();
        copyTo(summaryInfoEx, deepClone);
        return summaryInfoEx;
    }

    @Override
    public void copyTo(Object destObject, boolean deepCopy) {
        // Requires the concrete SummaryInfoEx rather than ISummaryInfoEx, because the extra
        // setters are called on that class directly. The type check comes before super.copyTo, so
        // a wrong destination throws before any base field is written.
        if (destObject == null) {
            throw new ReportSDKNullPointerException("CRSDK00001425");
        }
        if (!(destObject instanceof SummaryInfoEx)) {
            throw new ReportSDKClassCastException("CRSDK00002355");
        }
        super.copyTo(destObject, deepCopy);
        SummaryInfoEx destSummaryInfoEx = (SummaryInfoEx) destObject;
        destSummaryInfoEx.setName(this.name);
        destSummaryInfoEx.setMajorVersion(this.majorVersion);
        destSummaryInfoEx.setMinorVersion(this.minorVersion);
    }

    @Override
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getMajorVersion() {
        return this.majorVersion;
    }

    public void setMajorVersion(int majorVersion) {
        this.majorVersion = majorVersion;
    }

    @Override
    public int getMinorVersion() {
        return this.minorVersion;
    }

    public void setMinorVersion(int minorVersion) {
        this.minorVersion = minorVersion;
    }

    @Override
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState) {
        // Name, MajorVersion and MinorVersion are handled here, with version text parsed by
        // XMLConverter.getInt. Any other name falls through to the base readElement, which sets
        // the matching base field or ignores the name.
        if (eleName.equals("Name")) {
            this.name = sVal;
            return;
        }
        if (eleName.equals("MajorVersion")) {
            this.majorVersion = XMLConverter.getInt(sVal);
        } else if (eleName.equals("MinorVersion")) {
            this.minorVersion = XMLConverter.getInt(sVal);
        } else {
            super.readElement(eleName, sVal, attrs, objState);
        }
    }

    @Override
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        // Unlike the base class, the root element takes the class-derived type name instead of the
        // fixed "PriteRio.SummaryInfo".
        writer.writeStartElement(sTypeName, attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTypeName);
    }

    @Override
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        // Base elements are written first, then the three extra ones. The inherited two-argument
        // save also reaches this method, so both save paths include them.
        super.saveContents(writer, ctxt);
        writer.writeTextElement("Name", this.name, null);
        writer.writeIntElement("MajorVersion", this.majorVersion, null);
        writer.writeIntElement("MinorVersion", this.minorVersion, null);
    }

    @Override
    public boolean hasContent(Object srcSummaryInfoEx) {
        // The ISummaryInfoEx check also rejects null. The base comparison then covers the
        // inherited fields, and after it the name goes through equalStringsIgnoreCase and both
        // version numbers are compared with ==.
        if (!(srcSummaryInfoEx instanceof ISummaryInfoEx)) {
            return false;
        }
        if (!super.hasContent(srcSummaryInfoEx)) {
            return false;
        }
        ISummaryInfoEx summaryInfoEx = (ISummaryInfoEx) srcSummaryInfoEx;
        if (!CloneUtil.equalStringsIgnoreCase(this.name, summaryInfoEx.getName())) {
            return false;
        }
        if (this.majorVersion != summaryInfoEx.getMajorVersion()) {
            return false;
        }
        if (this.minorVersion != summaryInfoEx.getMinorVersion()) {
            return false;
        }
        return true;
    }
}
