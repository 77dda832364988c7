package com.dranetor.sdk.framework.internal;

import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * Gives the security session that an enterprise session was made from (SessionMgr.release uses
 * it to release a principal's token).
 */
public interface IEnterpriseSessionSecurity
{
    ISecuritySession getSecuritySession();
}
