package com.dranetor.celib.properties;

import com.dranetor.celib.encryption.Encryption;
import com.dranetor.celib.stringhandler.StringHandler;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * A bag of properties keyed by property id. A key may be given as an Integer id, as a property
 * name or as a Locale (see IDHelper.object2Integer). As a Map the bag maps each id to its
 * Property. Items and nested bags are made by the bag's IPropertyFactory.
 */
public class PropertyBag extends AbstractMap
{
    /** Makes plain Property items and PropertyBag sub-bags. */
    private static final IPropertyFactory DEFAULT_FACTORY = new IPropertyFactory()
    {
        public Property makeProperty(Integer id, Object value, int flags, PropertyBag owner)
        {
            return new Property(id, value, flags, owner);
        }

        public Property makeProperty(Integer id, Object value, int flags, int type, PropertyBag owner)
        {
            return new Property(id, value, flags, type, owner);
        }

        public PropertyBag makePropertyBag()
        {
            return new PropertyBag();
        }
    };

    private final IPropertyFactory m_factory;
    private final LinkedHashMap m_items = new LinkedHashMap();
    /** The property that holds this bag, null for a top level bag. */
    private Property m_container;
    private Encryption m_encrypter;
    private StringHandler m_stringHandler;
    private List m_listeners;
    /** Set when an item was removed since the last cleanupChanges. */
    private boolean m_removed;

    public PropertyBag()
    {
        this(DEFAULT_FACTORY);
    }

    public PropertyBag(IPropertyFactory factory)
    {
        m_factory = factory != null ? factory : DEFAULT_FACTORY;
    }

    public IPropertyFactory getFactory()
    {
        return m_factory;
    }

    void setContainer(Property container)
    {
        m_container = container;
    }

    /**
     * @return true when no property holds this bag
     */
    public boolean isTopLevel()
    {
        return m_container == null;
    }

    // ------------------------------------------------------------------ Map

    public Set entrySet()
    {
        return m_items.entrySet();
    }

    public int size()
    {
        return m_items.size();
    }

    public boolean isEmpty()
    {
        return m_items.isEmpty();
    }

    public boolean containsKey(Object id)
    {
        Integer key = toKey(id);
        return key != null && m_items.containsKey(key);
    }

    /**
     * @return the Property of that id, or null
     */
    public Object get(Object id)
    {
        return getItem(id);
    }

    /**
     * A Property value is copied in with its flags; any other value is set as the value of the
     * property of that id.
     * @return the property the id had before, or null
     */
    public Object put(Object id, Object value)
    {
        Property old = getItem(id);
        if (value instanceof Property)
        {
            Property p = (Property) value;
            addItem(id, copyValue(p.getValue()), p.getFlags());
        }
        else
        {
            addItem(id, value, 0);
        }
        return old;
    }

    /**
     * @return the removed Property, or null
     */
    public Object remove(Object id)
    {
        Integer key = toKey(id);
        Property p = key == null ? null : (Property) m_items.remove(key);
        if (p != null)
        {
            m_removed = true;
            firePropertyChange(p);
        }
        return p;
    }

    public void clear()
    {
        if (m_items.isEmpty())
            return;
        m_items.clear();
        m_removed = true;
        firePropertyChange(null);
    }

    /**
     * A bag is equal only to itself: bags are kept in hash sets (see QBSet) while their
     * contents change.
     */
    public boolean equals(Object o)
    {
        return this == o;
    }

    public int hashCode()
    {
        return System.identityHashCode(this);
    }

    // ------------------------------------------------------------------ items

    /**
     * Adds a property, replacing any of the same id. A value other than a bag with the BAG flag gets a new
     * empty sub-bag. A string value whose flags ask for encryption is encrypted with the bag's
     * encrypter.
     * @return the new property
     */
    public Property addItem(Object id, Object value, int flags)
    {
        Integer key = IDHelper.object2Integer(id);
        value = encryptIfNeeded(value, flags);
        Property p = m_factory.makeProperty(key, value, flags | Property.DIRTY, this);
        m_items.put(key, p);
        firePropertyChange(p);
        return p;
    }

