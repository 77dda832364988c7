/*
 * Presents a property bag as a set of processing extensions, handing AbstractSDKSet the
 * total-count ID and the name key so entries are identified by name. Each add overload builds and
 * initializes a new entry, then returns it, or null when addNewObjectToCollection reports false.
 * Existing bag entries are wrapped on demand by createCollectionObject.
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

class ProcessingExtensions extends AbstractSDKSet implements IProcessingExtensions, IReportProcessingExtensions
{
	boolean m_bSystemPluginObject = false;

	ProcessingExtensions (PropertyBag bag, boolean bSystemObj)
	{
		super(bag, PropertyIDs.SI_TOTAL, ProcessingExtension.KEY_ID, false);

		m_bSystemPluginObject = bSystemObj;
	}

 @Override
 public IProcessingExtension add(String name, String path, String description)
 {
    // With the flag true, initialize requires a non-null path and stores both path and
    // description.
    ProcessingExtension  pe = new ProcessingExtension(true);
  	pe.initialize(name, path, description);


    return (IProcessingExtension) (addNewObjectToCollection(pe) ? (Object) pe : null);
 }

 @Override
 public IReportProcessingExtension add(String name)
 {
	// With the flag false, initialize stores only the name, so these empty strings are never used.
	ProcessingExtension  pe = new ProcessingExtension(false);
	pe.initialize(name, "", "");

	return (IReportProcessingExtension) (addNewObjectToCollection(pe) ? (Object) pe : null);
}

 protected Object createCollectionObject(int index)
 {
    // Wraps the bag entry at index using the set's own flag, not the flag either add overload
    // uses.
    return new ProcessingExtension((IProperties)m_bag.get(index), m_bSystemPluginObject);
 }


}
