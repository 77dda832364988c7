/*
 * Checks how area section kinds are written to and read from XML. write saves one kind through an
 * XMLWriter and returns the output as a UTF-8 string. element pulls the text of the first element
 * with a given name, and readAreaSectionKind rebuilds the kind from the pair type text and the
 * area type text. A group footer is written as a pair type plus an area type, and detail as an
 * area type alone.
 */
package com.dranetor.sdk.occa.report.definition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.xml.serialization.SaveOption;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class AreaSectionKindTest
{
    private static String write(AreaSectionKind kind) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XMLWriter writer = new XMLWriter(out, new SaveOption());
        AreaSectionKind.writeAreaSectionKind(writer, kind, new XMLSerializationContext());
        writer.flush();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String element(String xml, String name)
    {
        // The pattern matches only elements with plain text and no attributes; when the element is
        // missing it returns null, which readAreaSectionKind accepts as no pair type.
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    @Test
    void everyKindReadsBackWhatItWrites() throws Exception
    {
        // The codes skip 6, which from_int rejects below.
        for (int code : new int[] {0, 1, 2, 3, 4, 5, 7, 8, 255})
        {
            AreaSectionKind kind = AreaSectionKind.from_int(code);
            String xml = write(kind);
            // The written XML is passed as the failure message, so a failed check shows what was
            // saved.
            assertSame(kind, AreaSectionKind.readAreaSectionKind(element(xml, "AreaPairType"), element(xml, "AreaType"), null), xml);
        }
    }

    @Test
    void headersAndFootersAreWrittenAsTheirPair() throws Exception
    {
        String groupFooter = write(AreaSectionKind.groupFooter);
        assertEquals("GroupHeaderFooter", element(groupFooter, "AreaPairType"));
        assertEquals("Footer", element(groupFooter, "AreaType"));

        String detail = write(AreaSectionKind.detail);
        assertFalse(detail.contains("AreaPairType"));
        assertEquals("Detail", element(detail, "AreaType"));
        assertSame(AreaSectionKind.pageHeader, AreaSectionKind.readAreaSectionKind(null, "PageHeader", null));
    }

    @Test
    void unknownNamesAndCodesAreRejected()
    {
        // from_string wants the saved capitalised name, such as WholeReport, so the lower camel
        // case spelling is rejected.
        assertThrows(IllegalArgumentException.class, () -> AreaSectionKind.from_string("pageHeader"));
        assertThrows(IndexOutOfBoundsException.class, () -> AreaSectionKind.from_int(6));
        assertTrue(AreaSectionKind.from_string("WholeReport") == AreaSectionKind.wholeReport);
    }
}
