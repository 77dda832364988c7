package com.dranetor.sdk.plugin.admin.cachepageserveradmin;

/**
 * A connection of a cache server to a page server: the page server's name and the number of
 * connections the cache server holds to it.
 */
public interface IPageServerConnection
{
    public String getServerName();

    public int getConnections();
}
