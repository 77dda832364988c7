/*
 * Exercises CRPromptFactory prompts placed in a prompting info. It covers how a prompt's LOV fetch
 * gathers the current values of its prerequisite prompts, and how previous values are chosen over
 * initial ones. It also covers how prompt units survive an XML round trip and how changing the
 * value type clears values. Each prompt gets a ProxyLOV whose makeCursor records the rowset
 * description it is asked for in asked and returns null, so the tests read what a fetch would send
 * without any data. Every test puts its prompts into one unit and prompting info with inOneUnit
 * before using them.
 */
package com.torvevia.reports.crprompting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvevia.lov.ILOVCursor;
import com.torvevia.lov.ILOVInfo;
import com.torvevia.lov.ILOVRowsetDescription;
import com.torvevia.lov.LOVDataFetchOptions;
import com.torvevia.lov.LOVInfoFactory;
import com.torvevia.prompting.exceptions.PromptingException;
import com.torvevia.prompting.objectmodel.common.IPromptInfo;
import com.torvevia.prompting.objectmodel.common.IPromptValue;
import com.torvevia.prompting.objectmodel.common.PromptValueList;
import com.torvevia.prompting.objectmodel.common.PromptValueType;
import com.torvevia.prompting.objectmodel.runtime.ParameterAddress;
import com.dranetor.client.helper.XMLSerializationHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class CRPromptFactoryTest
{
    /** The rowset descriptions that the prompts' LOVs were asked for. */
    private final List<ILOVRowsetDescription> asked = new ArrayList<ILOVRowsetDescription>();

    /**
     * Report name empty, parameter name and prompt text both set to the given name, so
     * ParameterAddress("", name) addresses the prompt in the previous-values test.
     */
    private IPromptInternal prompt(String parameterName, String... currentValues)
    {
        IPromptInternal prompt = CRPromptFactory.makePrompt();
        prompt.setReportName("");
        prompt.setParameterName(parameterName);
        prompt.setPromptText(parameterName);
        ((CRPromptFactory.Prompt) prompt).setCurrentValues(values(currentValues));
        // Every prompt gets its own static string LOV under a fresh random UUID.
        ILOVInfo lovInfo = LOVInfoFactory.makeStaticLOVInfo(UUID.randomUUID(), PromptValueType.string);
        prompt.setLOV(new ProxyLOV(LOVInfoFactory.makeLOVMetadata(lovInfo, 100, true, false))
        {
            @Override
            protected ILOVCursor makeCursor(ILOVRowsetDescription description)
            {
                // Records the request in call order and gives no cursor; the tests only inspect
                // the recorded descriptions.
                asked.add(description);
                return null;
            }
        });
        return prompt;
    }

    private static IPromptValue.IPromptValueList values(String... strings)
    {
        IPromptValue.IPromptValueList list = new PromptValueList();
        for (String s : strings)
        {
            // A null string stands for CRPromptValue.NULL, so values("FR", null) holds one real
            // value and one null value.
            list.add(s == null ? CRPromptValue.NULL : CRPromptValue.Str.fromString(s));
        }
        return list;
    }

    private static void inOneUnit(IPromptInternal... prompts)
    {
        // DisplayType.values()[0] takes whichever display type comes first; no test checks it.
        IPromptInfo.IPromptUnit unit = CRPromptFactory.makePromptUnit(Arrays.asList(prompts), UUID.randomUUID(), "unit",
            IPromptInfo.IPromptUnit.DisplayType.values()[0]);
        // The prompting info and its units are built but not kept here; the prompts reach them
        // later through getPromptUnit().
        CRPromptFactory.makePromptingInfo(Collections.singletonList(unit)).getPromptUnits();
    }

    @Test
    void lovFetchOfADependentPromptCarriesTheValuesOfItsPrerequisites() throws Exception
    {
        IPromptInternal country = prompt("country", "FR");
        IPromptInternal city = prompt("city");
        // city names country as its direct prerequisite by UUID.
        city.setDirectPrerequisitePromptUUIDs(Collections.singleton(country.getUUID()));
        inOneUnit(country, city);

        city.getLOVCursor(new LOVDataFetchOptions());

        // The first and only fetch in this test, made for city.
        ILOVRowsetDescription description = asked.get(0);
        assertEquals(city.getUUID(), description.getPromptUUID());
        // Only the direct prerequisite country is keyed, with its current value FR; the path is
        // empty.
        assertEquals(Collections.singleton(country.getUUID()), description.getPrerequisitePromptValues().keySet());
        assertEquals(values("FR"), description.getPrerequisitePromptValues().get(country.getUUID()));
        assertTrue(description.getPath().isEmpty());
    }

    @Test
    void prerequisiteValuesFollowTheChainAndMissingOnesStopTheFetch() throws Exception
    {
        // The chain is region, then country, then city; at first only region has a value.
        IPromptInternal region = prompt("region", "EU");
        IPromptInternal country = prompt("country");
        IPromptInternal city = prompt("city");
        country.setDirectPrerequisitePromptUUIDs(Collections.singleton(region.getUUID()));
        city.setDirectPrerequisitePromptUUIDs(Collections.singleton(country.getUUID()));
        inOneUnit(region, country, city);

        // With country holding no value, city's fetch fails with message id RCIPrompt00000053.
        PromptingException e = assertThrows(PromptingException.PrerequisitePromptMissingValueException.class,
            () -> city.getLOVCursor(new LOVDataFetchOptions()));
        assertEquals("RCIPrompt00000053", e.getMessageId());

        ((CRPromptFactory.Prompt) country).setCurrentValues(values("FR", null));
        e = assertThrows(PromptingException.PrerequisitePromptMissingValueException.class,
            () -> city.getLOVCursor(new LOVDataFetchOptions()));
        assertEquals("RCIPrompt00000054", e.getMessageId());

        // Once country may have no values, its empty list no longer stops the fetch. The
        // description then keys region, further up the chain, instead of country.
        country.setAllowNoValues(true);
        ((CRPromptFactory.Prompt) country).setCurrentValues(values());
        city.getLOVCursor(new LOVDataFetchOptions());
        assertEquals(Collections.singleton(region.getUUID()), asked.get(0).getPrerequisitePromptValues().keySet());

        // Ignoring prerequisites lets the fetch go through despite the null in country, and this
        // second fetch sends no prerequisite values at all.
        LOVDataFetchOptions ignore = new LOVDataFetchOptions();
        ignore.setIgnorePrerequisites(true);
        ((CRPromptFactory.Prompt) country).setCurrentValues(values((String) null));
        city.getLOVCursor(ignore);
        assertTrue(asked.get(1).getPrerequisitePromptValues().isEmpty());
    }

    @Test
    void withoutPrerequisiteInfoTheOtherPromptsWithoutInfoAreUsed() throws Exception
    {
        // known keeps prerequisite info available; loose and city are marked as lacking it.
        IPromptInternal known = prompt("known", "A");
        IPromptInternal loose = prompt("loose", "B");
        IPromptInternal city = prompt("city", "C");
        loose.setIsPrerequisiteInfoAvailable(false);
        city.setIsPrerequisiteInfoAvailable(false);
        inOneUnit(known, loose, city);

        city.getLOVCursor(new LOVDataFetchOptions());

        // Lacking prerequisite info, city takes as prerequisites the other prompts that also lack
        // it: loose, but neither known nor itself.
        assertEquals(Collections.singleton(loose.getUUID()), asked.get(0).getPrerequisitePromptValues().keySet());
    }

    @Test
    void previousValuesAreKeptOnlyWhenTheyAnswerThePrompt()
    {
        // kept uses the defaults. emptyAnswer has constant and function initial values. notKept
        // has a constant and does not keep its last value.
        IPromptInternal kept = prompt("kept");
        IPromptInternal emptyAnswer = prompt("empty");
        IPromptInternal notKept = prompt("notKept");
        emptyAnswer.setConstantInitialValues(values("constant"));
        emptyAnswer.setFunctionInitialValues(values("function"));
        notKept.setConstantInitialValues(values("constant"));
        notKept.setKeepLastValueSelected(false);
        inOneUnit(kept, emptyAnswer, notKept);

        // Previous values are keyed by the empty report name and the parameter name, matching how
        // prompt() names each prompt.
        Map<ParameterAddress, IPromptValue.IPromptValueList> previous = new HashMap<ParameterAddress, IPromptValue.IPromptValueList>();
        previous.put(new ParameterAddress("", "kept"), values("last"));
        previous.put(new ParameterAddress("", "empty"), values());
        previous.put(new ParameterAddress("", "notKept"), values("last"));
        // This RSInfoForLOV is only checked for identity once it has been handed on to kept's
        // ProxyLOV.
        CRPromptFactory.RSInfoForLOV rsInfoForLOV = new CRPromptFactory.RSInfoForLOV(null, null);
        ((CRPromptFactory.PromptingInfo) kept.getPromptUnit().getPromptingInfo())
            .setRSInfoForPrompt(new CRPromptFactory.RSInfoForPrompt(true, previous, rsInfoForLOV));

        // kept takes its last value. emptyAnswer's empty previous list is no answer, so it gets
        // its function initial value over the constant one. notKept passes over its last value and
        // gets the constant.
        assertEquals(values("last"), kept.getCurrentValues());
        assertEquals(values("function"), emptyAnswer.getCurrentValues());
        assertEquals(values("constant"), notKept.getCurrentValues());
        assertSame(rsInfoForLOV, ((ProxyLOV) kept.getLOV()).rsInfoForLOV);
    }

    @Test
    void promptUnitsAreWrittenAndReadBackInTheirOrder() throws Exception
    {
        IPromptInternal country = prompt("country", "FR");
        IPromptInternal city = prompt("city");
        IPromptInternal loose = prompt("loose");
        // city's number type has to survive the round trip.
        city.setValueType(PromptValueType.number);
        city.setDirectPrerequisitePromptUUIDs(Collections.singleton(country.getUUID()));
        loose.setIsPrerequisiteInfoAvailable(false);
        loose.setFunctionInitialValues(values("f"));
        for (IPromptInternal prompt : Arrays.asList(country, city, loose))
        {
            // Each prompt gets a plain ProxyLOV on the same metadata, without the recording
            // override.
            prompt.setLOV(new ProxyLOV(prompt.getLOV().getLOVMetadata()));
        }
        IPromptInfo.IPromptUnit unit = CRPromptFactory.makePromptUnit(Arrays.asList(country, city, loose), UUID.randomUUID(), "unit",
            IPromptInfo.IPromptUnit.DisplayType.values()[0]);
        IPromptInfo.IPromptingInfo info = CRPromptFactory.makePromptingInfo(Collections.singletonList(unit));

        IPromptInfo.IPromptingInfo back = (IPromptInfo.IPromptingInfo) XMLSerializationHelper.convertToIXML(
            XMLSerializationHelper.convertToString((CRPromptFactory.PromptingInfo) info));

        List<IPromptInfo> prompts = back.getPromptUnits().get(0).getPrompts();
        assertEquals(3, prompts.size());
        // hasContent compares the original country with its read-back copy.
        assertTrue(((CRPromptFactory.Prompt) country).hasContent(prompts.get(0)));
        assertEquals(PromptValueType.number, prompts.get(1).getValueType());
        // The prerequisite link comes back as the very object read for country, not as a separate
        // copy.
        assertSame(prompts.get(0), prompts.get(1).getDirectPrerequisitePrompts().iterator().next());
        // loose's missing prerequisite info is kept.
        assertFalse(prompts.get(2).getIsPrerequisiteInfoAvailable());
        assertEquals(values("f"), ((IPromptInternal) prompts.get(2)).getFunctionInitialValues());
        // country never had function initial values, and they read back as null.
        assertNull(((IPromptInternal) prompts.get(0)).getFunctionInitialValues());
    }

    @Test
    void changingTheValueTypeClearsTheValuesButSettingTheSameOneKeepsThem()
    {
        // p starts with current value x, a constant initial value c and the minimum a.
        IPromptInternal prompt = prompt("p", "x");
        prompt.setConstantInitialValues(values("c"));
        prompt.setMin(CRPromptValue.Str.fromString("a"));

        // Setting the type string again leaves the current value x in place.
        prompt.setValueType(PromptValueType.string);
        assertEquals(values("x"), prompt.getCurrentValues());

        // Switching to number empties the current and constant values and sets the minimum to
        // CRPromptValue.NULL.
        prompt.setValueType(PromptValueType.number);
        assertTrue(prompt.getCurrentValues().isEmpty());
        assertTrue(prompt.getConstantInitialValues().isEmpty());
        assertSame(CRPromptValue.NULL, prompt.getMin());
    }
}
