/*
 * Checks three parts of the prompting model. A PromptingUnitConstraint holding a prompt constraint
 * with a discrete and a range value survives an XML round trip with values, descriptions and bound
 * types intact. PromptingUnits.find matches a unit on name and prompt-group reference, steps over
 * null entries and ignores a criterion given as null or empty. Value-type names and codes map back
 * to the same enum constants.
 */
package com.dranetor.sdk.prompting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.RangeValueBoundType;

import org.junit.jupiter.api.Test;

class PromptingUnitsTest
{
    private static PromptingUnit unit(String name, String groupRef, IPromptGroup group)
    {
        PromptingUnit unit = new PromptingUnit();
        unit.setName(name);
        unit.setPromptGroupRef(groupRef);
        unit.setPromptGroup(group);
        return unit;
    }

    @Test
    void promptConstraintsWithValuesSurviveTheXmlRoundTrip() throws Exception
    {
        Values values = new Values();
        values.add(new DiscreteValue("49", "Germany"));
        RangeValue range = new RangeValue();
        // The lower bound is inclusive and the upper exclusive, so the read-back types must keep
        // which side is which.
        range.setLowerBound("1");
        range.setLowerBoundType(RangeValueBoundType.inclusive);
        range.setUpperBound("9");
        range.setUpperBoundType(RangeValueBoundType.exclusive);
        values.add(range);
        PromptingUnitPromptConstraint promptConstraint = new PromptingUnitPromptConstraint();
        promptConstraint.setPromptName("Country");
        promptConstraint.setCurrentValues(values);
        promptConstraint.setReadOnly(true);
        PromptingUnitPromptConstraints promptConstraints = new PromptingUnitPromptConstraints();
        promptConstraints.add(promptConstraint);
        PromptingUnitConstraint constraint = new PromptingUnitConstraint();
        constraint.setStartingLevel(1);
        constraint.setPromptConstraints(promptConstraints);

        PromptingUnitConstraint back = (PromptingUnitConstraint) XMLSerializationHelper.convertToIXML(
            XMLSerializationHelper.convertToString(constraint));

        assertEquals(1, back.getStartingLevel());
        IPromptingUnitPromptConstraint backConstraint = back.getPromptConstraints().find("Country");
        assertTrue(backConstraint.getReadOnly());
        IValues backValues = backConstraint.getCurrentValues();
        assertEquals(2, backValues.size());
        IDiscreteValue discrete = (IDiscreteValue) backValues.get(0);
        assertEquals("49", discrete.getValue());
        assertEquals("Germany", discrete.getDescription());
        IRangeValue backRange = (IRangeValue) backValues.get(1);
        assertEquals("9", backRange.getUpperBound());
        // assertSame requires the read to yield the very same bound-type constants, not equal
        // copies.
        assertSame(RangeValueBoundType.exclusive, backRange.getUpperBoundType());
        assertSame(RangeValueBoundType.inclusive, backRange.getLowerBoundType());
    }

    @Test
    void findChecksOnlyTheGivenCriteria()
    {
        PromptingUnits units = new PromptingUnits();
        PromptingUnit first = unit("A", "PG1", null);
        PromptingUnit second = unit("A", "PG2", null);
        // A null entry comes first so the test checks that find steps over it without failing.
        units.add(null);
        units.add(first);
        units.add(second);

        // With no group reference given, find returns the first unit named A, which is first, not
        // second.
        assertSame(first, units.find("A", null));
        assertSame(second, units.find("A", "PG2"));
        // An empty name is not used as a criterion, so the match rests on PG2 alone.
        assertSame(second, units.find("", "PG2"));
        assertNull(units.find("B", null));
        // A null name and an empty reference leave no criterion, and find returns null rather than
        // the first unit.
        assertNull(units.find(null, ""));
    }

    @Test
    void valueTypeNamesReadBack()
    {
        // Each type's string form reads back through its from-string method to the same constant.
        assertSame(ParameterValueType.dateTime, ParameterValueType.from_string(ParameterValueType.dateTime.toString()));
        assertSame(ParameterSortingType.numericalDescending,
            ParameterSortingType.fromString(ParameterSortingType.numericalDescending.toString()));
        // from_int on the _string code gives the string constant itself, compared by reference.
        assertTrue(ParameterValueType.from_int(ParameterValueType._string) == ParameterValueType.string);
    }
}
