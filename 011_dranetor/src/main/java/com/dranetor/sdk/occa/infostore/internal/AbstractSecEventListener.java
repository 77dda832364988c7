package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;

import java.util.HashSet;
import java.util.Set;

/**
 * Listener of a security object (a right, role or principal set) that loads its information only
 * when first needed. It hands load requests on to its parent, the listener of the object that
 * holds it, and remembers which event types it has already received.
 */
public abstract class AbstractSecEventListener implements ISecEventListener
{
    private ISecEventListener m_parent;
    private final Set m_loaded = new HashSet();

    public void setParent(final ISecEventListener parent)
    {
        m_parent = parent;
    }

    public synchronized void setLoaded(final int type)
    {
        m_loaded.add(new Integer(type));
    }

    public synchronized boolean isLoaded(final int type)
    {
        return m_loaded.contains(new Integer(type));
    }

    /**
     * Passes the request up the chain. A listener without a parent has nothing to load from and
     * returns null; the listener at the top of the chain overrides this to do the loading.
     */
    public ISecUpdateEvent load(final ISecLoadEvent event) throws SDKException
    {
        if (m_parent == null)
            return null;
        return m_parent.load(event);
    }

    /**
     * Takes in the information that a load returned. The default keeps nothing; listeners that
     * cache security information override it.
     */
    public void update(final ISecUpdateEvent event) throws SDKException
    {
    }

    /**
     * Loads the information of the given type for listener unless it already has it: the request
     * goes up the chain, the result is handed to listener.update, and the type is then marked
     * loaded so that later calls do nothing. The getters that call this declare no checked
     * exception, so a failed load comes out as SDKRuntimeException.UnexpectedCause and the type
     * stays unloaded.
     */
    public static void ensureDelayedLoad(final int type, final AbstractSecEventListener listener)
    {
        if (listener == null || listener.isLoaded(type))
            return;
        try {
            final ISecUpdateEvent updateEvent = listener.load(new ISecLoadEvent() {
                public int getType() {
                    return type;
                }
            });
            listener.update(updateEvent);
        }
        catch (SDKException e) {
            throw new SDKRuntimeException.UnexpectedCause(e);
        }
        listener.setLoaded(type);
    }
}
