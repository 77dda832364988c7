/*
 * Keeps Properties entries while remembering the order in which keys were first added, so keys()
 * and propertyNames() enumerate in insertion order. The put, remove, clear and putAll overrides
 * update the ordered Vector alongside the hashtable, under the same lock.
 */
package com.dranetor.client.helper;

import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

class XMLElementAttributes extends Properties 
{

	XMLElementAttributes() 
	{
	}
	
	public synchronized Object put(Object key, Object value) 
	{
		// keep each key only once in the ordered list
		if (!m_orderedKeys.contains(key))
		{
			m_orderedKeys.add(key);
		}
		return super.put(key,value);
	}
	
	public synchronized Object remove(Object key) 
	{
		m_orderedKeys.remove(key);
		return super.remove(key);
	}
	
	public synchronized void clear() 
	{
		m_orderedKeys.clear();
		super.clear();
	}
	
	public synchronized void putAll(Map t) 
	{
		if (t == null)
		{
			throw new ReportSDKNullPointerException("CRSDK00001224");
		}
		Set set = t.keySet();
		if (set != null) 
		{
			String key;
			for (Iterator i = set.iterator(); i.hasNext();) 
			{
				// Keys and values are cast to String, so a map holding other types fails with
				// ClassCastException partway through, after earlier entries were already added.
				key = (String)i.next();
				String value = (String)t.get(key);
				if (!containsKey(key)) 
				{
					m_orderedKeys.add(key);
				}
				// call it like this, so any overriding of setProperty can be
				// honored
				this.setProperty(key, value);
			}
		}

	}
	
	public synchronized Enumeration keys() 
	{
		// The enumeration reads the live Vector rather than a snapshot, so keys changed during
		// enumeration change what it returns.
		return new EnumProperties(m_orderedKeys);
	}
	
	public Enumeration propertyNames() 
	{
		return new EnumProperties(m_orderedKeys);
	}
	
	class EnumProperties implements Enumeration 
	{
		EnumProperties(Vector keys) 
		{
			orderedKeys = keys;
		}

		public boolean hasMoreElements() 
		{

			if (orderedKeys != null) 
			{
				return orderedKeys.size() - m_curPos > 0;
			} 
			else 
			{
				return false;
			}
		}

		public Object nextElement() 
		{
			if (this.hasMoreElements()) 
			{
				return orderedKeys.get(m_curPos++);
			} 
			else 
			{
				// At the end this returns null instead of throwing NoSuchElementException.
				return null;
			}
		}

		Vector orderedKeys;

		int m_curPos = 0;
	}
	Vector m_orderedKeys = new Vector();
}
