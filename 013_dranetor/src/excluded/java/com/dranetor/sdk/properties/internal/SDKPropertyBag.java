/*
 * A PropertyBag variant whose factory, passed to the superclass constructor, makes SDKPropertyBag
 * containers and SDKProperty items. Its accessors return items as IProperty. SDKProperty orders
 * properties that share an ID by their values, and bases equality on that ordering.
 */
package com.dranetor.sdk.properties.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyBagFactory;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;

public class SDKPropertyBag extends PropertyBag implements IProperties
{
    /**
     * Shared by every SDKPropertyBag; the casts in getProperty and add rely on items being
     * SDKProperty instances such as this factory makes.
     */
    static PropertyBagFactory propertyFactory = new PropertyBagFactory()
    {
        public PropertyBag makePropertyBag()
        {
            return new SDKPropertyBag();
        }

        public Property makeProperty(Integer id, Object value, int type,
                PropertyBag container)
        {
            return new SDKProperty(id, value, type, container);
        }
    };

    static class SDKProperty extends Property implements IProperty
    {
        public SDKProperty(Integer id, Object prop, int flags,
                PropertyBag container)
        {
            super(id, prop, flags, container);
        }

        /**
         * Equality follows compareTo. It returns false wherever compareTo throws ClassCastException,
         * such as for non-SDKProperty arguments, containers or differing IDs.
         */
        public boolean equals(Object o)
        {
            try
            {
                return this.compareTo(o) == 0;
            }
            catch (ClassCastException e)
            {
                return false;
            }
        }

        /**
         * The same object gives 0. Containers, and properties with different IDs, cannot be
         * compared and throw ClassCastException. Otherwise values are compared, with null below
         * any non-null value.
         */
        public int compareTo(Object o)
        {
            if (o instanceof SDKProperty)
            {
                SDKProperty rhs = (SDKProperty) o;
                if (this == rhs)
                    return 0;
                else if (isContainer() || rhs.isContainer())
                    throw new ClassCastException();
                else if (getID().equals(rhs.getID()))
                {
                    Object lhsVal = getValue();
                    Object rhsVal = rhs.getValue();
                    if (lhsVal == null)
                    {
                        return rhsVal == null ? 0 : -1;
                    }
                    else if (rhsVal == null)
                        return 1;
                    else
                    {
                        // Strings compare ignoring case, so "Abc" against "abc" gives 0 and the
                        // two properties are equal under equals.
                        if (lhsVal instanceof String && rhsVal instanceof String)
                        {
                            return ((String) lhsVal)
                                    .compareToIgnoreCase((String) rhsVal);
                        }
                        else if (lhsVal instanceof Boolean
                                && rhsVal instanceof Boolean)
                        {
                            // false sorts below true: false compared with true gives -1.
                            return (lhsVal.equals(rhsVal)) ? 0
                                    : (((Boolean) lhsVal).booleanValue() ? 1
                                            : -1);
                        }
                        // Any other value must be Comparable; if it is not, the cast throws
                        // ClassCastException, which equals turns into false.
                        Comparable lhsComp = (Comparable) lhsVal;
                        return lhsComp.compareTo(rhsVal);
                    }
                }
                else
                    throw new ClassCastException();
            }
            // Reached for any argument that is not an SDKProperty, null included.
            throw new ClassCastException(
                    "com.dranetor.sdk.properties.internal.SDKPropertyBag$SDKProperty");
        }
    }

    public SDKPropertyBag()
    {
        super(propertyFactory);
    }

    public IProperty getProperty(Object key)
    {
        return (IProperty) super.getItem(key);
    }

    public IProperty add(Object key, Object value, int flags)
    {
        return (IProperty) super.addItem(key, value, flags);
    }
}
