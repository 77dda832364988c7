package com.torvevia.prompting.exceptions;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Cache of the resources bundles (messages) used by the Prompting code. A
 * PromptingResources object (holding the messages for a given locale) is
 * loaded on first request for that locale and then kept in the cache. <br/>
 * Substitution strings may be Strings, Exceptions/Throwables or arrays of
 * them; exceptions are replaced by their localized message.
 */
public final class PromptingResourcesFactory
{
    /**
     * Constructor
     * 
     * @param bundleName
     *            The name of the Java resource bundle (without locale
     *            extension, which will be added dynamically depending on the
     *            application locale.
     */
    public PromptingResourcesFactory(final String bundleName)
    {
        // With no class loader given, resourceLoader stays null and loadResources uses the
        // single-argument ResourceBundle.getBundle overloads.
        this.bundleName = bundleName;
    }

    /**
     * Constructor
     * 
     * @param bundleName
     *            The name of the Java resource bundle (without locale
     *            extension, which will be added dynamically depending on the
     *            application locale.
     * @param loader
     *            The resource file classloader
     */
    public PromptingResourcesFactory(final String bundleName, final ClassLoader loader)
    {
        this.bundleName = bundleName;
        this.resourceLoader = loader;
    }

    /**
     * Returns the PromptingResources for a given locale
     * 
     * @param locale
     *            The locale
     * @return The PromptingResources
     */
    PromptingResources getInstance(Locale locale)
    {
        // zh_TW, zh_HK, zh_MO and zh_MY map to TRADITIONAL_CHINESE, any other
        // Chinese locale maps to SIMPLIFIED_CHINESE.
        if (locale.getLanguage().equals("zh"))
        {
            // Chinese locales are normalized before the cache lookup, so zh_SG and zh_CN share one
            // SIMPLIFIED_CHINESE entry and zh_HK and zh_TW share one TRADITIONAL_CHINESE entry. A
            // null locale throws NullPointerException here.
            if (locale.getCountry().equals("TW") || locale.getCountry().equals("HK")
                || locale.getCountry().equals("MO") || locale.getCountry().equals("MY"))
            {
                locale = Locale.TRADITIONAL_CHINESE;
            }
            else
            {
                locale = Locale.SIMPLIFIED_CHINESE;
            }
        }

        PromptingResources result = this.resourceMap.get(locale);
        // Not cached yet for this locale: use the pseudo locale resources if
        // they have already been loaded.
        if (result == null) { 
            // Once the pseudo locale resources are cached, every locale not yet cached is served
            // from them. Real-locale bundles are not loaded while they are present.
            result = this.resourceMap.get(pseudoLocLocale);
            if (result != null) {
                // if pseudo locale object exists reassign it to new locale so
                // that creating new resources is a one time only operation
                // otherwise the following loadResources method will reload the
                // resources
                resourceMap.put(locale, result);
            }
        }

        // If result is null, it could be the first time we hit the requested
        // locale (or pseudo locale isn't supported). In that case, load
        // the PromptingResources and cache them
        if (result == null)
        {
            // The map is synchronized per call only. Two threads can both miss and both load; the
            // later put wins. A null result is not cached, so a missing bundle is looked up again
            // on every request.
            result = loadResources(locale);
        }
        return result;
    }

    /**
     * Get a localized message to a given locale
     * 
     * @param locale
     *            The locale for the message
     * @param key
     *            A 'key' that uniquely identifies the message
     * @param substitutionStrings
     *            Strings (or Exceptions/Throwable or array of Strings/
     *            Exceptions/Throwable) to inject into the template string.
     * @return A String
     */
    public String getLocalizedMessage(final Locale locale, final String key,
        final Object substitutionStrings)
    {
        String result = null;
        if (key != null)
        {
            PromptingResources resources = getInstance(locale);
            // No bundle at all: the key is returned as-is, with no substitution applied.
            if (resources == null) { return key; }
            result = resources.loadMessage(key, getSubstitutionStringsArray(substitutionStrings,
                locale));
        }

        // If result is null, it could not load the message for any reason.
        // Fall back to the key (which is also the message id)
        if (result == null || result.length() == 0)
        {
            // An empty message counts as missing. A null key gives a null result.
            result = key;
        }

        return result;
    }

