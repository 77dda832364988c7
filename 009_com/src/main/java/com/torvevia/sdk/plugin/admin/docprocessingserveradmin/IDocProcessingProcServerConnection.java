package com.torvevia.sdk.plugin.admin.docprocessingserveradmin;

/**
 * A connection of a document processing cache server to a processing server.
 */
public interface IDocProcessingProcServerConnection
{
    public String getServerName();

    public int getConnections();
}
