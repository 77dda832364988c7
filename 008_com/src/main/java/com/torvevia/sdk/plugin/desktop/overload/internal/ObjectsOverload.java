/*
 * List of object overloads kept in a property bag, with SI_TOTAL passed to the base list. Each add
 * builds a new entry keyed by ID or by name and appends it. Stored entries are wrapped on demand.
 */
package com.torvevia.sdk.plugin.desktop.overload.internal;

import com.torvevia.sdk.plugin.desktop.overload.IObjectOverload;
import com.torvevia.sdk.plugin.desktop.overload.IObjectsOverload;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * <P>This class manages properties of an IObjectsOverload list in an object's Properties collection.</P>
 */
public class ObjectsOverload extends com.dranetor.sdk.properties.internal.AbstractSDKList implements IObjectsOverload
{
    public ObjectsOverload(PropertyBag bag)
    {
        super(bag, PropertyIDs.SI_TOTAL, null, false, false);
    }

    public IObjectOverload add(int object)
    {
        ObjectOverload Objects = new ObjectOverload();
        Objects.init(new Integer(object));

        addNewObjectToCollection(Objects);
		return Objects;
    }

    public IObjectOverload add(String object)
    {
        ObjectOverload Objects = new ObjectOverload();
        Objects.init(object);

        addNewObjectToCollection(Objects);
		return Objects;
    }

    /**
     * Wraps the bag found at index i, so setters on the returned item write into that stored bag.
     */
    protected Object createCollectionObject(int i)
    {
        return new ObjectOverload((PropertyBag)m_bag.get(i));
    }

}
