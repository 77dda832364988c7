/*
 * Presents one relation of an object's property bag as a Set. The current relatives live in a
 * nested array bag keyed by the relation ID. Two delta bags, SI_ADM_ADD_ and SI_ADM_DEL_ followed
 * by the relation name, record what was added or removed, and a later opposite change cancels an
 * earlier one. isMainBag decides whether the full bag or the delta bags go to the server,
 * expressed through the NO_COPY flag that getBag keeps in step. Each instance guards its bags with
 * its own read/write lock, and the array helpers are built lazily and cached until initialize
 * resets them.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.lock.ReadWriteLock;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyFlags;
import com.dranetor.celib.trace.Logger;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.AbstractCollection;
import java.util.AbstractList;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

public class ObjectRelatives extends AbstractSet implements Set {
   private static final Logger logger = LoggerFactory.getLogger("com.dranetor.sdk.occa.infostore.internal.ObjectRelatives");
   private PropertyBag propertyBag;
   protected Integer mainRelationID;
   protected Integer addRelationID;
   protected Integer deleteRelationID;
   private PropertyArrayHelper mainHelper;
   private PropertyArrayHelper addHelper;
   private PropertyArrayHelper deleteHelper;
   /**
    * Each initialize creates this anew; add, size, getAt, removeAt and processUpdateBag each take
    * it inside try/finally.
    */
   private ReadWriteLock transaction;
   protected boolean isMainBag;
   private static final String ADD_PREFIX = "SI_ADM_ADD_";
   private static final String DEL_PREFIX = "SI_ADM_DEL_";

   /**
    * Same as the five-argument form with no relation name, so the delta bags take the main
    * relation's name.
    */
   public void initialize(Object relationID, IProperties properties, boolean isMainBag, boolean copyToAdded) throws SDKException {
      this.initialize(relationID, null, properties, isMainBag, copyToAdded);
   }

   /**
    * As above, but with a relation name the delta bags are SI_ADM_ADD_ and SI_ADM_DEL_ followed by
    * that name instead of the main relation's: relations that share one pair of delta bags (the
    * corporate and personal categories both record into those of SI_CATEGORIES) are set up so.
    */
   public void initialize(Object relationID, String relationName, IProperties properties, boolean isMainBag, boolean copyToAdded) throws SDKException {
      // The cached helpers are cleared because they wrap bags of the previous property bag.
      this.propertyBag = (PropertyBag)properties;
      this.mainHelper = null;
      this.addHelper = null;
      this.deleteHelper = null;
      this.transaction = new ReadWriteLock();
      this.isMainBag = isMainBag;
      this.setRelationIDs(relationID);
      if (relationName != null) {
         this.addRelationID = PropertyIDs.define(ADD_PREFIX + relationName);
         this.deleteRelationID = PropertyIDs.define(DEL_PREFIX + relationName);
      }
      // Only in delta mode: every relative already in the main bag is copied into the add bag,
      // skipping any already there. For example, main [A, B] and add [B] leave add as [B, A].
      if (copyToAdded && !this.isMainBag) {
         PropertyArrayHelper current = this.getMainHelper();
         int size = current.size();
         if (size > 0) {
            AbstractList added = this.getAddHelper();

            for(int i = 0; i < size; ++i) {
               Object relative = current.get(i);
               if (added.indexOf(relative) == -1) {
                  added.add(relative);
               }
            }
         }
      }

      if (logger.isDebugEnabled()) {
         if (this.isMainBag) {
            logger.debug("ObjectRelatives.initialize(): the main bag " + PropertyIDs.idToName(this.mainRelationID) + " will be committed");
         } else {
            logger.debug("ObjectRelatives.initialize(): the delta bags " + PropertyIDs.idToName(this.addRelationID) + " and " + PropertyIDs.idToName(this.deleteRelationID) + " will be committed");
         }
      }

   }

   /**
    * Returns false and changes nothing when the relative is already present. A relative still in
    * the delete bag is taken out of it rather than recorded as added, so removing and then
    * re-adding X leaves both delta bags as they were.
    */
   public boolean add(Object relative) {
      this.beginWrite();

      boolean result;
      try {
         if (logger.isDebugEnabled()) {
            logger.debug("ObjectRelatives.add(): adding = " + relative + " from relation " + PropertyIDs.idToName(this.mainRelationID));
         }

         AbstractList relatives = this.getMainHelper();
         if (relatives.indexOf(relative) == -1) {
            relatives.add(relative);
            boolean removedFromDeleted = false;
            // This lookup never creates a missing delete bag, but it does set or clear NO_COPY on
            // an existing one to match isMainBag.
            if (this.getBag(this.deleteRelationID, false, !this.isMainBag) != null) {
               removedFromDeleted = ((AbstractCollection)this.getDeleteHelper()).remove(relative);
            }

            if (!removedFromDeleted) {
               ((AbstractList)this.getAddHelper()).add(relative);
            }

            return true;
         }

         result = false;
      } finally {
         this.endAccess();
      }

      return result;
   }

   public int size() {
      this.beginRead();

      int size;
      try {
         size = this.getMainHelper().size();
      } finally {
         this.endAccess();
      }

      return size;
   }

   /**
    * hasNext and next each take the lock separately, so the iterator sees changes made between
    * calls rather than a snapshot.
    */
   public Iterator iterator() {
      return new RelativeIterator();
   }

   private Object getAt(int index) {
      this.beginRead();

      Object relative;
      try {
         relative = this.getMainHelper().get(index);
      } finally {
         this.endAccess();
      }

      return relative;
   }

   /**
    * Mirrors add: a relative found in the add bag is taken out of it, and otherwise it goes into
    * the delete bag. Adding X and then removing it leaves neither delta bag holding X.
    */
   private Object removeAt(int index) {
      this.beginWrite();

      Object result;
      try {
         if (logger.isDebugEnabled()) {
            logger.debug("ObjectRelatives.add(): removing = " + index + " from relation " + PropertyIDs.idToName(this.mainRelationID));
         }

         Object relative = this.getMainHelper().remove(index);
         boolean removedFromAdded = false;
         if (this.getBag(this.addRelationID, false, !this.isMainBag) != null) {
            removedFromAdded = ((AbstractCollection)this.getAddHelper()).remove(relative);
         }

         if (!removedFromAdded) {
            ((AbstractList)this.getDeleteHelper()).add(relative);
         }

         result = relative;
      } finally {
         this.endAccess();
      }

      return result;
   }

   /**
    * Before an existing object is committed: the relation goes to the server as its changes only.
    * From now on the delta bags are the ones committed, and only those that hold entries are sent;
    * the main bag is not.
    */
   public void processUpdateBag() {
      this.beginWrite();

      try {
         this.isMainBag = false;
         // Marks an existing main bag NO_COPY without creating one. Each delta bag is first
         // flagged as committed, and is flagged NO_COPY again if it holds no entries.
         this.getBag(this.mainRelationID, false, false);
         if (this.getBag(this.addRelationID, false, true) != null && this.getAddHelper().size() == 0) {
            this.getBag(this.addRelationID, false, false);
         }

         if (this.getBag(this.deleteRelationID, false, true) != null && this.getDeleteHelper().size() == 0) {
            this.getBag(this.deleteRelationID, false, false);
         }
      } finally {
         this.endAccess();
      }

   }

   /**
    * A null ID leaves all three IDs as they were.
    */
   protected void setRelationIDs(Object relationID) {
      if (relationID != null) {
         this.mainRelationID = (Integer)relationID;
         this.addRelationID = this.defineAddID(this.mainRelationID);
         this.deleteRelationID = this.defineDeleteID(this.mainRelationID);
      }

   }

   /**
    * The committed flag is applied only when the helper is first built. Later changes to isMainBag
    * reach the bag flags only through direct getBag calls, such as those in processUpdateBag.
    */
   protected PropertyArrayHelper getMainHelper() {
      if (this.mainHelper == null) {
         this.mainHelper = new PropertyArrayHelper(this.getBag(this.mainRelationID, true, this.isMainBag), PropertyIDs.SI_TOTAL);
      }

      return this.mainHelper;
   }

   protected PropertyArrayHelper getAddHelper() {
      if (this.addHelper == null) {
         this.addHelper = new PropertyArrayHelper(this.getBag(this.addRelationID, true, !this.isMainBag), PropertyIDs.SI_TOTAL);
      }

      return this.addHelper;
   }

   protected PropertyArrayHelper getDeleteHelper() {
      if (this.deleteHelper == null) {
         this.deleteHelper = new PropertyArrayHelper(this.getBag(this.deleteRelationID, true, !this.isMainBag), PropertyIDs.SI_TOTAL);
      }

      return this.deleteHelper;
   }

   /**
    * Compares element by element in stored order, so two relations with the same members in a
    * different order are not equal, and lists of different lengths never are.
    */
   public boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof ObjectRelatives)) {
         return false;
      } else {
         Iterator iterator = this.iterator();
         Iterator otherIterator = ((ObjectRelatives)other).iterator();

         Object element;
         Object otherElement;
         do {
            if (!iterator.hasNext() || !otherIterator.hasNext()) {
               return !iterator.hasNext() && !otherIterator.hasNext();
            }

            element = iterator.next();
            otherElement = otherIterator.next();
         } while(element == null ? otherElement == null : element.equals(otherElement));

         return false;
      }
   }

   /**
    * Returns the nested bag for id, or null when it is missing and create is false. New bags
    * always get flag BAG.
    */
   protected PropertyBag getBag(Object id, boolean create, boolean committed) {
      Property item = this.propertyBag.getItem(id);
      if (item == null) {
         if (create) {
            // For example, committed false gives NO_COPY combined with BAG.
            int flags = 0;
            if (!committed) {
               flags = Property.NO_COPY;
            }

            flags |= Property.BAG;
            item = this.propertyBag.addItem(id, null, flags);
            return (PropertyBag)item.getValue();
         } else {
            return null;
         }
      } else {
         // Keep flag NO_COPY set exactly when the bag is not committed
         if (committed == PropertyFlags.isSet(item.getFlags(), Property.NO_COPY)) {
            if (committed) {
               item.cleanFlag(Property.NO_COPY);
            } else {
               item.setFlag(Property.NO_COPY);
            }
         }

         return (PropertyBag)item.getValue();
      }
   }

   private void beginRead() {
      this.transaction.lockRead();
   }

   private void beginWrite() {
      this.transaction.lockWrite();
   }

   private void endAccess() {
      this.transaction.unlock();
   }

   protected Integer defineAddID(Integer relationID) {
      // For example, a relation named SI_CATEGORIES yields SI_ADM_ADD_SI_CATEGORIES, registered
      // through PropertyIDs.define.
      String name = "SI_ADM_ADD_" + PropertyIDs.idToName(relationID);
      return PropertyIDs.define(name);
   }

   protected Integer defineDeleteID(Integer relationID) {
      String name = "SI_ADM_DEL_" + PropertyIDs.idToName(relationID);
      return PropertyIDs.define(name);
   }

   /**
    * Walks the main bag by index, reading the size and each element under a fresh lock on every
    * call.
    */
   private class RelativeIterator implements Iterator {
      private int position;
      private int lastReturned;

      private RelativeIterator() {
         this.position = 0;
         this.lastReturned = -1;
      }

      public boolean hasNext() {
         return this.position < ObjectRelatives.this.size();
      }

      public Object next() {
         if (this.hasNext()) {
            this.lastReturned = this.position++;
            return ObjectRelatives.this.getAt(this.lastReturned);
         } else {
            throw new NoSuchElementException();
         }
      }

      /**
       * Allowed once after each next. Removing shifts later elements down, so position steps back:
       * after next returns index 2, position is 3; remove makes it 2, and the following next
       * returns the element that moved into index 2.
       */
      public void remove() {
         if (this.lastReturned < 0) {
            throw new IllegalStateException();
         } else {
            ObjectRelatives.this.removeAt(this.lastReturned);
            if (this.lastReturned < this.position) {
               --this.position;
            }

            this.lastReturned = -1;
         }
      }
   }
}
