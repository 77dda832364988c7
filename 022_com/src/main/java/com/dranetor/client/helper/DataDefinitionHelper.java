package com.dranetor.client.helper;

import com.dranetor.sdk.occa.report.data.DateCondition;

/**
 * Formula-language text of the data definition's settings.
 */
public final class DataDefinitionHelper
{
    private DataDefinitionHelper()
    {
    }

    /**
     * @return the option name that a formula gives for a date group condition, as in
     *         GroupName ({Orders.Order Date}, "daily"); null for no condition
     */
    public static String getDateConditionFormula(DateCondition dateCondition)
    {
        if (dateCondition == null)
            return null;
        switch (dateCondition.value())
        {
            case DateCondition._daily:
                return "daily";
            case DateCondition._hour:
                return "by hour";
            default:
                return null;
        }
    }
}
