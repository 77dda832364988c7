/*
 * Converts between XML field values typed by an XML Schema and database values. valueMapping turns
 * a field's text into a datum_value by walking its schema type down to a built-in type.
 * definitionMapping, simpleSchemaType and ATOMICSchemaTypeMapping give the matching column type,
 * getFieldInfo gives the sizes and attributes, and getDbField combines them into a DbFieldInfo.
 * valueMapping and definitionMapping test cases in the same order (multi-valued, simple type, skip
 * or lax, mixed, simple content), so a stored value matches its declared type.
 * getStringFromDbVlaue goes the other way and renders a DbValue as text, turning date values into
 * dates through longToYearMonthDay, while yearMonthDayToLong and ymd_to_julian compute day numbers
 * from dates.
 */
package com.dranetor.data.xml;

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

import org.apache.xmlbeans.SchemaType;

/**
 *	This file is for mapping between xml field value and database value.
 *	valueMapping() is for value
 *	definitionMapping() is for definition.
 */

public class DataMapping 
{
	/**
	 * Reads the field's raw text and picks the datum_value variant from the schema type. Empty
	 * text for a numeric, boolean, binary or date type becomes a null datum, while string-like
	 * types keep an empty text. Parse failures from any branch leave as XmlDriverException code
	 * 36, and any text result is cut to 65534 characters after the switch.
	 */
	public static datum_value valueMapping(SchemaType xmlType,Field xmlField)throws XmlDriverException
	{
		Constant.logger.debug("Entering DataMapping.valueMapping()");
		String fieldValue=xmlField.getValue();

		datum_value datumValue=new datum_value();
		// Scratch values shared by the date and time branches; each branch resets the ones it uses
		// before tokenizing.
		int intTemp=0;
        int year=0;
        int month=0;
        int day=0;
        int hour=0;
        int min=0;
        int sec=0;
        int milliSec=0;
        String secStr="";

		//If field value is null, datumValue should be null too.
		if(fieldValue==null)
		{        
			datumValue._null(true);
			Constant.logger.debug("Exiting DataMapping.valueMapping()");
            return datumValue;
		}
		else
		{
			//If field value is "" and field has a default value, use default value.			
			if(fieldValue.equals("") && xmlField.hasDefault())
			{
				// Only an exactly empty value takes the default. Whitespace-only text is not empty
				// at this point, but the trim below makes it empty, and it then follows the
				// empty-value paths.
				fieldValue=xmlField.getDefaultValue().getStringValue().trim();
			}			
		}
		
		try
		{	
			fieldValue=fieldValue.trim();
            
			// Multi-valued fields are checked before the schema type, so a list of numbers is
			// still stored as its whole text; definitionMapping makes the same choice and returns
			// stringValue.
			if(xmlField.getMultiValued())
			{
				//list like field
                datumValue.text(fieldValue);	
			}
			else if(xmlType.isSimpleType())	
			{
				//If the type of the field is a simple type
				switch(xmlType.getSimpleVariety())
				{
					case SchemaType.ATOMIC:		// SchemaType.ATOMIC
						// Derived atomic types, such as a restricted string, are walked up to
						// their built-in ancestor, and that ancestor's type code alone selects the
						// conversion below.
						while(!xmlType.isBuiltinType())
						{
							xmlType=xmlType.getBaseType();
						}
						switch(xmlType.getBuiltinTypeCode())
						{
							case SchemaType.BTC_ANY_SIMPLE:  // BTC_ANY_SIMPLE
								datumValue.text(fieldValue);
								break;
							case SchemaType.BTC_BOOLEAN:	// BTC_BOOLEAN
								if(fieldValue.equals(""))
								{
									datumValue._null(true);								
								}
								else
								{
									boolean blnTmp = false;
									// Only "1" or "true" in any letter case give true; every other
									// non-empty text, including "0", "false" or anything else,
									// gives false rather than an error.
									if ("1".equals(fieldValue) || "true".equalsIgnoreCase(fieldValue))
									{										 
										blnTmp = true;
									}															
									datumValue.bool(blnTmp);
								}
								break;
							case SchemaType.BTC_BASE_64_BINARY:	// BTC_BASE_64_BINARY
								if(fieldValue.equals(""))
								{
									datumValue._null(true);								
								}
								else
								{
									// The text is decoded to bytes; any exception from the decoder
									// is caught below and becomes the invalid-value error.
									datumValue.blob(Base64Binary.decode(fieldValue));
								}
								break;
							case SchemaType.BTC_HEX_BINARY:	// BTC_HEX_BINARY
								if(fieldValue.equals(""))
								{
									datumValue._null(true);								
								}
								else
								{
									datumValue.blob(HexBinary.decode(fieldValue));
								}
								break;
							case SchemaType.BTC_ANY_URI:	// BTC_ANY_URI
							case SchemaType.BTC_QNAME:	// BTC_QNAME
							case SchemaType.BTC_NOTATION:	// BTC_NOTATION
							case SchemaType.BTC_STRING:	// BTC_STRING
							case SchemaType.BTC_NORMALIZED_STRING:	// BTC_NORMALIZED_STRING
							case SchemaType.BTC_TOKEN:	// BTC_TOKEN
							case SchemaType.BTC_NAME:	// BTC_NAME
							case SchemaType.BTC_NCNAME:	// BTC_NCNAME
							case SchemaType.BTC_ID:	// BTC_ID
							case SchemaType.BTC_IDREF:	// BTC_IDREF
							case SchemaType.BTC_IDREFS:	// BTC_IDREFS
							case SchemaType.BTC_ENTITY:	// BTC_ENTITY
							case SchemaType.BTC_ENTITIES:	// BTC_ENTITIES
							case SchemaType.BTC_NMTOKEN:	// BTC_NMTOKEN
							case SchemaType.BTC_NMTOKENS:	// BTC_NMTOKENS		
							case SchemaType.BTC_LANGUAGE:	// BTC_LANGUAGE					
								datumValue.text(fieldValue);
								break;
							case SchemaType.BTC_FLOAT:	// BTC_FLOAT
							case SchemaType.BTC_DOUBLE:	// BTC_DOUBLE
								// INF and -INF map to the infinities, while NaN is stored as null
								// rather than as a NaN number. Other text goes to
								// Double.parseDouble, so malformed text raises
								// NumberFormatException.
								if(fieldValue.equals("INF"))
								{
									datumValue.number(Double.POSITIVE_INFINITY);
								}
								else if(fieldValue.equals("-INF"))
								{
									datumValue.number(Double.NEGATIVE_INFINITY);
								}
								else if(fieldValue.equals("NaN") || fieldValue.equals(""))
								{
									datumValue._null(true);
								}
								else
								{
									datumValue.number(Double.parseDouble(fieldValue));
								}
								break;
							case SchemaType.BTC_DECIMAL:	// BTC_DECIMAL
							case SchemaType.BTC_INTEGER:	// BTC_INTEGER
							case SchemaType.BTC_NON_NEGATIVE_INTEGER:	// BTC_NON_NEGATIVE_INTEGER
							case SchemaType.BTC_LONG:	// BTC_LONG
							case SchemaType.BTC_NON_POSITIVE_INTEGER:	// BTC_NON_POSITIVE_INTEGER
							case SchemaType.BTC_POSITIVE_INTEGER:	// BTC_POSITIVE_INTEGER
							case SchemaType.BTC_NEGATIVE_INTEGER:	// BTC_NEGATIVE_INTEGER
							case SchemaType.BTC_UNSIGNED_LONG:	// BTC_UNSIGNED_LONG
							case SchemaType.BTC_UNSIGNED_INT:	// BTC_UNSIGNED_INT
								if(fieldValue.equals(""))
								{
									datumValue._null(true);
								}
								else
								{
									// Every integer-like schema type, long and unsignedLong
									// included, is stored as a double, so its value is held with
									// double precision.
									datumValue.number(Double.parseDouble(fieldValue));
								}
								break;
							case SchemaType.BTC_DURATION:	// BTC_DURATION
								String ot = "";
								boolean monthDone = false;
								// The prefix is stripped before scanning: "-P" and "+P" drop two
								// characters and a bare "P" drops one, and a minus sign is written
								// out as the word minus; e.g. "-P1D" gives "minus 1DAYS ".
								if (fieldValue.startsWith("-"))
								{
									ot += "minus ";
									fieldValue = fieldValue.substring(2);
								}
								else if (fieldValue.startsWith("+"))
								{
									fieldValue = fieldValue.substring(2);
								}
								else
								{
									fieldValue = fieldValue.substring(1);
								}
								// Digits and the decimal point pass through unchanged and each
								// designator letter becomes a unit word. 'T' itself writes
								// nothing, and 'S' adds "SECS" with no trailing space.
								for (int q=0; q<fieldValue.length(); q++)
								{
									char cr = fieldValue.charAt(q);
									// The first 'M' before 'T' is read as months. Every later 'M',
									// and any 'M' after 'T', is renamed 'X' so it prints as minutes,
									// as in "P1Y2MT3M" giving "1YEARS 2MONTHS 3MINS ".
									if (cr == 'M')
									{
										if (monthDone)
										{
											cr = 'X';
										}
										else
										{
											monthDone = true;
										}
									}
									switch (cr)
									{
										case 'Y':
											ot += "YEARS ";
											break;
										case 'M':
											ot += "MONTHS ";
											break;
										case 'D':
											ot += "DAYS ";
											break;
										case 'T':
											//no month after the time separator
											monthDone = true;
											break;
										case 'H':
											ot += "HOURS ";
											break;
										case 'X':
											ot += "MINS ";
											break;
										case 'S':
											ot += "SECS";
											break;
										default:
											ot += cr;
											break;
									}
								}
								datumValue.text(ot);
								break;
							case SchemaType.BTC_DATE_TIME:	 // BTC_DATE_TIME
								if(fieldValue.equals(""))
								{
									datumValue._null(true);
								}
								else
								{
									String value="";
									// A leading sign is removed before splitting, so the year
									// token is parsed without it.
									if(fieldValue.startsWith("-") || fieldValue.startsWith("+"))
									{
										value=fieldValue.substring(1);
									}
									else
									{
										value=fieldValue;
									}
									// Splitting on - T : and + gives year, month, day, hour,
									// minute and seconds in that order. Zone offset digits after
									// them are ignored because the loop stops after six tokens, so
									// the time is taken as written with no zone adjustment.
									StringTokenizer st=new StringTokenizer(value,"-T:+");
										
									year=0;
									month=0;
									day=0;
									hour=0;
									min=0;
									sec=0;
									secStr="";
							        
									for(intTemp=0;st.hasMoreTokens()&&intTemp<6;intTemp++)
									{
										switch(intTemp)
										{
											case(0):
												year=Integer.parseInt(st.nextToken());
												break;
											case(1):
												// Calendar months are zero-based, so "03" becomes 2.
												month=Integer.parseInt(st.nextToken())-1;
												break;
											case(2):
												day=Integer.parseInt(st.nextToken());
												break;
											case(3):
												hour=Integer.parseInt(st.nextToken());
												break;
											case(4):
												min=Integer.parseInt(st.nextToken());
												break;
											case(5):
												secStr=st.nextToken();
												break;
										}    
									}
									// Z is not a delimiter here, so a UTC marker stays on the
									// seconds token and is cut off before parsing. Input with
									// fewer than six tokens leaves secStr empty, and parsing it
									// throws NumberFormatException, reported as an invalid value.
									if(secStr.endsWith("z") || secStr.endsWith("Z"))
									{
										secStr=secStr.substring(0,secStr.length()-1);
									}
									// Whole seconds go to the calendar, and the fraction is kept
									// apart as rounded milliseconds; e.g. "30.5" gives sec 30 and
									// dtSec 500.
									double dtSec=Double.parseDouble(secStr);
									sec=(int)Double.parseDouble(secStr);
									dtSec=Math.round((dtSec-sec)*1000);

									// GregorianCalendar is lenient by default, so out-of-range
									// parts roll over (hour 24 becomes midnight of the next day)
									// before the fields are read back. Its millisecond field is
									// never read, so the current time's milliseconds do not leak
									// in.
									Calendar cal=new GregorianCalendar();
									cal.set(year,month,day,hour,min,sec);
									// The time part is milliseconds since midnight.
									// "2004-03-15T10:20:30.5Z" gives year 2004, month 2, day 15
									// and 10*3600000 + 20*60000 + 30*1000 + 500 = 37230500.
									datumValue.datetime(new datetime_value(
										(short)cal.get(Calendar.YEAR),
										(short)cal.get(Calendar.MONTH),
										(short)cal.get(Calendar.DAY_OF_MONTH),
										cal.get(Calendar.HOUR_OF_DAY)*60*60*1000+
												cal.get(Calendar.MINUTE)*60*1000+
												cal.get(Calendar.SECOND)*1000+
												(int)dtSec));
								}     
								break;
					
							case SchemaType.BTC_TIME:	// BTC_TIME
								if(fieldValue.equals(""))
								{
									datumValue._null(true);
								}
								else
								{	
									// Time text is split on : - and +, so hour, minute and seconds
									// are the first three tokens and any zone offset after them is
									// ignored; the date parts of the result stay zero.
									StringTokenizer st=new StringTokenizer(fieldValue,":-+");
									year=0;
									month=0;
									day=0;
									milliSec=0;
									secStr="";
									for(intTemp=0;st.hasMoreTokens()&&intTemp<3;intTemp++)
									{
										switch(intTemp)
										{
											case(0):
												milliSec=Integer.parseInt(st.nextToken())*60*60*1000;
												break;
											case(1):
												milliSec+=Integer.parseInt(st.nextToken())*60*1000;
												break;
											case(2):
												secStr=st.nextToken();
												break;
										}    
									}
									if(secStr.endsWith("z") || secStr.endsWith("Z"))
									{	
										secStr=secStr.substring(0,secStr.length()-1);
									}
									// Seconds keep their fraction through the multiply and are
									// then truncated to whole milliseconds; "10:20:30.25" gives
									// 36000000 + 1200000 + 30250 = 37230250.
									milliSec+=(int)(Double.parseDouble(secStr)*1000);

									datumValue.time(new datetime_value((short)year,(short)month,(short)day,milliSec));
								}

								break;
					
							case SchemaType.BTC_DATE:	// BTC_DATE
								if(fieldValue.equals(""))
								{
									datumValue._null(true);
								}
								else
								{	
									String value="";
									if(fieldValue.startsWith("-") || fieldValue.startsWith("+"))
									{
										value=fieldValue.substring(1);
									}
									else
									{
										value=fieldValue;
									}
									// Z and z are delimiters here, so a UTC marker never reaches
									// the parser. Only year, month and day are read, with the
									// month made zero-based, and any offset tokens after them are
									// ignored.
									StringTokenizer st=new StringTokenizer(value,"-+zZ");
									year=0;
									short sYear=0;
									short sMonth=0;
									short sDay=0;
									milliSec=0;
									for(intTemp=0;st.hasMoreTokens()&&intTemp<3;intTemp++)
									{
										switch(intTemp)
										{
											case(0):
												sYear=Short.parseShort(st.nextToken());
												break;
											case(1):
												sMonth=(short)(Short.parseShort(st.nextToken())-1);
												break;
											case(2):
												sDay=Short.parseShort(st.nextToken());
												break;
										}    
									}

									// Only the date fields are read back from the calendar, so its
									// time-of-day fields do not matter and the stored milliseconds
									// stay 0.
									Calendar cal=new GregorianCalendar();
									cal.set(sYear,sMonth,sDay);
									datumValue.date(new datetime_value((short)cal.get(Calendar.YEAR),
																		(short)cal.get(Calendar.MONTH),
																		(short)cal.get(Calendar.DAY_OF_MONTH),
																		milliSec));
								}

								break;
					
							case SchemaType.BTC_G_YEAR_MONTH:	// BTC_G_YEAR_MONTH
							case SchemaType.BTC_G_YEAR:	// BTC_G_YEAR
							case SchemaType.BTC_G_MONTH_DAY:	// BTC_G_MONTH_DAY
							case SchemaType.BTC_G_DAY:	// BTC_G_DAY
							case SchemaType.BTC_G_MONTH:	// BTC_G_MONTH
								// Partial-date types are stored as their text, which matches the
								// stringValue column type and the fixed lengths getFieldInfo gives
								// them.
								datumValue.text(fieldValue);
								break;
							case SchemaType.BTC_INT:	// BTC_INT
							case SchemaType.BTC_UNSIGNED_SHORT:	// BTC_UNSIGNED_SHORT
								if(fieldValue.equals(""))
								{
									datumValue._null(true);
								}
								else
								{
									// int and unsignedShort go to a 32-bit value; unsignedShort's
									// range up to 65535 fits, and text outside int range throws
									// NumberFormatException.
									datumValue.s32(Integer.parseInt(fieldValue));
								}
								break;
							case SchemaType.BTC_SHORT:	// BTC_SHORT
							case SchemaType.BTC_BYTE:	// BTC_BYTE
							case SchemaType.BTC_UNSIGNED_BYTE:	// BTC_UNSIGNED_BYTE
								if(fieldValue.equals(""))
								{
									datumValue._null(true);
								}
								else
								{
									// short, byte and unsignedByte use a 16-bit value;
									// unsignedByte values up to 255 fit in a short.
									datumValue.s16(Short.parseShort(fieldValue));
								}
								break;
						}                    
						break;
					case SchemaType.UNION:	// SchemaType.UNION
						datumValue.text(fieldValue);
						break;
					case SchemaType.LIST:	// SchemaType.LIST
						datumValue.text(fieldValue);
						break;
				}
			}
			else if (xmlField.hasSkipAttribute() || xmlField.hasLaxAttribute())
			{
				// Wildcard content under skip or lax processing is kept as text. This test comes
				// only after the simple-type branch, the same order definitionMapping uses.
				datumValue.text(fieldValue);
			}
			else
			{
				//The type of the field is not a simle type
				if(xmlType.getContentType()==SchemaType.MIXED_CONTENT)
				{
					//mixed content
					datumValue.text(fieldValue);
				}
				else if(xmlType.getContentType()==SchemaType.SIMPLE_CONTENT)
				{
					//simple content
					while (!xmlType.isPrimitiveType())
					{
						// Climbs base types until an XML Schema primitive type is reached, so the
						// recursive call below takes the simple-type branch.
						xmlType=xmlType.getBaseType();
					}                    
					// The same field is passed again, so its raw value is read afresh and the
					// empty-default and trim steps run once more before conversion.
					datumValue=valueMapping(xmlType,xmlField);
				}
				else
				{
					//other content,unknownValue
					datumValue._null(true);
				}
			}
        }
        catch(NumberFormatException nf)
        {
		    // NumberFormatException is a subclass of IllegalArgumentException, so Java requires it
		    // to be caught first. Every failure ends as the same invalid-value error, code 36,
		    // with the cause attached.
		    Constant.logger.debug("Exiting DataMapping.valueMapping()");
            throw new XmlDriverException(36,"XML_invalidValue",nf);
        }
        catch(IOException ie)
        {
 		    Constant.logger.debug("Exiting DataMapping.valueMapping()");
            throw new XmlDriverException(36,"XML_invalidValue",ie);
        }
        catch(java.lang.IllegalArgumentException ige)
        {
 		    Constant.logger.debug("Exiting DataMapping.valueMapping()");
            throw new XmlDriverException(36,"XML_invalidValue",ige);        
        }
        catch (XmlDriverException xde)
        {
		    // An XmlDriverException from the recursive call is rethrown unchanged rather than
		    // wrapped again by the Exception handler below.
		    Constant.logger.debug("Exiting DataMapping.valueMapping()");
            throw xde;
        }
		catch(Exception e)
		{
		    Constant.logger.debug("Exiting DataMapping.valueMapping()");
            throw new XmlDriverException(36,"XML_invalidValue",e);
		}
        // Text results are capped at 65534 characters, the same limit getFieldInfo gives unbounded
        // text columns; e.g. a 70000-character value keeps its first 65534.
        if(datumValue.discriminator() == col_type.ct_string)
        {
            if(datumValue.text().length() > 65534)
            {
                datumValue.text(datumValue.text().substring(0,65534));
            }
        }
		Constant.logger.debug("Exiting DataMapping.valueMapping()");
		return datumValue;
	}

