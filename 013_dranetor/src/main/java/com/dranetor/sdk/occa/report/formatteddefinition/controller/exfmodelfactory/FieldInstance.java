/*
 * Holds one field instance of a page until the page is built. readFields, given the factory, reads
 * the common instance fields, resolves the font colour index at once and collects the formatted
 * lines and data context. createReportObject then makes a Field, copying name, types and the
 * numeric flag from the definition only when it is a field definition record.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Field;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;

import java.util.Vector;

/**
 * Instance of a field object on a page: the common instance fields, the font colour index, the
 * formatted lines of the value and the data context. What the field is comes from its definition
 * record.
 */
class FieldInstance extends ObjectOffsets
{
    /**
     * Null when the index falls outside the font colour table; the field's font colour is then
     * left unset.
     */
    private FontColorRecord fontColor;

    private Vector linesOfText;

    private String dataContext;

    FieldInstance()
    {
        this.kind = ReportObjectInstanceKind.field;
        this.fontColor = null;
        this.linesOfText = new Vector();
        this.dataContext = null;
    }

    ReportObject createReportObject() throws Exception
    {
        Field field = new Field();
        this.applyProperties(field);
        // The definition is the inherited reportObject; for any other kind of definition the
        // description, types and flags stay at the Field defaults.
        if (this.reportObject instanceof FieldObject2)
        {
            FieldObject2 definition = (FieldObject2) this.reportObject;
            field.setDescription(definition.getFieldName());
            field.setValueType(definition.getValueType());
            field.setFieldType(definition.getFieldType());
            field.setConstant(definition.isConstantValue());
            field.setPrintTimeField(definition.isPrintTimeValue());
            // Numeric only for number and currency values: a currency field is numeric, a string
            // field is not.
            field.setNumeric(definition.getValueType() == FieldValueType.numberField
                    || definition.getValueType() == FieldValueType.currencyField);
        }
        if (this.fontColor != null)
        {
            field.setFontColor(this.fontColor.toFontColor());
        }
        field.setLinesOfText(this.linesOfText);
        field.setDataContext(this.dataContext);
        return field;
    }

    /**
     * Returns true on failure. Order: common fields, font colour index, line count, the lines,
     * data context, then the optional tool tip, hyperlink and report part bookmark.
     */
    boolean readFields(EPFPageFactory epfPageFactory, TSLVReader input)
    {
        boolean[] fail = new boolean[1];
        fail[0] = false;
        // The inherited reader runs first and its result replaces the flag.
        fail[0] = super.readCommonFields(epfPageFactory, input);
        if (fail[0])
        {
            return fail[0];
        }
        // Resolved straight away, so the colour table must come earlier in the stream than this
        // instance.
        short fontColorIndex = input.read8_16(fail);
        if (fail[0])
        {
            return fail[0];
        }
        this.fontColor = epfPageFactory.getFontColor(fontColorIndex);
        short lineCount = input.read8_16(fail);
        if (fail[0])
        {
            return fail[0];
        }
        // The count is a short from read8_16; zero or a negative count reads no lines.
        for (int i = 0; i < lineCount; ++i)
        {
            String line = input.readUTF8String(fail);
            if (fail[0])
            {
                return fail[0];
            }
            // A null line is stored as an empty string, so every entry of the list is a String.
            this.linesOfText.addElement(line == null ? "" : line);
        }
        this.dataContext = input.readUTF8String(fail);
        if (fail[0])
        {
            return fail[0];
        }
        // Tool tip and hyperlink are read as a pair whenever bytes remain; one cannot appear
        // without the other.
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
        // The bookmark is read only when the instance has the bookmark or drill-down flag set and
        // bytes still remain.
        if ((this.bookmark || this.drillDown) && input.unreadBytesForCurRec() > 0)
        {
            fail[0] = super.readBookmark(epfPageFactory, input);
        }
        return fail[0];
    }
}
