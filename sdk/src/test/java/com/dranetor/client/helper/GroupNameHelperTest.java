/*
 * Checks that GroupNameHelper pulls the braced field out of a GroupName call, with or without a
 * second argument, and returns null for text that is no such call. It also checks that
 * SpecialVarHelper knows PageNumber.
 */
package com.dranetor.client.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class GroupNameHelperTest
{
    @Test
    void groupNamesAndSpecialFields()
    {
        // The second argument is dropped; only the braced field comes back.
        assertEquals("{Orders.Date}", GroupNameHelper.getFieldNameFromGroupName("GroupName ({Orders.Date}, \"Monthly\")"));
        assertEquals("{Customer.City}", GroupNameHelper.getFieldNameFromGroupName("GroupName ({Customer.City})"));
        // A bare braced field, not wrapped in GroupName, gives null.
        assertNull(GroupNameHelper.getFieldNameFromGroupName("{Customer.City}"));
        assertTrue(SpecialVarHelper.isSpecialVarField("PageNumber"));
    }
}
