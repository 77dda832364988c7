package com.torvevia.sdk.plugin.desktop.scopebatch.internal;

import com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatchDistributionState;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * The distribution state of a scope batch, kept in the property bag that ScopeBatch hands over.
 * The bag is held by reference, so writes reach the scope batch's bag.
 */
class ScopeBatchDistributionState
	implements IScopeBatchDistributionState
{
	private PropertyBag m_bag;

	public ScopeBatchDistributionState(PropertyBag bag)
	{
		m_bag = bag;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatchDistributionState#getStatus()
	 */
	public int getStatus()
	{
		return m_bag.getInt(PropertyIDs.SI_DISTRIBUTION_STATUS);
	}

	/* (non-Javadoc)
	 * @see com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatchDistributionState#setStatus(int)
	 */
	public void setStatus(int status) throws SDKException
	{
		StateHelper.verifyValidStatus(status);
		m_bag.setProperty(PropertyIDs.SI_DISTRIBUTION_STATUS, status);
	}
}
