package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.properties.IProperties;

import java.util.List;
import java.util.Locale;

/**
 * An interface which provide support for displaying job server messages in a proper Locale.
 *
 */
public interface ISupportJobServer {

    /**
     * Formats a Job Server error properties to a localized message, using the input locale.
     *
     * @param locale the input locale.
     * @param props the properties to be localized.
     *
     * @return the localized error message.
     */
    String formatJobServerError(Locale locale, IProperties props);

    /**
     * Formats a Job Server error to a localized message, using the input locale.
     *
     * @param locale the input locale.
     * @param props the properties to be localized.
     *
     * @return The formated messages.
     */
    List<String> formatJobServerErrors(Locale locale, IProperties props);

}
