package com.torvevia.sdk.plugin.desktop.metricdescriptions;

import java.util.Locale;
import java.util.Set;

/**
 * Multilingual descriptions and render templates of metrics, looked up by metric name.
 */
public interface IMLDescriptions
{
    /**
     * @return the names that descriptions are held for
     */
    Set keySet();

    /**
     * @return the render template of the named metric, or null when none is held for it
     */
    IPropertyRenderTemplate getPropertyRenderTemplate(String name);

    /**
     * @return the description of the metric in the given locale, or null when none is held
     */
    String getDescription(Object key, Locale locale);
}
