/*
 * Turns a tab record of the page stream into a TabElement: readFrom fills the record from the
 * reader, and createElement then builds the model element from it.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ParagraphElementKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ParagraphElement;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TabElement;

/**
 * A tab of a line: only its font colour index.
 */
class TabElementRecord extends ParagraphElementBase
{
    TabElementRecord()
    {
        // The kind is set at construction, so it is in place before readFrom or createElement
        // runs.
        this.elementKind = ParagraphElementKind.tab;
    }

    ParagraphElement createElement() throws Exception
    {
        TabElement element = new TabElement();
        // Nothing is set beyond what applyTo sets, because readFrom reads only the font colour.
        this.applyTo(element);
        return element;
    }

    /**
     * Returns true on failure.
     */
    boolean readFrom(EPFPageFactory factory, TSLVReader reader)
    {
        // The font colour is the whole record, so its failure flag is the result as is.
        return this.readFontColor(factory, reader);
    }
}
