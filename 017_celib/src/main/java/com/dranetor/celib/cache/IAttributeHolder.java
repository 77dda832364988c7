package com.dranetor.celib.cache;

import com.dranetor.celib.local.LocalOwner;

import java.util.Map;

/**
 * An object that carries a map of attributes; the map holds the object's object-local values
 * (com.dranetor.celib.local.ObjectLocal) too.
 */
public interface IAttributeHolder extends LocalOwner
{
    /**
     * @return the attributes; an unchanged holder gives AttributeMaps.DEFAULT, which cannot be
     * changed
     */
    public Map getAttributes();

    public void setAttributes(Map attributes);

    public default Map getObjectLocals()
    {
        return getAttributes();
    }

    public default void setObjectLocals(Map objectLocals)
    {
        setAttributes(objectLocals);
    }
}
