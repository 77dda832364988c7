package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.sdk.exception.SDKException;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * This class takes a string and the type value and converts it to an Object of the right type (Double, Boolean, Date, String).
 */

public class TypedObjectFactory
{
	/**
	 * Patterns are comma separated with no spaces because preFormatDate strips every space. For
	 * example, "(2004, 3, 15)" becomes "2004,3,15" for "y,M,d".
	 */
	private interface DateFormat {
    	static final String DATE = "y,M,d";
    	static final String TIME = "H,m,s";
    	static final String DATETIME = "y,M,d,H,m,s";
    }
	
	/***
     * Need to preformat this string before it can
     * be converted to a Date object
     * @param d
     * @return preformatted string
     */
    private static final String preFormatDate(String d)
    {
    	String res = "";

    	if (d != null && d.length() != 0)
    	{
	    	// Only the first "(" and the first ")" are used, so the text between them is what gets
	    	// parsed.
	    	int leftParen = d.indexOf("(");
	    	int rightParen = d.indexOf(")");

	    	String tmp = d.substring(leftParen+1, rightParen);
	    	tmp = tmp.trim();

	    	for (int i=0; i<tmp.length(); i++)
	    	{
	    		if (tmp.charAt(i) != ' ')
	    		{
	    			res += tmp.charAt(i);
	    		}
	    	}
    	}

    	return res;
    }
    

    /**
     *
     * @param value the value you want to encapsulate
     * @param valueType the type of the metadata, records return this type
     * @return Object the typed object that maps to the valueType
     * @throws SDKException.UnexpectedValue if there is plain parsing error
     */
    public static final Object createTypedObject(String value, int valueType) throws SDKException
    {
        Object retval = null;
        SimpleDateFormat sdf=null;
        // an empty value is only kept for the string type (6)
        if (value == null || (value.length() == 0  && valueType != 6) )
        {
            return retval;
       	}
            try
            {
                // Types 0 and 1 both become Double. Types 6, 7 and any unknown type keep the
                // string unchanged.
                switch (valueType)
                {
                    case 0:
                        // Only ParseException is translated below; a NumberFormatException from
                        // Double.valueOf propagates as is.
                        retval = Double.valueOf(value);
                        break;
                    case 1:
                        retval = Double.valueOf(value);
                        break;
                    case 2:
                        // Never throws; gives true only for "true" in any case and false for
                        // anything else.
                        retval = Boolean.valueOf(value);
                        break;
                    case 3:
                    	// A fresh SimpleDateFormat per call, so no format state is shared between
                    	// calls or threads.
                    	sdf = new SimpleDateFormat();
                    	sdf.applyPattern(DateFormat.DATE);
                        retval = sdf.parse(
                          preFormatDate(value));
                        break;
                    case 4:
                    	sdf = new SimpleDateFormat();
                    	sdf.applyPattern(DateFormat.TIME);
                        retval = sdf.parse(
                          preFormatDate(value));
                        break;
                    case 5:
                    	sdf = new SimpleDateFormat();
                    	sdf.applyPattern(DateFormat.DATETIME);
                        retval = sdf.parse(
                          preFormatDate(value));
                        break;
                    case 6:
                    case 7:
                        retval = value;
                        break;
                    default:
                        retval = value;
                        break;
                }
            }
            catch (ParseException pe)
            {
                throw new SDKException.UnexpectedValue(pe.getMessage(), valueType);
            }
            return retval;
        }
}
