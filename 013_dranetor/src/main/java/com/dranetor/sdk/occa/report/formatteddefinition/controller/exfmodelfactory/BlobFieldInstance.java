/*
 * Decodes a blob field record into the shared instance fields of ObjectOffsets and builds a Blob
 * model object that carries those common properties.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Blob;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;

class BlobFieldInstance extends ObjectOffsets
{
    BlobFieldInstance()
    {
        this.kind = ReportObjectInstanceKind.blobField;
    }

    ReportObject createReportObject() throws Exception
    {
        Blob blob = new Blob();
        this.applyProperties(blob);

        return blob;
    }//end of createReportObject

    /**
     * Returns true on failure and stops at the first failing read. The bookmark is read only when
     * the bookmark or drill-down flag is set and the record still has bytes left.
     */
    boolean readBlobField(EPFPageFactory epfPageFactory, TSLVReader input)
    {
        boolean[] fail = new boolean[1];
        fail[0] = false;

        fail[0] = super.readCommonFields(epfPageFactory, input);
        if (fail[0])
        {
            return fail[0];
        }

        // The tooltip and hyperlink are read only if bytes remain after the common fields; a
        // shorter record leaves both null.
        if (input.unreadBytesForCurRec() > 0)
        {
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
        }

        //read bookmark
        if((this.bookmark || this.drillDown) &&
            input.unreadBytesForCurRec() > 0)
        {
            fail[0] = super.readBookmark(epfPageFactory, input);
        }

        return fail[0];
    }//end of readBlobField
}
