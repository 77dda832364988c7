package com.dranetor.sdk.occa.report.samples.reportwebwizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IDataDefinition;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ChooseFieldPageTest
{
    static List<String> shown(IDataDefinition definition)
    {
        Fields fields = definition.getResultFields();
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < fields.size(); i++)
            list.add(fields.getField(i).getFormulaForm());
        return list;
    }

    @Test
    void theChosenFieldsBecomeTheReportsFieldsInTheirOrder() throws Exception
    {
        ChooseSortPageTest.WizardServer server = new ChooseSortPageTest.WizardServer();
        try
        {
            ReportClientDocument doc = server.open();
            ChooseSortPageTest.Browser show = new ChooseSortPageTest.Browser("isModifying", "true");
            ReportWebWizardCommon common = new ReportWebWizardCommon(doc, show.page);
            common.setCurrentPage("chooseFields.jsp");
            ChooseFieldPage page = new ChooseFieldPage(common);
            page.initializePage();
            page.outputPageHeader();
            page.outputPageDetails();
            String html = show.page();
            // the report shows Country; Amount and Date are offered, the first one preselected
            assertEquals("Orders.Country", common.getFieldsToDisplay());
            assertTrue(html.contains("<OPTION selected>Orders.Amount</OPTION>\n<OPTION>Orders.Date</OPTION>"), html);
            assertTrue(html.contains("name=selectDest class=menuFormElement multiple  style='"));
            assertTrue(html.contains("<OPTION selected>Orders.Country</OPTION>"));

            String s = ReportWebWizardCommon.SPLITTER_STRING;
            ChooseSortPageTest.Browser next = new ChooseSortPageTest.Browser("cmdGo", "Next",
                "StateMaintainTxt", "Orders.Date" + s + "Orders.Country");
            page.handleAction(next.page);
            assertEquals(List.of("chooseGroups.jsp"), next.redirects);
            IDataDefinition definition = doc.getDataDefController().getDataDefinition();
            assertEquals(List.of("{Orders.Date}", "{Orders.Country}", "Sum ({Orders.Amount})",
                "Sum ({Orders.Amount}, {Orders.Country})"), shown(definition));

            // Country goes; the summaries are no fields of this page and stay
            ChooseSortPageTest.Browser finish = new ChooseSortPageTest.Browser("cmdGo", "Finish",
                "StateMaintainTxt", "Orders.Date");
            page.handleAction(finish.page);
            assertEquals(List.of("saveReport.jsp"), finish.redirects);
            assertEquals(List.of("{Orders.Date}", "Sum ({Orders.Amount})", "Sum ({Orders.Amount}, {Orders.Country})"),
                shown(definition));
        }
        finally
        {
            server.stop();
        }
    }
}
