package com.torvevia.sdk.plugin.desktop.scopebatch;

import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.ISchedulable;

/**
 * A scope batch: the scheduling of a publication over its scopes.
 */
public interface IScopeBatch extends IInfoObject, IScopeBatchBase, ISchedulable
{
}
