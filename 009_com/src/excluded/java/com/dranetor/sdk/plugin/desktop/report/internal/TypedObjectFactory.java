package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.sdk.exception.SDKException;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Turns the text of a typed value into a Java object.
 */
class TypedObjectFactory {

    /**
     * Takes the text between the first "(" and the first ")" and drops every space, so
     * "CreateTime(1, 2, 3)" gives "1,2,3". A ")" must follow the "(", otherwise substring throws
     * StringIndexOutOfBoundsException.
     */
    static final String extractArgument(String code) {
        String result = code.substring(code.indexOf("(") + 1, code.indexOf(")")).trim();

        //  strip out the unnecessary spaces
        String finalVersion = "";
        for (int i = 0; i < result.length(); i++) {
            if (result.charAt(i) != ' ') {
                finalVersion += result.charAt(i);
            }
        }
        return finalVersion;
    }

    /**
     * @param value  eg CreateTime(1,1,1)
     * @param type   the data type code
     * @return  The value of the object
     */
    static final Object parseValue(String value, int type) throws SDKException {     
        Object result = null;
        try {
            // Only ParseException becomes SDKException.UnexpectedValue. A bad number in cases 0
            // and 1 escapes as NumberFormatException.
            switch (type) {
            case 0:
                result = Double.valueOf(value);
                break;

            case 1:
                result = Double.valueOf(value);
                break;

            case 2:
                result = Boolean.valueOf(value);
                break;

            case 3:
                // The pattern is read with the standard, locale-independent pattern letters.
                // "CreateDate(2004, 5, 17)" becomes "2004,5,17" and parses as year 2004, month 5,
                // day 17.
                SimpleDateFormat df = new SimpleDateFormat();          
                df.applyPattern(DateFormat.DATE);               
                result = df.parse(extractArgument(value));
                break;

            case 4:
                df = new SimpleDateFormat();   
                df.applyPattern(DateFormat.TIME);       
                result = df.parse(extractArgument(value));
                break;

            case 5:
                df = new SimpleDateFormat(); 
                df.applyPattern(DateFormat.DATETIME);
                result = df.parse(extractArgument(value));
                break;

            case 6:
            // Type 6 and unknown types return the text unchanged.
            default:
                result = value;
            }
        } catch (ParseException e) {
            
            throw new SDKException.UnexpectedValue(e.getMessage(), type);
        }     

        return result;
    }
    
    /**
     * This nested type hides java.text.DateFormat inside this class. "H" is the 0 to 23 hour
     * field.
     */
    private interface DateFormat {
        String DATE = "y,M,d";        
        String TIME = "H,m,s";          
        String DATETIME = "y,M,d,H,m,s";          
    }
}
// end class TypedObjectFactory.
