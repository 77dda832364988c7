package com.dranetor.sdk.occa.ras21;

import com.dranetor.sdk.occa.ras21.serialization.IServerSerializable;

/**
 * The serializable part of a connection that lets a rebuilt connection reach the same remote
 * document service again.
 */
public interface IRASConnectionInitService extends IServerSerializable
{
}
