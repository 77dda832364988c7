package com.dranetor.commands;

/**
 * A change that can be run, and run again to take it back: each run tells the caller when it is
 * done.
 */
public interface Command
{
    /**
     * Runs the command from its start.
     */
    public void execute(CommandCaller caller) throws Exception;

    /**
     * Runs the next step of the command.
     */
    public void run(CommandCaller caller) throws Exception;
}
