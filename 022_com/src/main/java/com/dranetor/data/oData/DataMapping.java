package com.dranetor.data.oData;

import OCA.OCAdbdll.DbFieldInfo;
import OCA.OCAdbdll.DbFieldKind;
import OCA.OCAdbdll.DbSummaryOperation;
import OCA.OCAdbdll.DbValue;
import OCA.OCAdbdll.DbValueType;
import OCA.OCAdbdll.col_type;
import OCA.OCAdbdll.datetime_value;
import OCA.OCAdbdll.datum_value;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;

import org.apache.olingo.commons.api.edm.EdmPrimitiveTypeKind;

/** Static helpers for mapping OData types and values to sdk types and values. */

public class DataMapping {
	/** Map the OData field value to a datum_value of the matching type.
	 * @param oDataType: the OData type
	 * @param oDataField: the OData field
	 * @exception com.dranetor.data.oData.OdataDriverException if the value cannot be
	 * converted to the OData type.
	 * @return datum_value: the OData value and type */
	public static datum_value valueMapping(String oDataType, Field oDataField) throws OdataDriverException {
		Constant.logger.debug("Entering DataMapping.valueMapping()");
		String fieldValue = oDataField.getValue();
		datum_value data = new datum_value();
		int i = 0;
		int year = 0;
		int month = 0;
		int day = 0;
		int hour = 0;
		int minute = 0;
		int second = 0;
		int time = 0;
		String secondStr = "";
		
		if(null == fieldValue) {
			data._null (true);
			Constant.logger.debug("Exiting DataMapping.valueMapping()");
			
			return data;
		}
		
		// The default replaces only an exactly empty value, checked before trimming, so a
		// whitespace-only value is trimmed to "" and is not replaced. After this step an empty
		// value becomes a null datum for every non-text type, but stays an empty string for
		// String, Guid and Duration.
		if(fieldValue.equals("")) {
			if(oDataField.hasDefault())
			{
				fieldValue = oDataField.getDefaultValue().trim();
			}
		}
		
		try {
			fieldValue = fieldValue.trim();
			// A name that matchFieldType2EPTK does not recognise gives null, and switching on null
			// throws NullPointerException. The final catch turns that into the same invalid-value
			// exception as a parse failure.
			EdmPrimitiveTypeKind primitiveType = matchFieldType2EPTK(oDataType);
			switch (primitiveType) {
			case Duration:
				String ot = "";
				boolean monthDone = false;
				data.text(fieldValue);
				break;
			case Guid:
			case String: 
				data.text(fieldValue);
				break;
			case Binary:
				if(fieldValue.equals("")) {
					data._null (true);
				} else {
					data.blob(Base64Binary.decode(fieldValue));
				}
				break;
			case Boolean:
				if(fieldValue.equals(""))
					data._null (true);
				else {
					boolean blnTmp = false;
					// Any text other than "true" in any letter case, including "1", maps to false.
					if("true".equalsIgnoreCase(fieldValue))
						blnTmp = true;
					data.bool(blnTmp);
				}
				break;
			case Int32:
				if(fieldValue.equals("")) {
					data._null (true);
					break;
				}
				// Values outside the int range throw NumberFormatException and are reported as
				// invalid.
				data.s32(Integer.parseInt(fieldValue));
				break;
			case Int16:
			case Byte:
			case SByte:
				if(fieldValue.equals("")) {
					data._null (true);
					break;
				}
				// Byte values up to 255 fit in a short, as do Int16 and SByte values.
				data.s16(Short.parseShort(fieldValue));
				break;
			case Double:
			case Int64:
			case Single:
			case Decimal:
				if(fieldValue.equals("")) {
					data._null (true);
					break;
				}
				// Int64 and Decimal are carried as double like Single and Double, so integers
				// above 2^53 are rounded; 9007199254740993 becomes 9007199254740992.
				data.number(Double.parseDouble(fieldValue));
				break;
			case DateTimeOffset:
				//To-do: need to take care of the offset part, so far we ignore it.
				if(fieldValue.equals("")) {
					data._null (true);
					break;
				}
				String value = fieldValue;
				// '-', 'T', ':' and '+' all split the text, so "2020-05-17T10:30:15.5Z" gives
				// 2020, 05, 17, 10, 30 and "15.5Z"; the dot stays inside the seconds token. Tokens
				// after the sixth, such as an offset after '+' or '-', are never read.
				StringTokenizer st = new StringTokenizer(value, "-T:+");
				i = 0;
				year = 0;
				month = 0;
				day = 0;
				hour = 0;
				minute = 0;
				second = 0;
				secondStr = "";
				while (st.hasMoreTokens() && i < 6) {
					switch (i) {
					case 0 : //year
						year = Integer.parseInt(st.nextToken());
						break;
					case 1 : //month
						// Calendar months are zero-based, so "05" becomes 4.
						month = Integer.parseInt(st.nextToken()) - 1;
						break;
					case 2 : //day
						day = Integer.parseInt(st.nextToken());
						break;
					case 3 : //hour
						hour = Integer.parseInt(st.nextToken());
						break;
					case 4 : //minute
						minute = Integer.parseInt(st.nextToken());
						break;
					case 5 :
						//second , but still need to check the offset format, some have "z"(utc) as
						//indicator or there are only "+/" as indicator.
						secondStr = st.nextToken();
						break;
					}
					
					i++;
				}
				// Seconds are required: a value without them leaves secondStr empty, which fails
				// to parse and is reported as an invalid value.
				if(secondStr.endsWith("z") || secondStr.endsWith("Z"))
				{
					secondStr = secondStr.substring(0, secondStr.length()- 1);
				}
				
				//now the second to milisecond
				double minSec = Double.parseDouble(secondStr);
				// The whole seconds go to the calendar and the fraction becomes milliseconds, so
				// "15.5" gives second 15 and minSec 500.
				second = (int)Double.parseDouble(secondStr);
				minSec = Math.round((minSec - second) * 1000);
				Calendar cal = new GregorianCalendar();
				// A new GregorianCalendar is lenient, so out-of-range fields roll over; day 32 of
				// January is read back as February 1.
				cal.set(year, month, day, hour, minute, second);
				// The time part is milliseconds since midnight; for 10:30:15.5 it is 36000000 +
				// 1800000 + 15000 + 500 = 37815500. Calendar.MONTH is read back zero-based.
				data.datetime(new datetime_value((short)cal.get(Calendar.YEAR),
						(short)cal.get(Calendar.MONTH),
						(short)cal.get(Calendar.DATE),
						( (short)cal.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000)
							+ ( (short)cal.get(Calendar.MINUTE) * 60 * 1000)
							+ ( (short)cal.get(Calendar.SECOND) * 1000)
							+ (short)minSec ));
				
				break;
			case Date:
				if(fieldValue.equals("")) {
					data._null (true);
					break;
				}
				// Only '-', '+', 'z' and 'Z' split the text here, so "2020-05-17" gives 2020, 05
				// and 17. Anything after the third token is ignored, and the time part is 0.
				value = fieldValue;
				//need to take care of the time zone part. right now have not incoorperate that into consideration.
				st = new StringTokenizer(value, "-+zZ");
				i = 0; 					
				year = 0;
				month = 0;
				day = 0;
				time = 0;
				
				while (st.hasMoreTokens() && i < 3) {
					switch (i) {
					case 0 : //year
						year = Short.parseShort(st.nextToken());
						break;
					case 1 : //month
						month = Short.parseShort(st.nextToken()) - 1;
						break;
					case 2 : //day
						day = Short.parseShort(st.nextToken());
						break;
					}
					
					i++;
				}
				cal = new GregorianCalendar();
				cal.set(year, month, day);
				data.date(new datetime_value((short)cal.get(Calendar.YEAR),
						(short)cal.get(Calendar.MONTH),
						(short)cal.get(Calendar.DATE),
						time));
				break;
			case TimeOfDay:
				if(fieldValue.equals("")) {
					data._null (true);
					break;
				}
				//need to take care of the time zone part. right now have not incoorperate that into consideration.
				st = new StringTokenizer(fieldValue, ":-+");
				i = 0; 					
				year = 0;
				month = 0;
				day = 0;
				time = 0;
				secondStr = "";
				
				while (st.hasMoreTokens() && i < 3) {
					switch (i) {
					case 0 : //hour
						time = (Integer.parseInt(st.nextToken())) * 60 * 60 * 1000;
						break;
					case 1 : //minute
						time += (Integer.parseInt(st.nextToken())) * 60 * 1000;
						break;
					case 2 : //second
						secondStr = st.nextToken();						
						break;
					}
					i++;
				}
				if(secondStr.endsWith("z") || secondStr.endsWith("Z"))
				{
					secondStr = secondStr.substring(0, secondStr.length() - 1);
				}
				time += (int)(Double.parseDouble(secondStr) * 1000); 				
				data.time(new datetime_value((short)year, (short)month, (short)day, time));
				break;
			default:
				data._null (true);
				break;
			}
		} catch (NumberFormatException e) {
			Constant.logger.debug("Exiting DataMapping.valueMapping()");
			throw new OdataDriverException(36, "XML_invalidValue", e);
		} catch (IOException e) {
			Constant.logger.debug("Exiting DataMapping.valueMapping()");
			throw new OdataDriverException(36, "XML_invalidValue", e);
		} catch (IllegalArgumentException e) {
			Constant.logger.debug("Exiting DataMapping.valueMapping()");
			throw new OdataDriverException(36, "XML_invalidValue", e);
		} catch (Exception e){
			Constant.logger.debug("Exiting DataMapping.valueMapping()");
			throw new OdataDriverException(36, "XML_invalidValue", e);
		}
		
		//text values longer than 65534 characters are cut off
		if(data.discriminator() == col_type.ct_string && data.text().length() > 65534)
		{
			// This is the same 65534 ceiling that getFieldInfo reports as the length of text
			// fields.
			data.text(data.text().substring(0,65534));
		}
		Constant.logger.debug("Exiting DataMapping.valueMapping()");
		
		return data;
	}
	
