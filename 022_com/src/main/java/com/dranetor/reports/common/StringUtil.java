package com.dranetor.reports.common;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * String helpers of the report engine's common code.
 */
public final class StringUtil
{
    public static final String EMPTY_STRING = "";

    private StringUtil()
    {
    }

    /**
     * @param locale the locale whose collation orders the strings
     * @param caseInsensitive true to order strings that differ only in case as equal
     * @return a comparator that orders strings as the locale's collation does
     */
    public static Comparator<String> getStringComparator(Locale locale, boolean caseInsensitive)
    {
        final Collator collator = Collator.getInstance(locale);
        collator.setStrength(caseInsensitive ? Collator.SECONDARY : Collator.TERTIARY);
        return new Comparator<String>()
        {
            public int compare(String s1, String s2)
            {
                synchronized (collator)
                {
                    return collator.compare(s1, s2);
                }
            }
        };
    }
}
