/*
 * Models one report section: an integer code, a kind, a name, a width and height, a section format
 * and a collection of report objects. The getters create the format and the objects lazily, while
 * copyTo, saveContents and the setters work on the raw fields, so those fields may stay null.
 * Every copy runs through one private copyTo whose flag decides whether the report objects are
 * carried over: the public copyTo always carries them and cloneSectionWithouContainedReportObjects
 * never does. For XML, readElement reads the scalar values and createMember the child objects; the
 * kind is decoded only when an AreaPairType value was read before the AreaType element.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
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

public class Section implements ISection, IClone, IXMLSerializable,
        ITranslatableResource {
    /**
     * Deep-copies all fields, including the report objects, from the given section.
     */
    public Section(ISection section) {
        section.copyTo(this, true);
    }

    /**
     * A new section has code 0, width 0, height 600, kind invalid and no name, format or objects;
     * the height of 600 is set last and is the one that holds.
     */
    public Section() {
        m_SectionCode = 0;
        m_Kind = AreaSectionKind.invalid;
        m_Name = null;
        m_Height = 0;
        m_SectionFormat = null;
        m_ReportObjects = null;
        m_Width = 0;
        m_AreaPairType = null;
        m_Height = 600;
    }

    public Object clone(boolean deepClone) {
        ISection section = new Section();
        copyTo(section, deepClone);
        return section;
    }

    public void copyTo(Object destObject, boolean deepCopy) {
        boolean shouldCopyReportObjects = true;
        copyTo(destObject, deepCopy, shouldCopyReportObjects);
    }

    /**
     * Scalar fields are copied first, and setKind on the destination rejects null. For the format
     * and the objects, a deep copy with a non-null source either writes into the destination's
     * existing value or installs a clone. Every other case assigns the source reference, including
     * null, so a shallow copy shares one format and one objects collection.
     */
    private void copyTo(Object destObject, boolean deepCopy,
            boolean shouldCopyReportObjects) {
        if (destObject == null)
            throw new ReportSDKNullPointerException("CRSDK00001412");
        if (!(destObject instanceof ISection)) {
            throw new ReportSDKClassCastException("CRSDK00002293");
        } else {
            ISection section = (ISection) destObject;
            section.setSectionCode(m_SectionCode);
            section.setHeight(m_Height);
            section.setWidth(m_Width);
            section.setName(m_Name);
            section.setKind(m_Kind);
            if (m_SectionFormat != null && deepCopy) {
                // getFormat on the destination creates an empty format if none is set, so the
                // destination side of this check is never null.
                if (CloneUtil.canCopyTo(m_SectionFormat, section.getFormat()))
                    m_SectionFormat.copyTo(section.getFormat(), deepCopy);
                else
                    section.setFormat((ISectionFormat) m_SectionFormat
                            .clone(deepCopy));
            } else {
                section.setFormat(m_SectionFormat);
            }
            // When false, the destination keeps whatever objects it already had; for a fresh
            // Section that is null until getReportObjects creates an empty collection.
            if (shouldCopyReportObjects) {
                if (m_ReportObjects != null && deepCopy) {
                    if (CloneUtil.canCopyTo(m_ReportObjects, section
                            .getReportObjects()))
                        m_ReportObjects.copyTo(section.getReportObjects(),
                                deepCopy);
                    else
                        section.setReportObjects((ReportObjects) m_ReportObjects
                                .clone(deepCopy));
                } else {
                    section.setReportObjects(m_ReportObjects);
                }
            }
            return;
        }
    }
    
    /**
     * Example: with deepClone true and a section holding format F and objects O, the result gets
     * all the scalar values and a deep copy of F, but no objects.
     */
    public ISection cloneSectionWithouContainedReportObjects(boolean deepClone) {
        ISection section = new Section();
        boolean shouldCopyReportObjects = false;
        copyTo(section, deepClone, shouldCopyReportObjects);
        return section;
    }

    /**
     * A Format child sets the format and an Objects child sets the report objects; other names and
     * null results change nothing, and the created object is returned in every case.
     */
    public Object createMember(String eleName, Attributes attrs,
            XMLSerializationContext ctxt, Map objState, boolean bLoaded[]) {
        Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
        if (eleName.equals("Format")) {
            if (newObj != null)
                m_SectionFormat = ((ISectionFormat) newObj);
        } else if (eleName.equals("Objects")) {
            if (newObj != null)
                m_ReportObjects = (ReportObjects) newObj;
        }
        return newObj;
    }

    public void endElement(String eleName, Map objState) {
    }

    public ISectionFormat getFormat() {
        if (m_SectionFormat == null) {
            m_SectionFormat = (ISectionFormat) new SectionFormat();
        }
        return m_SectionFormat;
    }

    public int getHeight() {
        return m_Height;
    }

    public AreaSectionKind getKind() {
        return m_Kind;
    }

    public String getName() {
        return m_Name;
    }

    public ReportObjects getReportObjects() {
        if (m_ReportObjects == null)
            m_ReportObjects = new ReportObjects();
        return m_ReportObjects;
    }

    public int getSectionCode() {
        return m_SectionCode;
    }

    public int getWidth() {
        return m_Width;
    }

    /**
     * Compares code, height, width and kind by value, the name through the ignore-case helper,
     * then the format and the objects by content. The getters used here create an empty format and
     * empty objects on this section when they are missing.
     */
    public boolean hasContent(Object srcSection) {
        if (srcSection == null)
            return false;
        if (!(srcSection instanceof ISection))
            return false;
        ISection section = (ISection) srcSection;
        if (m_SectionCode != section.getSectionCode())
            return false;
        if (m_Height != section.getHeight())
            return false;
        if (m_Width != section.getWidth())
            return false;
        if (m_Kind != section.getKind())
            return false;
        if (!CloneUtil.equalStringsIgnoreCase(m_Name, section.getName()))
            return false;
        if (!CloneUtil.hasContent(getFormat(), section.getFormat()))
            return false;
        if (!CloneUtil.hasContent(getReportObjects(), section
                .getReportObjects()))
            return false;
        else
            return true;
    }

    public void readElement(String eleName, String sVal, Attributes attrs,
            Map objState) {
        if (eleName.equals("SectionCode"))
            m_SectionCode = XMLConverter.getInt(sVal);
        else if (eleName.equals("Name"))
            m_Name = sVal;
        else if (eleName.equals("Height"))
            m_Height = XMLConverter.getInt(sVal);
        else if (eleName.equals("Width"))
            m_Width = XMLConverter.getInt(sVal);
        else if (eleName.equals("AreaPairType"))
            // kept until the AreaType element is read
            m_AreaPairType = sVal;
        else if (eleName.equals("AreaType")) {
            // Clearing the pair type after use means a later AreaType without its own preceding
            // AreaPairType is decoded with null.
            m_Kind = AreaSectionKind.readAreaSectionKind(m_AreaPairType, sVal,
                    attrs);
            m_AreaPairType = null;
        }
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt)
            throws IOException {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass()
                .getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio.Section", attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.Section");
    }

    /**
     * Unlike the other save overload, this one registers the section with the context under the id
     * it gets from getObjectID. It writes that id, the type name and a namespace as attributes of
     * the caller's tag.
     */
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt)
            throws IOException {
        Properties attrs = new Properties();
        String sTypeName = XMLConverter.getXMLFromClassName(getClass()
                .getName());
        attrs.setProperty("xsi:type", sTypeName);
        int id = ctxt.getObjectID(this);
        ctxt.setObject(id, this);
        attrs.setProperty("id", String.valueOf(id));
        attrs.setProperty("xmlns:crs", "urn:crystal-reports:schemas");
        writer.writeStartElement(sTag, attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    /**
     * Writes the kind through AreaSectionKind, between the code and the name, and passes the raw
     * format and objects fields so that saving never creates empty ones.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
            throws IOException {
        writer.writeIntElement("SectionCode", m_SectionCode, null);
        AreaSectionKind.writeAreaSectionKind(writer, m_Kind, ctxt);
        writer.writeTextElement("Name", m_Name, null);
        writer.writeIntElement("Width", m_Width, null);
        writer.writeIntElement("Height", m_Height, null);
        writer.writeObjectElement((IXMLSerializable) m_SectionFormat, "Format",
                ctxt);
        writer.writeObjectElement(m_ReportObjects, "Objects", ctxt);
    }

    public void setFormat(ISectionFormat sectionFormat) {
        m_SectionFormat = sectionFormat;
    }

    public void setHeight(int height) {
        m_Height = height;
    }

    /**
     * Null is refused, so this setter never leaves m_Kind null.
     */
    public void setKind(AreaSectionKind kind) {
        if (kind == null)
            throw new ReportSDKIllegalArgumentException("CRSDK00002294");
        m_Kind = kind;
    }

    public void setName(String name) {
        m_Name = name;
    }

    public void setReportObjects(ReportObjects reportObjects) {
        m_ReportObjects = reportObjects;
    }

    public void setSectionCode(int sectionCode) {
        m_SectionCode = sectionCode;
    }

    public void setWidth(int width) {
        m_Width = width;
    }

    public void startElement(String eleName, Map objState, Attributes attrs) {
    }

    /**
     * Returns the same fixed image key for every section.
     */
    public String getImageKey() {
        return "section.gif";
    }

    private int m_SectionCode = 0;

    private AreaSectionKind m_Kind = AreaSectionKind.invalid;

    private String m_Name = null;

    private int m_Height = 0;

    private ISectionFormat m_SectionFormat = null;

    private ReportObjects m_ReportObjects = null;

    private int m_Width = 0;

    /**
     * Holds the AreaPairType text between reading that element and reading the AreaType element,
     * and is cleared once AreaType is decoded.
     */
    private String m_AreaPairType = null;
}
