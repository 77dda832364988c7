package com.dranetor.sdk.plugin.authentication.sap.internal;

/**
 * Syntax checks for the values of a logical system. Each check is false for null.
 */
class StringUtil
{
    /**
     * @return true if the value has exactly the given length.
     */
    static boolean checkLength(String value, int length)
    {
        return value != null && value.length() == length;
    }

    /**
     * @return true if the value is not empty and holds digits only, such as "007".
     */
    static boolean checkIsInteger(String value)
    {
        if (value == null || value.length() == 0)
            return false;
        for (int i = 0; i < value.length(); i++)
        {
            if (!Character.isDigit(value.charAt(i)))
                return false;
        }
        return true;
    }

    /**
     * @return true if the value contains none of the given strings.
     */
    static boolean checkInvalidChars(String value, String[] invalid)
    {
        if (value == null)
            return false;
        for (int i = 0; i < invalid.length; i++)
        {
            if (value.indexOf(invalid[i]) >= 0)
                return false;
        }
        return true;
    }
}
