/*
 * Reads one page stream into index tables and pending builders, and turns the builders into the
 * Page only after the stream ends. readPage empties the four tables and replaces the ReportContent
 * first, so each call starts from nothing, while record readers get this factory back to resolve
 * indexes through the getters. An index therefore resolves only to entries whose records came
 * earlier in the stream. Sections, boxes and lines wait in local lists until a page record has
 * been seen. Each failure inside readPage is thrown as an Exception, and getPage turns it into
 * null.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.controller.exfmodelfactory;

import com.dranetor.report.tslvreader.TSLVHeaderData;
import com.dranetor.report.tslvreader.TSLVReader;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Box;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Line;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Section;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * Builds a formatted <code>Page</code> from a page stream (EPF) as the page server sends it: a
 * sequence of TSLV records. Tables come first and are addressed by index in the order given:
 * style sheet names, font colours, object formats, adornments, object definitions and images.
 * Then the page record, the printer, and each section followed by the instances of its objects;
 * a text instance is followed by its paragraphs, each by its tab stops and lines, each line by
 * its tab units and elements. Boxes and lines belong to the page. The stream ends the page.
 */
public class EPFPageFactory
{
    /**
     * Record type codes matched against header.recordType in the switch of readPage; a code not
     * listed here falls to the default branch and adds nothing to the page.
     */
    static final short NAMED_STRING_RECORD = 1;
    static final short FONT_COLOR_RECORD = 2;
    static final short OBJECT_FORMAT_RECORD = 3;
    static final short ADORNMENT_RECORD = 4;
    static final short TEXT_OBJECT_RECORD = 10;
    static final short FIELD_OBJECT_RECORD = 11;
    static final short BOX_OBJECT_RECORD = 12;
    static final short LINE_OBJECT_RECORD = 13;
    static final short GENERIC_OBJECT_RECORD = 14;
    static final short BLOB_FIELD_OBJECT_RECORD = 15;
    static final short SUBREPORT_OBJECT_RECORD = 16;
    static final short ANALYSIS_GRID_OBJECT_RECORD = 17;
    static final short EMF_IMAGE_RECORD = 20;
    static final short DIB_IMAGE_RECORD = 21;
    static final short PAGE_RECORD = 30;
    static final short PRINTER_INFO_RECORD = 31;
    static final short SECTION_RECORD = 32;
    static final short TEXT_INSTANCE_RECORD = 40;
    static final short PARAGRAPH_RECORD = 41;
    static final short TAB_STOP_RECORD = 42;
    static final short TEXT_LINE_RECORD = 43;
    static final short TAB_UNIT_RECORD = 44;
    static final short TEXT_ELEMENT_RECORD = 45;
    static final short TAB_ELEMENT_RECORD = 46;
    static final short FIELD_INSTANCE_RECORD = 50;
    static final short BOX_INSTANCE_RECORD = 51;
    static final short LINE_INSTANCE_RECORD = 52;
    static final short BLOB_FIELD_INSTANCE_RECORD = 53;
    static final short OLE_INSTANCE_RECORD = 54;
    static final short BLOB_INSTANCE_RECORD = 55;
    static final short CHART_INSTANCE_RECORD = 56;

    /**
     * One reader serves every call: initRead at the start of readPage rebinds it to the new input,
     * and each record reader is handed it after the record header has been read.
     */
    private TSLVReader reader = new TSLVReader();

    /**
     * Read only when a metafile image record arrives, so it must be set before getPage to affect
     * that stream; it defaults to rendering metafiles.
     */
    private boolean canRenderEMF = true;

    /**
     * Lookup tables filled in arrival order and emptied at the start of each readPage; the getters
     * take a short, so only the first 32768 entries can be reached.
     */
    private Vector namedStrings = new Vector();

    private Vector fontColors = new Vector();

    private Vector objectFormats = new Vector();

    private Vector adornments = new Vector();

    /**
     * Replaced, not emptied, for each stream, so a ReportContent taken earlier through
     * getReportContent keeps the previous stream's definitions.
     */
    private ReportContent reportContent = new ReportContent();

    public EPFPageFactory()
    {
    }

    /**
     * With false, images are taken in their bitmap form even where the stream gives a metafile.
     */
    public void setCanRenderEMF(boolean canRenderEMF)
    {
        this.canRenderEMF = canRenderEMF;
    }

