package com.dranetor.stubs.ras;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.definition.ISection;
import com.dranetor.sdk.occa.report.definition.ITextObject;
import com.dranetor.sdk.occa.report.definition.Paragraph;
import com.dranetor.sdk.occa.report.definition.ParagraphTextElement;
import com.dranetor.sdk.occa.report.definition.ReportObjects;
import com.dranetor.sdk.occa.report.definition.TextObject;
import com.dranetor.sdk.occa.report.template.ReportTemplate;
import com.dranetor.sdk.occa.report.template.ReportTemplateEngine;

import org.junit.jupiter.api.Test;

/** A template made from one report applies its style to another. */
class TemplateJobTest extends StandInTest
{
    @Test
    void aTemplateOfOneReportPutsItsHeaderIntoAnother() throws Exception
    {
        ReportClientDocument source = open("ras://reports/sales.rpt");
        TextObject banner = new TextObject();
        banner.setName("Banner");
        banner.setWidth(3000);
        banner.setHeight(300);
        Paragraph paragraph = new Paragraph();
        ParagraphTextElement text = new ParagraphTextElement();
        text.setText("ACME Corp");
        paragraph.getParagraphElements().add(text);
        banner.getParagraphs().add(paragraph);
        ISection header = source.getReportDefController().findSectionByName("ReportHeaderSection1");
        source.getReportDefController().getReportObjectController().add(banner, header, -1);
        source.saveAs("house-style", folder(), 0);
        source.close();

        ReportTemplateEngine engine = new ReportTemplateEngine();
        engine.setReportAppServer("127.0.0.1:" + server.getPort());
        ReportTemplate template = engine.createTemplate("ras://reports/house-style.rpt");
        template.applyTo("ras://reports/customers.rpt", "customers-styled.rpt", "ras://reports");

        ReportObjects objects = open("ras://reports/customers-styled.rpt").getReportDefController().getReportDefinition()
            .getReportHeaderArea().getSections().getSection(0).getReportObjects();
        assertEquals("ACME Corp", ((ITextObject) objects.getReportObject(0)).getText());
    }
}
