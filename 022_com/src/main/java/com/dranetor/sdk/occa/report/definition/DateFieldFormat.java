/*
 * Holds the display settings for a date field: enum choices for year, month, day, order, era,
 * calendar and day of week, five free-text separators, and optional condition formulas. Enum
 * setters reject null with an SDK exception, while separator setters accept any string, including
 * null. copyTo pushes every value through the destination's setters and then copies the formulas
 * deeply or shallowly, and hasContent compares the same values without forcing the formulas into
 * existence. For XML, readElement parses the scalar elements, createMember builds the formulas
 * object, and saveContents writes separators, then enums, then the formulas only when they are
 * non-empty.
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
import com.dranetor.xml.serialization.IXMLSerializationOptions;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class DateFieldFormat implements IDateFieldFormat, IClone,
        IXMLSerializable, IXMLSerializationOptions {
    /**
     * Every enum field starts with a non-null default, and its setter refuses null, so these stay
     * non-null unless XML parsing yields null.
     */
    private YearFormat m_YearFormat = YearFormat.shortYear;
    private MonthFormat m_MonthFormat = MonthFormat.leadingZeroNumericMonth;
    private DayFormat m_DayFormat = DayFormat.leadingZeroNumericDay;
    private DateSystemDefaultType m_SystemDefaultType = DateSystemDefaultType.useShortDate;
    private DateOrder m_DateOrder = DateOrder.monthDayYear;
    private DayOfWeekType m_DayOfWeekType = DayOfWeekType.noType;
    /**
     * Separators stay null under the no-argument constructor; only the Locale constructor fills
     * them in.
     */
    private String m_DayOfWeekSeparator = null;
    private DayOfWeekPosition m_DayOfWeekPosition = DayOfWeekPosition.leadingPosition;
    private String m_DateFirstSeparator = null;
    private String m_DateSecondSeparator = null;
    private DateEraType m_EraType = DateEraType.noEra;
    private DateCalendarType m_CalendarType = DateCalendarType.gregorianCalendar;
    private String m_DatePrefixSeparator = null;
    private String m_DateSuffixSeparator = null;
    /**
     * Created on demand by getConditionFormulas; null here means no formulas, and saveContents and
     * hasContent read the field directly so they do not create one.
     */
    private DateFieldFormatConditionFormulas m_ConditionFormulas = null;
    private DayOfWeekEnclosure m_DayOfWeekEnclosure = DayOfWeekEnclosure.none;

    // XMLTag values
    private static final String XMLTAG_YEAR_FORMAT = "YearFormat";
    private static final String XMLTAG_MONTH_FORMAT = "MonthFormat";
    private static final String XMLTAG_DAY_FORMAT = "DayFormat";
    private static final String XMLTAG_SYSTEM_DEFAULT_TYPE = "SystemDefaultType";
    private static final String XMLTAG_DATE_ORDER = "DateOrder";
    private static final String XMLTAG_DAY_OF_WEEK_TYPE = "DayOfWeekType";
    private static final String XMLTAG_DAY_OF_WEEK_SEPARATOR = "DayOfWeekSeparator";
    private static final String XMLTAG_DAY_OF_WEEK_POSITION = "DayOfWeekPosition";
    private static final String XMLTAG_DAY_OF_WEEK_ENCLOSURE = "DayOfWeekEnclosure";
    private static final String XMLTAG_DATE_FIRST_SEPARATOR = "DateFirstSeparator";
    private static final String XMLTAG_DATE_SECOND_SEPARATOR = "DateSecondSeparator";
    private static final String XMLTAG_ERA_TYPE = "EraType";
    private static final String XMLTAG_CALENDAR_TYPE = "CalendarType";
    private static final String XMLTAG_DATE_PREFIX_SEPARATOR = "DatePrefixSeparator";
    private static final String XMLTAG_DATE_SUFFIX_SEPARATOR = "DateSuffixSeparator";
    private static final String XMLTAG_CONDITION_FORMULAS = "ConditionFormulas";

    /**
     * Deep-copies the source into this new instance through the source's own copyTo; a null source
     * fails with a NullPointerException.
     */
    public DateFieldFormat(IDateFieldFormat src) {
        src.copyTo(this, true);
    }

    public DateFieldFormat() {
    }

    // The locale is not used; fixed separators are set instead
    public DateFieldFormat(Locale locale) {
        // All five separators get values here, unlike the no-argument constructor, which leaves
        // them null.
        m_DateFirstSeparator = "/";
        m_DateSecondSeparator = "/";
        m_DayOfWeekSeparator = "";
        m_DatePrefixSeparator = "";
        m_DateSuffixSeparator = "";
    }

    // Implementing IClone
    public Object clone(boolean deepClone) {
        // Starts from default values and lets copyTo overwrite all of them, including the formulas
        // according to deepClone.
        IDateFieldFormat dateFieldFormat = new DateFieldFormat();
        this.copyTo(dateFieldFormat, deepClone);
        return dateFieldFormat;
    }

    // Copy SELF to another object
    public void copyTo(Object destObject, boolean deepCopy) {
        // Null gets its own exception before the type check, so callers can tell the two failures
        // apart.
        if (destObject == null) {
            throw new ReportSDKNullPointerException("CRSDK00001394");
        }
        if (!(destObject instanceof IDateFieldFormat)) {
            throw new ReportSDKClassCastException("CRSDK00002138");
        }
        IDateFieldFormat destDateFieldFormat = (IDateFieldFormat) destObject;

        // Values go through the destination's setters rather than its fields, so the destination
        // may be any IDateFieldFormat and its setter checks apply; an enum setter throws if a
        // source enum is null.
        destDateFieldFormat.setDayOfWeekSeparator(this.m_DayOfWeekSeparator);
        destDateFieldFormat.setDateFirstSeparator(this.m_DateFirstSeparator);
        destDateFieldFormat.setDateSecondSeparator(this.m_DateSecondSeparator);
        destDateFieldFormat.setDatePrefixSeparator(this.m_DatePrefixSeparator);
        destDateFieldFormat.setDateSuffixSeparator(this.m_DateSuffixSeparator);
        
        // Copy enum using the right method
        destDateFieldFormat.setYearFormat(this.m_YearFormat);
        destDateFieldFormat.setMonthFormat(this.m_MonthFormat);
        destDateFieldFormat.setDayFormat(this.m_DayFormat);
        destDateFieldFormat.setSystemDefaultType(this.m_SystemDefaultType);
        destDateFieldFormat.setDateOrder(this.m_DateOrder);
        destDateFieldFormat.setDayOfWeekType(this.m_DayOfWeekType);
        destDateFieldFormat.setDayOfWeekPosition(this.m_DayOfWeekPosition);
        destDateFieldFormat.setDayOfWeekEnclosure(this.m_DayOfWeekEnclosure);
        destDateFieldFormat.setEraType(this.m_EraType);
        destDateFieldFormat.setCalendarType(this.m_CalendarType);

        // Check optional members
        if ((this.m_ConditionFormulas != null) && deepCopy) {
            if (CloneUtil.canCopyTo(m_ConditionFormulas, destDateFieldFormat
                    .getConditionFormulas())) {
                m_ConditionFormulas.copyTo(destDateFieldFormat
                        .getConditionFormulas(), deepCopy);
            } else {
                destDateFieldFormat
                        .setConditionFormulas((DateFieldFormatConditionFormulas) m_ConditionFormulas
                                .clone(deepCopy));
            }
        } else {
            // Reached on a shallow copy or when this object has no formulas; the destination then
            // shares this reference, or has its formulas cleared when it is null.
            destDateFieldFormat.setConditionFormulas(m_ConditionFormulas);
        }
    }

    public Object createMember(String eleName, Attributes attrs,
            XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
        // Only the condition formulas element produces a child object; for every other tag null is
        // returned and the value arrives through readElement instead.
        Object newObj = null;

        if (eleName.equals(XMLTAG_CONDITION_FORMULAS)) {
            newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
            if (newObj != null) {
                m_ConditionFormulas = (DateFieldFormatConditionFormulas) newObj;
            }
        }
        return newObj;
    }

    public void endElement(String eleName, Map objState) {
    }

    public DateCalendarType getCalendarType() {
        return m_CalendarType;
    }

    public DateFieldFormatConditionFormulas getConditionFormulas() {
        // Calling this getter changes state: the first call on an object without formulas stores a
        // new empty one, which later counts in copyTo and hasContent.
        if (m_ConditionFormulas == null) {
            m_ConditionFormulas = new DateFieldFormatConditionFormulas();
        }
        return m_ConditionFormulas;
    }

    public String getDateFirstSeparator() {
        return m_DateFirstSeparator;
    }

    public DateOrder getDateOrder() {
        return m_DateOrder;
    }

    public String getDatePrefixSeparator() {
        return m_DatePrefixSeparator;
    }

    public String getDateSecondSeparator() {
        return m_DateSecondSeparator;
    }

    public String getDateSuffixSeparator() {
        return m_DateSuffixSeparator;
    }

    public DayFormat getDayFormat() {
        return m_DayFormat;
    }

    public DayOfWeekPosition getDayOfWeekPosition() {
        return m_DayOfWeekPosition;
    }

    public DayOfWeekEnclosure getDayOfWeekEnclosure() {
        return m_DayOfWeekEnclosure;
    }

    public String getDayOfWeekSeparator() {
        return m_DayOfWeekSeparator;
    }

    public DayOfWeekType getDayOfWeekType() {
        return m_DayOfWeekType;
    }

    public DateEraType getEraType() {
        return m_EraType;
    }

    public MonthFormat getMonthFormat() {
        return m_MonthFormat;
    }

    public DateSystemDefaultType getSystemDefaultType() {
        return m_SystemDefaultType;
    }

    public YearFormat getYearFormat() {
        return m_YearFormat;
    }

    /**
     * Check if the other object is equal to self
     */
    public boolean hasContent(Object srcDateFieldFormat) {
        if (srcDateFieldFormat == null) {
            return false;
        }
        if (!(srcDateFieldFormat instanceof IDateFieldFormat)) {
            return false;
        }
        IDateFieldFormat dateFieldFormat = (IDateFieldFormat) srcDateFieldFormat;

        if (m_YearFormat != dateFieldFormat.getYearFormat()) {
            return false;
        }
        if (m_MonthFormat != dateFieldFormat.getMonthFormat()) {
            return false;
        }
        if (m_DayFormat != dateFieldFormat.getDayFormat()) {
            return false;
        }
        if (m_SystemDefaultType != dateFieldFormat.getSystemDefaultType()) {
            return false;
        }
        if (m_DateOrder != dateFieldFormat.getDateOrder()) {
            return false;
        }
        if (m_DayOfWeekEnclosure != dateFieldFormat.getDayOfWeekEnclosure()) {
            return false;
        }
        if (m_DayOfWeekType != dateFieldFormat.getDayOfWeekType()) {
            return false;
        }
        if (m_DayOfWeekPosition != dateFieldFormat.getDayOfWeekPosition()) {
            return false;
        }
        if (m_EraType != dateFieldFormat.getEraType()) {
            return false;
        }
        if (m_CalendarType != dateFieldFormat.getCalendarType()) {
            return false;
        }
        if (!CloneUtil.equalStrings(m_DayOfWeekSeparator, dateFieldFormat
                .getDayOfWeekSeparator())) {
            return false;
        }
        if (!CloneUtil.equalStrings(m_DateFirstSeparator, dateFieldFormat
                .getDateFirstSeparator())) {
            return false;
        }
        if (!CloneUtil.equalStrings(m_DateSecondSeparator, dateFieldFormat
                .getDateSecondSeparator())) {
            return false;
        }
        if (!CloneUtil.equalStrings(m_DatePrefixSeparator, dateFieldFormat
                .getDatePrefixSeparator())) {
            return false;
        }
        if (!CloneUtil.equalStrings(m_DateSuffixSeparator, dateFieldFormat
                .getDateSuffixSeparator())) {
            return false;
        }

        // Don't call getConditionFormulas() here. Will force to create an empty
		// conditionFormulas
        DateFieldFormatConditionFormulas formulas = null;
        if (dateFieldFormat instanceof DateFieldFormat) {
            // getConditionFormulas would force to create object.
            formulas = ((DateFieldFormat) dateFieldFormat)
                    .internalGetConditionFormulas();
        } else {
            formulas = dateFieldFormat.getConditionFormulas();
        }
        // The formulas on both sides may be null here; CloneUtil decides how absent and present
        // formulas compare.
        if (!CloneUtil.hasContent(m_ConditionFormulas, formulas)) {
            return false;
        }
        return true;
    }

    // Returns the condition formulas without creating them when absent.
    DateFieldFormatConditionFormulas internalGetConditionFormulas() {
        return m_ConditionFormulas;
    }

    public void readElement(String eleName, String sVal, Attributes attrs,
            Map objState) {
        // Each element name maps to one field; unknown names are ignored. Enums are parsed with
        // from_string, while separators store the raw text unchanged.
        if (eleName.equals(XMLTAG_YEAR_FORMAT)) {
            m_YearFormat = YearFormat.from_string(sVal);
        } else if (eleName.equals(XMLTAG_MONTH_FORMAT)) {
            m_MonthFormat = MonthFormat.from_string(sVal);
        } else if (eleName.equals(XMLTAG_DAY_FORMAT)) {
            m_DayFormat = DayFormat.from_string(sVal);
        } else if (eleName.equals(XMLTAG_SYSTEM_DEFAULT_TYPE)) {
            m_SystemDefaultType = DateSystemDefaultType.from_string(sVal);
        } else if (eleName.equals(XMLTAG_DATE_ORDER)) {
            m_DateOrder = DateOrder.from_string(sVal);
        } else if (eleName.equals(XMLTAG_DAY_OF_WEEK_TYPE)) {
            m_DayOfWeekType = DayOfWeekType.from_string(sVal);
        } else if (eleName.equals(XMLTAG_DAY_OF_WEEK_SEPARATOR)) {
            m_DayOfWeekSeparator = sVal;
        } else if (eleName.equals(XMLTAG_DAY_OF_WEEK_POSITION)) {
            m_DayOfWeekPosition = DayOfWeekPosition.from_string(sVal);
        } else if (eleName.equals(XMLTAG_DAY_OF_WEEK_ENCLOSURE)) {
            m_DayOfWeekEnclosure = DayOfWeekEnclosure.from_string(sVal);
        } else if (eleName.equals(XMLTAG_DATE_FIRST_SEPARATOR)) {
            m_DateFirstSeparator = sVal;
        } else if (eleName.equals(XMLTAG_DATE_SECOND_SEPARATOR)) {
            m_DateSecondSeparator = sVal;
        } else if (eleName.equals(XMLTAG_ERA_TYPE)) {
            m_EraType = DateEraType.from_string(sVal);
        } else if (eleName.equals(XMLTAG_CALENDAR_TYPE)) {
            m_CalendarType = DateCalendarType.from_string(sVal);
        } else if (eleName.equals(XMLTAG_DATE_PREFIX_SEPARATOR)) {
            m_DatePrefixSeparator = sVal;
        } else if (eleName.equals(XMLTAG_DATE_SUFFIX_SEPARATOR)) {
            m_DateSuffixSeparator = sVal;
        }
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt)
            throws IOException {
        // The root element name is fixed, while the header attributes carry a type name derived
        // from the runtime class.
        String sTypeName = XMLConverter.getXMLFromClassName(getClass()
                .getName());
        Properties attrs = XMLSerializationHelper
                .getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio.DateFieldFormat",
                                 attrs);

        saveContents(writer, ctxt);

        writer
                .writeEndElement("PriteRio.DateFieldFormat");
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt)
            throws IOException {
        // Used when this format is nested in another object; the wrapping tag is the caller's.
        writer.writeStartObjectElement(sTag,
                "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
            throws IOException {
        // Separators are written first, then enums, then formulas; readElement matches by name, so
        // this order is not what makes loading work.
        writer.writeTextElement(XMLTAG_DAY_OF_WEEK_SEPARATOR,
                getDayOfWeekSeparator(), null);
        writer.writeTextElement(XMLTAG_DATE_FIRST_SEPARATOR,
                getDateFirstSeparator(), null);
        writer.writeTextElement(XMLTAG_DATE_SECOND_SEPARATOR,
                getDateSecondSeparator(), null);
        writer.writeTextElement(XMLTAG_DATE_PREFIX_SEPARATOR,
                getDatePrefixSeparator(), null);
        writer.writeTextElement(XMLTAG_DATE_SUFFIX_SEPARATOR,
                getDateSuffixSeparator(), null);
        writer.writeEnumElement(XMLTAG_YEAR_FORMAT, m_YearFormat, null);
        writer.writeEnumElement(XMLTAG_MONTH_FORMAT, m_MonthFormat, null);
        writer.writeEnumElement(XMLTAG_DAY_FORMAT, m_DayFormat, null);
        writer.writeEnumElement(XMLTAG_SYSTEM_DEFAULT_TYPE, m_SystemDefaultType,
                null);
        writer.writeEnumElement(XMLTAG_DATE_ORDER, m_DateOrder, null);
        writer.writeEnumElement(XMLTAG_DAY_OF_WEEK_TYPE, m_DayOfWeekType, null);
        writer.writeEnumElement(XMLTAG_DAY_OF_WEEK_ENCLOSURE,
                m_DayOfWeekEnclosure, null);
        writer.writeEnumElement(XMLTAG_DAY_OF_WEEK_POSITION,
                m_DayOfWeekPosition, null);
        writer.writeEnumElement(XMLTAG_ERA_TYPE, m_EraType, null);
        writer.writeEnumElement(XMLTAG_CALENDAR_TYPE, m_CalendarType, null);
        // Formulas are written only if present and count() is above 0; otherwise null is passed,
        // so an empty object created by getConditionFormulas is left out of the XML.
        writer.writeObjectElement(
                ((m_ConditionFormulas != null) && (m_ConditionFormulas.count() > 0)) ? m_ConditionFormulas
                        : null, XMLTAG_CONDITION_FORMULAS, ctxt);
    }

    public void setCalendarType(DateCalendarType calendarType) {
        // Each enum setter follows this pattern: null is rejected with its own message code and
        // the old value is kept.
        if (calendarType == null) {
            throw new ReportSDKIllegalArgumentException("CRSDK00002139");
        }
        m_CalendarType = calendarType;
    }

    public void setConditionFormulas(
            DateFieldFormatConditionFormulas conditionFormulas) {
        // Accepts null, which clears the formulas; the next getConditionFormulas call then creates
        // a new empty one.
        m_ConditionFormulas = conditionFormulas;
    }

    public void setDateFirstSeparator(String dateFirstSeparator) {
        // Separator setters do no checking, so null and empty text are both stored as given.
        m_DateFirstSeparator = dateFirstSeparator;
    }

    public void setDateOrder(DateOrder dateOrder) {
        if (dateOrder == null) {
            throw new ReportSDKIllegalArgumentException("CRSDK00002140");
        }
        m_DateOrder = dateOrder;
    }

    public void setDatePrefixSeparator(String datePrefixSeparator) {
        m_DatePrefixSeparator = datePrefixSeparator;
    }

    public void setDateSecondSeparator(String dateSecondSeparator) {
        m_DateSecondSeparator = dateSecondSeparator;
    }

    public void setDateSuffixSeparator(String dateSuffixSeparator) {
        m_DateSuffixSeparator = dateSuffixSeparator;
    }

    public void setDayFormat(DayFormat dayFormat) {
        if (dayFormat == null) {
            throw new ReportSDKIllegalArgumentException("CRSDK00002141");
        }
        m_DayFormat = dayFormat;
    }

    public void setDayOfWeekEnclosure(DayOfWeekEnclosure dayOfWeekEnclosure) {
        if (dayOfWeekEnclosure == null) {
            throw new ReportSDKIllegalArgumentException("CRSDK00002142");
        }
        m_DayOfWeekEnclosure = dayOfWeekEnclosure;
    }

    public void setDayOfWeekPosition(DayOfWeekPosition dayOfWeekPosition) {
        if (dayOfWeekPosition == null) {
            throw new ReportSDKIllegalArgumentException("CRSDK00002143");
        }
        m_DayOfWeekPosition = dayOfWeekPosition;
    }

    public void setDayOfWeekSeparator(String dayOfWeekSeparator) {
        m_DayOfWeekSeparator = dayOfWeekSeparator;
    }

    public void setDayOfWeekType(DayOfWeekType dayOfWeekType) {
        if (dayOfWeekType == null) {
            throw new ReportSDKIllegalArgumentException("CRSDK00002144");
        }
        m_DayOfWeekType = dayOfWeekType;
    }

    public void setEraType(DateEraType eraType) {
        if (eraType == null) {
            throw new ReportSDKIllegalArgumentException("CRSDK00002145");
        }
        m_EraType = eraType;
    }

    public void setMonthFormat(MonthFormat monthFormat) {
        if (monthFormat == null) {
            throw new ReportSDKIllegalArgumentException("CRSDK00002146");
        }
        m_MonthFormat = monthFormat;
    }

    public void setSystemDefaultType(DateSystemDefaultType systemDefaultType) {
        if (systemDefaultType == null) {
            throw new ReportSDKIllegalArgumentException("CRSDK00002147");
        }
        m_SystemDefaultType = systemDefaultType;
    }

    public void setYearFormat(YearFormat yearFormat) {
        if (yearFormat == null) {
            throw new ReportSDKIllegalArgumentException("CRSDK00002148");
        }
        m_YearFormat = yearFormat;
    }

    public void startElement(String eleName, Map objState, Attributes attrs) {
    }

    /**
     * Returns whether identical objects are skipped when writing to the XML.
     * 
     * @return boolean
     */
    public boolean skipWritingIdenticalObject(){
        // Constant true: the answer never depends on this object's state.
        return true;
    }

}
