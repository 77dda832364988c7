package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.lock.ReadWriteLock;
import com.dranetor.celib.properties.FlagUtil;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.AbstractList;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/** A set of relatives backed by a main property bag and two delta bags (additions and deletions). */
public class RelationSet extends AbstractSet implements Set
{

   /**
    If copyMainToDelta is true, then all the items in the main set are added to the delta set.
    @param relation the relation ID; ignored when null.
    @param iProps must be an instance of PropertyBag.
    @param isMain the main bag will be committed.
    @param copyMainToDelta copy the items of the main set into the delta additions.
    */
   public void initialize(Object relation, IProperties iProps, boolean isMain, boolean copyMainToDelta) throws SDKException
   {
      // iProps must be a PropertyBag or this cast throws ClassCastException; every bag this set
      // reads or writes is a child item of it.
      propertyBag = ((PropertyBag) iProps);
      this.mainHelper = null;
      this.addHelper = null;
      this.delHelper = null;
      lock = new ReadWriteLock();
      this.isMain = isMain;
      setRelation(relation);
      // The copy runs only when the delta bags are the committed ones, so the delta additions then
      // list every current element.
      if (copyMainToDelta) {
         if (!this.isMain) {
            PropertyArrayHelper mainHelper = getMainHelper();
            int mainI = mainHelper.size();

            if (mainI > 0) {
               AbstractList addHelper = getAddHelper();

               for (int i = 0; i < mainI; i += 1) {
                  Object item = mainHelper.get(i);

                  // Elements already in the delta additions are skipped, so repeated
                  // initialization never duplicates them.
                  if (addHelper.indexOf(item) == -1) {
                     // not empty and the element is not already present in the delta
                     addHelper.add(item);
                  }
               }
            }
         }
      }

      if (logger.isTraceEnabled()) {
         if (this.isMain == true) {
            logger.trace("ObjectRelatives.initialize(): the main bag " + PropertyIDs.idToName(relationId) + " will be committed");
         } else {
            logger
                  .trace("ObjectRelatives.initialize(): the delta bags " + PropertyIDs.idToName(addRelationId) + " and " + PropertyIDs.idToName(delRelationId) + " will be committed");
         }
      }
   }

   /** Adds an element to the set */
   public boolean add(Object obj)
   {
      lockWrite();
      try {

         if (logger.isTraceEnabled()) {
            logger.trace("ObjectRelatives.add(): adding = " + obj + " from relation " + PropertyIDs.idToName(relationId));
         }

         AbstractList mainHelper = getMainHelper();
         // A duplicate leaves the main bag and both delta bags untouched and reports false, as
         // Set.add requires.
         if (mainHelper.indexOf(obj) != -1) {
            return false;
         }

         // Add the element to the main set
         mainHelper.add(obj);

         // If the element is in the delta deletions, remove it from there....
         boolean foundInDels = false;
         // Passing false for create means a missing deletions bag is not made just to search it.
         // Any existing bag is re-flagged to the current commit mode.
         if (openBag(delRelationId, false, !isMain) != null) {
            foundInDels = getDelHelper().remove(obj);
         }

         // ...else add the element to the delta additions
         if (!foundInDels) {
            getAddHelper().add(obj);
         }

         return true;
      } finally {
         unlock();
      }
   }

   /** Returns the number of elements in the set (its cardinality) */
   public int size()
   {
      lockRead();
      try {
         return getMainHelper().size();
      } finally {
         unlock();
      }
   }

   /** Returns an iterator over this set's elements.*/
   public Iterator iterator()
   {
      return new RelationIterator();
   }

   /** Returns the element at the specified position in this list. */
   private Object getElement(int index)
   {
      lockRead();
      try {
         return getMainHelper().get(index);
      } finally {
         unlock();
      }
   }

