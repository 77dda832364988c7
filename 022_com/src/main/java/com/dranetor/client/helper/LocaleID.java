package com.dranetor.client.helper;

import java.util.Locale;

/**
 * A Windows locale identifier (LCID), the form in which the report server exchanges locales.
 * 1024 (LOCALE_USER_DEFAULT) stands for no particular locale: it is what a null locale gives and
 * it turns back into the JVM's default locale. A locale that the table lacks is matched by its
 * language alone; one whose language is missing too gives the user default.
 */
public class LocaleID
{
    public static final int _localeUserDefault = 1024;

    public static final LocaleID localeUserDefault = new LocaleID(_localeUserDefault);

    /** LCID, language, country (empty: the language's primary LCID). */
    private static final Object[][] TABLE = {
        { 1025, "ar", "SA" }, { 1026, "bg", "BG" }, { 1027, "ca", "ES" }, { 1028, "zh", "TW" },
        { 1029, "cs", "CZ" }, { 1030, "da", "DK" }, { 1031, "de", "DE" }, { 1032, "el", "GR" },
        { 1033, "en", "US" }, { 1035, "fi", "FI" }, { 1036, "fr", "FR" }, { 1037, "he", "IL" },
        { 1038, "hu", "HU" }, { 1039, "is", "IS" }, { 1040, "it", "IT" }, { 1041, "ja", "JP" },
        { 1042, "ko", "KR" }, { 1043, "nl", "NL" }, { 1044, "nb", "NO" }, { 1045, "pl", "PL" },
        { 1046, "pt", "BR" }, { 1048, "ro", "RO" }, { 1049, "ru", "RU" }, { 1050, "hr", "HR" },
        { 1051, "sk", "SK" }, { 1053, "sv", "SE" }, { 1054, "th", "TH" }, { 1055, "tr", "TR" },
        { 1057, "id", "ID" }, { 1058, "uk", "UA" }, { 1060, "sl", "SI" }, { 1061, "et", "EE" },
        { 1062, "lv", "LV" }, { 1063, "lt", "LT" }, { 1066, "vi", "VN" }, { 1086, "ms", "MY" },
        { 2052, "zh", "CN" }, { 2055, "de", "CH" }, { 2057, "en", "GB" }, { 2058, "es", "MX" },
        { 2060, "fr", "BE" }, { 2064, "it", "CH" }, { 2067, "nl", "BE" }, { 2070, "pt", "PT" },
        { 3076, "zh", "HK" }, { 3079, "de", "AT" }, { 3081, "en", "AU" }, { 3082, "es", "ES" },
        { 3084, "fr", "CA" }, { 4100, "zh", "SG" }, { 4105, "en", "CA" }, { 4108, "fr", "CH" },
        { 5129, "en", "NZ" }, { 6153, "en", "IE" },
    };

    private final int m_Value;

    private LocaleID(int value)
    {
        m_Value = value;
    }

    /**
     * @param locale the locale, or null for the user default
     */
    public LocaleID(Locale locale)
    {
        m_Value = toLCID(locale);
    }

    public static LocaleID from_int(int value)
    {
        if (value == _localeUserDefault)
            return localeUserDefault;
        return new LocaleID(value);
    }

    public int value()
    {
        return m_Value;
    }

    /**
     * @return the locale of this identifier; the JVM's default locale for the user default or an
     *         identifier the table lacks
     */
    public Locale toLocale()
    {
        for (int i = 0; i < TABLE.length; i++)
        {
            if (((Integer)TABLE[i][0]).intValue() == m_Value)
                return new Locale((String)TABLE[i][1], (String)TABLE[i][2]);
        }
        return Locale.getDefault();
    }

    private static int toLCID(Locale locale)
    {
        if (locale == null)
            return _localeUserDefault;
        String language = locale.getLanguage();
        // the JDK still gives some old language codes
        if (language.equals("iw"))
            language = "he";
        else if (language.equals("in"))
            language = "id";
        else if (language.equals("no"))
            language = "nb";
        int languageOnly = -1;
        for (int i = 0; i < TABLE.length; i++)
        {
            if (!language.equals(TABLE[i][1]))
                continue;
            if (locale.getCountry().equals(TABLE[i][2]))
                return ((Integer)TABLE[i][0]).intValue();
            if (languageOnly < 0)
                languageOnly = ((Integer)TABLE[i][0]).intValue();
        }
        return (languageOnly < 0) ? _localeUserDefault : languageOnly;
    }

    public boolean equals(Object obj)
    {
        return (obj instanceof LocaleID) && ((LocaleID)obj).m_Value == m_Value;
    }

    public int hashCode()
    {
        return m_Value;
    }

    public String toString()
    {
        return Integer.toString(m_Value);
    }
}
