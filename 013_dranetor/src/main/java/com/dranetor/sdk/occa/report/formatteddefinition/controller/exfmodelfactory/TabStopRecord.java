/*
 * Reads one tab stop, an x offset followed by an alignment code, and copies both onto a new
 * TabStop. Before readFrom runs, the values are offset 0 and left alignment.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.definition.Alignment;
import com.dranetor.sdk.occa.report.definition.TabStop;

class TabStopRecord
{
    private int xOffset;

    private Alignment alignment;

    Alignment getAlignment()
    {
        return this.alignment;
    }

    TabStop toTabStop()
    {
        TabStop tabStop = new TabStop();
        tabStop.setAlignment(this.alignment);
        tabStop.setXOffset(this.xOffset);
        return tabStop;
    }

    int getXOffset()
    {
        return this.xOffset;
    }

    boolean readFrom(TSLVReader reader)
    {
        boolean[] abFail = new boolean[1];
        abFail[0] = false;
        this.xOffset = reader.read16_32(abFail);
        if (abFail[0])
        {
            return abFail[0];
        }
        // The code read here is passed through Alignment.from_int before the failure flag is
        // returned to the caller.
        this.alignment = Alignment.from_int(reader.read8_16(abFail));
        return abFail[0];
    }

    void dumpFields()
    {
        System.out.println("EPFTabStop.xOffset: " + this.xOffset);
        System.out.println("EPFTabStop.alignment: " + this.alignment.toString());
    }

    TabStopRecord()
    {
        this.xOffset = 0;
        this.alignment = Alignment.left;
    }
}
