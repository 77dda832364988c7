package com.dranetor.sdk.occa.security.internal;

import com.dranetor.celib.local.LocalOwner;
import com.dranetor.celib.local.ObjectLocal;

/**
 * SessionLocal static class. This is like java.lang.ThreadLocal, but
 * associated with a ISecuritySession instead of a Thread. This class may be
 * used to associate objects with ISecuritySession instances, similar to
 * java.lang.ThreadLocal.
 * 
 */
public class SessionLocal
{

    /** delegate to base class */
    private ObjectLocal delegate = new ObjectLocal() {
        // Forwards to SessionLocal.initialValue, so a subclass overriding that method sets the
        // default the delegate uses.
        protected Object initialValue()
        {
            return SessionLocal.this.initialValue();
        }
    };

    /**
     * Return the initial value for this session-local variable.
     * 
     * @return the initial value
     */
    protected Object initialValue()
    {
        // With this default, get returns null for a session that was never set.
        return null;
    }

    /**
     * @return the value in the calling session's copy of this session-local
     *         variable.
     * @param session
     *            the ISecuritySession whose session-local value should be retrieved
     */
    public Object get(ISecuritySession session)
    {
        // The session must also implement LocalOwner. Any other ISecuritySession fails here with
        // ClassCastException.
        return delegate.get((LocalOwner) session);
    }

    /**
     * @param value
     *            --the value to be stored in the calling session's copy of this
     *            session-local variable.
     * @param session
     *            the ISecuritySession for which the local should be associated
     * @return the local value that was replaced
     */
    public Object set(ISecuritySession session, Object value)
    {
        // The return value is the value that was replaced, as documented above.
        return delegate.set((LocalOwner) session, value);
    }
}
