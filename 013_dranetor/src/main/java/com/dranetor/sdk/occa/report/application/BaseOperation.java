package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.BaseRequest;
import com.dranetor.proxy.remoteagent.GenericRequest;
import com.dranetor.proxy.remoteagent.RequestID;
import com.dranetor.sdk.occa.report.lib.PropertyBag;

/**
 * Base of the undoable changes that a controller makes: the controller it works on, the kind of
 * action (the number the subclass gives it) and whether the change stands applied. The request
 * entries that go to the server are built by the subclass for each side.
 */
abstract class BaseOperation extends ControllerCommand
{
    ControllerBase controller = null;
    int actionType = 0;
    private boolean done = false;

    BaseOperation()
    {
    }

    void setController(ControllerBase controller)
    {
        this.controller = controller;
    }

    ControllerBase getController()
    {
        return controller;
    }

    int getActionType()
    {
        return actionType;
    }

    void setDone(boolean done)
    {
        this.done = done;
    }

    /**
     * True after redo, false again after undo.
     */
    boolean isDone()
    {
        return done;
    }

    /**
     * The request that makes the change on the server.
     */
    abstract BaseRequest createRedoRequest();

    /**
     * The request that takes the change back on the server.
     */
    abstract BaseRequest createUndoRequest();

    public BaseRequest getRedoEntry()
    {
        return createRedoRequest();
    }

    public BaseRequest getUndoEntry()
    {
        return createUndoRequest();
    }

    /**
     * A request of the given ID whose body is a bag of the given names and values (name, value,
     * name, value, ...). A null value is left out of the bag.
     */
    static BaseRequest createBagRequest(RequestID id, Object[] namesAndValues)
    {
        PropertyBag bag = new PropertyBag();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2)
        {
            if (namesAndValues[i + 1] != null)
            {
                bag.put(namesAndValues[i], namesAndValues[i + 1]);
            }
        }
        return new GenericRequest(id, bag);
    }
}
