package com.dranetor.sdk.plugin.desktop.objectpackage.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * A list over a property bag whose entries are returned as they are.
 */
public class PackageComponentList extends AbstractSDKList
{

  public PackageComponentList(com.dranetor.celib.properties.PropertyBag bag)
  {
    // The list size is keyed by SI_TOTAL in the bag
    super(bag, PropertyIDs.SI_TOTAL, null, false, true);     
  }  
  
  protected Object createCollectionObject(int index)
  {
    // The items are the entries of the bag passed in,
    // so they are just returned
    return m_bag.get(index);
  }

}
