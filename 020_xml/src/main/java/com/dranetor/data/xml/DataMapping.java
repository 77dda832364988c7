/*
 * Converts field values between XML Schema types and the database value model of the OCA.OCAdbdll
 * package, in both directions. On the way in, valueMapping turns a field's text into a
 * datum_value, and definitionMapping, simpleSchemaTypeMapping and atomicSchemaTypeMapping pick the
 * matching column type. Both paths reduce the schema type to a built-in type and branch in the
 * same order, so a column's declared type agrees with the values later written into it.
 * getFieldInfo derives length, precision, scale and flags from facets, and getDbField combines it
 * with definitionMapping into a DbFieldInfo. On the way out, getStringFromDbValue renders a
 * DbValue as text, using a day-number date conversion whose numbers match yearMonthDayToLong.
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
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

import org.apache.xmlbeans.SchemaType;

/**
 * Holds only static methods and no instance state; every method writes debug trace messages
 * through Constant.logger.
 */
public class DataMapping {

    /**
     * Days per month indexed directly by month number 1 to 12, with index 0 as a filler so no
     * offset is needed; February's 28 is replaced by getNDaysInMonth in leap years.
     */
    static int[] daysPerMonth = { 0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

    /**
     * Builds a datum_value from the field's text. The field's own flags (string, complex, mixed)
     * and the schema type's variety and content type choose the branch, and the built-in type code
     * chooses the conversion. Any parse failure surfaces as WsdlException 36, with the original
     * exception as its cause.
     */
    public static datum_value valueMapping(SchemaType schemaType, FieldInfo fieldInfo) throws WsdlException {

        Constant.logger.debug("Entering DataMapping.valueMapping()");

        SchemaType primitiveType = null;
        String value = fieldInfo.getValue();
        datum_value data = new datum_value();

        int year = 0;
        int month = 0;
        int day = 0;
        int hours = 0;
        int minutes = 0;
        int seconds = 0;
        int milliSeconds = 0;
        int zulu = 0;
        String timePart = "";

        // Trimming first makes a value of only whitespace count as empty below, and keeps the
        // numeric parsers from seeing surrounding blanks.
        value = value.trim();

        // An empty value falls back to the schema default when one exists; the default text goes
        // through the same conversions, so a malformed default fails just like a malformed value.
        if (value.equals("") && fieldInfo.hasDefaultValue()) {
            value = fieldInfo.getDefaultValue().getStringValue().trim();

        } else if (value.equals("")) {
            // Empty with no default yields a null datum at once, skipping every type conversion
            // and the length cut at the end.
            data._null(true);
            Constant.logger.debug("Exiting DataMapping.valueMapping()");
            return data;
        }

        try {
            // The string flag is tested before the schema type, so a field marked as string is
            // stored as text whatever its declared type; definitionMapping makes the same choice
            // first, so the column type matches.
            if (fieldInfo.isString()) {
                data.text(value);
            }
            else if (schemaType.isSimpleType()) {
                // Atomic types are converted by built-in type code, and list and union values are
                // kept as text; any other variety leaves data without any setter called.
                switch (schemaType.getSimpleVariety()) {
                case SchemaType.ATOMIC:
                    /* walk down to the built-in type */
                    primitiveType = schemaType;

                    // A user-derived restriction is followed through getBaseType until a built-in
                    // type is reached, so only the built-in code decides the conversion and the
                    // restriction's facets are not checked here.
                    while (!primitiveType.isBuiltinType()) {
                        primitiveType = primitiveType.getBaseType();
                    }
                    switch (primitiveType.getBuiltinTypeCode()) {
                    case SchemaType.BTC_ANY_SIMPLE:
                        data.text(value);
                        break;
                    case SchemaType.BTC_ANY_URI:
                        data.text(value);
                        break;
                    case SchemaType.BTC_BASE_64_BINARY:
                        data.blob(Base64Binary.decode(value));
                        break;
                    case SchemaType.BTC_BOOLEAN:

                        boolean boolValue = false;

                        // Accepts "1" and "true" in any letter case; every other text, including
                        // "0", "false" and misspellings, becomes false without an error.
                        if ("1".equals(value) || "true".equalsIgnoreCase(value)) {
                            boolValue = true;
                        }
                        data.bool(boolValue);
                        break;
                    case SchemaType.BTC_BYTE:
                        // xs:byte fits in a 16-bit slot; Short.parseShort rejects text outside
                        // -32768 to 32767 with NumberFormatException, which ends as WsdlException
                        // 36.
                        data.s16(Short.parseShort(value));
                        break;
                    case SchemaType.BTC_DATE:
                        // Minus, plus and Z are all delimiters, so "2024-03-15Z" gives tokens
                        // 2024, 03 and 15. A zone offset after the day becomes a fourth token and
                        // is not read, and a leading minus on the year is consumed as a delimiter.
                        StringTokenizer tz = new StringTokenizer(value, "-+zZ");
                        short cYear = 0;
                        int cMonth = 0;
                        short cDay = 0;
                        int cZulu = 0;

                        for (int i = 0; tz.hasMoreTokens() && i < 3; i++) {
                            switch (i) {
                            case 0 :
                                cYear = Short.parseShort(tz.nextToken());
                                break;
                            case 1 :
                                // Calendar months are zero-based, so "03" becomes 2.
                                cMonth = Short.parseShort(tz.nextToken()) - 1;
                                break;
                            case 2 :
                                cDay = Short.parseShort(tz.nextToken());
                                break;
                            }
                        }
                        // A new GregorianCalendar is lenient by default, so out-of-range parts
                        // roll over instead of failing: 2023-02-30 becomes March 2, 2023, and
                        // reading the fields back gives that normalized date.
                        Calendar cal = new GregorianCalendar();
                        cal.set(cYear, cMonth, cDay);
                        // The month passed on is the calendar's zero-based value, 2 for March, and
                        // the zone argument is 0 because cZulu is not changed in this case.
                        datetime_value dt = new datetime_value((short)cal.get(Calendar.YEAR), (short)cal.get(Calendar.MONTH),
                                                               (short)cal.get(Calendar.DAY_OF_MONTH), cZulu);
                        data.date(dt);
                        break;
                    case SchemaType.BTC_DATE_TIME:
                        int index = 0;
                        // T and colon split the time from the date, so "2024-03-15T10:20:30.5Z"
                        // tokenizes to 2024, 03, 15, 10, 20 and "30.5Z". Minus and plus split off
                        // an offset whose parts come after the sixth token and are not read.
                        tz = new StringTokenizer(value, "-T:+");
                        year = 0;
                        month = 0;
                        day = 0;
                        hours = 0;
                        minutes = 0;
                        seconds = 0;
                        String fractionSecond = "";
                        double fullSecond = 0.0;

                        // At most six tokens are consumed; when fewer exist, the missing fields
                        // stay 0 and fractionSecond stays empty.
                        while (tz.hasMoreTokens() && index < 6) {
                            switch (index) {
                            case 0 :
                                year = Integer.parseInt(tz.nextToken());
                                break;
                            case 1 :
                                month = Integer.parseInt(tz.nextToken()) - 1;
                                break;
                            case 2 :
                                day = Integer.parseInt(tz.nextToken());
                                break;
                            case 3 :
                                hours = Integer.parseInt(tz.nextToken());
                                break;
                            case 4 :
                                minutes = Integer.parseInt(tz.nextToken());
                                break;
                            case 5 :
                                fractionSecond = tz.nextToken();
                                break;
                            }
                            index++;
                        }

                        // Z is not a delimiter here, so a trailing Z stays attached to the seconds
                        // token and must be removed before parsing.
                        if (fractionSecond.endsWith("z") || fractionSecond.endsWith("Z")) {
                            fractionSecond = fractionSecond.substring(0, fractionSecond.length() - 1);
                        }
                        // An empty seconds token, as in "2024-03-15T10:20", makes parseDouble
                        // throw NumberFormatException, which becomes WsdlException 36.
                        fullSecond = Double.parseDouble(fractionSecond);

                        // get the seconds
                        seconds = (int)Double.parseDouble(fractionSecond);

                        // get the ms
                        double remainder = fullSecond - seconds;
                        // For 30.5 seconds the whole part is 30 and the remainder 0.5 rounds to
                        // 500 milliseconds; a remainder such as 0.9996 rounds up to 1000.
                        double msecs = Math.round(remainder * 1000);

                        Calendar dateCal = new GregorianCalendar();
                        // Only year through seconds are set. The calendar's own millisecond field
                        // still holds its creation time but is not read back, so msecs alone
                        // supplies the milliseconds.
                        dateCal.set(year, month, day, hours, minutes, seconds);
                        // The fourth argument is milliseconds since midnight: for 10:20:30.5 it is
                        // 10*3600000 + 20*60000 + 30*1000 + 500 = 37230500. The short casts apply
                        // to each calendar field before the multiplication, which is done in int
                        // arithmetic.
                        datetime_value dateTimeVal = new datetime_value((short)dateCal.get(Calendar.YEAR), (short)dateCal
                                            .get(Calendar.MONTH), (short)dateCal.get(Calendar.DAY_OF_MONTH), (short)dateCal
                                            .get(Calendar.HOUR_OF_DAY)
                                            * 60 * 60 * 1000 + (short)dateCal.get(Calendar.MINUTE) * 60 * 1000
                                            + (short)dateCal.get(Calendar.SECOND) * 1000 + (short)msecs);

                        data.datetime(dateTimeVal);
                        break;
                    case SchemaType.BTC_FLOAT:
                    case SchemaType.BTC_DOUBLE:
                        // The special values are matched exactly as INF, -INF and NaN. Infinities
                        // stay double infinities, NaN is stored as a null datum, and any other
                        // text goes to parseDouble.
                        if (value.equals("INF"))
                            data.number(Double.POSITIVE_INFINITY);
                        else if (value.equals("-INF"))
                            data.number(Double.NEGATIVE_INFINITY);
                        else if (value.equals("NaN"))
                            data._null(true);
                        else
                            data.number(Double.parseDouble(value));
                        break;
                    case SchemaType.BTC_DURATION:
                        // mMonth records that a month designator can no longer appear: it turns
                        // true at the first M or at T, and any later M is rewritten to X, meaning
                        // minutes.
                        boolean mMonth = false;
                        String duration = "";
                        // With a sign, cutting two characters drops both the sign and the P, so
                        // "-P1D" leaves "1D" with "minus " already in the output; without a sign
                        // only the P is dropped.
                        if (value.startsWith("-")) {
                            duration += "minus ";
                            value = value.substring(2);
                        }
                        else if (value.startsWith("+")) {
                            value = value.substring(2);
                        }
                        else {
                            value = value.substring(1);
                        }

                        // Digits are copied through character by character and each designator is
                        // replaced by a word, so "P1Y2M3DT4H5M6.5S" becomes "1YEARS 2MONTHS 3DAYS
                        // 4HOURS 5MINS 6.5SECS" and "PT5M" becomes "5MINS ".
                        for (int i = 0; i < value.length(); i++) {
                            char ch = value.charAt(i);

                            // an 'M' before 'T' is months, one after it is minutes
                            if (ch == 'T') {
                                mMonth = true;
                            }
                            if (ch == 'M') {
                                if (mMonth) {
                                    ch = 'X';
                                }
                                else
                                    mMonth = true;
                            }

                            switch (ch) {
                            case 'D' :
                                duration += "DAYS ";
                                break;
                            case 'H' :
                                duration += "HOURS ";
                                break;
                            case 'M' :
                                duration += "MONTHS ";
                                break;
                            case 'S' :
                                duration += "SECS";
                                break;
                            // T adds nothing to the text; its only effect was setting mMonth
                            // above.
                            case 'T' :
                                break;
                            case 'X' :
                                duration += "MINS ";
                                break;
                            case 'Y' :
                                duration += "YEARS ";
                                break;
                            default :
                                // Digits and the decimal point fall through here unchanged.
                                duration += ch;
                            }
                        }
                        data.text(duration);
                        break;
                    case SchemaType.BTC_DECIMAL:
                        data.number(Double.parseDouble(value));
                        break;
                    case SchemaType.BTC_G_DAY:
                        // For "---15" the dashes are delimiters and the first token is 15. Year
                        // and month are taken from today, so the stored date depends on when the
                        // value is converted, and day 31 in a 30-day month rolls into the next
                        // month.
                        StringTokenizer dayTokenizer = new StringTokenizer(value, "-+Zz");
                        Calendar today = Calendar.getInstance();
                        int currentYear = today.get(Calendar.YEAR);
                        int currentMonth = today.get(Calendar.MONTH);
                        int gDay = Integer.parseInt(dayTokenizer.nextToken());
                        cal = new GregorianCalendar();
                        cal.set(currentYear, currentMonth, gDay);
                        data.date(new datetime_value((short)cal.get(Calendar.YEAR), (short)cal.get(Calendar.MONTH),
                                                     (short)cal.get(Calendar.DAY_OF_MONTH), 0));
                        break;
                    case SchemaType.BTC_G_MONTH:
                        // "--03" yields 3, stored as zero-based month 2 on the first of that month
                        // in the current year.
                        StringTokenizer monthTokenizer = new StringTokenizer(value, "-+Zz");
                        int monthYear = Calendar.getInstance().get(Calendar.YEAR);
                        int gMonth = Integer.parseInt(monthTokenizer.nextToken()) - 1;
                        cal = new GregorianCalendar();
                        cal.set(monthYear, gMonth, 1);
                        data.date(new datetime_value((short)cal.get(Calendar.YEAR), (short)cal.get(Calendar.MONTH),
                                                     (short)cal.get(Calendar.DAY_OF_MONTH), 0));
                        break;
                    case SchemaType.BTC_G_YEAR:
                        // "2024" becomes January 1, 2024; a year above 32767 makes
                        // Short.parseShort throw, ending as WsdlException 36.
                        StringTokenizer yearTokenizer = new StringTokenizer(value, "-+zZ");
                        cYear = 0;
                        if (yearTokenizer.hasMoreTokens()) {
                            cYear = Short.parseShort(yearTokenizer.nextToken());
                        }
                        cal = new GregorianCalendar();
                        cal.set(cYear, Calendar.JANUARY, 1);
                        data.date(new datetime_value((short)cal.get(Calendar.YEAR), (short)cal.get(Calendar.MONTH),
                                                     (short)cal.get(Calendar.DAY_OF_MONTH), 0));
                        break;
                    case SchemaType.BTC_HEX_BINARY:
                        // Any exception from the decoder is wrapped into WsdlException 36 by the
                        // catch blocks below.
                        data.blob(HexBinary.decode(value));
                        break;
                    case SchemaType.BTC_ID:
                        data.text(value);
                        break;
                    case SchemaType.BTC_IDREF:
                        data.text(value);
                        break;
                    case SchemaType.BTC_IDREFS:
                        data.text(value);
                        break;
                    case SchemaType.BTC_ENTITY:
                        data.text(value);
                        break;
                    case SchemaType.BTC_ENTITIES:
                        data.text(value);
                        break;
                    case SchemaType.BTC_INT:
                        // Integer.parseInt covers the full xs:int range and rejects text such as
                        // "1.0".
                        data.s32(Integer.parseInt(value));
                        break;
                    case SchemaType.BTC_INTEGER:
                        // xs:integer, and the long and unbounded integer types below, are stored
                        // as doubles, which represent integers exactly only up to 2^53 in
                        // magnitude.
                        data.number(Double.parseDouble(value));
                        break;
                    case SchemaType.BTC_LONG:
                        data.number(Double.parseDouble(value));
                        break;
                    case SchemaType.BTC_NAME:
                        data.text(value);
                        break;
                    case SchemaType.BTC_NCNAME:
                        data.text(value);
                        break;
                    case SchemaType.BTC_QNAME:
                        data.text(value);
                        break;
                    case SchemaType.BTC_NMTOKEN:
                        data.text(value);
                        break;
                    case SchemaType.BTC_NMTOKENS:
                        data.text(value);
                        break;
                    case SchemaType.BTC_NON_NEGATIVE_INTEGER:
                        data.number(Double.parseDouble(value));
                        break;
                    case SchemaType.BTC_NON_POSITIVE_INTEGER:
                        data.number(Double.parseDouble(value));
                        break;
                    case SchemaType.BTC_NEGATIVE_INTEGER:
                        data.number(Double.parseDouble(value));
                        break;
                    case SchemaType.BTC_NORMALIZED_STRING:
                        data.text(value);
                        break;
                    case SchemaType.BTC_NOTATION:
                        data.text(value);
                        break;
                    case SchemaType.BTC_POSITIVE_INTEGER:
                        data.number(Double.parseDouble(value));
                        break;
                    case SchemaType.BTC_SHORT:
                        data.s16(Short.parseShort(value));
                        break;
                    case SchemaType.BTC_STRING:
                        data.text(value);
                        break;
                    case SchemaType.BTC_TIME:
                        // Colon splits hours, minutes and seconds, and minus and plus split off an
                        // offset that is not read. For "10:20:30.5Z" the hours add 36000000 and
                        // the minutes 1200000, and the stripped "30.5" adds 30500, giving
                        // 37230500.
                        StringTokenizer tokenizer = new StringTokenizer(value, ":-+");
                        int millis = 0;
                        int hour = 0;
                        int min = 0;
                        int sec = 0;
                        String secFracSec = "";
                        int index1 = 0;

                        while (tokenizer.hasMoreTokens() && index1 < 3) {
                            switch (index1) {
                            case 0:
                                millis += Integer.parseInt(tokenizer.nextToken()) * 60 * 60 * 1000;
                                break;
                            case 1:
                                millis += Integer.parseInt(tokenizer.nextToken()) * 60 * 1000;
                                break;
                            case 2:
                                secFracSec = tokenizer.nextToken();
                                break;
                            }
                            index1++;
                        }
                        if (secFracSec.endsWith("z") || secFracSec.endsWith("Z"))
                            secFracSec = secFracSec.substring(0, secFracSec.length() - 1);

                        // The int cast truncates fractions below a millisecond, where the dateTime
                        // case rounds; an empty seconds token throws NumberFormatException.
                        millis += (int)(Double.parseDouble(secFracSec) * 1000);
                        // hour, min and sec are not assigned and stay 0, so the whole time of day
                        // travels in the fourth argument as milliseconds since midnight, the same
                        // form the dateTime case uses.
                        dateTimeVal = new datetime_value((short) hour, (short) min, (short) sec, millis);
                        data.time(dateTimeVal);
                        break;
                    case SchemaType.BTC_TOKEN:
                        data.text(value);
                        break;
                    case SchemaType.BTC_UNSIGNED_BYTE:
                        // Values 0 to 255 fit in the 16-bit slot.
                        data.s16(Short.parseShort(value));
                        break;
                    case SchemaType.BTC_UNSIGNED_INT:
                        data.number(Double.parseDouble(value));
                        break;
                    case SchemaType.BTC_UNSIGNED_LONG:
                        data.number(Double.parseDouble(value));
                        break;
                    case SchemaType.BTC_UNSIGNED_SHORT:
                        // xs:unsignedShort reaches 65535, beyond a Java short, so it is parsed as
                        // int and stored in a 32-bit slot.
                        data.s32(Integer.parseInt(value));
                        break;
                    case SchemaType.BTC_G_YEAR_MONTH:
                        // "2024-03" gives year 2024 and month index 2, with the day fixed at the
                        // first; at most two tokens are read, so a zone after the month is
                        // ignored.
                        StringTokenizer st = new StringTokenizer(value, "-+zZ");
                        index = 0;
                        cYear = 0;
                        cMonth = 0;
                        cDay = 1;
                        cZulu = 0;

                        if (value.startsWith("-") || value.startsWith("+")) {
                            value = value.substring(1);
                        } else
                            value = value.trim();

                        while (st.hasMoreTokens() && index < 2) {
                            switch (index) {
                            case 0 :
                                cYear = Short.parseShort(st.nextToken());
                                break;
                            case 1 :
                                cMonth = Short.parseShort(st.nextToken()) - 1;
                                break;
                            }
                            index++;
                        }
                        cal = new GregorianCalendar();
                        cal.set(cYear, cMonth, cDay);
                        datetime_value dtm = new datetime_value((short)cal.get(Calendar.YEAR), (short)cal.get(Calendar.MONTH),
                                                                (short)cal.get(Calendar.DAY_OF_MONTH), cZulu);
                        data.date(dtm);
                        break;
                    case SchemaType.BTC_G_MONTH_DAY:

                        // "--03-15" gives month index 2 and day 15 in the current year, with mday
                        // counting the tokens read; "--02-29" in a non-leap year rolls to March 1.
                        st = new StringTokenizer(value, "-+Zz");
                        int mday = 0;
                        int mmonth = 0;
                        cYear = (short)Calendar.getInstance().get(Calendar.YEAR);
                        cZulu = 0;
                        cMonth = 0;
                        cDay = 0;

                        while (st.hasMoreTokens() && mday < 2) {
                            switch (mday) {
                            case 0 :
                                mmonth = Short.parseShort(st.nextToken()) - 1;
                                break;
                            case 1 :
                                cDay = Short.parseShort(st.nextToken());
                                break;
                            }
                            mday++;
                        }
                        cal = new GregorianCalendar();
                        cal.set(cYear, mmonth, cDay);
                        dtm = new datetime_value((short)cal.get(Calendar.YEAR), (short)cal.get(Calendar.MONTH), (short)cal
                                            .get(Calendar.DAY_OF_MONTH), cZulu);
                        data.date(dtm);
                        break;
                    case SchemaType.BTC_LANGUAGE:
                        data.text(value);
                        break;
                    // Built-in codes without a case leave data without any setter called.
                    default :
                        break;
                    };
                    break;
                case SchemaType.LIST:
                    data.text(value);
                    break;
                case SchemaType.UNION:
                    data.text(value);
                    break;
                }

            }
            else if ((fieldInfo.isComplex() || fieldInfo.isMixed())) {
                data.text(value);
            }
            else if (schemaType.getContentType() == SchemaType.MIXED_CONTENT) {
                data.text(value);

            }
            else if (schemaType.getContentType() == SchemaType.SIMPLE_CONTENT) {

                // Walk down the chain until we get to the primitive type
                while (!schemaType.isPrimitiveType()) {
                    // A complex type with simple content is reduced to its primitive base type,
                    // which is a simple type.
                    schemaType = schemaType.getBaseType();
                }

                // The recursive call takes the simple-type branch, re-reading and re-trimming the
                // value and default from fieldInfo. Any WsdlException it throws passes through the
                // handler below unchanged.
                data = valueMapping(schemaType, fieldInfo);
            }
            else {
                // Any other content type has no single text value here and yields a null datum.
                data._null(true);
            }
        } catch (NumberFormatException ne) {
            Constant.logger.debug("Exiting DataMapping.valueMapping()");
            throw new WsdlException(36, "XML_invalidValue", ne);
        } catch (IOException io) {
            Constant.logger.debug("Exiting DataMapping.valueMapping()");
            throw new WsdlException(36, "XML_invalidValue", io);
        } catch (IllegalArgumentException ae) {
            Constant.logger.debug("Exiting DataMapping.valueMapping()");
            throw new WsdlException(36, "XML_invalidValue", ae);
        } catch (WsdlException we) {
            Constant.logger.debug("Exiting DataMapping.valueMapping()");
            throw we;
        } catch (Exception ex) {
            Constant.logger.debug("Exiting DataMapping.valueMapping()");
            throw new WsdlException(36, "XML_invalidValue", ex);
        }

        /* strings are cut to at most 65534 characters */
        if (data.discriminator() == col_type.ct_string && data.text().length() > 65534) {
            data.text(data.text().substring(0, 65534));
        }

        Constant.logger.debug("Exiting DataMapping.valueMapping()");
        return data;

    }

    /**
     * Chooses the column type in the same precedence as valueMapping: string flag, simple type,
     * complex or mixed flag, mixed content, then simple content reduced to its primitive base.
     * Anything else is unknownValue, which getDbField rejects with WsdlException 29.
     */
    public static DbValueType definitionMapping(FieldInfo fieldInfo) {
        Constant.logger.debug("Entering DataMapping.definitionMapping()");
        SchemaType primitiveType = null;

        DbValueType dbv = null;
        SchemaType schemaType = fieldInfo.getSchemaType();

        if (fieldInfo.isString()) {
            Constant.logger.debug("Exiting DataMapping.definitionMapping()");
            return DbValueType.stringValue;
        }

        if (schemaType.isSimpleType()) {
            dbv = DataMapping.simpleSchemaTypeMapping(schemaType);
        }
        else if ((fieldInfo.isComplex() || fieldInfo.isMixed())) {
            dbv = DbValueType.stringValue;

        }
        else if (schemaType.getContentType() == SchemaType.MIXED_CONTENT) {
            dbv = DbValueType.stringValue;
        }
        else if (schemaType.getContentType() == SchemaType.SIMPLE_CONTENT) {

            // Walk down the chain until we get to the primitive type
            while (!schemaType.isPrimitiveType()) {
                schemaType = schemaType.getBaseType();
            }
            dbv = simpleSchemaTypeMapping(schemaType);

        }
        else {
            dbv = DbValueType.unknownValue;
        }

        Constant.logger.debug("Exiting DataMapping.definitionMapping()");
        return dbv;
    }

    /**
     * Maps a simple type by variety. Atomic types go by built-in code, and lists and unions become
     * strings, just as valueMapping keeps their values as text; any other variety is unknownValue.
     */
    public static DbValueType simpleSchemaTypeMapping(SchemaType schemaType) {
        Constant.logger.debug("Entering DataMapping.simpleSchemaType()");
        SchemaType baseType = null;
        DbValueType type = null;
        /* map by the variety of simple type */
        switch (schemaType.getSimpleVariety()) {
        case SchemaType.ATOMIC:
            type = atomicSchemaTypeMapping(schemaType);
            break;
        case SchemaType.UNION:
            type = DbValueType.stringValue;
            break;
        case SchemaType.LIST:
            type = DbValueType.stringValue;
            break;
        default :
            type = DbValueType.unknownValue;
            break;
        }
        Constant.logger.debug("Exiting DataMapping.simpleSchemaType()");
        return type;
    }

    /**
     * Returns the column type for an atomic simple type, paired case by case with the conversions
     * in valueMapping. For example, xs:unsignedShort is int32sValue because valueMapping stores it
     * with s32, and every g-type is dateValue. Non-atomic input returns unknownValue without
     * walking the base chain.
     */
    public static DbValueType atomicSchemaTypeMapping(SchemaType schemaType) {
        Constant.logger.debug("Entering DataMapping.ATOMICSchemaTypeMapping()");
        DbValueType type = null;
        SchemaType primitiveType = null;

        if (schemaType.getSimpleVariety() != SchemaType.ATOMIC) {
            Constant.logger.debug("Exiting DataMapping.ATOMICSchemaTypeMapping()");
            return DbValueType.unknownValue;
        }

        /* walk down to the built-in type */
        primitiveType = schemaType;

        while (!primitiveType.isBuiltinType()) {
            primitiveType = primitiveType.getBaseType();
        }
        switch (primitiveType.getBuiltinTypeCode()) {
        case SchemaType.BTC_ANY_SIMPLE:
            type = DbValueType.stringValue;
            break;
        case SchemaType.BTC_ANY_URI:
            type = DbValueType.stringValue;
            break;
        case SchemaType.BTC_BASE_64_BINARY:
            type = DbValueType.blobValue;
            break;
        case SchemaType.BTC_BOOLEAN:
            type = DbValueType.booleanValue;
            break;
        case SchemaType.BTC_BYTE:
            type = DbValueType.int16sValue;
            break;
        case SchemaType.BTC_DATE:
            type = DbValueType.dateValue;
            break;
        case SchemaType.BTC_DATE_TIME:
            type = DbValueType.datetimeValue;
            break;
        case SchemaType.BTC_DECIMAL:
            type = DbValueType.numberValue;
            break;
        case SchemaType.BTC_DOUBLE:
            type = DbValueType.numberValue;
            break;
        case SchemaType.BTC_DURATION:
            type = DbValueType.stringValue; // No equivalent type.
            break;
        case SchemaType.BTC_FLOAT:
            type = DbValueType.numberValue;
            break;
        case SchemaType.BTC_G_DAY:
            type = DbValueType.dateValue;
            break;
        case SchemaType.BTC_G_MONTH:
            type = DbValueType.dateValue;
            break;
        case SchemaType.BTC_G_MONTH_DAY:
            type = DbValueType.dateValue;
            break;
        case SchemaType.BTC_G_YEAR:
            type = DbValueType.dateValue;
            break;
        case SchemaType.BTC_G_YEAR_MONTH:
            type = DbValueType.dateValue;
            break;
        case SchemaType.BTC_HEX_BINARY:
            type = DbValueType.blobValue;
            break;
        case SchemaType.BTC_ID:
            type = DbValueType.stringValue;
            break;
        case SchemaType.BTC_IDREF:
            type = DbValueType.stringValue;
            break;
        case SchemaType.BTC_IDREFS:
            type = DbValueType.stringValue;
            break;
        case SchemaType.BTC_ENTITY:
            type = DbValueType.stringValue;
            break;
        case SchemaType.BTC_ENTITIES:
            type = DbValueType.stringValue;
            break;
        case SchemaType.BTC_INT:
            type = DbValueType.int32sValue;
            break;
        case SchemaType.BTC_INTEGER:
            type = DbValueType.numberValue;
            break;
        case SchemaType.BTC_LONG:
            type = DbValueType.numberValue;
            break;
        case SchemaType.BTC_NAME:
            type = DbValueType.stringValue;
            break;
        case SchemaType.BTC_NCNAME:
            type = DbValueType.stringValue;
            break;
        case SchemaType.BTC_QNAME:
            type = DbValueType.stringValue;
            break;
        case SchemaType.BTC_NMTOKEN:
            type = DbValueType.stringValue;
            break;
        case SchemaType.BTC_NMTOKENS:
            type = DbValueType.stringValue;
            break;
        case SchemaType.BTC_NON_NEGATIVE_INTEGER:
            type = DbValueType.numberValue;
            break;
        case SchemaType.BTC_NON_POSITIVE_INTEGER:
            type = DbValueType.numberValue;
            break;
        case SchemaType.BTC_NEGATIVE_INTEGER:
            type = DbValueType.numberValue;
            break;
        case SchemaType.BTC_NORMALIZED_STRING:
            type = DbValueType.stringValue;
            break;
        case SchemaType.BTC_NOTATION:
            type = DbValueType.stringValue;
            break;
        case SchemaType.BTC_POSITIVE_INTEGER:
            type = DbValueType.numberValue;
            break;
        case SchemaType.BTC_SHORT:
            type = DbValueType.int16sValue;
            break;
        case SchemaType.BTC_STRING:
            type = DbValueType.stringValue;
            break;
        case SchemaType.BTC_TIME:
            type = DbValueType.timeValue;
            break;
        case SchemaType.BTC_TOKEN:
            type = DbValueType.stringValue;
            break;
        case SchemaType.BTC_UNSIGNED_BYTE:
            type = DbValueType.int16sValue;
            break;
        case SchemaType.BTC_UNSIGNED_INT:
            type = DbValueType.numberValue;
            break;
        case SchemaType.BTC_UNSIGNED_LONG:
            type = DbValueType.numberValue;
            break;
        case SchemaType.BTC_UNSIGNED_SHORT:
            type = DbValueType.int32sValue;
            break;
        case SchemaType.BTC_LANGUAGE:
            type = DbValueType.stringValue;
            break;
        // Codes without a case become unknownValue, so getDbField refuses such fields before any
        // value is mapped.
        default :
            type = DbValueType.unknownValue;
            break;
        }
        Constant.logger.debug("Exiting DataMapping.ATOMICSchemaTypeMapping()");
        return type;
    }

    /**
     * Derives one column property from the field's schema type and facets, chosen by attrib as
     * PRECISION, DECIMALDIGITS, FIELDLENGTH or ATTRIBUTES. All four are computed on every call and
     * one is returned, so getDbField's three calls repeat the work. An unrecognized name returns
     * 0; the defaults are 0 for the numbers and DbFieldAttribute_Default for the flags.
     */
    public static int getFieldInfo(FieldInfo fieldInfo, String attrib) {
        Constant.logger.debug("Entering DataMapping.getFieldInfo()");
        int Precision = 0;
        int DecimalDigits = 0;
        int FieldLength = 0;
        int Attributes = Constant.DbFieldAttribute_Default;

        SchemaType schemaType = fieldInfo.getSchemaType();
        SchemaType primitiveType = null;

        // A complex type with simple content is replaced by its primitive base before the checks
        // below, so it gets that base's length and precision.
        if (schemaType.getContentType() == SchemaType.SIMPLE_CONTENT) {
            primitiveType = schemaType;
            while (!primitiveType.isPrimitiveType()) {
                primitiveType = primitiveType.getBaseType();
            }
            schemaType = primitiveType;
        }

        // Strings, complex and mixed fields are unbounded text: 65534 characters flagged Unicode,
        // matching the cut valueMapping applies to text values.
        if (fieldInfo.isString() || fieldInfo.isComplex() || fieldInfo.isMixed()
                            || schemaType.getContentType() == SchemaType.MIXED_CONTENT) {

            FieldLength = 65534;
            Attributes = Constant.DbFieldAttribute_IsUnicode;

        }
        else if (schemaType.isSimpleType()) {

            /* map by the variety of simple type */
            switch (schemaType.getSimpleVariety()) {
            case SchemaType.ATOMIC:
                /* walk down to the built-in type */
                primitiveType = schemaType;
                while (!primitiveType.isBuiltinType()) {
                    primitiveType = primitiveType.getBaseType();
                }
                // Built-in codes with no case below keep the defaults, so their length stays 0.
                switch (primitiveType.getBuiltinTypeCode()) {
                case SchemaType.BTC_ANY_SIMPLE: {
                    FieldLength = 65534;
                    Attributes = Constant.DbFieldAttribute_IsUnicode;
                    break;
                }
                case SchemaType.BTC_ANY_URI:
                case SchemaType.BTC_QNAME:
                case SchemaType.BTC_NOTATION:
                case SchemaType.BTC_STRING:
                case SchemaType.BTC_DURATION:
                case SchemaType.BTC_NORMALIZED_STRING: {
                    // The length comes from the length facets. With both facets the larger wins,
                    // with only maxLength that one is used, and without maxLength the length is
                    // 65534. The result is capped at 65534, so minLength 10 with maxLength 40 gives
                    // 40, and maxLength 100000 gives 65534.
                    Integer minLength = fieldInfo.getMinLength();
                    Integer maxLength = fieldInfo.getMaxLength();
                    int currentLength = 0, originalLength = 0;
                    if (minLength == null && maxLength == null)
                        currentLength = 65534;
                    else if (minLength == null)
                        currentLength = maxLength.intValue();
                    else if (maxLength == null)
                        currentLength = 65534;
                    else {
                        if (minLength.intValue() > maxLength.intValue()) {
                            originalLength = minLength.intValue();
                        }
                        else {
                            originalLength = maxLength.intValue();
                        }
                        currentLength = originalLength;

                    }
                    if (currentLength > 65534)
                        currentLength = 65534;

                    FieldLength = currentLength;
                    Attributes = Constant.DbFieldAttribute_IsUnicode;
                    break;
                }
                case SchemaType.BTC_BOOLEAN: {
                    // Fixed-size types get a constant length and keep precision 0 and the default
                    // flags.
                    FieldLength = 2;
                    break;
                }
                case SchemaType.BTC_DATE: {
                    FieldLength = 4;
                    break;
                }
                case SchemaType.BTC_DATE_TIME: {
                    FieldLength = 8;
                    break;
                }
                case SchemaType.BTC_FLOAT:
                case SchemaType.BTC_DOUBLE:
                case SchemaType.BTC_DECIMAL: {
                    // Precision comes from getPrecision or is 0. Scale defaults to 5 decimal
                    // digits when getScale returns null, so precision 10 with no scale gives 10
                    // and 5.
                    Integer _Precision = fieldInfo.getPrecision();
                    Integer scale = fieldInfo.getScale();

                    if (_Precision == null)
                        Precision = 0;
                    else
                        Precision = _Precision.intValue();

                    if (scale == null)
                        DecimalDigits = 5;
                    else
                        DecimalDigits = scale.intValue();

                    // The length is 8 for all three whatever the precision, since valueMapping
                    // stores each of them as a double.
                    FieldLength = 8;
                    break;
                }
                case SchemaType.BTC_ENTITIES:
                case SchemaType.BTC_ENTITY: {
                    // Same facet rule as the string types: the larger of the two facets, 65534
                    // when maxLength is not set, capped at 65534.
                    Integer minLength = fieldInfo.getMinLength();
                    Integer maxLength = fieldInfo.getMaxLength();
                    int currentLength = 0, originalLength = 0;
                    if (minLength == null && maxLength == null)
                        currentLength = 65534;
                    else if (minLength == null)
                        currentLength = maxLength.intValue();
                    else if (maxLength == null)
                        currentLength = 65534;
                    else {
                        if (minLength.intValue() > maxLength.intValue()) {
                            originalLength = minLength.intValue();
                        }
                        else {
                            originalLength = maxLength.intValue();
                        }
                        currentLength = originalLength;

                    }
                    if (currentLength > 65534)
                        currentLength = 65534;

                    FieldLength = currentLength;
                    Attributes = Constant.DbFieldAttribute_IsUnicode;

                    break;
                }
                case SchemaType.BTC_ID:
                case SchemaType.BTC_IDREF:
                case SchemaType.BTC_IDREFS:
                case SchemaType.BTC_NCNAME:
                case SchemaType.BTC_NAME:
                case SchemaType.BTC_LANGUAGE: {
                    // Identifier and name types use the same facet rule as the string types:
                    // maxLength 64 alone gives 64, and minLength 5 alone gives 65534.
                    Integer minLength = fieldInfo.getMinLength();
                    Integer maxLength = fieldInfo.getMaxLength();
                    int currentLength = 0, originalLength = 0;
                    if (minLength == null && maxLength == null)
                        currentLength = 65534;
                    else if (minLength == null)
                        currentLength = maxLength.intValue();
                    else if (maxLength == null)
                        currentLength = 65534;
                    else {
                        if (minLength.intValue() > maxLength.intValue()) {
                            originalLength = minLength.intValue();
                        }
                        else {
                            originalLength = maxLength.intValue();
                        }
                        currentLength = originalLength;

                    }
                    if (currentLength > 65534)
                        currentLength = 65534;

                    FieldLength = currentLength;
                    Attributes = Constant.DbFieldAttribute_IsUnicode;

                    break;
                }
                case SchemaType.BTC_INT: {
                    // For integer types only precision comes from the facets. The length follows
                    // the slot chosen in valueMapping: 2 for the int16s types, 4 for the int32s
                    // types and 8 for those stored as numbers.
                    Integer _Precision = fieldInfo.getPrecision();
                    if (_Precision == null)
                        Precision = 0;
                    else
                        Precision = _Precision.intValue();
                    FieldLength = 4;
                    break;
                }
                case SchemaType.BTC_INTEGER: {
                    Integer _Precision = fieldInfo.getPrecision();
                    if (_Precision == null)
                        Precision = 0;
                    else
                        Precision = _Precision.intValue();
                    FieldLength = 8;
                    break;
                }
                case SchemaType.BTC_LONG: {
                    Integer _Precision = fieldInfo.getPrecision();
                    if (_Precision == null)
                        Precision = 0;
                    else
                        Precision = _Precision.intValue();
                    FieldLength = 8;
                    break;
                }
                case SchemaType.BTC_NMTOKEN: {
                    // Same facet rule: minLength 50 with maxLength 20 gives 50, because the larger
                    // facet wins even when minLength exceeds maxLength.
                    Integer minLength = fieldInfo.getMinLength();
                    Integer maxLength = fieldInfo.getMaxLength();
                    int currentLength = 0, originalLength = 0;
                    if (minLength == null && maxLength == null)
                        currentLength = 65534;
                    else if (minLength == null)
                        currentLength = maxLength.intValue();
                    else if (maxLength == null)
                        currentLength = 65534;
                    else {
                        if (minLength.intValue() > maxLength.intValue()) {
                            originalLength = minLength.intValue();
                        }
                        else {
                            originalLength = maxLength.intValue();
                        }
                        currentLength = originalLength;

                    }
                    if (currentLength > 65534)
                        currentLength = 65534;

                    FieldLength = currentLength;
                    Attributes = Constant.DbFieldAttribute_IsUnicode;

                    break;
                }
                case SchemaType.BTC_NMTOKENS: {
                    // Same facet rule: maxLength 0 alone gives a length of 0.
                    Integer minLength = fieldInfo.getMinLength();
                    Integer maxLength = fieldInfo.getMaxLength();
                    int currentLength = 0, originalLength = 0;
                    if (minLength == null && maxLength == null)
                        currentLength = 65534;
                    else if (minLength == null)
                        currentLength = maxLength.intValue();
                    else if (maxLength == null)
                        currentLength = 65534;
                    else {
                        if (minLength.intValue() > maxLength.intValue()) {
                            originalLength = minLength.intValue();
                        }
                        else {
                            originalLength = maxLength.intValue();
                        }
                        currentLength = originalLength;

                    }
                    if (currentLength > 65534)
                        currentLength = 65534;

                    FieldLength = currentLength;
                    Attributes = Constant.DbFieldAttribute_IsUnicode;

                    break;
                }
                case SchemaType.BTC_NON_NEGATIVE_INTEGER: {
                    Integer _Precision = fieldInfo.getPrecision();
                    if (_Precision == null)
                        Precision = 0;
                    else
                        Precision = _Precision.intValue();
                    FieldLength = 8;
                    break;
                }
                case SchemaType.BTC_NON_POSITIVE_INTEGER:
                case SchemaType.BTC_NEGATIVE_INTEGER: {
                    Integer _Precision = fieldInfo.getPrecision();
                    if (_Precision == null)
                        Precision = 0;
                    else
                        Precision = _Precision.intValue();
                    FieldLength = 8;

                    break;
                }
                case SchemaType.BTC_POSITIVE_INTEGER: {
                    Integer _Precision = fieldInfo.getPrecision();
                    if (_Precision == null)
                        Precision = 0;
                    else
                        Precision = _Precision.intValue();
                    FieldLength = 8;
                    break;
                }
                case SchemaType.BTC_BYTE:
                case SchemaType.BTC_SHORT: {
                    Integer _Precision = fieldInfo.getPrecision();
                    if (_Precision == null)
                        Precision = 0;
                    else
                        Precision = _Precision.intValue();
                    FieldLength = 2;
                    break;
                }
                case SchemaType.BTC_TIME: {
                    FieldLength = 4;
                    break;
                }
                case SchemaType.BTC_TOKEN: {
                    // Same facet rule: maxLength 200000 alone is capped to 65534.
                    Integer minLength = fieldInfo.getMinLength();
                    Integer maxLength = fieldInfo.getMaxLength();
                    int currentLength = 0, originalLength = 0;
                    if (minLength == null && maxLength == null)
                        currentLength = 65534;
                    else if (minLength == null)
                        currentLength = maxLength.intValue();
                    else if (maxLength == null)
                        currentLength = 65534;
                    else {
                        if (minLength.intValue() > maxLength.intValue()) {
                            originalLength = minLength.intValue();
                        }
                        else {
                            originalLength = maxLength.intValue();
                        }
                        currentLength = originalLength;

                    }
                    if (currentLength > 65534)
                        currentLength = 65534;

                    FieldLength = currentLength;
                    Attributes = Constant.DbFieldAttribute_IsUnicode;
                    break;
                }
                // Length 2 matches the int16s slot used for unsigned bytes.
                case SchemaType.BTC_UNSIGNED_BYTE: {
                    Integer _Precision = fieldInfo.getPrecision();
                    if (_Precision == null)
                        Precision = 0;
                    else
                        Precision = _Precision.intValue();
                    FieldLength = 2;
                    break;
                }
                case SchemaType.BTC_UNSIGNED_INT: {
                    Integer _Precision = fieldInfo.getPrecision();
                    if (_Precision == null)
                        Precision = 0;
                    else
                        Precision = _Precision.intValue();
                    FieldLength = 8;
                    break;
                }
                case SchemaType.BTC_UNSIGNED_LONG: {
                    Integer _Precision = fieldInfo.getPrecision();
                    if (_Precision == null)
                        Precision = 0;
                    else
                        Precision = _Precision.intValue();
                    FieldLength = 8;
                    break;
                }
                // Length 4 matches the int32s slot chosen for unsigned shorts.
                case SchemaType.BTC_UNSIGNED_SHORT: {
                    Integer _Precision = fieldInfo.getPrecision();
                    if (_Precision == null)
                        Precision = 0;
                    else
                        Precision = _Precision.intValue();
                    FieldLength = 4;
                    break;
                }
                // Every g-type is stored as a date by valueMapping, so they all share the date
                // length 4.
                case SchemaType.BTC_G_YEAR:
                case SchemaType.BTC_G_YEAR_MONTH:
                case SchemaType.BTC_G_MONTH_DAY:
                case SchemaType.BTC_G_DAY:
                case SchemaType.BTC_G_MONTH: {
                    FieldLength = 4;
                    break;
                }

                };
                break;
            // List and union values are stored as text, so they take the unbounded text length and
            // the Unicode flag.
            case SchemaType.LIST: {
                FieldLength = 65534;
                Attributes = Constant.DbFieldAttribute_IsUnicode;
                break;
            }

            case SchemaType.UNION: {
                FieldLength = 65534;
                Attributes = Constant.DbFieldAttribute_IsUnicode;
                break;
            }
            }
        }

        // compareTo == 0 is an exact, case-sensitive match, so "precision" falls through to the
        // final return of 0.
        if (attrib.compareTo("PRECISION") == 0) {
            Constant.logger.debug("Exiting DataMapping.getFieldInfo()");
            return Precision;
        }
        else if (attrib.compareTo("DECIMALDIGITS") == 0) {
            Constant.logger.debug("Exiting DataMapping.getFieldInfo()");
            return DecimalDigits;
        }
        else if (attrib.compareTo("FIELDLENGTH") == 0) {
            Constant.logger.debug("Exiting DataMapping.getFieldInfo()");
            return FieldLength;
        }
        else if (attrib.compareTo("ATTRIBUTES") == 0) {
            Constant.logger.debug("Exiting DataMapping.getFieldInfo()");
            return Attributes;
        }

        Constant.logger.debug("Exiting DataMapping.getFieldInfo()");
        return 0;
    }

    /**
     * Builds the database field description. The value type comes from definitionMapping and is
     * rejected with WsdlException 29 if unknown; length, precision and flags come from three
     * getFieldInfo calls. DECIMALDIGITS is not requested, so the scale does not reach the
     * DbFieldInfo.
     */
    public static DbFieldInfo getDbField(FieldInfo fielddefinition) throws WsdlException {
        Constant.logger.debug("Entering DataMapping.getDbField()");
        SchemaType schemaType = fielddefinition.getSchemaType();
        DbValueType vt = definitionMapping(fielddefinition);
        // 22 is the value of DbValueType.unknownValue
        if (vt.value() == DbValueType._unknownValue) {
            Constant.logger.debug("Exiting DataMapping.getDbField()");
            throw new WsdlException(29, "XML_unknownDataType");
        }

        int FieldLength = DataMapping.getFieldInfo(fielddefinition, "FIELDLENGTH");
        int Precision = DataMapping.getFieldInfo(fielddefinition, "PRECISION");
        int Attributes1 = DataMapping.getFieldInfo(fielddefinition, "ATTRIBUTES");
        String dbFieldName = fielddefinition.getName();

        // The field is created as a database kind with no summary operation; the other literal
        // arguments are 0, null and empty strings.
        DbFieldInfo def = new DbFieldInfo(0, null, DbFieldKind.DbFieldKind_Database, dbFieldName, "",
                            DbSummaryOperation.NoOp, "", vt, FieldLength, Attributes1, Precision);
        Constant.logger.debug("Exiting DataMapping.getDbField()");
        return def;
    }

    /**
     * Converts a day number into year, month 1 to 12 and day of month in rg[0], rg[1] and rg[2],
     * returning false only when rg has fewer than three slots. The added one matches ymdToJulian:
     * ymdToJulian(2000, 1, 1) is 2451544, and given 2451544 this method works with 2451545 and
     * returns 2000, 1, 1.
     */
    private static boolean longToYearMonthDay(long jd, int[] rg) {
        Constant.logger.debug("Entering DataMapping.longToYearMonthDay()");
        long year;
        double month;
        double day;
        double alpha;
        long a, b, c, d, e;
        if (rg.length < 3) {
            Constant.logger.debug("Exiting DataMapping.longToYearMonthDay()");
            return false;
        }
        a = b = c = d = e = 0;
        jd += 1;

        // Day numbers below 2299161 are taken as Julian-calendar dates with no century correction.
        // From there on, alpha counts the Gregorian century leap days to drop: 2451545 gives alpha
        // 15.998, a = 15 and b = 2451545 + 1 + 15 - 3 = 2451558.
        if (jd < 2299161)
            b = jd;
        else {
            alpha = (jd - 1867216.25) / 36524.25;
            a = (long)alpha;
            b = jd + 1 + a - a / 4;
        }
        // The offset added to b depends on which side of 1721423 it falls; for b = 2451558 it is
        // 1524, giving c = 2453082.
        c = b > 1721423 ? b + 1524 : b + 1158;

        // d counts whole 365.25-day years in c, and e is their day count, so judiff is the days
        // left in a year counted from March: for c = 2453082, d = 6715, e = 2452653 and judiff =
        // 429.
        d = (long)((c - 122.1) / 365.25);
        e = (long)(365.25 * d);
        double judiff = c - e;
        // Dividing by 30.6001 counts the months of a March-based year: 429 / 30.6001 gives 14, and
        // the day is 429 - 428 = 1.
        double ddiff = judiff / 30.6001;
        month = (long)ddiff;
        day = judiff - (long)(30.6001 * month);
        // Months 14 and 15 are January and February of the following year, so 14 becomes 1 and the
        // year is d - 4715 = 2000; March to December use d - 4716.
        month = month < 13.5 ? month - 1 : month - 13;
        year = month > 2.5 ? d - 4716 : d - 4715;
        rg[0] = (int)year;
        rg[1] = (int)month;
        rg[2] = (int)day;
        Constant.logger.debug("Entering DataMapping.longToYearMonthDay()");
        return true;
    }

    /**
     * Uses the Gregorian rule from 1582 on and every fourth year before, so 1900 is not a leap
     * year but 1500 is; years before -4713 are not leap years.
     */
    private static boolean isLeapYear(int nYear) {
        Constant.logger.debug("Entering DataMapping.IsLeapYear()");
        boolean lYear = false;

        if (nYear < -4713) {
            Constant.logger.debug("Exiting DataMapping.IsLeapYear()");
            return false;
        }
        Constant.logger.debug("Exiting DataMapping.IsLeapYear()");
        if (nYear >= 1582)
            lYear = ((nYear % 4 == 0) && (nYear % 100) != 0) || (nYear % 400 == 0);
        else
            lYear = nYear % 4 == 0;

        return lYear;
    }

    /**
     * Callers must pass a month from 1 to 12: 0 reads the filler 0, and a month outside the table
     * throws ArrayIndexOutOfBoundsException.
     */
    private static int getNDaysInMonth(int nMonth, int nYear) {
        Constant.logger.debug("Entering DataMapping.getNDaysInMonth()");
        int nRet = 0;

        nRet = nMonth == 2 ? isLeapYear(nYear) ? 29 : 28 : daysPerMonth[nMonth];
        Constant.logger.debug("Exiting DataMapping.getNDaysInMonth()");
        return nRet;
    }

    /**
     * Validates a calendar date and returns its day number from ymdToJulian. It returns -1 for a
     * year before -4713, a month outside 1 to 12 or a day outside the month, so 2023-02-29 gives
     * -1 while 2024-02-29 is accepted.
     */
    public static int yearMonthDayToLong(int nYear, int nMonth, int nDay) {
        Constant.logger.debug("Entering DataMapping.yearMonthDayToLong()");
        int nRet = -1;
        if (nYear < -4713) {
            Constant.logger.debug("Exiting DataMapping.yearMonthDayToLong()");
            return -1;
        }
        // The month check must run before getNDaysInMonth, which indexes the table by month.
        if (nMonth < 1 || nMonth > 12) {
            Constant.logger.debug("Exiting DataMapping.yearMonthDayToLong()");
            return -1;
        }
        if (nDay < 1 || nDay > getNDaysInMonth(nMonth, nYear)) {
            Constant.logger.debug("Exiting DataMapping.yearMonthDayToLong()");
            return -1;
        }
        Constant.logger.debug("Exiting DataMapping.yearMonthDayToLong()");
        return ymdToJulian(nYear, nMonth, nDay);
    }

    /**
     * Computes a day number by moving January and February to months 13 and 14 of the previous
     * year, so leap days fall at the end of the counted year. 2000-01-01 becomes year 1999, month
     * 13, and yields 730134 + 428 + 1 + 1720994 - 13 = 2451544.
     */
    private static int ymdToJulian(int Y, int M, int D) {
        Constant.logger.debug("Entering DataMapping.ymd_to_julian()");
        double fY, fM, fD, fJD;
        int B = 0;
        int Y1 = Y;
        int M1 = M;
        int D1 = D;

        // There is no year zero, so negative years move up by one: 1 BC, passed as -1, is counted
        // as year 0.
        if (Y1 < 0)
            Y1++;
        if (M1 <= 2) {
            Y1--;
            M1 += 12;
        }
        // Gregorian correction from 15 October 1582 on
        if (Y1 * 10000.0 + M1 * 100.0 + D1 >= 15821015.0) {
            // The test uses the shifted year and month, so 2000-01-01 is compared as 19991301. B
            // is then 2 - 19 + 19/4 = -13, removing century leap days that the four-year rule
            // would count.
            int fB1 = (int)(Y1 / 100.0);
            B = 2 - fB1 + fB1 / 4;
        }

        // Truncating 365.25 times the year counts the days of all earlier years, leap days
        // included; for 1999 that is 730134.
        fY = (int)(365.25 * Y1);

        // Scaling month plus one by 30.6001 and truncating gives the days before that month in a
        // March-based year; month 13 gives 428.
        fM = (int)(30.6001 * (M1 + 1));

        fD = D;

        fJD = fY + fM + fD + 1720994 + B;

        Constant.logger.debug("Exiting DataMapping.ymd_to_julian()");
        return (int)fJD;

    }

    /**
     * Renders a DbValue as text by its type code, reading the CORBA Any payload with the matching
     * extract method. A type code without a case yields an empty string, as does an extract that
     * throws BAD_OPERATION because the payload holds another type.
     */
    public static String getStringFromDbValue(DbValue dbvalue) {
        Constant.logger.debug("Entering DataMapping.getStringFromDbVlaue()");
        String data = "";
        int dissValue = 0;

        try {
            dissValue = dbvalue.dataType.value();

            switch (dissValue) {
            case 0:
            case 1:
                data = String.valueOf(dbvalue.value.extract_char());
                break;
            case 2:
                data = String.valueOf(dbvalue.value.extract_short());
                break;
            case 3:
                // The unsigned short arrives in a signed Java short, so masking with 0xFFFF
                // restores 0 to 65535; code 5 does the same for 32 bits with 0xFFFFFFFFL.
                data = String.valueOf(dbvalue.value.extract_ushort() & 0xFFFF);
                break;
            case 4:
                data = String.valueOf(dbvalue.value.extract_long());
                break;
            case 5:
                data = String.valueOf(dbvalue.value.extract_ulong() & 0xFFFFFFFFL);
                break;
            case 6:
                data = String.valueOf(dbvalue.value.extract_double());
                break;
            case 8:
                data = String.valueOf(dbvalue.value.extract_boolean());
                break;
            case 9: // date
            case 10: // time
            case 15: // date and time
                // Date and time codes carry a double whose whole part counts days and whose
                // fraction is the time of day. Adding 2415018 turns the day count into the number
                // longToYearMonthDay expects, so 0 reads as 1899-12-30.
                double ovalue = dbvalue.value.extract_double();
                int rg[] = new int[3];
                if (!longToYearMonthDay((((long)ovalue) + 2415018), rg)) {
                    Constant.logger.debug("Exiting DataMapping.getStringFromDbVlaue()");
                    return "";
                }
                // Month and day are padded to two digits, as in 2024-03-05, while the year is
                // written without padding.
                String mmm = String.valueOf(rg[1]);
                if (mmm.length() < 2)
                    mmm = "0" + mmm;
                String ddd = String.valueOf(rg[2]);
                if (ddd.length() < 2)
                    ddd = "0" + ddd;
                String tmp = String.valueOf(rg[0]) + "-" + mmm + "-" + ddd;

                // Date-only code 9 returns here; code 10 also computes the date above but uses
                // only the time part below.
                if (dissValue == 9) {
                    Constant.logger.debug("Exiting DataMapping.getStringFromDbVlaue()");
                    return tmp;
                }
                // Only the fraction of a day remains. 0.75 gives hour 18, minute (int)1080 - 1080
                // = 0 and second 0, hence "18:00:00".
                ovalue = ovalue - (long)ovalue;
                int nHour = (int)(ovalue * 24);
                int nMin = (int)(ovalue * 24 * 60) - (nHour * 60);
                int nSec = (int)(ovalue * 24 * 60 * 60) - (nHour * 60 * 60) - (nMin * 60);
                String hour = String.valueOf(nHour);
                if (hour.length() < 2)
                    hour = "0" + hour;
                String tmp1 = String.valueOf(nMin);
                if (tmp1.length() < 2)
                    tmp1 = "0" + tmp1;
                String tmp2 = String.valueOf(nSec);
                if (tmp2.length() < 2)
                    tmp2 = "0" + tmp2;

                // Code 15 joins date and time with a space, as in "2024-03-05 18:00:00"; code 10
                // returns the time alone.
                if (dissValue == 15) {
                    data = tmp + " " + hour + ":" + tmp1 + ":" + tmp2;
                }
                else {
                    data = hour + ":" + tmp1 + ":" + tmp2;
                }

                break;
            case 11:
                String strValue = dbvalue.value.extract_wstring();
                data = strValue;
                break;
            case 16:
                float approxVal = dbvalue.value.extract_float();
                data = String.valueOf(approxVal);
                break;
            case 17:
                long longval = dbvalue.value.extract_longlong();
                data = String.valueOf(longval);
                break;
            case 18:
                long ulongval = dbvalue.value.extract_ulonglong();
                data = String.valueOf(ulongval);
                break;
            default:
                break;

            }
        } catch (BAD_OPERATION op) {
            // BAD_OPERATION from a mismatched extract yields an empty string instead of
            // propagating to the caller.
            data = "";
        }
        Constant.logger.debug("Exiting DataMapping.getStringFromDbVlaue()");
        return data;
    }
}
