package com.dranetor.sdk.prompting.report;

import com.dranetor.sdk.prompting.IPrompt;
import com.dranetor.sdk.prompting.IPromptGroup;
import com.dranetor.sdk.prompting.IPrompts;
import com.dranetor.sdk.prompting.IPromptingResolveUnit;
import com.dranetor.sdk.prompting.IPromptingResolveUnits;
import com.dranetor.sdk.prompting.IPromptingUnit;
import com.dranetor.sdk.prompting.IPromptingUnits;
import com.dranetor.sdk.prompting.PromptingUnit;

/**
 * Keeps the values a user gave to prompts across prompting rounds: the resolved units of each
 * round are gathered, and the next units a server sends get those values back, so that the user
 * sees what was chosen before. Units are matched by name and prompt group reference, prompts by
 * name.
 */
public class Util
{
    private Util()
    {
    }

    /**
     * Adds the resolved units to the gathered units; a unit gathered before is replaced by the
     * newer prompt group.
     *
     * @param resolveUnits the units the user resolved
     * @param units the units gathered so far
     */
    public static void buildPromptingUnits(IPromptingResolveUnits resolveUnits, IPromptingUnits units)
    {
        if (resolveUnits == null || units == null)
            return;
        for (IPromptingResolveUnit resolveUnit : resolveUnits)
        {
            if (resolveUnit == null)
                continue;
            IPromptingUnit unit = units.find(resolveUnit.getName(), resolveUnit.getPromptGroupRef());
            if (unit == null)
            {
                unit = new PromptingUnit();
                unit.setName(resolveUnit.getName());
                unit.setPromptGroupRef(resolveUnit.getPromptGroupRef());
                units.add(unit);
            }
            unit.setPromptGroup(resolveUnit.getPromptGroup());
        }
    }

    /**
     * Gives the prompts of the new units the values of the same prompts in the previous units.
     * Prompts that had no values before keep their own.
     *
     * @param previousUnits the units gathered from earlier rounds, or null
     * @param newUnits the units a server has just sent
     */
    public static void applyPreviousPromptingValues(IPromptingUnits previousUnits, IPromptingUnits newUnits)
    {
        if (previousUnits == null || newUnits == null)
            return;
        for (IPromptingUnit unit : newUnits)
        {
            if (unit == null || unit.getPromptGroup() == null)
                continue;
            IPromptingUnit previousUnit = previousUnits.find(unit.getName(), unit.getPromptGroupRef());
            if (previousUnit == null || previousUnit.getPromptGroup() == null)
                continue;
            IPrompts prompts = unit.getPromptGroup().getPrompts();
            if (prompts == null)
                continue;
            for (IPrompt prompt : prompts)
            {
                IPrompt previousPrompt = findPrompt(previousUnit.getPromptGroup(), prompt.getName());
                if (previousPrompt != null && previousPrompt.getValues() != null)
                    prompt.setValues(previousPrompt.getValues());
            }
        }
    }

    private static IPrompt findPrompt(IPromptGroup group, String name)
    {
        IPrompts prompts = group.getPrompts();
        if (prompts == null || name == null)
            return null;
        for (IPrompt prompt : prompts)
        {
            if (prompt != null && name.equals(prompt.getName()))
                return prompt;
        }
        return null;
    }
}
