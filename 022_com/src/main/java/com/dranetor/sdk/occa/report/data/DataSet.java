package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Holds four collections. Each field may stay null until a setter, copyTo or XML loading fills it,
 * and each getter creates an empty collection on first call.
 */
public class DataSet implements IDataSet, IClone, IXMLSerializable
{
	private Tables m_Tables = null;
	private TableLinks m_TableLinks = null;
	private TableJoins m_TableJoins = null;
	private Rowsets m_Rowsets = null;
	
	//	<doc:ctor/>
	/**
	 * Construct a IDataSet using another IDataSet object.  Copies all the data
	 *   from the parameter into the new object.
	 * @see #copyTo	 
	 * @param src the source object to copy from.
	 */	
	public DataSet(IDataSet src)
	{
		// Always a deep copy of src. A null src throws a NullPointerException from the call
		// itself.
		src.copyTo(this, true);
	}

	//	<doc:ctor/>
	/**
	 * Construct a DataSet
	 */	
	public DataSet()
	{
	}

	//	<doc:method/>
	/**
	 * Create a copy of an IDataSet object
	 * @param deepClone <code>true</code> perform a <i>deep clone</i>, <code>false</code> a <i>shallow clone</i>
	 * @return a copy of the object
	 */
	public Object clone(boolean deepClone)
	{
		IDataSet dataSet = new DataSet();
		// Starts from an empty DataSet, so every field of the copy comes from copyTo.
		this.copyTo(dataSet, deepClone);
		return dataSet;
	}

	//	<doc:method/>	
	/**
	 * Copies the properties of this object into the supplied object.
	 * @param destObject Object to copy properties into
	 * @param deepCopy <code>true</code> perform a <i>deep copy</i>, <code>false</code> a <i>shallow copy</i>
	 */
	public void copyTo(Object destObject, boolean deepCopy)
	{
		if (destObject == null) 
		{
			throw new ReportSDKNullPointerException("CRSDK00001346");
		}

		// Any non-null object that is not an IDataSet is rejected before anything is copied.
		if (!(destObject instanceof IDataSet)) 
		{
			throw new ReportSDKClassCastException("CRSDK00001888");
		}
		IDataSet destDataSet = (IDataSet)destObject;

		// copy the Tables object.
		if (m_Tables != null && deepCopy)
		{
			// Only a deep copy of a non-null field gets its own clone. Otherwise the destination
			// receives the same reference, so both data sets share one collection. A null field
			// sets the destination's to null.
			destDataSet.setTables((Tables)m_Tables.clone(deepCopy));
		}
		else
		{	
			destDataSet.setTables(m_Tables);
		}
        
		// copy the TableLinks object
		if (m_TableLinks != null && deepCopy)
		{
			destDataSet.setTableLinks((TableLinks)m_TableLinks.clone(deepCopy));
		}
		else
		{	
			destDataSet.setTableLinks(m_TableLinks);
		}
        
		// copy the TableJoins object.
		if (m_TableJoins != null && deepCopy)
		{
			destDataSet.setTableJoins((TableJoins)m_TableJoins.clone(deepCopy));
		}
		else
		{	
			destDataSet.setTableJoins(m_TableJoins);
		}
        
		// copy the Rowsets object 
		if (m_Rowsets != null && deepCopy)
		{
			destDataSet.setRowsets((Rowsets)m_Rowsets.clone(deepCopy));
		}
		else
		{	
			destDataSet.setRowsets(m_Rowsets);
		}
        
	}

