/*
 * Converts between the SDK's report objects (connection infos, parameter fields with their values,
 * sort infos) and the flat record types LogonReqRecord, PromptReqRecord, SortReqRecord and
 * WireValue, in both directions. Outgoing prompt values go buildPromptList →
 * getPromptValuesAsWireValueList → convertFieldValueToPromptString, which turns typed values into
 * text. Incoming ones go buildParameterFields → getParameterFieldValueType →
 * convertFieldValueTypeToPromptRecordValueType → setCurrentValues →
 * convertPromptStringToFieldValue, which parses the text back using an integer prompt-record type
 * code. The build methods return null rather than an empty collection when their input is null or
 * empty. No mutable state is shared; each call builds fresh formatters and collections.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.IParameterFieldConditionRangeValue;
import com.dranetor.sdk.occa.report.data.IParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.IParameterFieldRangeValue;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.data.ParameterFieldConditionRangeValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldRangeValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldType;
import com.dranetor.sdk.occa.report.data.RangeValueBoundType;
import com.dranetor.sdk.occa.report.data.SortDirection;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException;
import com.dranetor.sdk.occa.report.reportsource.ISortInfo;
import com.dranetor.sdk.occa.report.reportsource.SortInfo;
import com.dranetor.sdk.occa.report.reportsource.SortInfos;

import java.sql.Time;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Declared abstract and given only static members, so it is used through its static methods and
 * holds no per-instance state.
 */
abstract public class PropertyConversionHelper
{
    //
    // Escape sequence for a null string
    //
    private static final String NULL_ESCAPE_STRING = "NULL";

    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.managedreports.ps.internal.PropertyConversionHelper");

    //
    // Prompt record type to FieldValueType mapping
    //

    static public FieldValueType convertPromptRecordValueTypeToFieldValueType(int promptRecordValueType)
    {
        // Maps the integer prompt-record type codes 0 to 8 onto FieldValueType. Codes 4 and 7 both
        // give stringField, so the reverse mapping cannot tell them apart: 7 → stringField → 4.
        switch (promptRecordValueType) {
            case 0: // PromptRecord::NumVal
                return FieldValueType.numberField;

            case 1: // PromptRecord::CurVal
                return FieldValueType.currencyField;

            case 2: // PromptRecord::BoolVal
                return FieldValueType.booleanField;

            case 3: // PromptRecord::DateVal
                return FieldValueType.dateField;

            case 4: // PromptRecord::StrVal
                return FieldValueType.stringField;

            case 5: // PromptRecord::DateTimeVal
                return FieldValueType.dateTimeField;

            case 6: // PromptRecord::TimeVal
                return FieldValueType.timeField;

            case 7: // PromptRecord::PlainStrVal
                return FieldValueType.stringField;

            case 8: // PromptRecord::MemberVal
                return FieldValueType.memberField;
        }
        // Any code outside 0 to 8, including the -1 produced by the reverse mapping, lands here.
        return FieldValueType.unknownField;
    }

    //
    // FieldValueType to prompt record type mapping
    //
    static public int convertFieldValueTypeToPromptRecordValueType(FieldValueType promptRecordValueType)
    {
        // Switches on the enum's numeric value rather than its constant. For example, timeField
        // has value 10 and becomes code 6, and stringField has value 11 and becomes code 4.
        // Because of this the PlainStrVal code 7 is never produced. Calling value() on a null
        // argument throws NullPointerException.
        switch (promptRecordValueType.value()) {
            case 6: // numberField
                return 0;

            case 7: // currencyField
                return 1;

            case 8: // booleanField
                return 2;

            case 9: // dateField
                return 3;

            case 10: // timeField
                return 6;

            case 11: // stringField
                return 4;

            case 15: // dateTimeField
                return 5;

            case 26: // memberField
                return 8;

            default:
                // Types with no case, unknownField among them, give -1. In
                // convertPromptStringToFieldValue that code reaches the default branch and the
                // text is kept as a plain string.
                return -1;
        }
    }

