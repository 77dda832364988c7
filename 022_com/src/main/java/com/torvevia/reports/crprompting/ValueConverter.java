/*
 * Converts prompt values between four forms: prompt-model values (IPromptValue), their canonical
 * strings, formula values (FormulaValue and CrystalValue), and report parameter field values
 * (IParameterFieldValue and Values). Strings are produced with US-locale formatters that are built
 * lazily as shared prototypes and cloned for each call; strings are parsed back through
 * FormulaValueUtil and CRPromptValue. Parameter values go out through getParameterFieldValue and
 * convertToEROMParameterValue, and come back through getFormulaValue followed by
 * CRPromptValue.fromFormulaValue. Ranges and condition ranges are unwrapped to their inner range
 * on every path, a null endpoint becomes a noBound bound, and the condition is added back around
 * the converted range. Switch helpers at the end map between the prompt, field and formula type
 * enums.
 */
package com.torvevia.reports.crprompting;

import com.torvevia.prompting.objectmodel.common.IPromptValue;
import com.torvevia.prompting.objectmodel.common.PromptValueList;
import com.torvevia.prompting.objectmodel.common.PromptValueType;
import com.dranetor.reports.common.CrystalIllegalArgumentException;
import com.dranetor.reports.common.StringUtil;
import com.dranetor.reports.common.value.ArrayValue;
import com.dranetor.reports.common.value.BinaryValue;
import com.dranetor.reports.common.value.ConditionRangeValue;
import com.dranetor.reports.common.value.CrystalValue;
import com.dranetor.reports.common.value.FormulaValue;
import com.dranetor.reports.common.value.FormulaValueUtil;
import com.dranetor.reports.common.value.MemberValue;
import com.dranetor.reports.common.value.RangeValue;
import com.dranetor.reports.common.value.StringValue;
import com.dranetor.reports.common.value.ValueType;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.IConstantValue;
import com.dranetor.sdk.occa.report.data.IConverter;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.IParameterFieldConditionRangeValue;
import com.dranetor.sdk.occa.report.data.IParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.IParameterFieldRangeValue;
import com.dranetor.sdk.occa.report.data.IParameterFieldValue;
import com.dranetor.sdk.occa.report.data.IValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldConditionRangeValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldRangeValue;
import com.dranetor.sdk.occa.report.data.RangeValueBoundType;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.lib.ByteArray;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.DecimalFormat;
import com.ibm.icu.text.NumberFormat;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.TimeZone;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * All state is static: the formatter prototypes below are shared by every call. The private
 * constructor and the single instance exist so the class can be handed out as an
 * ICrystalValueConverter, whose one method delegates to the static conversion code.
 */
final public class ValueConverter implements IConverter.ICrystalValueConverter
{
    public static final String PARAM_MULTI_SEPARATOR = "_crMULTI_";
    public static final String PARAM_RANGE_SEPARATOR = "_crRANGE_";
    public static final String DATE_SEPARATOR = "-";
    public static final String TIME_SEPARATOR = ":";
    public static final String COMMA = ",";
    
    /**
     * The locale is fixed to US in the static block, so number and date strings are the same
     * whatever the JVM default locale is.
     */
    private static Locale iValueStringLocale;
    /**
     * Lazily created prototypes. Their getters always return a clone, so callers can change the
     * pattern or calendar of their copy without changing what the next caller gets.
     */
    private static DateFormat shortDateFormatter;
    private static DateFormat shortDateTimeFormatter;
    private static DateFormat timeFormatter;
    private static DecimalFormat decimalFormatter;
    
    static {
        iValueStringLocale = Locale.US;
    }
    
    private static final ValueConverter instance = new ValueConverter();
    public static ValueConverter getInstance() { return instance; }
    
    private ValueConverter() {}

    /* ---------------------- IValue and String conversion ----------------------- */
    
