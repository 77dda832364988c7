/*
 * Checks that CrystalHtmlTextWriter collects attributes and styles set before addNode and writes
 * them onto that start tag. Twip positions, sizes and pixel attributes become pixels on the way
 * out. endElement closes the innermost open tag. The output schema decides whether styles are
 * written at all, and zoom scales pixel styles within bounds that depend on the schema.
 */
package com.dranetor.report.htmlrender;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringWriter;

import org.junit.jupiter.api.Test;

class CrystalHtmlTextWriterTest
{
    /** Renders a positioned text object holding a one-cell table, as the object renderers do. */
    @Test
    void rendersPositionedObjectWithTable() throws Exception
    {
        StringWriter out = new StringWriter();
        CrystalHtmlTextWriter writer = new CrystalHtmlTextWriter(out, HtmlOutputSchema.html40);

        writer.setPosition(300, 150);          // top 20px, left 10px
        writer.setSize(1500, 450);             // 100px by 30px
        // Styles are written in the order they were set, so the position and size go ahead of this
        // background colour in the style attribute.
        writer.setStyle(CssProperty.BACKGROUND_COLOR, "#ff0000");
        writer.addNode(HtmlTag.DIV);
        writer.setHtmlAttribute(HtmlAttribute.CELLPADDING, "0");
        writer.setHtmlAttribute(HtmlAttribute.CELLSPACING, "0");
        writer.addNode(HtmlTag.TABLE);
        writer.addNode(HtmlTag.TR);
        writer.setHtmlAttribute(HtmlAttribute.ALIGN, "left");
        writer.addNode(HtmlTag.TD);
        // Text is entity-encoded, so <, each double quote and & become &lt;, &quot; and &amp;.
        writer.writeEncodedText("Sales < \"Q1\" & Q2");
        writer.endElement();
        writer.endElement();
        writer.endElement();
        writer.endElement();

        // Twips become pixels at 15 per pixel, so 1500 by 450 gives 100px by 30px. Width and
        // height come out as crystal-width and crystal-height, and the four endElement calls close
        // td, tr, table and div in that order.
        assertEquals("<div style=\"top:20px;left:10px;crystal-width:100px;crystal-height:30px;background-color:#ff0000;\">"
            + "<table cellpadding=\"0\" cellspacing=\"0\"><tr><td align=\"left\">"
            + "Sales &lt; &quot;Q1&quot; &amp; Q2</td></tr></table></div>", out.toString());
    }

    @Test
    void attributesAreEncodedByKindAndVoidElementsGetNoEndTag() throws Exception
    {
        StringWriter out = new StringWriter();
        CrystalHtmlTextWriter writer = new CrystalHtmlTextWriter(out, HtmlOutputSchema.html40);

        // Both attributes wait until the A tag is added. The href value has & encoded as &amp;,
        // while the indexed color attribute keeps its & as given.
        writer.setHtmlAttribute(HtmlAttribute.HREF, "view?a=1&b=2");
        writer.setAttributeByIndex(CrystalHtmlTextWriter.CRYSTAL_ATTR_COLOR, "a&b");
        writer.addNode(HtmlTag.A);
        writer.setHtmlAttribute(HtmlAttribute.SRC, "img.png");
        // 300 twips become 20px here, the same conversion the position styles use.
        writer.setHtmlAttributePixels(HtmlAttribute.WIDTH, 300);
        writer.addNode(HtmlTag.IMG);
        // IMG is a void element, so this first endElement writes no end tag and the second one
        // closes the A.
        writer.endElement();
        writer.endElement();

        assertEquals("<a href=\"view?a=1&amp;b=2\" color=\"a&b\"><img src=\"img.png\" width=\"20px\"></a>", out.toString());
    }

    @Test
    void html32DropsStylesAndPendingStateDoesNotLeakIntoTheNextTag() throws Exception
    {
        StringWriter out = new StringWriter();
        CrystalHtmlTextWriter writer = new CrystalHtmlTextWriter(out, HtmlOutputSchema.html32);

        // Under HTML 3.2 the pending top style is dropped rather than written, while the border
        // attribute still goes onto the table.
        writer.setStyleByIndex(CrystalHtmlTextWriter.CRYSTAL_STYLE_TOP, "5px");
        writer.setHtmlAttribute(HtmlAttribute.BORDER, "1");
        writer.addNode(HtmlTag.TABLE);
        // TR is added with nothing pending, so it must come out bare; a leak of the table's border
        // would show up on this tag.
        writer.addNode(HtmlTag.TR);
        writer.endElement();
        writer.endElement();

        assertEquals("<table border=\"1\"><tr></tr></table>", out.toString());
    }

    @Test
    void zoomIsBoundedPerWriterAndScalesPixelStyles() throws Exception
    {
        StringWriter out = new StringWriter();
        CrystalHtmlTextWriter html32 = new CrystalHtmlTextWriter(out, HtmlOutputSchema.html32);
        // HTML 3.2 raises any zoom below 0.5 to 0.5.
        html32.setZoom(0.2);
        assertEquals(0.5, html32.getZoom());

        CrystalHtmlTextWriter html40 = new CrystalHtmlTextWriter(new StringWriter(), HtmlOutputSchema.html40);
        // HTML 4.0 allows zoom from 0.1 to 5.0, so 0.05 and 9.0 are clamped to those ends.
        html40.setZoom(0.05);
        assertEquals(0.1, html40.getZoom());
        html40.setZoom(9.0);
        assertEquals(5.0, html40.getZoom());

        StringWriter zoomed = new StringWriter();
        CrystalHtmlTextWriter writer = new CrystalHtmlTextWriter(zoomed, HtmlOutputSchema.html40);
        writer.setZoom(0.5);
        // At zoom 0.5 the expected rect lists CSS top, right, bottom and left as 5px, 10px, 15px
        // and 3px, that is 150, 300, 450 and 75 twips. The last one gives 2.5 and is written as
        // 3px.
        writer.setClipStyle(150, 75, 450, 300);
        writer.setFontSizePoints(480);
        writer.addNode(HtmlTag.SPAN);
        writer.endElement();
        assertEquals("<span style=\"clip:rect(5px,10px,15px,3px);font-size:11pt;\"></span>", zoomed.toString());
    }
}
