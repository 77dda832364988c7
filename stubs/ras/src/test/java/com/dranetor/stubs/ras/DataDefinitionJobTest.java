package com.dranetor.stubs.ras;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.sdk.occa.report.application.DataDefController;
import com.dranetor.sdk.occa.report.application.GroupController;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.application.RowsetCursor;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.FormulaField;
import com.dranetor.sdk.occa.report.data.FormulaSyntax;
import com.dranetor.sdk.occa.report.data.Group;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IFormulaField;
import com.dranetor.sdk.occa.report.data.RowsetMetaData;
import com.dranetor.sdk.occa.report.data.Sort;
import com.dranetor.sdk.occa.report.data.SortDirection;
import com.dranetor.sdk.occa.report.data.SummaryField;
import com.dranetor.sdk.occa.report.data.SummaryOperation;

import org.junit.jupiter.api.Test;

/** Change the data definition: fields, groups, sorts, filters, summaries, formulas. */
class DataDefinitionJobTest extends StandInTest
{
    @Test
    void eachChangeOfTheDataDefinitionIsInTheSavedReportAndInItsRows() throws Exception
    {
        ReportClientDocument doc = open("ras://reports/sales.rpt");
        DataDefController dataDef = doc.getDataDefController();
        IField customer = doc.getDatabase().getTables().getTable(0).getDataFields().getField(1);
        IField amount = doc.getDatabase().getTables().getTable(0).getDataFields().getField(2);

        Group group = new Group();
        group.setConditionField(customer);
        dataDef.getGroupController().add(-1, group);
        Sort sort = new Sort();
        sort.setSortField(amount);
        sort.setDirection(SortDirection.descendingOrder);
        dataDef.getSortController().add(-1, sort);
        SummaryField total = new SummaryField();
        total.setSummarizedField(amount);
        total.setOperation(SummaryOperation.sum);
        total.setGroup(dataDef.getGroupController().groupAt(0));
        dataDef.getSummaryFieldController().add(-1, total);
        FormulaField net = new FormulaField();
        net.setName("Net");
        net.setText("{Orders.Amount} * 0.8");
        net.setSyntax(FormulaSyntax.crystal);
        dataDef.getFormulaFieldController().add(net);
        dataDef.getResultFieldController().remove(0);
        dataDef.getRecordFilterController().setFormulaText("{Orders.Amount} >= 100");
        doc.saveAs("changed", folder(), 0);
        doc.close();

        IDataDefinition saved = open("ras://reports/changed.rpt").getDataDefinition();
        assertEquals("{Orders.Customer}", saved.getGroups().getGroup(0).getConditionField().getFormulaForm());
        assertEquals(SortDirection.descendingOrder, saved.getSorts().getSort(saved.getSorts().size() - 1).getDirection());
        assertEquals(1, saved.getSummaryFields().size());
        IFormulaField savedNet = (IFormulaField) saved.getFormulaFields().getField(0);
        assertEquals("{Orders.Amount} * 0.8", savedNet.getText());
        assertEquals(FieldValueType.numberField, savedNet.getType());
        assertEquals("Customer", saved.getResultFields().getField(0).getName());
        assertEquals(3, server.getEngine().getStore().open("ras://reports/changed.rpt").getRecords("Orders").size());
    }

    @Test
    void aSummaryKeepsToItsGroupWhenAnotherGroupIsRemovedOrMoved() throws Exception
    {
        ReportClientDocument doc = open("ras://reports/sales.rpt");
        GroupController groups = doc.getDataDefController().getGroupController();
        Fields fields = doc.getDatabase().getTables().getTable(0).getDataFields();
        Group customer = new Group();
        customer.setConditionField(fields.getField(1));
        groups.add(-1, customer);
        Group order = new Group();
        order.setConditionField(fields.getField(0));
        groups.add(-1, order);
        SummaryField total = new SummaryField();
        total.setSummarizedField(fields.getField(2));
        total.setGroup(groups.groupAt(1));
        doc.getDataDefController().getSummaryFieldController().add(-1, total);

        groups.remove(0);
        RowsetMetaData metaData = new RowsetMetaData();
        metaData.getDataFields().add(doc.getDataDefinition().getSummaryFields().getField(0));
        RowsetCursor cursor = doc.getRowsetController().createCursor(null, metaData);
        cursor.moveFirst();
        assertEquals(45.5, cursor.getCurrentRecord().getValue(0));
        groups.add(0, (Group) customer.clone(true));
        groups.move(groups.groupAt(1), 0);
        doc.saveAs("regrouped", folder(), 0);
        doc.close();

        IDataDefinition saved = open("ras://reports/regrouped.rpt").getDataDefinition();
        assertEquals("Sum ({Orders.Amount}, {Orders.OrderID})", saved.getSummaryFields().getField(0).getFormulaForm());
    }
}
