package com.torvevia.sdk.plugin.desktop.replication;

import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.ISchedulable;

/**
 * A replication job between a remote cluster and this one.
 */
public interface IReplication extends IInfoObject, IReplicationBase, ISchedulable
{
}
