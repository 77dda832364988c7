/*
 * Checks lookups in the common resource bundle: a German locale and a null locale both get the
 * English text, and an argument the text doesn't use changes nothing. An unknown key or an unknown
 * bundle gives null rather than an error.
 */
package com.dranetor.reports.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class CrystalResourcesFactoryTest
{
    @Test
    void textsComeFromTheBundleAndMissingOnesAreNull()
    {
        CrystalResourcesFactory common = CrystalCommonResources.getFactory();
        assertEquals("The barcode image could not be written.", common.getString("CR000000344", Locale.GERMANY));
        assertEquals("The barcode image could not be written.", common.getMessage("CR000000344", new Object[] { "x" }, null));
        assertNull(common.getString("CR999999999", Locale.US));
        assertNull(new CrystalResourcesFactory("com.dranetor.reports.common.noSuchBundle").getMessage("CR000000344", null, Locale.US));
    }
}
