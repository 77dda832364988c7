/*
 * Holds a report's parts on top of the data document it extends: summary info, style set, report
 * definition, report and print options, XML export formats, version numbers, template info and
 * history infos. It moves these parts between documents and in and out of XML. Most part getters
 * create a default object the first time they find the field null, and copyTo relies on this to
 * copy into the destination's existing parts in place. XML reading arrives through createMember
 * for object parts and through readElement for the two version integers. save writes either a root
 * element or a named element around saveContents. In copyTo, hasContent, readElement and
 * saveContents the superclass handles its own state before this class does.
 */
package com.dranetor.sdk.occa.report.document;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IDatabase;
import com.dranetor.sdk.occa.report.definition.IReportDefinition;
import com.dranetor.sdk.occa.report.definition.ReportDefinition;
import com.dranetor.sdk.occa.report.exportoptions.XMLExportFormats;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.sdk.occa.report.styles.IStyleSet;
import com.dranetor.sdk.occa.report.styles.StyleSet;
import com.dranetor.sdk.occa.report.template.TemplateInfo;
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
 * This class is the implementation of the IReportDocument interface. It
 * represents the report.
 */
public class ReportDocument extends DataDocument implements IXMLSerializable,
        IReportDocument {

    /**
     * Constructs a ReportDocument from another document.
     * 
     * @param docSrc
     *            the source document to copy.
     */
    public ReportDocument(IReportDocument docSrc) {
        // The implicit superclass constructor runs first, then the source's copyTo fills this new
        // document with deep set to true. A null docSrc throws a NullPointerException on this
        // call.
        docSrc.copyTo(this, true);
    }

    /**
     * Constructs an empty ReportDocument.
     */
    public ReportDocument() {
        super();
    }

    /**
     * @see com.dranetor.sdk.occa.report.document.IReportDocument#clone(boolean)
     */
    public Object clone(boolean deep) {
        // A fresh empty document is the target, so copyTo's in-place branches copy into the
        // defaults that its lazy getters create.
        IReportDocument myClone = new ReportDocument();
        // With deep false the clone shares every part object with this document, so changing a
        // part through one document changes the other.
        copyTo(myClone, deep);
        return myClone;
    }

    /**
     * @see com.dranetor.sdk.occa.report.document.IReportDocument#copyTo(Object,
     *      boolean)
     */
    public void copyTo(Object obj, boolean deep) {
        // Null is rejected before the type test, so callers get the SDK's null-pointer exception
        // rather than its class-cast one.
        if (obj == null) {
            throw new ReportSDKNullPointerException("CRSDK00001422");
        }

        else if (obj instanceof ReportDocument == false) {
            throw new ReportSDKClassCastException("CRSDK00002350");
        }

        // The superclass copies its own state first; the cast below cannot fail because the type
        // test above passed.
        super.copyTo(obj, deep);
        ReportDocument destDoc = (ReportDocument) obj;

        //
        // Copy m_ReportOptions
        //
        if (this.m_ReportOptions != null && deep) {
            // Calling destDoc.getReportOptions() creates default options on the destination when
            // it has none, so this branch fills an existing object in place. When CloneUtil
            // reports the two objects can't be copied into each other, a clone replaces the
            // destination's options instead.
            if (CloneUtil.canCopyTo(this.m_ReportOptions, destDoc
                    .getReportOptions())) {
                this.m_ReportOptions.copyTo(destDoc.getReportOptions(), true);
            } else {
                destDoc.setReportOptions((IReportOptions) this.m_ReportOptions
                        .clone(deep));
            }
        } else {
            // Reached when deep is false or the source part is null. The destination then shares
            // the same options object, or gets null, which its getter replaces with a default on
            // the next access.
            destDoc.setReportOptions(this.m_ReportOptions);
        }

        //
        // Copy m_PrintOptions
        //
        if (this.m_PrintOptions != null && deep) {
            // Print options, XML export formats and template info have no in-place branch, so a
            // deep copy always installs a fresh clone of each.
            destDoc.setPrintOptions((IPrintOptions) this.m_PrintOptions
                    .clone(deep));
        } else {
            destDoc.setPrintOptions(this.m_PrintOptions);
        }

        //
        // Copy m_XMLExportFormats
        //
        if (this.m_XMLExportFormats != null && deep) {
            destDoc.setXMLExportFormats((XMLExportFormats) this.m_XMLExportFormats
                    .clone(deep));
        } else {
            destDoc.setXMLExportFormats(this.m_XMLExportFormats);
        }

        //
        // Copy m_SummaryInfo
        //
        if (this.m_SummaryInfo != null && deep) {
            if (CloneUtil.canCopyTo(this.m_SummaryInfo, destDoc
                    .getSummaryInfo())) {
                this.m_SummaryInfo.copyTo(destDoc.getSummaryInfo(), true);
            } else {
                destDoc.setSummaryInfo((ISummaryInfo) this.m_SummaryInfo
                        .clone(deep));
            }
        } else {
            destDoc.setSummaryInfo(this.m_SummaryInfo);
        }

        //
        // Copy m_StyleSet
        //
        if (this.m_StyleSet != null && deep) {
            // The same pattern applies: the destination's getter supplies a style set to copy
            // into, and a clone is set only when CloneUtil rejects the in-place copy.
            if (CloneUtil.canCopyTo(this.m_StyleSet, destDoc.getStyleSet())) {
                this.m_StyleSet.copyTo(destDoc.getStyleSet(), true);
            } else {
                destDoc.setStyleSet(this.m_StyleSet.clone(deep));
            }

        } else {
            destDoc.setStyleSet(this.m_StyleSet);
        }

        //
        // Copy m_ReportDefinition
        //
        if (this.m_ReportDefinition != null && deep) {
            if (CloneUtil.canCopyTo(this.m_ReportDefinition, destDoc
                    .getReportDefinition())) {
                this.m_ReportDefinition.copyTo(destDoc.getReportDefinition(),
                        true);
            } else {
                destDoc
                        .setReportDefinition((IReportDefinition) this.m_ReportDefinition
                                .clone(deep));
            }

        } else {
            destDoc.setReportDefinition(this.m_ReportDefinition);
        }

        // Copy the various integers
        destDoc.setMajorVersion(this.m_MajorVersion);
        // Version numbers are plain ints, so deep and shallow copies handle them the same way.
        destDoc.setMinorVersion(this.m_MinorVersion);

        // Copy m_TemplateInfo
        if (this.m_TemplateInfo != null && deep) {
            destDoc.setTemplateInfo((TemplateInfo) this.m_TemplateInfo
                    .clone(deep));
        } else {
            destDoc.setTemplateInfo(this.m_TemplateInfo);
        }

        // Copy m_HistoryInfos
        if (this.m_HistoryInfos != null && deep) {
            // A source history of null, as on a document whose getHistoryInfos was never called,
            // takes the else branch and leaves the destination's history null too.
            if (CloneUtil.canCopyTo(this.m_HistoryInfos, destDoc
                    .getHistoryInfos())) {
                this.m_HistoryInfos.copyTo(destDoc.getHistoryInfos(), true);
            } else {
                destDoc.setHistoryInfos((HistoryInfos) this.m_HistoryInfos
                        .clone(deep));
            }
        } else {
            destDoc.setHistoryInfos(this.m_HistoryInfos);
        }
    }

    /**
     * @see com.dranetor.xml.serialization.IXMLSerializable#createMember(String,
     *      Attributes, XMLSerializationContext, Map, boolean[])
     */
    public Object createMember(String element, Attributes attributes,
            XMLSerializationContext si, Map state, boolean[] newObject) {

        // The object is built from the element's attributes before the element name is checked. An
        // element not matched below is therefore still created and returned, but it is not stored
        // on this document.
        Object obj = ClassFactory.createObject(attributes, si, newObject);

        if (element.equals("UID")) {
            // UID, Database and DataDefinition belong to the superclass and go through its
            // setters. The remaining parts are assigned straight to fields, bypassing this class's
            // setters. Each cast throws ClassCastException if the factory built an object of
            // another type.
            super.setUID((PropertyBag) obj);
        } else if (element.equals("SummaryInfo")) {
            this.m_SummaryInfo = (ISummaryInfo) obj;
        } else if (element.equals("StyleSet")) {
            this.m_StyleSet = (IStyleSet) obj;
        } else if (element.equals("Database")) {
            super.setDatabase((IDatabase) obj);
        } else if (element.equals("DataDefinition")) {
            super.setDataDefinition((IDataDefinition) obj);
        } else if (element.equals("ReportDefinition")) {
            // The cast is to the concrete ReportDefinition, which is the field's declared type.
            this.m_ReportDefinition = (ReportDefinition) obj;
        } else if (element.equals("ReportOptions")) {
            this.m_ReportOptions = (IReportOptions) obj;
        } else if (element.equals("PrintOptions")) {
            this.m_PrintOptions = (IPrintOptions) obj;
        } else if (element.equals("XMLExportFormats")) {
            this.m_XMLExportFormats = (XMLExportFormats) obj;
        } else if (element.equals("TemplateInfo")) {
            this.m_TemplateInfo = (TemplateInfo) obj;
        } else if (element.equals("HistoryInfos")) {
            this.m_HistoryInfos = (HistoryInfos) obj;
        }
        return obj;
    } // End of createMember

    /**
     * @see com.dranetor.xml.serialization.IXMLSerializable#endElement(String,
     *      Map)
     */
    public void endElement(String element, Map state) {
    }

    /**
     * @see com.dranetor.sdk.occa.report.document.IReportDocument#getMajorVersion()
     */
    public int getMajorVersion() {
        return this.m_MajorVersion;
    }

    /**
     * @see com.dranetor.sdk.occa.report.document.IReportDocument#getMinorVersion()
     */
    public int getMinorVersion() {
        return this.m_MinorVersion;
    }

    /**
     * @see com.dranetor.sdk.occa.report.document.IReportDocument#getReportDefinition()
     */
    public ReportDefinition getReportDefinition() {
        // Because of lazy creation this getter never returns null. Report options, print options,
        // XML export formats, style set, summary info and history infos follow the same pattern.
        if (this.m_ReportDefinition == null) {
            this.m_ReportDefinition = new ReportDefinition();
        }
        return this.m_ReportDefinition;
    }

    /**
     * @see com.dranetor.sdk.occa.report.document.IReportDocument#getReportOptions()
     */
    public IReportOptions getReportOptions() {
        if (this.m_ReportOptions == null) {
            this.m_ReportOptions = new ReportOptions();
        }
        return this.m_ReportOptions;
    }

    /**
     * Gets the print options, creating them on first access.
     */
    public IPrintOptions getPrintOptions() {
        if (this.m_PrintOptions == null) {
            this.m_PrintOptions = new PrintOptions();
        }
        return this.m_PrintOptions;
    }

    /**
     * Gets the XML export formats, creating them on first access.
     */
    public XMLExportFormats getXMLExportFormats() {
        if (this.m_XMLExportFormats == null) {
            this.m_XMLExportFormats = new XMLExportFormats();
        }
        return this.m_XMLExportFormats;
    }

    /**
     * @see com.dranetor.sdk.occa.report.document.IReportDocument#getStyleSet()
     */
    public IStyleSet getStyleSet() {
        if (this.m_StyleSet == null) {
            this.m_StyleSet = new StyleSet();
        }
        return this.m_StyleSet;
    }

    /**
     * @see com.dranetor.sdk.occa.report.document.IReportDocument#getSummaryInfo()
     */
    public ISummaryInfo getSummaryInfo() {
        if (this.m_SummaryInfo == null) {
            this.m_SummaryInfo = new SummaryInfo();
        }
        return this.m_SummaryInfo;
    }

    /**
     * Gets the template information; may be null.
     */
    public TemplateInfo getTemplateInfo() {
        // Unlike the other part getters this one has no lazy default, so callers must handle a
        // null result.
        return this.m_TemplateInfo;
    }

    /**
     * @see com.dranetor.sdk.occa.report.document.IReportDocument#getHistoryInfos()
     */
    public HistoryInfos getHistoryInfos() {
        if (this.m_HistoryInfos == null) {
            this.m_HistoryInfos = new HistoryInfos();
        }

        return this.m_HistoryInfos;
    }

    /**
     * Compares the versions, report definition, report options, summary
     * info, style set and history infos with another report document.
     */
    public boolean hasContent(Object obj) {
        // instanceof is false for null, so a null argument returns false without reaching the
        // superclass.
        if (obj instanceof IReportDocument == false) {
            return false;
        }

        if (!super.hasContent(obj)) {
            return false;
        }

        IReportDocument td = (IReportDocument) obj;

        // The checks stop at the first difference. The integer versions are compared before any
        // part comparison through CloneUtil.
        if ((this.m_MajorVersion != td.getMajorVersion())) {
            return false;
        }

        if ((this.m_MinorVersion != td.getMinorVersion())) {
            return false;
        }

        // The getters are called on both documents. Comparing therefore fills any null part of
        // this document with a default first, and does the same to td when td is a ReportDocument.
        // Print options, XML export formats and template info are not compared.
        if (!CloneUtil.hasContent(getReportDefinition(), td
                .getReportDefinition())) {
            return false;
        }

        if (!CloneUtil.hasContent(getReportOptions(), td.getReportOptions())) {
            return false;
        }

        if (!CloneUtil.hasContent(getSummaryInfo(), td.getSummaryInfo())) {
            return false;
        }

        if (!CloneUtil.hasContent(getStyleSet(), td.getStyleSet())) {
            return false;
        }

        if (!CloneUtil.hasContent(getHistoryInfos(), td.getHistoryInfos())) {
            return false;
        }

        return true;
    }

    /**
     * @see com.dranetor.xml.serialization.IXMLSerializable#readElement(String,
     *      String, Attributes, Map)
     */
    public void readElement(String element, String value,
            Attributes attributes, Map state) {
        // The superclass sees every element first. Only MajorVersion and MinorVersion are handled
        // here; any other name is left to the superclass.
        super.readElement(element, value, attributes, state);
        if (element.equals("MajorVersion")) {
            // The text is parsed with XMLConverter.getInt; for example, a value of "12" sets the
            // major version to 12.
            this.m_MajorVersion = XMLConverter.getInt(value);
        } else if (element.equals("MinorVersion")) {
            this.m_MinorVersion = XMLConverter.getInt(value);
        }
    }

    /**
     * @see com.dranetor.xml.serialization.IXMLSerializable#save(XMLWriter,
     *      XMLSerializationContext)
     */
    public void save(XMLWriter writer, XMLSerializationContext si)
            throws IOException {
        // The header attributes are built from an XML type name derived from the runtime class
        // name. A subclass would therefore write its own type name under the same root element
        // name.
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass()
                .getName());
        Properties properties = XMLSerializationHelper
                .getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio.ReportDocument", properties);
        saveContents(writer, si);
        writer.writeEndElement("PriteRio.ReportDocument");
    }

    /**
     * @see com.dranetor.xml.serialization.IXMLSerializable#save(XMLWriter,
     *      String, XMLSerializationContext)
     */
    public void save(XMLWriter writer, String argName,
            XMLSerializationContext si) throws IOException {
        // This overload writes the document as a named member element under argName instead of as
        // the root element, with the same contents.
        writer.writeStartObjectElement(argName, "2", this, si);
        saveContents(writer, si);
        writer.writeEndElement(argName);
    }

    /**
     * @see com.dranetor.xml.serialization.IXMLSerializable#saveContents(XMLWriter,
     *      XMLSerializationContext)
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext si)
            throws IOException {
        // Fields are written directly rather than through the getters, so parts never accessed
        // stay null here instead of being written as defaults. Superclass content comes first,
        // then each part under the element name that createMember matches on reading.
        super.saveContents(writer, si);
        writer.writeObjectElement((IXMLSerializable) this.m_SummaryInfo,
                "SummaryInfo", si);
        writer.writeObjectElement((IXMLSerializable) this.m_StyleSet,
                "StyleSet", si);
        writer.writeObjectElement(this.m_ReportDefinition, "ReportDefinition",
                si);
        writer.writeObjectElement((IXMLSerializable) this.m_ReportOptions,
                "ReportOptions", si);
        writer.writeObjectElement((IXMLSerializable) this.m_PrintOptions,
                "PrintOptions", si);
        writer.writeObjectElement(this.m_XMLExportFormats, "XMLExportFormats",
                si);
        // Both version ints are always written, 0 included, and readElement parses them back.
        writer.writeIntElement("MajorVersion", this.m_MajorVersion, null);
        writer.writeIntElement("MinorVersion", this.m_MinorVersion, null);
        writer.writeObjectElement(this.m_TemplateInfo, "TemplateInfo", si);
        writer.writeObjectElement(this.m_HistoryInfos, "HistoryInfos", si);
    }

    /**
     * @see com.dranetor.sdk.occa.report.document.IReportDocument#setMajorVersion(int)
     */
    public void setMajorVersion(int majorVersion) {
        this.m_MajorVersion = majorVersion;
    }

    /**
     * @see com.dranetor.sdk.occa.report.document.IReportDocument#setMinorVersion(int)
     */
    public void setMinorVersion(int minorVersion) {
        this.m_MinorVersion = minorVersion;
    }

    /**
     * @see com.dranetor.sdk.occa.report.document.IReportDocument#setReportDefinition(IReportDefinition)
     */
    public void setReportDefinition(IReportDefinition reportDef) {
        // The cast means any IReportDefinition that is not a ReportDefinition throws
        // ClassCastException here; null passes through and leaves the field empty.
        this.m_ReportDefinition = (ReportDefinition) reportDef;
    }

    /**
     * @see com.dranetor.sdk.occa.report.document.IReportDocument#setReportOptions(IReportOptions)
     */
    public void setReportOptions(IReportOptions reportOptions) {
        // Null is accepted; getReportOptions then creates a default on its next call.
        this.m_ReportOptions = reportOptions;
    }

    /**
     * Sets the print options.
     */
    public void setPrintOptions(IPrintOptions printOptions) {
        this.m_PrintOptions = printOptions;
    }

    /**
     * Sets the XML export formats.
     */
    public void setXMLExportFormats(XMLExportFormats _xmlExportFormats) {
        this.m_XMLExportFormats = _xmlExportFormats;
    }

    /**
     * @see com.dranetor.sdk.occa.report.document.IReportDocument#setSummaryInfo(ISummaryInfo)
     */
    public void setSummaryInfo(ISummaryInfo summaryInfo) {
        this.m_SummaryInfo = summaryInfo;
    }

    /**
     * @see com.dranetor.sdk.occa.report.document.IReportDocument#setStyleSet(IStyleSet)
     */
    public void setStyleSet(IStyleSet styleSet) {
        this.m_StyleSet = styleSet;
    }

    /*
     * Sets the template information.
     */
    public void setTemplateInfo(TemplateInfo templateInfo) {
        // Template info has no lazy default, so a null set here stays null and copyTo and
        // saveContents pass it on as null.
        this.m_TemplateInfo = templateInfo;
    }

    /**
     * @see com.dranetor.sdk.occa.report.document.IReportDocument#setHistoryInfos(HistoryInfos)
     */
    public void setHistoryInfos(HistoryInfos historyInfos) {
        this.m_HistoryInfos = historyInfos;
    }

    /**
     * @see com.dranetor.xml.serialization.IXMLSerializable#startElement(String,
     *      Map, Attributes)
     */
    public void startElement(String element, Map state, Attributes attributes) {
    }

    // /////////////////////////////////////////
    // Private Data Members
    // /////////////////////////////////////////
    private IReportOptions m_ReportOptions = null;
    private ISummaryInfo m_SummaryInfo = null;
    /**
     * This field has no initializer, so like the other object fields it starts null until
     * getStyleSet, setStyleSet, copyTo or XML reading sets it.
     */
    private IStyleSet m_StyleSet;
    /**
     * Both versions start at 0 and have no lazy default. They change only through the setters,
     * copyTo or readElement.
     */
    private int m_MajorVersion = 0;
    private int m_MinorVersion = 0;
    private ReportDefinition m_ReportDefinition = null;
    /**
     * Print options are copied in copyTo and written in saveContents, but hasContent does not
     * compare them.
     */
    private IPrintOptions m_PrintOptions = null;
    private XMLExportFormats m_XMLExportFormats = null;
    private TemplateInfo m_TemplateInfo = null;
    private HistoryInfos m_HistoryInfos = null;
}
