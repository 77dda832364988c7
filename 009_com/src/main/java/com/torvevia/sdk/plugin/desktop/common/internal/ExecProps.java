package com.torvevia.sdk.plugin.desktop.common.internal;

import com.torvevia.sdk.plugin.desktop.common.IExecProps;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * The execution properties of a configured service or container, kept in its SI_EXEC bag.
 */
class ExecProps implements IExecProps
{
	private final PropertyBag m_bag;

	ExecProps(PropertyBag bag)
	{
		m_bag = bag;
	}

	public int getExecFlags()
	{
		return m_bag.getInt(PropertyIDs.SI_EXECFLAGS);
	}

	public void setExecFlags(int flags)
	{
		m_bag.setProperty(PropertyIDs.SI_EXECFLAGS, flags);
	}
}
