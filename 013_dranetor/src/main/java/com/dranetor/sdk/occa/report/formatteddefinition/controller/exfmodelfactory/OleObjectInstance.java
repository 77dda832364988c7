/*
 * Decodes an OLE object record and builds an Ole model object through the instance properties of
 * the image base class. readFields reads the common fields, an image index, the tooltip and
 * hyperlink, an optional 16-bit value that is discarded, and an optional bookmark. It then records
 * the report content from the page factory.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Ole;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;

class OleObjectInstance extends ImageObjectInstanceBase
{
    OleObjectInstance()
    {
        this.kind = ReportObjectInstanceKind.ole;
    }

    ReportObject createReportObject() throws Exception
    {
        Ole oleObject = new Ole();
        this.applyInstanceProperties(oleObject);

        return oleObject;
    }

    boolean readFields(EPFPageFactory epfPageFactory, TSLVReader input)
    {
        boolean[] fail = new boolean[1];
        fail[0] = false;

        fail[0] = super.readCommonFields(epfPageFactory, input);
        if (fail[0])
        {
            return fail[0];
        }

        // The image index follows the common fields directly and is required, so a record that
        // ends here fails.
        this.imageIndex = input.read8_16(fail);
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

        // The 16-bit value is read only to advance the stream, so that a following bookmark starts
        // at the right position.
        if (input.unreadBytesForCurRec() > 0)
        {
            //skip the obsolete second hyperlink field
            input.readInt16(fail);
            if (fail[0])
            {
                return fail[0];
            }
        }

        if((this.bookmark || this.drillDown) &&
            input.unreadBytesForCurRec() > 0)
        {
            fail[0] = super.readBookmark(epfPageFactory, input);
        }
        // Assigned after the bookmark read, whatever its result; failures in earlier steps return
        // before reaching this line.
        this.report = epfPageFactory.getReportContent();

        return fail[0];
    }
}
