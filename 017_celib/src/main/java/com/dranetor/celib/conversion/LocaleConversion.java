package com.dranetor.celib.conversion;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Converts between Java locales and the numeric locale ids (Windows LCIDs) that the servers store,
 * e.g. 1033 for en_US.
 */
public class LocaleConversion
{
    /** The id that stands for "the user's default locale" (LOCALE_USER_DEFAULT). */
    public static final Integer ceLocaleUserDefault = new Integer(0x0400);

    /** The id that stands for "the system's default locale" (LOCALE_SYSTEM_DEFAULT). */
    private static final int LOCALE_SYSTEM_DEFAULT = 0x0800;

    /** id, language, country */
    private static final Object[][] TABLE = {
        { 1025, "ar", "SA" }, { 1026, "bg", "BG" }, { 1027, "ca", "ES" }, { 1028, "zh", "TW" },
        { 1029, "cs", "CZ" }, { 1030, "da", "DK" }, { 1031, "de", "DE" }, { 1032, "el", "GR" },
        { 1033, "en", "US" }, { 1035, "fi", "FI" }, { 1036, "fr", "FR" }, { 1037, "iw", "IL" },
        { 1038, "hu", "HU" }, { 1039, "is", "IS" }, { 1040, "it", "IT" }, { 1041, "ja", "JP" },
        { 1042, "ko", "KR" }, { 1043, "nl", "NL" }, { 1044, "no", "NO" }, { 1045, "pl", "PL" },
        { 1046, "pt", "BR" }, { 1048, "ro", "RO" }, { 1049, "ru", "RU" }, { 1050, "hr", "HR" },
        { 1051, "sk", "SK" }, { 1052, "sq", "AL" }, { 1053, "sv", "SE" }, { 1054, "th", "TH" },
        { 1055, "tr", "TR" }, { 1057, "in", "ID" }, { 1058, "uk", "UA" }, { 1059, "be", "BY" },
        { 1060, "sl", "SI" }, { 1061, "et", "EE" }, { 1062, "lv", "LV" }, { 1063, "lt", "LT" },
        { 1065, "fa", "IR" }, { 1066, "vi", "VN" }, { 1071, "mk", "MK" }, { 1081, "hi", "IN" },
        { 1086, "ms", "MY" }, { 1087, "kk", "KZ" }, { 2052, "zh", "CN" }, { 2055, "de", "CH" },
        { 2057, "en", "GB" }, { 2058, "es", "MX" }, { 2060, "fr", "BE" }, { 2064, "it", "CH" },
        { 2067, "nl", "BE" }, { 2068, "nn", "NO" }, { 2070, "pt", "PT" }, { 2074, "sr", "CS" },
        { 2077, "sv", "FI" }, { 3076, "zh", "HK" }, { 3079, "de", "AT" }, { 3081, "en", "AU" },
        { 3082, "es", "ES" }, { 3084, "fr", "CA" }, { 4100, "zh", "SG" }, { 4103, "de", "LU" },
        { 4105, "en", "CA" }, { 4108, "fr", "CH" }, { 5129, "en", "NZ" }, { 5132, "fr", "LU" },
        { 6153, "en", "IE" }, { 7177, "en", "ZA" }, { 9225, "es", "CO" }, { 10249, "en", "BZ" },
        { 11274, "es", "AR" }, { 13321, "en", "PH" }, { 16393, "en", "IN" }, { 13322, "es", "CL" },
        { 10250, "es", "PE" }, { 8202, "es", "VE" }, { 4106, "es", "GT" }, { 5130, "es", "CR" },
        { 6154, "es", "PA" }, { 7178, "es", "DO" }, { 12298, "es", "EC" }, { 14346, "es", "UY" },
        { 15370, "es", "PY" }, { 16394, "es", "BO" }, { 17418, "es", "SV" }, { 18442, "es", "HN" },
        { 19466, "es", "NI" }, { 20490, "es", "PR" }, { 2049, "ar", "IQ" }, { 3073, "ar", "EG" },
        { 5121, "ar", "DZ" }, { 6145, "ar", "MA" }, { 11265, "ar", "JO" }, { 14337, "ar", "AE" },
    };

