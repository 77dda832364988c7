/*
 * Wraps one security session as an IClusterInformation, which declares no methods, so this class
 * only stores the session it is given.
 */
package com.torvevia.sdk.cluster.internal;

import com.torvevia.sdk.cluster.IClusterInformation;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * Cluster information of one logged-on security session.
 */
public class ClusterInformation implements IClusterInformation
{
    private final ISecuritySession m_session;

    /**
     * The session is kept by reference, with no null check.
     */
    public ClusterInformation(ISecuritySession session)
    {
        m_session = session;
    }
}
