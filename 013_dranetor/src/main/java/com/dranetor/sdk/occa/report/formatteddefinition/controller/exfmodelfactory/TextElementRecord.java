/*
 * Turns a text record into a TextElement: readFrom reads the font colour and then the UTF-8 text,
 * and createElement builds the element from both, so it should come after a successful read.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ParagraphElementKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ParagraphElement;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextElement;

/**
 * A run of text: a font colour index, then the text.
 */
class TextElementRecord extends ParagraphElementBase
{
    /**
     * Stays null until readFrom reads it, and createElement passes it on unchanged.
     */
    private String text = null;

    TextElementRecord()
    {
        this.elementKind = ParagraphElementKind.text;
    }

    ParagraphElement createElement() throws Exception
    {
        TextElement element = new TextElement();
        this.applyTo(element);
        element.setText(this.text);
        return element;
    }

    /**
     * Returns true on failure.
     */
    boolean readFrom(EPFPageFactory factory, TSLVReader reader)
    {
        // A one-slot array lets readUTF8String report failure through its argument while it
        // returns the string.
        boolean[] failed = new boolean[]{false};
        failed[0] = this.readFontColor(factory, reader);
        // A failed colour read returns before the text, leaving text null.
        if (failed[0])
        {
            return failed[0];
        }
        this.text = reader.readUTF8String(failed);
        return failed[0];
    }
}
