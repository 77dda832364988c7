package com.dranetor.client.logic;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;

import java.util.Locale;

/**
 * Gives the title of an info object in a language. The localized titles stand in the object's
 * SI_LOC_NAMES bag, one property a locale, named as Locale.toString() names it ("fr_CA", "fr");
 * SI_LOC_ORIGINAL_LOCALE names the locale that SI_NAME is written in.
 */
public class LanguageUtils
{
    static final String SI_LOC_NAMES = "SI_LOC_NAMES";
    static final String SI_LOC_ORIGINAL_LOCALE = "SI_LOC_ORIGINAL_LOCALE";

    private LanguageUtils()
    {
    }

    /**
     * @param obj an object queried with SI_NAME, SI_LOC_NAMES and SI_LOC_ORIGINAL_LOCALE
     * @return the title in that locale, else in its language, else the object's own title
     */
    public static String getLocalizedTitle(IInfoObject obj, Locale locale)
    {
        IProperties props = obj.properties();
        IProperty original = props.getProperty(SI_LOC_ORIGINAL_LOCALE);
        if (original != null && original.getValue() != null
                && locale.toString().equalsIgnoreCase(original.getValue().toString()))
        {
            return obj.getTitle();
        }
        IProperty names = props.getProperty(SI_LOC_NAMES);
        if (names != null && names.getValue() instanceof IProperties)
        {
            IProperties bag = (IProperties) names.getValue();
            String title = lookup(bag, locale.toString());
            if (title == null)
                title = lookup(bag, locale.getLanguage());
            if (title != null)
                return title;
        }
        return obj.getTitle();
    }

    /**
     * Queries the object with that id and gives its title in that locale.
     * @throws SDKException.InvalidObjectID if no object has that id
     */
    public static String getLocalizedTitle(int id, Locale locale, IInfoStore is) throws SDKException
    {
        IInfoObjects objects = is.query("SELECT SI_ID, SI_NAME, SI_LOC_NAMES, SI_LOC_ORIGINAL_LOCALE "
                + "FROM CI_INFOOBJECTS, CI_APPOBJECTS WHERE SI_ID=" + id);
        if (objects.size() == 0)
        {
            throw new SDKException.InvalidObjectID(id);
        }
        return getLocalizedTitle((IInfoObject) objects.get(0), locale);
    }

    private static String lookup(IProperties bag, String name)
    {
        if (name.length() == 0)
            return null;
        IProperty p = bag.getProperty(name);
        if (p == null || p.getValue() == null)
            return null;
        String title = p.getValue().toString();
        return title.length() == 0 ? null : title;
    }
}