	/** Transfer OData type String to EdmPrimitiveTypeKind.
	 * @param type: OData type string
	 * @return EdmPrimitiveTypeKind based on type. */
	public static EdmPrimitiveTypeKind matchFieldType2EPTK(String type) {
		EdmPrimitiveTypeKind primitiveType = null;
		// Matching is exact and case-sensitive on the bare enum name, so "Edm.String" or "string"
		// gives null. The names are distinct, so at most one branch assigns. type must not be
		// null.
		if (type.equals(EdmPrimitiveTypeKind.String.name())) {
			primitiveType = EdmPrimitiveTypeKind.String;
		}
		if (type.equals(EdmPrimitiveTypeKind.Duration.name())) {
			primitiveType = EdmPrimitiveTypeKind.Duration;
		}
		if (type.equals(EdmPrimitiveTypeKind.Guid.name())) {
			primitiveType = EdmPrimitiveTypeKind.Guid;
		}
		if(type.equals(EdmPrimitiveTypeKind.Binary.name())){
			primitiveType = EdmPrimitiveTypeKind.Binary;
		}
		if (type.equals(EdmPrimitiveTypeKind.Boolean.name())) {
			primitiveType = EdmPrimitiveTypeKind.Boolean;
		}
		if (type.equals(EdmPrimitiveTypeKind.Int32.name())) {
			primitiveType = EdmPrimitiveTypeKind.Int32;
		}
		if (type.equals(EdmPrimitiveTypeKind.Int16.name())) {
			primitiveType = EdmPrimitiveTypeKind.Int16;
		}
		if (type.equals(EdmPrimitiveTypeKind.Byte.name())) {
			primitiveType = EdmPrimitiveTypeKind.Byte;
		}
		if (type.equals(EdmPrimitiveTypeKind.SByte.name())) {
			primitiveType = EdmPrimitiveTypeKind.SByte;
		}
		if (type.equals(EdmPrimitiveTypeKind.Decimal.name())) {
			primitiveType = EdmPrimitiveTypeKind.Decimal;
		}
		if (type.equals(EdmPrimitiveTypeKind.Double.name())) {
			primitiveType = EdmPrimitiveTypeKind.Double;
		}
		if (type.equals(EdmPrimitiveTypeKind.Int64.name())) {
			primitiveType = EdmPrimitiveTypeKind.Int64;
		}
		if (type.equals(EdmPrimitiveTypeKind.DateTimeOffset.name())) {
			primitiveType = EdmPrimitiveTypeKind.DateTimeOffset;
		}
		if (type.equals(EdmPrimitiveTypeKind.Date.name())) {
			primitiveType = EdmPrimitiveTypeKind.Date;
		}
		if (type.equals(EdmPrimitiveTypeKind.TimeOfDay.name())) {
			primitiveType = EdmPrimitiveTypeKind.TimeOfDay;
		}
		if (type.equals(EdmPrimitiveTypeKind.Single.name())) {
			primitiveType = EdmPrimitiveTypeKind.Single;
		}
		if (type.equals(EdmPrimitiveTypeKind.Stream.name())) {
			primitiveType = EdmPrimitiveTypeKind.Stream;
		}
		if (type.equals(EdmPrimitiveTypeKind.Geography.name())) {
			primitiveType = EdmPrimitiveTypeKind.Geography;
		}
		if (type.equals(EdmPrimitiveTypeKind.GeographyPoint.name())) {
			primitiveType = EdmPrimitiveTypeKind.GeographyPoint;
		}
		if (type.equals(EdmPrimitiveTypeKind.GeographyLineString.name())) {
			primitiveType = EdmPrimitiveTypeKind.GeographyLineString;
		}
		if (type.equals(EdmPrimitiveTypeKind.GeographyPolygon.name())) {
			primitiveType = EdmPrimitiveTypeKind.GeographyPolygon;
		}
		if (type.equals(EdmPrimitiveTypeKind.GeographyMultiPoint.name())) {
			primitiveType = EdmPrimitiveTypeKind.GeographyMultiPoint;
		}
		if (type.equals(EdmPrimitiveTypeKind.GeographyMultiLineString.name())) {					
			primitiveType = EdmPrimitiveTypeKind.GeographyMultiLineString;
		}
		if (type.equals(EdmPrimitiveTypeKind.GeographyMultiPolygon.name())) {
			primitiveType = EdmPrimitiveTypeKind.GeographyMultiPolygon;
		}							
		if (type.equals(EdmPrimitiveTypeKind.GeographyCollection.name())) {
			primitiveType = EdmPrimitiveTypeKind.GeographyCollection;
		}					
		if (type.equals(EdmPrimitiveTypeKind.Geometry.name())) {
			primitiveType = EdmPrimitiveTypeKind.Geometry;
		}	
		if (type.equals(EdmPrimitiveTypeKind.GeometryPoint.name())) {
			primitiveType = EdmPrimitiveTypeKind.GeometryPoint;
		}
		if (type.equals(EdmPrimitiveTypeKind.GeometryLineString.name())) {
			primitiveType = EdmPrimitiveTypeKind.GeometryLineString;
		}
		if (type.equals(EdmPrimitiveTypeKind.GeometryPolygon.name())) {
			primitiveType = EdmPrimitiveTypeKind.GeometryPolygon;
		}									
		if (type.equals(EdmPrimitiveTypeKind.GeometryMultiPoint.name())) {
			primitiveType = EdmPrimitiveTypeKind.GeometryMultiPoint;
		}
		if (type.equals(EdmPrimitiveTypeKind.GeometryMultiLineString.name())) {					
			primitiveType = EdmPrimitiveTypeKind.GeometryMultiLineString;
		}
		if (type.equals(EdmPrimitiveTypeKind.GeometryMultiPolygon.name())) {
			primitiveType = EdmPrimitiveTypeKind.GeometryMultiPolygon;
		}							
		if (type.equals(EdmPrimitiveTypeKind.GeometryCollection.name())) {
			primitiveType = EdmPrimitiveTypeKind.GeometryCollection;
		}	
		return primitiveType;
	}
	
