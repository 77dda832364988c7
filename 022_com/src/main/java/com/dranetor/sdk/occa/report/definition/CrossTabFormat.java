/*
 * Holds the layout of a cross-tab: a style, one format per row and per column group level, and a
 * flat list of summary cells addressed by row, column and summary index. adjustFormatSizes does
 * the sizing: it trims or pads the row and column formats to one more than their group counts,
 * then adjustSummarySize resizes the cell list to rows times columns times summaries and
 * adjustGroupSummaryLabelSize sets how many summary labels each group format carries, according to
 * the style. calculateCellIndex depends on that sizing to find a cell in the flat list.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class CrossTabFormat implements ICrossTabFormat, IClone, IXMLSerializable {
    /**
     * Created lazily by getCrossTabStyle; the constructors reach that getter through
     * adjustGroupSummaryLabelSize, so a new instance already holds a style.
     */
    private ICrossTabStyle m_crossTabStyle = null;
    private ReportObjects m_summaryCells = new ReportObjects();
    /**
     * Holds one more entry than there are row group levels once adjustFormatSizes has run;
     * m_columnFormats follows the same rule for columns.
     */
    private CrossTabGroupFormats m_rowFormats = new CrossTabGroupFormats();
    private CrossTabGroupFormats m_columnFormats = new CrossTabGroupFormats();
    private static final String XML_TAG_CROSSTABFORMAT_STYLE = "CrossTabStyle";
    private static final String XML_TAG_CROSSTABFORMAT_SUMMARY_CELLS = "CrossTabSummaryCells";
    private static final String XML_TAG_CROSSTABFORMAT_ROW_FORMATS = "CrossTabRowFormats";
    private static final String XML_TAG_CROSSTABFORMAT_COLUMN_FORMATS = "CrossTabColumnFormats";

    /**
     * Sizes for zero groups and zero summaries, which gives one row format, one column format and
     * one summary cell.
     */
    public CrossTabFormat() {
        this.adjustFormatSizes(0, 0, 0);
    }

    public CrossTabFormat(int nGroupCountRows, int nGroupCountCols, int nSummaryCount) {
        this.adjustFormatSizes(nGroupCountRows, nGroupCountCols, nSummaryCount);
    }

    CrossTabGroupFormats getRowFormats() {
        return this.m_rowFormats;
    }

    private void setRowFormats(CrossTabGroupFormats rowFormats) {
        this.m_rowFormats = rowFormats;
    }

    CrossTabGroupFormats getColumnFormats() {
        return this.m_columnFormats;
    }

    private void setColumnFormats(CrossTabGroupFormats columnFormats) {
        this.m_columnFormats = columnFormats;
    }

    private ReportObjects getSummaryCells() {
        return this.m_summaryCells;
    }

    private void setSummaryCells(ReportObjects summaryCells) {
        this.m_summaryCells = summaryCells;
    }

    /**
     * Row-major index with the summary varying fastest, then the column, then the row. The summary
     * count per pair is recovered by dividing the cell count by both format counts, so the list
     * must be sized by adjustSummarySize and both counts must be above zero; the first local holds
     * only the column count. Example: 2 row formats, 3 column formats and 12 cells give 2
     * summaries, and cell (1, 2, 1) maps to 1*(3*2) + 2*2 + 1 = 11, the last slot.
     */
    private int calculateCellIndex(int nRow, int nColumn, int nSummary) {
        int nColSizeTimesSummarySize = this.m_columnFormats.size();
        int nSummarySize = this.m_summaryCells.size() / this.m_rowFormats.size() / this.m_columnFormats.size();
        return nRow * (nColSizeTimesSummarySize * nSummarySize) + nColumn * nSummarySize + nSummary;
    }

    /**
     * A zero count is raised to one. Row formats get that many labels only when the style shows
     * summary labels with a vertical field direction, column formats only when it is horizontal;
     * all others get zero. getCrossTabStyle is called before the field is read, so the field is
     * not null there.
     */
    private void adjustGroupSummaryLabelSize(int nSummaryCount) {
        nSummaryCount = nSummaryCount == 0 ? 1 : nSummaryCount;
        boolean showSummaryLabelOnRowGroup = this.getCrossTabStyle().isShowSummaryLabels() && this.m_crossTabStyle.getSummarizedFieldDirection() == SummarizedFieldDirection.vertical;
        int nRowSize = this.m_rowFormats.size();

        int i;
        for(i = 0; i < nRowSize; ++i) {
            CrossTabGroupFormat rowFormat = (CrossTabGroupFormat)this.m_rowFormats.getCrossTabGroupFormat(i);
            rowFormat.adjustGroupSummaryLabelSize(showSummaryLabelOnRowGroup ? nSummaryCount : 0);
        }

        boolean showSummaryLabelOnColumnGroup = this.getCrossTabStyle().isShowSummaryLabels() && this.m_crossTabStyle.getSummarizedFieldDirection() == SummarizedFieldDirection.horizontal;
        int nColumnSize = this.m_columnFormats.size();

        for(i = 0; i < nColumnSize; ++i) {
            CrossTabGroupFormat columnFormat = (CrossTabGroupFormat)this.m_columnFormats.getCrossTabGroupFormat(i);
            columnFormat.adjustGroupSummaryLabelSize(showSummaryLabelOnColumnGroup ? nSummaryCount : 0);
        }

    }

    /**
     * Zero summaries still reserve one cell per row and column pair; for example, 2 row formats, 3
     * column formats and 0 summaries give 6 cells. The format lists must already have their final
     * length, since both the cell count and the label sizes are taken from them.
     */
    void adjustSummarySize(int nTotalSummarySize) {
        if (this.m_summaryCells == null) {
            this.m_summaryCells = new ReportObjects();
        }

        nTotalSummarySize = nTotalSummarySize == 0 ? 1 : nTotalSummarySize;
        this.m_summaryCells.setSize(this.m_rowFormats.size() * this.m_columnFormats.size() * nTotalSummarySize, FieldObject.class);
        this.adjustGroupSummaryLabelSize(nTotalSummarySize);
    }

    /**
     * Removal and addition both work at the end, so formats at lower levels keep their settings
     * and new levels get a default CrossTabGroupFormat. Example: counts 2, 1 and 3 leave 3 row
     * formats, 2 column formats and 3*2*3 = 18 summary cells.
     */
    final void adjustFormatSizes(int nGroupCountRows, int nGroupCountCols, int nSummary) {
        while(this.m_rowFormats.size() > nGroupCountRows + 1) {
            this.m_rowFormats.remove(this.m_rowFormats.size() - 1);
        }

        while(this.m_columnFormats.size() > nGroupCountCols + 1) {
            this.m_columnFormats.remove(this.m_columnFormats.size() - 1);
        }

        while(this.m_rowFormats.size() < nGroupCountRows + 1) {
            this.m_rowFormats.add(new CrossTabGroupFormat());
        }

        while(this.m_columnFormats.size() < nGroupCountCols + 1) {
            this.m_columnFormats.add(new CrossTabGroupFormat());
        }

        this.adjustSummarySize(nSummary);
    }

    public ICrossTabStyle getCrossTabStyle() {
        if (this.m_crossTabStyle == null) {
            this.m_crossTabStyle = new CrossTabStyle();
        }

        return this.m_crossTabStyle;
    }

    /**
     * Accepts null; the getter then creates a default style on its next call.
     */
    public void setCrossTabStyle(ICrossTabStyle crossTabStyle) {
        this.m_crossTabStyle = crossTabStyle;
    }

    /**
     * Positions must fall within the sizes set by adjustFormatSizes; calculateCellIndex does no
     * range check.
     */
    public IFieldObject getSummaryCell(int nRow, int nColumn, int nSummary) {
        int nIndex = this.calculateCellIndex(nRow, nColumn, nSummary);
        return (IFieldObject)this.m_summaryCells.getReportObject(nIndex);
    }

    public void setSummaryCell(int nRow, int nColumn, int nSummary, IFieldObject rowObj) {
        int nIndex = this.calculateCellIndex(nRow, nColumn, nSummary);
        this.m_summaryCells.set(nIndex, rowObj);
    }

    public ICrossTabGroupFormat getRowFormat(int nGroup) {
        return this.m_rowFormats.getCrossTabGroupFormat(nGroup);
    }

    public void setRowFormat(int nGroup, ICrossTabGroupFormat rowFormat) {
        this.m_rowFormats.set(nGroup, rowFormat);
    }

    public ICrossTabGroupFormat getColumnFormat(int nGroup) {
        return this.m_columnFormats.getCrossTabGroupFormat(nGroup);
    }

    public void setColumnFormat(int nGroup, ICrossTabGroupFormat columnFormat) {
        this.m_columnFormats.set(nGroup, columnFormat);
    }

    public Object clone(boolean bDeep) {
        ICrossTabFormat crossTabFormat = new CrossTabFormat();
        this.copyTo(crossTabFormat, bDeep);
        return crossTabFormat;
    }

    /**
     * destObj must be a CrossTabFormat, or the cast throws. For each part, a deep copy of a
     * non-null part copies content into the target's existing part when CloneUtil allows, or else
     * sets a clone; otherwise the target gets the same reference, so a shallow copy shares cells,
     * formats and style with this object.
     */
    public void copyTo(Object destObj, boolean bDeep) {
        CrossTabFormat format = (CrossTabFormat)destObj;
        if (this.m_crossTabStyle != null && bDeep) {
            if (CloneUtil.canCopyTo(this.m_crossTabStyle, format.getCrossTabStyle())) {
                this.m_crossTabStyle.copyTo(format.getCrossTabStyle(), bDeep);
            } else {
                format.setCrossTabStyle((ICrossTabStyle)this.getCrossTabStyle().clone(bDeep));
            }
        } else {
            format.setCrossTabStyle(this.m_crossTabStyle);
        }

        if (this.m_summaryCells != null && bDeep) {
            if (CloneUtil.canCopyTo(this.m_summaryCells, format.getSummaryCells())) {
                this.m_summaryCells.copyTo(format.getSummaryCells(), bDeep);
            } else {
                format.setSummaryCells((ReportObjects)this.getSummaryCells().clone(bDeep));
            }
        } else {
            format.setSummaryCells(this.m_summaryCells);
        }

        if (this.m_columnFormats != null && bDeep) {
            if (CloneUtil.canCopyTo(this.m_columnFormats, format.getColumnFormats())) {
                this.m_columnFormats.copyTo(format.getColumnFormats(), bDeep);
            } else {
                format.setColumnFormats((CrossTabGroupFormats)this.getColumnFormats().clone(bDeep));
            }
        } else {
            format.setColumnFormats(this.m_columnFormats);
        }

        if (this.m_rowFormats != null && bDeep) {
            if (CloneUtil.canCopyTo(this.m_rowFormats, format.getRowFormats())) {
                this.m_rowFormats.copyTo(format.getRowFormats(), bDeep);
            } else {
                format.setRowFormats((CrossTabGroupFormats)this.getRowFormats().clone(bDeep));
            }
        } else {
            format.setRowFormats(this.m_rowFormats);
        }

    }

    /**
     * Compares row formats, column formats, style and summary cells in that order, stopping at the
     * first difference; the style is read through getCrossTabStyle on both sides, so a missing
     * style is created before the comparison.
     */
    public boolean hasContent(Object objA) {
        if (objA == null) {
            return false;
        } else if (!(objA instanceof CrossTabFormat)) {
            return false;
        } else {
            CrossTabFormat objB = (CrossTabFormat)objA;
            if (!CloneUtil.hasContent(this.m_rowFormats, objB.getRowFormats())) {
                return false;
            } else if (!CloneUtil.hasContent(this.m_columnFormats, objB.getColumnFormats())) {
                return false;
            } else if (!CloneUtil.hasContent(this.getCrossTabStyle(), objB.getCrossTabStyle())) {
                return false;
            } else {
                return CloneUtil.hasContent(this.m_summaryCells, objB.getSummaryCells());
            }
        }
    }

    /**
     * Stores the built object by element name, straight into the field; no resizing or label
     * adjustment runs, so sizes come only from the loaded objects.
     */
    public Object createMember(String name, Attributes attrs, XMLSerializationContext ctxt, Map objectState, boolean[] bKnownType) {
        Object newObj = ClassFactory.createObject(attrs, ctxt, bKnownType);
        if (name.equals("CrossTabStyle")) {
            if (newObj != null) {
                this.m_crossTabStyle = (ICrossTabStyle)newObj;
            }
        } else if (name.equals("CrossTabSummaryCells")) {
            if (newObj != null) {
                this.m_summaryCells = (ReportObjects)newObj;
            }
        } else if (name.equals("CrossTabColumnFormats")) {
            if (newObj != null) {
                this.m_columnFormats = (CrossTabGroupFormats)newObj;
            }
        } else if (name.equals("CrossTabRowFormats") && newObj != null) {
            this.m_rowFormats = (CrossTabGroupFormats)newObj;
        }

        return newObj;
    }

    public void endElement(String name, Map objectState) {
    }

    public void readElement(String name, String value, Attributes attrs, Map objectState) {
    }

    public void save(XMLWriter xmlWriter, XMLSerializationContext ctxt) throws IOException {
        String classname = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties headerAttrs = XMLSerializationHelper.getHeaderAttributes(classname);
        xmlWriter.writeStartElement("PriteRio.CrossTabFormat", headerAttrs);
        this.saveContents(xmlWriter, ctxt);
        xmlWriter.writeEndElement("PriteRio.CrossTabFormat");
    }

    public void save(XMLWriter xmlWriter, String eleName, XMLSerializationContext ctxt) throws IOException {
        xmlWriter.writeStartObjectElement(eleName, "2", this, ctxt);
        this.saveContents(xmlWriter, ctxt);
        xmlWriter.writeEndElement(eleName);
    }

    public void saveContents(XMLWriter xmlWriter, XMLSerializationContext ctxt) throws IOException {
        // createMember chooses the field by element name, not by position.
        xmlWriter.writeObjectElement(this.m_summaryCells, "CrossTabSummaryCells", ctxt);
        // The cast means any style set here must also implement IXMLSerializable.
        xmlWriter.writeObjectElement((IXMLSerializable)this.m_crossTabStyle, "CrossTabStyle", ctxt);
        xmlWriter.writeObjectElement(this.m_columnFormats, "CrossTabColumnFormats", ctxt);
        xmlWriter.writeObjectElement(this.m_rowFormats, "CrossTabRowFormats", ctxt);
    }

    public void startElement(String name, Map objectState, Attributes attrs) {
    }

    /**
     * Pushes the section name into every column and row format and onto each summary cell. The for
     * loops have empty bodies: their update clause takes the next format and syncs it.
     */
    void syncEmbeddedReportObjectSectionName(String sectionName) {
        Iterator it;
        if (this.m_columnFormats != null && this.m_columnFormats.size() > 0) {
            for(it = this.m_columnFormats.iterator(); it.hasNext(); ((CrossTabGroupFormat)it.next()).syncEmbeddedReportObjectSectionName(sectionName)) {
            }
        }

        if (this.m_rowFormats != null && this.m_rowFormats.size() > 0) {
            for(it = this.m_rowFormats.iterator(); it.hasNext(); ((CrossTabGroupFormat)it.next()).syncEmbeddedReportObjectSectionName(sectionName)) {
            }
        }

        if (this.m_summaryCells != null && this.m_summaryCells.size() > 0) {
            it = this.m_summaryCells.iterator();

            while(it.hasNext()) {
                IReportObject o = (IReportObject)it.next();
                o.setSectionName(sectionName);
            }
        }

    }
}
