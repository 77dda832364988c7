/*
 * Builds a ResolveParamPromptingInfo from prompts that hold string values, writes it to XML text
 * and reads it back. It then checks the resolve type and the value lists stored under each
 * prompt's UUID. A second test checks that the resolve type takes part in equals. prompt() makes a
 * factory prompt and sets its current values through the factory's Prompt class.
 */
package com.torvevia.prompting.objectmodel.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.torvevia.prompting.objectmodel.common.IPromptInfo;
import com.torvevia.prompting.objectmodel.common.IPromptValue;
import com.torvevia.prompting.objectmodel.common.PromptValueList;
import com.torvevia.reports.crprompting.CRPromptFactory;
import com.torvevia.reports.crprompting.CRPromptValue;
import com.torvevia.reports.crprompting.IPromptInternal;
import com.dranetor.client.helper.XMLSerializationHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class ResolveParamPromptingInfoTest
{
    private static IPromptInternal prompt(String... values)
    {
        IPromptValue.IPromptValueList list = new PromptValueList();
        for (String value : values)
        {
            list.add(CRPromptValue.Str.fromString(value));
        }
        IPromptInternal prompt = CRPromptFactory.makePrompt();
        ((CRPromptFactory.Prompt) prompt).setCurrentValues(list);
        return prompt;
    }

    @Test
    void theValuesOfPromptsAreWrittenAndReadBackUnderTheirPrompts() throws Exception
    {
        IPromptInternal country = prompt("FR", "DE");
        // city holds no values, so this covers how an empty list is stored and read back.
        IPromptInternal city = prompt();
        ResolveParamPromptingInfo info = new ResolveParamPromptingInfo(ResolveParamPromptingInfo.ResolveType.setPersonalizedValues,
            Arrays.<IPromptInfo>asList(country, city));

        // convertToString writes the object as XML text and convertToIXML reads that text into a
        // new object.
        ResolveParamPromptingInfo back = (ResolveParamPromptingInfo) XMLSerializationHelper.convertToIXML(
            XMLSerializationHelper.convertToString(info));

        assertEquals(info, back);
        assertSame(ResolveParamPromptingInfo.ResolveType.setPersonalizedValues, back.getResolveType());
        // Values are looked up by the prompt's UUID; country's two values come back equal to its
        // current values.
        assertEquals(country.getCurrentValues(), back.get(country.getUUID()));
        // A prompt without values reads back as an empty list, not null.
        assertEquals(new PromptValueList(), back.get(city.getUUID()));
    }

    @Test
    void theResolveTypeTakesPartInEquality()
    {
        // The constructor without arguments uses setReportValues.
        ResolveParamPromptingInfo reportValues = new ResolveParamPromptingInfo();
        assertSame(ResolveParamPromptingInfo.ResolveType.setReportValues, reportValues.getResolveType());
        ResolveParamPromptingInfo personalized = new ResolveParamPromptingInfo(ResolveParamPromptingInfo.ResolveType.setPersonalizedValues,
            Arrays.<IPromptInfo>asList());
        assertNotEquals(reportValues, personalized);
        // An empty HashMap is not equal either, even though both hold no entries.
        assertNotEquals(reportValues, new HashMap<UUID, IPromptValue.IPromptValueList>());
        assertEquals(reportValues, new ResolveParamPromptingInfo());
    }
}
