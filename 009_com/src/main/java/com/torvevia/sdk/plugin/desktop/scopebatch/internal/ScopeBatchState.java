package com.torvevia.sdk.plugin.desktop.scopebatch.internal;

import com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatchState;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * This implements the scope batch state, and stores the state in a property bag. It 
 * also has retrieval methods for the specific information.
 *
 */
public class ScopeBatchState 
	implements IScopeBatchState
{
	/**
	 * Each of the four statuses is a separate property in this one bag. The bag is held by
	 * reference, so writes reach the caller's bag.
	 */
	private PropertyBag m_bag;

	/**
	 * Creates a new ScopeBatchState instance for the given property bag.
	 * 
	 * @param bag the property bag that this instance will wrap.
	 */
	public ScopeBatchState(PropertyBag bag)
	{
		m_bag = bag;
	}
	
	/* (non-Javadoc)
	 * @see com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatchState#getStatus()
	 */
	public int getStatus()
	{
        // The overall status is stored under SI_PROCESSING_STATUS, not under a property named
        // after the method.
        Integer status = new Integer(m_bag.getInt(PropertyIDs.SI_PROCESSING_STATUS));
        if ( status != null )
            return status.intValue();
        return 0;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatchState#setStatus(int)
	 */
	public void setStatus(int status) throws SDKException
	{
		// Every setter here validates before writing. A rejected value throws SDKException and
		// leaves the stored status unchanged.
		StateHelper.verifyValidStatus(status);
		m_bag.setProperty(PropertyIDs.SI_PROCESSING_STATUS, status);
	}

	/* (non-Javadoc)
	 * @see com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatchState#getSchedulingStatus()
	 */
	public int getSchedulingStatus()
	{
        // This is the same property ID that SchedulingDocumentState uses for a single document.
        // Here it is read from the bag ScopeBatch takes from SI_PUBLICATION_LAST_STATE.
        Integer status = new Integer(m_bag.getInt(PropertyIDs.SI_SCHEDULING_STATUS));
        if ( status != null )
            return status.intValue();
        return 0;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatchState#setSchedulingStatus(int)
	 */
	public void setSchedulingStatus(int status) throws SDKException
	{
		StateHelper.verifyValidStatus(status);
		m_bag.setProperty(PropertyIDs.SI_SCHEDULING_STATUS, status);
	}

	/* (non-Javadoc)
	 * @see com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatchState#getPostProcessingStatus()
	 */
	public int getPostProcessingStatus()
	{
        Integer status = new Integer(m_bag.getInt(PropertyIDs.SI_POST_PROCESSING_STATUS));
        if ( status != null )
            return status.intValue();
        return 0;
	}
	
	/* (non-Javadoc)
	 * @see com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatchState#setPostProcessingStatus(int)
	 */
	public void setPostProcessingStatus(int status) throws SDKException
	{
		StateHelper.verifyValidStatus(status);
		m_bag.setProperty(PropertyIDs.SI_POST_PROCESSING_STATUS, status);
	}

	/* (non-Javadoc)
	 * @see com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatchState#getDistributionStatus()
	 */
	public int getDistributionStatus()
	{
        Integer status = new Integer(m_bag.getInt(PropertyIDs.SI_DISTRIBUTION_STATUS));
        if ( status != null )
            return status.intValue();
        return 0;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.sdk.plugin.desktop.scopebatch.IScopeBatchState#setDistributionStatus(int)
	 */
	public void setDistributionStatus(int status) throws SDKException
	{
		StateHelper.verifyValidStatus(status);
		// Valid values are the Status constants, from UNKNOWN = 0 through SUCCESS = 3.
		m_bag.setProperty(PropertyIDs.SI_DISTRIBUTION_STATUS, status);
	}
}
