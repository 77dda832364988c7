package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Base of the commands that change the database of a report (tables, links, connections)
 * through its database controller, telling the controller's listeners before and after.
 */
abstract class DatabaseCommand extends BaseOperation
{
    DatabaseController databaseController = null;
    int index = -1;

    DatabaseCommand()
    {
    }

    /**
     * The controller must be the database controller.
     */
    void setController(ControllerBase controller)
    {
        super.setController(controller);
        this.databaseController = (DatabaseController)controller;
    }

    void setIndex(int index)
    {
        this.index = index;
    }

    void fire(ActionPhase phase, ControllerEventTarget target, int index, Object payload) throws ReportSDKException
    {
        databaseController.fireEvent(phase, new ControllerEvent(databaseController, target, index, payload));
    }
}
