package com.torvevia.sdk.plugin.desktop.common;

/**
 * What a plug-in reports about the migration of one object: the errors that stopped it and the
 * warnings. Each method returns this result, so a plug-in can end with
 * <code>return result.addError(...)</code>.
 */
public interface IMigrationUpdateResult
{
    public IMigrationUpdateResult addError(String message);

    public IMigrationUpdateResult addError(Throwable error);

    public IMigrationUpdateResult addWarning(String message);
}
