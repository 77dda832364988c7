package com.torvevia.sdk.plugin.desktop.DataConnection;

/**
 * A data connection object of the repository: the universe connection settings of
 * IDataConnectionBase on a repository object of kind DataConnection.
 */
public interface IDataConnection extends IDataConnectionBase
{
}