    /** Returns the string form of a discrete prompt value, or null for a null value. */
    public static String getIValueString(IPromptValue.IDiscrete value)
    {
        // Returns null both for a null argument and for a value flagged as null. Otherwise the
        // subtype picks the format, and an unsupported subtype throws.
        String iValueString = null;
        
        if (value != null)
        {
            // The null flag is checked before the type dispatch, so a null-flagged string value
            // gives null rather than its stored string.
            if (value.isNull())
            {
                // we indicate a null value by providing a null IValue String. 
                iValueString = null; 
            }
            else if (value instanceof IPromptValue.IString)
            {
                iValueString = ((IPromptValue.IString)value).getStringValue();
            }
            else if (value instanceof IPromptValue.INumber)
            {
                // Number and currency values share the double formatting below, so the string does
                // not show which of the two types it came from.
                double numberValue = ((IPromptValue.INumber)value).getNumberValue();
                iValueString = getIValueString(numberValue);
            }
            else if (value instanceof IPromptValue.ICurrency) 
            {
                double currencyValue = ((IPromptValue.ICurrency)value).getCurrencyValue();
                iValueString = getIValueString(currencyValue);
            }
            else if (value instanceof IPromptValue.IDate) 
            {
                IPromptValue.IDate dateValue = (IPromptValue.IDate)value;
                
                // The calendar is US-locale. Clearing hour, minute, second and millisecond leaves
                // only the calendar date, so two instants on the same day give the same string.
                Calendar cal = Calendar.getInstance(iValueStringLocale);
                // The M/d/yy pattern of the cloned formatter is replaced right below. Only the
                // clone's locale and the calendar set on it are kept.
                DateFormat format = getShortDateFormatter();
                format.setCalendar(cal);
                Date date = dateValue.getDateValue();
                cal.setTime(date);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                
                ((SimpleDateFormat)format).applyPattern("'Date('yyyy','MM','dd')'");

                // Produces the literal text Date( followed by a four-digit year and two-digit
                // month and day, separated by commas, then a closing parenthesis.
                iValueString = format.format(cal);
            }
            else if (value instanceof IPromptValue.ITime) 
            {
                // The time formatter prototype is created with the GMT zone. The calendar set on
                // the clone at the next steps is the one used for formatting.
                IPromptValue.ITime timeValue = (IPromptValue.ITime)value;
                
                DateFormat format = getTimeFormatter();
                Calendar cal = Calendar.getInstance(iValueStringLocale);
                Date date = timeValue.getTimeValue();
                cal.setTime(date);
                // Year, month and day are overwritten so that only the time of day reaches the
                // pattern. The output is Time(HH,mm,ss) on a 24-hour clock.
                cal.set(Calendar.YEAR, 0);  
                cal.set(Calendar.MONTH, 0);
                cal.set(Calendar.DAY_OF_MONTH, 0);
                format.setCalendar(cal);
                ((SimpleDateFormat)format).applyPattern("'Time('HH','mm','ss')'");
                
                iValueString = format.format(cal.getTime());  
            }
            else if (value instanceof IPromptValue.IDateTime) 
            {
                // Keeps the full date and time without clearing any field. The output pattern has
                // the same shape as the date pattern, with hour, minute and second appended.
                IPromptValue.IDateTime dateTimeValue = (IPromptValue.IDateTime)value;
                
                Date date = dateTimeValue.getDateTimeValue();
                Calendar cal = Calendar.getInstance(iValueStringLocale);
                cal.setTime(date);
                DateFormat format = getShortDateTimeFormatter();
                format.setCalendar(cal);
                ((SimpleDateFormat)format).applyLocalizedPattern("'DateTime('yyyy','MM','dd','HH','mm','ss')'");

                iValueString = format.format(cal);  
            }
            else if (value instanceof IPromptValue.IBoolean)
            {
                boolean booleanValue = ((IPromptValue.IBoolean)value).getBooleanValue();                  
                // Booleans become the lowercase words true and false.
                iValueString = booleanValue ? "true" : "false";
            }
            else
            {               
                // Any discrete subtype not handled above is rejected here instead of returning a
                // string.
                throw new ReportSDKIllegalArgumentException("CRSDK00001514", "Invalid Discrete Value provided");
            }
        }
        else 
        {
            // discrete value is null
            iValueString = null;
        }
        
        return iValueString;
    }
    
    /**
     * Formats with a clone of the US DecimalFormat. With grouping off and no limit on fraction
     * digits, 1234567.25 becomes 1234567.25 rather than 1,234,567.25, and no fraction digits are
     * dropped.
     */
    private static String getIValueString(double number)
    {
        String numberStr = null;
        // we want to give a floating point number that has enough precision for round 
        // tripping a double value.
        DecimalFormat nf = getDecimalFormat();
        // grouping is only used for UI display, not here.
        nf.setGroupingUsed(false);
        nf.setMaximumFractionDigits(Integer.MAX_VALUE);
        numberStr = nf.format(number);
        
        return numberStr;
    }
    
    
    /**
     * The overloads chain down: this one passes null ancestors, the next passes a null display
     * string and non-member, and the five-argument form does the work.
     */
    @SuppressWarnings("unchecked")
    public static IPromptValue.IDiscrete getDiscretePromptValue(PromptValueType valueType, String iValueString)
    {
        return getDiscretePromptValue(valueType, iValueString, null);
    }
    
    @SuppressWarnings("unchecked")
    public static IPromptValue.IDiscrete getDiscretePromptValue(PromptValueType valueType, String iValueString, 
                                                                IPromptValue.IPromptValueList ancestors)
    
    {
        return getDiscretePromptValue(valueType, iValueString, null, ancestors, false);
    }
    
    /**
     * Parses the value string with the requested type and the display string always as a string
     * type. Both then go to CRPromptValue together with the prompt-value ancestors and the member
     * flag.
     */
    @SuppressWarnings("unchecked")
    public static IPromptValue.IDiscrete getDiscretePromptValue(PromptValueType valueType, String iValueString, 
                                                String iDisplayValueString, IPromptValue.IPromptValueList ancestors,
                                                boolean isMember)
    {                    
        // get the value
        IPromptValue.IDiscrete pValue;
        
        // Ancestors are handed over as prompt values here rather than passed to
        // getNonMemberFormulaValue, so the value formula itself is built without an ancestor list.
        pValue = CRPromptValue.fromDiscreteFormulaValuesAndAncestors( 
                          getNonMemberFormulaValue(valueType, iValueString),
                          // this may very well be null indicating no display string
                          getNonMemberFormulaValue(PromptValueType.string, iDisplayValueString),
                          ancestors, isMember
                          );
        
        
        return pValue;
    }

    /**
     * Both endpoints are built through getDiscretePromptValue with no ancestors and the same
     * member flag. The two include flags are passed through unchanged to the range factory.
     */
    @SuppressWarnings("unchecked")
    public static IPromptValue.IRange getRangePromptValue(PromptValueType valueType, 
                                                          String startIValueString, 
                                                          String endIValueString,
                                                          String displayStartIValueString, 
                                                          String displayEndIValueString, 
                                                          boolean includeStartValue,
                                                          boolean includeEndValue,
                                                          boolean isMember)
    {                    
        // start value
        IPromptValue.IDiscrete start = 
                    getDiscretePromptValue(valueType, 
                                 startIValueString, 
                                 displayStartIValueString,
                                 null, 
                                 isMember
                                 );

        // get the end value  
        IPromptValue.IDiscrete end =
                    getDiscretePromptValue(valueType, 
                                 endIValueString, 
                                 displayEndIValueString,
                                 null, 
                                 isMember
                                 );
            
        // range
        return CRPromptValue.Range.fromStartAndEndValues(start, end, includeStartValue, includeEndValue);
    }
    
