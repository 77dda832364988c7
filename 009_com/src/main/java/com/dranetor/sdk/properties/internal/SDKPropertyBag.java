/*
 * Adapts the base PropertyBag to the IProperties and IProperty interfaces and to Java
 * serialization. Its static factory makes every property it builds an SDKProperty and every bag it
 * builds an SDKPropertyBag. The casts in add, getProperty, getProperties and copyAll depend on
 * this. SDKProperty adds value comparison, and writeExternal and readExternal carry the whole bag
 * as one packed string.
 */
package com.dranetor.sdk.properties.internal;

import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.IPropertyFactory;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public class SDKPropertyBag extends PropertyBag implements IProperties, Externalizable
{

   /**
    * Shared by all instances and handed to the base constructor; the second makeProperty overload
    * takes a packed value together with its value type.
    */
   static IPropertyFactory s_factory = new IPropertyFactory()
   {
      public Property makeProperty(Integer ID, Object value,
            int chunk, PropertyBag owner)
      {
         return new SDKProperty(ID, value, chunk, owner);
      }

      public Property makeProperty(Integer ID, Object packedValue,
      int chunkID, int valueType, PropertyBag owner)
      {
	      return new SDKProperty(ID, packedValue, chunkID, valueType, owner);
      }

      public PropertyBag makePropertyBag()
      {
         return new SDKPropertyBag();
      }
   }; 

   /**
    * Externalizable needs this public no-argument constructor to create an instance before
    * readExternal fills it.
    */
   public SDKPropertyBag()
   {
      super(s_factory);
   }

   public IProperty add(Object id, Object value, int chunk)
   {   
      return (IProperty) super.addItem(id,value,chunk);
   }

   public IProperties addProperties(Object id)
   {
      // Adds a nested bag and returns it; the cast holds only when the nested bag came from
      // s_factory's makePropertyBag.
      return (IProperties) super.addPropertyBag(id, null).getValue();
   }

   public IProperty getProperty(Object id)
   {
      return (IProperty) super.getItem(id);
   }
   
   public IProperties getProperties(Object id)
   {
      return getProperties(id, false);
   }

   /**
    * Returns null when no bag has this id and createIfNotExist is false; with true, a missing bag
    * is added empty and returned.
    */
   public IProperties getProperties(Object id,boolean createIfNotExist)
   {
      PropertyBag bag = super.getPropertyBag(id);
      if(bag == null && createIfNotExist)
         bag = super.addPropertyBag(id,null).getPropertyBag();
      return (IProperties) bag;
   }

   public boolean getBoolean(Object id)
   {
      return super.getBoolean(id);
   }

   public Date getDate(Object id)
   {
      return super.getDate(id);
   }
   
   public int getInt(Object id)
   {
      return super.getInt(id);
   }

   public long getLong(Object id)
   {
      return super.getLong(id);
   }

   public String getString(Object id)
   {
      return super.getString(id);
   }

   public String getString(Locale locale) throws SDKException
   {
      try
      {
         // Any failure of the base lookup becomes PropertyNotFound, carrying only the original
         // message and not the exception itself.
         return super.getString(locale);
      }
      catch (Exception e)
      {
         throw new SDKException.PropertyNotFound(e.getMessage());
      }
   }

   public void setString(Locale locale, String s)
   {
      super.setString(locale, s);
   }

   /**
    * Marks every property, those of nested bags included, as changed, so that a pack of the
    * changes sends the whole bag (as before a schedule).
    */
   public void touchAll()
   {
      for (Iterator it = allIterator(); it.hasNext();)
      {
         Property p = (Property) it.next();
         p.setFlag(Property.DIRTY);
         // Recursion reaches only nested bags that are SDKPropertyBag instances; the container
         // property itself is marked either way.
         if (p.isContainer() && p.getPropertyBag() instanceof SDKPropertyBag)
         {
            ((SDKPropertyBag) p.getPropertyBag()).touchAll();
         }
      }
   }

   public IProperties copyAll()
   {
      return (IProperties) super.copy();
   }

   /**
    * Property type made by s_factory; it adds equals and compareTo over the property value.
    */
   static class SDKProperty extends Property implements IProperty
   {
      public SDKProperty(Integer pid,Object value,int chunk, PropertyBag container)
      {
         super(pid, value, chunk, container);
      }

      public SDKProperty(Integer pid,Object value,int chunk, int valueType , PropertyBag container)
      {        
         super(pid, value, chunk, valueType, container);
      }
      
      /**
       * Delegates to compareTo. For anything other than an SDKProperty, for a different ID, or for
       * a container, this returns false. Strings compare ignoring case, so "A" equals "a".
       */
      public boolean equals(Object obj)
      {
         try
         {
            return compareTo(obj) == 0;
         }
         catch (ClassCastException e)
         {
            return false;
         }
      }

      public int compareTo(Object obj)
      {
         if ((obj instanceof com.dranetor.sdk.properties.internal.SDKPropertyBag.SDKProperty))
         {
            com.dranetor.sdk.properties.internal.SDKPropertyBag.SDKProperty p = (com.dranetor.sdk.properties.internal.SDKPropertyBag.SDKProperty)obj;
            // Identity is checked first, so even a container property compares equal to itself.
            if(this == p)
               return 0;
            if(!isContainer() && !p.isContainer())
            {
               if(!getID().equals(p.getID()))
                  throw new ClassCastException();
               Object lhs = getValue();
               Object rhs = p.getValue();
               // Null sorts first: null against null gives 0, null against a value gives -1, and a
               // value against null gives 1.
               if(lhs == null)
                  return rhs != null ? -1 : 0;
               if(rhs == null)
                  return 1;
               if((lhs instanceof String) && (rhs instanceof String))
                  return ((String)lhs).compareToIgnoreCase((String)rhs);
               // Booleans order false before true. Other values fall through to their own
               // compareTo, so Integer 3 against Integer 5 gives -1. Integer against Long, or a
               // non-Comparable value, throws ClassCastException, which equals turns into false.
               if((lhs instanceof Boolean) && (rhs instanceof Boolean))
                  return lhs.equals(rhs) ? 0 : ((Boolean)lhs).booleanValue() ? 1 : -1;
               else
                  return ((Comparable)lhs).compareTo(rhs);
            } else
            {
               throw new ClassCastException();
            }
         } else
         {
            throw new ClassCastException("com.dranetor.sdk.properties.internal.SDKPropertyBag$SDKProperty");
         }
      }

   }

   public void writeExternal (ObjectOutput out) throws IOException
   {
      // Packs the bag to a single String with the WireOb3 packer and writes it as one object;
      // readExternal expects exactly this String.
      IBagPacker packer = new WireOb3Packer();
      String packedBagString = (String)packer.pack(this,0,0,false,0,0);
      out.writeObject(packedBagString);
   }

   public void readExternal (ObjectInput in) throws IOException, ClassNotFoundException
   {
      String packedBagString = (String)in.readObject();
      IBagUnpacker unpacker = new WireOb3Unpacker();
      unpacker.initialize(packedBagString);
      // The unpacked items are merged into whatever this bag already holds.
      merge(unpacker);
   }

}
