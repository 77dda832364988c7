package com.dranetor.celib.local;

import java.util.Map;

/**
 * An object that keeps the values of the object-locals (ObjectLocal) set for it, in a map by
 * object-local.
 */
public interface LocalOwner
{
    /**
     * @return the map of values by object-local; it may be an empty map that cannot be changed
     */
    public Map getObjectLocals();

    public void setObjectLocals(Map objectLocals);
}
