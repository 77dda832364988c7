/*
 * Resolves the wizard's localized text by passing the fixed bundle name "reportwebwizard" and the
 * caller's locale to the base ResourceManager lookups.
 */
package com.dranetor.sdk.occa.report.samples.reportwebwizard;

import com.dranetor.client.helper.ResourceManager;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ReportWebWizardResourceManager extends ResourceManager
{
    public ReportWebWizardResourceManager() { }

    /**
     * Package-private static helpers, so only classes in this package call them.
     */
    static ResourceBundle getResource(Locale locale) {
        return ResourceManager.getResource("reportwebwizard", locale);
    }

    static String getString(String key, Locale locale) throws MissingResourceException {
        return ResourceManager.getString("reportwebwizard", key, locale);
    }
}
