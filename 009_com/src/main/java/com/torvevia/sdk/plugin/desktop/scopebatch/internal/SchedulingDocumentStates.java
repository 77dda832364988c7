package com.torvevia.sdk.plugin.desktop.scopebatch.internal;

import com.torvevia.sdk.plugin.desktop.scopebatch.ISchedulingDocumentState;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * The scheduling states of the documents of a scope batch: an array of sub-bags, one a
 * scheduling document, each keyed by its SI_SOURCE_DOC_ID.
 */
class SchedulingDocumentStates
{
	private PropertyArrayHelper m_states;

	public SchedulingDocumentStates(PropertyBag bag)
	{
		m_states = new PropertyArrayHelper(bag);
	}

	/**
	 * Gets the state of the given source document. A document that has no state yet gets a new
	 * entry, with its source document ID set, so that its state can be written.
	 *
	 * @param documentID the ID of the source document
	 * @return the scheduling state of that document
	 */
	public ISchedulingDocumentState get(int documentID)
	{
		for (int i = 0; i < m_states.size(); i++)
		{
			Property item = m_states.getProperty(i);
			if (item == null || !(item.getValue() instanceof PropertyBag))
				continue;
			PropertyBag stateBag = (PropertyBag)item.getValue();
			if (stateBag.getInt(PropertyIDs.SI_SOURCE_DOC_ID) == documentID)
				return new SchedulingDocumentState(stateBag);
		}
		PropertyBag stateBag = (PropertyBag)m_states.add(null, Property.BAG).getValue();
		SchedulingDocumentState state = new SchedulingDocumentState(stateBag);
		state.setSourceDocumentID(documentID);
		return state;
	}
}