    private static final Map s_byID = new HashMap();
    private static final Map s_byLocale = new HashMap();
    private static final Map s_byLanguage = new HashMap();

    static
    {
        for (int i = 0; i < TABLE.length; i++)
        {
            Integer id = (Integer) TABLE[i][0];
            Locale locale = new Locale((String) TABLE[i][1], (String) TABLE[i][2]);
            s_byID.put(id, locale);
            s_byLocale.put(locale, id);
            // the first id of a language stands for the language alone
            if (!s_byLanguage.containsKey(locale.getLanguage()))
                s_byLanguage.put(locale.getLanguage(), id);
        }
    }

    private LocaleConversion()
    {
    }

    /**
     * @return the locale of the id; the default locale for the user or system default id; null
     * for an id that names no known locale
     */
    public static Locale convertToLocale(int id)
    {
        if (id == ceLocaleUserDefault.intValue() || id == LOCALE_SYSTEM_DEFAULT)
            return Locale.getDefault();
        return (Locale) s_byID.get(new Integer(id));
    }

    /**
     * @return the id of the locale; a locale with a country unknown here gets the id of its
     * language; -1 when the language is unknown too
     */
    public static int convertToID(Locale locale)
    {
        if (locale == null)
            return -1;
        Locale key = new Locale(locale.getLanguage(), locale.getCountry());
        Integer id = (Integer) s_byLocale.get(key);
        if (id == null)
            id = (Integer) s_byLanguage.get(key.getLanguage());
        return id == null ? -1 : id.intValue();
    }

    /**
     * @param s a locale as "ll", "ll_CC" or "ll-CC" (an optional variant after it), or a numeric
     * locale id
     * @return the locale, or null for an empty string or an unknown id
     */
    public static Locale convertStringToLocale(String s)
    {
        if (s == null)
            return null;
        s = s.trim();
        if (s.length() == 0)
            return null;
        if (Character.isDigit(s.charAt(0)))
        {
            try
            {
                return convertToLocale(Integer.parseInt(s));
            }
            catch (NumberFormatException e)
            {
                return null;
            }
        }
        String[] parts = s.replace('-', '_').split("_", 3);
        if (parts.length == 1)
            return new Locale(parts[0]);
        if (parts.length == 2)
            return new Locale(parts[0], parts[1]);
        return new Locale(parts[0], parts[1], parts[2]);
    }

    /**
     * @return the locale if it names a country; else the locale of its language with the country
     * of that language's first id here (e.g. fr gives fr_FR); else the locale as it is
     */
    public static Locale convertToCountryLocale(Locale locale)
    {
        if (locale == null || locale.getCountry().length() > 0)
            return locale;
        Integer id = (Integer) s_byLanguage.get(locale.getLanguage());
        return id == null ? locale : (Locale) s_byID.get(id);
    }

    /**
     * @return the locale's string form, e.g. "en_US"
     */
    public static String fromJavaLocale(Locale locale)
    {
        return locale.toString();
    }

    /**
     * @return the locale of a string such as "en_US" (see convertStringToLocale)
     */
    public static Locale toJavaLocale(String s)
    {
        return convertStringToLocale(s);
    }

    /**
     * @return the string in the form "ll_CC_variant": '-' becomes '_', the language lower case,
     * the country upper case; null stays null
     */
    public static String canonicalize(String s)
    {
        if (s == null)
            return null;
        String[] parts = s.trim().replace('-', '_').split("_", 3);
        StringBuilder sb = new StringBuilder(parts[0].toLowerCase(Locale.ENGLISH));
        if (parts.length > 1)
            sb.append('_').append(parts[1].toUpperCase(Locale.ENGLISH));
        if (parts.length > 2)
            sb.append('_').append(parts[2]);
        return sb.toString();
    }
}
