/*
 * Removes the filter item at an index of a filter area and keeps it, so that revert can insert
 * that same item back at the same index.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.IFilterItem;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Removes the filter item at an index; undo puts the same item back there.
 */
class RemoveFilterItemCommand extends FilterCommand
{
    RemoveFilterItemCommand()
    {
    }

    void setIndex(int index)
    {
        this.index = index;
    }

    void apply() throws ReportSDKException
    {
        FilterController filterController = getFilterController();
        // The item is read before the removal because revert reinserts exactly this remembered
        // object.
        item = filterController.getFilterItem(area, index);
        filterController.removeFilterItem(area, index);
    }

    void revert() throws ReportSDKException
    {
        getFilterController().insertItem(filter.getFilterItems(), index, (IFilterItem)item);
    }
}
