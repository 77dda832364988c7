package com.dranetor.reports.common;

import java.util.Locale;

/**
 * The locales of the work that the current thread does: the product locale (of messages and of
 * formula text) and the preferred viewing locale (of the data shown). A thread that set none uses
 * the JVM's default locale.
 */
public final class ThreadLocaleInformation
{
    private static final ThreadLocal<Locale> s_ProductLocale = new ThreadLocal<Locale>();

    private static final ThreadLocal<Locale> s_PreferredViewingLocale = new ThreadLocal<Locale>();

    private ThreadLocaleInformation()
    {
    }

    public static Locale GetProductLocale()
    {
        Locale locale = s_ProductLocale.get();
        return (locale == null) ? Locale.getDefault() : locale;
    }

    public static Locale GetPreferredViewingLocale()
    {
        Locale locale = s_PreferredViewingLocale.get();
        return (locale == null) ? Locale.getDefault() : locale;
    }

    /** @param locale the current thread's product locale; null for the default */
    public static void SetProductLocale(Locale locale)
    {
        s_ProductLocale.set(locale);
    }

    /** @param locale the current thread's preferred viewing locale; null for the default */
    public static void SetPreferredViewingLocale(Locale locale)
    {
        s_PreferredViewingLocale.set(locale);
    }
}