    public Property addItem(Object id, boolean value, int flags)
    {
        return addItem(id, Boolean.valueOf(value), flags);
    }

    public Property addItem(Object id, int value, int flags)
    {
        return addItem(id, Integer.valueOf(value), flags);
    }

    public Property addItem(Object id, long value, int flags)
    {
        return addItem(id, Long.valueOf(value), flags);
    }

    /**
     * Adds a container property; a null bag gets a new empty sub-bag of this bag's factory.
     */
    public Property addPropertyBag(Object id, PropertyBag bag)
    {
        return addItem(id, bag, Property.BAG);
    }

    /**
     * Adds an empty sub-bag and has the listener (an IPropertyChangeListener) told of its changes.
     * The parameter is typed Object so that a null second argument picks
     * addPropertyBag(Object, PropertyBag), which gives the same empty sub-bag.
     */
    public Property addPropertyBag(Object id, Object listener)
    {
        Property p = addItem(id, null, Property.BAG);
        p.getPropertyBag().addPropertyChangeListener((IPropertyChangeListener) listener);
        return p;
    }

    /**
     * Adds an empty array: a sub-bag holding only its count (see PropertyArrayHelper).
     */
    public Property addArray(Object id)
    {
        Property p = addItem(id, null, Property.BAG);
        new PropertyArrayHelper(p.getPropertyBag(), PropertyArrayHelper.TOTAL_ID).clear();
        return p;
    }

    /**
     * @return the property of that id, or null
     */
    public Property getItem(Object id)
    {
        Integer key = toKey(id);
        return key == null ? null : (Property) m_items.get(key);
    }

    /**
     * @return the nested bag of that id, or null when there is none
     */
    public PropertyBag getPropertyBag(Object id)
    {
        Property p = getItem(id);
        return p == null ? null : p.getPropertyBag();
    }

    public String getString(Object id)
    {
        Property p = getItem(id);
        return p == null ? null : p.getString();
    }

    public int getInt(Object id)
    {
        Property p = getItem(id);
        return p == null ? 0 : p.getInt();
    }

    public long getLong(Object id)
    {
        Property p = getItem(id);
        return p == null ? 0 : p.getLong();
    }

    public double getDouble(Object id)
    {
        Property p = getItem(id);
        return p == null ? 0 : p.getDouble();
    }

    public boolean getBoolean(Object id)
    {
        Property p = getItem(id);
        return p != null && p.getBoolean();
    }

    public Date getDate(Object id)
    {
        Property p = getItem(id);
        return p == null ? null : p.getDate();
    }

    /**
     * Sets the value of the property of that id, adding the property when the bag lacks it.
     */
    public void setProperty(Object id, Object value)
    {
        Property p = getItem(id);
        if (p == null)
        {
            addItem(id, value, 0);
        }
        else
        {
            p.setValue(value);
        }
    }

    public void setProperty(Object id, boolean value)
    {
        setProperty(id, Boolean.valueOf(value));
    }

    public void setProperty(Object id, int value)
    {
        setProperty(id, Integer.valueOf(value));
    }

    public void setProperty(Object id, long value)
    {
        setProperty(id, Long.valueOf(value));
    }

    /**
     * Removes the property and tells the listeners.
     */
    public void delete(Object id)
    {
        remove(id);
    }

    /**
     * Removes the property without marking the bag changed and without telling the listeners.
     */
    public Property removeLocal(Object id)
    {
        Integer key = toKey(id);
        return key == null ? null : (Property) m_items.remove(key);
    }

    /**
     * @return an iterator over every Property of the bag, in the order they were added
     */
    public Iterator allIterator()
    {
        return m_items.values().iterator();
    }

    // ------------------------------------------------------------------ localized strings