	/** This method is used to matche DbValueType with OData type string
	 * @param  oDataField: the OData field
	 * @return DbValueType: sdk datatype*/
	public static DbValueType definitionMapping(Field oDataField) {
		Constant.logger.debug("Entering DataMapping.definitionMapping()");
		DbValueType dbType = null;
		String oDataType = oDataField.getType();
		switch (oDataField.getEdmtype().getKind()) {
		case ENUM:
			//convert ENUM into STRING
			dbType = DbValueType.stringValue;
			// Rewriting the field's type makes later readers of getType, such as getFieldInfo and
			// valueMapping, treat enum members as String, so this must run before them. Complex
			// and navigation kinds leave dbType null.
			oDataField.setType(EdmPrimitiveTypeKind.String.name());
			break;
		case PRIMITIVE:
			dbType = simpleEntityType(oDataType);
			break;
		case COMPLEX:
		case NAVIGATION:
		default:
			break;
		}

		Constant.logger.debug("Exiting DataMapping.definitionMapping()");
		return dbType;
	}
	
	/** Map simple OData types to the DbValueType types.
	 * @param  oDataType: the name of the OData field type
	 * @return DbValueType: OData to sdk mapping type */
	public static DbValueType simpleEntityType(String oDataType) {
		Constant.logger.debug("Entering DataMapping.simpleSchemaType()");
		DbValueType dbType = null;
		EdmPrimitiveTypeKind primitiveType = DataMapping.matchFieldType2EPTK(oDataType);
		// An unrecognised name makes primitiveType null, and switching on null throws
		// NullPointerException, so the default branch only sees recognised kinds not listed.
		switch (primitiveType) {
		case DateTimeOffset:
			dbType = DbValueType.datetimeValue;
			break;
		case Date:
			dbType = DbValueType.dateValue;
			break;
		case Decimal:
		case Single:
		case Double:
		case Int64:
			dbType = DbValueType.numberValue;
			break;
		case Duration:
		case Guid:
		case String: 
			dbType = DbValueType.stringValue;
			break;
		case Binary:
			dbType = DbValueType.blobValue;
			break;
		case Boolean:
			dbType = DbValueType.booleanValue;
			break;
		case TimeOfDay:
			dbType = DbValueType.timeValue;
			break;
		case SByte:
		case Int16:
		case Byte:
			dbType = DbValueType.int16sValue;
			break;
		case Int32:
			dbType = DbValueType.int32sValue;
			break;
		case Stream:
		case Geography :
		case GeographyPoint :
		case GeographyLineString :
		case GeographyPolygon :
		case GeographyMultiPoint :
		case GeographyMultiLineString :
		case GeographyMultiPolygon :
		case GeographyCollection :
		case Geometry :
		case GeometryPoint :
		case GeometryLineString :
		case GeometryPolygon :
		case GeometryMultiPoint :
		case GeometryMultiLineString :
		case GeometryMultiPolygon :
		case GeometryCollection :
		default:
			dbType = DbValueType.unknownValue;
			break;
		}

		Constant.logger.debug("Exiting DataMapping.simpleSchemaType()");
		return dbType;
	}

