package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.IFilter;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Replaces a whole filter of the data definition by another; undo restores the old filter.
 */
class ReplaceCommand extends FilterCommand
{
    private IFilter newFilter = null;
    private IFilter oldFilter = null;

    ReplaceCommand()
    {
    }

    /**
     * The index is not used: the whole filter is replaced.
     */
    void setNewFilter(int index, IFilter newFilter)
    {
        this.index = index;
        this.newFilter = newFilter;
    }

    void apply() throws ReportSDKException
    {
        FilterController filterController = getFilterController();
        IFilter current = filterController.getFilter(area);
        oldFilter = (current != null) ? (IFilter)((IClone)current).clone(true) : null;
        filterController.refreshRangeFields(area, newFilter);
    }

    void revert() throws ReportSDKException
    {
        if (oldFilter != null)
        {
            getFilterController().refreshRangeFields(area, oldFilter);
        }
    }
}
