/*
 * Presents a bag of destination files as a java.util.List by extending AbstractSDKList. add
 * appends the raw object to the bag and then registers it with the base collection, and elements
 * are read back as the stored bag entries.
 */
package com.dranetor.sdk.plugin.destination.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.List;

public class DestinationFiles extends AbstractSDKList implements List
{
   public DestinationFiles (PropertyBag bag)
   {
      super (bag,
             PropertyIDs.SI_TOTAL,
             null,
             false,
             false);
   }

   /**
    * Appends to the bag before updating the base collection, so the new index already exists when
    * the base class reads it; the method always returns true.
    */
   public boolean add(Object obj) {
      m_bag.add(obj);
      addNewObjectToCollection();
      return true;
   }

   /**
    * Returns the stored bag entry itself, without wrapping it.
    */
   protected Object createCollectionObject (int index)
   {
      return m_bag.get (index);
   }
}
