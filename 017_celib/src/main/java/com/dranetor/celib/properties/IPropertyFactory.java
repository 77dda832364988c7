package com.dranetor.celib.properties;

/**
 * Makes the items and the nested bags of a PropertyBag, so that a subclass of the bag gets
 * its own kind of items at every level.
 */
public interface IPropertyFactory
{
    public Property makeProperty(Integer id, Object value, int flags, PropertyBag owner);

    /**
     * @param type the wire type of the value, as the unpacker read it
     */
    public Property makeProperty(Integer id, Object value, int flags, int type, PropertyBag owner);

    public PropertyBag makePropertyBag();
}
