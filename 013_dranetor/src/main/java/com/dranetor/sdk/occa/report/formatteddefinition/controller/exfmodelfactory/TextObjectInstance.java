package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.lib.ReportObjectInstanceKind;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Paragraph;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Text;
import com.dranetor.sdk.occa.report.formatteddefinition.model.TextField;

import java.util.Vector;

/**
 * Instance of a text object on a page: the common instance fields, the range of lines on this
 * page and the data context, followed in the stream by its paragraph records. An instance of a
 * field definition becomes a text field.
 */
class TextObjectInstance extends ObjectOffsets
{
    private int startLineNumber;

    private int endLineNumber;

    private String dataContext;

    private Vector paragraphs;

    TextObjectInstance()
    {
        this.kind = ReportObjectInstanceKind.text;
        this.startLineNumber = 1;
        this.endLineNumber = Integer.MAX_VALUE;
        this.dataContext = null;
        this.paragraphs = new Vector();
    }

    void addParagraph(ParagraphBuilder paragraph)
    {
        this.paragraphs.addElement(paragraph);
    }

    /**
     * Vector.lastElement throws NoSuchElementException when no paragraph has been added yet.
     */
    ParagraphBuilder getLastParagraph()
    {
        return (ParagraphBuilder) this.paragraphs.lastElement();
    }

    ReportObject createReportObject() throws Exception
    {
        Text text;
        if (this.reportObject instanceof FieldObject2)
        {
            FieldObject2 field = (FieldObject2) this.reportObject;
            TextField textField = new TextField();
            textField.setDescription(field.getFieldName());
            textField.setValueType(field.getValueType());
            textField.setFieldType(field.getFieldType());
            textField.setConstant(field.isConstantValue());
            textField.setPrintTimeField(field.isPrintTimeValue());
            text = textField;
        }
        else
        {
            text = new Text();
        }
        this.applyProperties(text);
        text.setStartLineNumber(this.startLineNumber);
        text.setEndLineNumber(this.endLineNumber);
        text.setDataContext(this.dataContext);
        for (int i = 0; i < this.paragraphs.size(); ++i)
        {
            Paragraph paragraph = ((ParagraphBuilder) this.paragraphs.elementAt(i)).createParagraph();
            text.getParagraphs().addElement(paragraph);
        }
        return text;
    }

    /**
     * Returns true on failure. Order: common fields, start and end line numbers, data context,
     * then the optional tool tip, hyperlink and report part bookmark.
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
        this.startLineNumber = input.read16_32(fail);
        if (fail[0])
        {
            return fail[0];
        }
        this.endLineNumber = input.read16_32(fail);
        if (fail[0])
        {
            return fail[0];
        }
        this.dataContext = input.readUTF8String(fail);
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
            if (fail[0])
            {
                return fail[0];
            }
        }
        if ((this.bookmark || this.drillDown) && input.unreadBytesForCurRec() > 0)
        {
            fail[0] = super.readBookmark(epfPageFactory, input);
        }
        return fail[0];
    }
}
