/*
 * Property bag that gives its base class a factory producing this bag type and PropertyImpl, so
 * that lookups can return base-class items cast to the IPropertyBag and IProperty interfaces.
 */
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyBagFactory;

public class ServicePropertyBag extends PropertyBag
   implements IPropertyBag
{

   /**
    * Shared by every instance; it makes nested bags and properties of the subclasses declared
    * here.
    */
   static PropertyBagFactory factory = new PropertyBagFactory() {

      public PropertyBag makePropertyBag()
      {
         return new ServicePropertyBag();
      }

      public Property makeProperty(Integer id, Object value, int type, PropertyBag parent)
      {
         return new ServicePropertyBag.PropertyImpl(id, value, type, parent);
      }

   };

   public ServicePropertyBag()
   {
      super(factory);
   }

   /**
    * The cast succeeds only when the stored item implements IProperty, as the PropertyImpl objects
    * this factory makes do.
    */
   public IProperty getProperty(Object key)
   {
      return (IProperty)this.getItem(key);
   }

   public IPropertyBag getBag(Object key)
   {
      return (IPropertyBag)this.getPropertyBag(key);
   }


   /**
    * Adds only the IProperty interface to the base Property.
    */
   static class PropertyImpl extends Property
      implements IProperty
   {

      public PropertyImpl()
      {
      }

      public PropertyImpl(Integer id, Object value, int type, PropertyBag parent)
      {
         super(id, value, type, parent);
      }
   }

}
