/*
 * Checks how text objects join their lines. Lines are joined with CRLF across paragraph borders, a
 * start and end line number limit what is shown, and a tabbed line gives the text of its tab units
 * in order. A last test checks which text objects drill down.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.formatteddefinition.lib.FieldType;

import org.junit.jupiter.api.Test;

class TextTest
{
    /**
     * Wraps one text element in a new text line.
     */
    private static TextLine line(String text)
    {
        TextElement element = new TextElement();
        element.setText(text);
        TextLine line = new TextLine();
        line.getParagraphElements().addElement(element);
        return line;
    }

    /**
     * Puts the given lines, in order, into a new paragraph.
     */
    private static Paragraph paragraph(TextLine... lines)
    {
        Paragraph paragraph = new Paragraph();
        for (TextLine line : lines)
            paragraph.getTextLines().addElement(line);
        return paragraph;
    }

    @Test
    void lineNumbersRunOnAcrossParagraphs()
    {
        Text text = new Text();
        text.getParagraphs().addElement(paragraph(line("a"), line("b")));
        text.getParagraphs().addElement(paragraph(line("c"), line("d")));
        // Paragraph borders add no extra break: the four lines are joined by one CRLF each.
        assertEquals("a\r\nb\r\nc\r\nd", text.toString());

        // A text split over pages keeps only its lines of this page, counted from 1 over all paragraphs.
        text.setStartLineNumber(2);
        text.setEndLineNumber(3);
        assertEquals("b\r\nc", text.toString());
    }

    @Test
    void aLeadingBlankLineKeepsItsLineBreak()
    {
        Text text = new Text();
        text.getParagraphs().addElement(paragraph(line(""), line("b")));
        // An empty first line still yields its CRLF, so the text starts with a break.
        assertEquals("\r\nb", text.toString());
    }

    @Test
    void tabbedLineGivesTheTextOfItsUnitsInOrder()
    {
        TextLine line = line("Name");
        TabUnit unit = new TabUnit();
        unit.getParagraphElements().addElement(new TabElement());
        TextElement total = new TextElement();
        total.setText("Total");
        unit.getParagraphElements().addElement(total);
        line.getTabUnits().addElement(unit);
        // The line's own element comes first, then the tab unit's elements in order; the tab
        // element adds no characters here.
        assertEquals("NameTotal", line.getText());
    }

    @Test
    void textFieldDrillsDownLikeAField()
    {
        TextField field = new TextField();
        // A new text field does not drill down, but does once its type is group name; a plain Text
        // never does.
        assertFalse(field.canDrilldown());
        field.setFieldType(FieldType.groupName);
        assertTrue(field.canDrilldown());
        assertFalse(new Text().canDrilldown());
    }
}
