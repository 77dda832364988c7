package com.dranetor.stubs.ras;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.application.ReportDefController;
import com.dranetor.sdk.occa.report.application.ReportSectionPropertyEnum;
import com.dranetor.sdk.occa.report.application.ResultFieldController;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import com.dranetor.sdk.occa.report.definition.ChartDefinition;
import com.dranetor.sdk.occa.report.definition.ChartObject;
import com.dranetor.sdk.occa.report.definition.ChartType;
import com.dranetor.sdk.occa.report.definition.IReportDefinition;
import com.dranetor.sdk.occa.report.definition.IReportObject;
import com.dranetor.sdk.occa.report.definition.ISection;
import com.dranetor.sdk.occa.report.definition.ITextObject;
import com.dranetor.sdk.occa.report.definition.ParagraphTextElement;
import com.dranetor.sdk.occa.report.definition.ReportObjects;
import com.dranetor.sdk.occa.report.definition.ReportStyle;
import com.dranetor.sdk.occa.report.document.IReportOptions;
import com.dranetor.sdk.occa.report.document.PaperOrientation;
import com.dranetor.sdk.occa.report.document.ReportDocument;
import com.dranetor.sdk.occa.report.lib.IClone;

import org.junit.jupiter.api.Test;

/** Change layout, style, charts, report options and print settings. */
class LayoutJobTest extends StandInTest
{
    @Test
    void layoutStyleChartOptionsAndPrintSettingsAreInTheSavedReport() throws Exception
    {
        ReportClientDocument doc = open("ras://reports/sales.rpt");
        ReportDefController reportDef = doc.getReportDefController();
        ITextObject heading = (ITextObject) reportDef.findObjectByName("AmountHeading");
        ITextObject renamed = (ITextObject) ((IClone) heading).clone(true);
        ((ParagraphTextElement) renamed.getParagraphs().getParagraph(0).getParagraphElements().get(0)).setText("Total");
        reportDef.getReportObjectController().modify(heading, renamed);
        ISection details = reportDef.findSectionByName("DetailsSection1");
        reportDef.getReportSectionController().setProperty(details, ReportSectionPropertyEnum.height, Integer.valueOf(500));
        reportDef.applyReportStyle(ReportStyle.shade);
        ChartObject chart = new ChartObject();
        chart.setName("AmountChart");
        chart.setChartReportArea(AreaSectionKind.reportHeader);
        chart.setWidth(4000);
        chart.setHeight(2000);
        ChartDefinition chartDefinition = new ChartDefinition();
        chartDefinition.setChartType(ChartType.detail);
        chartDefinition.getDataFields().add(doc.getDataDefinition().getResultFields().getField(2));
        chart.setChartDefinition(chartDefinition);
        reportDef.addChartObject(chart);
        IReportOptions options = (IReportOptions) ((IClone) doc.getReportDocument().getReportOptions()).clone(true);
        options.setRowsetBatchSize(42);
        doc.setReportOptions(options);
        doc.getPrintOutputController().modifyPaperOrientation(PaperOrientation.landscape);
        doc.saveAs("laid-out", folder(), 0);
        doc.close();

        ReportDocument saved = (ReportDocument) open("ras://reports/laid-out.rpt").getReportDocument();
        IReportDefinition definition = saved.getReportDefinition();
        assertEquals("Total", ((ITextObject) definition.findObjectByName("AmountHeading")).getText());
        assertEquals(500, definition.findSectionByName("DetailsSection1").getHeight());
        assertEquals(ReportStyle.shade, definition.getReportStyle());
        assertEquals("AmountChart", definition.getReportHeaderArea().getSections().getSection(0).getReportObjects().getReportObject(0).getName());
        assertEquals(42, saved.getReportOptions().getRowsetBatchSize());
        assertEquals(PaperOrientation.landscape, saved.getPrintOptions().getPaperOrientation());
    }

    /** Fields added to a sample's details stand side by side, within the section's (the page's) width. */
    @Test
    void fieldsAddedToTheDetailsStandSideBySide() throws Exception
    {
        ReportClientDocument doc = open("ras://reports/sales.rpt");
        ResultFieldController resultFields = doc.getDataDefController().getResultFieldController();
        Fields table = doc.getReportDocument().getDatabase().getTables().getTable(0).getDataFields();
        resultFields.remove(0);
        resultFields.remove(0);
        resultFields.add(-1, table.getField(0));
        resultFields.add(-1, table.getField(1));

        ReportObjects details = doc.getReportDefController().findSectionByName("DetailsSection1").getReportObjects();
        IReportObject first = details.getReportObject(details.size() - 2);
        IReportObject second = details.getReportObject(details.size() - 1);
        assertEquals(first.getTop(), second.getTop());
        assertEquals(first.getLeft() + first.getWidth() + 144, second.getLeft());
    }
}
