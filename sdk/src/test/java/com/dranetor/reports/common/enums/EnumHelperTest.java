/*
 * Checks that integer codes lead back to their enum constants, both through a type's own fromInt
 * and through the generic EnumHelper.getValue lookup.
 */
package com.dranetor.reports.common.enums;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.priterio.sdk.enums.AlignmentType;
import com.priterio.sdk.enums.LineSpacingType;

import org.junit.jupiter.api.Test;

class EnumHelperTest
{
    @Test
    void codesLeadBackToTheirConstantsAndUnknownCodesAreRefused()
    {
        assertSame(AlignmentType.right, AlignmentType.fromInt(3));
        // Every LineSpacingType constant is tried, so any code that EnumHelper maps to the wrong
        // constant fails here.
        for (LineSpacingType type : LineSpacingType.values())
            assertSame(type, EnumHelper.getValue(LineSpacingType.class, type.intValue()));
        // A code with no constant behind it is refused with an exception rather than mapped to a
        // default.
        assertThrows(IllegalArgumentException.class, () -> AlignmentType.fromInt(6));
    }
}
