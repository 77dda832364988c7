/*
 * Presents the entries of a property bag as a set whose element objects a subclass's
 * createCollectionObject builds lazily. m_elements runs parallel to m_bag, with a null slot for
 * each object not yet built. getElement fills those slots on demand, and the inner iterator reads
 * through it. An optional PropertyIndex keyed on one property's value serves get(Object) and
 * shortens the duplicate and removal searches in findObject. Adding creates a nested bag per
 * element. Removal takes the entry out of m_elements and out of the bag, going through the index
 * when one exists.
 */
package com.dranetor.sdk.properties.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.ISDKSet;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public abstract class AbstractSDKSet extends AbstractSet implements ISDKSet
{

   protected PropertyArrayHelper m_bag;

   /**
    * Kept the same length as m_bag. A null entry marks a position whose object getElement hasn't
    * created yet.
    */
   protected List m_elements;

   /**
    * Checked before every removal, whether it comes from remove(Object) or from the iterator.
    */
   protected boolean m_readonly;

   private PropertyIndex index;

   protected AbstractSDKSet(PropertyBag obj, Integer id, Integer index1, Integer id1, boolean b)
   {
      m_bag = new PropertyArrayHelper(obj, id, id1);
      m_elements = new ArrayList(m_bag.size());
      initSlots();
      // A null index1 means no index, and get(Object) then throws UnsupportedOperationException.
      if (index1 != null) {
         index = new PropertyIndex(m_bag, index1);
      }
      m_readonly = b;
   }

   protected AbstractSDKSet(PropertyBag obj, Integer id, Integer index1, boolean flag)
   {
      m_bag = new PropertyArrayHelper(obj, id);
      m_elements = new ArrayList(m_bag.size());
      initSlots();
      if (index1 != null) {
         index = new PropertyIndex(m_bag, index1);
      }
      m_readonly = flag;
   }

   protected AbstractSDKSet(PropertyBag obj, Integer id, boolean flag)
   {
      m_bag = new PropertyArrayHelper(obj, id);
      m_elements = new ArrayList(m_bag.size());
      initSlots();
      m_readonly = flag;
   }

   public Iterator iterator()
   {
      return new SDKIterator();
   }

   public int size()
   {
      return m_elements.size();
   }

   public boolean remove(Object obj)
   {
      if (m_readonly) {
         throw new UnsupportedOperationException();
      }
      // findObject compares with equals. Without an index hit, it creates every element it passes.
      int i = findObject(obj);
      if (i == -1) {
         return false;
      }
      removeAt(i);
      return true;
   }

   public Object get(Object obj)
   {
      int i;
      if (index == null) {
         throw new UnsupportedOperationException();
      }
      i = index.indexOfKey(obj);
      Object obj1 = null;
      if (i != -1) {
         obj1 = getElement(i);
      }
      return obj1;
   }

   public boolean add(Object obj)
   {

      // Only PropertyHolder instances can be added, since each one receives a nested bag of its
      // own.
      if (!(obj instanceof PropertyHolder)) {
         throw new UnsupportedOperationException();
      }
      // An element equal to one already present is rejected with false, and nothing is added to
      // the bag.
      if (findObject(obj) != -1) {
         return false;
      }
      IProperties iproperties = (IProperties)m_bag.add(null, 0x8000000).getValue();
      PropertyHolder propertyholder = (PropertyHolder)obj;
      // Unlike addNewObjectToCollection, this calls initProperties and doesn't store the holder
      // passed in. The slot appended below stays null, so the element later returned for that
      // position is the one createCollectionObject builds. For example, with two elements, add
      // leaves slot 2 null, and the next iterator pass creates that object through
      // createCollectionObject(2).
      propertyholder.initProperties(iproperties);
      if (index != null) {
         index.indexLastItem();
      }
      m_elements.add(null);
      return true;
   }

   protected abstract Object createCollectionObject(int i);

   protected boolean addNewObjectToCollection(PropertyHolder holder)
   {
      if (findObject(holder) != -1) {
         return false;
      }
      IProperties iproperties = (IProperties)m_bag.add(null, 0x8000000).getValue();
      holder.setProperties(iproperties);
      if (index != null) {
         index.indexLastItem();
      }
      m_elements.add(holder);
      return true;
   }

   private void initSlots()
   {
      for (int i = 0; i < m_bag.size(); ++i) {
         m_elements.add(i, null);
      }
   }

   protected int findObject(Object o)
   {
      int i = 0;
      if (index != null) {
         // The object itself is used as a key, so the lookup hits only when o equals a stored
         // property value; anything else goes on to the scan.
         i = index.lookupIndex(o);
         if (i != -1) {
            return i;
         }
      }
      i = 0;
      Iterator iterator = iterator();
      if (o == null) {
         while (iterator.hasNext()) {
            Object obj1 = iterator.next();
            if (obj1 == null) {
               return i;
            }
            ++i;
         }
         return -1;
      }
      while (iterator.hasNext()) {
         Object obj2 = iterator.next();
         if (o.equals(obj2)) {
            return i;
         }
         ++i;
      }
      return -1;
   }

   private Object removeAt(int pos)
   {
      if (m_readonly) {
         throw new UnsupportedOperationException();
      }
      Object obj = m_elements.remove(pos);
      if (index != null) {
         // index.removeAt also removes the entry from m_bag, so the bag is touched directly only
         // when there is no index.
         index.removeAt(pos);
      } else {
         m_bag.remove(pos);
      }
      return obj;
   }

   private Object getElement(int i)
   {
      // Used by get(Object) and the iterator. A created object is cached, so repeated reads return
      // the same instance.
      Object obj = m_elements.get(i);
      if (obj == null) {
         obj = createCollectionObject(i);
         m_elements.set(i, obj);
      }
      return obj;
   }

   private class SDKIterator implements Iterator
   {

      private int cursor;

      /**
       * A value of -1 means nothing may be removed: before the first next and after each remove.
       */
      private int lastReturned;

      private SDKIterator()
      {
         cursor = 0;
         lastReturned = -1;
      }

      /**
       * @see java.util.Iterator#hasNext()
       */
      public boolean hasNext()
      {
         // The size is read on every call, so removals made through this iterator shorten the
         // walk.
         return (cursor < AbstractSDKSet.this.size());
      }

      /**
       * @see java.util.Iterator#next()
       */
      public Object next()
      {
         if (hasNext()) {
            lastReturned = cursor++;
            return AbstractSDKSet.this.getElement(lastReturned);
         } else {
            throw new NoSuchElementException();
         }
      }

      /**
       * @see java.util.Iterator#remove()
       */
      public void remove()
      {
         if (lastReturned < 0) {
            throw new IllegalStateException();
         } else {
            AbstractSDKSet.this.removeAt(lastReturned);
            // Removing lastReturned shifts the later elements down one place, so the cursor steps
            // back to avoid skipping one. For example, after next returns index 2 the cursor is 3;
            // removing index 2 sets the cursor to 2, where the former element 3 now sits.
            if (lastReturned < cursor) {
               --cursor;
            }
            // Resetting requires a new call to next before another remove; without one, remove
            // throws IllegalStateException.
            lastReturned = -1;
            return;
         }
      }
   }
}
