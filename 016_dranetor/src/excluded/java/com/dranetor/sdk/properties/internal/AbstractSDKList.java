/*
 * Presents the entries of a property bag as a list whose element objects a subclass builds lazily.
 * The elements list runs parallel to m_bag, one slot per entry, and each slot holds null until
 * get(i) calls createCollectionObject. An optional PropertyIndex maps one property's value to a
 * position, which serves get(Object) and shortens the search behind remove(Object). Removals take
 * the entry out of elements and out of the bag, going through the index when one exists.
 */
package com.dranetor.sdk.properties.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.ISDKList;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractSDKList extends AbstractList implements ISDKList
{

   /**
    * Same length as m_bag after construction. A null slot means the object for that position
    * hasn't been created yet.
    */
   private List elements;

   /**
    * Stays null unless a constructor asks for it. When set, get(Object) works and removals go
    * through it.
    */
   private PropertyIndex index;

   protected PropertyArrayHelper m_bag;

   /**
    * Checked by both remove methods.
    */
   private boolean readOnly;

   protected AbstractSDKList(PropertyBag obj, Integer id, Integer indexFlags, boolean flag1, Integer extraFlags, boolean flag2)
   {
      m_bag = new PropertyArrayHelper(obj, id, extraFlags);
      elements = new ArrayList(m_bag.size());
      initSlots();
      if (flag1) {
         // The Integer passed here is the property id whose value, in each nested bag, becomes the
         // lookup key.
         index = new PropertyIndex(m_bag, indexFlags);
      }
      readOnly = flag2;
   }

   protected AbstractSDKList(PropertyBag obj, Integer flags, Integer indexFlags, boolean hasIndex, boolean readOnly)
   {
      m_bag = new PropertyArrayHelper(obj, flags);
      elements = new ArrayList(m_bag.size());
      initSlots();
      if (hasIndex) {
         index = new PropertyIndex(m_bag, indexFlags);
      }
      this.readOnly = readOnly;
   }

   protected AbstractSDKList(PropertyBag obj, boolean readOnly)
   {
      m_bag = new PropertyArrayHelper(obj);
      elements = new ArrayList(m_bag.size());
      this.readOnly = readOnly;
      initSlots();
   }

   public synchronized Object get(int i)
   {
      Object obj = elements.get(i);
      if (obj == null) {
         obj = createCollectionObject(i);
         // Caching the created object makes later calls for i return the same instance.
         elements.set(i, obj);
      }
      return obj;
   }

   public synchronized Object get(Object key)
   {
      if (index == null) {
         throw new UnsupportedOperationException();
      }
      int i = index.indexOfKey(key);
      Object result = null;
      if (i != -1) {
         result = get(i);
      }
      return result;
   }

   public synchronized Object remove(int index1)
   {
      if (readOnly) {
         throw new UnsupportedOperationException();
      }
      Object obj = elements.remove(index1);
      if (index != null) {
         // With an index, index.removeAt removes the bag entry and renumbers the keys after it, so
         // m_bag.remove is needed only on the other branch. Calling both would drop a second
         // entry.
         index.removeAt(index1);
      } else {
         m_bag.remove(index1);
      }
      return obj;
   }

   public synchronized boolean remove(Object o)
   {
      if (readOnly) {
         throw new UnsupportedOperationException();
      }
      // A null argument matches the first null element.
      int i = findIndex(o);
      if (i == -1) {
         return false;
      }
      remove(i);
      return true;
   }

   public int size()
   {
      return elements.size();
   }

   protected abstract Object createCollectionObject(int i);

   protected Object addNewObjectToCollection()
   {
      // The index entry for the new slot is read from the last entry in m_bag, so that entry must
      // exist when this runs; the method adds no bag entry itself.
      int i = elements.size();
      elements.add(null);
      if (index != null) {
         index.indexLastItem();
      }
      Object obj = createCollectionObject(i);
      elements.set(i, obj);
      return elements.get(i);
   }

   protected void addNewObjectToCollection(PropertyHolder holder)
   {
      // Adds a nested bag with the BAG flag (0x8000000 is IProperty.BAG) and hands it to the
      // holder before the holder is appended. The holder's slot then lines up with the new last
      // bag entry.
      holder.setProperties((IProperties)m_bag.add(null, 0x8000000).getValue());
      elements.add(holder);
      if (index != null) {
         index.indexLastItem();
      }
   }

   private void initSlots()
   {
      for (int i = 0; i < m_bag.size(); ++i) {
         elements.add(i, null);
      }
   }

   private int findIndex(Object obj)
   {
      // An index hit returns at once; a miss falls back to a linear scan.
      if (index != null) {
         int i = index.lookupIndex(obj);
         if (i != -1) {
            return i;
         }
      }
      int j = 0;
      // The scan goes through get(i), so every element up to the match is created and cached.
      Iterator iterator = iterator();
      if (obj == null) {
         while (iterator.hasNext()) {
            if (iterator.next() == null) {
               return j;
            }
            ++j;
         }
         return -1;
      }
      while (iterator.hasNext()) {
         if (obj.equals(iterator.next())) {
            return j;
         }
         ++j;
      }
      return -1;
   }
}
