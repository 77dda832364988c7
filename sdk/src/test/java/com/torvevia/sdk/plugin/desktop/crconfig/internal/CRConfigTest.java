/*
 * Tests CRConfig as the plug-in manager makes it. config() reads the factory class name from the
 * registry properties resource for ICRConfig.PROGID, makes the desktop plug-in and seeds empty
 * application-property and printer arrays, so every getter has a list to read. The tests cover
 * settings round-tripping to the JRC configuration text, printer lists and their clearing by null,
 * and German export-category captions.
 */
package com.torvevia.sdk.plugin.desktop.crconfig.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.torvevia.sdk.plugin.desktop.crconfig.ICRConfig;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class CRConfigTest
{
    /** The configuration object as the plug-in manager makes it, with empty setting and printer lists. */
    private static CRConfig config() throws Exception
    {
        Properties registry = new Properties();
        // The resource name is built from the ProgID, and its "factory" key names the factory
        // class.
        try (InputStream in = CRConfigTest.class.getClassLoader().getResourceAsStream(
            "META-INF/CrystalEnterprise.Plugins/" + ICRConfig.PROGID + ".properties"))
        {
            registry.load(in);
        }
        // The factory is made by reflection through its no-argument constructor, the same way a
        // class named in the registry is loaded.
        Object plugin = ((CRConfigFactory) Class.forName(registry.getProperty("factory")).getDeclaredConstructor().newInstance())
            .makePlugin("desktop");
        CRConfig config = (CRConfig) plugin;
        // Both lists start with SI_TOTAL 0, an empty array that the setters then fill.
        config.properties().getProperties(PropertyIDs.define("SI_CRCONFIG_APPLICATION_PROPERTIES"), true).setProperty(PropertyIDs.SI_TOTAL, 0);
        config.properties().getProperties(PropertyIDs.define("SI_CRCONFIG_PRINTER_LIST"), true).setProperty(PropertyIDs.SI_TOTAL, 0);
        return config;
    }

    /** The application settings written to the configuration object are read back as the report engine's configuration. */
    @Test
    void applicationPropertiesAreStoredAndGivenAsTheEngineConfiguration() throws Exception
    {
        CRConfig config = config();
        Map<String, String> settings = new HashMap<String, String>();
        settings.put("maxRecords", "500");
        settings.put("timeout", "30");

        config.setApplicationProperties(settings);

        assertEquals(settings, config.getApplicationProperties());
        String jrc = config.getJRCConfiguration();
        // Each setting appears as a key=value line ending in a newline; the order is not fixed, so
        // the test checks with contains.
        assertTrue(jrc.contains("maxRecords=500\n") && jrc.contains("timeout=30\n"), jrc);
    }

    @Test
    void eachPrinterKeepsItsOwnEntryAndANullListEmptiesIt() throws Exception
    {
        CRConfig config = config();
        Map<String, String> printers = new HashMap<String, String>();
        printers.put("Floor 1", "\\\\srv\\p1");
        printers.put("Floor 2", "\\\\srv\\p2");

        config.setPrinterList(printers);
        assertEquals(printers, config.getPrinterList());

        // Passing null empties the printer list instead of failing.
        config.setPrinterList(null);
        assertEquals(0, config.getPrinterList().size());
    }

    @Test
    void everyExportCategoryHasACaption() throws Exception
    {
        Map<String, String> categories = config().getCategoryMapping(Locale.GERMANY);

        // There are 13 categories. A caption starting with "Unknown error" would mean a category
        // key had no text, so each key is checked and named on failure.
        assertEquals(13, categories.size());
        for (Map.Entry<String, String> category : categories.entrySet())
            assertFalse(category.getValue().startsWith("Unknown error"), category.getKey());
        assertEquals("PDF", categories.get("Export.PDF"));
    }
}