    /**
     * Wraps an already built range with a condition; no conversion happens here.
     */
    public static IPromptValue.IConditionRange getConditionRangePromptValue(IPromptValue.IRange range, 
            ConditionRangeValue.RangeCondition rangeCondition) 
    {
      return 
         CRPromptValue.ConditionRange.fromRangeAndCondition(range, rangeCondition); 
    }
    
    /**
     * Same parse as the three-argument form, with no ancestor list.
     */
    public static FormulaValue getNonMemberFormulaValue (PromptValueType valueType, String iValueString)
    {
        return getNonMemberFormulaValue(valueType, iValueString, null);
    }
    
    /* return the FormulaValue from the String representation of the runtime value */
    public static FormulaValue getNonMemberFormulaValue (PromptValueType valueType, String iValueString,
                                               IPromptValue.IPromptValueList ancestors)
    {
        // no value for a null string, or for an empty string of a non-string type
        if(iValueString == null || valueType == null || 
                !(valueType==PromptValueType.string || !iValueString.equals("")))
        {
            return null; 
        }
        
        List<FormulaValue> ancestorList = null; 
        FormulaValue formulaValue = null; 
        // The ancestor list stays null when there are no ancestors, so the parsers below receive
        // null rather than an empty list. Each ancestor is converted with the true flag passed to
        // convertToFormulaValue.
        if( ancestors != null && !ancestors.isEmpty())
        {
            // convert the ancestor prompt values to formula values
            ancestorList = new ArrayList<FormulaValue>();
            for (IPromptValue ancestor : ancestors)
            {
                formulaValue = CRPromptValue.convertToFormulaValue(ancestor, true);
                ancestorList.add(formulaValue);
            }
        }
        
        // The numeric code of the prompt type picks a FormulaValueUtil parser. The string case
        // builds a StringValue directly, and any code without a case throws.
        switch (valueType.value())
        {
        case 0:
            return FormulaValueUtil.getNumberValue( iValueString, ancestorList );
            
        case 1:
            return FormulaValueUtil.getCurrencyValue(iValueString, ancestorList);
            
        case 2:
            return FormulaValueUtil.getBooleanValue(iValueString, ancestorList);
        
        case 3:
            return FormulaValueUtil.getDateValue(iValueString, ancestorList);
            
        case 4:
            return StringValue.fromString(iValueString, ancestorList);
            
        case 5:
            return FormulaValueUtil.getDateTimeValue(iValueString, ancestorList);
            
        case 6:
            return FormulaValueUtil.getTimeValue(iValueString, ancestorList);
        
        default:
            throw new ReportSDKIllegalArgumentException("CRSDK00001515", "Invalid PromptValueType");
        }
    }
    
    /**
     * The first call creates the M/d/yy prototype in the US locale. Every call, including the
     * first, returns a clone of it.
     */
    private static DateFormat getShortDateFormatter()
    {
        if (shortDateFormatter == null)
        {
            String pattern = "M/d/yy"; 
            
            shortDateFormatter = new SimpleDateFormat(pattern, iValueStringLocale);
        }
    
        return (DateFormat) shortDateFormatter.clone();
    }  

    /**
     * Same lazy-prototype-and-clone scheme as the other formatter getters, using the M/d/yy h:mm a
     * pattern.
     */
    private static DateFormat getShortDateTimeFormatter()
    {
        if (shortDateTimeFormatter == null)
        {
            String pattern = "M/d/yy h:mm a"; 
            
            shortDateTimeFormatter = new SimpleDateFormat(pattern, iValueStringLocale);
        }
    
        return (DateFormat) shortDateTimeFormatter.clone();
    }
    
