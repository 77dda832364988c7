/*
 * Supplies a property bag whose static factory builds nested bags as OcaPropertyBag and properties
 * as OcaProperty, so the base PropertyBag creates these subtypes and the getters here can cast its
 * items.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.IPropertyFactory;

public class OcaPropertyBag extends PropertyBag implements IPropertyBag
{

    /**
     * Shared by every bag built through the constructor; the level overload passes its level on to
     * the matching Property constructor.
     */
    static IPropertyFactory PROPERTY_FACTORY = new IPropertyFactory()
    {
        public PropertyBag makePropertyBag()
        {
            return new OcaPropertyBag();
        }

        public Property makeProperty(Integer key, Object value, int flags, PropertyBag bag)
        {
            return new OcaProperty(key, value, flags, bag);
        }

        public Property makeProperty(Integer key, Object value, int level, int flags, PropertyBag bag)
        {
            return new OcaProperty(key, value, level, flags, bag);
        }
    }; // PROPERTY_FACTORY

    /**
     * Creates an empty bag that uses PROPERTY_FACTORY.
     */
    public OcaPropertyBag()
    {
        // Handing the factory to the base class is what makes its nested items the subtypes the
        // casts below rely on.
        super(PROPERTY_FACTORY);
    }

    public IProperty getProperty(Object key)
    {
        // The cast throws ClassCastException if the stored item does not implement IProperty.
        return (IProperty)getItem(key);
    }

    public IPropertyBag getBag(Object key)
    {
        return (IPropertyBag)getPropertyBag(key);
    }

    static class OcaProperty extends Property implements IProperty
    {
        public OcaProperty()
        {
        }

        public OcaProperty(Integer key, Object value, int flags, PropertyBag parentBag)
        {
            super(key, value, flags, parentBag);
        }

        public OcaProperty(Integer key, Object value, int level, int flags, PropertyBag parentBag)
        {
            super(key, value, level, flags, parentBag);
        }
    } // OcaProperty

} // class OcaPropertyBag
