/*
 * Wraps a table-prefix entry held in a property bag: the prefix, a mapped prefix, and whether the
 * mapping is used. Getters and setters read and write the bag on each call. applyRefreshOptions
 * copies these entries into a refreshed bag. equals and hashCode compare by the stored values
 * rather than by bag identity.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions;
import com.dranetor.sdk.plugin.desktop.common.IReportTablePrefix;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class TablePrefix implements IReportTablePrefix, RefreshOptionsApplier {
   private PropertyBag bag;

   public TablePrefix(PropertyBag bag) {
      this.bag = bag;
   }

   /**
    * @return Returns the tablePrefix.
    */
   public String getTablePrefix() throws SDKException {
      return bag.getString(PropertyIDs.SI_TABLEPREFIX);
   }

   /**
    * @return Returns the mappedTablePrefix.
    */
   public String getMappedTablePrefix() throws SDKException {
      return bag.getString(PropertyIDs.SI_MAPPED_TABLEPREFIX);
   }

   public void setMappedTablePrefix(String value) throws SDKException {
      bag.setProperty(PropertyIDs.SI_MAPPED_TABLEPREFIX, value);
   }

   /**
    * @return Returns whether the mappedTablePrefix is used.
    * 
    */
   public boolean getUseMappedTablePrefix() throws SDKException {
      // Returns the same value as isUseMappedTablePrefix under a getter-style name.
      return isUseMappedTablePrefix();
   }

   public boolean isUseMappedTablePrefix() throws SDKException {
      return bag.getBoolean(PropertyIDs.SI_USEMAPPED);
   }

   public void setUseMappedTablePrefix(boolean value) throws SDKException {
      bag.setProperty(PropertyIDs.SI_USEMAPPED, value);
   }

   /**
    * @see com.dranetor.sdk.plugin.desktop.report.internal.RefreshOptionsApplier#applyRefreshOptions(com.dranetor.sdk.properties.IProperties, com.dranetor.sdk.plugin.desktop.common.IReportRefreshOptions)
    */
   public void applyRefreshOptions(IProperties properties, IReportRefreshOptions options) throws SDKException {
      // re-apply this TablePrefix to the report
      PropertyBag refreshedBag = (PropertyBag)properties;
      // Copies every entry of this bag into the refreshed bag; the refresh options are not
      // consulted.
      refreshedBag.putAll(this.bag);
   }

   public boolean equals(Object o) {
      if (o instanceof TablePrefix) {
         TablePrefix other = (TablePrefix)o;
         try {
            // Two prefixes are equal when the prefix, the mapped prefix and the use-mapped flag
            // all match. A missing property raising SDKException makes the result false instead of
            // propagating.
            return other.getTablePrefix().equals(getTablePrefix()) && other.isUseMappedTablePrefix() == isUseMappedTablePrefix() && other.getMappedTablePrefix().equals(getMappedTablePrefix());
         } catch (SDKException e) {
            return false;
         }
      }
      return false;
   }

   public int hashCode() {
      try {
         // Combines the prefix's hash with the Boolean hash of the use-mapped flag. If a property
         // is missing, it falls back to the bag's own hash.
         return getTablePrefix().hashCode() + getTablePrefix().hashCode() + (isUseMappedTablePrefix() ? Boolean.TRUE : Boolean.FALSE).hashCode();
      } catch (SDKException e) {
         // properties missing: fall back to the bag's hash code
         return bag.hashCode();
      }
   }
}
