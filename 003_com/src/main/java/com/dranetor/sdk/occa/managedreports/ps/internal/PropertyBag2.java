/*
 * Maps Integer property ids to PSProperty nodes and backs every request, spec and holder class in
 * this package. Entries arrive either from an unpacker stream or from the setters. With a stream,
 * load empties the map and merge2 then adds one node per token. The setters update an existing
 * node or create a new one flagged FLAG_BIT29. Getters go through findNode and fall back to 0,
 * false or null for absent ids.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.io.StringWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PropertyBag2
{
	private static final ILogger logger =
		LoggerManager.getLogger("com.dranetor.sdk.occa.managedreports.ps.internal.PropertyBag");

	//
	// Used to track the key/value pairs that this PropertyBag contains
	//
	private Map entries = new HashMap();
    private boolean dirty = false;
	/**
	 * Holds whatever iterator() returned for the last stream given to merge2; package code reads
	 * it back through getMergedSource.
	 */
	private URLUnpacker mergedSource;


	//
	// Wraps more primitive Map methods
	//
    public PSProperty addNode(Integer key, Object object, int attr) {
        // FLAG_BIT27: the node holds a nested property bag
        if((attr & PSProperty.FLAG_BIT27)!= 0) {
            // Any object passed in is discarded, and the node starts with a fresh empty bag.
            object = new PropertyBag2();
        }

        // Set the dirty bit attribute (FLAG_BIT29) since this is a new node.
        int aggregateAttributes = attr | PSProperty.FLAG_BIT29;
        // An existing node under the same key is replaced outright. With attr 0 the new node's
        // attributes are just FLAG_BIT29.
        PSProperty result = new PSProperty(key, object, aggregateAttributes, this);
        entries.put(key, result);
        return result;
    }

    
    
    /**
     * Removes transient nodes (FLAG_BIT26) and clears the dirty bit of the others.
     */
    public void clearTransientFlags()
    {
        for (Iterator it = values().iterator(); it.hasNext(); )
        {
            PSProperty child = (PSProperty) it.next();
            int attr = child.getAttributes();
            if((attr & PSProperty.FLAG_BIT26)!= 0) {
                // Removing through the values-view iterator deletes the whole map entry, key
                // included.
                it.remove();
            } else {
                attr &= ~PSProperty.FLAG_BIT29;
                child.setAttributes(attr);
            }
        }
        dirty = false;
    }



    public void clearAllValues() {
        Iterator it = entries.values().iterator();
        while (it.hasNext())
        {
            PSProperty child = (PSProperty) it.next();
            // The keys stay in the map, so hasKey remains true for each of them.
            child.setValue(null);
        }
    }

	public boolean hasKey( Object key )
	{
		return entries.containsKey(key);
	}

	public boolean containsValue( Object o )
	{
		throw new UnsupportedOperationException();
	}


	
	public Object removeKey(Object key)
	{
		return entries.remove(key);
	}


	
	/**
	 * entrySet, keys and values hand out the HashMap's live views, so removals made through them
	 * change the bag.
	 */
	public Set entrySet()
	{
		return entries.entrySet();
	}


	//
	// Getters
	//
	
	public Object getValue( Integer key )
	{
		// Returns the PSProperty node, not the value it holds; removeValue relies on this when it
		// casts the result.
		return findNode(key);
	}


	
	public boolean getBoolean( Integer key )
	{
		PSProperty node = findNode(key);
		return (node != null) ? node.getBoolean() : false;
	}


	
	public int getInt( Integer key )
	{
		PSProperty node = findNode(key);
		return (node != null) ? node.getInt() : 0;
	}


	
	public PSProperty findNode( Integer key )
	{
		return (PSProperty) entries.get(key);
	}


	
	public long getLong( Integer key )
	{
		PSProperty node = findNode(key);
		return (node != null) ? node.getLong() : 0;
	}


	
	public PropertyBag2 getBag( Integer key )
	{
		PSProperty node = findNode( key );
		return (node != null)  ? node.getBagValue() : null;
	}


	
	public String getString( Integer key )
	{
		PSProperty node = findNode( key );
		return (node != null) ? node.getString() : null;
	}


	URLUnpacker getMergedSource()
	{
		return mergedSource;
	}




	public boolean isDirty() {
		return dirty;
	}


	
	public boolean isEmpty()
	{
		return entries.isEmpty();
	}


	
	public Set keys()
	{
		return entries.keySet();
	}


	
	public Object put( Object key, Object value )
	{
		throw new UnsupportedOperationException();
	}


	
	public void putAll(Map t)
	{
		throw new UnsupportedOperationException();		
	}


	
	public Object removeValue(Integer prop)
	{
		PSProperty removed = (PSProperty) getValue(prop);
		if (removed != null)
		{
			// The node stays in the map with a null value; removeKey is what drops the key.
			removed.setValue(null);
		}
		return removed;
	}


	
	public void setValue(Integer prop, Object value)
	{
		PSProperty node = this.findNode(prop);
		// A missing id gets a new node through addNode with attr 0, so only FLAG_BIT29 is set on
		// it.
		if (node != null)
			node.setValue(value);
		else
			addNode(prop, value, 0);
	}


	
	public void setInt(Integer prop, int i)
	{
		 setValue(prop, new Integer(i));		
	}



	public void setLong(Integer prop, long i) {
		setValue(prop, new Long(i));		
	}



	public void setBoolean(Integer prop, boolean b) {
		setValue(prop, b ? Boolean.TRUE : Boolean.FALSE);		
	}


	
	public int size() {
		return entries.size();
	}


	public String toString() {
		Iterator it = entries.entrySet().iterator();
		StringWriter s = new StringWriter();
		s.write("(");
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			s.write("(");
			// Output looks like '((A 1) (B x))', in HashMap iteration order rather than insertion
			// order.
			s.write(ReportPropertyIds.nameFromId((Integer)entry.getKey()));
			s.write(" ");
			s.write(entry.getValue().toString());
			s.write(")");
			if ( it.hasNext() ) {
				s.write(" ");
			}
		}
		s.write(")");
		return s.getBuffer().toString();
	}



	/*
	 * Loads the property bag from a source stream, replacing its current contents.
	 */
	public void load( URLUnpacker stream )
	{
        // Clearing first makes load a replace; merge2 on its own keeps entries whose keys the
        // stream lacks.
        entries.clear();
        merge2( stream );
	}


	
	public void merge2( URLUnpacker stream )
	{
        this.mergedSource = stream.iterator();
        while ( stream.hasNext() )
        {
            URLUnpacker.Token t = (URLUnpacker.Token) stream.next();
            PSProperty node = new PSProperty(t.key, t.value, t.type, this);
            // A token whose key is already present replaces that node, whether the key came from
            // earlier contents or from earlier in this stream.
            this.entries.put(t.key, node);
        }
        // load() clears the dirty state of the properties, so the bag should
        // be clean as well
        this.dirty = false;
		
        if (logger.isDebugEnabled()) {
			logger.debug("merge(): size=" + entries.size());
		}
	}


	
	public Collection values()
	{
		return entries.values();
	}
	

}
