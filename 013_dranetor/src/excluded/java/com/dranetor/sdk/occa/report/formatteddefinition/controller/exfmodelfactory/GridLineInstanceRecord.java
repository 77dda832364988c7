/*
 * Reads one grid line placement, made of two end points and a style index, and converts it into a
 * GridLine positioned relative to a grid context. readFrom resolves the style index through the
 * page factory at once. toGridLine reads the color and line style from that resolved style, so it
 * may only be called after a successful readFrom; until then gridLine is null.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.model.GridLine;

class GridLineInstanceRecord
{
    private int startX;

    private int startY;

    private int endX;

    private int endY;

    private GridLineStyle gridLine;

    GridLine toGridLine(GridContext crossTabContext)
    {
        GridLine crossTabLine = new GridLine();
        // Coordinates are stored relative to the context origin.
        crossTabLine.setX(this.startX - crossTabContext.getX());
        crossTabLine.setY(this.startY - crossTabContext.getY());
        // Width and height come out as end minus start: with startX 150, endX 400 and context x
        // 100, x is 50 and width is 400 - 100 - 50 = 250.
        crossTabLine.setWidth(this.endX - crossTabContext.getX() - crossTabLine.getX());
        crossTabLine.setHeight(this.endY - crossTabContext.getY() - crossTabLine.getY());
        crossTabLine.setColor(this.gridLine.getColor());
        crossTabLine.setLineStyle(this.gridLine.getLineStyle());
        return crossTabLine;
    }

    boolean readFrom(EPFPageFactory ePFPageFactory, TSLVReader reader)
    {
        boolean[] abFail = new boolean[1];
        abFail[0] = false;
        // Fields are read in a fixed order: startX, startY, endX, endY, then the style index. The
        // first failed read stops the method, which returns true.
        this.startX = reader.read16_32(abFail);
        if (abFail[0])
        {
            return abFail[0];
        }
        this.startY = reader.read16_32(abFail);
        if (abFail[0])
        {
            return abFail[0];
        }
        this.endX = reader.read16_32(abFail);
        if (abFail[0])
        {
            return abFail[0];
        }
        this.endY = reader.read16_32(abFail);
        if (abFail[0])
        {
            return abFail[0];
        }
        short styleIndex = reader.read8_16(abFail);
        if (abFail[0])
        {
            return abFail[0];
        }
        this.gridLine = ePFPageFactory.getGridLineStyle(styleIndex);
        return abFail[0];
    }

    void dumpFields()
    {
        System.out.println("EPFGridLineInstance.startX: " + this.startX);
        System.out.println("EPFGridLineInstance.startY: " + this.startY);
        System.out.println("EPFGridLineInstance.endX: " + this.endX);
        System.out.println("EPFGridLineInstance.endY: " + this.endY);
        System.out.println("EPFGridLineInstance.gridLine: " + this.gridLine);
        // dumpFields dereferences gridLine, so it also needs a completed readFrom.
        this.gridLine.dumpFields();
    }

    GridLineInstanceRecord()
    {
        this.startX = 0;
        this.startY = 0;
        this.endX = 0;
        this.endY = 0;
        this.gridLine = null;
    }
}
