/*
 * Tests ParameterFieldsRenderer, which builds the HTML prompt page for parameter fields and
 * returns it as a string. Each prompted field gets inputs named from its report name, field name
 * and index within Fields. The page's script refers to these names and carries the crprompt=param
 * command. The helpers build parameters and discrete values. The cases cover which fields are
 * prompted, date and range handling, multi-value lists, and how default values are labelled under
 * each display type, including the true/false list for booleans.
 */
package com.dranetor.report.htmlrender;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.report.web.CrystalCommandBuilder;
import com.dranetor.report.web.ServerControl;
import com.dranetor.report.web.shared.DeviceInfo;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.ParameterDefaultValueDisplayType;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.ParameterValueRangeKind;

import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class ParameterFieldsRendererTest
{
    /**
     * Supplies a fixed HTML device and does nothing on load.
     */
    static class Control extends ServerControl
    {
        protected void onLoad()
        {
        }

        protected DeviceInfo getDeviceInfo()
        {
            return new DeviceInfo(1, "text/html", true, false);
        }
    }

    /**
     * Both the control and the renderer are named viewer1, and the output's form id
     * viewer1CrystalForm carries that name.
     */
    private static String render(Fields fields) throws Exception
    {
        DeviceInfo device = new DeviceInfo(1, "text/html", true, false);
        Control control = new Control();
        control.setName("viewer1");
        ParameterFieldsRenderer renderer = new ParameterFieldsRenderer();
        renderer.setOutputSchema(HtmlOutputSchema.html40);
        renderer.setControlName("viewer1");
        renderer.setCommandBuilder(new CrystalCommandBuilder(control, CrystalCommandBuilder.CASE_NORMAL));
        renderer.setLocale(Locale.ENGLISH);
        renderer.setResourcePrefix("/viewer/");
        renderer.setDevice(device);
        return renderer.render(fields);
    }

    private static ParameterField parameter(String name, FieldValueType type, ParameterValueRangeKind kind)
    {
        ParameterField pf = new ParameterField();
        pf.setName(name);
        pf.setType(type);
        pf.setValueRangeKind(kind);
        return pf;
    }

    /**
     * The description is optional; the field's display type decides whether it is shown.
     */
    private static ParameterFieldDiscreteValue value(Object v, String description)
    {
        ParameterFieldDiscreteValue dv = new ParameterFieldDiscreteValue();
        dv.setValue(v);
        dv.setDescription(description);
        return dv;
    }

    /** The prompt page a viewer shows for the parameters that still have no value. */
    @Test
    void promptsOnlyForParametersWithoutCurrentValues() throws Exception
    {
        ParameterField region = parameter("Region", FieldValueType.stringField, ParameterValueRangeKind.discrete);
        // Region already has a current value, so it is not prompted and no name with index 0
        // appears.
        region.getCurrentValues().add(value("West", null));
        ParameterField start = parameter("Start", FieldValueType.dateField, ParameterValueRangeKind.discrete);
        // A report name prefixes the field's names, giving SubStart1, and adds the subreport note
        // to the prompt text.
        start.setReportName("Sub");
        // GregorianCalendar counts months from 0, so 2 is March. The option value is written with
        // months counted from 1, as Date(2004,3,5).
        start.getDefaultValues().add(value(new GregorianCalendar(2004, 2, 5).getTime(), "Q1"));
        // A range field that allows several values gets a lower bound input and a list box, and is
        // filled through setPromptMultipleValue.
        ParameterField codes = parameter("Codes", FieldValueType.stringField, ParameterValueRangeKind.range);
        codes.setAllowMultiValue(true);
        // The minimum and maximum appear in the validation message the page writes for this field.
        codes.setMinimumValue(value("A", null));
        codes.setMaximumValue(value("M", null));
        Fields fields = new Fields();
        fields.add(region);
        fields.add(start);
        fields.add(codes);

        String html = render(fields);

        // Names carry the field's index, which is what the posted values are read back under.
        assertFalse(html.contains("promptex-Region0"), html);
        assertTrue(html.contains("NAME=\"promptex-SubStart1\""), html);
        assertTrue(html.contains("NAME=\"promptex-Codes2\""), html);
        assertTrue(html.contains("in subreport Sub"), html);
        // The date field uses the type code d, while the multi-value string field uses text.
        assertTrue(html.contains("setPromptSingleValue(inform, 'd', 'SubStart1')"), html);
        assertTrue(html.contains("setPromptMultipleValue(inform, 'text', 'Codes2')"), html);
        assertTrue(html.contains("<option Value=\"Date(2004,3,5)\">"), html);
        assertTrue(html.contains("setDateField('viewer1CrystalForm', 'SubStart1DiscreteValue')"), html);
        assertTrue(html.contains("document.getElementById(\"viewer1CrystalForm\")"), html);
        assertTrue(html.contains("crprompt=param"), html);
        assertTrue(html.contains("The value must have between A and M characters."), html);
        assertTrue(html.contains("name=\"Codes2LowerBound\"") && html.contains("name=\"Codes2ListBox\""), html);
    }

    @Test
    void defaultValuesShowTheValueOnlyWhenAskedAndBooleansBecomeATrueFalseList() throws Exception
    {
        ParameterField city = parameter("City", FieldValueType.stringField, ParameterValueRangeKind.discrete);
        city.getDefaultValues().add(value("NYC", "New York"));
        // Description only: the option for value NYC shows just New York.
        city.setDefaultValueDisplayType(ParameterDefaultValueDisplayType.displayDescriptionOnly);
        ParameterField state = parameter("State", FieldValueType.stringField, ParameterValueRangeKind.discrete);
        state.getDefaultValues().add(value("NY", "New York State"));
        // Description and value: the option shows the value, a dash, then the description.
        state.setDefaultValueDisplayType(ParameterDefaultValueDisplayType.displayDescriptionAndValue);
        ParameterField flag = parameter("Flag", FieldValueType.booleanField, ParameterValueRangeKind.discrete);
        // True with an empty description gets no dash. Booleans post -1 for true and 0 for false.
        flag.getDefaultValues().add(value(Boolean.TRUE, ""));
        flag.getDefaultValues().add(value(Boolean.FALSE, "off"));
        flag.setDefaultValueDisplayType(ParameterDefaultValueDisplayType.displayDescriptionAndValue);
        Fields fields = new Fields();
        fields.add(city);
        fields.add(state);
        fields.add(flag);

        String html = render(fields);

        assertTrue(html.contains("<option Value=\"NYC\">New York</option>"), html);
        assertTrue(html.contains("<option Value=\"NY\">NY - New York State</option>"), html);
        assertTrue(html.contains("<option Value=\"-1\">True</option>"), html);
        assertTrue(html.contains("<option Value=\"0\">False - off</option>"), html);
        // The boolean list is the input itself; no text box is written for it.
        assertTrue(html.contains("name=\"Flag2DiscreteValue\" onChange"), html);
        assertFalse(html.contains("type=\"text\" title=\"Discrete value\" name=\"Flag2DiscreteValue\""), html);
    }
}