    // String value to Value mapping
    static public Object convertPromptStringToFieldValue(String value, int promptInfoRecordValueType)
    {
        // Empty strings are accepted for string and member types
        if (null == value)
        {
            // Null input gives null for every type code.
            return null;
        }

        // An empty string counts as "no value" for every type except string, plain string and
        // member (codes 4, 7 and 8), which keep "" as a real value. For example, "" with code 0
        // gives null, while "" with code 4 gives "".
        if ((value.length() == 0) && (promptInfoRecordValueType != 4) && (promptInfoRecordValueType != 7) && (promptInfoRecordValueType != 8))
        {
            return null;
        }

        //
        // Date, Time and DateTime values arrive in a string format.
        // Convert to the proper type.
        //
        SimpleDateFormat fmt;

        switch (promptInfoRecordValueType) {
            case 0: // PromptRecord::NumVal
            case 1: // PromptRecord::CurVal
                try {
                    // Both number and currency become a Double; "12.5" gives 12.5. Text that does
                    // not parse gives null instead of throwing, so callers cannot tell bad input
                    // from a missing value.
                    return new Double(value);
                }
                catch (NumberFormatException e) {
                    // Conversion failed - return null
                    return null;
                }

            case 2: // PromptRecord::BoolVal
                // Boolean.valueOf is true only for "true" in any letter case; any other text, such
                // as "yes", gives false rather than null.
                return Boolean.valueOf(value);

            case 3: // PromptRecord::DateVal
                // The parentheses and commas in the pattern are literal characters. Parsing starts
                // at the first '(' or at index 0 if there is none, so a leading word before the
                // parentheses is skipped. The ParsePosition overload returns null on a mismatch
                // instead of throwing. A new formatter is made per call because SimpleDateFormat
                // keeps parse state.
                fmt = new SimpleDateFormat("(yyyy,M,d)");
                Date dateValue = fmt.parse(value, new ParsePosition(Math.max(0, value.indexOf('('))));
                return dateValue;

            case 5: // PromptRecord::DateTimeVal
                // Same approach as the date case, with hour (0–23), minute and second added inside
                // the parentheses.
                fmt = new SimpleDateFormat("(yyyy,M,d,H,m,s)");
                Date datetimeValue = fmt.parse(value, new ParsePosition(Math.max(0, value.indexOf('('))));
                return datetimeValue;

            case 6: // PromptRecord::TimeVal
                fmt = new SimpleDateFormat("(H,m,s)");
                Date timeValue = fmt.parse(value, new ParsePosition(Math.max(0, value.indexOf('('))));
                // A failed parse returns null here, and it must be caught before the value is
                // wrapped in a Time.
                if (timeValue == null)
                {
                    return null;
                }

                //
                // Convert to SQL time value
                //
                Time timeV = new Time(timeValue.getTime());
                // The java.sql.Time keeps the parsed millisecond value, so callers get an SQL time
                // type instead of a plain Date.
                return timeV;

            case 8: // PromptRecord::MemberVal
            case 7: // PromptRecord::PlainStrVal
            case 4: // PromptRecord::StrVal
            default:
                // String, plain string and member codes, and any unlisted code such as -1, return
                // the text unchanged.
                return value;
        }
    }

    // Transform ConnectionInfo struct into LogonReqRecord struct
    @SuppressWarnings("deprecation")
    public static List<LogonReqRecord> buildLogonList(ConnectionInfos connectionInfos)
    {
        // Callers get null, not an empty list, for null or empty input.
        List<LogonReqRecord> logonList = null;

        // if connectionInfos is null or empty, return null and no throw Exception.
        if (connectionInfos == null || connectionInfos.size() == 0)
        {
            return logonList;
        }

        logonList = new ArrayList();
        for (int i = 0; i < connectionInfos.size(); i++)
        {
            IConnectionInfo connectionInfo = connectionInfos.getConnectionInfo(i);
            // Attributes are read from the connection's property bag by fixed keys and cast to
            // String. A value of another type there would throw ClassCastException.
            PropertyBag propBag = connectionInfo.getAttributes();
            String serverName = (String)propBag.get("Server Name");
            String serverType = (String)propBag.get("Server Type");
            String databaseName = (String)propBag.get("Database Name");
            String reportName = (String)propBag.get("ReportName");
            boolean ssoEnabled = false;
            // The single sign-on flag stays false unless the bag holds the key, so getBooleanValue
            // is only called when the key is present.
            if (propBag.containsKey("SSO Enabled"))
                ssoEnabled = propBag.getBooleanValue("SSO Enabled");
            LogonReqRecord pLogon = new LogonReqRecord();
            pLogon.setUserName(connectionInfo.getUserName());
            pLogon.setPassword(connectionInfo.getPassword());
            // Every record gets logon index 0 and the reuse flag set, whatever the input holds.
            pLogon.setLgnIndex(0);
            pLogon.setReuseLogon(true);
            pLogon.setServerName(serverName);
            // Server type, database name and report name are replaced by "" when null; the server
            // name is passed through as is.
            if (serverType != null)
                pLogon.setServerType(serverType);
            else
                pLogon.setServerType("");
            if (databaseName != null)
                pLogon.setDBName(databaseName);
            else
                pLogon.setDBName("");
            if (reportName != null)
                pLogon.setSubreportName(reportName);
            else
                pLogon.setSubreportName("");
            pLogon.setUseSingleSignOn(ssoEnabled);
            logonList.add(pLogon);

        }

        return logonList;
    }


