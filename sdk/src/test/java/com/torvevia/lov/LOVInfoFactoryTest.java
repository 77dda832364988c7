/*
 * Builds list-of-values descriptions with LOVInfoFactory and checks how
 * mergeDescriptionColumnsIfNecessary folds description columns into one. It checks how the merge
 * renumbers the value, hierarchy and sort indexes. It also checks that the factory rejects indexes
 * outside the column list, and how metadata clones compare.
 */
package com.torvevia.lov;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvevia.prompting.objectmodel.common.PromptValueType;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class LOVInfoFactoryTest
{
    private static ILOVInfo.IDBFieldColumn column(String field, boolean visible)
    {
        // Every column sits in table T under the given field name, so titles read T.A and so on;
        // only the name and visibility vary.
        return LOVInfoFactory.makeDBFieldColumn(UUID.randomUUID(), field, PromptValueType.string, visible, false, "T", field, 20, 0, false);
    }

    @Test
    void descriptionColumnsOfADynamicLOVAreMergedIntoOne()
    {
        // Columns are A visible, B hidden, ID visible as the value column at index 2, and D
        // visible. Sorts are on 2 and 3, and the hierarchy path is on 2.
        List<ILOVInfo.IDBFieldColumn> columns = Arrays.asList(column("A", true), column("B", false), column("ID", true), column("D", true));
        List<ILOVInfo.ISort> sorts = Arrays.asList(LOVInfoFactory.makeSort(2, SortOrder.Ascending), LOVInfoFactory.makeSort(3, SortOrder.Descending));
        ILOVInfo lov = LOVInfoFactory.makeDynamicLOVInfo(UUID.randomUUID(), columns, 2, sorts, 2);

        // Afterwards the list is the merged description column followed by the value column.
        lov.mergeDescriptionColumnsIfNecessary();

        assertEquals(2, lov.getColumns().size());
        assertEquals(1, lov.getValueIndex());
        assertSame(columns.get(2), lov.getColumns().get(1));
        // Hidden B is left out, and the visible A and D are joined with " - ".
        assertEquals("T.A - T.D", lov.getColumns().get(0).getTitle());
        // The hierarchy path followed the value column from index 2 to 1.
        assertEquals(1, lov.getHierarchyPathIndex());
        // The sort on the value column moves from 2 to 1 and keeps its order. The sort on D now
        // points at the merged column 0.
        assertEquals(1, lov.getSorts().get(0).getSortIndex());
        assertSame(SortOrder.Ascending, lov.getSorts().get(0).getSortOrder());
        assertEquals(0, lov.getSorts().get(1).getSortIndex());

        // Only hidden description columns here. After merging, just the value column is left, and
        // the sort on hidden B ends up at index 0.
        ILOVInfo hidden = LOVInfoFactory.makeDynamicLOVInfo(UUID.randomUUID(), Arrays.asList(column("ID", true), column("B", false), column("C", false)), 0,
            Collections.singletonList(LOVInfoFactory.makeSort(1, SortOrder.Ascending)), -1);
        hidden.mergeDescriptionColumnsIfNecessary();
        assertEquals(1, hidden.getColumns().size());
        assertEquals(0, hidden.getSorts().get(0).getSortIndex());

        // A static LOV's columns are not changed by the merge; the copy taken beforehand lets the
        // two lists be compared.
        ILOVInfo twoColumns = LOVInfoFactory.makeStaticLOVInfo(UUID.randomUUID(), PromptValueType.number);
        List<ILOVInfo.IColumn> before = new ArrayList<ILOVInfo.IColumn>(twoColumns.getColumns());
        twoColumns.mergeDescriptionColumnsIfNecessary();
        assertEquals(before, twoColumns.getColumns());
    }

    @Test
    void indexesOutsideTheColumnsAreRejectedAndSortsDefaultToTheValueColumn()
    {
        List<ILOVInfo.IColumn> columns = new ArrayList<ILOVInfo.IColumn>();
        columns.add(LOVInfoFactory.makeColumn(UUID.randomUUID(), "d", PromptValueType.string, true, false));
        columns.add(LOVInfoFactory.makeColumn(UUID.randomUUID(), "v", PromptValueType.number, true, false));

        // With no sorts passed, one sort is made on the value column with NoSort, and a hierarchy
        // index of -1 means not hierarchical.
        ILOVInfo lov = LOVInfoFactory.makeDSLLOVInfo(UUID.randomUUID(), columns, 1, null, -1);
        assertEquals(1, lov.getSorts().size());
        assertEquals(1, lov.getSorts().get(0).getSortIndex());
        assertSame(SortOrder.NoSort, lov.getSorts().get(0).getSortOrder());
        assertFalse(lov.isHierarchical());

        // With two columns, a value index of 2 is outside the list.
        assertThrows(ReportSDKIllegalArgumentException.class, () -> LOVInfoFactory.makeDSLLOVInfo(UUID.randomUUID(), columns, 2, null, -1));
        // A hierarchy path index of 2 is out of range in the same way.
        assertThrows(ReportSDKIllegalArgumentException.class, () -> LOVInfoFactory.makeDSLLOVInfo(UUID.randomUUID(), columns, 0, null, 2));
        // Negative sort indexes are refused too.
        assertThrows(ReportSDKIllegalArgumentException.class, () -> LOVInfoFactory.makeDSLLOVInfo(UUID.randomUUID(), columns, 0,
            Collections.singletonList(LOVInfoFactory.makeSort(-1, SortOrder.Ascending)), -1));
        // A static LOV needs at least one column.
        assertThrows(ReportSDKIllegalArgumentException.class, () -> LOVInfoFactory.makeStaticLOVInfo(UUID.randomUUID(),
            new ArrayList<ILOVInfo.IColumn>(), null));
    }

    @Test
    void metadataClonesKeepTheirContent()
    {
        ILOVInfo.ILOVMetadata metadata = LOVInfoFactory.makeLOVMetadata(
            LOVInfoFactory.makeStaticLOVInfo(UUID.randomUUID(), PromptValueType.date), 500, true, false);
        // The deep clone must have the same content and the same row count.
        ILOVInfo.ILOVMetadata copy = (ILOVInfo.ILOVMetadata) metadata.clone(true);
        assertTrue(metadata.hasContent(copy));
        assertEquals(500, copy.getMaxRowCount());
        // A metadata that differs only in its maximum row count, 499 against 500, does not have
        // the same content.
        assertFalse(metadata.hasContent(LOVInfoFactory.makeLOVMetadata(metadata, 499, true, false)));
    }
}
