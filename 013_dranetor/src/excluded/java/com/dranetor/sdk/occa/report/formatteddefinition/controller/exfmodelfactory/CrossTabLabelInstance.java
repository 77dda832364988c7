/*
 * Holds one cross-tab label record decoded from a TSLV stream and turns it into a GridLabel for
 * the grid model. readCrossTabLabel must run first: it reads the base area fields, then four cell
 * bounds, then an optional flags byte. createGridArea later copies those values onto a new
 * GridLabel, after the base class has applied its own properties. Each read method returns true on
 * failure, following the reader's fail flag.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridArea;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridLabel;

class CrossTabLabelInstance extends CrossTabAreaBase
{
    /**
     * The four bounds are read with read8_16 into shorts and stay zero until a record has been
     * read.
     */
    private short startRowNumber;//grid row unique number

    private short endRowNumber;

    private short startColumnNumber;//grid column unique number

    private short endColumnNumber;

    private boolean isRowLabel;

    private boolean isColLabel;

    private boolean isEmptyText;

    CrossTabLabelInstance()
    {
        this.startRowNumber = 0;

        this.endRowNumber = 0;

        this.startColumnNumber = 0;

        this.endColumnNumber = 0;

        this.isRowLabel = false;

        this.isColLabel = false;

        this.isEmptyText = false;
    }

    /**
     * Applies the shared area properties through the base class first, then the cell bounds and
     * the empty-text flag set by readCrossTabLabel. If it is called before reading, every bound on
     * the label is zero.
     */
    GridArea createGridArea(GridContext gridContext)
    {
        GridLabel gridLabel = new GridLabel();
        super.applyTo(gridLabel,gridContext);

        gridLabel.setStartRowNumber(this.startRowNumber);
        gridLabel.setEndRowNumber(this.endRowNumber);
        gridLabel.setStartColumnNumber(this.startColumnNumber);
        gridLabel.setEndColumnNumber(this.endColumnNumber);
        gridLabel.setIsEmptyText(this.isEmptyText);
        return gridLabel;
    }

    /**
     * Returns true on failure and stops at the first failing read, so later fields keep their
     * previous values. The stream order is start row, start column, end row, end column. That
     * differs from the field declaration order, so these assignments must not be reordered.
     */
    boolean readCrossTabLabel(TSLVReader input)
    {
        boolean[] fail = new boolean[1];
        fail[0] = false;

        fail[0] = super.readFields(input);
        if (fail[0])
        {
            return fail[0];
        }

        this.startRowNumber =  input.read8_16(fail);
        if (fail[0])
        {
            return fail[0];
        }

        this.startColumnNumber=  input.read8_16(fail);
        if (fail[0])
        {
            return fail[0];
        }

        this.endRowNumber=  input.read8_16(fail);
        if (fail[0])
        {
            return fail[0];
        }

        this.endColumnNumber=  input.read8_16(fail);
        if (fail[0])
        {
            return fail[0];
        }

        // The flags byte is optional: a record that ends after the bounds leaves all three flags
        // false. Example: flags 0x05 sets isRowLabel and isEmptyText and leaves isColLabel false.
        if (input.unreadBytesForCurRec() > 0)
        {
            //flags format: 1 byte
            //bit: 0 "is row label"
            //bit: 1 "is col label"
            //bit: 2 "has empty text"
            byte flags = (byte)input.readByte(fail);
            if (fail[0])
            {
                return fail[0];
            }

            this.isRowLabel = (flags & 1) != 0;

            this.isColLabel = (flags & 2) != 0;

            this.isEmptyText = (flags & 4) != 0;
        }

        return fail[0];
    }

    /**
     * Writes the decoded fields to standard output for inspection.
     */
    void printFields()
    {
        System.out.println("EPFCrossTabLabel.startRowN: " + this.startRowNumber);
        System.out.println("EPFCrossTabLabel.endRowN: " + this.endRowNumber);
        System.out.println("EPFCrossTabLabel.startColumnN: " + this.startColumnNumber);
        System.out.println("EPFCrossTabLabel.endColumnN: " + this.endColumnNumber);
        System.out.println("EPFCrossTabLabel.isRowLabel: " + this.isRowLabel);
        System.out.println("EPFCrossTabLabel.isColLabel: " + this.isColLabel);
        System.out.println("EPFCrossTabLabel.isEmptyText: " + this.isEmptyText);
    }
}