	/**
	 * Returns the column type for a field, testing cases in the same order as valueMapping so the
	 * stored value matches the declared type. Content that is not simple, not mixed and not under
	 * skip or lax yields unknownValue, which getDbField rejects.
	 */
	public static DbValueType definitionMapping(Field xmlField)
	{
		Constant.logger.debug("Entering DataMapping.definitionMapping()");
		DbValueType dbType=null;
		SchemaType xmlType=xmlField.getType();

		if(xmlField.getMultiValued())		//list field
		{
			Constant.logger.debug("Exiting DataMapping.definitionMapping()");
			return DbValueType.stringValue;	 
		}
		else if(xmlType.isSimpleType())
		{
			//The type of the field is a simle type
			dbType=simpleSchemaType(xmlType);
		}
		else if (xmlField.hasSkipAttribute() || xmlField.hasLaxAttribute())
		{
			dbType = DbValueType.stringValue;
		}
		else
		{
			//The type of the field is not a simle type
			if(xmlType.getContentType()==SchemaType.MIXED_CONTENT)
			{
				//mixed content
				dbType=DbValueType.stringValue;
			}
			else if(xmlType.getContentType()==SchemaType.SIMPLE_CONTENT)
			{
				//simple content
				while (!xmlType.isPrimitiveType())
				{
					xmlType=xmlType.getBaseType();
				}  
				dbType=simpleSchemaType(xmlType);
			}
			else
			{
				//other content,unknownValue
				dbType=DbValueType.unknownValue;
			}
		}
		Constant.logger.debug("Exiting DataMapping.definitionMapping()");
		return dbType;
	}


