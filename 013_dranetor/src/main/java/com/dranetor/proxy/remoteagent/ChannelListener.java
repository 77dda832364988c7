package com.dranetor.proxy.remoteagent;

/**
 * Told of every result that a ServerChannel receives.
 */
public interface ChannelListener
{
    public void resultReceived(ResultEvent event);
}
