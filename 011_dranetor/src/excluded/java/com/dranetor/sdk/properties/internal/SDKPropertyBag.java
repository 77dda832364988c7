package com.dranetor.sdk.properties.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyFactory;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;

/**
 * A PropertyBag implementing IProperties whose properties are SDKProperty instances.
 */
public class SDKPropertyBag extends PropertyBag implements IProperties {

    //factory specialized for producing SDKProperty instances and SDKPropertyBag instances.
    static PropertyFactory factory = new PropertyFactory() {
        // Every property and nested bag made through this factory is an SDK type. That is what
        // lets add and getProperty cast their results to IProperty.
        public Property makeProperty(Integer propertyID, Object value, int iMRM, PropertyBag parent) {
            return new SDKProperty(propertyID, value, iMRM, parent);
        }
        
        public Property makeProperty(Integer propertyID, Object value, int iMRM, int additionalFlags, PropertyBag parent) {
            return new SDKProperty(propertyID, value, iMRM, additionalFlags, parent);
        }
        
        //produce a new empty property bag
        public PropertyBag makePropertyBag() {
            return new SDKPropertyBag();
        }
    };

    /**
     * constructs an SDKPropertyBag
     */
    public SDKPropertyBag() {
        super(factory);
    }

    public IProperty add(Object k, Object v, int iMRM) {
        // The cast holds because the factory only makes SDKProperty instances.
        return (IProperty) super.addItem(k, v, iMRM);
    }

    public IProperty getProperty(Object key) {
        return (IProperty) super.getItem(key);
    }

    /**
     * property held by an SDKPropertyBag. scalar properties with the same ID are comparable by
     * value.
     */
    static class SDKProperty extends Property implements IProperty {
        public SDKProperty(Integer propertyID, Object value, int iMRM, PropertyBag parent) {
            super(propertyID, value, iMRM, parent);
        }
        public SDKProperty(Integer propertyID, Object value, int iMRM, int additionalFlags, PropertyBag parent) {
            super(propertyID, value, iMRM, additionalFlags, parent);
        }
        //
        //equality is defined through compareTo
        //
        public boolean equals(Object o)
        {
            // Equality goes through compareTo. Arguments that compareTo rejects with
            // ClassCastException (non-SDKProperty arguments, container properties and differing
            // IDs) are not equal.
            try {
                return compareTo(o) == 0;
            } catch (ClassCastException e) {
                return false;
            }
        }

        public int compareTo(Object o) {
            if (o instanceof SDKProperty) {
                SDKProperty that = (SDKProperty )o;
    
                if (this == that) {
                    return 0;
                }
                // An exception will be thrown if they are not a scalar
                if ( ((Property)this).isContainer() || ((Property)that).isContainer()) {
                    throw new ClassCastException();
                }
    
                // Don't compare if the ID's don't match up
                if (!((Property)this).getID().equals(that.getID())) {
                    throw new ClassCastException();
                }
    
                // null values sort before non-null values
                Object thisval = ((Property)this).getValue();
                Object thatval = that.getValue();
                // Nulls sort first: a null value against "a" returns -1, and two nulls return 0.
                if (thisval == null) {
                    return (thatval == null) ? 0 : -1;
                }
                if (thatval == null) {
                    return 1;
                }
    
                // Strings compare ignoring case, so "Abc" equals "aBC". Booleans order false
                // before true.
                if (thisval instanceof String && thatval instanceof String) {
                    return ((String)thisval).compareToIgnoreCase((String)thatval);
                }
                else if (thisval instanceof Boolean && thatval instanceof Boolean) {
                    return thisval.equals(thatval) ? 
                        0 : (((Boolean)thisval).booleanValue() ? 1 : -1);
                }
                else {
                    // Any other value must be Comparable with the other value's type, or the cast
                    // or compareTo throws ClassCastException.
                    return ((Comparable)thisval).compareTo(thatval);
                }
            }
            else
                throw new ClassCastException(SDKProperty.class.getName());
        }
    }
}
