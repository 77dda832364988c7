/*
 * Tests the layout side of report editing on a document whose fetched report has five areas, one
 * section each, and a currency Amount field on Orders. The tests add a group, a chart, a running
 * total and a removal of field references. Each is checked in the areas and data definition read
 * back from the controllers. A shared opener accepts any ReportServer subclass, so other test
 * classes reuse this layout server and opener.
 */
package com.dranetor.sdk.occa.report.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.data.DBField;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.Group;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.RunningTotalField;
import com.dranetor.sdk.occa.report.data.SummaryField;
import com.dranetor.sdk.occa.report.definition.Area;
import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import com.dranetor.sdk.occa.report.definition.Areas;
import com.dranetor.sdk.occa.report.definition.ChartDefinition;
import com.dranetor.sdk.occa.report.definition.ChartObject;
import com.dranetor.sdk.occa.report.definition.ChartType;
import com.dranetor.sdk.occa.report.definition.IArea;
import com.dranetor.sdk.occa.report.definition.ReportDefinition;
import com.dranetor.sdk.occa.report.definition.ReportObjects;
import com.dranetor.sdk.occa.report.definition.Section;
import com.dranetor.sdk.occa.report.document.ReportDocument;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.time.Duration;

import org.junit.jupiter.api.Test;

class ReportDefControllerTest
{
    /** The document's server; its report has the five plain areas, one section each, 250 high and 11000 wide. */
    static class LayoutServer extends ReportClientDocumentTest.ReportServer
    {
        LayoutServer() throws Exception
        {
        }

        IXMLSerializable answer(int requestID)
        {
            // The base answer supplies the tables the fetched report needs; the area list and
            // field are added only for the fetch.
            IXMLSerializable answer = super.answer(requestID);
            if (requestID == 172)
            {
                // The areas go in this order: ReportHeader, PageHeader, Detail, ReportFooter,
                // PageFooter; Detail sits at index 2, which the group and running-total tests
                // depend on.
                Areas areas = new Areas();
                areas.add(area("ReportHeader", AreaSectionKind.reportHeader));
                areas.add(area("PageHeader", AreaSectionKind.pageHeader));
                areas.add(area("Detail", AreaSectionKind.detail));
                areas.add(area("ReportFooter", AreaSectionKind.reportFooter));
                areas.add(area("PageFooter", AreaSectionKind.pageFooter));
                ReportDefinition definition = new ReportDefinition();
                definition.setAreas(areas);
                ((ReportDocument)answer).setReportDefinition(definition);
                Fields fields = new Fields();
                fields.add(amount());
                ((ReportDocument)answer).getDatabase().getTables().getTable(0).setDataFields(fields);
            }
            return answer;
        }

        static DBField amount()
        {
            DBField amount = new DBField();
            amount.setName("Amount");
            amount.setTableAlias("Orders");
            amount.setType(FieldValueType.currencyField);
            return amount;
        }

        static Area area(String name, AreaSectionKind kind)
        {
            Area area = new Area();
            area.setName(name);
            area.setKind(kind);
            Section section = new Section();
            // Sections are named after their area plus "Section1", the pattern the group test also
            // expects for the areas it creates.
            section.setName(name + "Section1");
            section.setKind(kind);
            section.setHeight(250);
            section.setWidth(11000);
            area.getSections().add(section);
            return area;
        }
    }

    static ReportClientDocument open(ReportClientDocumentTest.ReportServer server) throws Exception
    {
        return DataDefControllerTest.open(server);
    }

    @Test
    void aGroupGetsItsHeaderAndFooterAroundTheDetail() throws Exception
    {
        LayoutServer server = new LayoutServer();
        try
        {
            ReportClientDocument doc = open(server);
            DBField country = new DBField();
            country.setName("Country");
            country.setTableAlias("Customers");
            country.setType(FieldValueType.stringField);
            Group group = new Group();
            group.setConditionField(country);
            // Appending with -1 gives the first group index 0.
            assertEquals(0, doc.getDataDefController().getGroupController().add(-1, group));

            Areas areas = doc.getReportDefController().getReportDefinition().getAreas();
            // Two areas are added to the five: the group header goes in at index 2 before Detail,
            // which moves to 3, and the footer at index 4 right after Detail.
            assertEquals(7, areas.size());
            assertEquals("CountryHeader", areas.getArea(2).getName());
            assertEquals(AreaSectionKind.groupHeader, areas.getArea(2).getKind());
            assertEquals("CountryFooter", areas.getArea(4).getName());
            assertEquals(AreaSectionKind.groupFooter, areas.getArea(4).getKind());
            assertEquals("CountryHeaderSection1", areas.getArea(2).getSections().getSection(0).getName());
            assertEquals(1, doc.getDataDefController().getDataDefinition().getGroups().size());
            assertEquals("2@rpt-agent", server.requests.get(server.requests.size() - 1));
        }
        finally
        {
            server.stopped = true;
            server.socket.close();
        }
    }