	//	<doc:method group="XML Serialization"/>
	/**  for participation in xml serialization

	*/
	public Object createMember(String eleName, Attributes attrs,
		XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
	{
        // The created object is always returned to the serializer. It is stored only when the
        // element name is one of the four known tags and the factory returned an object. A
        // mismatched type fails on the cast.
        Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
		if (eleName.equals("Tables"))
		{
			if ( newObj != null )
			{
				m_Tables = (Tables) newObj;
			}
		}
		else if (eleName.equals("TableLinks"))
		{
			if ( newObj != null ) 
			{
				m_TableLinks = (TableLinks) newObj;
			}
		}
		else if (eleName.equals("TableJoins"))
		{
			if ( newObj != null )
			{
				m_TableJoins = (TableJoins) newObj;
			}
		}
		else if (eleName.equals("Rowsets"))
		{
			if ( newObj != null )
			{
				m_Rowsets = (Rowsets) newObj;
			}
		}
		
		return newObj;
	}
	//	<doc:method group="XML Serialization"/>
	/**  for participation in xml serialization

	*/
	public void endElement(String eleName, Map objState)
	{
	}
	//	<doc:method group="Object Properties"/>
	/**
	 * Gets the collection of row sets for a data set.
	 * @see Rowsets
	 * @return the Rowsets collection of a data set.
	 */
	public Rowsets getRowsets()
	{
		// This getter never returns null. Calling it changes state by creating an empty
		// collection, and the other three getters work the same way.
		if (m_Rowsets == null)
		{
			m_Rowsets = new Rowsets();
		}
		return m_Rowsets;
	}
	//	<doc:method group="Object Properties"/>
	/**
	 * Gets the collection of table links for a data set.
	 * @see TableLinks
	 * @return the TableLinks collection of a data set.
	 */
	public TableLinks getTableLinks()
	{
		if (m_TableLinks == null)
		{
			m_TableLinks = new TableLinks();
		}
		return m_TableLinks;
	}
	//	<doc:method group="Object Properties"/>
	/**
	 * Gets the collection of table joins set for a data set.
	 * @see TableJoins
	 * @return the TableJoins collection of a data set.
	 */
	public TableJoins getTableJoins()
	{
		if (m_TableJoins == null)
		{
			m_TableJoins = new TableJoins();
		}
		return m_TableJoins;
	}

	//	<doc:method group="Object Properties"/>
	/**
	 * Gets the collection of tables for a data set.
	 * @see Tables
	 * @return the Tables collection for a data set.
	 */
	public Tables getTables()
	{
		if (m_Tables == null)
		{
			m_Tables = new Tables();
		}
		return m_Tables;
	}

	//	<doc:method/>	
	/**
	 * Check to see if a IDataSet object has the same property values as
	 * <code>this</code> object.  
	 * 
	 * @param srcDataSet the object to check.
	 * @return <i>true</i> if the object has the same property values,
	 * <i>false</i> otherwise.
	 */
	public boolean hasContent(Object srcDataSet)
	{
		if (srcDataSet == null) 
		{
			return false;
		}	
		if (!(srcDataSet instanceof IDataSet))
		{
			return false;
		}
		
		IDataSet dataSet = (IDataSet)srcDataSet;

		// Compares through the getters, so a null field counts as an empty collection. Both sides
		// may gain empty collections as a side effect. The first differing collection ends the
		// check.
		if (!CloneUtil.hasContent(this.getTables(), dataSet.getTables()))
		{
			return false;
		}

		if (!CloneUtil.hasContent(this.getTableLinks(), dataSet.getTableLinks()))
		{
			return false;
		}
		
		if (!CloneUtil.hasContent(this.getTableJoins(), dataSet.getTableJoins()))
		{
			return false;
		}
		
		if (!CloneUtil.hasContent(this.getRowsets(), dataSet.getRowsets()))
		{
			return false;
		}
		
		return true;
	}

	//	<doc:method group="XML Serialization"/>
	/**  for participation in xml serialization

	*/
	public void readElement(String eleName, String sVal, Attributes attrs,Map objState)
	{
	}

	//	<doc:method group="XML Serialization"/>
	/**  for participation in xml serialization

	*/
	public void save(XMLWriter writer, XMLSerializationContext ctxt)
		throws IOException
	{
		String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
		Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
		writer.writeStartElement("PriteRio.DataSet", attrs);
		saveContents(writer, ctxt);
		writer.writeEndElement("PriteRio.DataSet");
	}

	//	<doc:method group="XML Serialization"/>
	/**  for participation in xml serialization

	*/
	public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt)
		throws IOException
	{
		writer.writeStartObjectElement(sTag, "2", this, ctxt);
		saveContents(writer, ctxt);
		writer.writeEndElement(sTag);
	}

	//	<doc:method group="XML Serialization"/>
	/**  for participation in xml serialization

	*/
	public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
		throws IOException
	{
		// Writes the raw fields rather than the getters, so saving never creates empty collections
		// on this object.
		writer.writeObjectElement(m_Tables,"Tables", ctxt);
		writer.writeObjectElement(m_TableLinks,"TableLinks", ctxt);
		writer.writeObjectElement(m_TableJoins,"TableJoins", ctxt);
		writer.writeObjectElement(m_Rowsets,"Rowsets", ctxt);

	}
	
	//	<doc:method group="Object Properties"/>
	/**
	 * Sets the collection of row sets for a data set.
	 * @see Rowsets
	 * @param rowsets contains the collection of row sets for a data set.
	 */
	public void setRowsets(Rowsets rowsets)
	{
		// Accepts null. The next getRowsets call then creates a fresh empty collection.
		m_Rowsets = rowsets;
	}
	//	<doc:method group="Object Properties"/>
	/**
	 * Sets the collection of table links for a data set.
	 * @see TableLinks
	 * @param tableLinks Contains the collection of table links for a data set.
	 */
	public void setTableLinks(TableLinks tableLinks)
	{
		m_TableLinks = tableLinks;
	}
	//	<doc:method group="Object Properties"/>
	/**
	 * Sets the collection of table Join for a data set.
	 * @see TableJoins
	 * @param tableJoins The collection of table joins for a data set.
	 */
	public void setTableJoins(TableJoins tableJoins)
	{
		m_TableJoins = tableJoins;
	}
	//	<doc:method group="Object Properties"/>
	/**
	 * Sets the collection of tables for a data set.
	 * @see Tables
	 * @param tables contains the collection of tables for a data set.
	 */
	public void setTables(Tables tables)
	{
		m_Tables = tables;
	}

	//	<doc:method group="XML Serialization"/>
	/**  for participation in xml serialization

	*/
	public void startElement(String eleName, Map objState, Attributes attrs)
	{
	}


}
