package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.IFilterItem;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Inserts an item into a filter; undo removes it again.
 */
class AddCommand extends FilterCommand
{
    AddCommand()
    {
    }

    void setItem(int index, IFilterItem filterItem)
    {
        this.index = index;
        this.item = filterItem;
    }

    /**
     * Where the item went on the last redo (an out-of-range index appends).
     */
    int getInsertIndex()
    {
        return resultIndex;
    }

    void apply() throws ReportSDKException
    {
        resultIndex = getFilterController().insertItem(filter.getFilterItems(), index, (IFilterItem)item);
    }

    void revert() throws ReportSDKException
    {
        getFilterController().removeFilterItem(area, resultIndex);
    }
}
