package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.definition.LineStyle;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.CrColor;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Adornment;

/**
 * Adornment record of a page stream, shared by index between object instances: border and back
 * colours, the style of each edge and the pen measures of the border. A line object takes its
 * colour, width and style from its adornment: a horizontal line is drawn in the style of the top
 * edge, a vertical one in the style of the left edge.
 */
class EPFAdornment
{
    private CrColor borderColor;

    private CrColor backColor;

    private LineStyle topEdgeStyle;

    private LineStyle rightEdgeStyle;

    private LineStyle bottomEdgeStyle;

    private LineStyle leftEdgeStyle;

    private int lineWidth;

    private int lineGap;

    private int singleLineBreadth;

    private int thinPenWidth;

    private int doubleLineBreadth;

    private int doubleLineSpacing;

    EPFAdornment()
    {
        this.borderColor = null;
        this.backColor = null;
        this.topEdgeStyle = LineStyle.noLine;
        this.rightEdgeStyle = LineStyle.noLine;
        this.bottomEdgeStyle = LineStyle.noLine;
        this.leftEdgeStyle = LineStyle.noLine;
    }

    CrColor getColor()
    {
        return this.borderColor;
    }

    int getWidth()
    {
        return this.lineWidth;
    }

    /**
     * The style a horizontal line is drawn in.
     */
    LineStyle getDashStyle()
    {
        return this.topEdgeStyle;
    }

    /**
     * The style a vertical line is drawn in.
     */
    LineStyle getSolidStyle()
    {
        return this.leftEdgeStyle;
    }

    Adornment createAdornment()
    {
        Adornment adornment = new Adornment();
        adornment.setBorderColor(this.borderColor);
        adornment.setBackColor(this.backColor);
        adornment.setTopEdgeStyle(this.topEdgeStyle);
        adornment.setRightEdgeStyle(this.rightEdgeStyle);
        adornment.setBottomEdgeStyle(this.bottomEdgeStyle);
        adornment.setLeftEdgeStyle(this.leftEdgeStyle);
        adornment.setLineWidth(this.lineWidth);
        adornment.setLineGap(this.lineGap);
        adornment.setSingleLineBreadth(this.singleLineBreadth);
        adornment.setThinPenWidth(this.thinPenWidth);
        adornment.setDoubleLineBreadth(this.doubleLineBreadth);
        adornment.setDoubleLineSpacing(this.doubleLineSpacing);
        return adornment;
    }

    /**
     * Returns true on failure. Order: border colour, back colour, the top, right, bottom and left
     * edge styles, then the line width and the optional gap, single breadth, thin pen width,
     * double breadth and double spacing.
     */
    boolean readFrom(TSLVReader reader)
    {
        boolean[] abFail = new boolean[1];
        abFail[0] = false;
        this.borderColor = new CrColor(reader.readColor(abFail));
        if (abFail[0])
        {
            return abFail[0];
        }
        this.backColor = new CrColor(reader.readColor(abFail));
        if (abFail[0])
        {
            return abFail[0];
        }
        LineStyle[] edges = new LineStyle[4];
        for (int i = 0; i < 4; ++i)
        {
            edges[i] = LineStyle.from_int(reader.read8_16(abFail));
            if (abFail[0])
            {
                return abFail[0];
            }
        }
        this.topEdgeStyle = edges[0];
        this.rightEdgeStyle = edges[1];
        this.bottomEdgeStyle = edges[2];
        this.leftEdgeStyle = edges[3];
        this.lineWidth = reader.read16_32(abFail);
        if (abFail[0])
        {
            return abFail[0];
        }
        if (reader.unreadBytesForCurRec() > 0)
        {
            int[] measures = new int[5];
            for (int i = 0; i < 5; ++i)
            {
                measures[i] = reader.read16_32(abFail);
                if (abFail[0])
                {
                    return abFail[0];
                }
            }
            this.lineGap = measures[0];
            this.singleLineBreadth = measures[1];
            this.thinPenWidth = measures[2];
            this.doubleLineBreadth = measures[3];
            this.doubleLineSpacing = measures[4];
        }
        return abFail[0];
    }
}