    /**
     * @return The page, or null when the stream cannot be read as a page.
     */
    public Page getPage(DataInputStream input)
    {
        // Every Exception, including those readPage throws for a failed record, a missing page
        // record or a misplaced instance, ends as null here; an Error still propagates.
        try
        {
            return this.readPage(input);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Called back by record readers while the stream is read, so the result depends on how many
     * records of that kind came before.
     */
    NamedString getNamedString(short index)
    {
        return (NamedString) elementAt(this.namedStrings, index);
    }

    FontColorRecord getFontColor(short index)
    {
        return (FontColorRecord) elementAt(this.fontColors, index);
    }

    EPFObjectFormat getObjectFormat(short index)
    {
        return (EPFObjectFormat) elementAt(this.objectFormats, index);
    }

    EPFAdornment getAdornment(short index)
    {
        return (EPFAdornment) elementAt(this.adornments, index);
    }

    ReportContent getReportContent()
    {
        return this.reportContent;
    }

    /**
     * A negative index or one past the table gives null.
     */
    private static Object elementAt(Vector table, short index)
    {
        // For a table of 3 entries, index 2 gives the third entry, while 3 and -1 both give null.
        if (index < 0 || index >= table.size())
        {
            return null;
        }
        return table.elementAt(index);
    }

    private Page readPage(DataInputStream input) throws Exception
    {
        // The reader is bound before any table is touched; the tables then start empty for this
        // stream.
        this.reader.initRead(input);
        this.namedStrings.removeAllElements();
        this.fontColors.removeAllElements();
        this.objectFormats.removeAllElements();
        this.adornments.removeAllElements();
        this.reportContent = new ReportContent();
        Page page = new Page();
        Vector sections = new Vector();
        Vector boxes = new Vector();
        Vector lines = new Vector();
        SectionRecord section = null;
        TextObjectInstance text = null;
        // Set only by a page record that reads fully; a second page record overwrites the page
        // fields of the first.
        boolean hasPageRecord = false;
        // Never reset inside the loop, but the loop breaks as soon as it turns true, so one flag
        // serves every readRecord call.
        boolean[] failed = new boolean[1];
        while (true)
        {
            TSLVHeaderData header = this.reader.readRecord(failed);
            if (failed[0])
            {
                // End of the stream.
                break;
            }
            // Reset for each record, so kinds that read no fields, such as a text line, can never
            // fail.
            boolean recordFailed = false;
            switch (header.recordType)
            {
            case NAMED_STRING_RECORD:
                NamedString namedString = new NamedString();
                recordFailed = namedString.readName(this.reader);
                // The entry is added even when reading failed, but the check after the switch then
                // throws, so no later record can look it up.
                this.namedStrings.addElement(namedString);
                break;
            case FONT_COLOR_RECORD:
                FontColorRecord fontColor = new FontColorRecord();
                recordFailed = fontColor.readFrom(this.reader);
                this.fontColors.addElement(fontColor);
                break;
            case OBJECT_FORMAT_RECORD:
                EPFObjectFormat objectFormat = new EPFObjectFormat();
                recordFailed = objectFormat.readFrom(this, this.reader);
                this.objectFormats.addElement(objectFormat);
                break;
            case ADORNMENT_RECORD:
                EPFAdornment adornment = new EPFAdornment();
                recordFailed = adornment.readFrom(this.reader);
                this.adornments.addElement(adornment);
                break;
            case TEXT_OBJECT_RECORD:
                TextObject textObject = new TextObject();
                recordFailed = textObject.readFields2(this.reader);
                this.reportContent.addObject(textObject);
                break;
            case FIELD_OBJECT_RECORD:
                FieldObject2 fieldObject = new FieldObject2();
                recordFailed = fieldObject.readFields3(this.reader);
                this.reportContent.addObject(fieldObject);
                break;
            case BOX_OBJECT_RECORD:
                BoxRecord boxObject = new BoxRecord();
                recordFailed = boxObject.readFrom(this.reader);
                this.reportContent.addObject(boxObject);
                break;
            case LINE_OBJECT_RECORD:
                LineObjectRecord lineObject = new LineObjectRecord();
                recordFailed = lineObject.readFrom(this.reader);
                this.reportContent.addObject(lineObject);
                break;
            case GENERIC_OBJECT_RECORD:
                GenericObject genericObject = new GenericObject();
                recordFailed = genericObject.readFields4(this.reader);
                this.reportContent.addObject(genericObject);
                break;
            case BLOB_FIELD_OBJECT_RECORD:
                BlobFieldRecord blobFieldObject = new BlobFieldRecord();
                recordFailed = blobFieldObject.readFrom(this.reader);
                this.reportContent.addObject(blobFieldObject);
                break;
            case SUBREPORT_OBJECT_RECORD:
                SubreportObjectRecord subreportObject = new SubreportObjectRecord();
                recordFailed = subreportObject.readFrom(this.reader);
                this.reportContent.addObject(subreportObject);
                break;
            case ANALYSIS_GRID_OBJECT_RECORD:
                AnalysisGridObjectInstance analysisGridObject = new AnalysisGridObjectInstance();
                recordFailed = analysisGridObject.readAnalysisGridType(this.reader);
                this.reportContent.addObject(analysisGridObject);
                break;
            case EMF_IMAGE_RECORD:
                EMFImageRecord emfImage = new EMFImageRecord();
                // A metafile that is not rendered is not read; its bitmap form is used instead.
                emfImage.setEnabled(this.canRenderEMF);
                if (this.canRenderEMF)
                {
                    recordFailed = emfImage.readFrom(this.reader);
                }
                // Added even when its data was not read, so each metafile keeps the index the
                // stream gave it.
                this.reportContent.addImage(emfImage);
                break;
            case DIB_IMAGE_RECORD:
                DIBImageRecord dibImage = new DIBImageRecord();
                recordFailed = dibImage.readFrom(this.reader);
                this.reportContent.addImage(dibImage);
                break;
            case PAGE_RECORD:
                // readPageFields writes onto the page only after its five required values are
                // read.
                recordFailed = this.readPageFields(page);
                hasPageRecord = !recordFailed;
                break;
            case PRINTER_INFO_RECORD:
                PrinterInfoInstance printerInfo = new PrinterInfoInstance();
                recordFailed = printerInfo.readPrinterInfo(this.reader);
                // A later printer record replaces the info set by an earlier one.
                page.setPrinterInfo(printerInfo.createPrinterInfo());
                break;
            case SECTION_RECORD:
                // The new section becomes the target of the instance records that follow; text is
                // cleared so a paragraph right after a section record throws instead of joining
                // the previous section's text.
                section = new SectionRecord();
                recordFailed = section.readFields(this, this.reader);
                sections.addElement(section);
                text = null;
                break;
            case TEXT_INSTANCE_RECORD:
                // Stays the current text until the next text instance or section record; field,
                // blob and other instances do not clear it, so a paragraph after a field instance
                // still joins this text.
                text = new TextObjectInstance();
                recordFailed = text.readFields(this, this.reader);
                addInstance(section, text);
                break;
            case PARAGRAPH_RECORD:
                ParagraphBuilder paragraph = new ParagraphBuilder();
                recordFailed = paragraph.readFields(this.reader);
                textOf(text).addParagraph(paragraph);
                break;
            case TAB_STOP_RECORD:
                TabStopRecord tabStop = new TabStopRecord();
                recordFailed = tabStop.readFrom(this.reader);
                // Tab stops go to the last paragraph of the current text, so they must follow
                // their paragraph record.
                textOf(text).getLastParagraph().getTabStopEntries().addElement(tabStop);
                break;
            case TEXT_LINE_RECORD:
                // Reads no fields from the record: it only opens an empty line on the last
                // paragraph, which the tab unit and element records after it fill.
                textOf(text).getLastParagraph().getTextLineEntries().addElement(new TextLineBuilder());
                break;
            case TAB_UNIT_RECORD:
                TabUnitRecord tabUnit = new TabUnitRecord();
                recordFailed = tabUnit.readFrom(this.reader);
                textOf(text).getLastParagraph().getLastTextLine().addTabUnit(tabUnit);
                break;
            case TEXT_ELEMENT_RECORD:
                TextElementRecord textElement = new TextElementRecord();
                recordFailed = textElement.readFrom(this, this.reader);
                textOf(text).getLastParagraph().getLastTextLine().addElement(textElement);
                break;
            case TAB_ELEMENT_RECORD:
                TabElementRecord tabElement = new TabElementRecord();
                recordFailed = tabElement.readFrom(this, this.reader);
                textOf(text).getLastParagraph().getLastTextLine().addElement(tabElement);
                break;
            case FIELD_INSTANCE_RECORD:
                FieldInstance field = new FieldInstance();
                recordFailed = field.readFields(this, this.reader);
                addInstance(section, field);
                break;
            case BOX_INSTANCE_RECORD:
                BoxInstance box = new BoxInstance();
                recordFailed = box.readFields(this, this.reader);
                // Boxes and lines go to page-level lists instead of the current section, so they
                // are accepted even before the first section record.
                boxes.addElement(box);
                break;
            case LINE_INSTANCE_RECORD:
                LineBuilder line = new LineBuilder();
                recordFailed = line.readFields(this, this.reader);
                lines.addElement(line);
                break;
            case BLOB_FIELD_INSTANCE_RECORD:
                BlobFieldInstance blobField = new BlobFieldInstance();
                recordFailed = blobField.readBlobField(this, this.reader);
                addInstance(section, blobField);
                break;
            case OLE_INSTANCE_RECORD:
                OleObjectInstance ole = new OleObjectInstance();
                recordFailed = ole.readFields(this, this.reader);
                addInstance(section, ole);
                break;
            case BLOB_INSTANCE_RECORD:
                BlobInstance blob = new BlobInstance();
                recordFailed = blob.readFields(this, this.reader);
                addInstance(section, blob);
                break;
            case CHART_INSTANCE_RECORD:
                ChartInstance chart = new ChartInstance();
                recordFailed = chart.readFields(this, this.reader);
                addInstance(section, chart);
                break;
            default:
                // Records of other kinds are skipped by the next readRecord.
                break;
            }
            // One failed record aborts the whole page; for example a paragraph record that fails
            // to read gives the message ending "record 41 cannot be read".
            if (recordFailed)
            {
                throw new Exception("Error in EPFPageFactory.getPage: record " + header.recordType + " cannot be read");
            }
        }
        // A stream with tables and sections but no readable page record gives null from getPage.
        if (!hasPageRecord)
        {
            throw new Exception("Error in EPFPageFactory.getPage: no page record");
        }
        // Builders are turned into model objects only after the loop, when every instance and text
        // line has been attached; sections keep stream order.
        for (int i = 0; i < sections.size(); ++i)
        {
            Section pageSection = ((SectionRecord) sections.elementAt(i)).createSection();
            page.getSections().addElement(pageSection);
        }
        for (int i = 0; i < boxes.size(); ++i)
        {
            // Each box builder's report object is cast to Box, so any other result raises a
            // ClassCastException that getPage turns into null.
            page.getBoxes().addElement((Box) ((BoxInstance) boxes.elementAt(i)).createReportObject());
        }
        for (int i = 0; i < lines.size(); ++i)
        {
            Line pageLine = ((LineBuilder) lines.elementAt(i)).createLine();
            page.getLines().addElement(pageLine);
        }
        return page;
    }

    /**
     * Object instances belong to the last section; one before any section breaks the stream.
     */
    private static void addInstance(SectionRecord section, ObjectOffsets instance) throws Exception
    {
        // For example, a field instance record before the first section record lands here and
        // getPage returns null.
        if (section == null)
        {
            throw new Exception("Error in EPFPageFactory.getPage: object instance outside a section");
        }
        section.addObjectInstance(instance);
    }

    /**
     * Paragraph records belong to the last text instance of the current section.
     */
    private static TextObjectInstance textOf(TextObjectInstance text) throws Exception
    {
        // Because each section record clears text, a paragraph, tab stop, line or element record
        // that follows a section record before any text instance throws here.
        if (text == null)
        {
            throw new Exception("Error in EPFPageFactory.getPage: paragraph outside a text object");
        }
        return text;
    }

    /**
     * Returns true on failure. Order: page number, last page number, a flags byte (bit 0 last
     * page known, bit 1 this is the last page), width and height in twips, then the optional
     * report title, view context and debug information.
     */
    private boolean readPageFields(Page page)
    {
        boolean[] failed = new boolean[]{false};
        // Every required value is read before any setter runs, so a failure part way leaves the
        // page untouched.
        int pageNumber = this.reader.read16_32(failed);
        if (failed[0])
        {
            return failed[0];
        }
        int lastPageNumber = this.reader.read16_32(failed);
        if (failed[0])
        {
            return failed[0];
        }
        byte flags = (byte) this.reader.readByte(failed);
        if (failed[0])
        {
            return failed[0];
        }
        int width = this.reader.read16_32(failed);
        if (failed[0])
        {
            return failed[0];
        }
        int height = this.reader.read16_32(failed);
        if (failed[0])
        {
            return failed[0];
        }
        page.setPageNumber(pageNumber);
        page.setLastPageNumber(lastPageNumber);
        // For example, flags 3 give last page known and this is the last page; flags 1 give a
        // known last page that is not this one.
        page.setLastPageKnown((flags & 1) != 0);
        page.setLastPage((flags & 2) != 0);
        page.setWidth(width);
        page.setHeight(height);
        // The optional strings are positional: a title can come without a view context, but a view
        // context needs a title before it.
        if (this.reader.unreadBytesForCurRec() > 0)
        {
            page.getPageInfo().setReportTitle(this.reader.readUTF8String(failed));
            if (failed[0])
            {
                return failed[0];
            }
        }
        if (this.reader.unreadBytesForCurRec() > 0)
        {
            page.setViewContext(this.reader.readUTF8String(failed));
            if (failed[0])
            {
                return failed[0];
            }
        }
        if (this.reader.unreadBytesForCurRec() > 0)
        {
            // The last read needs no check of its own, since its failure is returned below.
            page.setDebugInformation(this.reader.readUTF8String(failed));
        }
        return failed[0];
    }
}
