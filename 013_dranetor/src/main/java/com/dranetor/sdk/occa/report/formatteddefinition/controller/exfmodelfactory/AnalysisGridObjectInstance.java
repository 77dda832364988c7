/*
 * Reads the analysis grid type that follows the base fields in a record, then the tooltip and
 * object name, and exposes the type to callers. Before any read the type is group.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.AnalysisGridType;

class AnalysisGridObjectInstance extends ReportObjectBase2
{
    private AnalysisGridType analysisGridType = AnalysisGridType.group;

    AnalysisGridType getAnalysisGridType()
    {
        return this.analysisGridType;
    }

    /**
     * The low four bits of the flags byte select the type, and only the values 1, 2, 4 and 8 match
     * a case. Example: flags 0x12 masks to 2, which gives crossTab. A masked value of 3 or 0
     * prints a warning and falls back to group. A failed flags read returns true before any type
     * is set.
     */
    boolean readAnalysisGridType(TSLVReader input)
    {
        boolean[] fail = new boolean[1];
        fail[0] = false;

        super.readFields(input);

        /*flags format: 1 byte
            bit: 0-3 analysis grid type
        */
        byte flags = (byte)input.readByte(fail);
        if (fail[0])
        {
            return fail[0];
        }

        switch(flags & 0xf)//analysis grid type mask
        {
            case 1://analysis type: group
                analysisGridType = AnalysisGridType.group;
                break;
            case 2://analysis type: crosstab
                analysisGridType = AnalysisGridType.crossTab;
                break;
            case 4://analysis type: detail
                analysisGridType = AnalysisGridType.detail;
                break;
            case 8://analysis type: OLAP
                analysisGridType = AnalysisGridType.olap;
                break;
            default:
                System.err.println("Unrecgonized AnalysisGridType!");
                analysisGridType = AnalysisGridType.group;
                break;
        }
        super.readToolTip(input);
        super.readObjectName(input);
        return fail[0];
    }

    /**
     * Prints the base fields, then the decoded grid type.
     */
    void printFields()
    {
        super.printFields();
        System.out.println("EPFAnalysisObjectBase.analysisType: " + this.analysisGridType.toString());
    }
}