	/**
	 * Maps a simple type by its variety: atomic types go to the built-in type table, union and
	 * list types become strings, and any other variety is unknownValue.
	 */
	public static DbValueType simpleSchemaType(SchemaType xmlType)
	{
		Constant.logger.debug("Entering DataMapping.simpleSchemaType()");
		DbValueType dbType=null;

		switch(xmlType.getSimpleVariety())
		{
			case SchemaType.ATOMIC:		// SchemaType.ATOMIC
				dbType=ATOMICSchemaTypeMapping(xmlType);
				break;
			case SchemaType.UNION:		// SchemaType.UNION
				dbType=DbValueType.stringValue;
				break;
			case SchemaType.LIST:	// SchemaType.LIST
				dbType=DbValueType.stringValue;
				break;
			default:
				dbType=DbValueType.unknownValue;
				break;
		}
		Constant.logger.debug("Exiting DataMapping.simpleSchemaType()");
		return dbType;
	}

	/**
	 * Gives the column type for an atomic type after walking up to its built-in ancestor. The
	 * groups follow valueMapping's conversions: int to int32sValue (stored as s32), short to
	 * int16sValue (s16), every numeric type from float to unsignedInt to numberValue, and
	 * durations and partial dates to stringValue. Built-in codes not listed give unknownValue.
	 */
	public static DbValueType ATOMICSchemaTypeMapping(SchemaType xmlType)
	{
		Constant.logger.debug("Entering DataMapping.ATOMICSchemaTypeMapping()");
		DbValueType dbType=null;

		if(xmlType.getSimpleVariety()!=SchemaType.ATOMIC)
		{
			//If the type is not an ATOMIC tpye,then return unknown type
			Constant.logger.debug("Exiting DataMapping.ATOMICSchemaTypeMapping()");
			return DbValueType.unknownValue;
		}
 
		while(!xmlType.isBuiltinType())
		{
			xmlType=xmlType.getBaseType();
		}

		switch(xmlType.getBuiltinTypeCode())
		{
			case SchemaType.BTC_INT:
			case SchemaType.BTC_UNSIGNED_SHORT:			
				dbType=DbValueType.int32sValue;
				break;
			case SchemaType.BTC_BOOLEAN:
				dbType=DbValueType.booleanValue;
				break;
			case SchemaType.BTC_STRING:
			case SchemaType.BTC_NORMALIZED_STRING:
			case SchemaType.BTC_TOKEN:
			case SchemaType.BTC_NMTOKENS:
			case SchemaType.BTC_NMTOKEN:
			case SchemaType.BTC_NAME:
			case SchemaType.BTC_NCNAME:
			case SchemaType.BTC_ID:
			case SchemaType.BTC_IDREF:
			case SchemaType.BTC_ENTITY:
			case SchemaType.BTC_NOTATION:
			case SchemaType.BTC_QNAME:
			case SchemaType.BTC_IDREFS:
			case SchemaType.BTC_ENTITIES:
			case SchemaType.BTC_ANY_URI:
			case SchemaType.BTC_G_DAY:
			case SchemaType.BTC_G_MONTH:
			case SchemaType.BTC_G_YEAR:
			case SchemaType.BTC_G_YEAR_MONTH:
			case SchemaType.BTC_G_MONTH_DAY:
			case SchemaType.BTC_LANGUAGE:
			case SchemaType.BTC_DURATION:
			case SchemaType.BTC_ANY_SIMPLE:
				dbType=DbValueType.stringValue;
				break;
			case SchemaType.BTC_FLOAT:
			case SchemaType.BTC_DOUBLE:
			case SchemaType.BTC_DECIMAL:
			case SchemaType.BTC_INTEGER:
			case SchemaType.BTC_NON_NEGATIVE_INTEGER:
			case SchemaType.BTC_UNSIGNED_LONG:
			case SchemaType.BTC_NON_POSITIVE_INTEGER:
			case SchemaType.BTC_POSITIVE_INTEGER:
			case SchemaType.BTC_LONG:
			case SchemaType.BTC_NEGATIVE_INTEGER:
			case SchemaType.BTC_UNSIGNED_INT:
				dbType=DbValueType.numberValue;
				break;
			case SchemaType.BTC_SHORT:
			case SchemaType.BTC_BYTE:
			case SchemaType.BTC_UNSIGNED_BYTE:			
				dbType=DbValueType.int16sValue;
				break;
			case SchemaType.BTC_TIME:
				dbType=DbValueType.timeValue;
				break;
			case SchemaType.BTC_DATE:
				dbType=DbValueType.dateValue;
				break;
			case SchemaType.BTC_DATE_TIME:
				dbType=DbValueType.datetimeValue;
				break;
			case SchemaType.BTC_BASE_64_BINARY:
			case SchemaType.BTC_HEX_BINARY:
				dbType = DbValueType.blobValue;
				break;
			default:
				dbType=DbValueType.unknownValue;
				break;
		}
		Constant.logger.debug("Exiting DataMapping.ATOMICSchemaTypeMapping()");
		return dbType;
	}

