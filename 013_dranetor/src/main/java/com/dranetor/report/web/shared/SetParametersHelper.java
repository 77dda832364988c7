package com.dranetor.report.web.shared;

import com.dranetor.report.htmlrender.TextUtil;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.IParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.IParameterFieldRangeValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldRangeValue;
import com.dranetor.sdk.occa.report.data.RangeValueBoundType;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;
import com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * This is a helper class for SetParameters, it is used to:
 * convert raw string values into other types valid for a parameter,
 * used to handle both Range and Discrete values, 
 * and used in general for all viewers   
 */
public final class SetParametersHelper
{


	/**
	 * rangeMarker separates the two bounds of a range value. nullMarker alone stands for a null
	 * value.
	 */
	private static String rangeMarker = "_crRANGE_";
	private static String nullMarker = "_crNULL_";
	//does the work for both bound values within a range.
	private static Object convertParameterValue(IParameterField parameterField, 
		String value, Locale localeFormat) throws ReportSDKExceptionBase
	{
//		it may be that in a different locale User put the actual value "_crNULL_"
//		in which case we have a potentially corrupt done 
		if(value.equals(nullMarker))
			return null;

		// Unlisted type codes fall through to a null return.
		switch(parameterField.getType().value())
		{
			//For Date, Time, DateTime, we expect the value string to be in the format:
			//Date(2002,3,14)	//months start at 1
			//Time(6,35,0)
			//DateTime(2002,3,14,6,35,0) 
			case FieldValueType._numberField:
			case FieldValueType._currencyField:
			try
			{
				// Spaces are stripped before the locale number parse. DecimalFormat.parse stops at
				// the first unparsable char, so "12abc" yields 12. Only text with no leading
				// number throws.
				value = TextUtil.replace( value, " ", "" );
				DecimalFormat format = 
					(DecimalFormat) NumberFormat.getNumberInstance(localeFormat);
				return (format.parse(value));
			}
			catch ( ParseException e )
			{
				ReportSDKParameterFieldException.throwReportSDKParameterFieldException
					(-2147213303, 
					 CrystalReportViewerResourceManager.getStringWithParams(
						"Error_InvalidParameterValue",
						localeFormat, new Object[]{value}), e);
			}
			//shouldn't get here
			break;

			case FieldValueType._booleanField:
				// Only the exact text "-1" is true. "true" or "1" gives false.
				if(value.equals("-1"))
					return(new Boolean(true));
				return(new Boolean(false));

			case FieldValueType._dateField:
				return(parseDate(value));

			case FieldValueType._timeField:
				return(parseTime(value));

			case FieldValueType._dateTimeField:	
				return(parseDateTime(value));
	
			case FieldValueType._stringField:
				return(new String(value));

			default:
				break;//should throw
		}
		return(null);
	}

	
	/**
	 * @param value
	 */
	private static Date parseDate(String value)
	{
		// For example, "Date(2002,3,14)" gives 14 March 2002 at midnight. The "Date(" prefix is
		// skipped by length, not checked. Any comma count other than two returns null, and a
		// non-numeric part throws NumberFormatException.
		String str = TextUtil.replace( value, " ", "" );

		//Expected format: Date(year,month,day), with month starting at 1
		StringTokenizer tokenizer = new StringTokenizer(str, ",");

		if (tokenizer.countTokens() != 3)
			return(null);

		String[] tokens = new String[3];

		int nTokens = 0;
		while (tokenizer.hasMoreTokens()) 
		{
			tokens[nTokens++] = tokenizer.nextToken();
		}

		int year = Integer.valueOf(tokens[0].substring("Date(".length()));
		int month = Integer.valueOf(tokens[1]);
		int day = Integer.valueOf(
			tokens[2].substring(0,tokens[2].length() - ")".length()));

		Calendar calendar = Calendar.getInstance();
		// Clearing drops the current milliseconds, so equal inputs give equal Dates.
		calendar.clear();
		// Months arrive 1-based. The default Calendar is lenient, so month 13 rolls into the next
		// year.
		calendar.set(year, month-1, day, 0, 0, 0);
		return(calendar.getTime());
	}

