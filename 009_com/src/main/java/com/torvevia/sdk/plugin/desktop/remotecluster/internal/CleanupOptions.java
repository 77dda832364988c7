/*
 * Reads and writes a remote cluster's cleanup settings directly in the bag it is given, with no
 * copy. Getters go through getValue, which yields null for a missing property, and getInt turns
 * that null into 0.
 */
package com.torvevia.sdk.plugin.desktop.remotecluster.internal;

import com.torvevia.sdk.plugin.desktop.remotecluster.ICleanupOptions;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Date;

/**
 * The cleanup options of a remote cluster, kept in the nested bag SI_CLEANUP_OPTIONS.
 */
class CleanupOptions implements ICleanupOptions
{
	private final PropertyBag m_bag;

	CleanupOptions(PropertyBag bag)
	{
		m_bag = bag;
	}

	private Object getValue(Integer propId)
	{
		Property prop = m_bag.getItem(propId);
		return prop == null ? null : prop.getValue();
	}

	private int getInt(Integer propId)
	{
		Object value = getValue(propId);
		// A missing interval or limit reads as 0, not -1; a stored value that is not a Number
		// throws ClassCastException.
		return value == null ? 0 : ((Number)value).intValue();
	}

	public int getCleanupInterval()
	{
		return getInt(PropertyIDs.SI_CLEANUP_INTERVAL);
	}

	public void setCleanupInterval(int hours)
	{
		m_bag.setProperty(PropertyIDs.SI_CLEANUP_INTERVAL, new Integer(hours));
	}

	public int getMaxCUIDsReturned()
	{
		return getInt(PropertyIDs.SI_MAX_CUIDS_RETURNED);
	}

	public void setMaxCUIDsReturned(int max)
	{
		m_bag.setProperty(PropertyIDs.SI_MAX_CUIDS_RETURNED, new Integer(max));
	}

	public String getNextStartCUID()
	{
		return (String)getValue(PropertyIDs.SI_NEXT_START_CUID);
	}

	public void setNextStartCUID(String cuid)
	{
		m_bag.setProperty(PropertyIDs.SI_NEXT_START_CUID, cuid);
	}

	public Date getLastCleanupTime()
	{
		// Read only: nothing here writes SI_LAST_CLEANUP_TIME, so null means the property is
		// absent.
		return (Date)getValue(PropertyIDs.SI_LAST_CLEANUP_TIME);
	}
}
