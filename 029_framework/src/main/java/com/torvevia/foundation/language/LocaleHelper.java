package com.torvevia.foundation.language;

import java.util.List;
import java.util.Locale;

/**
 * Chooses, among the locales at hand, the one that stands for a requested locale.
 */
public class LocaleHelper
{
    private LocaleHelper()
    {
    }

    /**
     * Parses a locale code of the form language[_country[_variant]], such as "en_US" or "fr"
     * (hyphens count as underscores).
     */
    public static Locale toLocale(String code)
    {
        String[] parts = code.trim().replace('-', '_').split("_", 3);
        if (parts.length == 1)
            return new Locale(parts[0]);
        if (parts.length == 2)
            return new Locale(parts[0], parts[1]);
        return new Locale(parts[0], parts[1], parts[2]);
    }

    /**
     * Returns the locale of <code>available</code> that stands for <code>requested</code>: the
     * same locale, else one of the same language and country, else one of the same language
     * (a language-only entry first). When none fits, the locales of <code>fallbacks</code>
     * (codes such as "en_US") are tried in order the same way.
     *
     * @return the chosen locale, or null if neither the request nor a fallback is available
     */
    public static Locale getEffectiveLocale(List available, Locale requested, List<String> fallbacks)
    {
        Locale found = requested == null ? null : match(available, requested);
        if (found == null && fallbacks != null)
        {
            for (int i = 0; i < fallbacks.size() && found == null; i++)
            {
                found = match(available, toLocale(fallbacks.get(i)));
            }
        }
        return found;
    }

    private static Locale match(List available, Locale requested)
    {
        if (available.contains(requested))
            return requested;
        Locale sameLanguage = null;
        for (Object o : available)
        {
            Locale loc = (Locale) o;
            if (!loc.getLanguage().equals(requested.getLanguage()))
                continue;
            if (loc.getCountry().equals(requested.getCountry()))
                return loc;
            if (sameLanguage == null || (loc.getCountry().length() == 0 && sameLanguage.getCountry().length() != 0))
                sameLanguage = loc;
        }
        return sameLanguage;
    }
}
