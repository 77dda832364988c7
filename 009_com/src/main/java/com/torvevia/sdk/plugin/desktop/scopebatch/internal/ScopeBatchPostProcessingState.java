package com.torvevia.sdk.plugin.desktop.scopebatch.internal;

import com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatchPostProcessingState;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * The post processing state of a scope batch, kept in the property bag that ScopeBatch hands over.
 * The bag is held by reference, so writes reach the scope batch's bag.
 */
class ScopeBatchPostProcessingState
	implements IScopeBatchPostProcessingState
{
	private PropertyBag m_bag;

	public ScopeBatchPostProcessingState(PropertyBag bag)
	{
		m_bag = bag;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatchPostProcessingState#getStatus()
	 */
	public int getStatus()
	{
		return m_bag.getInt(PropertyIDs.SI_POST_PROCESSING_STATUS);
	}

	/* (non-Javadoc)
	 * @see com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatchPostProcessingState#setStatus(int)
	 */
	public void setStatus(int status) throws SDKException
	{
		StateHelper.verifyValidStatus(status);
		m_bag.setProperty(PropertyIDs.SI_POST_PROCESSING_STATUS, status);
	}
}