	/** Get data type information for OData fields.
	 * @param oDataField: the OData field
	 * @param fieldKey: which kind of information you want
	 * @return int: the requested data type information. */
	public static int getFieldInfo(Field oDataField, String fieldKey) {
		Constant.logger.debug("Entering DataMapping.getFieldInfo()");

		int precision = 0;
		int decimalDigits = 0;
		int fieldLength = 0;
		String oDataType = oDataField.getType();
		EdmPrimitiveTypeKind primitiveType = DataMapping.matchFieldType2EPTK(oDataType);
		switch (primitiveType) {
		case Stream :
		case GeographyPoint :
		case Geography :
		case GeographyLineString :
		case GeographyPolygon :
		case GeographyMultiPoint :
		case GeographyMultiLineString :
		case GeographyMultiPolygon :
		case GeographyCollection :
		case Geometry :
		case GeometryPoint :
		case GeometryLineString :
		case GeometryPolygon :
		case GeometryMultiPoint :
		case GeometryMultiLineString :
		case GeometryMultiPolygon :
		case GeometryCollection :
			break;
		case Duration:
		case Guid:
		case String: //char type
			//for char type, the fieldLength refers to the number of chars available
			//if not specified, set upper limit the serverisapi can deal with
			fieldLength = 65534;
			// MaxLength is used only when it is in 1..65534; 100 gives 100, while 0 or 70000 gives
			// the 65534 ceiling.
			if(oDataField.getMaxLength() > 0 && oDataField.getMaxLength() < 65535)
				fieldLength = oDataField.getMaxLength();
			break;
		case Date:
			fieldLength = 4;
			break;
		case TimeOfDay:
			fieldLength = 4;
			break;
		case DateTimeOffset:
			fieldLength = 12;
			break;
		case Single:
			fieldLength = 8;
			break;
		case Double:
		case Int64:
		case Decimal:
			fieldLength = 8;
			break;
		case Binary:
			break;
		case Int32:
			fieldLength = 4;
			break;
		case Int16:
		case Byte:
		case SByte:
			fieldLength = 2;
			break;
		case Boolean:
			fieldLength = 2;
			break;
		default:
			break;
		}

		// precision and decimalDigits are never changed above, so those keys always return 0, as
		// does any other key.
		if (fieldKey.compareTo("PRECISION") == 0) {
			Constant.logger.debug("Exiting DataMapping.getFieldInfo()");
			return precision;
		} else if (fieldKey.compareTo("DECIMALDIGITS") == 0) {
			Constant.logger.debug("Exiting DataMapping.getFieldInfo()");
			return decimalDigits;
		} else if (fieldKey.compareTo("FIELDLENGTH") == 0) {
			Constant.logger.debug("Exiting DataMapping.getFieldInfo()");
			return fieldLength;
		}

		Constant.logger.debug("Exiting DataMapping.getFieldInfo()");
		return 0;
	}