    //
    // transform array LogonReqRecord struct into ConnectionInfo struct
    //
    @SuppressWarnings("deprecation")
    public static ConnectionInfos buildConnectionInfo(List<LogonReqRecord> logonList)
    {
        // Mirrors buildLogonList: null or empty input gives null.
        ConnectionInfos connectionInfos = null;
        if (logonList == null || logonList.size() == 0)
        {
            return connectionInfos;
        }

        connectionInfos = new ConnectionInfos();
        for (LogonReqRecord pLogon : logonList)
        {
            // Only the four named attributes and the credentials are copied into each new
            // ConnectionInfo; the sign-on flag, logon index and reuse flag of the record are not
            // carried over.
            IConnectionInfo connectionInfo = new ConnectionInfo();
            PropertyBag propBag = connectionInfo.getAttributes();
            propBag.put("Server Name", pLogon.getServerName());
            propBag.put("Server Type", pLogon.getServerType());
            propBag.put("Database Name", pLogon.getDBName());
            propBag.put("ReportName", pLogon.getSubreportName());
            connectionInfo.setPassword(pLogon.getPassword());
            connectionInfo.setUserName(pLogon.getUserName());
            connectionInfos.add(connectionInfo);
        }

        return connectionInfos;
    }


    //
    // transform ParameterFields into List of struct
    //
    @SuppressWarnings("unchecked")
    public static List<PromptReqRecord> buildPromptList(Fields parameterFields) throws ReportSDKException
    {
        // Null or empty fields give null rather than an empty list.
        List<PromptReqRecord> promptList = null;
        if (parameterFields == null || parameterFields.size() == 0)
        {
            return promptList;
        }

        promptList = new ArrayList();

        for (int i = 0; i < parameterFields.size(); i++)
        {
            // Each field is cast to IParameterField, so a field of any other kind throws
            // ClassCastException.
            IParameterField parameterField =
                (IParameterField) parameterFields.getField(i);
            PromptReqRecord pPrompt = new PromptReqRecord();
            pPrompt.setPromptName(parameterField.getName());
            pPrompt.setPromptReportName(parameterField.getReportName());

            Values vals = parameterField.getCurrentValues();
            // Values are attached only when there is at least one value or the no-value flag is
            // set. A field with no values and no flag produces a record without prompt values,
            // while a flagged field gets a one-entry list that marks "no value".
            if (vals != null && (vals.size() > 0 || vals.getIsNoValue()))
            {
                List infoValues = getPromptValuesAsWireValueList(vals,
                                  parameterField.getType());
                pPrompt.setPromptValues(infoValues);
            }
            promptList.add(pPrompt);
        }

        return promptList;
    }


    //
    // transform array PromptInfo struct into ParameterFields
    //
    static public Fields<IParameterField> buildParameterFields(List<PromptReqRecord> promptInfo,
                                                               List<IParameterField> valueTypeSource)
    {
        // Null or empty input gives null.
        Fields<IParameterField> fields = null;
        if (promptInfo == null || promptInfo.size() == 0)
        {
            return fields;
        }

        fields = new Fields();
        for (PromptReqRecord pPrompt : promptInfo)
        {
            IParameterField parameterField = new ParameterField();
            String name = pPrompt.getPromptName();
            parameterField.setName(name);
            String reportName = pPrompt.getPromptReportName();
            parameterField.setReportName(reportName);
            // The records carry no value type, so it is looked up by name and report name in
            // valueTypeSource and turned into the integer code the parsers expect. For example, a
            // matching string-typed source field gives code 4.
            int promptRecordValueType =
                convertFieldValueTypeToPromptRecordValueType(
                    getParameterFieldValueType(name, reportName, valueTypeSource));
            setCurrentValues(pPrompt.getPromptValues(), promptRecordValueType, parameterField);
            fields.add(parameterField);
        }

        return fields;
    }

