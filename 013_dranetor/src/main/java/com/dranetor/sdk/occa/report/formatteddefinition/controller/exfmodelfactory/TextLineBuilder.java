package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.sdk.occa.report.formatteddefinition.model.ParagraphElement;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TabUnit;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextLine;

import java.util.Vector;

/**
 * Collects one formatted line of a paragraph as the stream gives it: its elements, or, for a line
 * with tabs, its tab unit records, each taking the elements that follow it.
 */
class TextLineBuilder
{
    private Vector paragraphElements = new Vector();

    private Vector tabUnits = new Vector();

    /**
     * An element belongs to the last tab unit when the line has one, else to the line itself.
     */
    void addElement(ParagraphElementBase element)
    {
        if (this.tabUnits.size() > 0)
        {
            ((TabUnitRecord) this.tabUnits.lastElement()).getParagraphElements().addElement(element);
        }
        else
        {
            this.paragraphElements.addElement(element);
        }
    }

    void addTabUnit(TabUnitRecord tabUnit)
    {
        this.tabUnits.addElement(tabUnit);
    }

    TextLine getTextLine() throws Exception
    {
        TextLine textLine = new TextLine();
        for (int i = 0; i < this.paragraphElements.size(); ++i)
        {
            ParagraphElement element = ((ParagraphElementBase) this.paragraphElements.elementAt(i)).createElement();
            if (element == null)
            {
                throw new Exception("Error in EPFTextLine.getTextLine: createElement() returns null element");
            }
            textLine.getParagraphElements().addElement(element);
        }
        for (int i = 0; i < this.tabUnits.size(); ++i)
        {
            TabUnit tabUnit = ((TabUnitRecord) this.tabUnits.elementAt(i)).toTabUnit();
            textLine.getTabUnits().addElement(tabUnit);
        }
        return textLine;
    }
}
