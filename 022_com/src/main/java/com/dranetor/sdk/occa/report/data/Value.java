package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.math.BigInteger;
import java.sql.Time;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * This is an abstract class that defines the abstract methods relating to a 
 * value. The static methods defined here provide methods to convert values to 
 * text in different ways.
 */
public abstract class Value
  implements IValue, IClone, IXMLSerializable
{
  public abstract Object clone(boolean deep);

  /**
   * Clones a simple value object. Immutable values are returned as is,
   * dates are copied, and any other type yields null.
   */
  static Object cloneObject(Object object)
  {
    if(object == null) return null;
    // Any Number, Boolean or String is handed back as the same instance, not copied. A Date,
    // including java.sql.Time, gets its own clone. Every other type comes back as null, so callers
    // lose such values when cloning.
    if(!(object instanceof Number) && !(object instanceof Double) && !(object instanceof Integer)
        && !(object instanceof Boolean) && !(object instanceof String))
    {
      if(object instanceof Date)
      {
        return ((Date)object).clone();
      }
      return null;
    }
    return object;
  }
  
  /**
   * (non-Javadoc)
   * @see com.dranetor.sdk.occa.report.data.IValue#computeText()
   */
  public abstract String computeText();
  /**
   * (non-Javadoc)
   * @see com.dranetor.sdk.occa.report.data.IValue#displayText(java.util.Locale)
   */
  public abstract String displayText(Locale locale);
  
  public abstract void copyTo(Object obj, boolean deep);	
  public abstract boolean hasContent(Object object);

  /**
   * These XML read hooks do nothing here, so a subclass that does not override them reads no
   * members from its element.
   */
  public Object createMember(String eleName, Attributes attrs, XMLSerializationContext xmlContext, Map objState, boolean[] success)  { return null; }
  public void endElement(String eleName, Map objState)  {}
  public void readElement(String eleName, String value, Attributes attrs, Map objState)   {}
  //
  // Save methods
  //
  public void save(XMLWriter xmlwriter, XMLSerializationContext xmlContext) throws IOException  
  {
    // The type name comes from the runtime class, so a subclass is recorded under its own name in
    // the header attributes.
    String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
    Properties props = XMLSerializationHelper.getHeaderAttributes(sTypeName);
    xmlwriter.writeStartElement("PriteRio.Value", props);
    saveContents(xmlwriter, xmlContext);
    xmlwriter.writeEndElement("PriteRio.Value");
  }
  /**
   * Save the member at the given tag
   * @param xmlwriter writer
   * @param classname name of the tag
   * @param xmlContext serialization context
   * @throws IOException
   */
  public void save(XMLWriter xmlwriter, String classname, XMLSerializationContext xmlContext) throws IOException
  {
    xmlwriter.writeStartObjectElement(classname, "2", this, xmlContext);
    saveContents(xmlwriter, xmlContext);
    xmlwriter.writeEndElement(classname);
  }
  
  /**
   * By default nothing is written between the start and end tags.
   */
  public void saveContents(XMLWriter xmlwriter, XMLSerializationContext xmlContext) throws IOException  {}
  
  /**
   * Converts the value object to text to be used in formula compute method.
   * For String values, the string is escaped, for date values, a
   * date is returned in the format
   * Date(year, month, day[, hour, minutes, seconds]).
   * @param object The value object to convert to text.
   * @return The string containing text representing the value object. If object is
   * null, return empty string.
   */
  public static String toComputeText(Object object)
  {
    return toComputeText(object, null);
  }

  /**
   * Converts the value object to text to be used in formula compute method.
   * For String values, the string is escaped, for date values, a
   * date is returned in the format
   * Date(year, month, day[, hour, minutes, seconds]).
   * @param object The value object to convert to text.
   * @param valueType The value type to indicate the desired format
   * @return The string containing text representing the value object. If object is
   * null, return empty string.
   */
  public static String toComputeText(Object object, FieldValueType valueType)
  {
    if(object == null) return "";
     StringBuffer sbuffer = new StringBuffer();
    if(object instanceof Number)
    {
      // English symbols keep the separator a '.' whatever the default locale is. Raising the digit
      // limits lifts the one-digit cap of the "0.#" pattern: 3.25 gives "3.25" instead of "3.2",
      // and 2.0 gives "2".
      DecimalFormat formatter = new DecimalFormat("0.#", new DecimalFormatSymbols(Locale.ENGLISH));
      formatter.setMaximumFractionDigits(Integer.MAX_VALUE);
      formatter.setMaximumIntegerDigits(Integer.MAX_VALUE);
      sbuffer.append(formatter.format(object));
    }
    else if(object instanceof Boolean)
    {
      sbuffer.append(((Boolean)object).booleanValue() ? "true" : "false");
    }
    else if(object instanceof String)
    {
      sbuffer.append("\"");
      String value = (String)object;
      //  Escape the string with quotations
      if (value.indexOf("\"") > -1)
      {
        StringBuffer valueWithEscapedQuote = new StringBuffer(value);
        // The scan runs backwards so that widening one quote to two never shifts characters not
        // yet visited. For example, a"b becomes a""b, which is emitted as "a""b".
        for (int i = valueWithEscapedQuote.length()-1; i >= 0; i--)
        {
          if (valueWithEscapedQuote.charAt(i) == '"')
          {
            valueWithEscapedQuote.replace(i, i+1, "\"\"");
          }
        }
        sbuffer.append(valueWithEscapedQuote.toString());
      }
      else
      {
        sbuffer.append(value);
      }
      sbuffer.append("\"");
    }
    else if(object instanceof Time)
    {
      // This must come before the Date branch because Time is a Date. A Time is always written as
      // Time(...), whatever valueType says.
      Time time = (Time)object;
      sbuffer.append("Time(" + time.getHours() + ", " + time.getMinutes() + ", " + time.getSeconds() + ")");
    }
    else if(object instanceof Date)
    {
      // Fields are read in the JVM default time zone, so the same instant can give different text
      // on another machine.
      Calendar cal = Calendar.getInstance();
      cal.setTime((Date) object);

      int year = cal.get(Calendar.YEAR);
      // Calendar months start at 0, so January becomes 1.
      int month = cal.get(Calendar.MONTH) + 1;
      int day = cal.get(Calendar.DAY_OF_MONTH );
      int hour = cal.get(Calendar.HOUR_OF_DAY);
      int minute = cal.get(Calendar.MINUTE);
      int second = cal.get(Calendar.SECOND);
      // An explicit valueType wins. Without one, midnight means date only, and that test runs
      // first, so 1899-12-30 at 00:00:00 prints as Date(1899, 12, 30). Any other non-null
      // valueType falls through to DateTime.
      if((valueType != null && valueType == FieldValueType.dateField) ||
          (valueType == null && hour == 0 && minute == 0 && second == 0))
      {
        sbuffer.append("Date(" + year + ", " + month + ", " + day + ")");
      }
      else if((valueType != null && valueType == FieldValueType.timeField) ||
               (valueType == null && year == 1899 && month == 12 && day == 30))
      {
        sbuffer.append("Time(" + hour + ", " + minute + ", " + second + ")");
      }
      else
      {
        sbuffer.append("DateTime(" + year + ", " + month + ", " + day + ", " +
                      hour + ", " + minute + ", " + second + ")");
      }
    }
    else
    {
      // Unsupported types give empty text, the same as null.
      sbuffer.append("");
    }
    return sbuffer.toString();
  }

  /**
   * Converts the value object to text that can be displayed to the user.
   * @param object The value object to convert to display text.
   * @param locale The locale to use in converting the value to display text.
   * @return The string containing the display text. If object is
   * null, return empty string.
   */

  static String toDisplayText(Object object, Locale locale)
  {
    String result = "";
    DateFormat dateFormat = null;
    if(object == null) return result;
    if(object instanceof Number)
    {
      // Double and Float show at least two fraction digits and the locale's grouping. With the
      // number format's default limit of three fraction digits, 1234.5 in Locale.US gives
      // "1,234.50" and 1.23456 gives "1.235".
      if(object instanceof Double || object instanceof Float)
      {
        NumberFormat format = NumberFormat.getNumberInstance(locale);
        if(format instanceof DecimalFormat)
        {
          ((DecimalFormat)format).setMinimumFractionDigits(2);
        }
        double d = ((Number)object).doubleValue();
        result = format.format(d);
      }
      else if(object instanceof Integer || object instanceof Long || object instanceof Short)
      {
        // Whole numbers are grouped per locale and shown without fractions. For example, 1234567
        // in Locale.US gives "1,234,567".
        NumberFormat format = NumberFormat.getInstance(locale);
        long i = ((Number)object).longValue();
        result = format.format(i);
      }
      else if(object instanceof BigInteger)
      {
        // BigInteger is not grouped. Other Number types, such as BigDecimal or Byte, match no
        // branch and stay "".
        result = object.toString();
      }
    }
    else if(object instanceof Boolean)
    {
      if(((Boolean)object).booleanValue())
      {
        // Boolean text is localized through resource strings rather than written as true or false.
        result = SDKResourceManager.getString("Str_True", locale);
      }
      else
      {
        result = SDKResourceManager.getString("Str_False", locale);
      }
    }
    else if(object instanceof String)
    {
      result = (String)object;
    }
    else if(object instanceof Date)
    {
      Calendar cal = Calendar.getInstance();
      cal.setTime((Date) object);

      int year = cal.get(Calendar.YEAR);
      int month = cal.get(Calendar.MONTH) + 1;
      int day = cal.get(Calendar.DAY_OF_MONTH );
      int hour = cal.get(Calendar.HOUR_OF_DAY);
      int minute = cal.get(Calendar.MINUTE);
      int second = cal.get(Calendar.SECOND);
      // The midnight test comes first, so a Time at 00:00:00 is shown with the short date format,
      // not as a time.
      if((hour == 0) && (minute == 0) && (second == 0))
      {
        dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, locale);
      }
      else if( (year == 1899 && month == 12 && day == 30) ||
                (object instanceof Time))
      {
        dateFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, locale);
      }
      else
      {
        // Short date style followed by medium time style.
        dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT,
                                                    DateFormat.MEDIUM,
                                                    locale);
      }

      result = dateFormat.format((Date)object);
    }

    return result;
  }
}
