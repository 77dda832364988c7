/*
 * Checks the locale-aware comparator from StringUtil, with and without case.
 */
package com.dranetor.reports.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class StringUtilTest
{
    @Test
    void stringsOrderAsTheLocaleCollatesThemWithOrWithoutCase()
    {
        Comparator<String> withCase = StringUtil.getStringComparator(Locale.US, false);
        Comparator<String> withoutCase = StringUtil.getStringComparator(Locale.US, true);
        List<String> names = Arrays.asList("zebra", "Äpfel", "apple", "Banana");
        names.sort(withCase);
        // Collation weighs letters before case and accents, so Äpfel (a-p-f) precedes apple
        // (a-p-p). Banana precedes zebra despite its capital letter.
        assertEquals(Arrays.asList("Äpfel", "apple", "Banana", "zebra"), names);
        assertNotEquals(0, withCase.compare("Apple", "apple"));
        assertEquals(0, withoutCase.compare("Apple", "apple"));
        // Ignoring case still keeps accents apart, so apple and Äpple compare unequal.
        assertTrue(withoutCase.compare("apple", "Äpple") != 0);
    }
}
