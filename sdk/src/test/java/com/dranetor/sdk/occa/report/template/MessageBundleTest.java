/*
 * Checks MessageBundle.getMessage: a known key is formatted with its argument into English text,
 * and an unknown key comes back unchanged as the message.
 */
package com.dranetor.sdk.occa.report.template;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class MessageBundleTest
{
    @Test
    void messageNamesTheReportAndUnknownKeysComeBackAsIs()
    {
        assertEquals("The report \"Sales.rpt\" could not be opened.",
            MessageBundle.getMessage("Error_OpenReport", "Sales.rpt", Locale.ENGLISH));
        assertEquals("Error_Unknown", MessageBundle.getMessage("Error_Unknown", Locale.ENGLISH));
    }
}