	/**
	 * @param value
	 */
	private static Date parseDateTime(String value)
	{
		String str = TextUtil.replace( value, " ", "" );

		//Expected format: DateTime(year,month,day,hours,minutes,seconds), with month starting at 1
		StringTokenizer tokenizer = new StringTokenizer(str, ",");

		if (tokenizer.countTokens() != 6)
			return(null);

		String[] tokens = new String[6];

		int nTokens = 0;
		while (tokenizer.hasMoreTokens()) 
		{
			tokens[nTokens++] = tokenizer.nextToken();
		}

		// "DateTime(" is skipped by length, and the last token loses its trailing ')'.
		int year = Integer.valueOf(tokens[0].substring("DateTime(".length()));
		int month = Integer.valueOf(tokens[1]);
		int day = Integer.valueOf(tokens[2]);
		int hours = Integer.valueOf(tokens[3]);
		int minutes = Integer.valueOf(tokens[4]);
		int seconds = Integer.valueOf(
			tokens[5].substring(0,tokens[5].length() - ")".length()));
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month-1, day, hours, minutes, seconds);
		return(calendar.getTime());

	}

	/**
	 * @param valueToSubstring
	 * @return
	 * 
	 * See getStartValueText
	 */
	private static String getEndValueText(String valueToSubstring)
	{
		// For example, with "[1_crRANGE_5]" (length 13) the marker ends at 11, so this returns
		// "5". With "[1_crRANGE_]" it returns "".
		int rangeMarkerIndex = valueToSubstring.indexOf(rangeMarker);
		//remember that the end brace value adds 1 to the string
		if(valueToSubstring.length() - 1 > (rangeMarkerIndex + rangeMarker.length()))
			return(valueToSubstring.substring(rangeMarkerIndex + rangeMarker.length(), 
				valueToSubstring.length() - 1));	
		return("");
	}

	/**
	 * @param valueToSubstring
	 * @return
	 * Assumption that if there is no '[' that the low bound is exclusive
	 */
	private static RangeValueBoundType getLowerBoundType(String valueToSubstring)
	{
		// The whole string is searched, not just the first character.
		if(valueToSubstring.indexOf('[') != -1)
			return(RangeValueBoundType.inclusive);
		else
			return(RangeValueBoundType.exclusive);
	}

	/**
	 * @param valueToSubstring
	 * @return
	 * Assumption that if there is no ']' that the upper bound is exclusive
	 */
	private static RangeValueBoundType getUpperBoundType(String valueToSubstring)
	{
		if(valueToSubstring.indexOf(']') != -1)
			return(RangeValueBoundType.inclusive);
		else
			return(RangeValueBoundType.exclusive);
	}

	/**
	 * @param valueToSubstring
	 * @return
	 * 
	 * Just specifies that both values in a range are probably bracketed by
	 * group characters, either ()[] specifying inclusive or exclusive
	 */
	private static String getStartValueText(String valueToSubstring)
	{
		// For example, "[1_crRANGE_5]" gives "1". A marker right after the bracket yields "".
		int rangeMarkerIndex = valueToSubstring.indexOf(rangeMarker);
		//omit the first character because it's a bracket.
		if(rangeMarkerIndex > 1)
			return(valueToSubstring.substring(1, rangeMarkerIndex));	
		return("");
	}

	/**
	 * @param value
	 */
	private static Date parseTime(String value)
	{
		String str = TextUtil.replace( value, " ", "" );

		//Expected format: Time(hours,minutes,seconds)
		StringTokenizer tokenizer = new StringTokenizer(str, ",");

		if (tokenizer.countTokens() != 3)
			return(null);

		String[] tokens = new String[3];

		int nTokens = 0;
		while (tokenizer.hasMoreTokens()) 
		{
			tokens[nTokens++] = tokenizer.nextToken();
		}

		int hours = Integer.valueOf(tokens[0].substring("Time(".length()));
		int minutes = Integer.valueOf(tokens[1]);
		int seconds = Integer.valueOf(
			tokens[2].substring(0,tokens[2].length() - ")".length()));
		Calendar calendar = Calendar.getInstance();
		calendar.clear();

		//use 1900-01-01 as the date part, even if there 
		//is overflow
		calendar.set(1900, Calendar.JANUARY, 1, hours, minutes, seconds);
		return (calendar.getTime());
	}

	/**
	 * @param value
	 * @return
	 */
	private static boolean isRangeValue(String value)
	{
		// The marker must follow at least one char, so a value starting with "_crRANGE_" is
		// treated as discrete.
		if(value.length() > 0 && value.indexOf(rangeMarker) > 0)
			return(true);
		return(false);
	}

	/**
	 * @param parameterField
	 * @param values
	 * @param value
	 */
	public static void setParameterFieldValue(IParameterField parameterField, 
		Values values, String value, Locale localeFormat) throws ReportSDKExceptionBase
	{
		// Each call appends one value to values. Existing entries are kept.
		if(isRangeValue(value))
		{
			IParameterFieldRangeValue rangeValue = new ParameterFieldRangeValue();
			RangeValueBoundType lowerBound = getLowerBoundType(value);
			RangeValueBoundType upperBound = getUpperBoundType(value);

			Object lowerBoundValue = null;
			Object upperBoundValue = null;

			//Within the range, a value can also be omitted.
			String lowerValue = getStartValueText(value);

			// An empty side becomes noBound with a null value, overriding whatever bracket type
			// was found.
			if(lowerValue.length() > 0)
			{
				lowerBoundValue = convertParameterValue(parameterField, lowerValue, localeFormat);
			}
			else
				lowerBound = RangeValueBoundType.noBound;
			String upperValue = getEndValueText(value);

			if(upperValue.length() > 0)
			{
				upperBoundValue = convertParameterValue(parameterField, upperValue, localeFormat);
			}
			else
				upperBound = RangeValueBoundType.noBound;


			rangeValue.setBeginValue(lowerBoundValue);
			rangeValue.setEndValue(upperBoundValue);
			rangeValue.setLowerBoundType(lowerBound);
			rangeValue.setUpperBoundType(upperBound);

			values.add(rangeValue);
		}
		else
		{
			IParameterFieldDiscreteValue discreteValue = new ParameterFieldDiscreteValue();
			discreteValue.setValue(convertParameterValue(parameterField, value, localeFormat));
			values.add(discreteValue);
		}
	}

	/**
	 * Try and find the specified parameter field in the collection.
	 * 
	 * @param field The field to be found
	 * @param fields The collection of fields to search for a match.
	 * @return An integer indicating the index position of the found IParameterField
	 * in the Collection. A result of -1 indicates the item was not found
	 * or a field in the collection is not a parameter field.
	 */
	public static int findFieldInCollection(IParameterField field, Fields fields)
	{
		// consider field without name
		String thisFieldName = field.getName();
		// An unnamed field never matches.
		if ((thisFieldName == null) || (thisFieldName.length() == 0))
		{
			return -1;
		}

		// instantiate the reportName
		String searchedReportName = field.getReportName();

		int numFields = fields.size();
		for (int i = 0; i < numFields; i++)
		{
			IField otherField = fields.getField(i);
			// A non-parameter entry ends the search with -1, even if a later entry would match.
			if (!(otherField instanceof IParameterField))
			{
				return -1;
			}

			IParameterField thatField = (IParameterField) otherField;

			// first compare names
			String thatFieldName = thatField.getName();
			// Names are compared ignoring case.
			if ((thatFieldName == null) 
				|| (!thatFieldName.equalsIgnoreCase(thisFieldName)))
			{
				continue;
			}

			// next compare report names
			String thatFieldReportName = thatField.getReportName();
			// Report names match when both are null or equal ignoring case. A null against a
			// non-null never matches.
			if (((searchedReportName == null) && (thatFieldReportName == null))
				|| ((searchedReportName != null)
					&& (thatFieldReportName != null)
					&& (searchedReportName.equalsIgnoreCase(thatFieldReportName))))
			{
				return i;
			}
		}
		return -1;
	}

}
