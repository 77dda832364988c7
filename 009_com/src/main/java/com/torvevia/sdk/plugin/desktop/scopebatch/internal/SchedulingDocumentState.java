/*
 * Wraps a property bag as the scheduling state of one document. Getters read the source document
 * ID, the scope batch document ID and the scheduling status from the bag, and setters write them
 * back. The bag is held by reference, so writes are seen by anyone sharing it, and
 * assumeProperties can move the wrapper onto another bag.
 */
package com.torvevia.sdk.plugin.desktop.scopebatch.internal;

import com.torvevia.sdk.plugin.desktop.scopebatch.ISchedulingDocumentState;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * For internal use, this manages the scheduling document state that is stored
 * within a SchedulingDocument.
 *
 */
class SchedulingDocumentState 
	implements ISDKElement, ISchedulingDocumentState
{
	/**
	 * Backing store for every getter and setter; assumeProperties replaces it.
	 */
	private PropertyBag m_bag;
	
	/**
	 * The bag is kept as given, not copied; a null bag makes later getters and setters throw
	 * NullPointerException.
	 */
	public SchedulingDocumentState(PropertyBag bag)
	{
		m_bag = bag;
	}

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.scopebatch.ISchedulingDocumentState#getSourceDocumentID()
     */
    public int getSourceDocumentID()
    {
    	Integer id = new Integer(m_bag.getInt(PropertyIDs.SI_SOURCE_DOC_ID));
        if ( id != null )
            return id.intValue();
        return 0;
    }
    
    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.scopebatch.ISchedulingDocumentState#setSourceDocumentID(int)
     */
    public void setSourceDocumentID(int documentID)
    {
    	m_bag.setProperty(PropertyIDs.SI_SOURCE_DOC_ID, documentID);
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.scopebatch.ISchedulingDocumentState#getScopeBatchDocumentID()
     */
    public int getScopeBatchDocumentID()
    {
    	Integer id = new Integer(m_bag.getInt(PropertyIDs.SI_SCOPEBATCH_DOCUMENT_ID));
        if ( id != null )
            return id.intValue();
        return 0;
    }
    
    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.scopebatch.ISchedulingDocumentState#setScopeBatchDocumentID(int)
     */
    public void setScopeBatchDocumentID(int documentID)
    {
    	m_bag.setProperty(PropertyIDs.SI_SCOPEBATCH_DOCUMENT_ID, documentID);
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.scopebatch.ISchedulingDocumentState#getStatus()
     */
	public int getStatus()
	{
    	// Uses the same scheduling-status key name as the whole-batch state's scheduling phase,
    	// but reads it from this document's own bag.
    	Integer status = new Integer(m_bag.getInt(PropertyIDs.SI_SCHEDULING_STATUS));
        if ( status != null )
            return status.intValue();
        return 0;
	}

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.scopebatch.ISchedulingDocumentState#setStatus(int)
     */
	public void setStatus(int status) throws SDKException
	{
		// Validation runs before the write, so if it throws, the stored status stays unchanged.
		StateHelper.verifyValidStatus(status);
		m_bag.setProperty(PropertyIDs.SI_SCHEDULING_STATUS, status);
	}

    /*
     * (non-Javadoc)
     * @see com.dranetor.sdk.properties.internal.ISDKElement#assumeProperties(com.dranetor.celib.properties.IProperties)
     */
    public void assumeProperties(IProperties destinationBag) 
    {
        // Entries are copied into the destination before the field is rebound, so no stored value
        // is lost in the switch. Afterwards all reads and writes go to the destination, which must
        // be a PropertyBag or the cast throws ClassCastException.
        destinationBag.putAll(m_bag);
        m_bag = (PropertyBag) destinationBag;
    }

    /*
     * (non-Javadoc)
     * @see com.dranetor.sdk.properties.internal.ISDKElement#copy(com.dranetor.celib.properties.IProperties)
     */
    public void copy(IProperties properties) {
        // Unlike assumeProperties, this only copies entries out, and the wrapper keeps its own
        // bag.
        properties.putAll((IProperties)m_bag);
    }

}
