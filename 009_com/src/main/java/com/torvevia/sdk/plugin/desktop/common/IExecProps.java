package com.torvevia.sdk.plugin.desktop.common;

/**
 * How a configured service or container is started. The flags are those of
 * com.torvevia.sdk.plugin.desktop.servicecontainer.ExecFlags.
 */
public interface IExecProps
{
    public int getExecFlags();

    public void setExecFlags(int flags);
}
