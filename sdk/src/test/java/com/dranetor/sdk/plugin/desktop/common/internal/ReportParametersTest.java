/*
 * Tests ReportParameters, the list over the prompts bag of a report, and the ReportParameter views
 * it hands out. prompts() builds that bag with PropertyArrayHelper, entry() reaches the first raw
 * parameter bag, and first() wraps that parameter in a fresh view. Values added through a view are
 * written to the bag, so a later view, or a ParameterField built from it, sees them. The cases
 * cover the conversion to a parameter field, the display string, how prompt types map to value
 * types, and refresh against a fresh bag.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldRangeValue;
import com.dranetor.sdk.occa.report.data.RangeValueBoundType;
import com.dranetor.sdk.plugin.desktop.common.IReportParameter;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterRangeValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterSingleValue;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class ReportParametersTest
{
    private static final int BAG = 134217728;

    /** The SI_PROMPTS bag of a report with parameters of the given names, each of the given prompt type. */
    private static PropertyBag prompts(int promptType, String... names)
    {
        PropertyBag prompts = new SDKPropertyBag();
        // The count is kept under SI_NUM_PROMPTS and the entries follow SI_PROMPT0, which is the
        // layout ReportParameters reads.
        PropertyArrayHelper items = new PropertyArrayHelper(prompts, PropertyIDs.SI_NUM_PROMPTS, PropertyIDs.SI_PROMPT0);
        for (String name : names)
        {
            PropertyBag p = items.add(null, BAG).getPropertyBag();
            p.setProperty(PropertyIDs.SI_NAME, name);
            p.setProperty(PropertyIDs.SI_PROMPT, "Enter " + name);
            p.setProperty(PropertyIDs.SI_SUBREPORT, "");
            p.setProperty(PropertyIDs.SI_EDIT_MASK, "");
            p.setProperty(PropertyIDs.SI_PROMPT_TYPE, Integer.valueOf(promptType));
            p.setProperty(PropertyIDs.SI_PROMPT_USER_VIEWING, Boolean.TRUE);
            // The empty current and default value bags give the add methods of the views a place
            // to write.
            p.addItem(PropertyIDs.SI_CURRENT_VALUES, null, BAG);
            p.addItem(PropertyIDs.SI_DEFAULT_VALUES, null, BAG);
        }
        return prompts;
    }

    private static PropertyBag entry(PropertyBag prompts)
    {
        // Uses the same array layout as prompts() and returns the raw bag, so tests can change
        // properties without going through a view.
        return (PropertyBag) new PropertyArrayHelper(prompts, PropertyIDs.SI_NUM_PROMPTS, PropertyIDs.SI_PROMPT0).get(0);
    }

    private static IReportParameter first(PropertyBag prompts)
    {
        return (IReportParameter) new ReportParameters((IProperties) prompts).get(0);
    }

    /** A scheduled report's currency parameter is handed to the report document as a typed parameter field. */
    @Test
    void aParameterBecomesTheReportDocumentsParameterField()
    {
        PropertyBag prompts = prompts(1, "Limit");
        // SI_MAX is set on the raw bag and SI_MIN is not, so the field ends up with a maximum but
        // no minimum.
        entry(prompts).setProperty(PropertyIDs.SI_MAX, Double.valueOf(5000));
        IReportParameter limit = first(prompts);
        // Prompt type 1 becomes a currency field below, so these value strings are parsed as
        // numbers there.
        IReportParameterSingleValue single = limit.getCurrentValues().addSingleValue();
        single.setValue("1234.5");
        IReportParameterRangeValue range = limit.getCurrentValues().addRangeValue();
        range.getFromValue().setValue("10");
        // With no upper bound, the range converts to a noBound upper bound type, while the lower
        // end stays inclusive.
        range.setUpperBoundNotAvailable(true);

        // A new view reads the values back from the bag, so the conversion works on what was
        // written rather than on the first view.
        ParameterField field = first(prompts).getParameterField();
        assertEquals("Limit", field.getName());
        assertEquals(FieldValueType.currencyField, field.getType());
        assertTrue(field.getAllowCustomCurrentValues());
        assertEquals(2, field.getCurrentValues().size());
        // The value string "1234.5" becomes the Double 1234.5 in the discrete value.
        assertEquals(Double.valueOf(1234.5), ((ParameterFieldDiscreteValue) field.getCurrentValues().get(0)).getValue());
        ParameterFieldRangeValue fieldRange = (ParameterFieldRangeValue) field.getCurrentValues().get(1);
        // The from value "10" becomes the begin value 10.0.
        assertEquals(Double.valueOf(10), fieldRange.getBeginValue());
        assertEquals(RangeValueBoundType.inclusive, fieldRange.getLowerBoundType());
        assertEquals(RangeValueBoundType.noBound, fieldRange.getUpperBoundType());
        assertNotNull(field.getMaximumValue());
        assertNull(field.getMinimumValue());
    }

    /** The display string shows the first value, marks more, and hides a password. */
    @Test
    void displayStringShowsTheFirstValueAndHidesPasswords()
    {
        PropertyBag prompts = prompts(1, "Limit");
        IReportParameter limit = first(prompts);
        IReportParameterSingleValue single = limit.getCurrentValues().addSingleValue();
        single.setValue("1234.5");
        single.setDescription("Total");
        // Under Locale.US the currency value is shown with grouping and two decimals, then " - "
        // and the description.
        assertEquals("1,234.50 - Total", limit.getValueDisplayString(Locale.US));
        limit.getCurrentValues().addSingleValue().setValue("7");
        // A second value only adds ",..." after the first value instead of being listed.
        assertEquals("1,234.50 - Total,...", limit.getValueDisplayString(Locale.US));

        // The "password" edit mask is set on the raw bag and takes effect on the existing view, so
        // the mask is read at call time; the first value then shows as "*".
        entry(prompts).setProperty(PropertyIDs.SI_EDIT_MASK, "password");
        assertEquals("*,...", limit.getValueDisplayString(Locale.US));
    }

    /** Prompt types 4 and 5 are strings, 6 time, 7 date-time; others keep their number. */
    @Test
    void promptTypesMapToValueTypes()
    {
        // The array is indexed by prompt type; for example, prompt type 6 sits at index 6 and
        // expects value type 4.
        int[] expected = {0, 1, 2, 3, 6, 6, 4, 5};
        for (int promptType = 0; promptType < expected.length; promptType++)
        {
            // Each prompt type gets its own one-parameter bag and a fresh view.
            assertEquals(expected[promptType], first(prompts(promptType, "P")).getValueType());
        }
    }

    /** Refreshing from the report file drops parameters the file lost and the values of the rest, unless kept. */
    @Test
    void refreshDropsLostParametersAndTheirValues() throws Exception
    {
        // The current bag has Region and Year, and the fresh bag that refresh receives has only
        // Year.
        ReportParameters parameters = new ReportParameters((IProperties) prompts(6, "Region", "Year"));
        PropertyBag fresh = prompts(6, "Year");
        // With no option enabled, Region is dropped and the size falls from 2 to 1.
        parameters.refresh((IProperties) fresh, options(0));
        assertEquals(1, parameters.size());
        assertEquals("Year", ((IReportParameter) parameters.get(0)).getParameterName());
        PropertyBag year = entry(fresh);
        // Year survives, but its fresh bag loses both its current values and
        // SI_PROMPT_USER_VIEWING, which prompts() had set.
        assertNull(year.getItem(PropertyIDs.SI_CURRENT_VALUES));
        assertNull(year.getItem(PropertyIDs.SI_PROMPT_USER_VIEWING));

        PropertyBag kept = prompts(6, "Year");
        // With option bit 4 enabled, the current values of a surviving parameter stay in the fresh
        // bag.
        new ReportParameters((IProperties) prompts(6, "Year")).refresh((IProperties) kept, options(4));
        assertNotNull(entry(kept).getItem(PropertyIDs.SI_CURRENT_VALUES));
    }

    /**
     * Fakes the refresh options as a bit mask; addOption and removeOption do nothing.
     */
    private static IReportRefreshOptions options(final int enabled)
    {
        return new IReportRefreshOptions()
        {
            public void addOption(int option) { }
            public void removeOption(int option) { }
            public boolean isOptionEnabled(int option) { return (enabled & option) != 0; }
        };
    }
}
