package com.dranetor.sdk.occa.report.data;

/**
 * The methods of a {@link ConnectionDirectoryItem} that callers use through the IConnectionDirectoryItem type.
 */
public interface IConnectionDirectoryItem extends IDirectoryItem
{
    IConnection getConnection();

    void setConnection(IConnection connection);
}
