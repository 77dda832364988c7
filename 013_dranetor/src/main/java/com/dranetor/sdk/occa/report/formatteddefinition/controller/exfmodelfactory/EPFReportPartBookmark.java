package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportPartBookmark;

/**
 * Report part bookmark nested in an object instance record (type 107): the name of the object and
 * the data context of the report part the object links to.
 */
class EPFReportPartBookmark
{
    private String objectName = null;

    private String dataContext = null;

    /**
     * Returns true on failure. The data context is optional.
     */
    boolean read(TSLVReader input)
    {
        boolean[] fail = new boolean[1];
        fail[0] = false;
        this.objectName = input.readUTF8String(fail);
        if (fail[0])
        {
            return fail[0];
        }
        if (input.unreadBytesForCurRec() > 0)
        {
            this.dataContext = input.readUTF8String(fail);
        }
        return fail[0];
    }

    ReportPartBookmark createReportPartBookmark()
    {
        ReportPartBookmark bookmark = new ReportPartBookmark();
        bookmark.setObjectName(this.objectName);
        bookmark.setDataContext(this.dataContext);
        return bookmark;
    }
}
