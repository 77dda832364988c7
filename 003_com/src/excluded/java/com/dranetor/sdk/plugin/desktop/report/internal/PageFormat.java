/*
 * Base for page-format settings kept in a property bag: whether all pages are exported, plus the
 * start and end page numbers. Subclasses supply the bag field. Every accessor reads or writes that
 * bag directly, and this class never assigns it.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.plugin.desktop.common.IPageFormat;
import com.dranetor.sdk.properties.internal.PropertyIDs;

abstract class PageFormat implements IPageFormat {
   protected PropertyBag bag;

   /**
    * A missing id raises the checked PropertyNotFound, named through idToName. The getters cast
    * the returned value, so a stored value of another type fails with ClassCastException.
    */
   protected Object getPropertyValue(Integer propertyID) throws SDKException {
      Property property = bag.getItem(propertyID);
      if (property == null) throw new SDKException.PropertyNotFound(new String(PropertyIDs.idToName(propertyID)));
      return property.getValue();

   }

   public boolean isAllPagesExported() throws SDKException {
      return ((Boolean)getPropertyValue(PropertyIDs.SI_FORMAT_EXPORT_ALLPAGES)).booleanValue();
   }

   public void setAllPageExported(boolean allPages) {
      bag.addItem(PropertyIDs.SI_FORMAT_EXPORT_ALLPAGES, (allPages ? Boolean.TRUE : Boolean.FALSE), 0);
   }

   public int getStartPageNumber() throws SDKException {
      return ((Integer)getPropertyValue(PropertyIDs.SI_FORMAT_STARTPAGE)).intValue();
   }

   public void setStartPageNumber(int startNumber) {
      // checkPositive runs before the write, so a rejected page number leaves the bag unchanged.
      SDKRuntimeException.checkPositive(PropertyIDs.SI_FORMAT_STARTPAGE, startNumber);
      bag.addItem(PropertyIDs.SI_FORMAT_STARTPAGE, new Integer(startNumber), 0);
   }

   public int getEndPageNumber() throws SDKException {
      return ((Integer)getPropertyValue(PropertyIDs.SI_FORMAT_ENDPAGE)).intValue();
   }

   public void setEndPageNumber(int endNumber) {
      SDKRuntimeException.checkPositive(PropertyIDs.SI_FORMAT_ENDPAGE, endNumber);
      bag.addItem(PropertyIDs.SI_FORMAT_ENDPAGE, new Integer(endNumber), 0);
   }
}
