package com.dranetor.stubs.ras;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.exportoptions.CharacterSeparatedValuesExportFormatOptions;
import com.dranetor.sdk.occa.report.exportoptions.ExportOptions;
import com.dranetor.sdk.occa.report.exportoptions.ExportOptionsList;
import com.dranetor.sdk.occa.report.exportoptions.ReportExportFormat;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;

import java.nio.charset.StandardCharsets;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

/** Export. */
class ExportJobTest extends StandInTest
{
    @Test
    void eachOfferedFormatComesBackAndThePdfAndCsvHoldTheFilteredRecords() throws Exception
    {
        ReportClientDocument doc = open("ras://reports/sales.rpt");
        doc.getDataDefController().getRecordFilterController().setFormulaText("{Orders.Amount} > 100");
        IReportSource source = doc.getReportSource();
        ExportOptionsList offered = source.getAvailableExportFormats();
        for (int i = 0; i < offered.size(); i++)
        {
            assertTrue(source.export(offered.getExportOptions(i), new RequestContext()).readAllBytes().length > 0);
        }

        byte[] pdf = doc.getPrintOutputController().export(ReportExportFormat.PDF).readAllBytes();
        try (PDDocument read = Loader.loadPDF(pdf))
        {
            String text = new PDFTextStripper().getText(read);
            assertTrue(text.contains("Chop-suey") && text.contains("310.25") && !text.contains("Alfreds"), text);
        }

        ExportOptions csv = new ExportOptions();
        csv.setExportFormatType(ReportExportFormat.characterSeparatedValues);
        CharacterSeparatedValuesExportFormatOptions semicolons = new CharacterSeparatedValuesExportFormatOptions();
        semicolons.setSeparator(";");
        csv.setFormatOptions(semicolons);
        assertEquals("\"OrderID\";\"Customer\";\"Amount\"\r\n2;\"Bon app'\";120.0\r\n3;\"Chop-suey\";310.25\r\n5;\"Du monde entier\";150.0\r\n",
            new String(source.export(csv, new RequestContext()).readAllBytes(), StandardCharsets.UTF_8));
    }
}
