/*
 * Checks how PublicationArtifactFormats picks a display name from a bag of format names keyed by
 * locale. It tries the exact locale first, then the locale's language. It falls back to the format
 * name itself when the format has no names or the bag is null.
 */
package com.torvevia.sdk.plugin.desktop.publication.internal;

import com.dranetor.celib.properties.PropertyBag;
import org.junit.jupiter.api.Test;

import java.util.Locale;

import static org.junit.jupiter.api.Assertions.assertEquals;

class PublicationArtifactFormatsTest
{
    private static PublicationArtifactFormats formats()
    {
        PropertyBag pdfNames = new PropertyBag();
        pdfNames.setString(Locale.GERMAN, "PDF-Dokument");
        pdfNames.setString(Locale.FRANCE, "Document PDF");
        PropertyBag bag = new PropertyBag();
        bag.addItem("PDF", pdfNames, 0);
        return new PublicationArtifactFormats(bag);
    }

    @Test
    void givesTheNameOfTheLocaleElseOfItsLanguage()
    {
        assertEquals("Document PDF", formats().getLocalizedFormatName("PDF", Locale.FRANCE));
        // GERMANY has no entry of its own, so the entry for the German language answers.
        assertEquals("PDF-Dokument", formats().getLocalizedFormatName("PDF", Locale.GERMANY));
    }

    @Test
    void fallsBackToTheFormatNameWhenTheFormatHasNoNames()
    {
        assertEquals("Excel", formats().getLocalizedFormatName("Excel", Locale.FRANCE));
        // A null bag is accepted and behaves like a format that has no names.
        assertEquals("PDF", new PublicationArtifactFormats(null).getLocalizedFormatName("PDF", Locale.FRANCE));
    }
}
