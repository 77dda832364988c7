/*
 * Reads one tab unit of laid-out paragraph text: alignment, position, the align run and character
 * indexes, a run count, and that many visual-to-logical run entries. toTabUnit copies those values
 * onto a new TabUnit. It also turns each entry of paragraphElements into a model element through
 * createElement and appends it to the TabUnit's own element list. paragraphElements starts empty,
 * readFrom does not add to it, and getParagraphElements returns the vector itself.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.definition.Alignment;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ParagraphElement;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TabUnit;

import java.util.Vector;

class TabUnitRecord
{
    private Alignment alignment;

    private int position;

    private short alignRunIndex;

    private int alignCharIndex;

    private short runCount;

    /**
     * Holds runCount entries after a successful readFrom; null until then.
     */
    private short[] visualToLogical;

    /**
     * Expected to hold ParagraphElementBase objects, since toTabUnit casts each entry to that
     * type.
     */
    private Vector paragraphElements;

    int getAlignCharIndex()
    {
        return this.alignCharIndex;
    }

    Alignment getAlignment()
    {
        return this.alignment;
    }

    short getAlignRunIndex()
    {
        return this.alignRunIndex;
    }

    Vector getParagraphElements()
    {
        return this.paragraphElements;
    }

    int getPosition()
    {
        return this.position;
    }

    short getRunCount()
    {
        return this.runCount;
    }

    TabUnit toTabUnit() throws Exception
    {
        TabUnit tabUnit = new TabUnit();
        tabUnit.setAlignment(this.alignment);
        tabUnit.setPosition(this.position);
        tabUnit.setAlignRunIndex(this.alignRunIndex);
        tabUnit.setAlignCharIndex(this.alignCharIndex);
        tabUnit.setRunCount(this.runCount);
        tabUnit.setVisualToLogical(this.visualToLogical);
        // The TabUnit's element vector is fetched once and filled in place. If it is null, the
        // first loop pass throws; with an empty paragraphElements the check is never reached.
        Vector vector = tabUnit.getParagraphElements();
        for (int i = 0; i < this.paragraphElements.size(); ++i)
        {
            ParagraphElement paragraphElement = ((ParagraphElementBase) this.paragraphElements
                    .elementAt(i)).createElement();
            if (vector == null)
            {
                throw new Exception(
                                    "Error in EPFTabUnit.getTabUnit: getParagraphElement() returns null Paragraph Element");
            }
            // Elements are appended in the same order as in this record's vector.
            vector.addElement(paragraphElement);
        }
        return tabUnit;
    }

    short[] getVisualToLogical()
    {
        return this.visualToLogical;
    }

    boolean readFrom(TSLVReader reader)
    {
        boolean[] abFail = new boolean[1];
        abFail[0] = false;
        this.alignment = Alignment.from_int(reader.read8_16(abFail));
        if (abFail[0])
        {
            return abFail[0];
        }
        this.position = reader.read16_32(abFail);
        if (abFail[0])
        {
            return abFail[0];
        }
        this.alignRunIndex = reader.read8_16(abFail);
        if (abFail[0])
        {
            return abFail[0];
        }
        this.alignCharIndex = reader.read16_32(abFail);
        if (abFail[0])
        {
            return abFail[0];
        }
        this.runCount = reader.read8_16(abFail);
        if (abFail[0])
        {
            return abFail[0];
        }
        // The array is sized from the runCount just read. A runCount of 3 means three more
        // read8_16 values; 0 gives an empty array and no further reads.
        short[] visualToLogical = new short[this.runCount];
        for (int i = 0; i < this.runCount; ++i)
        {
            visualToLogical[i] = reader.read8_16(abFail);
            if (abFail[0])
            {
                return abFail[0];
            }
        }
        // Assigned only after every entry was read, so a failure partway leaves the previous array
        // in place, which is null on a fresh record.
        this.visualToLogical = visualToLogical;
        return abFail[0];
    }

    void dumpFields()
    {
        System.out.println("EPFTabUnit.alignment: " + this.alignment.toString());
        System.out.println("EPFTabUnit.position: " + this.position);
        System.out.println("EPFTabUnit.alignRunIndex: " + this.alignRunIndex);
        System.out.println("EPFTabUnit.alignCharIndex: " + this.alignCharIndex);
        System.out.println("EPFTabUnit.runCount: " + this.runCount);
        System.out.println("EPFTabUnit.visualToLogical: " + this.visualToLogical);
        System.out.println("EPFTabUnit.paragraphElements: " + this.paragraphElements);
    }

    TabUnitRecord()
    {
        this.alignment = Alignment.left;
        this.position = 0;
        this.alignRunIndex = 0;
        this.alignCharIndex = 0;
        this.runCount = 0;
        this.visualToLogical = null;
        this.paragraphElements = new Vector();
    }
}