	/**
	 * Computes precision, decimal digits, field length and attributes in one pass and returns the
	 * one named by flag (PRECISION, DECIMALDIGITS, FIELDLENGTH or ATTRIBUTES); any other flag
	 * returns 0. Every call repeats the whole computation, and a value that no branch sets stays 0
	 * or the default attribute.
	 */
	public static int getFieldInfo(Field xmlField,String flag)
	{
		Constant.logger.debug("Entering DataMapping.getFieldInfo()");
		int intPrecision=0,intDecimalDigits=0,intFieldLength=0,intAttributes=Constant.DbFieldAttribute_Default;

		SchemaType xmlType=xmlField.getType();
		// A complex type with simple content is first reduced to its primitive base, so the
		// simple-type switch below sizes it by that base.
		if(xmlType.getContentType()==SchemaType.SIMPLE_CONTENT)
		{
			while (!xmlType.isPrimitiveType())
			{
				xmlType=xmlType.getBaseType();
			}  
		}

		// valueMapping stores these fields as text, so they get the maximum unicode length
		// whatever their schema type.
		if(xmlField.getMultiValued() || xmlField.hasSkipAttribute() || 
			xmlField.hasLaxAttribute() || xmlType.getContentType() == SchemaType.MIXED_CONTENT)	//stored as unicode text
		{
			intFieldLength=65534;
			intAttributes=Constant.DbFieldAttribute_IsUnicode;
		}
		else if(xmlType.isSimpleType())
		{
			//The type of the field is a simle type
			switch(xmlType.getSimpleVariety())
			{
				case SchemaType.ATOMIC:		// SchemaType.ATOMIC
					while(!xmlType.isBuiltinType())
					{
						xmlType=xmlType.getBaseType();
					}	
					switch(xmlType.getBuiltinTypeCode())
					{
						case SchemaType.BTC_INT:	// BTC_INT
						case SchemaType.BTC_UNSIGNED_SHORT:	// BTC_UNSIGNED_SHORT
							// A missing totalDigits facet leaves precision 0. The byte lengths set
							// below follow the stored width: 4 for 32-bit values, 2 for 16-bit
							// values and 8 for double values.
							Integer intPrecision1=xmlField.getTotalDigits();
							if(intPrecision1==null)
								intPrecision=0;
							else
								intPrecision=intPrecision1.intValue();
							intFieldLength=4;
							break;
						case SchemaType.BTC_BOOLEAN:		// BTC_BOOLEAN
							intFieldLength=2;
							break;
						case SchemaType.BTC_SHORT:	// BTC_SHORT
						case SchemaType.BTC_BYTE:	// BTC_BYTE
						case SchemaType.BTC_UNSIGNED_BYTE:	// BTC_UNSIGNED_BYTE
							Integer shortPrecision=xmlField.getTotalDigits();
							if(shortPrecision==null)
								intPrecision=0;
							else
								intPrecision=shortPrecision.intValue();
							intFieldLength=2;
							break;
						case SchemaType.BTC_FLOAT:	// BTC_FLOAT
						case SchemaType.BTC_DOUBLE:	// BTC_DOUBLE
						case SchemaType.BTC_DECIMAL:	// BTC_DECIMAL
							Integer prePrecision=xmlField.getTotalDigits();
							Integer preDecimalDigits=xmlField.getFractionDigits();
							if(prePrecision==null)
								intPrecision=0;
							else
								intPrecision=prePrecision.intValue();
							// fractionDigits defaults to 5 when absent, while a missing
							// totalDigits defaults to 0.
							if(preDecimalDigits==null)
								intDecimalDigits=5;
							else
								intDecimalDigits=preDecimalDigits.intValue();
							intFieldLength=8;
							break;
						case SchemaType.BTC_INTEGER:	// BTC_INTEGER
						case SchemaType.BTC_NON_NEGATIVE_INTEGER:	// BTC_NON_NEGATIVE_INTEGER
						case SchemaType.BTC_NON_POSITIVE_INTEGER:	// BTC_NON_POSITIVE_INTEGER
						case SchemaType.BTC_POSITIVE_INTEGER:	// BTC_POSITIVE_INTEGER
						case SchemaType.BTC_NEGATIVE_INTEGER:	// BTC_NEGATIVE_INTEGER
							Integer dePrecision=xmlField.getTotalDigits();
							if(dePrecision==null)
								intPrecision=0;
							else
								intPrecision=dePrecision.intValue();
							intFieldLength=8;
							break;	
						case SchemaType.BTC_LONG:	// BTC_LONG
						case SchemaType.BTC_UNSIGNED_LONG:	// BTC_UNSIGNED_LONG
						case SchemaType.BTC_UNSIGNED_INT:	// BTC_UNSIGNED_INT
							Integer ulongPrecision=xmlField.getTotalDigits();
							if(ulongPrecision==null)
								intPrecision=0;
							else
								intPrecision=ulongPrecision.intValue();
							intFieldLength=8;
							break;
						// Dates and times get 4 bytes and dateTime 12. The partial-date types,
						// stored as text, get fixed lengths from 10 to 20.
						case SchemaType.BTC_DATE:	// BTC_DATE
							intFieldLength=4;
							break;
						case SchemaType.BTC_TIME:	// BTC_TIME
							intFieldLength=4;
							break;
						case SchemaType.BTC_DATE_TIME:	// BTC_DATE_TIME
							intFieldLength=12;
							break;
						case SchemaType.BTC_G_YEAR:	// BTC_G_YEAR
							intFieldLength=17;
							break;
						case SchemaType.BTC_G_MONTH:	// BTC_G_MONTH
							intFieldLength=10;
							break;
						case SchemaType.BTC_G_DAY:		// BTC_G_DAY
							intFieldLength=11;
							break;
						case SchemaType.BTC_G_YEAR_MONTH:	// BTC_G_YEAR_MONTH
							intFieldLength=20;
							break;
						case SchemaType.BTC_G_MONTH_DAY:	// BTC_G_MONTH_DAY
							intFieldLength=13;
							break;
						case SchemaType.BTC_STRING:	// BTC_STRING
						case SchemaType.BTC_NORMALIZED_STRING:	// BTC_NORMALIZED_STRING
						case SchemaType.BTC_TOKEN:	// BTC_TOKEN
						case SchemaType.BTC_NMTOKENS:	// BTC_NMTOKENS
						case SchemaType.BTC_NMTOKEN:	// BTC_NMTOKEN
						case SchemaType.BTC_DURATION:	// BTC_DURATION
						case SchemaType.BTC_NAME:	// BTC_NAME
						case SchemaType.BTC_NCNAME:	// BTC_NCNAME
						case SchemaType.BTC_ID:	// BTC_ID
						case SchemaType.BTC_IDREF:	// BTC_IDREF
						case SchemaType.BTC_ENTITY:	// BTC_ENTITY
						case SchemaType.BTC_NOTATION:	// BTC_NOTATION
						case SchemaType.BTC_QNAME:	// BTC_QNAME
						case SchemaType.BTC_IDREFS:	// BTC_IDREFS
						case SchemaType.BTC_ENTITIES:	// BTC_ENTITIES
						case SchemaType.BTC_ANY_URI:	// BTC_ANY_URI
						case SchemaType.BTC_LANGUAGE:	// BTC_LANGUAGE
							Integer fieldLength=xmlField.getLength();
							Integer maxFieldLength=xmlField.getMaxLength();
							// The larger of the length and maxLength facets wins; 65534 applies
							// when neither is set and also serves as the cap. For example,
							// maxLength 100 alone gives 100, and length 70000 gives 65534.
							if(fieldLength==null&&maxFieldLength==null)
								intFieldLength=65534;
							else if(fieldLength==null)
								intFieldLength=maxFieldLength.intValue();
							else if(maxFieldLength==null)
								intFieldLength=fieldLength.intValue();
							else if(fieldLength.intValue()>maxFieldLength.intValue())
								intFieldLength=fieldLength.intValue();
							else
								intFieldLength=maxFieldLength.intValue();
							if(intFieldLength>65534)
								intFieldLength=65534;
							intAttributes=Constant.DbFieldAttribute_IsUnicode;
							break;
						case SchemaType.BTC_ANY_SIMPLE:  // BTC_ANY_SIMPLE
							intFieldLength=65534;
							intAttributes=Constant.DbFieldAttribute_IsUnicode;
							break;
					}
					break;
				// Union and list values are stored as text, so they take the text maximum.
				case SchemaType.UNION:		// SchemaType.UNION
					intFieldLength=65534;
					intAttributes=Constant.DbFieldAttribute_IsUnicode;
					break;
				case SchemaType.LIST:	// SchemaType.LIST
					intFieldLength=65534;
					intAttributes=Constant.DbFieldAttribute_IsUnicode;
					break;
			}
		}
		
		// Complex content that is not mixed falls through every branch above and reports 0 for
		// each size, with the default attribute.
		if(flag.compareTo("PRECISION")==0)
		{
			Constant.logger.debug("Exiting DataMapping.getFieldInfo()");
			return intPrecision;
		}
		else if(flag.compareTo("DECIMALDIGITS")==0)
		{
			Constant.logger.debug("Exiting DataMapping.getFieldInfo()");
			return intDecimalDigits;
		}
		else if(flag.compareTo("FIELDLENGTH")==0)
		{
			Constant.logger.debug("Exiting DataMapping.getFieldInfo()");
			return intFieldLength;
		}
		else if(flag.compareTo("ATTRIBUTES")==0)
		{
			Constant.logger.debug("Exiting DataMapping.getFieldInfo()");
			return intAttributes;
		}
		else
		{
			Constant.logger.debug("Exiting DataMapping.getFieldInfo()");
			return 0;
		}
	}

