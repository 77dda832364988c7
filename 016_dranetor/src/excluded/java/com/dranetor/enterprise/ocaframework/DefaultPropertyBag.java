/*
 * Specializes the celib PropertyBag so that the properties and nested bags it creates are
 * DefaultProperty and DefaultPropertyBag instances, which callers reach through IProperty and
 * IPropertyBag; the shared FACTORY does all of the creating.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyFactory;

public class DefaultPropertyBag extends PropertyBag implements IPropertyBag {
    static class DefaultProperty extends Property implements IProperty {
        public DefaultProperty() {
            super();
        }

        public DefaultProperty(Integer id, Object value, int type, PropertyBag bag) {
            super(id, value, type, bag);
        }
    }

    /**
     * Every bag shares this one factory; because makePropertyBag returns a DefaultPropertyBag,
     * nested bags are built as this same type.
     */
    static PropertyFactory FACTORY = new PropertyFactory() {
        public PropertyBag makePropertyBag() {
            return new DefaultPropertyBag();
        }

        public Property makeProperty(Integer propID, Object value, int propertyType, PropertyBag bag) {
            return new DefaultProperty(propID, value, propertyType, bag);
        }
    };

    /**
     * Create an empty PropertyBag
     */
    public DefaultPropertyBag() {
        super(FACTORY);
    }

    /**
     * The cast throws ClassCastException if the stored item is not an IProperty; getBag casts the
     * same way.
     */
    public IProperty getProperty(Object id) {
        return (IProperty) super.getItem(id);
    }

    public IPropertyBag getBag(Object id) {
        return (IPropertyBag) super.getPropertyBag(id);
    }
}