    /**
     * The string stored under the locale, else under its language, else the first string of the
     * bag.
     * @throws java.util.NoSuchElementException when the bag holds no string at all
     */
    public String getString(Locale locale) throws Exception
    {
        String s = getStringNoFallback(locale);
        if (s == null && locale.getCountry().length() > 0)
            s = getString((Object) locale.getLanguage());
        if (s == null)
        {
            for (Iterator it = allIterator(); it.hasNext();)
            {
                Object v = ((Property) it.next()).getValue();
                if (v instanceof String)
                    return (String) v;
            }
            throw new java.util.NoSuchElementException("no string for locale " + locale);
        }
        return s;
    }

    /**
     * @return the string stored under exactly that locale, or null
     */
    public String getStringNoFallback(Locale locale)
    {
        return getString((Object) locale.toString());
    }

    public void setString(Locale locale, String s)
    {
        setProperty(locale.toString(), s);
    }

    // ------------------------------------------------------------------ copy, merge

    /**
     * Copies every property of the other bag into this one; values whose flags ask for it are
     * encrypted with this bag's encrypter.
     */
    public void putAll(Map other)
    {
        if (other instanceof PropertyBag)
        {
            for (Iterator it = ((PropertyBag) other).allIterator(); it.hasNext();)
            {
                Property p = (Property) it.next();
                addItem(p.getID(), copyValue(p.getValue()), p.getFlags());
            }
        }
        else
        {
            super.putAll(other);
        }
    }

    /**
     * Copies every property of the other bag into this one as it is, without encrypting.
     */
    public void putAllWithoutEncryption(Map other)
    {
        if (other == null)
            return;
        for (Iterator it = ((PropertyBag) other).allIterator(); it.hasNext();)
        {
            Property p = (Property) it.next();
            Property copy = m_factory.makeProperty(p.getID(), copyValue(p.getValue()), p.getFlags() | Property.DIRTY, this);
            m_items.put(p.getID(), copy);
            firePropertyChange(copy);
        }
    }

    /**
     * @return a deep copy made by this bag's factory, without the NO_COPY properties
     */
    public PropertyBag copy()
    {
        PropertyBag bag = m_factory.makePropertyBag();
        bag.m_encrypter = m_encrypter;
        bag.m_stringHandler = m_stringHandler;
        for (Iterator it = allIterator(); it.hasNext();)
        {
            Property p = (Property) it.next();
            if ((p.getFlags() & Property.NO_COPY) != 0)
                continue;
            Property q = bag.m_factory.makeProperty(p.getID(), copyValue(p.getValue()), p.getFlags(), bag);
            bag.m_items.put(p.getID(), q);
        }
        return bag;
    }

    private static Object copyValue(Object value)
    {
        if (value instanceof PropertyBag)
            return ((PropertyBag) value).copy();
        if (value instanceof byte[])
            return ((byte[]) value).clone();
        if (value instanceof Date)
            return ((Date) value).clone();
        return value;
    }

    /**
     * Empties the bag and fills it from the unpacker.
     */
    public void unpack(IBagUnpacker unpacker)
    {
        m_items.clear();
        merge(unpacker);
    }

    /**
     * Adds the unpacked properties, replacing those of the same id; a nested bag that both sides
     * hold is merged in turn. The unpacked properties are not dirty and no listener is told.
     */
    public void merge(IBagUnpacker unpacker)
    {
        merge(unpacker, false, false);
    }