   /** Removes the element at the specified position in this list. */
   private Object removeAt(int index)
   {
      lockWrite();
      try {

         if (logger.isTraceEnabled()) {
            logger.trace("ObjectRelatives.add(): removing = " + index + " from relation " + PropertyIDs.idToName(relationId));
         }

         // Deltas are kept by value, so the removed object is looked up by equality in the delta
         // bags below.
         Object obj = getMainHelper().remove(index);

         // If the element is in the delta additions, remove it from there....
         boolean foundInAdds = false;
         // This mirrors add(): removing an element that is still a pending addition drops it from
         // the additions instead of logging a deletion.
         if (openBag(addRelationId, false, !isMain) != null) {
            foundInAdds = getAddHelper().remove(obj);
         }

         // ...else add the element to the delta deletions
         if (!foundInAdds) {
            getDelHelper().add(obj);
         }

         return obj;
      } finally {
         unlock();
      }
   }

   /**
    Sets the relation and defines the IDs of its delta bags.
    @param relation the relation ID; ignored when null
    */
   protected void setRelation(Object relation)
   {
      if (relation != null) {
         relationId = (Integer) relation;
         addRelationId = defineAddId(relationId);
         delRelationId = defineDelId(relationId);
      }
   }

   /** helpers for the primary bag */
   private PropertyArrayHelper getMainHelper()
   {
      // The helper is built once on first use, which creates the main bag if it is absent. Later
      // calls reuse the same helper.
      if (mainHelper == null) {
         mainHelper = new PropertyArrayHelper(openBag(relationId, true, isMain), PropertyIDs.SI_TOTAL);
      }
      return mainHelper;
   }

   /** helpers for the delta 'add to' bag */
   private PropertyArrayHelper getAddHelper()
   {
      if (addHelper == null) {
         addHelper = new PropertyArrayHelper(openBag(addRelationId, true, !isMain), PropertyIDs.SI_TOTAL);
      }
      return addHelper;
   }

   /** helpers for the delta 'delete from' bag */
   private PropertyArrayHelper getDelHelper()
   {
      if (delHelper == null) {
         delHelper = new PropertyArrayHelper(openBag(delRelationId, true, !isMain), PropertyIDs.SI_TOTAL);
      }
      return delHelper;
   }

   /**
    * The comparison is element by element in iteration order. Two RelationSets holding the same
    * elements in a different order are not equal, and an object that is not a RelationSet is never
    * equal.
    */
   public boolean equals(Object o)
   {
      if (o == this) {
         return true;
      }

      if (!(o instanceof RelationSet)) {
         return false;
      }

      final RelationSet other = (RelationSet) o;

      Iterator iterThis = iterator();
      Iterator iterOther = other.iterator();

      Object o1;
      Object o2;

      while (iterThis.hasNext() && iterOther.hasNext()) {
         o1 = iterThis.next();
         o2 = iterOther.next();

         if (o1 == null ? o2 != null : !o1.equals(o2)) {
            return false;
         }
      }
      return !(iterThis.hasNext() || iterOther.hasNext());
   }

   /** Outputs a string representation of the three internal bags.*/
   public String toString()
   {
      // output the main bag
      String s = PropertyIDs.idToName(relationId);
      s = s + " = ";
      // Passing false for create means toString never creates a missing bag. Any existing bag may
      // still be re-flagged to the current commit mode.
      if (openBag(relationId, false, isMain) != null) {
         s = s + getMainHelper().toString();
      }

      // output the delta 'add to' bag
      s = s + "; " + PropertyIDs.idToName(addRelationId);
      s = s + " = ";
      if (openBag(addRelationId, false, !isMain) != null) {
         s = s + getAddHelper().toString();
      }

      // output the delta 'delete from' bag
      s = s + "; " + PropertyIDs.idToName(delRelationId);
      s = s + " = ";
      if (openBag(delRelationId, false, !isMain) != null) {
         s = s + getDelHelper().toString();
      }

      return s;
   }

