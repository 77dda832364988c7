package com.dranetor.commands;

/**
 * Told when a command it ran has completed a step.
 */
public interface CommandCaller
{
    public void commandCompleted(Command command);
}
