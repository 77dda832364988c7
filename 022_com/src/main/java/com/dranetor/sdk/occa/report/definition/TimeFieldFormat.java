package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.IXMLSerializationOptions;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.text.DateFormatSymbols;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/** Provides information pertaining to the format of a time field object placed on
 *  a report. It defines TimeField formatting such as hour and minute formats,
 *  AM/PM strings and separator literals. */
public class TimeFieldFormat
/*  */implements ITimeFieldFormat, IClone, IXMLSerializable, IXMLSerializationOptions {

    /**
     * A no-arg instance keeps these enum defaults, but its AM/PM strings and separators stay null;
     * only the Locale constructor fills them in.
     */
    private AMPMFormat       m_AMPMFormat     = AMPMFormat.after;

    private String             m_AMString       = null;
    private HourFormat       m_HourFormat       = HourFormat.numericHour;
    private String             m_HourMinuteSeparator = null;
    private MinuteFormat     m_MinuteFormat     = MinuteFormat.numericMinute;

    private String             m_MinuteSecondSeparator = null;
    private String             m_PMString       = null;

    private SecondFormat     m_SecondFormat     = SecondFormat.numericSecond;
    private TimeBase     m_TimeBase     = TimeBase.TwelveHour;

    /** The conditional formulas for the properties of this format. */
    private TimeFieldFormatConditionFormulas m_ConditionFormulas = null;

    /** Constructor for a TimeFieldFormat created by using a copy of an existing one */
    public TimeFieldFormat(ITimeFieldFormat src) {
        // Field initializers run before this body, so the defaults above are in place and then
        // overwritten by a deep copy of src. A null src fails here with a plain
        // NullPointerException.
        src.copyTo(this, true);
    }

    public TimeFieldFormat() {
    }

    public TimeFieldFormat(Locale locale) {
        // Both separators default to a colon, for example "10:45:30".
        m_MinuteSecondSeparator = ":";
        m_HourMinuteSeparator = ":";
        DateFormatSymbols dfs = new DateFormatSymbols(locale);
        // getAmPmStrings returns AM at index 0 and PM at index 1, taken from the given locale.
        m_AMString = dfs.getAmPmStrings()[0];
        m_PMString = dfs.getAmPmStrings()[1];
    }

    /// <summary>
    ///  Creates a copy of the current instance.
    /// </summary>
    /// <param name="deepClone">If true, performs a deep clone, else the clone is
    ///  shallow. A deep clone means that the children of the object are cloned too.
    ///  A shallow clone only clones the object itself.</param>
    /// <returns>The clone of the current instance.</returns>
    public Object clone(boolean deepClone) {
        // Built with the no-arg constructor, so nothing comes from a locale; every field is then
        // overwritten by copyTo.
        ITimeFieldFormat newTimeFieldFormat = new TimeFieldFormat();
        copyTo(newTimeFieldFormat, deepClone);
        return newTimeFieldFormat;
    }

    /// <summary>
    ///  The inner implementation of copying the current object to the destination object.
    /// </summary>
    /// <param name="destObject">The destination object.</param>
    /// <param name="deepCopy">A value indicating whether the copy is deep or not.
    ///  A copy is deep when child objects are cloned too. Otherwise the copy is a
    ///  shallow copy, that is, only this object is copied not its children.</param>
    public void copyTo(Object destObject, boolean deepCopy) {
        // Rejects null with the SDK's own exception type rather than failing inside a setter.
        if (destObject == null) {
            throw new ReportSDKNullPointerException("CRSDK00001418");
        }
        // Any ITimeFieldFormat implementation can be the target. Anything else is rejected by the
        // check below.
        ITimeFieldFormat destTimeFieldFormat = destObject instanceof ITimeFieldFormat ? (ITimeFieldFormat) destObject
                : null;
        if (destTimeFieldFormat == null) {
            throw new ReportSDKClassCastException("CRSDK00002322");
        }

        // Goes through the target's setters, so their checks apply. The enum setters throw if
        // handed a null value.
        destTimeFieldFormat.setPMString(m_PMString);
        destTimeFieldFormat.setAMString(m_AMString);
        destTimeFieldFormat.setMinuteSecondSeparator(m_MinuteSecondSeparator);
        destTimeFieldFormat.setHourMinuteSeparator(m_HourMinuteSeparator);
        destTimeFieldFormat.setTimeBase(m_TimeBase);
        destTimeFieldFormat.setAMPMFormat(m_AMPMFormat);
        destTimeFieldFormat.setHourFormat(m_HourFormat);
        destTimeFieldFormat.setMinuteFormat(m_MinuteFormat);
        destTimeFieldFormat.setSecondFormat(m_SecondFormat);
        // A deep copy with formulas present either fills the target's existing formulas in place
        // or replaces them with a clone. Calling getConditionFormulas on a TimeFieldFormat target
        // creates an empty set there if it had none.
        if (m_ConditionFormulas != null && deepCopy) {
            if (CloneUtil.canCopyTo(m_ConditionFormulas, destTimeFieldFormat.getConditionFormulas())) {
                m_ConditionFormulas.copyTo(destTimeFieldFormat.getConditionFormulas(), deepCopy);
            }
            else {

                destTimeFieldFormat.setConditionFormulas((TimeFieldFormatConditionFormulas) m_ConditionFormulas
                        .clone(deepCopy));
            }
        }
        else {
            // In a shallow copy, both objects share the same formulas instance afterwards. If
            // there are no formulas, the target's formulas are cleared to null even in a deep
            // copy.
            destTimeFieldFormat.setConditionFormulas(m_ConditionFormulas);
        }
    }

    /**
     * Only a ConditionFormulas child is built here; every other element returns null. If the
     * factory yields nothing, the current formulas are left untouched.
     */
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
        Object newObj = null;

        if (eleName.equals("ConditionFormulas")) {
            newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
            if (newObj != null) {
                m_ConditionFormulas = (TimeFieldFormatConditionFormulas) newObj;
            }
        }
        return newObj;
    }

    public void endElement(String eleName, Map objState) {
    }

    /** Retrieves the AMPMFormat for the time value. */
    public AMPMFormat getAMPMFormat() {
        return m_AMPMFormat;
    }

    /** Retrieves the AM definition string. */
    public String getAMString() {
        return m_AMString;
    }

    /** Retrieves the conditional formulas, creating them if none exist yet. */
    public TimeFieldFormatConditionFormulas getConditionFormulas() {
        // Lazily created, so this getter never returns null. Calling it changes the object, which
        // is why hasContent avoids it on the source.
        if (m_ConditionFormulas == null) {
            m_ConditionFormulas = new TimeFieldFormatConditionFormulas();
        }
        return m_ConditionFormulas;
    }

    /** Retrieves the HourFormat for a time value. */
    public HourFormat getHourFormat() {
        return m_HourFormat;
    }

    /** Retrieves the hour minute separator literal. */
    public String getHourMinuteSeparator() {
        return m_HourMinuteSeparator;
    }

    /** Retrieves the MinuteFormat for a time value. */
    public MinuteFormat getMinuteFormat() {
        return m_MinuteFormat;
    }

    /** Retrieves the minute second separator literal. */
    public String getMinuteSecondSeparator() {
        return m_MinuteSecondSeparator;
    }

    /** Retrieves the PM definition string. */
    public String getPMString() {
        return m_PMString;
    }

    /** Retrieves the SecondFormat for a time value. */
    public SecondFormat getSecondFormat() {
        return m_SecondFormat;
    }

    /** Retrieves the TimeBase for a time value. */
    public TimeBase getTimeBase() {
        return m_TimeBase;
    }

    /// <summary>
    ///  Determines if the specified object has the same content as the current instance.
    /// </summary>
    /// <param name="srcTimeFieldFormat">The object that will be compared with the current instance.</param>
    public boolean hasContent(Object srcTimeFieldFormat) {
        // Returns false for null or non-ITimeFieldFormat input instead of throwing. Enum settings
        // are compared by identity, and strings through equalStrings.
        if (srcTimeFieldFormat == null) {
            return false;
        }

        ITimeFieldFormat castTimeFieldFormat = srcTimeFieldFormat instanceof ITimeFieldFormat ? (ITimeFieldFormat) srcTimeFieldFormat : null;
        if (castTimeFieldFormat == null) {
            return false;
        }

        ITimeFieldFormat sourceTimeFieldFormat = castTimeFieldFormat;

        if (m_TimeBase != sourceTimeFieldFormat.getTimeBase()) {
            return false;
        }
        if (m_AMPMFormat != sourceTimeFieldFormat.getAMPMFormat()) {
            return false;
        }
        if (m_HourFormat != sourceTimeFieldFormat.getHourFormat()) {
            return false;
        }
        if (m_MinuteFormat != sourceTimeFieldFormat.getMinuteFormat()) {
            return false;
        }
        if (m_SecondFormat != sourceTimeFieldFormat.getSecondFormat()) {
            return false;
        }
        if (false == CloneUtil.equalStrings(m_PMString, sourceTimeFieldFormat.getPMString())) {
            return false;
        }
        if (false == CloneUtil.equalStrings(m_AMString, sourceTimeFieldFormat.getAMString())) {
            return false;
        }
        if (false == CloneUtil.equalStrings(m_MinuteSecondSeparator, sourceTimeFieldFormat.getMinuteSecondSeparator())) {
            return false;
        }
        if (false == CloneUtil.equalStrings(m_HourMinuteSeparator, sourceTimeFieldFormat.getHourMinuteSeparator())) {
            return false;
        }
        // avoid creating condition formulas on the source just for the comparison
        TimeFieldFormatConditionFormulas cfs = null;
        // For this class the field is read directly, so the comparison does not create empty
        // formulas on the source. Other implementations can only be read through their getter.
        if (sourceTimeFieldFormat instanceof TimeFieldFormat) {
            cfs = ((TimeFieldFormat) sourceTimeFieldFormat).internalGetConditionFormulas();
        }
        else {
            cfs = sourceTimeFieldFormat.getConditionFormulas();
        }
        // Formulas are compared last, after all the cheaper field checks.
        if (false == CloneUtil.hasContent(m_ConditionFormulas, cfs)) {
            return false;
        }
        return true;
    }

    /**
     * Package-private and, unlike getConditionFormulas, may return null.
     */
    TimeFieldFormatConditionFormulas internalGetConditionFormulas() {
        return m_ConditionFormulas;

    }

    /**
     * The element names match those written by saveContents. Unknown names are ignored, so their
     * fields keep their current values.
     */
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState) {
        if (eleName.equals("TimeBase")) {
            m_TimeBase = TimeBase.from_string(sVal);
        }
        else if (eleName.equals("AMPMFormat")) {
            m_AMPMFormat = AMPMFormat.from_string(sVal);
        }
        else if (eleName.equals("HourFormat")) {
            m_HourFormat = HourFormat.from_string(sVal);
        }
        else if (eleName.equals("MinuteFormat")) {
            m_MinuteFormat = MinuteFormat.from_string(sVal);
        }
        else if (eleName.equals("SecondFormat")) {
            m_SecondFormat = SecondFormat.from_string(sVal);
        }
        else if (eleName.equals("PMString")) {
            m_PMString = sVal;
        }
        else if (eleName.equals("AMString")) {
            m_AMString = sVal;
        }
        else if (eleName.equals("MinuteSecondSeparator")) {
            m_MinuteSecondSeparator = sVal;
        }
        else if (eleName.equals("HourMinuteSeparator")) {
            m_HourMinuteSeparator = sVal;
        }
    }

    /** Serializes this objects data to the specified XMLWriter.
     *  @throws IOException If an I/O error occurs
     * @param writer 
     * @param ctxt  */
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);

        //write the header xml tag
        writer.writeStartElement("PriteRio.TimeFieldFormat", attrs);

        //write out the members
        saveContents(writer, ctxt);

        //end this objects xml
        writer.writeEndElement("PriteRio.TimeFieldFormat");
    }

    /// <summary>
    ///  Serializes this object as an object element with the given tag.
    /// </summary>
    /// <param name="writer"></param>
    /// <param name="sTag"></param>
    /// <param name="ctxt"></param>
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException {
        // Writes this object under the caller's tag instead of the fixed
        // PriteRio.TimeFieldFormat tag.
        writer.writeStartObjectElement(sTag, "2", this, ctxt);

        //write out the members
        saveContents(writer, ctxt);

        //end this objects xml
        writer.writeEndElement(sTag);
    }

    /** Serializes this objects data to the specified XMLWriter.
     *  @throws IOException If an I/O error occurs
     * @param writer 
     * @param ctxt  */
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        //save out this objects datamembers

        writer.writeTextElement("PMString", m_PMString, null);

        writer.writeTextElement("AMString", m_AMString, null);

        writer.writeTextElement("MinuteSecondSeparator", m_MinuteSecondSeparator, null);

        writer.writeTextElement("HourMinuteSeparator", m_HourMinuteSeparator, null);

        writer.writeEnumElement("TimeBase", m_TimeBase, null);

        writer.writeEnumElement("AMPMFormat", m_AMPMFormat, null);

        writer.writeEnumElement("HourFormat", m_HourFormat, null);

        writer.writeEnumElement("MinuteFormat", m_MinuteFormat, null);

        writer.writeEnumElement("SecondFormat", m_SecondFormat, null);

        // Formulas are written only when at least one exists. Null and empty sets both save as
        // null, so an empty set reads back as no formulas at all.
        writer.writeObjectElement(m_ConditionFormulas != null && m_ConditionFormulas.count() > 0 ? m_ConditionFormulas
                : null, "ConditionFormulas", ctxt);

    }

    /** Sets the AMPMFormat for the time value. */
    public void setAMPMFormat(AMPMFormat aMPMFormat) {
        // check for null value
        if (aMPMFormat == null) {
            // The enum setters reject null, while the string setters below accept it.
            throw new ReportSDKIllegalArgumentException("CRSDK00002323");
        }
        m_AMPMFormat = aMPMFormat;
    }

    /** Sets the AM definition string. */
    public void setAMString(String aMString) {
        m_AMString = aMString;
    }

    /** Sets the conditional formulas for the properties of this format. */
    public void setConditionFormulas(TimeFieldFormatConditionFormulas conditionFormulas) {
        m_ConditionFormulas = conditionFormulas;
    }

    /** Sets the HourFormat for a time value. */
    public void setHourFormat(HourFormat hourFormat) {
        // check for null value
        if (hourFormat == null) {
            throw new ReportSDKIllegalArgumentException("CRSDK00002324");
        }
        m_HourFormat = hourFormat;
    }

    /** Sets the hour minute separator literal. */
    public void setHourMinuteSeparator(String hourMinuteSeparator) {

        m_HourMinuteSeparator = hourMinuteSeparator;
    }

    /** Sets the MinuteFormat for a time value. */
    public void setMinuteFormat(MinuteFormat minuteFormat) {
        // check for null value
        if (minuteFormat == null) {
            throw new ReportSDKIllegalArgumentException("CRSDK00002325");
        }
        m_MinuteFormat = minuteFormat;
    }

    /** Sets the minute second separator literal. */
    public void setMinuteSecondSeparator(String minuteSecondSeparator) {
        m_MinuteSecondSeparator = minuteSecondSeparator;
    }

    /** Sets the PM definition string. */
    public void setPMString(String pMString) {
        m_PMString = pMString;
    }

    /** Sets the SecondFormat for a time value. */
    public void setSecondFormat(SecondFormat secondFormat) {
        // check for null value
        if (secondFormat == null) {
            throw new ReportSDKIllegalArgumentException("CRSDK00002326");
        }
        m_SecondFormat = secondFormat;
    }

    /** Sets the TimeBase for a time value. */
    public void setTimeBase(TimeBase timeBase) {
        // check for null value
        if (timeBase == null) {
            throw new ReportSDKIllegalArgumentException("CRSDK00002327");
        }
        m_TimeBase = timeBase;
    }

    /**
     * Always true for this class.
     */
    public boolean skipWritingIdenticalObject() {
        return true;
    }

    public void startElement(String eleName, Map objState, Attributes attrs) {
    }
}
