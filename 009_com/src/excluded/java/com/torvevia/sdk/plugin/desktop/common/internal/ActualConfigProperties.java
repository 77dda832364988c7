/*
 * Holds the actual configuration properties stored in a PropertyBag as a named set. The base set
 * gets the SI_TOTAL and SI_NAME property IDs and false. Elements are built on demand by
 * createCollectionObject, which wraps the bag entry at an index. Callers can list distinct names,
 * look up a property by name, or add one. Adding by name returns the stored entry when the base
 * set refuses the new object.
 */
package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IActualConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IActualConfigProperty;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ActualConfigProperties
   extends AbstractSDKSet
   implements IActualConfigProperties
{
   public ActualConfigProperties(PropertyBag bag)
   {
      super(bag, PropertyIDs.SI_TOTAL, PropertyIDs.SI_NAME, false);

   }

   public String[] getPropNames() 
   {
      try
      {
         // A HashSet collapses duplicate names, so the returned order is unspecified.
         Set keyset = new HashSet();
         Iterator it = this.iterator();
         while (it.hasNext())
         {
            IActualConfigProperty obj = (IActualConfigProperty) it.next();

            String name = obj.getName();

            keyset.add(name);
         }

         return (String[]) keyset.toArray(new String[keyset.size()]);
      }
      catch (Throwable e)
      {
         
         // Any failure while iterating or casting gives an empty array instead of an exception.
         return new String[0];
      }
   }

   public IActualConfigProperty addProp(String sPropName) 
   {
      // The new property starts with its own empty bag, and its name is set before the add.
      ActualConfigProperty prop = new ActualConfigProperty(new PropertyBag());
      prop.setName(sPropName);
      if(addNewObjectToCollection(prop))
         return prop;
      else{
         // When addNewObjectToCollection returns false, the object returned comes from get by
         // name, and the freshly built one is dropped.
         ActualConfigProperty existingprop = (ActualConfigProperty) get(sPropName);
         return existingprop;
      }
   }

   public boolean addProp(ActualConfigProperty prop)
   {
      return addNewObjectToCollection(prop);
   }
   
   protected Object createCollectionObject(int index)
   {
      // Each element wraps the bag found at that index, so a non-PropertyBag entry fails the cast.
      return new ActualConfigProperty((PropertyBag)m_bag.get(index));
   }

   public IActualConfigProperty getProp(String sPropName) {
      Iterator it = this.iterator();
      while (it.hasNext())
      {
         IActualConfigProperty prop = (IActualConfigProperty) it.next();
         String propName = prop.getName();
         // The scan is linear and the first match wins. An element with a null name throws
         // NullPointerException, and a null argument simply ends with null.
         if(propName.equals(sPropName))
            return prop;
      }
      // Not found
      return null;
   }
}
