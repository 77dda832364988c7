/*
 * Moves a filter item within an area through the filter controller, remembering the index the
 * controller reports as the item's landing place.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Moves an item within a filter; undo moves it back.
 */
class MoveCommand extends FilterCommand
{
    private int fromIndex = -1;
    private int toIndex = -1;

    MoveCommand()
    {
    }

    void setPositions(int fromIndex, int toIndex)
    {
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    void apply() throws ReportSDKException
    {
        resultIndex = getFilterController().moveItemWithin(area, fromIndex, toIndex);
    }

    void revert() throws ReportSDKException
    {
        // Revert starts from that reported index rather than toIndex, since the two can differ.
        getFilterController().moveItemWithin(area, resultIndex, fromIndex);
    }
}
