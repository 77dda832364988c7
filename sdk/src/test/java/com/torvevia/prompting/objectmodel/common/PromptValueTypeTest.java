/*
 * Pins each PromptValueType constant to its integer code. It also checks that the written name and
 * the code of every constant map back to that same constant.
 */
package com.torvevia.prompting.objectmodel.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class PromptValueTypeTest
{
    @Test
    void codesAreTheOnesTheValueConverterSwitchesOn()
    {
        // Codes run 0 to 6 in this order, and from_int takes the same numbers.
        assertEquals(0, PromptValueType.number.value());
        assertEquals(1, PromptValueType.currency.value());
        assertEquals(2, PromptValueType.bool.value());
        assertEquals(3, PromptValueType.date.value());
        assertEquals(4, PromptValueType.string.value());
        assertEquals(5, PromptValueType.dateTime.value());
        assertEquals(6, PromptValueType.time.value());
    }

    @Test
    void writtenNameAndCodeReadBack()
    {
        for (PromptValueType type : PromptValueType.values())
        {
            assertSame(type, PromptValueType.from_string(type.toString()));
            assertSame(type, PromptValueType.from_int(type.value()));
        }
        // from_string matches the exact written name, so a capitalised "String" is rejected.
        // from_int(7) is one past the last code, 6, and throws IndexOutOfBoundsException.
        assertThrows(IllegalArgumentException.class, () -> PromptValueType.from_string("String"));
        assertThrows(IndexOutOfBoundsException.class, () -> PromptValueType.from_int(7));
    }
}
