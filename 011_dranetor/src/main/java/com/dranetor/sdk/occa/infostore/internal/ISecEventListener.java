package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * A link in the chain of security objects of one info object. load asks the chain, up to the
 * object's security info, to load what the event names, and returns the update event that
 * describes the loaded information (null when there is none to hand on).
 */
public interface ISecEventListener
{
    ISecUpdateEvent load(ISecLoadEvent event) throws SDKException;
}
