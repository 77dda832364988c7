package com.dranetor.celib.misc;

/**
 * Number helper functions.
 */
public class NumberHelper
{
	/**
	 * Checks is an object represent a specific number or not.
	 * If the object is not representing a number or it is not the number we looking for, the function will return false.
	 * Now, the following types of objects can be check:
	 * Integer, String, Number.
	 *
	 * @param object
	 * @param iNumber
	 * @return true if the object represent the number passed in, otherwise false.
	 */
	public static boolean equalsTo(Object object, int iNumber)
	{
		Integer intValue = toInteger(object);
		if (intValue == null)
		{
			return false;
		}
		return intValue.intValue() == iNumber;
	}

    public static boolean isGreaterThan(Object object, int iNumber)
    {
        Integer integerValue = toInteger(object);
        return integerValue != null && integerValue.intValue() > iNumber;
    }

    /**
     * Returns null for null, for a blank or unparseable string, and for any other type. Other
     * Number types are cut by intValue, so 3.9 gives 3.
     */
    private static Integer toInteger(Object object)
    {
        if (object == null)
        {
            return null;
        }

        Integer intValue = null;
        if (object instanceof Integer)
        {
            intValue = (Integer) object;
        }
        else if (object instanceof String)
        {
            try
            {
                // Surrounding spaces are not trimmed, so " 5" fails to parse and yields null, like
                // "abc".
                if (!StringUtil.isBlank((String) object))
                {
                    intValue = Integer.valueOf((String) object);
                }
            }
            catch (NumberFormatException e)
            {
                //assume false
            }
        }
        else if (object instanceof Number)
        {
            intValue = ((Number) object).intValue();
        }
        return intValue;
    }

}