	/** Construct DbField information for crfile format table alias member.
	 * @param oDataField: the OData field
	 * @param userPrefixedChainedName: prefix of the column name
	 * @return DbFieldInfo: the DbField information for a table alias member. */
	public static DbFieldInfo getDbField(Field oDataField, String userPrefixedChainedName) throws OdataDriverException {
		Constant.logger.debug("Entering DataMapping.getDbField()");

		DbValueType dbType = DataMapping.definitionMapping(oDataField);
		// Fields with type code 22 are dropped, and callers get null instead of a DbFieldInfo.
		// definitionMapping runs first, so an enum field is already typed as String when
		// getFieldInfo sizes it.
		if (dbType.value() == DbValueType._unknownValue) {
			Constant.logger.debug("ODATA field data type is unknown or not valid: " + userPrefixedChainedName);
			Constant.logger.debug("Exiting DataMapping.getDbField()");
			
			return null;
		}
		
		int fieldLength = DataMapping.getFieldInfo(oDataField, "FIELDLENGTH"); 
		int precision = DataMapping.getFieldInfo(oDataField, "PRECISION");
		int attributes = oDataField.getAttributes();
		String colName = userPrefixedChainedName + oDataField.getName();
		String express = oDataField.getExpression();
		
		Constant.logger.debug("Exiting DataMapping.getDbField()");
		
		return new DbFieldInfo(0, null, DbFieldKind.DbFieldKind_Database, colName, express, DbSummaryOperation.NoOp, "", dbType, fieldLength, attributes, precision);
	}

