/*
 * Checks that ResourceBundleManager finds a message bundle by language through two maps. One map
 * takes a server handle to a language code, and the other takes a rowset handle to its server
 * handle, so a rowset resolves through the code of its logon. Lookups that find no code fall back
 * to the default locale, so every test pins that locale to English and restores it afterwards.
 */
package com.dranetor.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ResourceBundleManagerTest
{
    private static final String BUNDLE = "com.dranetor.data.DriverMessages";

    private Locale saved;

    @BeforeEach
    void englishDefault()
    {
        // Saved first so that restore() can put back the JVM-wide default, which other tests read.
        saved = Locale.getDefault();
        Locale.setDefault(Locale.ENGLISH);
    }

    @AfterEach
    void restore()
    {
        Locale.setDefault(saved);
    }

    @Test
    void rowsetMessagesFollowTheLanguageOfItsLogon()
    {
        ResourceBundleManager manager = new ResourceBundleManager(BUNDLE);
        manager.putServerHandleLangCode(7, "fr_CA");
        manager.putRowsetHandleServerHandle(70, 7);

        assertEquals("Aucune erreur.", manager.getResBundleByServerHandle(7).getString("No_error"));
        assertEquals("Aucune erreur.", manager.getResBundleByRowsetHandle(70).getString("No_error"));
        assertEquals("No error.", manager.getResBundleByLangCode("en").getString("No_error"));
    }

    @Test
    void forgottenHandlesFallBackToTheDefaultLocale()
    {
        ResourceBundleManager manager = new ResourceBundleManager(BUNDLE);
        manager.putServerHandleLangCode(1, "fr");
        manager.putRowsetHandleServerHandle(10, 1);
        // After both removals neither handle maps to a code, so lookups by either handle, and by
        // the empty code, give the English default set in englishDefault.
        manager.removeRowsetHandleServerHandle(10);
        manager.removeServerHandlelangCode(1);

        assertEquals("No error.", manager.getResBundleByRowsetHandle(10).getString("No_error"));
        assertEquals("No error.", manager.getResBundleByServerHandle(1).getString("No_error"));
        assertEquals("No error.", manager.getResBundleByLangCode("").getString("No_error"));
    }
}
