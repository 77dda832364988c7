/*
 * Read-only view of an XML export entry: its name, description and file extension. Each value is
 * read from the property bag on every call, with nothing cached.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportXMLExportItem;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class XmlExportItem implements IReportXMLExportItem {
   private PropertyBag bag;

   public XmlExportItem(PropertyBag bag) {
      this.bag = bag;
   }

   /**
    * An absent property raises the checked PropertyNotFound, named through idToName. A present
    * value that is not a String fails at the getter's cast.
    */
   private Object getPropertyValue(Integer propertyID) throws SDKException {
      Property property = bag.getItem(propertyID);
      if (property == null) throw new SDKException.PropertyNotFound(new String(PropertyIDs.idToName(propertyID)));
      return property.getValue();
   }

   public String getName() throws SDKException {
      return (String)getPropertyValue(PropertyIDs.SI_NAME);
   }

   public String getDescription() throws SDKException {
      return (String)getPropertyValue(PropertyIDs.SI_DESCRIPTION);
   }

   public String getFileExtension() throws SDKException {
      return (String)getPropertyValue(PropertyIDs.SI_FILEEXTENSION);
   }
}
