package com.dranetor.stubs.ras;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.sdk.occa.report.application.ParameterFieldController;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.Record;
import com.dranetor.sdk.occa.report.lib.PropertyBag;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Parameters and prompts. */
class ParameterJobTest extends StandInTest
{
    @Test
    void aReportAsksForItsParameterAndItsRowsTakeTheGivenValue() throws Exception
    {
        ReportClientDocument doc = open("ras://reports/customers.rpt");
        ParameterFieldController parameters = doc.getDataDefController().getParameterFieldController();
        Fields asked = parameters.getParameterFields(new PropertyBag());
        assertEquals("Country", asked.getField(0).getName());

        ParameterFieldDiscreteValue france = new ParameterFieldDiscreteValue();
        france.setValue("France");
        parameters.setCurrentValues("", "Country", new Object[] {france});
        assertEquals(0, parameters.getParameterFields(new PropertyBag()).size());
        doc.saveAs("french-customers", folder(), 0);
        doc.close();

        IParameterField saved = (IParameterField) open("ras://reports/french-customers.rpt").getDataDefinition().getParameterFields().getField(0);
        assertEquals("France", ((ParameterFieldDiscreteValue) saved.getCurrentValues().get(0)).getValue());
        List<Record> rows = server.getEngine().getStore().open("ras://reports/french-customers.rpt").getRecords("Customers");
        assertEquals(List.of("Bon app'", "Du monde entier"), List.of(rows.get(0).getValue(1), rows.get(1).getValue(1)));
    }
}
