package com.torvevia.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * The configured objects (services or containers) of an object, one edge bag each in the array
 * bag of the relation. Each edge bag holds SI_ID, the id of the related object, and the edge's
 * own properties. An edge added is also listed, as the same bag, in SI_ADM_ADD_&lt;relation&gt;,
 * and the id of an edge removed in SI_ADM_DEL_&lt;relation&gt;: these deltas are what a commit
 * sends.
 */
abstract class ConfiguredObjects extends AbstractSet
{
	/** the flag of a property that holds a property bag */
	private static final int BAG = 134217728;
	/** the flag of a property that is not sent on commit */
	private static final int NOT_COMMITTED = 33554432;

	private PropertyBag m_ownerBag;
	private Integer m_relationID;
	private Integer m_addID;
	private Integer m_deleteID;
	protected IInternalInfoStore m_infoStore;
	protected PropertyBag m_configProps;

	/**
	 * On the server the defaults of an edge are read from the info store.
	 */
	public void initialize(Integer relationID, String relationName, IInfoObject owner, IInternalInfoStore store)
	{
		m_infoStore = store;
		init(relationID, relationName, owner);
	}

	/**
	 * Without an info store the defaults of every edge are the given configuration.
	 */
	public void initialize(Integer relationID, String relationName, IInfoObject owner, PropertyBag configProps)
	{
		m_configProps = configProps;
		init(relationID, relationName, owner);
	}

	protected void init(Integer relationID, String relationName, IInfoObject owner)
	{
		m_ownerBag = (PropertyBag) owner.properties();
		m_relationID = relationID;
		m_addID = PropertyIDs.nameToID("SI_ADM_ADD_" + relationName);
		m_deleteID = PropertyIDs.nameToID("SI_ADM_DEL_" + relationName);
		getBag(m_relationID, false);
	}

	/**
	 * Wraps an edge bag.
	 */
	protected abstract Object createConfiguredObject(PropertyBag edge);

	/**
	 * Returns the array bag of id, created when missing. The relation bag itself is not sent on
	 * commit, the delta bags are.
	 */
	private PropertyArrayHelper getBag(Integer id, boolean committed)
	{
		Property item = m_ownerBag.getItem(id);
		if (item == null)
		{
			item = m_ownerBag.addItem(id, null, committed ? BAG : BAG | NOT_COMMITTED);
		}
		return new PropertyArrayHelper((PropertyBag) item.getValue(), PropertyIDs.SI_TOTAL);
	}

	private int indexOf(PropertyArrayHelper edges, int id)
	{
		for (int i = 0; i < edges.size(); i++)
		{
			PropertyBag edge = (PropertyBag) edges.get(i);
			if (edge != null && edge.getInt(PropertyIDs.SI_ID) == id)
			{
				return i;
			}
		}
		return -1;
	}

	public int size()
	{
		return getBag(m_relationID, false).size();
	}

	public Iterator iterator()
	{
		final PropertyArrayHelper edges = getBag(m_relationID, false);
		return new Iterator()
		{
			private int m_next = 0;
			private int m_last = -1;

			public boolean hasNext()
			{
				return m_next < edges.size();
			}

			public Object next()
			{
				if (!hasNext())
				{
					throw new NoSuchElementException();
				}
				m_last = m_next++;
				return createConfiguredObject((PropertyBag) edges.get(m_last));
			}

			public void remove()
			{
				if (m_last < 0)
				{
					throw new IllegalStateException();
				}
				PropertyBag edge = (PropertyBag) edges.get(m_last);
				removeID(edge.getInt(PropertyIDs.SI_ID));
				m_next = m_last;
				m_last = -1;
			}
		};
	}

	/**
	 * @return the ids of the related objects, in the order of the edges.
	 */
	protected Set getIDs()
	{
		Set ids = new LinkedHashSet();
		PropertyArrayHelper edges = getBag(m_relationID, false);
		for (int i = 0; i < edges.size(); i++)
		{
			ids.add(new Integer(((PropertyBag) edges.get(i)).getInt(PropertyIDs.SI_ID)));
		}
		return ids;
	}

	/**
	 * @return the configured object of the related object id, null if there is none.
	 */
	protected Object getByID(int id)
	{
		PropertyArrayHelper edges = getBag(m_relationID, false);
		int index = indexOf(edges, id);
		return index == -1 ? null : createConfiguredObject((PropertyBag) edges.get(index));
	}

	/**
	 * Adds an edge to the related object id, or returns the one there is.
	 */
	protected Object addID(int id)
	{
		PropertyArrayHelper edges = getBag(m_relationID, false);
		int index = indexOf(edges, id);
		if (index != -1)
		{
			return createConfiguredObject((PropertyBag) edges.get(index));
		}
		PropertyBag edge = edges.add(null, BAG).getPropertyBag();
		edge.setProperty(PropertyIDs.SI_ID, id);

		// an edge removed before and added again is no removal any more
		PropertyArrayHelper deleted = getBag(m_deleteID, true);
		int delIndex = deleted.indexOf(new Integer(id));
		if (delIndex != -1)
		{
			deleted.remove(delIndex);
		}
		else
		{
			getBag(m_addID, true).add(edge, BAG);
		}
		return createConfiguredObject(edge);
	}

	/**
	 * Removes the edge to the related object id.
	 * @return true if there was one
	 */
	protected boolean removeID(int id)
	{
		PropertyArrayHelper edges = getBag(m_relationID, false);
		int index = indexOf(edges, id);
		if (index == -1)
		{
			return false;
		}
		edges.remove(index);

		// an edge added and removed again before a commit is no addition any more
		PropertyArrayHelper added = getBag(m_addID, true);
		int addIndex = indexOf(added, id);
		if (addIndex != -1)
		{
			added.remove(addIndex);
		}
		else
		{
			getBag(m_deleteID, true).add(new Integer(id), 0);
		}
		return true;
	}

	/**
	 * Removes the edge of the related object id given as an Integer.
	 */
	public boolean remove(Object id)
	{
		return id instanceof Integer && removeID(((Integer) id).intValue());
	}
}
