/*
 * Checks that giving a CrossTabObject a new definition with two row groups resizes its format to
 * three row formats.
 */
package com.dranetor.sdk.occa.report.definition;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.sdk.occa.report.data.Group;

import org.junit.jupiter.api.Test;

class CrossTabObjectTest
{
    @Test
    void aNewDefinitionResizesTheFormat()
    {
        CrossTabObject crossTab = new CrossTabObject();
        // The format is read once before the definition changes, so the order under test is read,
        // then set, then read again.
        crossTab.getCrossTabFormat();
        CrossTabDefinition definition = new CrossTabDefinition();
        definition.getRowGroups().add(new Group());
        definition.getRowGroups().add(new Group());

        crossTab.setCrossTabDefinition(definition);

        // one row format a row group, and one more for the summary labels
        assertEquals(3, ((CrossTabFormat) crossTab.getCrossTabFormat()).getRowFormats().size());
    }
}
