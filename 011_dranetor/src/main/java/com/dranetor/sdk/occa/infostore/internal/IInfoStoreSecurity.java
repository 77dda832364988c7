package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * Gives the security session that a repository connection was opened with.
 */
public interface IInfoStoreSecurity {
    ISecuritySession getSecuritySession();
}
