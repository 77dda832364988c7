package com.dranetor.stubs.ras;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.application.IReportClientDocument;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.definition.ISubreportObject;
import com.dranetor.sdk.occa.report.definition.ITextObject;
import com.dranetor.sdk.occa.report.definition.ITranslatable;
import com.dranetor.sdk.occa.report.definition.ReportTranslator;
import com.dranetor.sdk.occa.report.definition.TextObject;
import com.dranetor.sdk.occa.report.definition.TranslatableStringId;
import com.dranetor.sdk.occa.report.definition.TranslationKeyCalculator;
import com.dranetor.sdk.occa.report.definition.TranslationReportWalker;
import com.dranetor.sdk.occa.report.definition.TranslationTable;
import com.dranetor.sdk.occa.report.document.SummaryInfo;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/** The translation table reads and applies translated strings. */
class TranslationJobTest extends StandInTest
{
    @Test
    void aTranslationTableReadBackTranslatesTheReportOnTheServer() throws Exception
    {
        ReportClientDocument doc = open("ras://reports/sales.rpt");
        TextObject heading = (TextObject) doc.getReportDefController().findObjectByName("AmountHeading");
        SummaryInfo summary = (SummaryInfo) doc.getReportDocument().getSummaryInfo();
        TranslationTable table = new TranslationTable();
        table.addAvailableLocale(Locale.FRENCH);
        table.setValue(Locale.FRENCH, TranslationKeyCalculator.calcTranslationKey(heading,
            TranslationReportWalker.getValidTranslatableStringIds(doc, heading).get(0), null), "Montant");
        table.setValue(Locale.FRENCH, TranslationKeyCalculator.calcTranslationKey(summary,
            TranslationReportWalker.getValidTranslatableStringIds(doc, summary).get(0), null), "Ventes");
        TranslationTable read = (TranslationTable) XMLSerializationHelper.convertToIXML(XMLSerializationHelper.convertToString(table));

        new ReportTranslator(doc, read, null).translate(Locale.FRENCH);
        doc.saveAs("ventes", folder(), 0);
        doc.close();

        ReportClientDocument saved = open("ras://reports/ventes.rpt");
        assertEquals("Montant", ((ITextObject) saved.getReportDefController().findObjectByName("AmountHeading")).getText());
        assertEquals("Ventes", saved.getReportDocument().getSummaryInfo().getTitle());
    }

    @Test
    void aReportWithASubreportTranslatesItsSubreportsStrings() throws Exception
    {
        ReportClientDocument doc = open("ras://reports/customers.rpt");
        IReportClientDocument orders = doc.getSubreportController().getSubreport("Orders");
        TextObject heading = (TextObject) orders.getReportDefController().findObjectByName("AmountHeading");
        TranslationTable table = new TranslationTable();
        table.addAvailableLocale(Locale.FRENCH);
        table.setValue(Locale.FRENCH, TranslationKeyCalculator.calcTranslationKey(heading,
            TranslationReportWalker.getValidTranslatableStringIds(orders, heading).get(0), "Orders"), "Montant");

        new ReportTranslator(doc, table, null).translate(Locale.FRENCH);
        doc.saveAs("clients", folder(), 0);
        doc.close();

        ReportClientDocument saved = open("ras://reports/clients.rpt");
        assertEquals("Montant", ((ITextObject) saved.getSubreportController().getSubreport("Orders")
            .getReportDefController().findObjectByName("AmountHeading")).getText());
    }

    @Test
    void everyStringTheWalkerOffersTranslatesTheSubreportObjectsCaptionsIncluded() throws Exception
    {
        ReportClientDocument doc = open("ras://reports/customers.rpt");
        TranslationTable table = new TranslationTable();
        table.addAvailableLocale(Locale.FRENCH);
        offer(doc, doc, table);

        new ReportTranslator(doc, table, null).translate(Locale.FRENCH);
        assertEquals("fr Orders", subreport1(doc).getOnDemandCaption());
        assertEquals("fr Orders", subreport1(doc).getPreviewTabCaption());
        doc.saveAs("clients", folder(), 0);
        doc.close();

        ReportClientDocument saved = open("ras://reports/clients.rpt");
        assertEquals("fr Orders", subreport1(saved).getOnDemandCaption());
        assertEquals("fr Orders", subreport1(saved).getPreviewTabCaption());
    }

    private static ISubreportObject subreport1(ReportClientDocument doc) throws Exception
    {
        return (ISubreportObject) doc.getReportDefController().findObjectByName("Subreport1");
    }

    /** Puts "fr " and the string in the table for every string that the translation walk offers. */
    private static void offer(IReportClientDocument doc, Object node, TranslationTable table)
        throws Exception
    {
        if (node instanceof ITranslatable)
        {
            for (TranslatableStringId id : TranslationReportWalker.getValidTranslatableStringIds(doc, (ITranslatable) node))
            {
                table.setValue(Locale.FRENCH, TranslationKeyCalculator.calcTranslationKey((ITranslatable) node, id, null),
                    "fr " + ((ITranslatable) node).getTranslatableString(id));
            }
        }
        for (Object child : TranslationReportWalker.getChilden(doc, node))
        {
            offer(doc, child, table);
        }
    }
}
