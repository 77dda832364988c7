/*
 * Keeps one value per security session through an ObjectLocal keyed on the session, whose initial
 * value comes from the overridable initialValue.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.local.LocalStorageOwner;
import com.dranetor.celib.local.ObjectLocal;

/**
 * Storage of a value per security session.
 * Use {@link #get} and {@link #set}.
 *
 *
 */
public class SessionLocal {
    /**
     * Delegates initialValue to the enclosing class so subclasses can supply the default.
     */
    private ObjectLocal local = new ObjectLocal() {
        protected Object initialValue() {
            return SessionLocal.this.initialValue();
        }
    };

    protected Object initialValue() {
        return null;
    }

    public Object get(ISecuritySession ss) {
        // The cast throws ClassCastException if the session is not a LocalStorageOwner.
        return local.get((LocalStorageOwner) ss);
    }

    public Object set(ISecuritySession ss, Object value) {
        return local.set((LocalStorageOwner) ss, value);
    }

}
