/*
 * Keeps a set of processing extensions over a property bag, counted by SI_TOTAL and keyed by the
 * extension name property. Each stored entry is wrapped as a ProcessingExtensionImpl that carries
 * the report mode given at construction. The two add overloads create either a full extension with
 * assembly and factory class names or a report extension with a name only.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.IProcessingExtension;
import com.dranetor.sdk.plugin.desktop.common.IProcessingExtensions;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingExtension;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingExtensions;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * The ProcessingExtensionSet class implements the IProcessingExtensions collection objects, which manage
 * the processing extensions (IProcessingExtension objects) which are attached to the object
 */
class ProcessingExtensionSet extends AbstractSDKSet implements IProcessingExtensions, IReportProcessingExtensions {
   /**
    * Constructor, creates the set over the given properties
    */
   ProcessingExtensionSet(final PropertyBag bag, final boolean isReport) {
      super(bag, PropertyIDs.SI_TOTAL, ProcessingExtensionImpl.NAME_PROP, false);
      this.reportMode = isReport;
   }

   /* (non-Javadoc)
    * @see com.dranetor.sdk.plugin.desktop.common.IProcessingExtensions@add(java.lang.String, java.lang.String, java.lang.String)
    */
   public IProcessingExtension add(final String extName, final String assemblyName, final String extfactoryClassName) {
      // true builds a general extension that holds assembly and factory class names; null is
      // returned when addNewObjectToCollection reports that the entry was not added.
      final ProcessingExtensionImpl ext = new ProcessingExtensionImpl(true);
      ext.setDetails(extName, assemblyName, extfactoryClassName);
      if (addNewObjectToCollection(ext)) {
         return ext;
      } else {
         return null;
      }
   }

   /* (non-Javadoc)
    * @see com.dranetor.sdk.plugin.desktop.common.IReportProcessingExtensions@add(java.lang.String)
    */
   public IReportProcessingExtension add(final String extName) {
      // Report extensions take only a name, so the assembly and factory class are stored as empty
      // strings.
      final ProcessingExtensionImpl ext = new ProcessingExtensionImpl(false);
      ext.setDetails(extName, "", "");
      if (addNewObjectToCollection(ext)) {
         return ext;
      } else {
         return null;
      }
   }

   /* (non-Javadoc)
    * @see com.dranetor.sdk.properties.internal.AbstractSDKSet@createCollectionObject(int)
    */
   protected Object createCollectionObject(final int index) {
      // Wraps the bag at index with this set's reportMode, so entries read back use the mode
      // chosen at construction, while add fixes the mode per overload.
      return new ProcessingExtensionImpl((IProperties)m_bag.get(index), reportMode);
   }
   /**
    * Set only by the constructor; it is package-visible and not final.
    */
   boolean reportMode;
}
