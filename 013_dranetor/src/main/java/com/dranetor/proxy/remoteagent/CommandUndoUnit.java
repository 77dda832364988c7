package com.dranetor.proxy.remoteagent;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.undomanager.IUndoManager;
import com.dranetor.undomanager.IUndoUnit;

/**
 * The undo step of a command that a document's controllers submitted to its agent manager: run
 * while done, it takes the command back (its undo applied, its undo entry sent); run while undone,
 * it submits the command again.
 */
class CommandUndoUnit extends AbstractServerCommand implements IUndoUnit
{
    private final ServerCommand command;
    private boolean done = true;

    CommandUndoUnit(ServerAgentManager agent, ServerCommand command)
    {
        setAgent(agent);
        this.command = command;
    }

    public ServerCommand getCommand()
    {
        return command;
    }

    public String getDescription()
    {
        return "";
    }

    public void getUnitType(String className, int plID)
    {
    }

    public void onNextAdd()
    {
    }

    /**
     * The changes go to the server at once. An undone unit goes on the redo stack; a command
     * submitted again is recorded anew by its agent manager, on the undo stack.
     */
    public void performDo(IUndoManager undoManager) throws ReportSDKException
    {
        boolean undoing = done;
        run(null);
        done = !done;
        getAgent().processRequests();
        if (undoing)
        {
            undoManager.add(this);
        }
    }
}
