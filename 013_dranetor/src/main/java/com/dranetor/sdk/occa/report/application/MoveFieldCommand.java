package com.dranetor.sdk.occa.report.application;

/**
 * Base of the commands that move one item of a list from an index to another (a sort, a result
 * field). The target counts after the item is taken out; the index the item really took is kept
 * so that undo can move it back.
 */
abstract class MoveFieldCommand extends BaseOperation
{
    DataDefController dataDefController = null;
    int fromIndex = -1;
    int toIndex = -1;
    int resultIndex = -1;

    MoveFieldCommand()
    {
    }

    void setDataDefController(DataDefController dataDefController)
    {
        this.dataDefController = dataDefController;
        setController(dataDefController);
    }

    /**
     * The controller must be the data definition controller.
     */
    void setController(ControllerBase controller)
    {
        super.setController(controller);
        this.dataDefController = (DataDefController)controller;
    }

    void setMove(int fromIndex, int toIndex)
    {
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    void setIndices(int fromIndex, int toIndex)
    {
        setMove(fromIndex, toIndex);
    }
}
