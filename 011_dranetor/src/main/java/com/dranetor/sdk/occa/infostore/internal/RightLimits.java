/*
 * Collects right IDs as RightID objects for an ILimits view, with count and toArray reading the
 * same set.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.ILimits;
import com.dranetor.sdk.occa.infostore.IRightID;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Set of right IDs. Duplicates collapse because RightID equality and hash use only the ID.
 */
public class RightLimits implements ILimits {
   private Set rights = new HashSet();

   public RightLimits(int[] rightIDs) {
      this.addLimits(rightIDs);
   }

   public void addLimits(int[] rightIDs) {
      // A null array throws NullPointerException; an empty one adds nothing.
      for(int i = 0; i < rightIDs.length; ++i) {
         int id = rightIDs[i];
         this.rights.add(new RightID(id));
      }

   }

   public Iterator rightIterator() {
      return this.rights.iterator();
   }

   public int count() {
      return this.rights.size();
   }

   public IRightID[] toArray() {
      // The array follows HashSet order, not the order in which IDs were added.
      return (IRightID[])this.rights.toArray(new IRightID[this.rights.size()]);
   }
}
