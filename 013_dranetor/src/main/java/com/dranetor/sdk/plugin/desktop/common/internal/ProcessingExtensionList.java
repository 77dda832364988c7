/*
 * Set of ProcessingExtension items over a bag, counted by SI_TOTAL and keyed by
 * ProcessingExtension.nameKey. The two add overloads build a new extension, either detailed or
 * name-only, and insert it through addNewObjectToCollection. createCollectionObject wraps stored
 * bags using the list-wide detailed flag.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.common.IProcessingExtension;
import com.dranetor.sdk.plugin.desktop.common.IProcessingExtensions;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingExtension;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingExtensions;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Manages either a list of basic extensions (name only)
 * or detailed extensions.
 */
class ProcessingExtensionList extends AbstractSDKSet implements IProcessingExtensions, IReportProcessingExtensions
{
   ProcessingExtensionList( PropertyBag bag, boolean detailed )
   {
      super( bag, PropertyIDs.SI_TOTAL, ProcessingExtension.nameKey, false );

      this.detailed = detailed;
   }

   /**
    * IProcessingExtensions methods
    */

   public IProcessingExtension add( String extName, String server, String parameter )
   {
      // The detailed form carries server and parameter. Null is returned when
      // addNewObjectToCollection refuses the new item.
      ProcessingExtension extension = new ProcessingExtension(true);
      extension.initialize( extName, server, parameter );
      if (addNewObjectToCollection(extension))
         return extension;
      return null;
   }

   /**
    * IReportProcessingExtensions methods
    */

   public IReportProcessingExtension add(String extName)
   {
      // In the name-only form, server and parameter are set to empty strings. The flag used here
      // does not depend on the list's detailed field.
      ProcessingExtension extension = new ProcessingExtension(false);
      extension.initialize( extName, "", "" );
      if (addNewObjectToCollection(extension))
         return extension;
      return null;
   }

   protected Object createCollectionObject(int i)
   {
      // Items loaded from the bag take the list's detailed flag, whereas items created by add take
      // the flag of the overload that created them.
      return ( new ProcessingExtension( (IProperties)m_bag.get(i), detailed ) );
   }

   boolean detailed;

}
