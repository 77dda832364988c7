/*
 * Reads a line object record: the shared object fields, a flag byte whose bit 1 marks the line
 * horizontal, then the object name. Unlike the box, blob and subreport records, it reads no
 * tooltip.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;

class LineObjectRecord extends ReportObjectBase2
{
    private boolean horizontal;

    boolean isHorizontal()
    {
        return this.horizontal;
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
        this.horizontal = (flags & 1) != 0;
        super.readObjectName(reader);
        return abFail[0];
    }

    void printFields()
    {
        super.printFields();
        System.out.println("EPFLineObject.isHorizontal: " + this.horizontal);
    }

    /**
     * horizontal stays false until readFrom sets it.
     */
    LineObjectRecord()
    {
        this.objectType = ObjectKind.line;
    }
}
