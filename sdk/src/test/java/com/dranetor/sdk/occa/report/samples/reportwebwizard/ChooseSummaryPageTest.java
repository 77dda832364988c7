package com.dranetor.sdk.occa.report.samples.reportwebwizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.ISummaryField;
import com.dranetor.sdk.occa.report.data.SummaryField;
import com.dranetor.sdk.occa.report.data.SummaryOperation;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ChooseSummaryPageTest
{
    /** Writes the summary page as chooseSummaries.jsp does and gives the page text. */
    static String render(ChooseSummaryPage page, ChooseSortPageTest.Browser show) throws Exception
    {
        page.initializePage();
        page.outputSummaryJavascriptHeader();
        page.generateSummaryJavaScript();
        page.generateInitializeSummaries();
        page.outputPageClientJavascript();
        page.outputPageHeader();
        page.outputPageDetails();
        page.outputPageFooter();
        return show.page();
    }

    static List<String> summaries(IDataDefinition definition)
    {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < definition.getSummaryFields().size(); i++)
            list.add(definition.getSummaryFields().getField(i).getFormulaForm());
        return list;
    }

    @Test
    void summariesAreAddedRemovedAndRetypedFromThePage() throws Exception
    {
        ChooseSortPageTest.WizardServer server = new ChooseSortPageTest.WizardServer();
        try
        {
            ReportClientDocument doc = server.open();
            IDataDefinition definition = doc.getDataDefController().getDataDefinition();
            ChooseSortPageTest.Browser show = new ChooseSortPageTest.Browser("isModifying", "true");
            ReportWebWizardCommon common = new ReportWebWizardCommon(doc, show.page);
            common.setCurrentPage("chooseSummaries.jsp");
            ChooseSummaryPage page = new ChooseSummaryPage(common);
            String html = render(page, show);
            assertTrue(html.contains("newSummaryField0.Group = \"Grand Total\";"));
            assertTrue(html.contains("newSummaryField1.Group = \"Orders.Country\";"));
            assertTrue(html.contains("newSummaryField1.Type = \"1\";"));
            assertTrue(html.contains("name=\"Sum ({Orders.Amount})\""));
            assertTrue(html.contains("name=\"summaryFieldSelect2\""));

            ChooseSortPageTest.Browser add = new ChooseSortPageTest.Browser("cmdGo", "Add",
                "summaryGroupVals", "Orders.Country", "summaryFieldVals", "Orders.Amount", "summaryTypeVals", "6");
            page.handleAction(add.page);
            ChooseSortPageTest.Browser remove = new ChooseSortPageTest.Browser("cmdGo", "Remove",
                "deletedFields", "Sum ({Orders.Amount})");
            page.handleAction(remove.page);
            assertEquals(List.of("Sum ({Orders.Amount}, {Orders.Country})", "Maximum ({Orders.Amount}, {Orders.Country})"),
                summaries(definition));

            // the first row becomes an average; "No Summary" (0) leaves the second as it is
            String s = ReportWebWizardCommon.SPLITTER_STRING;
            ChooseSortPageTest.Browser next = new ChooseSortPageTest.Browser("cmdGo", "Next",
                "summaryTypeVals", "2" + s + "0" + s + "0");
            page.handleAction(next.page);
            assertEquals(List.of("chooseSummaries.jsp"), add.redirects);
            assertEquals(List.of("chooseSummaries.jsp"), remove.redirects);
            assertEquals(List.of("chooseSorting.jsp"), next.redirects);
            assertEquals(List.of("Average ({Orders.Amount}, {Orders.Country})", "Maximum ({Orders.Amount}, {Orders.Country})"),
                summaries(definition));
        }
        finally
        {
            server.stop();
        }
    }

    @Test
    void everySummaryOperationOfThePageShowsAsItsOwnChoice() throws Exception
    {
        ChooseSortPageTest.WizardServer server = new ChooseSortPageTest.WizardServer();
        try
        {
            ReportClientDocument doc = server.open();
            ISummaryField countrySum = (ISummaryField)doc.getDataDefController().getDataDefinition().getSummaryFields().getField(1);
            SummaryOperation[] operations = {SummaryOperation.sum, SummaryOperation.average, SummaryOperation.percentage,
                SummaryOperation.count, SummaryOperation.distinctCount, SummaryOperation.maximum, SummaryOperation.minimum,
                SummaryOperation.placeHolderOperation, SummaryOperation.median};
            String[] choices = {"1", "2", "3", "4", "5", "6", "7", "-1", "-1"};
            for (int i = 0; i < operations.length; i++)
            {
                ((SummaryField)countrySum).setOperation(operations[i]);
                ChooseSortPageTest.Browser show = new ChooseSortPageTest.Browser("isModifying", "true");
                ReportWebWizardCommon common = new ReportWebWizardCommon(doc, show.page);
                new ChooseSummaryPage(common).generateInitializeSummaries();
                assertTrue(show.page().contains("newSummaryField1.Type = \"" + choices[i] + "\";"), operations[i].toString());
            }
        }
        finally
        {
            server.stop();
        }
    }
}
