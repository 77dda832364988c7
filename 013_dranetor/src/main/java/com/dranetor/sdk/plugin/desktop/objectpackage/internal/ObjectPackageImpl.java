/*
 * Represents a schedulable package object that allows deep copy and exposes its components as a
 * list. The components come from the nested bag of the SI_PACKAGE_COMPONENTS property, wrapped in
 * a PackageComponentList.
 */
package com.dranetor.sdk.plugin.desktop.objectpackage.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.dranetor.sdk.plugin.desktop.objectpackage.IObjectPackage;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.List;

public class ObjectPackageImpl extends AbstractSchedulableObject implements IObjectPackage
{
  /**
   * The constructor is package-private, so code outside this package cannot create instances with
   * new.
   */
  ObjectPackageImpl()
  {
  }

  /**
   * @see com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject#isDeepCopySupported()
   */
  public boolean isDeepCopySupported()
  {
    // Always true for packages.
    return true;  
  }
  
  /**
   * @see com.dranetor.sdk.plugin.desktop.objectpackage.IObjectPackage#getPackageComponents()
   */
  public List getPackageComponents() throws SDKException
  {
    Property plist = (Property) getProperty(PropertyIDs.SI_PACKAGE_COMPONENTS);
    // A missing components property throws PropertyNotFound naming SI_PACKAGE_COMPONENTS instead
    // of returning an empty list.
    if (plist == null)
    {
      throw new SDKException.PropertyNotFound(new String(PropertyIDs.idToName(PropertyIDs.SI_PACKAGE_COMPONENTS)));
    }
    // Need to return an SDK List whose collection objects 
    // are package component info objects
    return new PackageComponentList(plist.getPropertyBag());
  }

}
