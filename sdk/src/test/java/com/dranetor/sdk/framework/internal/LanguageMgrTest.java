/*
 * Checks how LanguageMgr reads installedLocales.txt from the languages directory, maps a requested
 * locale to an installed one, and reports a missing file or a locale it cannot choose.
 */
package com.dranetor.sdk.framework.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.ILanguageMgr;
import com.torvevia.foundation.commandline.Parameters;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LanguageMgrTest
{
    @TempDir
    Path languagesDir;

    /**
     * Writes the list into the temporary directory and points the language-directory parameter at
     * it. The parameters are activated before the manager is made so that the manager sees the new
     * directory.
     */
    private ILanguageMgr languagesInstalled(String list) throws Exception
    {
        Files.write(languagesDir.resolve("installedLocales.txt"), list.getBytes(StandardCharsets.UTF_8));
        Parameters.getInstance().setProperty("bobj.product.languages.dir", languagesDir.toString());
        Parameters.getInstance().activate();
        return LanguageMgr.makeLanguageMgr();
    }

    @Test
    void givesTheInstalledLocalesAndTheOneThatStandsForARequest() throws Exception
    {
        // Comment and blank lines are skipped, and the locales keep their order in the file.
        ILanguageMgr mgr = languagesInstalled("# installed\nde_DE\n\nen_US\n");
        assertEquals(Arrays.asList(Locale.GERMANY, Locale.US), mgr.getInstalledLocales());
        // de_AT is not installed, so its language picks de_DE.
        assertEquals(Locale.GERMANY, mgr.getEffectiveInstalledLocale(new Locale("de", "AT")));
        // not installed: en_US
        assertEquals(Locale.US, mgr.getEffectiveInstalledLocale(Locale.JAPAN));
    }

    @Test
    void reportsAMissingListAndALocaleThatCannotBeChosen() throws Exception
    {
        ILanguageMgr mgr = languagesInstalled("ja_JP\n");
        // With only ja_JP installed there is neither a language match nor an en_US fallback, so
        // the manager throws Unexpected.
        assertThrows(SDKException.Unexpected.class, () -> mgr.getEffectiveInstalledLocale(Locale.FRANCE));

        // The manager made earlier still reads the list when asked, so deleting the file gives
        // FileNotFound.
        Files.delete(languagesDir.resolve("installedLocales.txt"));
        assertThrows(SDKException.FileNotFound.class, () -> mgr.getInstalledLocales());
    }
}