   /**
    * Returns (and creates if necessary) a PropertyBag instance for the specified key.
    * 
    * @param key    The bag key.
    * @param create True if the property bag should be created.
    * @param commit True if the property bag should be committed.
    * @return       Initialized property bag, null if the relevant property doesn't exist.
    */
   private PropertyBag openBag(Object key, boolean create, boolean commit)
   {

      // A bag's commit state is carried by its property flags. A mismatch is corrected on every
      // open, not just on creation.
      Property p = propertyBag.getItem(key);
      if (p == null) {
         if (create) {
            // flag NO_COPY marks a bag that is not committed
            int pflags = Property.BAG
                  | ((commit == true) ? 0 : Property.NO_COPY);
            p = propertyBag.addItem(key, null, pflags);
         } else {
            return null;
         }
      } else {
         int propertyFlags = p.getFlags();
         // The flag marks "not committed", so when it equals commit the bag is in the wrong mode.
         // Flags cannot be changed in place here, so the item is deleted and re-added with the
         // flag toggled and its old value restored.
         if (commit == FlagUtil.isSet(propertyFlags, Property.NO_COPY)) {
            Object pValue = p.getValue();

            // delete the property from the property bag 
            propertyBag.delete(key);

            // re-add with correct flags
            propertyFlags = commit ? FlagUtil.clear(propertyFlags, Property.NO_COPY) : FlagUtil.set(
                  propertyFlags, Property.NO_COPY);
            p = propertyBag.addItem(key, null, propertyFlags);
            p.setValue(pValue);
         }
      }
      return (PropertyBag) p.getValue();
   }

   /** Lock the object for read access. */
   private void lockRead()
   {
      lock.acquireRead();
   }

   /** Lock the object for write access. */
   private void lockWrite()
   {
      lock.acquireWrite();
   }

   /** Unlock the object */
   private void unlock()
   {
      lock.release();
   }

   /**
    * The delta ID is the relation's name with a prefix. For example, a relation named SI_X gives
    * SI_ADM_ADD_SI_X.
    */
   protected Integer defineAddId(Integer relation)
   {
      return PropertyIDs.define(ADD_PREFIX + PropertyIDs.idToName(relation));
   }

   protected Integer defineDelId(Integer relation)
   {
      return PropertyIDs.define(DEL_PREFIX + PropertyIDs.idToName(relation));
   }

   // ///////////////////////////////////////////////////////////
   // Nested classes
   // ///////////////////////////////////////////////////////////

   // ///////////////////////////////////////////////////////////
   // Nested class RelationIterator
   // ///////////////////////////////////////////////////////////

   /** Iterator over the elements of the main bag */
   private class RelationIterator implements Iterator
   {

      /**
       * cursor is the index the next call to next() will return. The size is re-read on every
       * hasNext, so adds and removes made between calls are seen.
       */
      private int cursor = 0;
      /**
       * A value of -1 means there is no element to remove: either next() has not been called yet
       * or remove() has already been called for it.
       */
      private int lastReturned = -1;

      /** Returns true if this iterator has more elements. */
      public boolean hasNext()
      {
         return cursor < size();
      }

      /** Returns the next element in the interation. */
      public Object next()
      {
         if (hasNext()) {
            lastReturned = cursor++;
            return getElement(lastReturned);
         } else {
            throw new NoSuchElementException();
         }
      }

      /** Removes from the underlying collection the last element returned by the iterator. */
      public void remove()
      {
         if (lastReturned < 0) {
            throw new IllegalStateException();
         }
         removeAt(lastReturned);
         // Removing shifts the later elements down by one, so the cursor steps back to keep the
         // following element next.
         if (lastReturned < cursor) {
            cursor--;
         }
         lastReturned = -1;
      }
   }

   // ///////////////////////////////////////////////////////////
   // Data members
   // ///////////////////////////////////////////////////////////

   private static final com.dranetor.celib.trace.TraceLogger logger = com.dranetor.celib.trace.TraceLoggerFactory.getLogger("com.dranetor.sdk.occa.infostore.internal.ObjectRelatives");

   private PropertyBag propertyBag;
   protected Integer relationId;
   protected Integer addRelationId;
   protected Integer delRelationId;
   private PropertyArrayHelper mainHelper;
   private PropertyArrayHelper addHelper;
   private PropertyArrayHelper delHelper;
   private ReadWriteLock lock;
   /**
    * When true, only the main bag is committed and the delta bags are not. When false, the reverse
    * applies.
    */
   private boolean isMain;

   private static final String ADD_PREFIX = "SI_ADM_ADD_";
   private static final String DEL_PREFIX = "SI_ADM_DEL_";

}