	/**
	*@param  xmlField the xml field object
	* 
	* @return the DbFieldInfo representation of that xml field object
	*/
	public static DbFieldInfo getDbField(Field xmlField) throws XmlDriverException
	{
		Constant.logger.debug("Entering DataMapping.getDbField()");
		xmlField.getType();

		// definitionMapping runs first, so an unknown type stops the build with error 29 before
		// any sizes are computed.
		DbValueType dbType=definitionMapping(xmlField);
		 
        //22 is the value of the unknown type
        if(dbType.value() == 22)
        {
			Constant.logger.debug("Exiting DataMapping.getDbField()");
            throw new XmlDriverException(29,"XML_unknownDataType");
        }
		// Each getFieldInfo call recomputes all values from the field and returns only the one
		// named.
		int intFieldLength=getFieldInfo(xmlField,"FIELDLENGTH");
		int intPrecision=getFieldInfo(xmlField,"PRECISION");
		int intAttributes=getFieldInfo(xmlField,"ATTRIBUTES");

		String colName=xmlField.getName();
		Constant.logger.debug("Exiting DataMapping.getDbField()");

		// The column name is the XML field name, and the type, length, attributes and precision
		// are passed in that order as the last four arguments.
		return new DbFieldInfo(0,null,DbFieldKind.DbFieldKind_Database,colName,"",DbSummaryOperation.NoOp,"",dbType,intFieldLength,intAttributes,intPrecision);
	}

