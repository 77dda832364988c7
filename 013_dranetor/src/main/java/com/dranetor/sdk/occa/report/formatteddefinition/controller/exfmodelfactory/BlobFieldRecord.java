/*
 * Reads a blob field object: the shared object fields, the field name as a UTF-8 string, then a
 * tooltip and object name through the base class. The constructor tags the record with the
 * blobField object type.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;

class BlobFieldRecord extends ReportObjectBase2
{
    private String fieldName;

    String getFieldName()
    {
        return this.fieldName;
    }

    boolean readFrom(TSLVReader reader)
    {
        boolean[] abFail = new boolean[1];
        abFail[0] = false;
        super.readFields(reader);
        // A failed name read returns before the tooltip and object name are read.
        this.fieldName = reader.readUTF8String(abFail);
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
        System.out.println("EPFBlobField.fieldName: " + this.fieldName);
    }

    BlobFieldRecord()
    {
        this.fieldName = null;
        this.objectType = ObjectKind.blobField;
    }
}
