/*
 * Keeps the parts of a report document that sit beside those held by DataDocument: report options,
 * print options, summary info, a report definition, and a major and a minor version number.
 * Getters replace a null part with a new default. copyTo, saveContents and the XML callbacks work
 * on the raw fields instead. When an instance is parsed, createMember builds each nested object
 * and readElement handles the two version numbers. copyTo, readElement and saveContents each run
 * the DataDocument step before their own members, and hasContent does so after its type check.
 */
package com.dranetor.sdk.occa.report.document;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IDatabase;
import com.dranetor.sdk.occa.report.definition.IReportDefinition;
import com.dranetor.sdk.occa.report.definition.ReportDefinition;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

public class ReportDocument extends DataDocument
    implements IXMLSerializable, IReportDocument {

    /** member reportOptions */
    private IReportOptions reportOptions = null;

    /** member summaryInfo */
    private ISummaryInfo summaryInfo = null;

    /** member majorVersion */
    private int majorVersion = 0;

    /** member minorVersion */
    private int minorVersion = 0;

    /** member reportDefinition */
    private IReportDefinition reportDefinition = null;

    /** member printOptions */
    private IPrintOptions printOptions = null;

    /**
     * Runs source's own copyTo with deep set to true, so this instance gets clones of source's
     * parts rather than shared references. source must implement IClone, or the cast throws
     * ClassCastException.
     */
    public ReportDocument(IReportDocument source) {

        // copy the contents of source into this instance
        ((IClone) source).copyTo(this, true);
    }

    public ReportDocument() {
    }

    /**
     * @param deep deep or shallow copy.
     */
    public Object clone(boolean deep) {
        // Starts from a default instance and lets copyTo overwrite it. With deep false, the clone
        // shares every part object with this one.
        ReportDocument clonedObject = new ReportDocument();
        copyTo(clonedObject, deep);
        return clonedObject;
    }

    /**
     * @param obj Note: obj will be modified, and should have the same concrete type, if
     *            possible.
     * @param deep deep or shallow copy.
     */
    public void copyTo(Object obj, boolean deep) {

        if (obj == null)
            throw new NullPointerException();

        // Only the interface is checked here. The print options step below casts obj to
        // ReportDocument, so any other IReportDocument implementation throws ClassCastException
        // there, after the DataDocument members and report options have already been written.
        if (!(obj instanceof IReportDocument)) {
            throw new java.lang.ClassCastException();
        }

        super.copyTo(obj, deep);

        // copy IClone data members
        IReportDocument destObj = (IReportDocument) obj;

        // On a deep copy, each non-null part is replaced in obj by its own clone(deep). In every
        // other case obj gets the same reference, so a shallow copy shares parts, and a null part
        // stays null in obj instead of becoming a default.
        if (reportOptions != null && deep) {
            destObj.setReportOptions(
                (IReportOptions) ((IClone) reportOptions).clone(deep));
        } else {
            destObj.setReportOptions(reportOptions);
        }
        if (printOptions != null && deep) {
            ((ReportDocument) destObj).setPrintOptions(
                (IPrintOptions) ((IClone) printOptions).clone(deep));
        } else {
            ((ReportDocument) destObj).setPrintOptions(printOptions);
        }


        if (summaryInfo != null && deep) {
            destObj.setSummaryInfo(
                (ISummaryInfo) ((IClone) summaryInfo).clone(deep));
        } else {
            destObj.setSummaryInfo(summaryInfo);
        }

        if (reportDefinition != null && deep) {
            destObj.setReportDefinition(
                (IReportDefinition) ((IClone) reportDefinition).clone(deep));
        } else {
            destObj.setReportDefinition(reportDefinition);
        }

        // The version numbers are plain ints and are copied as they are in both modes.
        destObj.setMajorVersion(majorVersion);
        destObj.setMinorVersion(minorVersion);
    }

    /** xmlparser related */
    public Object createMember(
        String member,
        Attributes attributes,
        XMLSerializationContext context,
        Map ids,
        boolean[] idChanged) {

        // The object is built from the attributes before the name is matched. An unmatched member
        // name still creates an object, which is returned but stored nowhere.
        Object newMember = ClassFactory.createObject(attributes, context, idChanged);

        // UID, Database and DataDefinition are stored through setters that this class does not
        // declare. The other four parts are assigned straight to their fields.
        if (member.equals("UID")) {
            this.setUID((PropertyBag) newMember);
        } else if (member.equals("SummaryInfo")) {
            summaryInfo = (ISummaryInfo) newMember;
        } else if (member.equals("Database")) {
            this.setDatabase((IDatabase) newMember);
        } else if (member.equals("DataDefinition")) {
            this.setDataDefinition((IDataDefinition) newMember);
        } else if (member.equals("ReportDefinition")) {
            reportDefinition = (IReportDefinition) newMember;
        } else if (member.equals("ReportOptions")) {
            reportOptions = (IReportOptions) newMember;
        } else if (member.equals("PrintOptions")) {
            printOptions = (IPrintOptions) newMember;
        }

        return newMember;
    }

    public void endElement(String member, Map ids) {
    }

    public int getMajorVersion() {
        return majorVersion;
    }

    public int getMinorVersion() {
        return minorVersion;
    }

    /** Gets the reportDefinition property (IReportDefinition). */
    public IReportDefinition getReportDefinition() {
        // A default ReportDefinition is created on first call, so this getter never returns null
        // but does change the document. saveContents reads the field, so a definition created here
        // is written on the next save.
        if (reportDefinition == null)
            reportDefinition = new ReportDefinition();

        return reportDefinition;
    }

    /** Gets the reportOptions property (IReportOptions). */
    public IReportOptions getReportOptions() {
        if (reportOptions == null)
            reportOptions = new ReportOptions();

        return (IReportOptions) reportOptions;
    }

    public IPrintOptions getPrintOptions() {
        if (printOptions == null)
            printOptions = new PrintOptions();

        return (IPrintOptions) printOptions;
    }

    /** Gets the summaryInfo property (ISummaryInfo). */
    public ISummaryInfo getSummaryInfo() {
        if (summaryInfo == null)
            summaryInfo = new SummaryInfo();
        return (ISummaryInfo) summaryInfo;
    }

    /**
     * Determine if the given object holds the same content as this one.
     *
     * @param obj may be null, which results in a return of false.
     */
    public boolean hasContent(Object obj) {
        if (!(obj instanceof IReportDocument)) {
            return false;
        }

        if (!super.hasContent(obj)) {
            return false;
        }

        IReportDocument cObj = (IReportDocument) obj;

        if (majorVersion != cObj.getMajorVersion()) {
            return false;
        }

        if (minorVersion != cObj.getMinorVersion()) {
            return false;
        }

        // The parts are read through getters on both sides, so on this document a null part is
        // first replaced by a new default and then compared. Print options are not compared, so
        // documents that differ only there count as equal.
        if (!CloneUtil.hasContent(this.getReportDefinition(), cObj.getReportDefinition()))
            return false;

        if (!CloneUtil.hasContent(this.getReportOptions(), cObj.getReportOptions()))
            return false;

        if (!CloneUtil.hasContent(this.getSummaryInfo(), cObj.getSummaryInfo()))
            return false;

        return true;
    }

    /** xmlparser related */
    public void readElement(
        String member,
        String value,
        Attributes attributes,
        Map ids) {

        // DataDocument sees every element first. Only the two version names are matched here, and
        // any other name has no further effect in this class.
        super.readElement(member, value, attributes, ids);

        if (member.equals("MajorVersion")) {
            majorVersion = XMLConverter.getInt(value);
        } else if (member.equals("MinorVersion")) {
            minorVersion = XMLConverter.getInt(value);
        }
    }

	public void startElement(String member, Map ids, Attributes attributes) {
	}

    /** save */
    public void save(XMLWriter writer, XMLSerializationContext context)
        throws IOException {
        // The XML class name comes from the runtime class, so a subclass saved here records its
        // own type in the header while the element name stays PriteRio.ReportDocument.
        String xmlClassName =
            XMLConverter.getXMLFromClassName(this.getClass().getName());
        writer.writeStartElement(
            "PriteRio.ReportDocument",
            XMLSerializationHelper.getHeaderAttributes(xmlClassName));
        saveContents(writer, context);
        writer.writeEndElement("PriteRio.ReportDocument");
    }

    /** save */
    public void save(
        XMLWriter writer,
        String member,
        XMLSerializationContext context)
        throws IOException {
        // This is the nested form: the element is named after the member that holds this document
        // in its parent, and its body is the same saveContents output.
        writer.writeStartObjectElement(member, "2", this, context);
        saveContents(writer, context);
        writer.writeEndElement(member);
    }

    /** save */
    public void saveContents(XMLWriter writer, XMLSerializationContext context)
        throws IOException {

        // DataDocument contents are written first, then the four parts taken from their fields,
        // then the two version numbers. A part that was never set is passed as null, and no
        // default is created.
        super.saveContents(writer, context);

        writer.writeObjectElement(
            (IXMLSerializable) summaryInfo,
            "SummaryInfo",
            context);

        writer.writeObjectElement(
            (IXMLSerializable) reportDefinition,
            "ReportDefinition",
            context);

        writer.writeObjectElement(
            (IXMLSerializable) reportOptions,
            "ReportOptions",
            context);

        writer.writeObjectElement(
            (IXMLSerializable) printOptions,
            "PrintOptions",
            context);

        writer.writeIntElement("MajorVersion", majorVersion, null);

        writer.writeIntElement("MinorVersion", minorVersion, null);

    }

    /** Sets the majorVersion property (int). */
    public void setMajorVersion(int value) {
        majorVersion = value;
    }

    /** Sets the minorVersion property (int). */
    public void setMinorVersion(int value) {
        minorVersion = value;
    }

    /** Sets the reportDefinition property (IReportDefinition). */
    public void setReportDefinition(IReportDefinition value) {
        reportDefinition = value;
    }

    /** Sets the reportOptions property (IReportOptions). */
    public void setReportOptions(IReportOptions value) {
        reportOptions = value;
    }

    public void setPrintOptions(IPrintOptions value) {
        printOptions = value;
    }

    /** Sets the summaryInfo property (ISummaryInfo). */
    public void setSummaryInfo(ISummaryInfo value) {
        summaryInfo = value;
    }
}