    /**
     * Finds the value type for the parameter field with the given name and
     * report name in the given list of "value type source" parameter fields.
     * Names are compared case-sensitively.
     *
     * @param valueTypeSource the list of parameter fields whose value types will
     *        be used to get the type of the given name/report name pair
     */
    private static FieldValueType getParameterFieldValueType(
        String name,
        String reportName,
        List<IParameterField> valueTypeSource)
    {
        // The assertion only runs when assertions are enabled. Otherwise a null name becomes "",
        // which matches only a source field whose name is "", since a null source name never
        // equals a string.
        assert name != null : "name cannot be null!";
        if (name == null)
        {
            name = "";
        }
        // Null report names are treated as "" on both sides, so a null and an empty report name
        // match each other.
        if (reportName == null)
        {
            reportName = "";
        }

        // The first field matching both name and report name wins; later duplicates are ignored.
        for (IParameterField parameterField : valueTypeSource)
        {
            String currentName = parameterField.getName();
            String currentReportName = parameterField.getReportName();
            if (currentReportName == null)
            {
                currentReportName = "";
            }
            if (name.equals(currentName) && reportName.equals(currentReportName))
            {
                return parameterField.getType();
            }
        }

        // With no match the result is unknownField. That maps to code -1, so the incoming values
        // are kept as strings.
        assert false : "Should not get here";
        return FieldValueType.unknownField;
    }


    //
    // transform SortReqRecord struct into SortInfos
    //
    static public SortInfos buildSortInfos(List<SortReqRecord> sortRecords)
    {
        // Null or empty input gives null.
        SortInfos sortInfos = null;
        if (sortRecords == null || sortRecords.size() == 0)
        {
            return sortInfos;
        }

        sortInfos = new SortInfos();

        for (SortReqRecord pSortRecord : sortRecords)
        {
            ISortInfo sortInfo = new SortInfo();
            sortInfo.setGroupNumber(pSortRecord.getGroupNumber());
            sortInfo.setSortFieldName(pSortRecord.getSortFieldName());
            // The record's integer direction is turned into a SortDirection through from_int;
            // group number and field name are copied as they are.
            sortInfo.setSortDirection( SortDirection.from_int(pSortRecord.getSortDirection()));
            sortInfos.add(sortInfo);
        }
        return sortInfos;
    }