	/**
	 * Converts a day number in ymd_to_julian's numbering back to year, month and day in
	 * yearMonthDay[0], [1] and [2]. The +1 aligns the two methods, so 2451544 gives 2000-01-01 and
	 * 2299160 gives 1582-10-15. Returns false without writing anything when the array has fewer
	 * than three slots.
	 */
	private static boolean longToYearMonthDay(long intDate, int yearMonthDay[])
	{
		Constant.logger.debug("Entering DataMapping.longToYearMonthDay()");
		if(yearMonthDay.length<3)
		{
			Constant.logger.debug("Exiting DataMapping.longToYearMonthDay()");
			return false;
		}
		long a = intDate + 1;
		long c,e,d,alpha;
		
		// Below 2299161 the Julian calendar rule applies; from there on the century correction
		// alpha - alpha/4 is added. This is the same cutover ymd_to_julian uses at 1582-10-15.
		if (a < 2299161) 
		{
			c = a;
		}
		else 
		{
			alpha = (long) ((a - 1867216.25) / 36524.25);
			c = a + 1 + alpha - alpha/4L;
		}
		c = (c > 1721423) ? c + 1524 : c + 1158;

		d = (long) ((c - 122.1) / 365.25);
		// The day line below reassigns e to a month index inside its own expression, and the month
		// and year lines then read that new e. Month indexes 14 and 15 stand for January and
		// February of the following year, which the year line accounts for.
		e = (long) (365.25 * d);

		//	  The day count
        yearMonthDay[2] = (int) (c - e - ((long) (30.6001 * (e = (long) ((c - e) / 30.6001)))));
        //  The month count
        yearMonthDay[1] = (int)((e < 13.5) ? (e - 1) : (e - 13));
        //	  The year count
        yearMonthDay[0] = (int)((yearMonthDay[1] > 2.5) ? (d - 4716) : (d - 4715));
		
		Constant.logger.debug("Entering DataMapping.longToYearMonthDay()");
		 return true;
	}