    /**
     * As merge(unpacker); with notifyChange the listeners of this bag are told of each merged
     * property, and of the nested bags' properties too unless isTopLevelOnly.
     */
    public void merge(IBagUnpacker unpacker, boolean notifyChange, boolean isTopLevelOnly)
    {
        while (unpacker.hasNext())
        {
            Object next = unpacker.next();
            if (!(next instanceof IBagUnpacker.Output) || next == IBagUnpacker.Output.UNSUPPORTEDTYPE)
                continue;
            IBagUnpacker.Output out = (IBagUnpacker.Output) next;
            Object value = out.m_value;
            boolean nested = out.m_type == Property.TYPE_BAG || (out.m_flags & Property.BAG) != 0;
            if (nested && !(value instanceof PropertyBag))
            {
                Property old = (Property) m_items.get(out.m_id);
                PropertyBag sub = old != null && old.isContainer() ? old.getPropertyBag() : m_factory.makePropertyBag();
                if (value != null)
                {
                    IBagUnpacker subUnpacker = unpacker.getNestedUnpackerFactory().makeUnpacker();
                    subUnpacker.initialize(value);
                    sub.merge(subUnpacker, notifyChange && !isTopLevelOnly, isTopLevelOnly);
                }
                if (old != null && old.getPropertyBag() == sub)
                {
                    old.setFlag(out.m_flags | Property.BAG);
                    if (notifyChange)
                        firePropertyChange(old);
                    continue;
                }
                value = sub;
            }
            Property p = m_factory.makeProperty(out.m_id, value, out.m_flags, out.m_type, this);
            m_items.put(out.m_id, p);
            if (notifyChange)
                firePropertyChange(p);
        }
    }

    // ------------------------------------------------------------------ changes

    /**
     * @return true when a property of this bag or of a nested bag changed, or a property was
     * removed, since the last cleanupChanges
     */
    public boolean isDirty()
    {
        if (m_removed)
            return true;
        for (Iterator it = allIterator(); it.hasNext();)
        {
            if (((Property) it.next()).isDirty())
                return true;
        }
        return false;
    }

    /**
     * Forgets the changes: clears the DIRTY flag of every property, nested bags included.
     */
    public void cleanupChanges()
    {
        m_removed = false;
        for (Iterator it = allIterator(); it.hasNext();)
        {
            Property p = (Property) it.next();
            p.cleanFlag(Property.DIRTY);
            if (p.isContainer())
                p.getPropertyBag().cleanupChanges();
        }
    }

    public synchronized void addPropertyChangeListener(IPropertyChangeListener listener)
    {
        if (m_listeners == null)
            m_listeners = new ArrayList();
        m_listeners.add(listener);
    }

    public synchronized void removePropertyChangeListener(IPropertyChangeListener listener)
    {
        if (m_listeners != null)
            m_listeners.remove(listener);
    }

    /**
     * Tells the listeners of this bag, then passes the change on to the property that holds it.
     */
    protected void firePropertyChange(Property p)
    {
        Object[] listeners;
        synchronized (this)
        {
            listeners = m_listeners == null ? null : m_listeners.toArray();
        }
        if (listeners != null)
        {
            for (int i = 0; i < listeners.length; i++)
                ((IPropertyChangeListener) listeners[i]).propertyChange(p);
        }
        if (m_container != null)
            m_container.propertyChange(p);
    }

    // ------------------------------------------------------------------ encryption

    public Encryption getEncrypter()
    {
        return m_encrypter;
    }

    public void setEncrypter(Encryption encrypter)
    {
        m_encrypter = encrypter;
    }

    public StringHandler getStringHandler()
    {
        return m_stringHandler;
    }

    /**
     * The string handler also becomes the bag's encrypter.
     */
    public void setStringHandler(final StringHandler handler)
    {
        m_stringHandler = handler;
        m_encrypter = handler == null ? null : new Encryption()
        {
            public String encrypt(String s)
            {
                return handler.pack(s);
            }

            public String decrypt(String s)
            {
                return handler.unpack(s);
            }
        };
    }

    /**
     * @return the value, encrypted when it is a string, the flags ask for it and the bag has
     * an encrypter
     */
    Object encryptIfNeeded(Object value, int flags)
    {
        if ((flags & Property.ENCRYPTED) != 0 && m_encrypter != null && value instanceof String)
            return m_encrypter.encrypt((String) value);
        return value;
    }

    private static Integer toKey(Object id)
    {
        if (id instanceof Integer)
            return (Integer) id;
        if (id instanceof String || id instanceof Locale)
            return IDHelper.object2Integer(id);
        return null;
    }
}
