/*
 * Reads a text object placed in a grid cell and builds its model object, picking a field-bearing
 * variant when the content is a field. readFrom first pulls the base object fields, then the row
 * and column numbers. It then reads the content, style, layout and format blocks through the base
 * class, and the optional and extended blocks when the inherited flags call for them.
 * createReportObject fills the chosen model type from this state, so it depends on readFrom having
 * loaded contentRecord.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextFieldInGrid;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextInGrid;

class TextInGridRecord extends TextObjectRecordBase
{
    private short rowNumber;

    private short columnNumber;

    /**
     * Casts contentRecord to FieldObject2, so it may only be called when the content type is
     * field, as createReportObject ensures.
     */
    void applyFieldProperties(TextFieldInGrid textFieldInCrossTab)
    {
        FieldObject2 fieldObject = (FieldObject2) this.contentRecord;
        textFieldInCrossTab.setDescription(fieldObject.getFieldName());
        textFieldInCrossTab.setValueType(fieldObject.getValueType());
        textFieldInCrossTab.setFieldType(fieldObject.getFieldType());
        textFieldInCrossTab.setConstant(fieldObject.isConstantValue());
        textFieldInCrossTab.setPrintTimeField(fieldObject.isPrintTimeValue());
    }

    ReportObject createReportObject(ObjectOffsets reportObjectOffsets) throws Exception
    {
        TextInGrid textInCrossTab;
        // Field content gets a TextFieldInGrid carrying the field name, value type, field type and
        // the constant and print-time flags. Any other content gets a plain TextInGrid. Both
        // receive the same row and column numbers.
        if (this.contentRecord.getObjectType() == ObjectKind.field)
        {
            textInCrossTab = new TextFieldInGrid();
            this.applyFieldProperties((TextFieldInGrid) textInCrossTab);
            ((TextFieldInGrid) textInCrossTab).setRowNumber(this.rowNumber);
            ((TextFieldInGrid) textInCrossTab).setColumnNumber(this.columnNumber);
        }
        else
        {
            textInCrossTab = new TextInGrid();
            ((TextInGrid) textInCrossTab).setRowNumber(this.rowNumber);
            ((TextInGrid) textInCrossTab).setColumnNumber(this.columnNumber);
        }
        // Text properties are applied to either variant after the type-specific setup.
        this.applyTextProperties(textInCrossTab);
        // Position is stored relative to the given offsets: an object at x 1200 with offset x 200
        // ends up at x 1000.
        int x = this.getX() - reportObjectOffsets.getX();
        int y = this.getY() - reportObjectOffsets.getY();
        textInCrossTab.setX(x);
        textInCrossTab.setY(y);
        return textInCrossTab;
    }

    boolean readFrom(EPFPageFactory ePFPageFactory, TSLVReader reader)
    {
        boolean[] abFail = new boolean[1];
        abFail[0] = false;
        // The read order follows the record layout, with row and column sitting between the object
        // fields and the content block. Each step returns true on failure and skips everything
        // after it.
        abFail[0] = super.readObjectFields(ePFPageFactory, reader);
        if (abFail[0])
        {
            return abFail[0];
        }
        this.rowNumber = reader.read8_16(abFail);
        if (abFail[0])
        {
            return abFail[0];
        }
        this.columnNumber = reader.read8_16(abFail);
        if (abFail[0])
        {
            return abFail[0];
        }
        abFail[0] = super.readContentFields(reader);
        if (abFail[0])
        {
            return abFail[0];
        }
        abFail[0] = super.readStyleFields(reader);
        if (abFail[0])
        {
            return abFail[0];
        }
        abFail[0] = super.readLayoutFields(reader);
        if (abFail[0])
        {
            return abFail[0];
        }
        abFail[0] = super.readFormatFields(reader);
        if (abFail[0])
        {
            return abFail[0];
        }
        // hasOptionalFields is inherited state checked at this point; when it is false the
        // optional block is not read.
        if (hasOptionalFields)
        {
            abFail[0] = super.readOptionalFields(reader);
            if (abFail[0])
            {
                return abFail[0];
            }
        }
        // Extended data follows only when flagged and the record still has bytes left.
        if ((hasExtendedStyle || hasExtendedContent) && reader.unreadBytesForCurRec() > 0)
        {
            abFail[0] = super.readExtendedFields(ePFPageFactory, reader);
        }
        return abFail[0];
    }

    void dumpFields()
    {
        super.dumpFields();
        System.out.println("EPFTextInCrossTab.rowNumber: " + this.rowNumber);
        System.out.println("EPFTextInCrossTab.columnNumber: " + this.columnNumber);
    }

    TextInGridRecord()
    {
        this.rowNumber = 0;
        this.columnNumber = 0;
        this.instanceKind = ReportObjectInstanceKind.textInGrid;
    }
}
