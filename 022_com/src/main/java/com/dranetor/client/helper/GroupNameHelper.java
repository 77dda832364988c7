package com.dranetor.client.helper;

/**
 * Reads the formula form of a group name field: GroupName (<fieldname>) or
 * GroupName (<fieldname>, "<optionname>").
 */
public final class GroupNameHelper
{
    private static final String PREFIX = "GroupName (";

    private GroupNameHelper()
    {
    }

    /**
     * @return the field name inside a group name formula form, or null if the text is no group
     *         name formula form
     */
    public static String getFieldNameFromGroupName(String groupName)
    {
        if (groupName == null || !groupName.startsWith(PREFIX) || !groupName.endsWith(")"))
            return null;
        String inner = groupName.substring(PREFIX.length(), groupName.length() - 1);
        // an option name follows the field name as , "<optionname>"
        if (inner.endsWith("\""))
        {
            int option = inner.lastIndexOf(", \"", inner.length() - 2);
            if (option >= 0)
                inner = inner.substring(0, option);
        }
        return inner;
    }
}
