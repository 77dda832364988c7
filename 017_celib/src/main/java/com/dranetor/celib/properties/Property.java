package com.dranetor.celib.properties;

import java.util.Date;

/**
 * One item of a PropertyBag: an id, a value, the flags and the wire type of the value. An item
 * whose value is a PropertyBag is a container.
 */
public class Property
{
    /** The property may not be changed. */
    public static final int READ_ONLY = 0x80000000;
    /** The value was changed since the bag was last cleaned up. */
    public static final int DIRTY = 0x20000000;
    /** A double value holds a variant date. */
    public static final int DATE = 0x10000000;
    /** The value is a nested PropertyBag. */
    public static final int BAG = 0x08000000;
    /** The property is deleted. */
    public static final int DELETE = 0x04000000;
    /** The property is left out when the bag is copied. */
    public static final int NO_COPY = 0x02000000;
    /** The string value is kept encrypted with the bag's encrypter. */
    public static final int ENCRYPTED = 0x00800000;

    /** Wire types of the values, as WireOb writes them. */
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_INT = 3;
    public static final int TYPE_FLOAT = 6;
    public static final int TYPE_DOUBLE = 7;
    public static final int TYPE_BOOL = 8;
    public static final int TYPE_LONG = 23;
    public static final int TYPE_STRING = 27;
    public static final int TYPE_BAG = 63;

    private final Integer m_id;
    private Object m_value;
    private int m_flags;
    private int m_type;
    private PropertyBag m_owner;

    /**
     * An empty property: no id, no value, no flags and no owner.
     */
    public Property()
    {
        this(null, null, 0, null);
    }

    public Property(Integer id, Object value, int flags, PropertyBag owner)
    {
        this(id, value, flags, -1, owner);
    }

    /**
     * @param type the wire type of the value, or -1 to take it from the value
     */
    public Property(Integer id, Object value, int flags, int type, PropertyBag owner)
    {
        m_id = id;
        m_owner = owner;
        m_type = type;
        m_flags = flags;
        // A container is always a bag: callers add one with a null or a placeholder value (0).
        if (!(value instanceof PropertyBag) && (flags & BAG) != 0)
        {
            value = owner != null ? owner.getFactory().makePropertyBag() : new PropertyBag();
        }
        m_value = value;
        adopt(value);
    }

    private void adopt(Object value)
    {
        if (value instanceof PropertyBag)
        {
            m_flags |= BAG;
            ((PropertyBag) value).setContainer(this);
        }
    }

    public Integer getID()
    {
        return m_id;
    }

    public Object getValue()
    {
        return m_value;
    }

    /**
     * Sets the value, marks the property dirty and tells the listeners of the bag.
     */
    public void setValue(Object value)
    {
        if (m_owner != null)
            value = m_owner.encryptIfNeeded(value, m_flags);
        updateValue(value);
        m_flags |= DIRTY;
        if (m_owner != null)
            m_owner.firePropertyChange(this);
    }

    /**
     * Replaces the value without marking the property dirty and without telling anyone.
     */
    public void updateValue(Object value)
    {
        m_value = value;
        if (value instanceof PropertyBag)
            adopt(value);
        else
            m_flags &= ~BAG;
        m_type = -1;
    }

    public void setValue(boolean value)
    {
        setValue(Boolean.valueOf(value));
    }

    public void setValue(int value)
    {
        setValue(Integer.valueOf(value));
    }

    public void setValue(long value)
    {
        setValue(Long.valueOf(value));
    }

    public int getFlags()
    {
        return m_flags;
    }

    public void setFlag(int flag)
    {
        m_flags |= flag;
    }

    public void setFlags(int flags)
    {
        m_flags = flags;
    }

    public void cleanFlag(int flag)
    {
        m_flags &= ~flag;
    }

    /**
     * Marks this property dirty for a change made in the nested bag and passes it on to the
     * listeners of the bag that holds this property.
     */
    public void propertyChange(Property changed)
    {
        m_flags |= DIRTY;
        if (m_owner != null)
            m_owner.firePropertyChange(this);
    }

    public boolean isDirty()
    {
        if ((m_flags & DIRTY) != 0)
            return true;
        return isContainer() && getPropertyBag().isDirty();
    }

    public boolean isContainer()
    {
        return m_value instanceof PropertyBag;
    }

    public boolean isBinary()
    {
        return m_value instanceof byte[];
    }

    /**
     * The wire type given when the property was unpacked, else the one that fits the value.
     */
    public int getType()
    {
        if (m_type != -1)
            return m_type;
        Object v = m_value;
        if (v == null || v instanceof String || v instanceof byte[])
            return TYPE_STRING;
        if (v instanceof Integer || v instanceof Short || v instanceof Byte)
            return TYPE_INT;
        if (v instanceof Long)
            return TYPE_LONG;
        if (v instanceof Boolean)
            return TYPE_BOOL;
        if (v instanceof Float)
            return TYPE_FLOAT;
        if (v instanceof Double || v instanceof Date)
            return TYPE_DOUBLE;
        if (v instanceof PropertyBag)
            return TYPE_BAG;
        return TYPE_UNKNOWN;
    }

    public PropertyBag getOwner()
    {
        return m_owner;
    }

    void setOwner(PropertyBag owner)
    {
        m_owner = owner;
    }

    public PropertyBag getPropertyBag()
    {
        return m_value instanceof PropertyBag ? (PropertyBag) m_value : null;
    }

    public String getString()
    {
        return m_value == null ? null : m_value.toString();
    }

    public int getInt()
    {
        Object v = m_value;
        if (v instanceof Number)
            return ((Number) v).intValue();
        if (v instanceof Boolean)
            return ((Boolean) v).booleanValue() ? 1 : 0;
        if (v instanceof String)
            return Integer.parseInt(((String) v).trim());
        if (v == null)
            return 0;
        throw new ClassCastException(v.getClass().getName());
    }

    public long getLong()
    {
        Object v = m_value;
        if (v instanceof Number)
            return ((Number) v).longValue();
        if (v instanceof Boolean)
            return ((Boolean) v).booleanValue() ? 1 : 0;
        if (v instanceof String)
            return Long.parseLong(((String) v).trim());
        if (v instanceof Date)
            return ((Date) v).getTime();
        if (v == null)
            return 0;
        throw new ClassCastException(v.getClass().getName());
    }

    public double getDouble()
    {
        Object v = m_value;
        if (v instanceof Number)
            return ((Number) v).doubleValue();
        if (v instanceof String)
            return Double.parseDouble(((String) v).trim());
        if (v == null)
            return 0;
        throw new ClassCastException(v.getClass().getName());
    }

    public boolean getBoolean()
    {
        Object v = m_value;
        if (v instanceof Boolean)
            return ((Boolean) v).booleanValue();
        if (v instanceof Number)
            return ((Number) v).intValue() != 0;
        if (v instanceof String)
            return "true".equalsIgnoreCase((String) v) || "1".equals(v);
        if (v == null)
            return false;
        throw new ClassCastException(v.getClass().getName());
    }

    /**
     * A Date value as it is; a double is read as a variant date.
     */
    public Date getDate()
    {
        Object v = m_value;
        if (v == null || v instanceof Date)
            return (Date) v;
        if (v instanceof Double)
            return com.dranetor.celib.conversion.DateConversion.convertVariantDate(((Double) v).doubleValue(), null);
        if (v instanceof Long)
            return new Date(((Long) v).longValue());
        throw new ClassCastException(v.getClass().getName());
    }

    public String toString()
    {
        return IDHelper.idToName(m_id) + "=" + m_value;
    }
}
