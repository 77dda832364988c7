package com.dranetor.sdk.occa.report.application;

/**
 * Base of the commands that replace one item of a list by another at an index (a sort, a formula
 * field, a custom function). The old item is kept by redo so that undo can put it back.
 */
abstract class SortReplaceCommand extends BaseOperation
{
    DataDefController dataDefController = null;
    int index = -1;
    Object newItem = null;
    Object oldItem = null;

    SortReplaceCommand()
    {
    }

    void setDataDefController(DataDefController dataDefController)
    {
        this.dataDefController = dataDefController;
        setController(dataDefController);
    }

    /**
     * The index of the item to replace and its replacement.
     */
    void setReplace(int index, Object newItem)
    {
        this.index = index;
        this.newItem = newItem;
    }

    void modifyAt(int index, Object newItem)
    {
        setReplace(index, newItem);
    }

    void setCustomFunction(int index, Object customFunction)
    {
        setReplace(index, customFunction);
    }
}
