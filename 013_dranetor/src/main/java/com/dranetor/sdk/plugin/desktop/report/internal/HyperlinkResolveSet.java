/*
 * Presents a property bag of hyperlink resolves as a set keyed by hyperlink name, creating a
 * HyperlinkResolve view over each stored bag on demand. add builds and validates a new resolve,
 * and returns the stored one when the name is already present.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.report.IReportHyperlinkResolve;
import com.dranetor.sdk.plugin.desktop.report.IReportHyperlinkResolves;
import com.dranetor.sdk.properties.internal.AbstractSDKSet;

/**
 * Set containing the hyperlinks resolve information.
 * 
 */
public class HyperlinkResolveSet extends AbstractSDKSet implements IReportHyperlinkResolves
{
	public HyperlinkResolveSet(PropertyBag bag) 
	{
		// Passes null where ProcessingExtensionSet passes SI_TOTAL, and keys the items by
		// STRING_KEY, the hyperlink name.
		super(bag, null, HyperlinkResolve.STRING_KEY, false);
	}
    
    /* (non-Javadoc)
     * @see com.dranetor.sdk.plugin.desktop.report.IReportHyperlinkResolves#add(java.lang.String, java.lang.String, boolean)
     */
    public IReportHyperlinkResolve add(String name, String info, boolean cuid)
    {
		HyperlinkResolve obj = new HyperlinkResolve();
		obj.setHyperlink(name, info, cuid);
        
        if (addNewObjectToCollection(obj))
            return obj;
			
		// The object already exists.
		return (IReportHyperlinkResolve) get(name);
    }
    
    /* (non-Javadoc)
     * @see com.dranetor.sdk.properties.internal.AbstractSDKSet#createCollectionObject(int)
     */
    protected Object createCollectionObject(int index)
    {
        // Each stored entry must be a PropertyBag, or the cast throws ClassCastException.
        return new HyperlinkResolve((PropertyBag)m_bag.get(index));
    }


}
