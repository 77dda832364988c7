/*
 * Checks that LOVDataFetchOptions, including a nested filter tree, survive an XML round trip
 * through XMLSerializationHelper. It also checks that equals and hashCode take every flag and the
 * filter into account. The helper builds a leaf filter from a type, a column and a one-element
 * value list.
 */
package com.torvevia.lov;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvevia.prompting.objectmodel.common.IPromptValue;
import com.torvevia.prompting.objectmodel.common.PromptValueList;
import com.torvevia.prompting.objectmodel.common.PromptValueType;
import com.torvevia.reports.crprompting.CRPromptValue;
import com.dranetor.client.helper.XMLSerializationHelper;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class LOVDataFetchOptionsTest
{
    private static LOVDataFetchOptions.LOVFilter filter(ILOVDataFetchOptions.FilterType type, ILOVInfo.IColumn column, String value)
    {
        // Each leaf gets a single string prompt value.
        IPromptValue.IPromptValueList values = new PromptValueList();
        values.add(CRPromptValue.Str.fromString(value));
        return new LOVDataFetchOptions.LOVFilter(type, column, values);
    }

    @Test
    void optionsWithACompoundFilterAreWrittenAndReadBack() throws Exception
    {
        ILOVInfo.IColumn column = LOVInfoFactory.makeColumn(UUID.randomUUID(), "Name", PromptValueType.string, true, false);
        LOVDataFetchOptions options = new LOVDataFetchOptions();
        options.setFetchLiveData(true);
        options.setCaseInsensitive(true);
        // The tree is an OR of a STARTSWITH leaf and a NOT node that holds two leaves, so nested
        // compounds and several filter types are all written.
        options.setFilterExpression(new LOVDataFetchOptions.LOVCompoundFilter(ILOVDataFetchOptions.CompoundFilterType.OR,
            filter(ILOVDataFetchOptions.FilterType.STARTSWITH, column, "A"),
            new LOVDataFetchOptions.LOVCompoundFilter(ILOVDataFetchOptions.CompoundFilterType.NOT,
                filter(ILOVDataFetchOptions.FilterType.EQUAL_TO, column, "Ab"),
                filter(ILOVDataFetchOptions.FilterType.LIKE, column, "%b"))));

        // The options are turned into an XML string and parsed back into a new object.
        LOVDataFetchOptions back = (LOVDataFetchOptions) XMLSerializationHelper.convertToIXML(XMLSerializationHelper.convertToString(options));

        assertEquals(options, back);
        // Equal objects must have equal hashes, so both are checked on the copy.
        assertEquals(options.hashCode(), back.hashCode());
        // The text form opens with the compound type, then a line break and a four-space indent
        // before each child, which shows the column title and filter type.
        assertTrue(back.getFilterExpression().toString().startsWith("(OR\n    (Name STARTSWITH"), back.getFilterExpression().toString());
    }

    @Test
    void everyFlagTakesPartInEquality()
    {
        LOVDataFetchOptions plain = new LOVDataFetchOptions();
        // One object per property, each changed in exactly one place from the default.
        LOVDataFetchOptions[] changed = new LOVDataFetchOptions[5];
        for (int i = 0; i < changed.length; i++)
        {
            changed[i] = new LOVDataFetchOptions();
        }
        changed[0].setCaseInsensitive(true);
        changed[1].setFetchLiveData(true);
        changed[2].setIgnorePrerequisites(true);
        changed[3].setDelegatedSearch(true);
        // Even an AND compound with a null child makes the options differ from having no filter at
        // all.
        changed[4].setFilterExpression(new LOVDataFetchOptions.LOVCompoundFilter(ILOVDataFetchOptions.CompoundFilterType.AND, null));
        for (LOVDataFetchOptions options : changed)
        {
            assertNotEquals(plain, options);
            // The test also demands unequal hashes, so a hashCode that left out any of these
            // properties would fail here.
            assertNotEquals(plain.hashCode(), options.hashCode());
        }
        // Two defaults are equal, so each inequality above comes from its single change.
        assertEquals(plain, new LOVDataFetchOptions());
    }
}