    //
    // return WireValue array
    //
    static public List<WireValue> getPromptValuesAsWireValueList(Values vals, FieldValueType valueType)
                                                                                                      throws ReportSDKException
    {
        // The returned list is never null. It is empty when vals holds no entries and is not
        // flagged as no-value.
        List<WireValue> infoValues = new ArrayList();

        // A no-value set is sent as exactly one WireValue with the flag set, and any entries in
        // vals are ignored.
        if (vals.getIsNoValue())
        {
            WireValue infoValue = new WireValue();
            infoValue.setIsNoValue(true);
            infoValues.add(infoValue);
        }
        else
        {
            // Display values are always sent as strings.
            FieldValueType displayValueType = FieldValueType.stringField;

            // Begin, end and discrete values use the field's own type, while display values always
            // use the string type, so their toString text is sent.
            for (int j = 0; j < vals.size(); j++)
            {
                WireValue infoValue = new WireValue();

                // A condition range value is unwrapped to its inner range value, so both kinds
                // share the bound handling below. They differ only in the flag set and the range
                // condition that is copied.
                if (vals.getValue(j) instanceof IParameterFieldRangeValue ||
                    vals.getValue(j) instanceof IParameterFieldConditionRangeValue)
                {
                    IParameterFieldRangeValue rangeVal = null;
                    if (vals.getValue(j) instanceof IParameterFieldRangeValue)
                    {
                        rangeVal = (IParameterFieldRangeValue) vals.getValue(j);
                        infoValue.setRangeValue(true);
                    }
                    else     // ConditionRangeValue.
                    {
                        rangeVal = ((IParameterFieldConditionRangeValue) vals.getValue(j)).getRangeValue();
                        infoValue.setIsConditionRangeValue(true);
                        infoValue.setRangeCondition(((IParameterFieldConditionRangeValue) vals.getValue(j)).getRangeConditionValue());
                    }

                    // The include flags are true only for inclusive bounds. Exclusive and noBound
                    // both give false; noBound is recorded separately by the no-bound flags that
                    // follow.
                    infoValue.setRangeValueIncludeLowerBound(rangeVal.getLowerBoundType() == RangeValueBoundType.inclusive);
                    infoValue.setRangeValueIncludeUpperBound(rangeVal.getUpperBoundType() == RangeValueBoundType.inclusive);

                    boolean hasLowerBound;
                    hasLowerBound = (rangeVal.getLowerBoundType() != RangeValueBoundType.noBound);
                    infoValue.setRangeValueNoLowerBound(!hasLowerBound);

                    boolean hasUpperBound;
                    hasUpperBound = (rangeVal.getUpperBoundType() != RangeValueBoundType.noBound);
                    infoValue.setRangeValueNoUpperBound(!hasUpperBound);

                    // A begin value is sent only when a lower bound exists, and its display value
                    // only when it is not null. This keeps a missing display value from becoming
                    // the "NULL" escape string.
                    if (hasLowerBound)
                    {
                        infoValue.setStartValue(convertFieldValueToPromptString(rangeVal.getBeginValue(), valueType));

                        if (rangeVal.getDisplayBeginValue() != null)
                            infoValue.setDisplayStartValue(
                                convertFieldValueToPromptString(rangeVal.getDisplayBeginValue(),displayValueType));
                    }

                    // The upper bound follows the same rules as the lower one.
                    if (hasUpperBound)
                    {
                        infoValue.setEndValue(convertFieldValueToPromptString(rangeVal.getEndValue(), valueType));

                        if (rangeVal.getDisplayEndValue() != null)
                            infoValue.setDisplayEndValue(
                                convertFieldValueToPromptString(rangeVal.getDisplayEndValue(),displayValueType));
                    }

                    infoValue.setDescription(rangeVal.getDescription());
                }
                else
                {
                    IParameterFieldDiscreteValue discreteVal =
                        (IParameterFieldDiscreteValue) vals.getValue(j);

                    // A null discrete value is sent as a flag with no start value, rather than as
                    // the "NULL" escape string.
                    if (discreteVal.getValue() == null)
                    {
                       infoValue.setIsNullValue(true);
                    }
                    else
                        infoValue.setStartValue(convertFieldValueToPromptString(discreteVal.getValue(), valueType));

                    // Ancestors are sent in order as strings of the same value type; a null
                    // ancestor value becomes "NULL".
                    List<IParameterFieldDiscreteValue> ancestors = discreteVal.getAncestors();
                    if (ancestors != null && !ancestors.isEmpty())
                    {
                        List<String> ancestorStrings
                            = new ArrayList(ancestors.size());
                        for (IParameterFieldDiscreteValue ancestor : ancestors)
                        {
                            ancestorStrings.add(convertFieldValueToPromptString(ancestor.getValue(), valueType));
                        }

                        infoValue.setAncestors(ancestorStrings);
                    }

                    infoValue.setDescription(discreteVal.getDescription());
                }
                infoValues.add(infoValue);
            }
        }
        return infoValues;
    }


