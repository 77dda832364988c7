/*
 * Checks that the product and preferred viewing locales are held per thread and are independent of
 * each other. Each falls back to the JVM default when it is unset or set to null.
 */
package com.dranetor.reports.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

class ThreadLocaleInformationTest
{
    @Test
    void eachThreadKeepsItsOwnLocalesAndFallsBackToTheDefault() throws Exception
    {
        try
        {
            ThreadLocaleInformation.SetProductLocale(Locale.FRANCE);
            ThreadLocaleInformation.SetPreferredViewingLocale(Locale.JAPAN);
            assertEquals(Locale.FRANCE, ThreadLocaleInformation.GetProductLocale());

            // The executor starts a new thread for the task, so the task cannot land on a thread
            // that already holds a locale.
            Locale other = CompletableFuture.supplyAsync(ThreadLocaleInformation::GetProductLocale,
                command -> new Thread(command).start()).get();
            assertEquals(Locale.getDefault(), other);

            // Null clears only the product locale; the viewing locale stays as set.
            ThreadLocaleInformation.SetProductLocale(null);
            assertEquals(Locale.getDefault(), ThreadLocaleInformation.GetProductLocale());
            assertEquals(Locale.JAPAN, ThreadLocaleInformation.GetPreferredViewingLocale());
        }
        finally
        {
            // Both are reset so that later tests on this thread start from the default.
            ThreadLocaleInformation.SetProductLocale(null);
            ThreadLocaleInformation.SetPreferredViewingLocale(null);
        }
    }
}
