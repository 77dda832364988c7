/*
 * Reads a subreport object record: the shared object fields, the subreport's name as a UTF-8
 * string, then the tooltip and object name through the base class. reportName stays null until
 * readFrom reaches it.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;

class SubreportObjectRecord extends ReportObjectBase2
{
    private String reportName;

    String getReportName()
    {
        return this.reportName;
    }

    boolean readFrom(TSLVReader reader)
    {
        boolean[] abFail = new boolean[1];
        abFail[0] = false;
        super.readFields(reader);
        // On a failed name read, the tooltip and object name are skipped.
        this.reportName = reader.readUTF8String(abFail);
        if (abFail[0])
        {
            return abFail[0];
        }
        super.readToolTip(reader);
        super.readObjectName(reader);
        return abFail[0];
    }

    void printFields()
    {
        super.printFields();
        System.out.println("EPFSubreportObject.reportName: " + this.reportName);
    }

    SubreportObjectRecord()
    {
        this.reportName = null;
        this.objectType = ObjectKind.subreport;
    }
}
