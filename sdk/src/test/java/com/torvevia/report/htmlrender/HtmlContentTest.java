/*
 * Builds an HtmlContent from script, style and body pieces and round-trips it through XML text. It
 * then checks the body, the size and the order in which toString joins the parts.
 */
package com.torvevia.report.htmlrender;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.client.helper.XMLSerializationHelper;

import org.junit.jupiter.api.Test;

class HtmlContentTest
{
    /** A rendered page comes back with its script, style, body and size; the script goes first unless asked to go last. */
    @Test
    void aRenderedPageIsReadBackWithItsPartsInOrder() throws Exception
    {
        HtmlContent page = new HtmlContent();
        page.appendScript("<script>a()</script>");
        page.appendStyle("<style>.x{}</style>");
        page.appendBody("<div>");
        // A number appended to the body is written as its digits, which gives <div>42</div>.
        page.appendBody(42);
        page.appendBody("</div>");
        page.setContentWidth(800);

        HtmlContent back = (HtmlContent) XMLSerializationHelper.convertToIXML(XMLSerializationHelper.convertToString(page));

        assertEquals("<div>42</div>", back.getBody());
        assertEquals(800, back.getContentWidth());
        // The height was never set and reads back as -1.
        assertEquals(-1, back.getContentHeight());
        // Script, style and body are joined with nothing between them.
        assertEquals("<script>a()</script><style>.x{}</style><div>42</div>", back.toString());
        back.setScriptAtEnd(true);
        assertEquals("<style>.x{}</style><div>42</div><script>a()</script>", back.toString());
    }
}
