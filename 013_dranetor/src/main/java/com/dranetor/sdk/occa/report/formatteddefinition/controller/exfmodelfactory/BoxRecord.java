/*
 * Reads a box object record: the shared object fields, a flag byte, a color, line width and line
 * style, then the tooltip and object name. The getters only expose what readFrom stored. Before it
 * runs they return the constructor defaults: all flags false, a null color, and zero width and
 * style. The object type is already box from construction.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.CrColor;

class BoxRecord extends ReportObjectBase2
{
    private boolean flagBit1;

    private boolean flagBit8;

    private boolean flagBit2;

    private boolean flagBit4;

    private CrColor color;

    private short lineWidth;

    private short lineStyle;

    CrColor getColor()
    {
        return this.color;
    }

    short getLineStyle()
    {
        return this.lineStyle;
    }

    short getLineWidth()
    {
        return this.lineWidth;
    }

    boolean isFlagBit2()
    {
        return this.flagBit2;
    }

    boolean isFlagBit4()
    {
        return this.flagBit4;
    }

    boolean isFlagBit1()
    {
        return this.flagBit1;
    }

    boolean isFlagBit8()
    {
        return this.flagBit8;
    }

    boolean readFrom(TSLVReader reader)
    {
        boolean[] abFail = new boolean[1];
        abFail[0] = false;
        super.readFields(reader);
        byte flags = (byte) reader.readByte(abFail);
        if (abFail[0])
        {
            return abFail[0];
        }
        // Each of the low four bits maps to one boolean, and higher bits are ignored. For example,
        // flags 0x05 sets flagBit1 and flagBit4 and clears flagBit2 and flagBit8.
        this.flagBit1 = (flags & 1) != 0;
        this.flagBit2 = (flags & 2) != 0;
        this.flagBit4 = (flags & 4) != 0;
        this.flagBit8 = (flags & 8) != 0;
        // The raw value from readColor is wrapped in a CrColor before the failure flag is checked.
        this.color = new CrColor(reader.readColor(abFail));
        if (abFail[0])
        {
            return abFail[0];
        }
        this.lineWidth = reader.read8_16(abFail);
        if (abFail[0])
        {
            return abFail[0];
        }
        this.lineStyle = reader.read8_16(abFail);
        if (abFail[0])
        {
            return abFail[0];
        }
        super.readToolTip(reader);
        super.readObjectName(reader);
        return abFail[0];
    }

    BoxRecord()
    {
        this.flagBit1 = false;
        this.flagBit2 = false;
        this.flagBit4 = false;
        this.flagBit8 = false;
        this.color = null;
        this.lineWidth = 0;
        this.lineStyle = 0;
        this.objectType = ObjectKind.box;
    }
}