    /**
     * Load the resources related to the passed application locale
     * 
     * @param appLocale
     *            The application locale
     */
    private PromptingResources loadResources(final Locale appLocale)
    {
        ResourceBundle rb = null;
        try
        {
            // Attempt to see what pseudo locale is
            if (resourceLoader == null)
                rb = ResourceBundle.getBundle(bundleName, pseudoLocLocale);
            else
                rb = ResourceBundle.getBundle(bundleName, pseudoLocLocale, resourceLoader);
        }
        catch (final MissingResourceException e)
        {
            // No bundle resolves for the pseudo locale; try the application locale below.
            rb = null;
        }
        try
        {
            // Load the resources of the application locale when no bundle
            // exists for the pseudo locale itself ("getBundle" returns the
            // closest locale otherwise)
            if (rb == null || !rb.getLocale().equals(pseudoLocLocale))
            {
                if (resourceLoader == null)
                    rb = ResourceBundle.getBundle(bundleName, appLocale);
                else
                    rb = ResourceBundle.getBundle(bundleName, appLocale, resourceLoader);
            }
        }
        catch (final MissingResourceException e)
        {
            // Nothing is cached on failure; the caller falls back to the key.
            return null;
        }

        // cache the PromptingResources for the given app locale
        PromptingResources result = null;
        if (rb != null)
        {
            Locale rbLocale = rb.getLocale();
            // Locales that resolve to the same bundle share one PromptingResources. For example,
            // if fr_CA and fr_BE both fall back to fr, the second reuses the first.
            if (resourceMap.containsKey(rbLocale))
            {
                result = resourceMap.get(rbLocale);
                resourceMap.put(appLocale, result);
            }
            else
            {
                result = new PromptingResources(rb);
                resourceMap.put(appLocale, result);
                if (!rbLocale.equals(appLocale))
                {
                    // Caching under the bundle's own locale as well lets later fallbacks find it.
                    // When rbLocale is the pseudo locale, this entry makes getInstance serve it
                    // for all later locales.
                    resourceMap.put(rbLocale, result);
                }
            }
        }

        return result;
    }

    /**
     * Returns a array of strings built as per the rules explained in:
     * getLocalizedMessage
     *
     * @param substitutionStrings
     *            The strings passed by the clients. They can be null, an array
     *            or a single string / Exception/ Throwable
     * @param locale
     *            The locale used to localize the exception messages
     * @return The substitution strings array, or null if none were passed
     */
    private static Object[] getSubstitutionStringsArray(final Object substitutionStrings,
        final Locale locale)
    {
        // Null stays null; no empty array is made.
        if (substitutionStrings == null) { return null; }

        if (substitutionStrings instanceof Object[])
        {
            final Object[] originalSubstitutionStringsArray = (Object[]) substitutionStrings;
            // A new array is built so the caller's array is left unchanged. Elements are converted
            // one by one and keep their positions.
            final Object[] newSubstitutionStringsArray = new Object[originalSubstitutionStringsArray.length];
            for (int i = 0; i < originalSubstitutionStringsArray.length; i++)
            {
                newSubstitutionStringsArray[i] = getSubstitutionString(
                    originalSubstitutionStringsArray[i],
                    locale);
            }
            return newSubstitutionStringsArray;
        }
        return new Object[]
        {
            getSubstitutionString(substitutionStrings, locale)
        };
    }

    /**
     * Returns the substitution string for an incoming substitution string
     * 
     * @param substitutionString
     *            The passed substitution string
     * @param locale
     *            The locale used to translate the getMessage
     * @return The substitution string for the passed incoming string
     */
    private static Object getSubstitutionString(final Object substitutionString,
        final Locale locale)
    {
        // The PromptingException test comes first so those exceptions are rendered for the
        // requested locale. Other Throwables give their own localized message, and any other
        // object passes through unchanged.
        return substitutionString instanceof PromptingException ?
            ((PromptingException) substitutionString).getLocalizedMessage(locale)
            : (substitutionString instanceof Throwable ? ((Throwable) substitutionString)
                .getLocalizedMessage() : substitutionString);
    }

    /**
     * Name of the Java Resource Bundle that supports the PromptingResources.
     */
    private String bundleName;

    /**
     * To let other class loaders load resources for Prompting
     */
    private ClassLoader resourceLoader = null;

    /**
     * Mapping between locale and PromptingResources
     */
    private Map<Locale, PromptingResources> resourceMap = Collections
        .synchronizedMap(new HashMap<Locale, PromptingResources>());

    /**
     * When a bundle exists for this pseudo locale, it is used in place of every requested locale.
     */
    private static final String pseudoLocLanguage = "xx"; //$NON-NLS-1$
    private final static Locale pseudoLocLocale = new Locale(pseudoLocLanguage, ""); //$NON-NLS-1$
}
