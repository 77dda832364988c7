package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.definition.LineStyle;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Box;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;

/**
 * Instance of a box on a page. The position is in page coordinates; colour, line width and style
 * come from the box definition record.
 */
class BoxInstance extends ObjectOffsets
{
    ReportObject createReportObject() throws Exception
    {
        Box box = new Box();
        this.applyProperties(box);
        if (this.reportObject instanceof BoxRecord)
        {
            BoxRecord definition = (BoxRecord) this.reportObject;
            box.setLineColor(definition.getColor());
            box.setLineWidth(definition.getLineWidth());
            box.setLineStyle(LineStyle.from_int(definition.getLineStyle()));
        }
        return box;
    }

    /**
     * Returns true on failure. Order: common fields, then the optional tool tip and hyperlink.
     */
    boolean readFields(EPFPageFactory epfPageFactory, TSLVReader input)
    {
        boolean[] fail = new boolean[1];
        fail[0] = false;
        fail[0] = super.readCommonFields(epfPageFactory, input);
        if (fail[0])
        {
            return fail[0];
        }
        if (input.unreadBytesForCurRec() > 0)
        {
            fail[0] = super.readToolTip(input);
            if (fail[0])
            {
                return fail[0];
            }
            fail[0] = super.readHyperLink(input);
        }
        return fail[0];
    }
}