    //
    // From Object to Prompt String
    //
    static public String convertFieldValueToPromptString(Object fieldValue,
                                                         FieldValueType type)
                                                                             throws ReportSDKException
    {
        // Null is checked before the type, so a null value becomes "NULL" for every type.
        String stringValue = "";

        if (fieldValue == null)
        {
            stringValue = PropertyConversionHelper.NULL_ESCAPE_STRING;
        }
        else if (type == FieldValueType.dateField)
        {
            // Supplemental solutions to send String object as a Date.
            if (((fieldValue instanceof String)) &&
                (((String) fieldValue).toLowerCase(Locale.ENGLISH).startsWith("date")))
            {
                // For date fields, a String starting with "date" in any letter case is taken as
                // already formatted and passed through. A "DateTime (...)" string also starts with
                // "date" and passes here.
                stringValue = (String)fieldValue;
            }
            else if (fieldValue instanceof Date)
            {
                Calendar cal = Calendar.getInstance();
                cal.setTime((Date) fieldValue);
                // Calendar months are 0-based, hence the +1: a Calendar month of 0 is written as
                // 1. Fields are read in the default time zone, and the result has the form "Date
                // (Y, M, D)".
                stringValue = "Date (" + cal.get(Calendar.YEAR) + ", " + (cal.get(Calendar.MONTH) + 1) +
                              ", " + cal.get(Calendar.DAY_OF_MONTH) + ")";
            }
            else
            {
                // Objects that are neither a matching String nor a Date are rejected through the
                // parameter-field exception helper.
                ReportSDKParameterFieldException.throwReportSDKParameterFieldException(
                    "CRSDK00000833", -2147213303
                                                    /* E_INVALIDARG */, null);
            }
        }
        else if (type == FieldValueType.timeField)
        {
            // Supplemental solutions to send String object as a Time.
            if (((fieldValue instanceof String)) &&
                (((String) fieldValue).toLowerCase(Locale.ENGLISH).startsWith("time")))
            {
                // For time fields a String must start with "time", in any letter case, to pass
                // through.
                stringValue = (String)fieldValue;
            }
            else if (fieldValue instanceof Date)
            {
                Calendar cal = Calendar.getInstance();
                cal.setTime((Date) fieldValue);
                // HOUR_OF_DAY gives a 24-hour value, so 3 pm is written as 15, in the form "Time
                // (H, M, S)".
                stringValue = "Time (" + cal.get(Calendar.HOUR_OF_DAY) + ", " + cal.get(Calendar.MINUTE) +
                              ", " + cal.get(Calendar.SECOND) + ")";
            }
            else
            {
                ReportSDKParameterFieldException.throwReportSDKParameterFieldException(
                    "CRSDK00000834", -2147213303
                                                    /* E_INVALIDARG */, null);
            }
        }
        else if (type == FieldValueType.dateTimeField)
        {
            // Supplemental solutions to send String object as a DateTime.
            if (((fieldValue instanceof String)) && (((String) fieldValue).toLowerCase(Locale.ENGLISH).startsWith("datetime")))
            {
                // The prefix here is "datetime", so a string starting only with "date" is not
                // accepted for a date-time field and falls through to the rejection branch.
                stringValue = (String)fieldValue;
            }
            else if (fieldValue instanceof Date)
            {
                Calendar cal = Calendar.getInstance();
                cal.setTime((Date) fieldValue);
                // Built in two steps: the date part with the month shifted by one, then the time
                // part with a 24-hour hour.
                stringValue = "DateTime (" + cal.get(Calendar.YEAR) + ", " + (cal.get(Calendar.MONTH) + 1) +
                              ", " + cal.get(Calendar.DAY_OF_MONTH) + ", ";
                stringValue = stringValue + cal.get(Calendar.HOUR_OF_DAY) + ", " + cal.get(Calendar.MINUTE) +
                              ", " + cal.get(Calendar.SECOND) + ")";
            }
            else
            {
                ReportSDKParameterFieldException.throwReportSDKParameterFieldException(
                    "CRSDK00000835", -2147213303
                                                    /* E_INVALIDARG */, null);
            }
        }
        else if ((type == FieldValueType.currencyField) || (type == FieldValueType.numberField))
        {
            // Number and currency values go through convertNumberToString. A value that is not a
            // Number of a handled kind comes back as null.
            stringValue = convertNumberToString(fieldValue);
        }
        else
        {
            // Every other type uses toString. A boolean true becomes "true", which Boolean.valueOf
            // reads back as true.
            stringValue = fieldValue.toString();
        }

        return stringValue;
    }

    // Convert all number types (Integer, Double, etc) to String type.
    // (e.g. 1000.123456789 --> "1000.123456789")
    // (e.g. 12345 --> "12345")
    static private String convertNumberToString(Object fieldValue)
    {
        String stringValue = null;
        if (fieldValue instanceof Number)
        {
            // The US locale fixes '.' as the decimal separator, which truncateEndingZeros looks
            // for. Turning off grouping keeps 12345 from becoming "12,345". At least 16 fraction
            // digits are forced so no precision is rounded away, and the padding zeros are trimmed
            // afterwards.
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
            nf.setGroupingUsed(false);
            nf.setMinimumFractionDigits(16);

            if (fieldValue instanceof Double || fieldValue instanceof Float)
            {
                // Float is widened to double first. For example, 2.5 formats as
                // "2.5000000000000000" and is trimmed to "2.5".
                double doubleV = (double)((Number)fieldValue).doubleValue();
                stringValue = nf.format(doubleV);
            }
            else if (fieldValue instanceof Integer ||
                     fieldValue instanceof Long || fieldValue instanceof Short)
            {
                // Integer, Long and Short are formatted as long. Other Number kinds, such as Byte,
                // match neither branch and leave the result null.
                long longV = (long)(((Number)fieldValue).longValue());
                stringValue = nf.format(longV);
            }
        }
        return truncateEndingZeros(stringValue);
    }

