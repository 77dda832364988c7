package com.dranetor.sdk.occa.report.samples.reportwebwizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.data.IDataDefinition;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ChooseGroupPageTest
{
    static List<String> groups(IDataDefinition definition)
    {
        Groups groups = definition.getGroups();
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < groups.size(); i++)
            list.add(groups.getGroup(i).getConditionField().getFormulaForm());
        return list;
    }

    @Test
    void theChosenGroupsBecomeTheReportsGroupsInTheirOrder() throws Exception
    {
        ChooseSortPageTest.WizardServer server = new ChooseSortPageTest.WizardServer();
        server.withAreas = true;
        try
        {
            ReportClientDocument doc = server.open();
            ChooseSortPageTest.Browser show = new ChooseSortPageTest.Browser("isModifying", "true");
            ReportWebWizardCommon common = new ReportWebWizardCommon(doc, show.page);
            common.setCurrentPage("chooseGroups.jsp");
            ChooseGroupPage page = new ChooseGroupPage(common);
            page.initializePage();
            page.outputPageHeader();
            page.outputPageDetails();
            String html = show.page();
            // the report is grouped on Country; Amount and Date can be grouped on as well
            assertEquals("Orders.Country", common.getFieldsToGroup());
            assertTrue(html.contains("<OPTION selected>Orders.Amount</OPTION>\n<OPTION>Orders.Date</OPTION>"), html);
            assertTrue(html.contains("<OPTION selected>Orders.Country</OPTION>"));

            String s = ReportWebWizardCommon.SPLITTER_STRING;
            ChooseSortPageTest.Browser next = new ChooseSortPageTest.Browser("cmdGo", "Next",
                "StateMaintainTxt", "Orders.Date" + s + "Orders.Country");
            page.handleAction(next.page);
            assertEquals(List.of("chooseSummaries.jsp"), next.redirects);
            IDataDefinition definition = doc.getDataDefController().getDataDefinition();
            assertEquals(List.of("{Orders.Date}", "{Orders.Country}"), groups(definition));
            assertEquals("Orders.Date" + s + "Orders.Country", common.getFieldsToGroup());

            ChooseSortPageTest.Browser back = new ChooseSortPageTest.Browser("cmdGo", "Previous",
                "StateMaintainTxt", "Orders.Country");
            page.handleAction(back.page);
            assertEquals(List.of("chooseFields.jsp"), back.redirects);
            assertEquals(List.of("{Orders.Country}"), groups(definition));
        }
        finally
        {
            server.stop();
        }
    }
}
