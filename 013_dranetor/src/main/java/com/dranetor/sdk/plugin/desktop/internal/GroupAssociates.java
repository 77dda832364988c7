/*
 * Presents one kind of group association held in a property bag as a Java Set, and records each
 * change in separate add and remove bags next to the main list. The constructor picks the three
 * property IDs from the association type. Each bag is wrapped on first use in a cached
 * PropertyArrayHelper, and the bag is created if it is missing. add and the iterator's remove
 * change the main list and move the element between the add and remove bags. A read-write lock
 * guards each single call, but iteration calls size and getAt separately, each under its own lock.
 */
package com.dranetor.sdk.plugin.desktop.internal;

import com.dranetor.celib.lock.ReadWriteLock;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.AbstractList;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

public class GroupAssociates extends AbstractSet
  implements Set
{
  private static final Logger2 logger = LoggerFactory.getLogger("com.dranetor.sdk.plugin.desktop.internal.GroupAssociates");
  /**
   * Association type codes accepted by the constructor; they select the cases in initPropertyIds.
   */
  public static final int SUB_GROUP = 0;
  public static final int GROUP_MEMBER = 1;
  public static final int PARENT_GROUP = 2;
  private int associationType;
  private PropertyBag properties;
  /**
   * IDs of the main list bag, the add bag and the remove bag, set once by initPropertyIds.
   */
  private Integer listPropertyId;
  private Integer addPropertyId;
  private Integer removePropertyId;
  /**
   * Helpers over the three bags; each is null until its getter first runs and is then reused.
   */
  private PropertyArrayHelper items;
  private PropertyArrayHelper addItems;
  private PropertyArrayHelper removeItems;
  private ReadWriteLock lock;

  public GroupAssociates(int associationType, IProperties properties)
  {
    this.associationType = associationType;
    this.properties = ((PropertyBag)properties);
    this.lock = new ReadWriteLock();
    initPropertyIds(associationType);
  }

  public boolean add(Object o)
  {
    lockWrite();
    try
    {
      AbstractList list = getItems();
      // Duplicates are rejected: if o is already in the list, neither the list nor the add bag
      // changes, and false is returned as Set.add requires.
      if (list.indexOf(o) != -1)
        return false;
      list.add(o);
      getAddItems().add(o);

      // The remove bag is looked at only if it already exists, so adding never creates an empty
      // remove bag; if o was removed earlier, its removal record is dropped.
      if (getPropertyBag(this.removePropertyId, false) != null)
        getRemoveItems().remove(o);

      return true;
    }
    finally
    {
      unlock();
    }
  }

  public int size()
  {
    lockRead();
    try
    {
      return getItems().size();
    }
    finally
    {
      unlock();
    }
  }

  /**
   * The iterator reads through size and getAt, taking the read lock on each call, so it sees
   * changes made while iterating.
   */
  public Iterator iterator()
  {
    return new AssociatesIterator();
  }

  private Object getAt(int index)
  {
    lockRead();
    try
    {
      return getItems().get(index);
    }
    finally
    {
      unlock();
    }
  }

  /**
   * Mirror of add: the removed element goes into the remove bag, which is created if needed, and
   * any add record for it is dropped only when the add bag already exists.
   */
  private Object removeAt(int index)
  {
    lockWrite();
    try
    {
      Object result = getItems().remove(index);
      getRemoveItems().add(result);

      if (getPropertyBag(this.addPropertyId, false) != null)
        getAddItems().remove(result);

      return result;
    }
    finally
    {
      unlock();
    }
  }

  /**
   * An unrecognised type reaches only the logger assertion, and no property ID is assigned.
   */
  private void initPropertyIds(int associationType)
  {
    switch (associationType)
    {
    case 0:
      this.listPropertyId = PropertyIDs.SI_SUBGROUPS;
      this.addPropertyId = PropertyIDs.SI_ADM_ADD_SUBGROUPS;
      this.removePropertyId = PropertyIDs.SI_ADM_DEL_SUBGROUPS;
      break;
    case 1:
      this.listPropertyId = PropertyIDs.SI_GROUP_MEMBERS;
      this.addPropertyId = PropertyIDs.SI_ADM_ADD_MEMBERS;
      this.removePropertyId = PropertyIDs.SI_ADM_DEL_MEMBERS;
      break;
    case 2:
      this.listPropertyId = PropertyIDs.SI_USERGROUPS;
      this.addPropertyId = PropertyIDs.SI_ADM_ADD_PARENTS;
      this.removePropertyId = PropertyIDs.SI_ADM_DEL_PARENTS;
      break;
    default:
      logger.assertTrue(false, "Assertion failed");
    }
  }

  private PropertyArrayHelper getItems()
  {
    if (this.items == null)
    {
      // Built on the first call and cached; getPropertyBag creates the list bag in properties if
      // it is not there yet.
      this.items = new PropertyArrayHelper(getPropertyBag(this.listPropertyId, true), PropertyIDs.SI_TOTAL);
    }

    return this.items;
  }

  private PropertyArrayHelper getAddItems()
  {
    if (this.addItems == null)
    {
      this.addItems = new PropertyArrayHelper(getPropertyBag(this.addPropertyId, true), PropertyIDs.SI_TOTAL);
    }

    return this.addItems;
  }

  private PropertyArrayHelper getRemoveItems()
  {
    if (this.removeItems == null)
    {
      this.removeItems = new PropertyArrayHelper(getPropertyBag(this.removePropertyId, true), PropertyIDs.SI_TOTAL);
    }

    return this.removeItems;
  }

  /**
   * With create false, a missing entry gives null; with create true, a BAG entry with a null value
   * is added and its value is returned, on the assumption that the new entry then holds a bag.
   */
  private PropertyBag getPropertyBag(Object id, boolean create)
  {
    Property prop = this.properties.getItem(id);
    if (prop == null)
    {
      if (create)
        return (PropertyBag)this.properties.addItem(id, null, Property.BAG).getValue();

      return null;
    }

    return (PropertyBag)prop.getValue();
  }

  private void lockRead()
  {
    this.lock.acquireReadLock();
  }

  private void lockWrite()
  {
    this.lock.acquireWriteLock();
  }

  private void unlock()
  {
    this.lock.releaseLock();
  }

  private class AssociatesIterator
    implements Iterator
  {
    /**
     * nextIndex is the position next() will read; lastIndex is the position last returned, or -1
     * when there is none or it was already removed.
     */
    private int nextIndex = 0;
    private int lastIndex = -1;

    public boolean hasNext()
    {
      // Size is read again on each call, so removals made during iteration shorten the loop.
      return this.nextIndex < GroupAssociates.this.size();
    }

    public Object next()
    {
      if (hasNext())
      {
        this.lastIndex = (this.nextIndex++);
        return GroupAssociates.this.getAt(this.lastIndex);
      }

      throw new NoSuchElementException();
    }

    public void remove()
    {
      // remove is allowed once per next call; a second call, or a call before next, throws
      // IllegalStateException.
      if (this.lastIndex < 0)
        throw new IllegalStateException();

      GroupAssociates.this.removeAt(this.lastIndex);
      // Removal shifts later elements down by one, so nextIndex steps back; for example, after
      // index 2 is returned nextIndex is 3, and removing index 2 sets it to 2, so the element
      // formerly at index 3 comes next.
      if (this.lastIndex < this.nextIndex)
        --this.nextIndex;

      this.lastIndex = -1;
    }
  }
}
