/*
 * Checks how ReportParameter reads its prompt and its value display from a property bag. The
 * prompt comes from a per-locale bag under SI_ML_PROMPT when the viewing locale or the fallback
 * locale has an entry, and otherwise from SI_PROMPT. A value under a Password edit mask is shown
 * fully masked.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class ReportParameterTest
{
    /** A parameter whose prompt is given in German and French, besides its plain prompt. */
    private static IProperties multilingualParameter()
    {
        SDKPropertyBag bag = new SDKPropertyBag();
        // Each parameter bag in these tests gets a prompt type and empty current and default value
        // lists before anything else is set.
        bag.setProperty(PropertyIDs.SI_PROMPT_TYPE, Integer.valueOf(4));
        bag.add(PropertyIDs.SI_CURRENT_VALUES, null, 134217728);
        bag.add(PropertyIDs.SI_DEFAULT_VALUES, null, 134217728);
        bag.setProperty(PropertyIDs.SI_PROMPT, "Country?");
        bag.add(ReportPropertyIDs.SI_ML_PROMPT, null, 134217728);
        // The multilingual prompt is a nested bag holding one string per locale.
        PropertyBag ml = bag.getPropertyBag(ReportPropertyIDs.SI_ML_PROMPT);
        ml.setString(Locale.GERMAN, "Land?");
        ml.setString(Locale.FRENCH, "Pays?");
        return bag;
    }

    @Test
    void thePromptIsShownInTheViewingLocaleElseTheFallbackElseThePlainPrompt()
    {
        IProperties bag = multilingualParameter();

        // The viewing locale wins when it has an entry; when it does not, as with Italian, the
        // fallback locale is tried.
        assertEquals("Land?", new ReportParameter(bag, null, Locale.GERMAN, Locale.FRENCH).getPrompt());
        assertEquals("Pays?", new ReportParameter(bag, null, Locale.ITALIAN, Locale.FRENCH).getPrompt());
        // Neither Italian nor Japanese has an entry, so the plain SI_PROMPT is used, and the
        // single-argument constructor, with no locales, gives the same result.
        assertEquals("Country?", new ReportParameter(bag, null, Locale.ITALIAN, Locale.JAPANESE).getPrompt());
        assertEquals("Country?", new ReportParameter(bag).getPrompt());
    }

    /** A password parameter shows none of its value. */
    @Test
    void aPasswordValueIsHiddenWhole()
    {
        SDKPropertyBag bag = new SDKPropertyBag();
        bag.setProperty(PropertyIDs.SI_PROMPT_TYPE, Integer.valueOf(4));
        bag.setProperty(PropertyIDs.SI_EDIT_MASK, "Password");
        bag.add(PropertyIDs.SI_CURRENT_VALUES, null, 134217728);
        bag.add(PropertyIDs.SI_DEFAULT_VALUES, null, 134217728);
        ReportParameter parameter = new ReportParameter(bag);
        // The value is added through the parameter's own current-values list, which is what the
        // display string is built from.
        parameter.getCurrentValues().addSingleValue().setValue("secret");

        // A six-character value shows as a single asterisk, so not even its length is revealed.
        assertEquals("*", parameter.getValueDisplayString(Locale.US));
    }
}
