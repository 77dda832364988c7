/*
 * Tests DataDefController against a report opened from a TCP server, plus standalone filter
 * checks. FieldServer extends ReportClientDocumentTest.ReportServer and adds to its request-172
 * answer a database field Orders.Amount and a formula Total, which is also the only sort and the
 * only result field. The first test looks fields up by formula form and removes the formula,
 * expecting its sort and result field to go with it and a request 2 to be sent. The second checks
 * which field types each filter kind accepts. open starts the server on a daemon thread,
 * initializes a session on its port and opens the report.
 */
package com.dranetor.sdk.occa.report.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.report.data.DBField;
import com.dranetor.sdk.occa.report.data.DataDefinition;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.FormulaField;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IFormulaField;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.data.Sort;
import com.dranetor.sdk.occa.report.data.Sorts;
import com.dranetor.sdk.occa.report.document.ReportDocument;
import com.dranetor.xml.serialization.IXMLSerializable;

import org.junit.jupiter.api.Test;

class DataDefControllerTest
{
    /** The document's server; Orders holds Amount, the report a formula @Total sorted on and shown. */
    static class FieldServer extends ReportClientDocumentTest.ReportServer
    {
        FieldServer() throws Exception
        {
        }

        IXMLSerializable answer(int requestID)
        {
            // Reuses the parent's answer and only adds to the one for request 172; the cast relies
            // on that answer being a ReportDocument.
            IXMLSerializable answer = super.answer(requestID);
            if (requestID == 172)
            {
                ReportDocument report = (ReportDocument)answer;
                DBField amount = new DBField();
                amount.setName("Amount");
                amount.setTableAlias("Orders");
                amount.setType(FieldValueType.currencyField);
                Fields tableFields = new Fields();
                tableFields.add(amount);
                // Amount replaces the data fields of the first table, so it is found as
                // "{Orders.Amount}".
                report.getDatabase().getTables().getTable(0).setDataFields(tableFields);

                FormulaField total = new FormulaField();
                total.setName("Total");
                total.setText("{Orders.Amount} * 2");
                total.setType(FieldValueType.currencyField);
                DataDefinition dataDefinition = (DataDefinition)report.getDataDefinition();
                Fields formulas = new Fields();
                formulas.add(total);
                dataDefinition.setFormulaFields(formulas);
                Sort sort = new Sort();
                // The same FormulaField object serves as the sort field and as the only result
                // field.
                sort.setSortField(total);
                Sorts sorts = new Sorts();
                sorts.add(sort);
                dataDefinition.setSorts(sorts);
                Fields shown = new Fields();
                shown.add(total);
                dataDefinition.setResultFields(shown);
            }
            return answer;
        }
    }

    @Test
    void aRemovedFormulaTakesItsSortAndResultFieldWithIt() throws Exception
    {
        FieldServer server = new FieldServer();
        try
        {
            ReportClientDocument doc = open(server);
            DataDefController controller = doc.getDataDefController();
            // Database fields are found as {Table.Field} and formulas as {@Name}; an unknown field
            // or a null argument gives null rather than throwing.
            IField amount = controller.findFieldByFormulaForm("{Orders.Amount}");
            assertEquals("Amount", amount.getName());
            IField total = controller.findFieldByFormulaForm("{@Total}");
            assertTrue(total instanceof IFormulaField);
            assertEquals("Total", total.getName());
            assertNull(controller.findFieldByFormulaForm("{Orders.Missing}"));
            assertNull(controller.findFieldByFormulaForm(null));

            // Removing the formula also empties the sorts and result fields, and the last request
            // recorded is 2 with the agent id.
            controller.getFormulaFieldController().remove("{@Total}");
            assertEquals(0, controller.getDataDefinition().getFormulaFields().size());
            assertEquals(0, controller.getDataDefinition().getSorts().size());
            assertEquals(0, controller.getDataDefinition().getResultFields().size());
            assertEquals("2@rpt-agent", server.requests.get(server.requests.size() - 1));
        }
        finally
        {
            // Stops the server loop and closes its socket even when an assertion above has failed.
            server.stopped = true;
            server.socket.close();
        }
    }

    @Test
    void onlyRecordLevelFieldsFilterRecordsAndOnlySummariesAndFormulasFilterGroups()
    {
        DataDefController controller = new DataDefController();
        DBField amount = new DBField();
        amount.setType(FieldValueType.currencyField);
        FormulaField once = new FormulaField();
        ParameterField parameter = new ParameterField();
        // RECORD accepts the database field but not the parameter; GROUP refuses the database
        // field but accepts the formula; OTHER throws IllegalArgumentException.
        assertTrue(controller.isFilterable(FilterKind.RECORD, amount));
        assertFalse(controller.isFilterable(FilterKind.RECORD, parameter));
        assertFalse(controller.isFilterable(FilterKind.GROUP, amount));
        assertTrue(controller.isFilterable(FilterKind.GROUP, once));
        assertThrows(IllegalArgumentException.class, () -> controller.isFilterable(FilterKind.OTHER, amount));
    }

    static ReportClientDocument open(ReportClientDocumentTest.ReportServer server) throws Exception
    {
        Thread t = new Thread(server);
        // As a daemon thread, a server still waiting in accept cannot keep the JVM running after
        // the tests end.
        t.setDaemon(true);
        t.start();
        ReportClientDocument doc = new ReportClientDocument();
        ReportAppSession session = new ReportAppSession();
        session.setReportAppServer("127.0.0.1:" + server.socket.getLocalPort());
        // The session is initialized before it is attached to the document and the report is
        // opened.
        session.initialize();
        doc.setReportAppSession(session);
        doc.open("ras://reports/sales.rpt", 0);
        return doc;
    }
}
