/*
 * Decodes an on-demand subreport record and builds the OnDemandSubreport model object from it.
 * readSubreport fills the instance fields, display text, format fields, tooltip, hyperlink and
 * optional bookmark in stream order. It then takes a subreport index from the page factory.
 * createReportObject copies the display text and index onto a new subreport.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.model.OnDemandSubreport;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;

class OopSubreportInstance extends ReportObjectInstanceBase
{
    private String displayText;

    /**
     * Zero until readSubreport assigns the index obtained from the page factory.
     */
    private int subreportIndex;

    OopSubreportInstance()
    {
        this.displayText = null;
        this.subreportIndex = 0;
    }

    /**
     * Casts the target to OnDemandSubreport, so any other model type raises ClassCastException,
     * and a null target throws an Exception with a message.
     */
    void applyProperties(ReportObject reportObject) throws Exception
    {
        OnDemandSubreport oopSubreport = (OnDemandSubreport)reportObject;
        if (oopSubreport == null)
        {
            throw new Exception("Error in EPFOOPSubreport.getInstanceProperties: null oopSubreportInstance");
        }
        applyProperties(oopSubreport);

        oopSubreport.setDisplayText(displayText);
        oopSubreport.setSubreportIndex(subreportIndex);
    }//end of applyProperties

    ReportObject createReportObject() throws Exception
    {
        OnDemandSubreport oopSubreport = new OnDemandSubreport();
        this.applyProperties((ReportObject)oopSubreport);

        return oopSubreport;
    }

    /**
     * Returns true on failure. The display text sits between the instance fields and the format
     * fields in the stream, so these reads must keep this order. The subreport index is requested
     * from the page factory only after every read succeeds; an earlier failure returns before that
     * request.
     */
    boolean readSubreport(EPFPageFactory epfPageFactory, TSLVReader input)
    {
        boolean[] fail = new boolean[1];
        fail[0] = false;

        fail[0] = super.readInstanceFields(epfPageFactory, input);
        if (fail[0])
        {
            return fail[0];
        }

        //read display text
        this.displayText = input.readUTF8String(fail);
        if (fail[0])
        {
            return fail[0];
        }

        fail[0] = super.readFormatFields(input);
        if (fail[0])
        {
            return fail[0];
        }

        fail[0] = super.readToolTip(input);
        if (fail[0])
        {
            return fail[0];
        }

        fail[0] = super.readHyperLink(input);
        if (fail[0])
        {
            return fail[0];
        }

        if((this.bookmark || this.drillDown) &&
            input.unreadBytesForCurRec() > 0)
        {
            fail[0] = super.readBookmark(epfPageFactory, input);
        }

        //grab next subreportIndex
        this.subreportIndex = epfPageFactory.getSubreportIndex();

        return fail[0];
    }

    /**
     * Prints the base fields first, then this record's display text and subreport index.
     */
    void dump()
    {
        super.dump();
        System.out.println("EPFOOPSubreport.displayString: " + this.displayText);
        System.out.println("EPFOOPSubreport.onDemandSubreportIndex: " + this.subreportIndex);

    }
}