	/** Choose the Gregorian-to-Julian conversion algorithm for
	 * Gregorian dates beginning 1582 October 15, but Julian algorithm for
	 * earlier dates.
	 * @param date: julian day number
	 * @param ymd: Gregorian year, month, day to return 
	 * @return boolean: succeed or not */
	private static boolean longToYearMonthDay(long date, int[] ymd) {
		Constant.logger.debug("Entering DataMapping.longToYearMonthDay()");
		
		// An array with fewer than three slots gets false and is left unwritten.
		if (ymd.length < 3) {
			Constant.logger.debug("Exiting DataMapping.longToYearMonthDay()");
			return false;
		}

		// Callers pass one less than the day number the algorithm below expects, matching
		// ymd_to_julian, which returns 2451544 for 2000-01-01; adding one here turns 2451544 back
		// into 2000-01-01. Days at or after gregorianBeginningJulian get the Gregorian century
		// correction through alpha.
		date++;
		final long gregorianBeginningJulian = 2299161;
		long a;
		if (date < gregorianBeginningJulian) {
			//treat it using Julian algoeithm
			a = date;
		} else {
			long alpha = (long) ((date - 1867216.25) / 36524.25);
			a = date + 1 + alpha - alpha / 4;
		}

		long b = a > 1721423 ? a + 1524 : a + 1158;
		long c = (long) ((b - 122.1) / 365.25);
		long d = (long) (365.25 * c);
		long e = (long) ((b - d) / 30.6001);
		// e below 14 gives March to December, and e of 14 or 15 gives January or February. Those
		// two months belong to the year after c - 4716, hence c - 4715.
		ymd[2] = (int) (b - d - (long) (30.6001 * e)); //day
		ymd[1] = (int) (e < 14 ? e - 1 : e - 13); //month
		ymd[0] = (int) (ymd[1] > 2 ? c - 4716 : c - 4715); //year
		Constant.logger.debug("Entering DataMapping.longToYearMonthDay()");
		
		return true;
	}

	/** # of days in each month.
	 */
	static int DaysInMonth[] = { 0, 31,  28,  31,   30,   31,   30,  31,   31,   30,  31,   30,  31 };

	/** Indicates whether the given year is LeapYear .
	 * @param year the year.  
	 * @return is year a leap year? */
	private static boolean IsLeapYear(int year) {
		Constant.logger.debug("Entering DataMapping.IsLeapYear()");

		if (year < -4713) { //reject pre-julian years
			Constant.logger.debug("Exiting DataMapping.IsLeapYear()");
			return false;
		}
		Constant.logger.debug("Exiting DataMapping.IsLeapYear()");

		// The Gregorian rule applies from 1582 on and the every-fourth-year rule before it, so
		// 1500 is a leap year but 1700 is not.
		if (year >= 1582)
			return ((year % 4 == 0) && !(year % 100 == 0)) || (year % 400 == 0);
		else
			return (year % 4 == 0);
	}

	/** Number of days in a month.
	 * @param month month to count days of 1..12
	 * @param year year in question
	 * @return number of days in the month */
	private static int getNDaysInMonth(int month, int year) {
		Constant.logger.debug("Entering DataMapping.getNDaysInMonth()");

		Constant.logger.debug("Exiting DataMapping.getNDaysInMonth()");

		// month must be 1..12; index 0 of DaysInMonth is unused.
		return ((month == 2) && IsLeapYear(year)) ? 29 : DaysInMonth[month];
	}

