package com.dranetor.sdk.occa.report.application;

/**
 * Base of the commands that insert or remove one item of a data definition list (sorts, formula
 * fields, result fields, parameters) at an index: the data definition controller it works on, the
 * index asked for, the item, and the index the item really took (an out-of-range index appends).
 * The subclass applies the change through its controller.
 */
abstract class ParameterCursor extends BaseOperation
{
    DataDefController dataDefController = null;
    int index = -1;
    Object item = null;
    int resultIndex = -1;

    ParameterCursor()
    {
    }

    void setDataDefController(DataDefController dataDefController)
    {
        this.dataDefController = dataDefController;
        setController(dataDefController);
    }

    void attach(DataDefController dataDefController)
    {
        setDataDefController(dataDefController);
    }

    /**
     * The item to insert and where; -1 appends.
     */
    void setInsert(int index, Object item)
    {
        this.index = index;
        this.item = item;
    }

    void insertAt(int index, Object item)
    {
        setInsert(index, item);
    }

    void insertParameter(int index, Object parameter)
    {
        setInsert(index, parameter);
    }

    /**
     * The index of the item to remove.
     */
    void setRemoveIndex(int index)
    {
        this.index = index;
    }

    void removeAt(int index)
    {
        setRemoveIndex(index);
    }

    void setDataFieldIndex(int index)
    {
        setRemoveIndex(index);
    }

    /**
     * The index the item took on the last redo; -1 before.
     */
    int getResultIndex()
    {
        return resultIndex;
    }

    int getIndex()
    {
        return resultIndex;
    }
}
