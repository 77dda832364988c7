/*
 * Holds a flat set of report query and storage options: booleans, four ints, two strings, a
 * date-time conversion type and a report style. It can copy them onto any IReportOptions, compare
 * them field by field, and read and write them as XML elements. Every value is scalar, so
 * createMember builds nothing. readElement stores each named element as it arrives, and
 * saveContents writes the same names back out. copyTo, hasContent, readElement and saveContents
 * cover the same set of fields, and reportStyle is not among them.
 */
package com.dranetor.sdk.occa.report.document;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.definition.ReportStyle;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

public class ReportOptions
    implements IXMLSerializable, IClone, IReportOptions {

    /**
     * These initializers give the starting values for both constructors. The copy constructor then
     * overwrites every field except reportStyle.
     */
    private boolean enablePushDownGroupBy = false;
    private boolean enableSaveDataWithReport = true;
    private boolean enableSaveSummariesWithReport = true;
    private boolean enableSelectDistinctRecords = true;
    private boolean enableAsyncQuery = true;
    private boolean enableUseIndexForSpeed = true;
    private boolean enableTranslateDOSStrings = true;
    private boolean enableTranslateDOSMemos = true;
    /**
     * setConvertDateTimeType rejects null, but readElement stores the result of
     * ConvertDateTimeType.from_string without that check.
     */
    private ConvertDateTimeType convertDateTimeType =
        ConvertDateTimeType.keepDateTimeType;
    private boolean enableUseCaseInsensitiveSQLData = true;
    private boolean enableVerifyOnEveryPrint = false;
    private boolean enableUseDummyData = false;
    private boolean canSelectDistinctRecords = true;
    /**
     * The four int options start at -1. No method in this class checks or interprets their range;
     * they are only copied, compared, parsed and written as given.
     */
    private int maxNumOfRecords = -1;
    private boolean canSetTableLocation = false;
    /**
     * Both strings start as null and are loaded as the raw element text, with no parsing.
     */
    private String initialReportPartName = null;
    private String initialDataContext = null;
    private int rowsetBatchSize = -1;
    private int numOfBrowsingRecords = -1;
    private int numOfCachedBatches = -1;
    /**
     * Only its getter and setter use this field. Because copyTo, hasContent, readElement and
     * saveContents skip it, it does not travel with copies or XML and never affects a comparison.
     */
    private ReportStyle reportStyle = ReportStyle.none;
    private boolean refreshCEProperties = true;

    /**
     * Field initializers run before this body, so the deep copy from source overwrites them, and
     * reportStyle keeps ReportStyle.none. source must implement IClone, or the cast throws
     * ClassCastException.
     */
    public ReportOptions(IReportOptions source) {

        // copy the contents of source into this instance
        ((IClone) source).copyTo(this, true);
    }

    public ReportOptions() {
    }

    /**
     * @param deep deep or shallow copy.
     */
    public Object clone(boolean deep) {
        // The result is the same for deep true or false. copyTo never reads deep, because every
        // copied member is a primitive, an enum value or a String.
        ReportOptions clonedObject = new ReportOptions();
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

        // Unlike ReportDocument, the target only needs to implement IReportOptions, because every
        // write below goes through interface setters.
        if (!(obj instanceof IReportOptions)) {
            throw new java.lang.ClassCastException();
        }

        // copy IClone data members
        IReportOptions destObj = (IReportOptions) obj;
        // Values are copied through the target's setters, one per field. The target's own
        // reportStyle is left as it was.
        destObj.setEnablePushDownGroupBy(enablePushDownGroupBy);
        destObj.setEnableSaveDataWithReport(enableSaveDataWithReport);
        destObj.setEnableSaveSummariesWithReport(enableSaveSummariesWithReport);
        destObj.setEnableSelectDistinctRecords(enableSelectDistinctRecords);
        destObj.setEnableAsyncQuery(enableAsyncQuery);
        destObj.setEnableUseIndexForSpeed(enableUseIndexForSpeed);
        destObj.setEnableTranslateDOSStrings(enableTranslateDOSStrings);
        destObj.setEnableTranslateDOSMemos(enableTranslateDOSMemos);
        destObj.setEnableUseCaseInsensitiveSQLData(
            enableUseCaseInsensitiveSQLData);
        destObj.setEnableVerifyOnEveryPrint(enableVerifyOnEveryPrint);
        destObj.setEnableUseDummyData(enableUseDummyData);
        destObj.setCanSelectDistinctRecords(canSelectDistinctRecords);
        destObj.setMaxNumOfRecords(maxNumOfRecords);
        destObj.setRowsetBatchSize(rowsetBatchSize);
        destObj.setNumOfBrowsingRecords(numOfBrowsingRecords);
        destObj.setNumOfCachedBatches(numOfCachedBatches);
        destObj.setCanSetTableLocation(canSetTableLocation);
        // On a ReportOptions target, this setter throws IllegalArgumentException if this instance
        // holds a null date-time type, after some earlier fields have already been copied.
        destObj.setConvertDateTimeType(convertDateTimeType);
        destObj.setInitialReportPartName(initialReportPartName);
        destObj.setInitialDataContext(initialDataContext);
        destObj.setRefreshCEProperties(refreshCEProperties);
    }

    /** xmlserializable code */
    public Object createMember(
        String member,
        Attributes attributes,
        XMLSerializationContext context,
        Map ids,
        boolean[] idChanged) {

        // All options arrive as scalar elements through readElement, so null is returned for every
        // member name and no child object is built.
        Object newMember = null;

        return newMember;
    }

    /**
     * Nothing needs finishing when an element closes, because readElement stores each value as
     * soon as it is read.
     */
    public void endElement(String member, Map ids) {

    }

    public boolean getCanSelectDistinctRecords() {
        return canSelectDistinctRecords;
    }

    public boolean getCanSetTableLocation() {
        return canSetTableLocation;
    }

    public ConvertDateTimeType getConvertDateTimeType() {
        return convertDateTimeType;
    }

    public boolean getEnableAsyncQuery() {
        return this.enableAsyncQuery;
    }

    public boolean getEnablePushDownGroupBy() {
        return enablePushDownGroupBy;
    }

    public boolean getEnableSaveDataWithReport() {
        return enableSaveDataWithReport;
    }

    public boolean getEnableSaveSummariesWithReport() {
        return enableSaveSummariesWithReport;
    }

    public boolean getEnableSelectDistinctRecords() {
        return enableSelectDistinctRecords;
    }

    public boolean getEnableTranslateDOSMemos() {
        return enableTranslateDOSMemos;
    }

    public boolean getEnableTranslateDOSStrings() {
        return enableTranslateDOSStrings;
    }

    public boolean getEnableUseCaseInsensitiveSQLData() {
        return enableUseCaseInsensitiveSQLData;
    }

    public boolean getEnableUseDummyData() {
        return enableUseDummyData;
    }

    public boolean getEnableUseIndexForSpeed() {
        return enableUseIndexForSpeed;
    }

    public boolean getEnableVerifyOnEveryPrint() {
        return enableVerifyOnEveryPrint;
    }

    public String getInitialDataContext() {
        return initialDataContext;
    }

    public String getInitialReportPartName() {
        return initialReportPartName;
    }

    public int getMaxNumOfRecords() {
        return maxNumOfRecords;
    }

    public int getNumOfBrowsingRecords() {
        return numOfBrowsingRecords;
    }

    public int getNumOfCachedBatches() {
        return numOfCachedBatches;
    }

    public ReportStyle getReportStyle() {
        return reportStyle;
    }

    public int getRowsetBatchSize() {
        return rowsetBatchSize;
    }

    /**
     * Method getRefreshCEProperties.
     * @return boolean
     */
    public boolean getRefreshCEProperties() {
        return refreshCEProperties;
    }

    /**
     * Determine if the given object holds the same option values
     * as this one.
     *
     * @param obj may be null, which results in a return of false.
     */
    public boolean hasContent(Object obj) {
        if (obj == null)
            return false;

        if (!(obj instanceof IReportOptions)) {
            return false;
        }

        IReportOptions cObj = (IReportOptions) obj;

        // Fields are checked one at a time, and the first difference returns false. For example,
        // two instances that differ only in maxNumOfRecords, -1 against 500, pass every boolean
        // test and fail at the maxNumOfRecords check.
        if (enablePushDownGroupBy != cObj.getEnablePushDownGroupBy()) {
            return false;
        }

        if (enableSaveDataWithReport != cObj.getEnableSaveDataWithReport()) {
            return false;
        }

        if (enableSaveSummariesWithReport
            != cObj.getEnableSaveSummariesWithReport()) {
            return false;
        }

        if (enableSelectDistinctRecords != cObj.getEnableSelectDistinctRecords())
            return false;

        if (enableAsyncQuery != cObj.getEnableAsyncQuery())
            return false;

        if (enableUseIndexForSpeed != cObj.getEnableUseIndexForSpeed())
            return false;

        if (enableTranslateDOSStrings != cObj.getEnableTranslateDOSStrings())
            return false;

        if (enableTranslateDOSMemos != cObj.getEnableTranslateDOSMemos())
            return false;

        if (enableUseCaseInsensitiveSQLData
            != cObj.getEnableUseCaseInsensitiveSQLData()) {
            return false;
        }
        if (enableVerifyOnEveryPrint != cObj.getEnableVerifyOnEveryPrint())
            return false;

        if (enableUseDummyData != cObj.getEnableUseDummyData())
            return false;

        if (canSelectDistinctRecords != cObj.getCanSelectDistinctRecords())
            return false;

        if (maxNumOfRecords != cObj.getMaxNumOfRecords())
            return false;

        if (rowsetBatchSize != cObj.getRowsetBatchSize())
            return false;

        if (numOfBrowsingRecords != cObj.getNumOfBrowsingRecords())
            return false;

        if (numOfCachedBatches != cObj.getNumOfCachedBatches())
            return false;

        if (canSetTableLocation != cObj.getCanSetTableLocation())
            return false;

        // This compares references with != rather than calling equals.
        if (convertDateTimeType != cObj.getConvertDateTimeType())
            return false;

        // The two string options start as null, so they are compared through
        // CloneUtil.equalStrings rather than by calling equals on a field that may be null.
        if (!CloneUtil.equalStrings(
            initialReportPartName,
            cObj.getInitialReportPartName())) {
            return false;
        }

        if (!CloneUtil.equalStrings(
            initialDataContext,
            cObj.getInitialDataContext())) {
            return false;
        }

        if (refreshCEProperties != cObj.getRefreshCEProperties()) {
            return false;
        }

        return true;
    }

    public void readElement(
        String member,
        String value,
        Attributes attributes,
        Map ids) {

        // The element name is matched against each option in turn, and unmatched names are
        // ignored. An option missing from the XML keeps its current value, which on a new instance
        // is the initializer default.
        if (member.equals("EnableUseDummyData")) {
            enableUseDummyData = XMLConverter.getBooleanValue(value);
        } else if (member.equals("EnableVerifyOnEveryPrint")) {
            enableVerifyOnEveryPrint = XMLConverter.getBooleanValue(value);
        } else if (member.equals("EnableUseCaseInsensitiveSQLData")) {
            enableUseCaseInsensitiveSQLData = XMLConverter.getBooleanValue(value);
        } else if (member.equals("ConvertDateTimeType")) {
            // The value is assigned directly instead of through setConvertDateTimeType, so the
            // setter's null check does not run here.
            convertDateTimeType = ConvertDateTimeType.from_string(value);
        } else if (member.equals("EnableTranslateDOSMemos")) {
            enableTranslateDOSMemos = XMLConverter.getBooleanValue(value);
        } else if (member.equals("EnableTranslateDOSStrings")) {
            enableTranslateDOSStrings = XMLConverter.getBooleanValue(value);
        } else if (member.equals("EnableUseIndexForSpeed")) {
            enableUseIndexForSpeed = XMLConverter.getBooleanValue(value);
        } else if (member.equals("EnableAsyncQuery")) {
            enableAsyncQuery = XMLConverter.getBooleanValue(value);
        } else if (member.equals("EnableSelectDistinctRecords")) {
            enableSelectDistinctRecords = XMLConverter.getBooleanValue(value);
        } else if (member.equals("EnableSaveSummariesWithReport")) {
            enableSaveSummariesWithReport = XMLConverter.getBooleanValue(value);
        } else if (member.equals("EnableSaveDataWithReport")) {
            enableSaveDataWithReport = XMLConverter.getBooleanValue(value);
        } else if (member.equals("EnablePushDownGroupBy")) {
            enablePushDownGroupBy = XMLConverter.getBooleanValue(value);
        } else if (member.equals("CanSelectDistinctRecords")) {
            canSelectDistinctRecords = XMLConverter.getBooleanValue(value);
        } else if (member.equals("MaxNumOfRecords")) {
            // Ints are parsed from the element text by XMLConverter.getInt. For example, the text
            // -1 restores the initial value.
            maxNumOfRecords = XMLConverter.getInt(value);
        } else if (member.equals("RowsetBatchSize")) {
            rowsetBatchSize = XMLConverter.getInt(value);
        } else if (member.equals("NumOfBrowsingRecords")) {
            numOfBrowsingRecords = XMLConverter.getInt(value);
        } else if (member.equals("NumOfCachedBatches")) {
            numOfCachedBatches = XMLConverter.getInt(value);
        } else if (member.equals("CanSetTableLocation")) {
            canSetTableLocation = XMLConverter.getBooleanValue(value);
        } else if (member.equals("InitialReportPartName")) {
            // The raw element text is stored unchanged.
            initialReportPartName = value;
        } else if (member.equals("InitialDataContext")) {
            initialDataContext = value;
        } else if (member.equals("RefreshCEProperties")) {
            refreshCEProperties = XMLConverter.getBooleanValue(value);
        }
    }

	public void startElement(String member, Map ids, Attributes attributes) {
	}

    /** save */
    public void save(XMLWriter writer, XMLSerializationContext context)
        throws IOException {

        // The XML class name comes from the runtime class, so a subclass records its own type in
        // the header attributes while the root element stays PriteRio.ReportOptions.
        String xmlClassName =
            XMLConverter.getXMLFromClassName(this.getClass().getName());
        writer.writeStartElement(
            "PriteRio.ReportOptions",
            XMLSerializationHelper.getHeaderAttributes(xmlClassName));
        saveContents(writer, context);
        writer.writeEndElement("PriteRio.ReportOptions");
    }

    /** save */
    public void save(
        XMLWriter writer,
        String member,
        XMLSerializationContext context)
        throws IOException {
        // This is the nested form used when the options are a member of another object, such as
        // ReportDocument. The element takes the member's name, and the body is the same
        // saveContents output.
        writer.writeStartObjectElement(member, "2", this, context);
        saveContents(writer, context);
        writer.writeEndElement(member);
    }

    /** save */
    public void saveContents(XMLWriter writer, XMLSerializationContext context)
        throws IOException {

        // Uses the same element names that readElement matches. The write order differs from the
        // field order, which is harmless because reading matches by name, not by position.
        writer.writeBooleanElement("EnableUseDummyData", enableUseDummyData, null);

        writer.writeBooleanElement(
            "EnableVerifyOnEveryPrint",
            enableVerifyOnEveryPrint,
            null);

        writer.writeBooleanElement(
            "EnableUseCaseInsensitiveSQLData",
            enableUseCaseInsensitiveSQLData,
            null);

        // The enum is written with writeEnumElement and read back through
        // ConvertDateTimeType.from_string.
        writer.writeEnumElement(
            "ConvertDateTimeType",
            convertDateTimeType,
            null);

        writer.writeBooleanElement(
            "EnableTranslateDOSMemos",
            enableTranslateDOSMemos,
            null);

        writer.writeBooleanElement(
            "EnableTranslateDOSStrings",
            enableTranslateDOSStrings,
            null);

        writer.writeBooleanElement(
            "EnableUseIndexForSpeed",
            enableUseIndexForSpeed,
            null);

        writer.writeBooleanElement("EnableAsyncQuery", enableAsyncQuery, null);

        writer.writeBooleanElement(
            "EnableSelectDistinctRecords",
            enableSelectDistinctRecords,
            null);

        writer.writeBooleanElement(
            "EnableSaveSummariesWithReport",
            enableSaveSummariesWithReport,
            null);

        writer.writeBooleanElement(
            "EnableSaveDataWithReport",
            enableSaveDataWithReport,
            null);

        writer.writeBooleanElement(
            "EnablePushDownGroupBy",
            enablePushDownGroupBy,
            null);

        writer.writeBooleanElement(
            "CanSelectDistinctRecords",
            canSelectDistinctRecords,
            null);

        writer.writeBooleanElement("CanSetTableLocation", canSetTableLocation, null);

        writer.writeIntElement("MaxNumOfRecords", maxNumOfRecords, null);

        writer.writeIntElement("RowsetBatchSize", rowsetBatchSize, null);

        writer.writeIntElement("NumOfBrowsingRecords", numOfBrowsingRecords, null);

        writer.writeIntElement("NumOfCachedBatches", numOfCachedBatches, null);

        // Strings that are still null are passed to writeTextElement unchanged; this class does
        // not substitute any other value.
        writer.writeTextElement("InitialReportPartName", initialReportPartName, null);

        writer.writeTextElement("InitialDataContext", initialDataContext, null);

        writer.writeBooleanElement(
            "RefreshCEProperties",
            refreshCEProperties,
            null);
    }

    /** Sets the canSelectDistinctRecords property (boolean). */
    public void setCanSelectDistinctRecords(boolean value) {
        canSelectDistinctRecords = value;
    }

    /** Sets the canSetTableLocation property (boolean). */
    public void setCanSetTableLocation(boolean value) {
        canSetTableLocation = value;
    }

    /** Sets the convertDateTimeType property (ConvertDateTimeType). */
    public void setConvertDateTimeType(ConvertDateTimeType value) {
        // Null is rejected, so a value set here or copied through copyTo can never be null.
        if (value == null)
            throw new java.lang.IllegalArgumentException();
        convertDateTimeType = value;
    }

    /**
     * Sets the enableAsyncQuery property (boolean).
     */
    public void setEnableAsyncQuery(boolean value) {
        enableAsyncQuery = value;
    }

    public void setEnablePushDownGroupBy(boolean value) {
        enablePushDownGroupBy = value;
    }

    public void setEnableSaveDataWithReport(boolean value) {
        enableSaveDataWithReport = value;
    }

    public void setEnableSaveSummariesWithReport(boolean value) {
        enableSaveSummariesWithReport = value;
    }

    public void setEnableSelectDistinctRecords(boolean value) {
        enableSelectDistinctRecords = value;
    }

    public void setEnableTranslateDOSMemos(boolean value) {
        enableTranslateDOSMemos = value;
    }

    public void setEnableTranslateDOSStrings(boolean value) {
        enableTranslateDOSStrings = value;
    }

    public void setEnableUseCaseInsensitiveSQLData(boolean value) {
        enableUseCaseInsensitiveSQLData = value;
    }

    public void setEnableUseDummyData(boolean value) {
        enableUseDummyData = value;
    }

    public void setEnableUseIndexForSpeed(boolean value) {
        enableUseIndexForSpeed = value;
    }

    public void setEnableVerifyOnEveryPrint(boolean value) {
        enableVerifyOnEveryPrint = value;
    }

    /** Sets the initialDataContext property (String). */
    public void setInitialDataContext(String value) {
        initialDataContext = value;
    }

    /** Sets the initialReportPartName property (String). */
    public void setInitialReportPartName(String value) {
        initialReportPartName = value;
    }

    /** Sets the maxNumOfRecords property (int). */
    public void setMaxNumOfRecords(int value) {
        // Any int is accepted, negatives included, because nothing here checks the range.
        maxNumOfRecords = value;
    }

    /** Sets the numOfBrowsingRecords property (int). */
    public void setNumOfBrowsingRecords(int value) {
        numOfBrowsingRecords = value;
    }

    /** Sets the numOfCachedBatches property (int). */
    public void setNumOfCachedBatches(int value) {
        numOfCachedBatches = value;
    }

    /** Sets the reportStyle property (ReportStyle). */
    public void setReportStyle(ReportStyle value) {
        // Unlike setConvertDateTimeType, this setter has no null check.
        reportStyle = value;
    }

    /** Sets the rowsetBatchSize property (int). */
    public void setRowsetBatchSize(int value) {
        rowsetBatchSize = value;
    }

    /**
     * Sets the refreshCEProperties property (boolean).
     */
    public void setRefreshCEProperties(boolean value) {
        refreshCEProperties = value;
    }

}