	/** YearMonthDayToLong, a julian-to-Gregorian date conversion algorithm is used to obtain
	 * the julian date for any date beginning Nov 24, 4714 B.C., and the
	 * Gregorian-to-Julian conversion is used to do the reverse conversion for
	 * any date beginning Oct. 15, 1582.
	 * @param year year 4-digit year (e.g., 1995)
	 * @param month month 1..12 inclusive
     * @param day day of the month 1..28..31
	 * @return the julian day number, or -1 for an invalid date
	 */
	public static int yearMonthDayToLong(int year, int month, int day) {
		Constant.logger.debug("Entering DataMapping.yearMonthDayToLong()");

		//reject pre-Julian dates
		if (year < -4713) {
			Constant.logger.debug("Exiting DataMapping.yearMonthDayToLong()");
			return -1;
		}
		//reject outlandish dates
		if ((month < 1) || (month > 12)) {
			Constant.logger.debug("Exiting DataMapping.yearMonthDayToLong()");
			return -1;
		}
		// The month check must come first, because getNDaysInMonth indexes DaysInMonth by month
		// and only 1..12 are in range. The day limit honours leap years, so 29 February passes
		// only in a leap year.
		if ((day < 1) || (day > getNDaysInMonth(month, year))) {
			Constant.logger.debug("Exiting DataMapping.yearMonthDayToLong()");
			return -1;
		}

		Constant.logger.debug("Exiting DataMapping.yearMonthDayToLong()");
		return ymd_to_julian(year, month, day);
		}
	
		/** Convert a year, month and day to a julian day number:
		 *
		 * DayNumber = INT(365.25 X y') + INT(30.6001 X (m' + 1)) + d + 1720994 + B
		 *
		 * where, if m <= 2, y' = y - 1 and m' = m + 12, otherwise y' = y and m' = m;
		 * B = 2 - A + INT(A/4) with A = INT(y'/100) for dates from 1582 Oct 15 on,
		 * otherwise B = 0.
		 */
		private static int ymd_to_julian( int year, int month, int day ) {
			Constant.logger.debug("Entering DataMapping.ymd_to_julian()");
			
			int work_year = year;
			int work_month = month;
			int work_day = day;
			int B = 0; // 0 except for Gregorian...
			
			// there is no year 0, so negative years are shifted by one
			if (work_year < 0) 
			     work_year++;
			
			if (work_month  <= 2) {
				//'tweak' the month and year if month <= 2
			    work_month += 12;
			    work_year--;
			}
			// January and February are compared with their shifted month 13 or 14 of the year
			// before, so 1583-01-01 compares as 15821301. From 1582 Oct 15 on, B adds the
			// Gregorian correction; for 2000, A is 19 and B is -13.
			if ( (work_year*10000.0 + work_month*100.0 + work_day)  >= 15821015.0) {
				int A = (int)( (double)work_year/100.0 );
				B = 2 - A + (int)( (double)A/4.0 );
			}
			Constant.logger.debug("Exiting DataMapping.ymd_to_julian()");

			// For 2000-01-01 the working values are year 1999 and month 13, giving 730134 + 428 +
			// 1 + 1720994 - 13 = 2451544.
			return( (int)(365.25*(double)work_year) +  (int)( 30.6001*(double)(work_month+1)) +
				work_day + 1720994 + B);
		}

