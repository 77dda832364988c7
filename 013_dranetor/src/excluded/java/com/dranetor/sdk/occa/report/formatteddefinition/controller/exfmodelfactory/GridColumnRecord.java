/*
 * Reads one column entry of a grid from a record stream and turns it into a GridColumn model
 * object. readFrom must run first. It fills the inherited fields through readFields, then area,
 * then the optional grandTotal flag. createGridArea lets the base class apply its shared settings
 * to a new GridColumn and then copies those two values onto it.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridArea;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridColumn;

class GridColumnRecord extends CrossTabAreaBase
{
    /**
     * Read with read8_16 and passed on as the GridColumn's column number.
     */
    protected short area;

    protected boolean grandTotal;

    GridArea createGridArea(GridContext crossTabContext)
    {
        GridColumn crossTabColumn = new GridColumn();
        super.applyTo(crossTabColumn, crossTabContext);
        crossTabColumn.setColumnNumber(this.area);
        crossTabColumn.setGrandTotal(this.grandTotal);
        return crossTabColumn;
    }

    boolean readFrom(TSLVReader reader)
    {
        boolean[] abFail = new boolean[1];
        abFail[0] = false;
        abFail[0] = super.readFields(reader);
        if (abFail[0])
        {
            return abFail[0];
        }
        this.area = reader.read8_16(abFail);
        if (abFail[0])
        {
            return abFail[0];
        }
        // The flag byte is optional: when the record ends right after area, grandTotal keeps its
        // constructor value of false.
        if (reader.unreadBytesForCurRec() > 0)
        {
            byte flags = (byte) reader.readByte(abFail);
            if (abFail[0])
            {
                return abFail[0];
            }
            // Only bit 1 counts, so flags 0x03 gives true and 0x02 gives false.
            this.grandTotal = (flags & 1) != 0;
        }
        return abFail[0];
    }

    void printFields()
    {
        super.printFields();
        System.out.println("EPFCrossTabRow.columnNumber: " + this.area);
        System.out.println("EPFCrossTabRow.isGrandTotal: " + this.grandTotal);
    }

    GridColumnRecord()
    {
        this.area = 0;
        this.grandTotal = false;
    }
}
