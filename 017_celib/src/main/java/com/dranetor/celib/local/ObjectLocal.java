package com.dranetor.celib.local;

import com.dranetor.celib.collections.EmptyCollections;

import java.util.HashMap;
import java.util.Map;

/**
 * Like java.lang.ThreadLocal, but a value per owner object instead of per thread. The values
 * live in the owner's map (LocalOwner.getObjectLocals), keyed by this object-local.
 */
public class ObjectLocal
{
    public ObjectLocal()
    {
    }

    /**
     * @return the value that get gives for an owner that has none yet; null unless overridden
     */
    protected Object initialValue()
    {
        return null;
    }

    /**
     * @return the owner's value; an owner without one gets initialValue(), which is kept
     */
    public Object get(LocalOwner owner)
    {
        synchronized (owner)
        {
            Map locals = owner.getObjectLocals();
            if (locals != null && locals.containsKey(this))
                return locals.get(this);
            Object value = initialValue();
            writableMap(owner).put(this, value);
            return value;
        }
    }

    /**
     * @return the value the owner had before, or null
     */
    public Object set(LocalOwner owner, Object value)
    {
        synchronized (owner)
        {
            return writableMap(owner).put(this, value);
        }
    }

    private static Map writableMap(LocalOwner owner)
    {
        Map locals = owner.getObjectLocals();
        if (locals == null || locals == EmptyCollections.MAP)
        {
            locals = new HashMap();
            owner.setObjectLocals(locals);
        }
        return locals;
    }
}