    /**
     * Indexed by month number 1 to 12, with slot 0 as a placeholder; getNDaysInMonth raises
     * February to 29 in leap years.
     */
    static int DaysInMonth[] = {0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    /**
     * Returns true if it is a leap year.
     *
     */
	private static boolean IsLeapYear(int m_Year)
	{
		Constant.logger.debug("Entering DataMapping.IsLeapYear()");
		if(m_Year<-4713)
		{
			Constant.logger.debug("Exiting DataMapping.IsLeapYear()");
			return false;
		}
		Constant.logger.debug("Exiting DataMapping.IsLeapYear()");
		// From 1582 the Gregorian rule applies and before it every fourth year is a leap year, so
		// 1500 and 2000 are leap years but 1700 is not. Years before -4713 never are.
		return (m_Year >= 1582) ? m_Year % 4 == 0 && m_Year % 100 != 0 || m_Year % 400 == 0 : m_Year % 4 == 0;
	}

	private static int getNDaysInMonth(int m_Month, int m_Year)
	{
		Constant.logger.debug("Entering DataMapping.getNDaysInMonth()");
		Constant.logger.debug("Exiting DataMapping.getNDaysInMonth()");
		// m_Month must be 1 to 12 because it indexes DaysInMonth directly; yearMonthDayToLong
		// checks this before calling.
		return (m_Month == 2 && IsLeapYear(m_Year)) ? 29 : DaysInMonth[m_Month];
	}

	/**
	 * Validates a date before converting it and returns -1 for years before -4713, months outside
	 * 1 to 12, or days beyond the month's length. For example, 2001-02-29 gives -1, while
	 * 2000-01-01 gives 2451544.
	 */
	public static int yearMonthDayToLong(int m_Year,int m_Month,int m_Day)
	{
		Constant.logger.debug("Entering DataMapping.yearMonthDayToLong()");
		if(m_Year<-4713)
		{
			Constant.logger.debug("Exiting DataMapping.yearMonthDayToLong()");
			return -1;
		}
        if (( m_Month < 1) || ( m_Month > 12)) 
        {
        	Constant.logger.debug("Exiting DataMapping.yearMonthDayToLong()");
			return -1;
        }
        else if (( m_Day < 1) || ( m_Day > getNDaysInMonth(m_Month, m_Year))) 
        {
        	Constant.logger.debug("Exiting DataMapping.yearMonthDayToLong()");
			return -1;
        }
		Constant.logger.debug("Exiting DataMapping.yearMonthDayToLong()");
		return ymd_to_julian(m_Year, m_Month, m_Day);
	}

	/**
	 * Counts days with a Julian-day style formula. For 2000-01-01 the working date becomes month
	 * 13 of 1999 and b = 2 - 19 + 4 = -13, giving 730134 + 428 + 1 + 1720994 - 13 = 2451544.
	 */
	private static int ymd_to_julian(int m_Year,int m_Month,int m_Day)
	{
		Constant.logger.debug("Entering DataMapping.ymd_to_julian()");
		int a, b = 0;
		
		int work_month = m_Month;
		int work_day = m_Day;
        int work_year = m_Year;

        // Negative years shift up by one, so -1 counts as year 0 in the arithmetic.
        if (work_year < 0) work_year++;

        // January and February count as months 13 and 14 of the previous year, so the leap day
        // falls at the end of the counted year.
        if (work_month <= 2) {
			--work_year;
			work_month += 12;
        }

        // The yyyymmdd-style number applies the Gregorian correction b to dates from 1582-10-15
        // on; earlier dates keep b at 0.
        if ((work_year * 10000.0 + work_month * 100.0 + work_day) >= 15821015.0) {
			a = (int) (work_year / 100.0);
			b = 2 - a + a /4;
		}
		Constant.logger.debug("Exiting DataMapping.ymd_to_julian()");
		return ((int) (365.25 * work_year) + (int)(30.6001 * (work_month + 1)) + work_day + 1720994 + b);
	}

	//This function get String value from dbValue.
	public static String getStringFromDbVlaue(DbValue val)
	{
		Constant.logger.debug("Entering DataMapping.getStringFromDbVlaue()");
		String strRtn="";
		try
		{
			// The value's type code picks the extraction. An extraction that fails with
			// BAD_OPERATION is caught below and gives an empty string, as does any code not
			// listed.
			int intType = val.dataType.value();
			switch (intType)
			{
				case 0:
				case 1://stringType
					strRtn = String.valueOf(val.value.extract_char());
				break;
								
				case 2://int16sType
					strRtn = String.valueOf(val.value.extract_short());
				break;
				
				case 3://int16uType
					// Unsigned 16-bit and 32-bit values come back as signed Java types, and the
					// mask restores the unsigned number; e.g. a short of -1 prints as 65535 and an
					// int of -1 as 4294967295.
					strRtn = String.valueOf(val.value.extract_ushort() & 0xFFFF);
				break;
				
				case 4://int32sType
					strRtn = String.valueOf(val.value.extract_long());
				break;
				
				case 5://int32uType
					strRtn = String.valueOf(val.value.extract_ulong() & 0xFFFFFFFFL);
				break;
				
				case 8://booleanType
					strRtn = String.valueOf(val.value.extract_boolean());
				break;

				case 17://int64sType
					strRtn = String.valueOf(val.value.extract_longlong());
				break;
					
				case 18://int64uType
					strRtn = String.valueOf(val.value.extract_ulonglong());
				break;
									
				case 16://floatType
					strRtn = String.valueOf(val.value.extract_float());
				break;
									
				case 6://numberType
					double dblValue = val.value.extract_double();
					strRtn = String.valueOf(dblValue);
					// Whole numbers lose the trailing ".0", so 42.0 prints as 42, and the break
					// leaves the switch at once.
					if(strRtn.endsWith(".0"))
					{
						strRtn = strRtn.substring(0,strRtn.indexOf('.'));
						break;
					}
					String temStr = strRtn.toUpperCase(Locale.ENGLISH);
					
					// Exponent forms are rewritten as plain digits. numb is the mantissa's
					// fraction digits minus the exponent, the number of decimals the plain form
					// needs: 1.5E10 gives 1 - 10 = -9 and pattern "#", printing 15000000000, while
					// 1.25E-5 gives 2 + 5 = 7 decimals. If the rewrite throws, the plain double
					// string is kept.
					if(temStr.lastIndexOf('E') != -1)
					{
						try
						{
							String afterPoint = temStr.substring(temStr.indexOf('.')+1,
										temStr.lastIndexOf('E'));
							String afterE = temStr.substring(temStr.lastIndexOf('E')+1);
							int intENum = Integer.parseInt(afterE);
							int numb = afterPoint.length() - intENum;
	
							String prc = "";
							if(numb > 0)
							{
								prc = "#.";
								for(int j=0;j<numb;j++)
									prc += "#";
							}
							else
								prc = "#";
							DecimalFormat df = new DecimalFormat(prc);
							
							strRtn = df.format(dblValue);
						}
						catch (Exception ep)
						{
							//keep the plain string form
						}
					}
					break;
									
				case 9://dateType
				case 10://timeType
				case 15://dateTimeType
					// Date values hold a day count with the time of day as the fraction. Adding
					// 2415018 moves the whole days onto longToYearMonthDay's numbering, so 36526
					// becomes 2451544, which is 2000-01-01.
					double date = val.value.extract_double();
					int yearMonthDay[] = new int[3];
                	long lngDat=(long)date+2415018l;
					if(!longToYearMonthDay((long)lngDat,yearMonthDay))
					{
						Constant.logger.debug("Exiting DataMapping.getStringFromDbVlaue()");
						return "";
					}
					String strMonth=String.valueOf(yearMonthDay[1]);
					if(strMonth.length()<2)
						strMonth="0"+strMonth;
					String strDay=String.valueOf(yearMonthDay[2]);
					if(strDay.length()<2)
						strDay="0"+strDay;
					strRtn =String.valueOf(yearMonthDay[0])+ "-"+strMonth + "-"+strDay;

					// Date-only values return here, with month and day padded to two digits.
					if(intType==9)
					{
						Constant.logger.debug("Exiting DataMapping.getStringFromDbVlaue()");
						return strRtn;
					}
					//fraction of the day
					double dbSec = date - (long)date;
					// Hours and minutes are truncated from the day fraction, while the total
					// seconds are rounded half up through BigDecimal so binary error does not drop
					// a second; e.g. a fraction of 0.75 gives 18:00:00.
					int intHour = (int)(dbSec*24);
					int intMin = (int)(dbSec*24*60) - intHour*60;
					BigDecimal bd = new BigDecimal(Double.toString(dbSec*24*60*60));
					int intSec = bd.setScale(0,BigDecimal.ROUND_HALF_UP).intValue() - intHour*60*60 - intMin*60;
					
					// Rounding can reach 60 seconds, which carries into the minute and then into
					// the hour if needed; e.g. 59.7 seconds past midnight rounds to 60 and prints
					// as 00:01:00.
					if(intSec==60)
					{
						intSec=0;
						intMin=intMin+1;
					}
					if(intMin==60)
					{
						intMin=0;
						intHour=intHour+1;
					}
					String strHour=String.valueOf(intHour);
					if(strHour.length()<2)
						strHour="0"+strHour;
					String strMin=String.valueOf(intMin);
					if(strMin.length()<2)
						strMin="0"+strMin;
					String strSec=String.valueOf(intSec);
					if(strSec.length()<2)
						strSec="0"+strSec;
										
					// dateTime joins date and time with "T", while a time value keeps only the
					// time, replacing the date computed above.
					if(intType==15)
					{
						strRtn +="T"+strHour + ":"+strMin + ":"+strSec;
					}
					else
					{
						strRtn =strHour + ":"+strMin + ":"+strSec;
					}
				break;

				case 11://wstringType
					strRtn = val.value.extract_wstring();
				break;
				
				default:
				strRtn="";
			}
		}
		catch (BAD_OPERATION jbos)
		{
			strRtn="";
		}
		Constant.logger.debug("Exiting DataMapping.getStringFromDbVlaue()");
		return strRtn;
	}

}
