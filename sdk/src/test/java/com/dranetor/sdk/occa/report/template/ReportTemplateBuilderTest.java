/*
 * Drives ReportTemplateBuilder against the loopback test server from ReportTemplateTest, building
 * template and report documents with that class's static helpers. Each test stores a report on the
 * server, opens it as a ReportClientDocument, lets the builder open and apply a template, and
 * reads back the resulting areas as strings through objects. The cases cover how template fields
 * pair with report fields in the detail, where surplus fields and their headings go, how extra
 * groups and summaries are matched, an empty template detail, and the order in which builder calls
 * are allowed.
 */
package com.dranetor.sdk.occa.report.template;

import static com.dranetor.sdk.occa.report.template.ReportTemplateTest.NONE;
import static com.dranetor.sdk.occa.report.template.ReportTemplateTest.area;
import static com.dranetor.sdk.occa.report.template.ReportTemplateTest.areaOf;
import static com.dranetor.sdk.occa.report.template.ReportTemplateTest.data;
import static com.dranetor.sdk.occa.report.template.ReportTemplateTest.field;
import static com.dranetor.sdk.occa.report.template.ReportTemplateTest.fieldObject;
import static com.dranetor.sdk.occa.report.template.ReportTemplateTest.objects;
import static com.dranetor.sdk.occa.report.template.ReportTemplateTest.report;
import static com.dranetor.sdk.occa.report.template.ReportTemplateTest.salesReport;
import static com.dranetor.sdk.occa.report.template.ReportTemplateTest.styleTemplate;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.data.DBField;
import com.dranetor.sdk.occa.report.data.DataDefinition;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Group;
import com.dranetor.sdk.occa.report.data.GroupNameField;
import com.dranetor.sdk.occa.report.data.SummaryField;
import com.dranetor.sdk.occa.report.data.SummaryOperation;
import com.dranetor.sdk.occa.report.definition.AreaSectionKind;
import com.dranetor.sdk.occa.report.definition.FieldHeadingObject;
import com.dranetor.sdk.occa.report.definition.IFieldHeadingObject;
import com.dranetor.sdk.occa.report.definition.IReportDefinition;
import com.dranetor.sdk.occa.report.definition.IReportObject;
import com.dranetor.sdk.occa.report.definition.ReportObjects;
import com.dranetor.sdk.occa.report.definition.TextObject;
import com.dranetor.sdk.occa.report.document.ReportDocument;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ReportTemplateBuilderTest
{
    /**
     * A new server for each test, started before it and stopped after it, so no stored report or
     * logged request carries over between tests.
     */
    private ReportTemplateTest.Server server;

    @BeforeEach
    void startServer() throws Exception
    {
        // The constructor binds a free loopback port and starts the accept thread, so the server
        // can answer as soon as it returns.
        server = new ReportTemplateTest.Server();
    }

    @AfterEach
    void stopServer() throws Exception
    {
        // Closing the server socket ends its accept loop and frees the port.
        server.stop();
    }

    /**
     * Stores the report under a fixed name, opens it from the server, then runs the builder
     * through its whole sequence: locale, template, document, open, applyChanges. The lifecycle
     * test below shows why this order is needed: open requires both the template and the document,
     * and applyChanges requires open first. Returns the changed document so its areas can be
     * inspected.
     */
    private ReportClientDocument apply(ReportDocument template, ReportDocument report) throws Exception
    {
        server.reports.put("target.rpt", report);
        ReportClientDocument doc = server.open("ras://reports/target.rpt");
        ReportTemplateBuilder builder = new ReportTemplateBuilder();
        builder.setLocale(Locale.ENGLISH);
        // Only the template's report and data definitions are handed over, not the ReportDocument
        // itself.
        builder.setTemplate(template.getReportDefinition(), template.getDataDefinition());
        builder.setReportClientDocument(doc);
        builder.open();
        builder.applyChanges();
        return doc;
    }

    /**
     * A group-name field bound to the group. Its formula form serves below as the data source of a
     * group-header field object.
     */
    static GroupNameField groupName(Group group)
    {
        GroupNameField name = new GroupNameField();
        name.setGroup(group);
        return name;
    }

    /**
     * Makes a group conditioned on the field and appends it to the data definition's groups, so
     * each group's index follows the order of these calls.
     */
    static Group group(DataDefinition data, DBField on)
    {
        Group group = new Group();
        group.setConditionField(on);
        data.getGroups().add(group);
        return group;
    }

    @Test
    void fieldsArePairedInOrderAndTheReportsSurplusFieldsGetSectionsOfTheirOwn() throws Exception
    {
        DBField customer = field("Orders", "Customer", FieldValueType.stringField, "Customer");
        DBField amount = field("Orders", "Amount", FieldValueType.numberField, "Amount");
        DBField date = field("Orders", "Date", FieldValueType.dateField, "Date");
        DBField region = field("Orders", "Region", FieldValueType.stringField, "Region");
        // The report has four fields but shows only Customer in its detail. styleTemplate has two
        // detail fields, Name at 100 and Price at 3000.
        ReportDocument report = report(data(customer, amount, date, region),
            area("R", AreaSectionKind.reportHeader, 0, NONE),
            area("R", AreaSectionKind.pageHeader, 0, NONE),
            area("R", AreaSectionKind.detail, 0, new IReportObject[] {fieldObject("Customer1", customer, 0)}),
            area("R", AreaSectionKind.reportFooter, 0, NONE),
            area("R", AreaSectionKind.pageFooter, 0, NONE));

        // Worked through: Customer and Amount, the report's first two fields in order, take the
        // template's places TName at 100 and TPrice at 3000 in section 0. Date and Region are left
        // over, so they go into section 1 as Extra1 and Extra2 at the same two lefts.
        ReportClientDocument doc = apply(styleTemplate(), report);
        // the template's detail row, then copies of it for the report's fields that found no partner
        assertEquals(List.of("0:TName@100={Orders.Customer}", "0:TPrice@3000={Orders.Amount}",
            "1:Extra1@100={Orders.Date}", "1:Extra2@3000={Orders.Region}"), objects(areaOf(doc, AreaSectionKind.detail)));
    }

    /**
     * Copies the content of a TextObject holding the text into a new field heading, links the
     * heading by name to a field object, and places it at the given left.
     */
    static FieldHeadingObject heading(String text, String fieldObjectName, int left)
    {
        FieldHeadingObject heading = new FieldHeadingObject();
        new TextObject(text).copyTo(heading, true);
        heading.setFieldObjectName(fieldObjectName);
        heading.setLeft(left);
        return heading;
    }

    @Test
    void eachSurplusFieldTakesTheHeadingOfTheTemplateFieldItCopies() throws Exception
    {
        DBField name = field("Items", "Name", FieldValueType.stringField, "Item");
        DBField price = field("Items", "Price", FieldValueType.currencyField, "Price");
        // Unlike styleTemplate, this template keeps each heading in the detail section beside its
        // field, at the same left.
        ReportDocument template = report(data(name, price),
            area("S", AreaSectionKind.reportHeader, 0, NONE),
            area("S", AreaSectionKind.pageHeader, 0, NONE),
            area("S", AreaSectionKind.detail, 0, new IReportObject[] {fieldObject("Name", name, 100), heading("Item", "Name", 100),
                fieldObject("Price", price, 3000), heading("Price", "Price", 3000)}),
            area("S", AreaSectionKind.reportFooter, 0, NONE),
            area("S", AreaSectionKind.pageFooter, 0, NONE));
        DBField customer = field("Orders", "Customer", FieldValueType.stringField, "Customer");
        DBField amount = field("Orders", "Amount", FieldValueType.numberField, "Amount");
        DBField date = field("Orders", "Date", FieldValueType.dateField, "Date");
        DBField region = field("Orders", "Region", FieldValueType.stringField, "Region");
        ReportDocument report = report(data(customer, amount, date, region),
            area("R", AreaSectionKind.reportHeader, 0, NONE),
            area("R", AreaSectionKind.pageHeader, 0, NONE),
            area("R", AreaSectionKind.detail, 0, new IReportObject[] {fieldObject("Customer1", customer, 0)}),
            area("R", AreaSectionKind.reportFooter, 0, NONE),
            area("R", AreaSectionKind.pageFooter, 0, NONE));

        ReportClientDocument doc = apply(template, report);
        // each heading of the surplus row stands where its own field stands
        ReportObjects extra = areaOf(doc, AreaSectionKind.detail).getSections().getSection(1).getReportObjects();
        // Section 1 is listed in object order, and each heading is named by the field object it
        // points to, so the assert checks both placement and linkage.
        List<String> placed = new ArrayList<String>();
        for (int k = 0; k < extra.size(); k++)
        {
            IReportObject o = extra.getReportObject(k);
            placed.add((o instanceof IFieldHeadingObject ? "heading of " + ((IFieldHeadingObject) o).getFieldObjectName() : o.getName()) + "@" + o.getLeft());
        }
        // Worked through: Extra1 copies Name and its heading at 100, and Extra2 copies Price and
        // its heading at 3000. Each copied heading now points at the new field's name, not the
        // template's.
        assertEquals(List.of("Extra1@100", "heading of Extra1@100", "Extra2@3000", "heading of Extra2@3000"), placed);
    }

    @Test
    void groupsBeyondTheTemplatesTakeItsInnermostGroupLayoutForTheirOwnGroup() throws Exception
    {
        DBField category = field("Items", "Category", FieldValueType.stringField, "Category");
        DBField name = field("Items", "Name", FieldValueType.stringField, "Item");
        DataDefinition templateData = data(category, name);
        Group byCategory = group(templateData, category);
        // The template has one group, on Category, whose header shows that group's name at left
        // 500.
        ReportDocument template = report(templateData,
            area("S", AreaSectionKind.reportHeader, 0, NONE),
            area("S", AreaSectionKind.pageHeader, 0, NONE),
            area("S", AreaSectionKind.groupHeader, 0,
                new IReportObject[] {fieldObject("Title", groupName(byCategory).getFormulaForm(), FieldValueType.stringField, 500)}),
            area("S", AreaSectionKind.detail, 0, new IReportObject[] {fieldObject("Name", name, 100)}),
            area("S", AreaSectionKind.groupFooter, 0, NONE),
            area("S", AreaSectionKind.reportFooter, 0, NONE),
            area("S", AreaSectionKind.pageFooter, 0, NONE));

        DBField region = field("Orders", "Region", FieldValueType.stringField, "Region");
        DBField customer = field("Orders", "Customer", FieldValueType.stringField, "Customer");
        DataDefinition reportData = data(region, customer);
        // The report has two nested groups, Region at index 0 and Customer at index 1, one more
        // than the template has.
        group(reportData, region);
        group(reportData, customer);
        ReportDocument report = report(reportData,
            area("R", AreaSectionKind.reportHeader, 0, NONE),
            area("R", AreaSectionKind.pageHeader, 0, NONE),
            area("R", AreaSectionKind.groupHeader, 0, NONE),
            area("R", AreaSectionKind.groupHeader, 1, NONE),
            area("R", AreaSectionKind.detail, 0, NONE),
            area("R", AreaSectionKind.groupFooter, 1, NONE),
            area("R", AreaSectionKind.groupFooter, 0, NONE),
            area("R", AreaSectionKind.reportFooter, 0, NONE),
            area("R", AreaSectionKind.pageFooter, 0, NONE));

        ReportClientDocument doc = apply(template, report);
        IReportDefinition definition = doc.getReportDefController().getReportDefinition();
        // Both group headers were empty and now hold a field at 500 naming their own group. Group
        // 1 has no partner in the template, so it reused the layout of the template's innermost,
        // and only, group header.
        assertEquals(List.of("0:Field1@500=GroupName ({Orders.Region})"), objects(definition.getGroupHeaderArea(0)));
        assertEquals(List.of("0:Field2@500=GroupName ({Orders.Customer})"), objects(definition.getGroupHeaderArea(1)));
    }

    /**
     * Adds a sum of the field, per group or over the whole report when the group is null, typed
     * like the summarized field, and appends it to the result fields.
     */
    static SummaryField sum(DataDefinition data, DBField of, Group group)
    {
        SummaryField sum = new SummaryField();
        sum.setSummarizedField(of);
        sum.setOperation(SummaryOperation.sum);
        sum.setGroup(group);
        sum.setType(of.getType());
        data.getResultFields().add(sum);
        return sum;
    }

    @Test
    void summariesArePairedByTheirGroupNotByTheirPlace() throws Exception
    {
        DBField category = field("Items", "Category", FieldValueType.stringField, "Category");
        DBField price = field("Items", "Price", FieldValueType.currencyField, "Price");
        DataDefinition templateData = data(category, price);
        Group byCategory = group(templateData, category);
        // The template sums price per category in the group footer at 3000, and over the whole
        // report in the report footer at 2500.
        SummaryField categorySum = sum(templateData, price, byCategory);
        SummaryField total = sum(templateData, price, null);
        ReportDocument template = report(templateData,
            area("S", AreaSectionKind.reportHeader, 0, NONE),
            area("S", AreaSectionKind.pageHeader, 0, NONE),
            area("S", AreaSectionKind.groupHeader, 0, NONE),
            area("S", AreaSectionKind.detail, 0, new IReportObject[] {fieldObject("Price", price, 3000)}),
            area("S", AreaSectionKind.groupFooter, 0, new IReportObject[] {fieldObject("CategorySum", categorySum, 3000)}),
            area("S", AreaSectionKind.reportFooter, 0, new IReportObject[] {fieldObject("Total", total, 2500)}),
            area("S", AreaSectionKind.pageFooter, 0, NONE));

        // the report's grand total stands first, where the template has its group summary
        DBField amount = field("Orders", "Amount", FieldValueType.numberField, "Amount");
        // The report has no groups and a single summary: a grand total with no group.
        DataDefinition reportData = data(amount);
        sum(reportData, amount, null);
        ReportDocument report = report(reportData,
            area("R", AreaSectionKind.reportHeader, 0, NONE),
            area("R", AreaSectionKind.pageHeader, 0, NONE),
            area("R", AreaSectionKind.detail, 0, NONE),
            area("R", AreaSectionKind.reportFooter, 0, NONE),
            area("R", AreaSectionKind.pageFooter, 0, NONE));

        ReportClientDocument doc = apply(template, report);
        // The grand total lands in the report footer at 2500, beside the template's own grand
        // total, and not at the 3000 of the group summary that comes first. So the pairing is
        // decided by the summary's group, not by its order among the result fields.
        assertEquals(List.of("0:SumofAmount1@2500=Sum ({Orders.Amount})"), objects(areaOf(doc, AreaSectionKind.reportFooter)));
    }

    @Test
    void aTemplateWithAnEmptyDetailKeepsTheReportsOwnRows() throws Exception
    {
        // The template's detail is empty, but its page header holds a plain text object.
        ReportDocument template = report(data(field("Items", "Name", FieldValueType.stringField, "Item")),
            area("S", AreaSectionKind.reportHeader, 0, NONE),
            area("S", AreaSectionKind.pageHeader, 0, new IReportObject[] {new TextObject("Sales Overview")}),
            area("S", AreaSectionKind.detail, 0, NONE),
            area("S", AreaSectionKind.reportFooter, 0, NONE),
            area("S", AreaSectionKind.pageFooter, 0, NONE));

        ReportClientDocument doc = apply(template, salesReport());
        // The template's page header text is now in the report's page header, while the detail
        // keeps the report's own fields at their own lefts, 0 and 2000.
        assertEquals(List.of("0:Sales Overview"), objects(areaOf(doc, AreaSectionKind.pageHeader)));
        assertEquals(List.of("0:Customer1@0={Orders.Customer}", "0:Amount1@2000={Orders.Amount}"),
            objects(areaOf(doc, AreaSectionKind.detail)));
    }

    @Test
    void theBuilderGoesFromInitialToPreparedToAppliedOnlyInThatOrder() throws Exception
    {
        server.reports.put("sales.rpt", salesReport());
        ReportClientDocument doc = server.open("ras://reports/sales.rpt");
        ReportDocument style = styleTemplate();
        ReportTemplateBuilder builder = new ReportTemplateBuilder();
        builder.setLocale(Locale.ENGLISH);
        // A new builder starts out INITIAL.
        assertEquals(ReportState.INITIAL, builder.getState());
        // nothing to apply before it is opened, and nothing to open without a template and a report
        assertEquals(-2147215357, assertThrows(ReportTemplateException.class, builder::applyChanges).errorCode());
        // open throws here because neither a template nor a document has been set yet.
        assertThrows(ReportTemplateException.class, builder::open);
        // A null document is refused with IllegalArgumentException, not ReportTemplateException.
        assertThrows(IllegalArgumentException.class, () -> builder.setReportClientDocument(null));

        builder.setTemplate(style.getReportDefinition(), style.getDataDefinition());
        builder.setReportClientDocument(doc);
        // With both inputs set, open moves the builder to PREPARED.
        builder.open();
        assertEquals(ReportState.PREPARED, builder.getState());
        // once prepared, neither the template nor the report can change, and it opens only once
        assertThrows(ReportTemplateException.class, () -> builder.setTemplate(style.getReportDefinition(), style.getDataDefinition()));
        assertThrows(ReportTemplateException.class, () -> builder.setReportClientDocument(doc));
        // A second open while PREPARED also throws.
        assertThrows(ReportTemplateException.class, builder::open);

        builder.applyChanges();
        assertEquals(ReportState.APPLIED, builder.getState());
        // Once APPLIED, applyChanges cannot run again.
        assertThrows(ReportTemplateException.class, builder::applyChanges);

        // a reset keeps the template but lets go of the report
        builder.reset();
        assertEquals(ReportState.INITIAL, builder.getState());
        // open fails right after reset because the document was cleared.
        assertThrows(ReportTemplateException.class, builder::open);
        builder.setReportClientDocument(doc);
        // Only the document is set again, yet open succeeds, so the template survived the reset.
        builder.open();
        assertEquals(ReportState.PREPARED, builder.getState());
    }
}
