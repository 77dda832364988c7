/*
 * Builds a report's prompt list in a bag and checks that PromptGroupMembers, given a group ID and
 * locales, lists just the prompts of that group in list order, each with its prompt text,
 * localized where the prompt has a localized entry.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.IReportParameter;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class PromptGroupMembersTest
{
    /**
     * Builds one prompt bag: the prompt text is the name plus "?", the prompt type is 4, and
     * current and default values are empty nested bags; the group ID is left out when null.
     */
    private static SDKPropertyBag parameter(String name, String groupID)
    {
        SDKPropertyBag bag = new SDKPropertyBag();
        bag.setProperty(PropertyIDs.SI_NAME, name);
        bag.setProperty(PropertyIDs.SI_PROMPT, name + "?");
        bag.setProperty(PropertyIDs.SI_PROMPT_TYPE, Integer.valueOf(4));
        bag.add(PropertyIDs.SI_CURRENT_VALUES, null, 134217728);
        bag.add(PropertyIDs.SI_DEFAULT_VALUES, null, 134217728);
        if (groupID != null)
            bag.setProperty(PropertyIDs.SI_GROUP_ID, groupID);
        return bag;
    }

    @Test
    void aGroupListsOnlyItsOwnParametersInReportOrderWithTheirLocalizedPrompts()
    {
        SDKPropertyBag prompts = new SDKPropertyBag();
        PropertyArrayHelper array = new PropertyArrayHelper(prompts, PropertyIDs.SI_NUM_PROMPTS, PropertyIDs.SI_PROMPT0);
        array.add(parameter("Country", "eor://cms/77"));
        array.add(parameter("Year", null));
        SDKPropertyBag city = parameter("City", "eor://cms/77");
        city.add(ReportPropertyIDs.SI_ML_PROMPT, null, 134217728);
        PropertyBag mlPrompt = city.getPropertyBag(ReportPropertyIDs.SI_ML_PROMPT);
        mlPrompt.setString(Locale.GERMAN, "Stadt?");
        array.add(city);
        array.add(parameter("Region", "eor://cms/78"));

        // Country and City carry the requested group ID, Year has none and Region another, so only
        // Country and City belong; City's localized prompt has a German entry, German being the
        // first locale passed, while Country has none and keeps its plain prompt.
        List members = new PromptGroupMembers(prompts, "eor://cms/77", Locale.GERMAN, Locale.ENGLISH);

        assertEquals(2, members.size());
        assertEquals("Country", ((IReportParameter) members.get(0)).getParameterName());
        assertEquals("Country?", ((IReportParameter) members.get(0)).getPrompt());
        assertEquals("City", ((IReportParameter) members.get(1)).getParameterName());
        assertEquals("Stadt?", ((IReportParameter) members.get(1)).getPrompt());
    }
}
