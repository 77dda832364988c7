/*
 * Represents one hyperlink resolve as a property bag holding the hyperlink name, its resolve
 * information and a CUID flag. An instance is either built over a stored bag by
 * HyperlinkResolveSet, or made empty and filled by setHyperlink. attachProperties later moves it
 * into a collection's bag. Equality goes by name, and the hash of the name is cached in the
 * constructor, setHyperlink and attachProperties.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.report.IReportHyperlinkResolve;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.ISDKObject;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKBindableItem;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

/**
 * The class managing the hyperlinks resolves.
 * 
 */
class HyperlinkResolve implements IReportHyperlinkResolve, ISDKObject, SDKBindableItem
{
	private static final Integer INFO_KEY = PropertyIDs.SI_HYPERLINK_INFO;
    private static final Integer CUID_KEY = PropertyIDs.SI_CUID;
	static final Integer STRING_KEY = PropertyIDs.SI_HYPERLINK_STRING;

	/**
	 * Null after the no-argument constructor until setHyperlink runs, so the getters need that
	 * call first.
	 */
	private PropertyBag properties;

    /**
     * Cache of the hashCode.
     */
    private int hash;

	HyperlinkResolve() 
	{
	}

	HyperlinkResolve(PropertyBag properties) 
	{
		this.properties = properties;
        // The hash is taken from the name the bag holds at this point.
        hash = getHyperlinkName().hashCode();
	}

	/**
	 * Sets the hyperlink name, its resolve information and whether that is a CUID.
	 */
	void setHyperlink(String name, String info, boolean cuid) 
	{
        properties = new SDKPropertyBag();
        // Check null
        if ( name == null || info == null )
        {
            // Name and info must both be non-null and non-empty, or IllegalArgumentException is
            // thrown.
            throw new IllegalArgumentException();
        }
        // Check empty
        if ( name.length() == 0 || info.length() == 0 )
        {
            throw new IllegalArgumentException();
        }

		properties.setProperty(STRING_KEY, name);
  		properties.setProperty(INFO_KEY, info);
  		properties.setProperty(CUID_KEY, cuid);
        // Cache the hashCode value.
        hash = name.hashCode();
	}

	/* (non-Javadoc)
		 * @see com.dranetor.sdk.plugin.desktop.report.IReportHyperlinkResolve#getHyperlinkName()
		 */
	public String getHyperlinkName() 
	{
		return properties.getString(STRING_KEY);
	}

	/* (non-Javadoc)
			 * @see com.dranetor.sdk.plugin.desktop.report.IReportHyperlinkResolve#getResolveID()
			 */
	public String getResolveID() 
	{
		return properties.getString(INFO_KEY);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.plugin.desktop.report.IReportHyperlinkResolve#isCUID()
	 */
	public boolean isCUID() 
	{
    	return properties.getBoolean(CUID_KEY);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dranetor.sdk.properties.internal.ISDKObject#attachProperties(IProperties)
	 */
	public void attachProperties(IProperties bag) 
	{
		// Its own values are written into the target first, and then the target becomes the live
		// bag; it must be a PropertyBag, or the cast throws ClassCastException.
		bag.putAll(properties);
		properties = (PropertyBag) bag;
		// Cache the hashCode value.
		hash = getHyperlinkName().hashCode();
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.properties.internal.ISDKObject#copyProperties(IProperties)
	 */
	public void copyProperties(IProperties bag) 
	{
		bag.putAll(properties);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) 
	{

		// Names are compared with String.equals, so the comparison is case-sensitive; info and the
		// CUID flag are ignored, which keeps equals consistent with hashCode.
		if (obj == this)
			return true;
		if (obj instanceof HyperlinkResolve) 
		{
			HyperlinkResolve tmp = (HyperlinkResolve) obj;
			return getHyperlinkName().equals(tmp.getHyperlinkName());
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() 
	{
		// The cached value is not recomputed if the name later changes in the bag.
		return hash;
	}

}
