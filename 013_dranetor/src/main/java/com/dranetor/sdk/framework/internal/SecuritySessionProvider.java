package com.dranetor.sdk.framework.internal;

import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * Defines an interface class for objects that provide their
 * {@link ISecuritySession} to others.
 */
public interface SecuritySessionProvider {
    /**
     * Gets the underlying security session for this object.
     */
    ISecuritySession getSecuritySession();
}
