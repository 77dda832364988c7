/*
 * Checks that TokenIterator splits only at the whole separator string the prompt form uses. An
 * empty value is reported between two adjacent separators and after a trailing one, while empty
 * input gives no values at all.
 */
package com.dranetor.report.web.shared;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

class TokenIteratorTest
{
    /** Splits a multi-value parameter as the prompt form posts it. */
    @Test
    void splitsAtTheWholeSeparatorKeepingEmptyValues()
    {
        String sep = StaticStrings.PARAM_MULT_SEPARATOR;
        // Two separators in a row and one at the end produce the two empty strings in the expected
        // list, four values in all.
        TokenIterator tokens = new TokenIterator("East" + sep + sep + "West_" + sep, sep);
        List<String> values = new ArrayList<>();
        while (tokens.hasMoreTokens())
        {
            values.add(tokens.nextToken());
        }
        assertEquals(List.of("East", "", "West_", ""), values);
    }

    @Test
    void emptyTextHasNoTokens()
    {
        // Empty text yields no token at all, rather than one empty token, and nextToken then
        // throws instead of returning null.
        TokenIterator tokens = new TokenIterator("", ";");
        assertFalse(tokens.hasMoreTokens());
        assertThrows(NoSuchElementException.class, tokens::nextToken);
    }
}
