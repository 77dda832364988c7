package com.dranetor.sdk.plugin.desktop.common.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.IReportFormatOptions;
import com.dranetor.sdk.plugin.desktop.common.ITextFormatCharacterSeparated;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import org.junit.jupiter.api.Test;

class TextFormatTest
{
    /** A user schedules to character-separated text: unset options read as the defaults, set ones are kept in the format bag. */
    @Test
    void characterSeparatedTextStartsFromTheDefaults() throws Exception
    {
        PropertyBag format = new SDKPropertyBag();
        ReportFormatOptions options = new ReportFormatOptions(format, new SDKPropertyBag());
        options.setFormat(IReportFormatOptions.CeReportFormat.TEXT_CHARACTER_SEPARATED);
        ITextFormatCharacterSeparated csv = (ITextFormatCharacterSeparated) options.getFormatInterface();
        assertEquals("\"", csv.getQuote());
        assertEquals(",", csv.getSeparator());
        assertFalse(csv.isSameDateFormat());

        csv.setSeparator(";");
        csv.setSameDateFormat(true);
        ITextFormatCharacterSeparated read = (ITextFormatCharacterSeparated) new ReportFormatOptions(format, new SDKPropertyBag()).getFormatInterface();
        assertEquals(";", read.getSeparator());
        assertTrue(read.isSameDateFormat());
    }

    /** Lines per page are kept as text and characters per inch as a number, each with its default. */
    @Test
    void pageMeasuresAndTheirStoredForms() throws Exception
    {
        PropertyBag format = new SDKPropertyBag();
        TextFormat text = new PaginatedTextFormat(format);
        assertEquals(60, text.getLinesPerPage());
        assertEquals(9, text.getCharactersPerInch());
        text.setLinesPerPage(66);
        assertEquals("66", format.getItem(PropertyIDs.SI_LINES_PER_PAGE).getValue());
        assertEquals(66, text.getLinesPerPage());
        // the boolean flags are stored as COM integers: -1 for true
        text.setSameNumberFormat(true);
        assertEquals(-1, format.getInt(PropertyIDs.SI_SAME_NUMBER));
    }
}
