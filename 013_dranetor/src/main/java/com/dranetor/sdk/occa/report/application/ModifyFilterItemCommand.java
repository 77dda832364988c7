/*
 * Replaces one filter item in an area through the filter controller, with apply and revert forming
 * the two directions of the change.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.IFilterItem;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Copies a new item onto the filter item at an index; undo copies the old one back.
 */
class ModifyFilterItemCommand extends FilterCommand
{
    private IFilterItem oldItem = null;

    ModifyFilterItemCommand()
    {
    }

    void setItem(int index, IFilterItem filterItem)
    {
        this.index = index;
        this.item = filterItem;
    }

    void apply() throws ReportSDKException
    {
        FilterController filterController = getFilterController();
        // The deep copy is taken before updateItem so revert gets the item as it was, not a
        // reference altered by the update.
        oldItem = (IFilterItem)((IClone)filterController.getFilterItem(area, index)).clone(true);
        filterController.updateItem(area, index, (IFilterItem)item);
    }

    void revert() throws ReportSDKException
    {
        getFilterController().updateItem(area, index, oldItem);
    }
}
