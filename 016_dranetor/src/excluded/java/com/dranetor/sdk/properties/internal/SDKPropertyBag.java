/*
 * Makes the generic PropertyBag produce SDK types. Its factory builds SDKProperty entries and
 * SDKPropertyBag nested bags, so add and getProperty can cast what the base class returns to
 * IProperty. SDKProperty gives leaf properties with the same id an ordering, and bases equality on
 * that ordering.
 */
package com.dranetor.sdk.properties.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyFactory;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;

public class SDKPropertyBag extends PropertyBag implements IProperties
{

   /**
    * Passed to the superclass constructor. Nested bags created through it are SDKPropertyBag
    * instances, and so are IProperties too.
    */
   static PropertyFactory BAG_FACTORY = new PropertyFactory() {

      public Property makeProperty(Integer id, Object value, int flags, PropertyBag bag)
      {
         return new SDKProperty(id, value, flags, bag);
      }

      public PropertyBag makePropertyBag()
      {
         return new SDKPropertyBag();
      }
   };

   public SDKPropertyBag()
   {
      super(BAG_FACTORY);
   }

   public IProperty add(Object obj, Object obj1, int i)
   {
      return (IProperty)super.addItem(obj, obj1, i);
   }

   public IProperty getProperty(Object obj)
   {
      return (IProperty)super.getItem(obj);
   }

   static class SDKProperty extends Property implements IProperty
   {

      public boolean equals(Object obj)
      {
         // Equality follows compareTo. For a non-SDKProperty, a container, or a different id,
         // equals therefore throws ClassCastException instead of returning false. String values
         // that differ only in case compare equal.
         return compareTo(obj) == 0;
      }

      public int compareTo(Object obj)
      {
         if (obj instanceof SDKProperty) {
            SDKProperty property = (SDKProperty)obj;
            if (this == property) {
               return 0;
            }
            // Containers have no ordering, so two distinct properties can't be compared when
            // either one is a container.
            if (isContainer() || property.isContainer()) {
               throw new ClassCastException();
            }
            if (getID().equals(property.getID())) {
               Object obj1 = ((Property)this).getValue();
               Object obj2 = property.getValue();
               // Null values sort first: null against a value gives -1, and two nulls give 0.
               if (obj1 == null) {
                  return obj2 == null ? 0 : -1;
               }
               if (obj2 == null) {
                  return 1;
               }
               if (obj1 instanceof String && obj2 instanceof String) {
                  // Case is ignored, so "Name" against "name" gives 0.
                  return ((String) obj1).compareToIgnoreCase((String) obj2);
               }
               if (obj1 instanceof Boolean && obj2 instanceof Boolean) {
                  // false sorts before true, so TRUE against FALSE gives 1.
                  return obj1.equals(obj2) ? 0 : (((Boolean) obj1).booleanValue() ? 1 : -1);
               } else {
                  // Any other pair must be mutually Comparable; otherwise this cast or call throws
                  // ClassCastException.
                  return ((Comparable) obj1).compareTo(obj2);
               }
            }
            throw new ClassCastException();
         } else {
            throw new ClassCastException("com.dranetor.sdk.properties.internal.SDKPropertyBag$SDKProperty");
         }
      }

      public SDKProperty(Integer id, Object value, int flags, PropertyBag bag)
      {
         super(id, value, flags, bag);
      }
   }

}