    // Truncate trailing zeros after the decimal point.
    static private String truncateEndingZeros(String orgString)
    {
        // Null and empty input come back unchanged.
        if (orgString  == null || orgString.length() == 0)
            return orgString;

        boolean isInteger = true;    // Deem it an integer unless the algorithm
                                     // finds non-zero value behind the decimal point.
        String decimalPoint = new String(".");
        int decimalIndex = orgString.indexOf(decimalPoint);
        // Without a '.' there is nothing to trim.
        if (decimalIndex == -1)    // Not a decimal number
            return orgString;

        // The scan remembers the last non-zero digit after the point. For "2.5000" that is index
        // 2, giving "2.5". For "12345.0000" no non-zero digit is found, so only "12345" is kept.
        int lastNoneZeroIndex = decimalIndex;
        for(int index= decimalIndex+1; index< orgString.length(); index++)
        {
            if(orgString.charAt(index) != '0')
            {
                isInteger = false;
                lastNoneZeroIndex = index;
            }
        }

        if(isInteger)
            return orgString.substring(0, decimalIndex);

        return orgString.substring(0, lastNoneZeroIndex+1);
    }


    //
    // set current values for a parameter field
    //
    static public void setCurrentValues(List wireValues,
                                        int promptInfoRecordValueType,
                                        IParameterField field)
    {
        // A thin wrapper: the flag makes the shared routine store the values as current values;
        // setInitialValues passes false to store them as initial values instead.
        boolean bCurrentValue = true;
        setCurrentAndInitialValues(wireValues, promptInfoRecordValueType, field, bCurrentValue);
    }

    static public void setInitialValues(List wireValues,
                                        int promptInfoRecordValueType,
                                        IParameterField field)
    {
        boolean bCurrentValue = false;
        setCurrentAndInitialValues(wireValues, promptInfoRecordValueType, field, bCurrentValue);
    }