	/** Generate a string from a dbvalue, used to set value column of member recordsets.
	 * @param val: dbvalue
	 * @return String: a string represents the value. */
	public static String getStringFromDbVlaue(DbValue val) {
		Constant.logger.debug("Entering DataMapping.getStringFromDbVlaue()");

		String strRtn = "";
		try {
			int intType = val.dataType.value();
			switch (intType) {
			case 0 : // ansi_char
			case 1 : // unicode_char
				strRtn = String.valueOf(val.value.extract_char());
				break;
			case 2 : // short
				strRtn = String.valueOf(val.value.extract_short());
				break;
			case 3 : // unsigned short
				strRtn = String.valueOf(val.value.extract_ushort() & 0xFFFF);
				break;
			case 4 : // long
				strRtn = String.valueOf(val.value.extract_long());
				break;
			case 5 : // unsigned long
				strRtn = String.valueOf(val.value.extract_ulong() & 0xFFFFFFFFL);
				break;
			case 6 : // double
				double dblValue = val.value.extract_double();
				strRtn = String.valueOf(dblValue);
				String temStr = strRtn.toUpperCase(Locale.ENGLISH);
				// Only text ending in exactly ".0" loses its fraction, so 42.0 gives "42". An
				// exponent form such as "1.0E10" leaves ".0E10" here and goes on to the exponent
				// handling below.
				if (strRtn.endsWith(".0")) {
					strRtn = strRtn.substring(0, strRtn.indexOf('.'));
					break;
				}
				// for big number and small number which will format as such as
				// 1.222234e5
				if (temStr.lastIndexOf('E') != -1) {
					try{
						String afterPoint = temStr.substring(temStr.indexOf('.') + 1, temStr.lastIndexOf('E'));
						String afterE = temStr.substring(temStr.lastIndexOf('E') + 1);
						int exponent = Integer.parseInt(afterE);
						// precision is the number of digits after the point minus the exponent,
						// which is the number of decimals needed to print the value without an
						// exponent. 1.222234E5 gives 6 - 5 = 1 and pattern "#.#", so "122223.4".
						// 1.5E-5 gives 1 + 5 = 6, so "0.000015". 1.0E10 gives 1 - 10, which is
						// below 1, so pattern "#" and "10000000000".
						int precision = afterPoint.length() - exponent;
						String pattern = "";
						if (precision > 0) {
							pattern = "#.";
							for (int j = 0; j < precision; j++) {
								pattern = pattern + "#";
							}
						}
						else {
							pattern = "#";
						}
						// DecimalFormat uses the default locale's symbols, so the decimal
						// separator in the result follows that locale. temStr is upper-cased with
						// Locale.ENGLISH only to find the E.
						DecimalFormat df = new DecimalFormat(pattern);
						strRtn = df.format(dblValue);
					}catch (Exception ex){
						//if there are some exceptions still leave the orginal value
					}
				}
				break;
			case 8 : // boolean
				strRtn = String.valueOf(val.value.extract_boolean());
				break;
			case 9 : // date
			case 10 : // time
			case 15 : // datetime
				double date = val.value.extract_double();

				// for date
				int[] ymd = new int[3];
				// Only the whole-day part is shifted to a julian day number, and the fraction is
				// kept for the time below. For example 36526.5 becomes 2451544, which
				// longToYearMonthDay turns into 2000-01-01, and the .5 gives 12:00:00.
				long lngDate = (long) date + 2415018;
				if (!longToYearMonthDay(lngDate, ymd)) {
					Constant.logger.debug("Exiting DataMapping.getStringFromDbVlaue()");
					return "";
				}
				String strMonth = String.valueOf(ymd[1]);
				if (strMonth.length() < 2) {
					strMonth = '0' + strMonth;
				}

				String strDay = String.valueOf(ymd[2]);
				if (strDay.length() < 2) {
					strDay = '0' + strDay;
				}
				strRtn = String.valueOf(ymd[0]) + '-' + strMonth + '-' + strDay;
				if (intType == 9) {
					Constant.logger.debug("Exiting DataMapping.getStringFromDbVlaue()");

					return strRtn;
				}

				// for time
				double dblTime = date - (long) date;

				// The fraction of a day gives the clock time, so 0.75 is hour 18 and minute 0.
				int intHour = (int) (dblTime * 24);
				int intMin = (int) (dblTime * 24 * 60) - intHour * 60;

				// Seconds go through a BigDecimal built from Double.toString, so the half-up
				// rounding works on the decimal text rather than on the binary fraction. For 0.75
				// this gives 64800 seconds, leaving 0 once hour 18 and minute 0 are taken off.
				BigDecimal bdDblTime = new BigDecimal(Double.toString(dblTime * 24 * 60 * 60));

				int intSec = bdDblTime.setScale(0, BigDecimal.ROUND_HALF_UP).intValue() - intHour * 60 * 60 - intMin * 60;
				// Rounding can push the seconds to 60, for example 59.6 s, and that can push the
				// minutes to 60; each carries into the next unit.
				if (intSec == 60) {
					intSec = 0;
					intMin++;
				}
				if (intMin == 60) {
					intMin = 0;
					intHour++;
				}

				String strHour = String.valueOf(intHour);
				if (strHour.length() < 2)
					strHour = "0" + strHour;
				
				String strMin = String.valueOf(intMin);
				if (strMin.length() < 2)
					strMin = "0" + strMin;
				
				String strSec = String.valueOf(intSec);
				if (strSec.length() < 2)
					strSec = "0" + strSec;
				
				if (intType == 15) {
					// datetime
					strRtn = strRtn + "T" + strHour + ":" + strMin + ":" + strSec;
				}
				else {
					// time
					strRtn = strHour + ":" + strMin + ":" + strSec;
				}
				break;
			case 11 : // unicode string
				strRtn = val.value.extract_wstring();
				break;
			case 16 : // float
				strRtn = String.valueOf(val.value.extract_float());
				break;
			case 17 : // long long
				strRtn = String.valueOf(val.value.extract_longlong());
				break;
			case 18 : // unsigned long long
				strRtn = String.valueOf(val.value.extract_ulonglong());
				break;
			default :
				strRtn = "";
				break;
			}
		} 
		catch (BAD_OPERATION e) {
			// An extract call that does not match the type held in the value raises BAD_OPERATION,
			// and such values come back as an empty string.
			strRtn = "";
		}
		
		Constant.logger.debug("Exiting DataMapping.getStringFromDbVlaue()");
		
		return strRtn;
	}
}
