/*
 * Wraps the package-components property of a schedulable object in a PackageComponentList, fails
 * if that property is absent, passes category lookups straight to the superclass, and reports deep
 * copy as supported.
 */
package com.dranetor.sdk.plugin.desktop.objectpackage.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.dranetor.sdk.plugin.desktop.objectpackage.IObjectPackage;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.List;
import java.util.Set;

public class ObjectPackage extends AbstractSchedulableObject implements IObjectPackage {

   /**
    * Package-private, so only code in this package can create instances.
    */
   ObjectPackage() {
   }

   public List getPackageComponents() throws SDKException {
      Property prop = (Property)this.getProperty(PropertyIDs.SI_PACKAGE_COMPONENTS);
      if (prop == null) {
         // A missing property raises PropertyNotFound with the property's name instead of
         // returning null or an empty list.
         throw new SDKException.PropertyNotFound(new String(PropertyIDs.idToName(PropertyIDs.SI_PACKAGE_COMPONENTS)));
      } else {
         return new PackageComponentList(prop.getPropertyBag());
      }
   }

   @Override
   public Set getCorporateCategories() throws SDKException
   {
      return super.getCorporateCategories();
   }

   @Override
   public Set getPersonalCategories() throws SDKException
   {
      return super.getPersonalCategories();
   }

   public boolean isDeepCopySupported() 
   { 
      // Returns true whatever the object's state.
      return true; 
   }
}
