/*
 * Maps each nested bag's value for one property id to that bag's position in a
 * PropertyArrayHelper, so collections can find an entry by key without scanning. The map is filled
 * from position 0 at construction. After a removal, every position from the removal point onward
 * is indexed again, which keeps the map in step with the helper.
 */
package com.dranetor.sdk.properties.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;

import java.util.AbstractList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PropertyIndex
{

   private PropertyArrayHelper items;

   /**
    * Keys are property values compared with equals and hashCode. When two bags share a value, the
    * later position indexed wins.
    */
   private Map keyToIndex;

   private Integer propertyId;

   public PropertyIndex(PropertyArrayHelper helper, Integer id)
   {
      items = helper;
      propertyId = id;
      keyToIndex = new HashMap(helper.size());
      reindexFrom(0);
   }

   public int lookupIndex(Object obj)
   {
      Integer integer = (Integer)keyToIndex.get(obj);
      if (integer != null) {
         return integer.intValue();
      } else {
         return -1;
      }
   }

   public Object getByKey(Object obj)
   {
      Integer integer = (Integer)keyToIndex.get(obj);
      if (integer != null) {
         return items.get(integer.intValue());
      } else {
         return null;
      }
   }

   public void removeAt(int i)
   {
      PropertyBag bag = (PropertyBag)items.remove(i);
      Property prop = bag.getItem(propertyId);
      keyToIndex.remove(prop.getValue());
      // Re-indexing from i writes the new positions of the later entries. For example, with keys
      // A, B and C at 0, 1 and 2, removeAt(1) drops B and maps C to 1.
      reindexFrom(i);
   }

   public void removeKey(Object obj)
   {
      Integer integer = (Integer)keyToIndex.remove(obj);
      // A key that isn't present changes nothing.
      if (integer != null) {
         items.remove(integer.intValue());
         reindexFrom(integer.intValue());
      }
   }

   public void indexLastItem()
   {
      // Indexes the last helper entry, so it must run after that entry is appended and needs a
      // non-empty helper.
      indexItem(items.size() - 1);
   }

   public int indexOfKey(Object obj)
   {
      Integer integer = (Integer)keyToIndex.get(obj);
      if (integer != null) {
         return integer.intValue();
      } else {
         return -1;
      }
   }

   private void reindexFrom(int i)
   {
      int j = items.size();
      for (int k = i; k < j; ++k) {
         indexItem(k);
      }
   }

   private void indexItem(int i)
   {
      PropertyBag bag = (PropertyBag)items.get(i);
      Property prop = bag.getItem(propertyId);
      keyToIndex.put(prop.getValue(), new Integer(i));
   }

   public int size()
   {
      return items.size();
   }

   public Iterator iterator()
   {
      // Requires the helper to be an AbstractList; any other type fails this cast.
      return ((AbstractList)items).iterator();
   }
}