    static private void setCurrentAndInitialValues(List wireValues,
                                        int promptInfoRecordValueType,
                                        IParameterField field,
                                        boolean bCurrentValue)
    {


        // An empty list leaves the field untouched: neither its current nor its initial values are
        // replaced.
        if (wireValues.size() > 0)
        {
            // Display texts are parsed with the string code 4, so they come back unchanged and an
            // empty display text stays "".
            int displayValueType = 4;

            Values val = new Values();
            for (int j = 0; j < wireValues.size(); j++)
            {
                WireValue value = (WireValue) wireValues.get(j);
                // A no-value entry sets the flag and stops the loop. Entries after it are ignored,
                // while entries already added stay in the set.
                if (value.getIsNoValue())
                {
                    val.setIsNoValue(true);
                    break;
                }
                else if (value.getIsNullValue())
                {
                    // An entry flagged as null becomes a discrete value holding null.
                    ParameterFieldDiscreteValue pfVal = new ParameterFieldDiscreteValue();
                    pfVal.setValue(null);
                    val.add(pfVal);
                }
                else if (value.getRangeValue() || value.getIsConditionRangeValue())
                {
                    ParameterFieldRangeValue pfVal = new ParameterFieldRangeValue();

                    // With no lower bound, the begin value and its display value are left unset.
                    if (value.getRangeValueNoLowerBound())
                    {
                        pfVal.setLowerBoundType(RangeValueBoundType.noBound);
                    }
                    else
                    {
                        pfVal.setBeginValue(convertPromptStringToFieldValue(value.getStartValue(), promptInfoRecordValueType));
                        pfVal.setDisplayBeginValue(convertPromptStringToFieldValue(value.getDisplayStartValue(), displayValueType));

                        // The include flag chooses between inclusive and exclusive; noBound was
                        // handled above.
                        if (value.getRangeValueIncludeLowerBound())
                            pfVal.setLowerBoundType(RangeValueBoundType.inclusive);
                        else
                            pfVal.setLowerBoundType(RangeValueBoundType.exclusive);
                    }

                    if (value.getRangeValueNoUpperBound())
                    {
                        pfVal.setUpperBoundType(RangeValueBoundType.noBound);
                    }
                    else
                    {
                        pfVal.setEndValue(convertPromptStringToFieldValue(value.getEndValue(), promptInfoRecordValueType));
                        pfVal.setDisplayEndValue(convertPromptStringToFieldValue(value.getDisplayEndValue(), displayValueType));

                        if (value.getRangeValueIncludeUpperBound())
                            pfVal.setUpperBoundType(RangeValueBoundType.inclusive);
                        else
                            pfVal.setUpperBoundType(RangeValueBoundType.exclusive);
                    }

                    pfVal.setDescription(value.getDescription());

                    // For a condition range, the range built above is wrapped together with the
                    // range condition copied from the wire value.
                    if (value.getIsConditionRangeValue())
                    {
                        ParameterFieldConditionRangeValue pfConditionRangeVal = new ParameterFieldConditionRangeValue();
                        pfConditionRangeVal.setRangeValue(pfVal);
                        pfConditionRangeVal.setRangeConditionValue(value.getRangeCondition());
                        val.add(pfConditionRangeVal);
                    }
                    else
                    {
                        val.add(pfVal);
                    }

                }
                else
                {
                    ParameterFieldDiscreteValue pfVal = new ParameterFieldDiscreteValue();

                    if (value.getIsNullValue())
                    {
                        pfVal.setValue(null);
                        val.add(pfVal);
                    }
                    else
                    {
                        // Ancestor strings are parsed in order with the same type code as the
                        // value itself.
                        List<String> ancestors = value.getAncestors();
                        if ((ancestors != null) && !ancestors.isEmpty())
                        {
                            int nAncestors = ancestors.size();
                            List<IParameterFieldDiscreteValue> ancestorList
                                = new ArrayList(nAncestors);

                            for (int index = 0; index < nAncestors; index++)
                            {
                                ParameterFieldDiscreteValue ancestorVal =
                                    new ParameterFieldDiscreteValue();
                                ancestorVal.setValue(
                                    convertPromptStringToFieldValue(
                                        ancestors.get(index), promptInfoRecordValueType));
                                ancestorList.add(ancestorVal);
                            }

                            pfVal.setAncestors(ancestorList);
                        }

                        // The start value is parsed by its type code. The description is parsed as
                        // a string, so null stays null and "" stays "" before both are handed to
                        // setParameterFieldDiscreteValue.
                        Object valueObject = convertPromptStringToFieldValue(value.getStartValue(), promptInfoRecordValueType);
                        Object description = convertPromptStringToFieldValue(value.getDescription(), 4 /* String */);
                        ParameterFieldDiscreteValue.setParameterFieldDiscreteValue(pfVal, valueObject, description);
                        val.add(pfVal);
                    }
                }
            }

            // The caller's flag decides whether the built set replaces the current values or the
            // initial values.
            if (bCurrentValue)
            {
                field.setCurrentValues(val);
            }
            else
            {
                field.setInitialValues(val);
            }
        }
    }
    /**
     * Maps the parameter kinds 0 to 3 onto ParameterFieldType.
     */
    static public ParameterFieldType convertParameterValueTypeToParameterFieldType(int valueType)
    {
        ParameterFieldType paramType;
        switch(valueType)
        {
            case 0: // ParameterValueType::REPORT_PARAMETER
                    paramType = ParameterFieldType.reportParameter;
                    break;
            case 1: // ParameterValueType::STORED_PROCEDURE_PARAMETER
                    paramType = ParameterFieldType.storedProcedureParameter;
                    break;
            case 2: // ParameterValueType::CONNECTION_PARAMETER
                    paramType = ParameterFieldType.connectionParameter;
                    break;
            case 3: // ParameterValueType::QUERY_PARAMETER
                    paramType = ParameterFieldType.queryParameter;
                    break;
            default:
                    // The assertion only fires when assertions are enabled; otherwise any unknown
                    // code is treated as a report parameter.
                    assert(false) : "ParameterValueType is not valid";
                    paramType = ParameterFieldType.reportParameter;
                    break;
        }
        return paramType;
    }
}
