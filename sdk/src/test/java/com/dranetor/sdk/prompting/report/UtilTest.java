/*
 * Checks how Util carries prompt answers from one prompting round to the next. buildPromptingUnits
 * gathers the units resolved in a round into a PromptingUnits list; a unit with the same name and
 * group reference replaces the gathered one instead of being added again.
 * applyPreviousPromptingValues then copies gathered values into the matching prompts of a fresh
 * round's units. A prompt with no gathered answer, or a unit whose group reference differs, keeps
 * its own values.
 */
package com.dranetor.sdk.prompting.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.dranetor.sdk.prompting.DiscreteValue;
import com.dranetor.sdk.prompting.IPromptingResolveUnits;
import com.dranetor.sdk.prompting.IPromptingUnits;
import com.dranetor.sdk.prompting.Prompt;
import com.dranetor.sdk.prompting.PromptGroup;
import com.dranetor.sdk.prompting.PromptingResolveUnit;
import com.dranetor.sdk.prompting.PromptingResolveUnits;
import com.dranetor.sdk.prompting.PromptingUnit;
import com.dranetor.sdk.prompting.PromptingUnits;
import com.dranetor.sdk.prompting.Prompts;
import com.dranetor.sdk.prompting.Values;

import org.junit.jupiter.api.Test;

class UtilTest
{
    /**
     * Puts the prompts into a new PromptGroup in the given order; order matters because the tests
     * index prompts by position.
     */
    private static PromptGroup group(Prompt... prompts)
    {
        Prompts list = new Prompts();
        for (Prompt p : prompts)
            list.add(p);
        PromptGroup group = new PromptGroup();
        group.setPrompts(list);
        return group;
    }

    private static Prompt prompt(String name, Values values)
    {
        Prompt prompt = new Prompt();
        prompt.setName(name);
        prompt.setValues(values);
        return prompt;
    }

    private static Values values(String value)
    {
        Values values = new Values();
        // Value and description are the same text, so the tests only need to check the value.
        values.add(new DiscreteValue(value, value));
        return values;
    }

    private static PromptingResolveUnit resolved(String name, String ref, PromptGroup group)
    {
        // An empty anonymous subclass is enough to make a resolve unit, as it is for
        // PromptingResolveUnits below.
        PromptingResolveUnit unit = new PromptingResolveUnit() {};
        unit.setName(name);
        unit.setPromptGroupRef(ref);
        unit.setPromptGroup(group);
        return unit;
    }

    @Test
    void valuesChosenInOneRoundComeBackInTheNextRoundsUnits()
    {
        // round 1: the user resolves the Region prompt to "North"
        IPromptingResolveUnits round1 = new PromptingResolveUnits() {};
        round1.add(resolved("Region", "pg1", group(prompt("Region", values("North")))));
        IPromptingUnits gathered = new PromptingUnits();
        // Gathers round 1's resolved units into the list that the later round reads from.
        Util.buildPromptingUnits(round1, gathered);

        // round 2: the server sends the same unit again with its defaults, and a prompt never answered
        PromptingUnit fresh = new PromptingUnit();
        fresh.setName("Region");
        fresh.setPromptGroupRef("pg1");
        Values own = values("Default");
        fresh.setPromptGroup(group(prompt("Region", values("South")), prompt("Year", own)));
        IPromptingUnits round2 = new PromptingUnits();
        round2.add(fresh);
        // Region in pg1 matches the gathered unit by name and group reference, so its South
        // default is replaced by North; Year has no gathered answer.
        Util.applyPreviousPromptingValues(gathered, round2);

        assertEquals("North", ((DiscreteValue) fresh.getPromptGroup().getPrompts().get(0).getValues().get(0)).getValue());
        // assertSame shows that Year keeps the very Values object it had, not a copy.
        assertSame(own, fresh.getPromptGroup().getPrompts().get(1).getValues());
    }

    @Test
    void aUnitResolvedAgainReplacesTheGatheredOneInsteadOfAddingASecond()
    {
        IPromptingUnits gathered = new PromptingUnits();
        IPromptingResolveUnits first = new PromptingResolveUnits() {};
        first.add(resolved("Region", "pg1", group(prompt("Region", values("North")))));
        Util.buildPromptingUnits(first, gathered);
        PromptGroup newer = group(prompt("Region", values("East")));
        IPromptingResolveUnits second = new PromptingResolveUnits() {};
        second.add(resolved("Region", "pg1", newer));
        // Same name and group reference as the first resolve, so the gathered unit is replaced and
        // the count stays at 1.
        Util.buildPromptingUnits(second, gathered);

        assertEquals(1, gathered.size());
        assertSame(newer, gathered.get(0).getPromptGroup());
    }

    @Test
    void unitsOfAnotherPromptGroupKeepTheirOwnValues()
    {
        IPromptingUnits gathered = new PromptingUnits();
        IPromptingResolveUnits round1 = new PromptingResolveUnits() {};
        round1.add(resolved("Region", "pg1", group(prompt("Region", values("North")))));
        Util.buildPromptingUnits(round1, gathered);

        PromptingUnit other = new PromptingUnit();
        other.setName("Region");
        other.setPromptGroupRef("pg2");
        // The prompt starts with null values, so any copied value would show.
        other.setPromptGroup(group(prompt("Region", null)));
        IPromptingUnits round2 = new PromptingUnits();
        round2.add(other);
        Util.applyPreviousPromptingValues(gathered, round2);

        // The pg2 unit has the same name as the gathered pg1 unit, yet nothing is copied because
        // the group references differ.
        assertNull(other.getPromptGroup().getPrompts().get(0).getValues());
    }
}