    /**
     * The GMT zone is set once on the prototype, and each clone starts with it.
     */
    private static DateFormat getTimeFormatter()
    {
        if (timeFormatter == null)
        {
            // hard coded to GMT
            String pattern = "h:mm a";   // DO NOT INTERNATIONALIZE!!!
            timeFormatter = new SimpleDateFormat(pattern, iValueStringLocale);
            timeFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
    
        return (DateFormat) timeFormatter.clone();
    }
    
    /**
     * NumberFormat.getInstance for the US locale is cast to DecimalFormat, and each caller gets
     * its own clone to set grouping and fraction digits on.
     */
    private static DecimalFormat getDecimalFormat()
    {
        if (decimalFormatter == null)
        {
            decimalFormatter = (DecimalFormat)NumberFormat.getInstance(iValueStringLocale);
        }
    
        return (DecimalFormat) decimalFormatter.clone();
    }
    
    /* ---------------------- IValue and IParameterFieldValue conversion ----------------------- */
    
    /**
     * Converts a Promptvaluelist to a Values.
     * @param promptValueList list of promptValues to be converted.
     * @param isOptionalParameter determines whether an empty prompt value list is
     *                noValue or not
     * @return Values object
     */ 
    public static Values getParameterFieldValues(IPromptValue.IPromptValueList promptValueList, boolean isOptionalParameter)
    {
        // Each prompt value is converted in list order, and ranges and discretes can be mixed in
        // the same Values.
        Values parameterFieldValues = new Values();
       
        for (IPromptValue promptValue : promptValueList)
        {
            parameterFieldValues.add(getParameterFieldValue(promptValue));
        }
        
        // The no-value flag is set only when the parameter is optional and the list is empty. An
        // empty list for a mandatory parameter gives an empty Values with the flag false.
        parameterFieldValues.setIsNoValue((isOptionalParameter && promptValueList.isEmpty()));
        
        return parameterFieldValues;
    }
    
    /** Converts a PromptValue to an Rpt parameter value. */
    public static IParameterFieldValue getParameterFieldValue(IPromptValue promptValue)
    {
        IParameterFieldValue paramFieldValue;
        // A null reference and a null-flagged value both become an empty discrete value, the same
        // form convertToEROMParameterValue returns for a null input.
        if ((promptValue == null) || (promptValue.isNull()))
        {
            paramFieldValue = new ParameterFieldDiscreteValue();
        }
        else if ((promptValue instanceof IPromptValue.IRange) ||
                 (promptValue instanceof IPromptValue.IConditionRange))
        {
            // A condition range is reduced to its inner range, so bounds and endpoints are
            // converted the same way for both. The condition is wrapped around the result further
            // down.
            IPromptValue.IRange rangeValue = null;
            if (promptValue instanceof IPromptValue.IConditionRange)
            {
                rangeValue = ((IPromptValue.IConditionRange)promptValue).getRange();
            }
            else
            {
                rangeValue = (IPromptValue.IRange)promptValue;
            }
            IPromptValue.IDiscrete startValue = rangeValue.getStartValue();
            IPromptValue.IDiscrete endValue = rangeValue.getEndValue();
            
            // create the range
            ParameterFieldRangeValue paramFieldRangeValue = new ParameterFieldRangeValue();
            RangeValueBoundType lowerBoundType = null;
            RangeValueBoundType upperBoundType = null;
            // A null endpoint gives noBound whatever its include flag is; otherwise the flag picks
            // inclusive or exclusive. For example, a null start and an included end give lower
            // noBound and upper inclusive.
            lowerBoundType = startValue.isNull() ? RangeValueBoundType.noBound : 
                            (rangeValue.includeStart() ? RangeValueBoundType.inclusive : RangeValueBoundType.exclusive ) ;                       
            upperBoundType = endValue.isNull() ? RangeValueBoundType.noBound : 
                            (rangeValue.includeEnd() ? RangeValueBoundType.inclusive : RangeValueBoundType.exclusive ) ;            
            paramFieldRangeValue.setLowerBoundType(lowerBoundType);
            paramFieldRangeValue.setUpperBoundType(upperBoundType);
            
            // Endpoints become plain Java objects, such as a Double, Boolean, String or Date,
            // through convertDiscretePromptValue.
            Object beginValue = convertDiscretePromptValue(startValue);
            Object endValueObj = convertDiscretePromptValue(endValue);
            
            paramFieldRangeValue.setBeginValue(beginValue);
            paramFieldRangeValue.setEndValue(endValueObj);
            
            // A display value is set only when the endpoint carries a description. It is converted
            // to a Java object with its own value type and no time zone.
            FormulaValue beginDisplayValue = CRPromptValue.getDescriptionFormulaValue(startValue);
            if (beginDisplayValue != null)
            {
                Object displayBeginValue = FormulaValueUtil.getJavaObjectFromFormulaValue(beginDisplayValue, 
                        beginDisplayValue.getValueType(), null);
                paramFieldRangeValue.setDisplayBeginValue(displayBeginValue);
            }
            
            FormulaValue endDisplayValue = CRPromptValue.getDescriptionFormulaValue(endValue);
            if (endDisplayValue != null)
            {
                Object displayEndValue = FormulaValueUtil.getJavaObjectFromFormulaValue(endDisplayValue, 
                        endDisplayValue.getValueType(), null);
                paramFieldRangeValue.setDisplayEndValue(displayEndValue);
            }
            
            // create the condition range value
            if (promptValue instanceof IPromptValue.IConditionRange)
            {
                ParameterFieldConditionRangeValue paramFieldConditionRangeValue = 
                    new ParameterFieldConditionRangeValue();
                
                // set the range
                paramFieldConditionRangeValue.setRangeValue(paramFieldRangeValue);
                // get the condition (opt) for the range
                paramFieldConditionRangeValue.setRangeCondition(
                        ConditionRangeValue.RangeCondition.fromInt(
                                ((IPromptValue.IConditionRange)promptValue).getRangeCondition()));
                
                paramFieldValue = paramFieldConditionRangeValue;
                
            }
            else
            {
                paramFieldValue = paramFieldRangeValue;
            }
        }
        else
        {
            // Every other non-null value is cast to IDiscrete. A prompt value of any other kind
            // fails the cast here.
            paramFieldValue = getParameterFieldDiscreteValue((IPromptValue.IDiscrete)promptValue);
        }
        
        return paramFieldValue;
    }
    
    /** Converts a discrete prompt value to a parameter field discrete value. */
    public static IParameterFieldDiscreteValue getParameterFieldDiscreteValue( 
                                                  IPromptValue.IDiscrete discreteValue )
    {
        // The value and its optional description are converted separately, then stored together by
        // the static setter on ParameterFieldDiscreteValue.
        ParameterFieldDiscreteValue paramFieldDiscreteValue = new ParameterFieldDiscreteValue();
     
        Object currentValue = convertDiscretePromptValue(discreteValue);
        FormulaValue formulaDescription = CRPromptValue.getDescriptionFormulaValue(discreteValue);
        Object descriptionValue = null;
        if (formulaDescription != null)
        { 
            descriptionValue = FormulaValueUtil.getJavaObjectFromFormulaValue(formulaDescription, formulaDescription.getValueType(), null);
        }
        ParameterFieldDiscreteValue.setParameterFieldDiscreteValue(paramFieldDiscreteValue, currentValue, 
                descriptionValue);
        
        // Ancestors are attached only when there are any. Each one goes back through this method,
        // so ancestors of ancestors are carried over too.
        List<IPromptValue.IDiscrete> ancestors = discreteValue.getAncestors();
        if (!ancestors.isEmpty())
        {
            paramFieldDiscreteValue.setAncestors(convertPromptValueAncestors(ancestors));
        }
        
        return paramFieldDiscreteValue;
    }

    
    /**
     * A null list gives an empty list, not null.
     */
    private static List<IParameterFieldDiscreteValue> convertPromptValueAncestors(List<IPromptValue.IDiscrete> promptValueAncestors)
    {
        List<IParameterFieldDiscreteValue> ancestors = new ArrayList<IParameterFieldDiscreteValue>();
        if (promptValueAncestors != null)
        {
            for (IPromptValue.IDiscrete ancestor : promptValueAncestors)
            {
                ancestors.add(getParameterFieldDiscreteValue(ancestor));
            }
        }
        return ancestors;
    }
    
    /**
     * Checks subtypes in a fixed order. Number and currency are boxed as Double, and date, time
     * and date-time values pass through as their Date objects. An unknown subtype that is
     * null-flagged gives null; any other unknown subtype fails the assertion when assertions are
     * enabled and otherwise also gives null.
     */
    private static Object convertDiscretePromptValue( 
                                        IPromptValue.IDiscrete discreteValue )
    {
        Object value = null;
        if (discreteValue instanceof IPromptValue.IString)
        {
            value = ((IPromptValue.IString)discreteValue).getStringValue();
        }
        else if (discreteValue instanceof IPromptValue.INumber)
        {
            value = new Double(((IPromptValue.INumber)discreteValue).getNumberValue());
        }
        else if (discreteValue instanceof IPromptValue.ICurrency)
        {
            value = new Double(((IPromptValue.ICurrency)discreteValue).getCurrencyValue());
        }
        else if (discreteValue instanceof IPromptValue.IBoolean)
        {
            value = (((IPromptValue.IBoolean)discreteValue).getBooleanValue() ? Boolean.TRUE : Boolean.FALSE);
        }
        else if (discreteValue instanceof IPromptValue.IDate)
        {
            value = ((IPromptValue.IDate)discreteValue).getDateValue();
        }
        else if (discreteValue instanceof IPromptValue.ITime)
        {
            value = ((IPromptValue.ITime)discreteValue).getTimeValue();
        }
        else if (discreteValue instanceof IPromptValue.IDateTime)
        {
            value = ((IPromptValue.IDateTime)discreteValue).getDateTimeValue();
        }
        else
        {
            if (discreteValue.isNull())
            {
                value = null;
            }
            else
            {
                assert(false) : "Unknown instance of IDiscrete";
            }
        }
        
        return value;
    }
    
    /* --------------------- From IParameterFieldValue to PromptValue ----------- */
    public static IPromptValue.IPromptValueList getPromptValues(IParameterField parameterField)
    {
        // Uses the field's current values and its declared field type.
        return getPromptValues(parameterField.getCurrentValues(), parameterField.getType());
    }
           
    public static IPromptValue.IPromptValueList getPromptValues(Values paramValues, 
                                                                FieldValueType fieldValueType)
    {
        // The field type is mapped once, and the same ValueType is used to convert every value in
        // the list.
        ValueType valueType = getValueType(fieldValueType);
        
        IPromptValue.IPromptValueList promptValues = new PromptValueList();
        // A null Values or one flagged as no value gives an empty list rather than a list holding
        // null entries.
        if (paramValues != null && !paramValues.getIsNoValue())
        {
            for (IValue paramValue : paramValues)
            {
                // Every element of Values is expected to be a parameter field value; any other
                // IValue fails this cast.
                IParameterFieldValue fieldValue = (IParameterFieldValue)paramValue;
                
                IPromptValue promptValue = 
                    CRPromptValue.fromFormulaValue(getFormulaValue(fieldValue, valueType));
                
                // Non-member discrete values are rebuilt so that their display comes from the
                // field value's description string, keeping the same ancestors. Member values keep
                // the display chosen in getFormulaValue.
                if (promptValue instanceof IPromptValue.IDiscrete && !promptValue.isMemberValue()) 
                {
                    // rebuild the discrete value with the field value's description
                    String descriptionString = fieldValue.getDescription();
                    promptValue = CRPromptValue.fromDiscreteFormulaValuesAndAncestors(
                       CRPromptValue.getFlatNonMemberFormulaValue(promptValue),
                       StringValue.fromString(descriptionString),
                       ((IPromptValue.IDiscrete)promptValue).getAncestors(),
                       false
                       );
                }
                
                promptValues.add(promptValue);
            }
        }
        
        return promptValues;
    }
    
    /** Returns the JRC formula value for this parameter field value. */
    private static FormulaValue getFormulaValue(IParameterFieldValue paramValue, ValueType valueType)
    {
        FormulaValue formulaValue = null;
        if (paramValue instanceof IParameterFieldDiscreteValue)
        {
            IParameterFieldDiscreteValue discreteValue = (IParameterFieldDiscreteValue)paramValue;
            // the description is the display value, except for members, which use their
            // display value or, when that is empty, the value itself
            Object displayValue = discreteValue.getDescription();
            if ( valueType == ValueType.member)
            {
                displayValue = (discreteValue.getDisplayValue() != null &&
                                !discreteValue.getDisplayValue().equals(StringUtil.EMPTY_STRING)) ? 
                        discreteValue.getDisplayValue() : discreteValue.getValue();
            }
            formulaValue  = FormulaValueUtil.getFormulaValueFromJavaObject(
                                              valueType, 
                                              discreteValue.getValue(), 
                                              displayValue,
                                              getAncestors (paramValue, valueType));
        }
        else if ((paramValue instanceof IParameterFieldRangeValue) || 
                 (paramValue instanceof IParameterFieldConditionRangeValue))
        {
             // A condition range is unwrapped to its range value, so both kinds share the endpoint
             // conversion below. Endpoints are built with the display begin and end values as
             // their display.
             IParameterFieldRangeValue rangeValue = null;
            if (paramValue instanceof IParameterFieldRangeValue) 
            {
                rangeValue = (IParameterFieldRangeValue)paramValue;
            } 
            else
            {
                rangeValue = ((IParameterFieldConditionRangeValue)paramValue).getRangeValue();
            }
            FormulaValue startValue = 
                    FormulaValueUtil.getFormulaValueFromJavaObject(valueType, 
                                                              rangeValue.getBeginValue(), 
                                                              rangeValue.getDisplayBeginValue(), 
                                                              // param field ranges are not hierarchical
                                                              null);
            FormulaValue endValue = 
                    FormulaValueUtil.getFormulaValueFromJavaObject(valueType, 
                                                              rangeValue.getEndValue(), 
                                                              rangeValue.getDisplayEndValue(),
                                                              // param field ranges are not hierarchical
                                                              null);
            // Only an inclusive bound counts as included: exclusive and noBound both map to false.
            FormulaValue jrcRangeValue = 
                         RangeValue.fromStartAndEndValues(startValue, endValue,
                                                          rangeValue.getLowerBoundType() == RangeValueBoundType.inclusive,
                                                          rangeValue.getUpperBoundType() == RangeValueBoundType.inclusive);
            
            if (paramValue instanceof IParameterFieldRangeValue) 
            {
                formulaValue = jrcRangeValue;
            } 
            else 
            {
                // The condition enum is turned into its int value and converted into the
                // formula-side RangeCondition before wrapping the range.
                ConditionRangeValue.RangeCondition rangeCondition = 
                    ConditionRangeValue.RangeCondition.fromInt(((IParameterFieldConditionRangeValue)paramValue).getRangeCondition().value());
                
                formulaValue =
                    ConditionRangeValue.fromRangeValueAndRangeCondition((RangeValue)jrcRangeValue, 
                              rangeCondition);
            }
        }
        else
        {
            // Any other parameter value kind fails the assertion when assertions are enabled, and
            // otherwise the method returns null.
            assert(false) : "Unexpected instance of IParameterFieldvalue";
        }
        
        return formulaValue;       
    }
    
    @SuppressWarnings("unchecked")
    public static List<FormulaValue> getAncestors(IValue value, ValueType valueType)
    {
        // Returns null, not an empty list, when the value is not discrete or has no ancestors.
        // Each ancestor goes through getFormulaValue, which calls this method again, so deeper
        // ancestor chains are converted recursively.
        List<FormulaValue> ancestors = null;
        
        if (value instanceof IParameterFieldDiscreteValue)
        {
            List<IParameterFieldDiscreteValue> ancestorList = ((IParameterFieldDiscreteValue)value).getAncestors();
            if (ancestorList != null && !ancestorList.isEmpty())
            {
                ancestors = new ArrayList<FormulaValue>();
                for (IParameterFieldDiscreteValue ancestor : ancestorList )
                {
                    ancestors.add(getFormulaValue(ancestor, valueType));
                }
            }
        }
        
        return ancestors;
    }
    
    /** get the formula value for this (IValue) rpt param value.  Currently we assume that 
     *  the value type is comparable to the specified value type. (we don't do any time zone conversions.) */
    public static FormulaValue getFormulaValueFromEROMParamValue(ValueType type, IValue value)
    {
        // Parameter values use the full discrete and range conversion. A constant uses only its
        // raw value, with no display value or ancestors, and anything else throws.
        FormulaValue formulaValue;
        if (value instanceof IParameterFieldValue)
        {
            formulaValue = getFormulaValue((IParameterFieldValue)value, type);
        }
        else if (value instanceof IConstantValue)
        {
            IConstantValue constant = (IConstantValue)value;
            FormulaValue newConstantValue = FormulaValueUtil.
                    getFormulaValueFromJavaObject(type, constant.getValue());
            formulaValue = newConstantValue;
        }
        else
        {
            throw new CrystalIllegalArgumentException("RCIPrompt00000064");
        }
        
        return formulaValue;
    }
    
    /* --------------------- From CrystalValue to IValue ---------------------------- */
    @Override
    public IValue crystalValueToEROMParameterValue(CrystalValue crystalValue, 
            ValueType valueType, String descriptionString, java.util.TimeZone timeZone)
    {
        // The interface entry point; it adds nothing to the static conversion it calls.
        return convertToEROMParameterValue(crystalValue, valueType, descriptionString, timeZone);
    }
       
    /**
     * Convert a CrystalValue into an EROM parameter field value.
     * <ul>
     * <li>null becomes an empty ParameterFieldDiscreteValue</li>
     * <li>a range becomes a ParameterFieldRangeValue; a null start or end gives no bound</li>
     * <li>a condition range becomes a ParameterFieldConditionRangeValue</li>
     * <li>a member value becomes a ParameterFieldDiscreteValue whose description is the display value</li>
     * <li>any other value becomes a ParameterFieldDiscreteValue with the given description</li>
     * </ul>
     *
     * @param timeZone 
     */ 
    static public IValue convertToEROMParameterValue(CrystalValue crystalValue, 
                                              ValueType valueType, 
                                              String descriptionString,
                                              java.util.TimeZone timeZone)
    {
        // Array values are excluded only by this assertion; with assertions disabled they continue
        // into the checks below.
        assert (!(crystalValue instanceof ArrayValue));
        
        CrystalValue value = crystalValue;
        
        if (value == null)
        {
            // This is used in EROM to signal a NULL discrete value.
            return new ParameterFieldDiscreteValue();
        }
        
        // The base type of the argument is used for the non-member discrete value and for
        // ancestors, while range endpoints use their own types.
        ValueType baseValueType = valueType.getBaseValueType();

        // if we have a range, we will make a range value
        if (value instanceof RangeValue || value instanceof ConditionRangeValue)
        {
            RangeValue rangeValue = null;
            if (value instanceof ConditionRangeValue)
            {
                rangeValue = ((ConditionRangeValue) value).getRangeValue();
            }
            else
            {
                rangeValue = (RangeValue) value;
            }
            
            CrystalValue tempStartValue = rangeValue.getStartValue();
            CrystalValue tempEndValue = rangeValue.getEndValue();
            CrystalValue startValue;
            CrystalValue endValue;
            CrystalValue displayBeginValue = null;
            CrystalValue displayEndValue = null;

            ParameterFieldRangeValue newRangeValue = new ParameterFieldRangeValue();

            // Member ranges are detected from the range value's own type, not from the valueType
            // argument. Each member endpoint is split into its unique value, used as the bound,
            // and its display value.
            if (value.getValueType().getBaseValueType() == ValueType.member)
            {
                if (tempStartValue != null)
                {
                    startValue = ((MemberValue) tempStartValue).getUniqueValue();
                    displayBeginValue = ((MemberValue) tempStartValue).getDisplayValue();
                }
                else
                {
                    startValue = null;
                }

                if (tempEndValue != null)
                {
                    endValue = ((MemberValue) tempEndValue).getUniqueValue();
                    displayEndValue = ((MemberValue) tempEndValue).getDisplayValue();
                }
                else
                {
                    endValue = null;
                }
            }
            else
            {
                startValue = tempStartValue;
                endValue = tempEndValue;
            }

            RangeValueBoundType lowerBoundType = null;
            RangeValueBoundType upperBoundType = null;
            // The bound rule matches getParameterFieldValue: a missing endpoint gives noBound,
            // otherwise the include flag picks inclusive or exclusive.
            lowerBoundType = startValue == null ? RangeValueBoundType.noBound :
                rangeValue.getIncludeStart() ? RangeValueBoundType.inclusive : RangeValueBoundType.exclusive;

            upperBoundType = endValue == null ? RangeValueBoundType.noBound :
                rangeValue.getIncludeEnd() ? RangeValueBoundType.inclusive : RangeValueBoundType.exclusive;

            newRangeValue.setLowerBoundType(lowerBoundType);
            newRangeValue.setUpperBoundType(upperBoundType);
            // Each endpoint and display value is converted with its own base type, and an absent
            // one is simply left unset.
            if (startValue != null)
            {
                newRangeValue.setBeginValue(convertDiscreteCrystalValue(startValue, 
                                    startValue.getValueType().getBaseValueType(), timeZone));
            }
            if (endValue != null)
            {
                newRangeValue.setEndValue(convertDiscreteCrystalValue(endValue, 
                                    endValue.getValueType().getBaseValueType(), timeZone));
            }
            if (displayBeginValue != null)
            {
                newRangeValue.setDisplayBeginValue(convertDiscreteCrystalValue(displayBeginValue, 
                                    displayBeginValue.getValueType().getBaseValueType(), timeZone));
            }
            if (displayEndValue != null)
            {
                newRangeValue.setDisplayEndValue(convertDiscreteCrystalValue(displayEndValue, 
                                    displayEndValue.getValueType().getBaseValueType(), timeZone));
            }
            
            if (value instanceof ConditionRangeValue)
            {
                ParameterFieldConditionRangeValue newConditionRangeValue = 
                    new ParameterFieldConditionRangeValue();
                newConditionRangeValue.setRangeValue(newRangeValue);
                // The condition is already a formula RangeCondition here, so it is stored without
                // the int conversion used in the prompt-value direction.
                newConditionRangeValue.setRangeCondition(((ConditionRangeValue) value).getRangeCondition());
                return newConditionRangeValue;
            }
            else
            {
                return newRangeValue;
            }
        }

        // Otherwise, make a discrete value
        IParameterFieldDiscreteValue result = new ParameterFieldDiscreteValue();

        Object currentValue;
        Object descriptionValue;
        // For members, the unique value becomes the value and the display value becomes the
        // description, and the descriptionString argument is ignored. Both are converted with
        // their own value types.
        if (value instanceof MemberValue)
        {
            MemberValue memValue = (MemberValue) value;
            currentValue = convertDiscreteCrystalValue(memValue.getUniqueValue(), 
                                    memValue.getUniqueValue().getValueType(), timeZone);
            descriptionValue = convertDiscreteCrystalValue(memValue.getDisplayValue(), 
                                    memValue.getDisplayValue().getValueType(), timeZone);
        }
        else
        {
            currentValue = convertDiscreteCrystalValue(value, baseValueType, timeZone);
            descriptionValue = descriptionString;
        }
        ParameterFieldDiscreteValue.setParameterFieldDiscreteValue(result, currentValue,
                descriptionValue);
        
        // The ancestor list is set whenever the value is hierarchical, even when it holds no
        // ancestors. Each ancestor is converted recursively with the parent's base type and an
        // empty description.
        if (value instanceof FormulaValue.IHierarchical)
        {
            // convert CR hierarchy to api style ancestors hierarchy
            
            List<IParameterFieldDiscreteValue> ancestors = new ArrayList<IParameterFieldDiscreteValue>();
            for (FormulaValue ancestor : ((FormulaValue.IHierarchical)value).getAncestors() )
            {
                ancestors.add((IParameterFieldDiscreteValue) ValueConverter.
                        convertToEROMParameterValue(ancestor, baseValueType, "", timeZone));
            }
            result.setAncestors(ancestors);
        }
        
        return result;
    }

    /**
     * Convert a "discrete" type CrystalValue into the underlying data type that
     * the EROM expects. Formula values are converted using the time zone; a
     * binary value becomes a ByteArray.
     *
     * @param value
     * @param baseValueType
     * @return Object
     * @param timeZone 
     */
    static public Object convertDiscreteCrystalValue(
        CrystalValue value, ValueType baseValueType, java.util.TimeZone timeZone)
    {
        // A null value gives null. Formula values are converted to Java objects with the given
        // time zone. Any other value is accepted only when its type is already a base type and is
        // blob, giving a ByteArray of all its bytes; the other cases throw, each with its own
        // message code.
        Object result;

        if (value == null)
        {
            // then return null
            result = null;
        }
        else if (value instanceof FormulaValue)
        {
            // we need to convert these using timezone
            result = FormulaValueUtil.
                        getJavaObjectFromFormulaValue((FormulaValue)value, baseValueType, timeZone);
        }
        else if (baseValueType != baseValueType.getBaseValueType())
        {
            // This should never happen...
            throw new CrystalIllegalArgumentException("RCIPrompt00000065");
        }
        else switch (baseValueType.value())
        {
        case ValueType._blob:
            // blob
            {
                BinaryValue binaryValue = (BinaryValue) value;
                result = new ByteArray(binaryValue.getAllBytes());
            }
            break;

        default:
            // This should never happen...
            throw new CrystalIllegalArgumentException("RCIPrompt00000066");
        }

        return result;
    }
    
    private static ValueType getValueType(FieldValueType fieldValueType)
    {
        // Maps each field type to the ValueType of the same kind. An unmapped type fails the
        // assertion when assertions are enabled, and otherwise null is returned.
        ValueType valueType = null;
        switch (fieldValueType.value())
        {
        case FieldValueType._booleanField:
            valueType = ValueType.bool;
            break;
            
        case FieldValueType._currencyField:
            valueType = ValueType.currency;
            break;
            
        case FieldValueType._dateField:
            valueType = ValueType.date;
            break;
            
        case FieldValueType._dateTimeField:
            valueType = ValueType.dateTime;
            break;
            
        case FieldValueType._timeField:
            valueType = ValueType.time;
            break;
            
        case FieldValueType._numberField:
            valueType = ValueType.number;
            break;
            
        case FieldValueType._int8sField:
            valueType = ValueType.int8s;
            break;
            
        case 1:
            valueType = ValueType.int8u;
            break;
            
        case FieldValueType._int16sField:
            valueType = ValueType.int16s;
            break;
            
        case 3:
            valueType = ValueType.int16u;
            break;
            
        case FieldValueType._int32sField:
            valueType = ValueType.int32s;
            break;
            
        case FieldValueType._int32uField:
            valueType = ValueType.int32u;
            break;
            
        case FieldValueType._stringField:
            valueType = ValueType.string;
            break;   
            
        case FieldValueType._persistentMemoField:
            valueType = ValueType.memo;
            break;
            
        case FieldValueType._blobField:
            valueType = ValueType.blob;
            break;
            
        case FieldValueType._memberField:
            valueType = ValueType.member;
            break;
            
        case FieldValueType._unknownField:
            valueType = ValueType.unknown;
            break;
            
        default:
            assert (false) : "unable to map to ValueType";
            break;
        }
        
        return valueType;
    }
    
    /**
     * The member flag matters only for the string prompt type, which becomes memberField. Every
     * other type ignores the flag.
     */
    public static FieldValueType getFieldValueType(PromptValueType promptValueType, boolean isMember)
    {
        // 4 is the string prompt value type
        if (promptValueType.value() == 4 && isMember)
        {
            return FieldValueType.memberField;
        }
        else
        {
            return getFieldValueType(promptValueType);
        }
    }
	public static FieldValueType getFieldValueType(PromptValueType promptValueType)
    {
		// Maps each prompt type to its field type. An unmapped type fails the assertion or returns
		// null.
		FieldValueType fieldValueType = null;
		switch (promptValueType.value())
		{
		case 2:
			fieldValueType = FieldValueType.booleanField;
			break;
		case 1:
			fieldValueType = FieldValueType.currencyField;
			break;
		case 3:
			fieldValueType = FieldValueType.dateField;
			break;
		case 5:
			fieldValueType = FieldValueType.dateTimeField;
			break;
		case 6:
			fieldValueType = FieldValueType.timeField;
			break;
		case 0:
			fieldValueType = FieldValueType.numberField;
			break;
		case 4:
			fieldValueType = FieldValueType.stringField;
			break;   
        default:
		    assert(false) : "unable to map to FieldValueType"; 
			break;
		}
		
    	return fieldValueType;
    }
    
    public static PromptValueType getPromptValueType(FieldValueType fieldValueType)
    {
        // This mapping loses detail: all integer and number field types become number, and member
        // and string both become string. For example, int16sField maps to number and back to
        // numberField, while memberField comes back as stringField unless the member flag is
        // passed. Blob, memo and unknown field types have no prompt type and fall to the
        // assertion, giving null when assertions are disabled.
        PromptValueType promptType = null;
        
        switch (fieldValueType.value())
        {
            case FieldValueType._currencyField:
            promptType = PromptValueType.currency;
            break;
                
        // numberField and the other int fields
        case FieldValueType._numberField:
        case FieldValueType._int8sField:
        case 1:
        case FieldValueType._int16sField:
        case 3:
        case FieldValueType._int32sField:
        case FieldValueType._int32uField:
            promptType = PromptValueType.number;
        break;
            
        // string and memberField        
        case FieldValueType._stringField:
        case FieldValueType._memberField:
            promptType = PromptValueType.string;
            break;
            
        case FieldValueType._dateTimeField:
            promptType = PromptValueType.dateTime;
            break;
            
        case FieldValueType._timeField:
            promptType = PromptValueType.time;
            break;
            
        case FieldValueType._dateField:
            promptType = PromptValueType.date;
            break;
            
        case FieldValueType._booleanField:
            promptType = PromptValueType.bool;
            break;
            
        default:
            assert(false) : "unable to map to PromptValueType"; 
        }
        
        return promptType;
    }
}