    @Test
    void aChartForTheReportFooterLandsInItsFirstSection() throws Exception
    {
        LayoutServer server = new LayoutServer();
        try
        {
            ReportDefController controller = open(server).getReportDefController();
            ChartObject chart = new ChartObject();
            chart.setChartReportArea(AreaSectionKind.reportFooter);
            ChartDefinition definition = new ChartDefinition();
            definition.setChartType(ChartType.detail);
            Fields data = new Fields();
            data.add(LayoutServer.amount());
            definition.setDataFields(data);
            chart.setChartDefinition(definition);
            chart.setWidth(1000);
            chart.setHeight(400);
            // The chart is 400 high while the footer section starts at 250, so adding it must grow
            // that section to at least 400.
            controller.addChartObject(chart);

            IArea footer = controller.getReportDefinition().getReportFooterArea();
            assertEquals(1, footer.getSections().getSection(0).getReportObjects().size());
            assertTrue(footer.getSections().getSection(0).getHeight() >= 400);
            assertEquals(1, controller.queryChartObjects().size());
        }
        finally
        {
            server.stopped = true;
            server.socket.close();
        }
    }

    @Test
    void removingTheReferencesOfASummarizedFieldTakesItAndItsSummaryOut() throws Exception
    {
        // The anonymous subclass answers request 205 with an empty object collection and otherwise
        // behaves like FieldServer.
        DataDefControllerTest.FieldServer server = new DataDefControllerTest.FieldServer()
        {
            IXMLSerializable answer(int requestID)
            {
                return requestID == 205 ? new ReportObjects() : super.answer(requestID);
            }
        };
        try
        {
            ReportClientDocument doc = open(server);
            DataDefController dataDef = doc.getDataDefController();
            IField amount = dataDef.findFieldByFormulaForm("{Orders.Amount}");
            dataDef.getResultFieldController().add(-1, amount);
            SummaryField sum = new SummaryField();
            sum.setSummarizedField(amount);
            dataDef.getSummaryFieldController().add(-1, sum);
            // Three result fields are counted here, including one the report already had; the
            // check below shows it is {@Total}.
            assertEquals(3, dataDef.getDataDefinition().getResultFields().size());

            // The removal runs in a separate thread with a 10-second limit, so a hang fails the
            // test instead of blocking the build.
            assertTimeoutPreemptively(Duration.ofSeconds(10), () -> doc.getReportDefController().removeFieldReferences(amount));
            // Only {@Total} remains, so both Amount and the summary over it were removed from the
            // result fields.
            assertEquals(1, dataDef.getDataDefinition().getResultFields().size());
            assertEquals("{@Total}", dataDef.getDataDefinition().getResultFields().getField(0).getFormulaForm());
        }
        finally
        {
            server.stopped = true;
            server.socket.close();
        }
    }

    @Test
    void aRunningTotalAddedAsAResultFieldGoesIntoTheDetail() throws Exception
    {
        LayoutServer server = new LayoutServer();
        try
        {
            ReportClientDocument doc = open(server);
            RunningTotalField runningTotal = new RunningTotalField();
            runningTotal.setName("RunningAmount");
            runningTotal.setSummarizedField(LayoutServer.amount());
            // Adding the running total as a result field places one report object in the first
            // section of Detail (area index 2).
            doc.getDataDefController().getResultFieldController().add(-1, runningTotal);

            IArea detail = doc.getReportDefController().getReportDefinition().getAreas().getArea(2);
            assertEquals(1, detail.getSections().getSection(0).getReportObjects().size());
        }
        finally
        {
            server.stopped = true;
            server.socket.close();
        }
    }
}
