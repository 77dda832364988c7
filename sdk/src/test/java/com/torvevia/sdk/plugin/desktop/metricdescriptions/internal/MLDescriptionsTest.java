/*
 * Checks that MLDescriptions, built from a bag of numbered metric entries and the ID of the
 * property that holds each name, finds a description by metric name and locale. Names are matched
 * without regard to case, and an unknown metric gets null both for its description and for its
 * render template.
 */
package com.torvevia.sdk.plugin.desktop.metricdescriptions.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import org.junit.jupiter.api.Test;

import java.util.Locale;

import static org.junit.jupiter.api.Assertions.*;

class MLDescriptionsTest
{
    /**
     * Builds one entry with the name under SI_NAME and a nested bag of descriptions keyed by
     * locale, adding German only when it is given.
     */
    private static PropertyBag metric(String name, String en, String de)
    {
        PropertyBag bag = new PropertyBag();
        bag.setProperty(PropertyIDs.SI_NAME, name);
        PropertyBag descriptions = new PropertyBag();
        descriptions.setString(Locale.ENGLISH, en);
        if (de != null)
        {
            descriptions.setString(Locale.GERMAN, de);
        }
        bag.addPropertyBag(PropertyIDs.SI_ML_DESCRIPTION, descriptions);
        return bag;
    }

    private static MLDescriptions descriptions()
    {
        PropertyBag all = new PropertyBag();
        all.addPropertyBag("1", metric("CPUUsage", "Processor usage", "Prozessorlast"));
        all.addPropertyBag("2", metric("FreeMemory", "Free memory", null));
        // SI_TOTAL records the two entries stored under the keys "1" and "2".
        all.setProperty(PropertyIDs.SI_TOTAL, 2);
        return new MLDescriptions(all, PropertyIDs.SI_NAME);
    }

    @Test
    void looksUpTheDescriptionOfAMetricByNameAndLocale()
    {
        MLDescriptions d = descriptions();

        assertEquals(2, d.keySet().size());
        assertEquals("Prozessorlast", d.getDescription("CPUUsage", Locale.GERMAN));
        assertEquals("Processor usage", d.getDescription("CPUUsage", Locale.ENGLISH));
        // names are matched without regard to case
        assertEquals("Free memory", d.getDescription("freememory", Locale.ENGLISH));
    }

    @Test
    void unknownMetricHasNoDescriptionAndNoTemplate()
    {
        MLDescriptions d = descriptions();

        assertNull(d.getDescription("DiskQueue", Locale.ENGLISH));
        assertNull(d.getPropertyRenderTemplate("DiskQueue"));
        // A known metric gets a template, though its content is not checked here.
        assertNotNull(d.getPropertyRenderTemplate("CPUUsage"));
    }
}
