package com.dranetor.proxy.remoteagent;

import com.dranetor.commands.Command;
import com.dranetor.commands.CommandCaller;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Two-step command. run queues the reversed command on state value 0 and submits the command on
 * state value 1. Undo mode applies the command directly instead of going through the agent.
 */
public abstract class AbstractServerCommand implements Command 
{

    private ServerAgentManager agent = null;
    private AgentState state = com.dranetor.proxy.remoteagent.AgentState.done;
    private boolean undoMode = false;
    
    /**
     * State is forced to undone first, so run takes the branch that matches undone's value.
     */
    public void execute(CommandCaller caller) throws ReportSDKException 
    {
        state = com.dranetor.proxy.remoteagent.AgentState.undone;
        run(caller);
    }

    /**
     * Each branch updates the state before calling commandCompleted. Any other state value does
     * nothing and the caller is not notified. setAgent must be called before use outside undo
     * mode.
     */
    public void run(CommandCaller caller) throws ReportSDKException 
    {
        ServerCommand command = getCommand();
        
        // add the command, then call the callback
        if (state.value() == AgentState._done) 
        {
            //check to see if we're in the undo / redo cycle or in regular running
            if ( isUndoMode() )
            {
                //execute this command now because we're actually doing an undo
                (new ReversedCommand(command)).redo();
            }
            else
            {
                //add the command to the queue
                agent.addCommand(command);
            }                

            //change our state and notify the caller
            state =  com.dranetor.proxy.remoteagent.AgentState.undone;
            if (caller != null) caller.commandCompleted(this);
            
        }
        

        //submit the command to the agent, or run it directly in undo mode
        else if (state.value() == AgentState._undone) 
        {
            //check to see if we're in the undo / redo cycle or in regular running
            if ( isUndoMode() )
            {
                //execute this command now because we're actually doing an undo
                command.redo();
            }
            else
            {
                //add the comand complete to the agent
                agent.submitCommand(command);
            }
            
            //update our state and notify the caller
            state = com.dranetor.proxy.remoteagent.AgentState.done;
            if (caller != null) caller.commandCompleted(this);
        }
    }

    public String getName() {
        return null;
    }
        
    public ServerAgentManager getAgent() {
        return agent;
    }
    
    // Returns no command by default.
    public ServerCommand getCommand() { return null; }

    // does nothing by default
    public void onMessage(String alert, int severity) { }

    // does nothing by default
    public void onCommand(ServerCommand command) { }

    // does nothing by default
    public void onInfo(String message) { }

    // We don't do anything extra on disposal, so we do nothing here.
    public void onDisposed() { }

    public boolean isUndoMode()
    {
        return undoMode;
    }
    public void setUndoMode(boolean mode)
    {
        undoMode = mode;
    }


    public void setAgent(ServerAgentManager agent) {
        this.agent = agent;
    }

}
