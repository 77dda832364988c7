package com.dranetor.sdk.occa.report.samples.reportwebwizard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.ISummaryField;
import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import com.dranetor.sdk.occa.report.definition.ChartObject;
import com.dranetor.sdk.occa.report.definition.ChartStyleType;
import com.dranetor.sdk.occa.report.definition.ChartType;
import com.dranetor.sdk.occa.report.definition.IChartObject;

import java.util.List;

import org.junit.jupiter.api.Test;

class ChooseChartPageTest
{
    @Test
    void aChartInAGroupHeaderTakesTheChosenTypeAndTitleAndKeepsItsPlace() throws Exception
    {
        ChooseSortPageTest.WizardServer server = new ChooseSortPageTest.WizardServer();
        server.withAreas = true;
        try
        {
            ReportClientDocument doc = server.open();
            IDataDefinition definition = doc.getDataDefController().getDataDefinition();
            // a bar chart of the Country sum, in the group header
            ChartObject chart = new ChartObject();
            Fields groupOn = new Fields();
            groupOn.add(definition.getGroups().getGroup(0).getConditionField());
            chart.getChartDefinition().setConditionFields(groupOn);
            Fields shown = new Fields();
            shown.add(definition.getSummaryFields().getField(1));
            chart.getChartDefinition().setDataFields(shown);
            chart.getChartDefinition().setChartType(ChartType.group);
            chart.setChartReportArea(AreaSectionKind.groupHeader);
            chart.getChartStyle().setType(ChartStyleType.bar);
            doc.getReportDefController().addChartObject(chart);

            ChooseSortPageTest.Browser show = new ChooseSortPageTest.Browser("isModifying", "true");
            ReportWebWizardCommon common = new ReportWebWizardCommon(doc, show.page);
            common.setCurrentPage("chooseCharting.jsp");
            ChooseChartPage page = new ChooseChartPage(common);
            page.initializePage();
            String summary = ((ISummaryField)definition.getSummaryFields().getField(1)).getLongName(common.getLocale());
            // the placement list shows "-2" for a chart outside the report header and footer
            ChooseSortPageTest.Browser next = new ChooseSortPageTest.Browser("cmdGo", "Next",
                "chartType", ChartStyleType.pie.toString(), "chartTitle", "Amounts by country",
                "chartPlacement", "-2", "groupSummaryValue", summary);
            page.handleAction(next.page);

            assertEquals(List.of("chooseStyle.jsp"), next.redirects);
            IChartObject changed = (IChartObject)doc.getReportDefController().queryChartObjects().get(0);
            assertEquals(ChartStyleType.pie, changed.getChartStyle().getType());
            assertEquals("Amounts by country", changed.getChartStyle().getTextOptions().getTitle());
            assertEquals(AreaSectionKind.groupHeader, changed.getChartReportArea());
        }
        finally
        {
            server.stop();
        }
    }
}
