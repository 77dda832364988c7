package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Defines each table item
 */
public class TableItem extends CatalogItem implements IClone, IXMLSerializable
{
    
    
    /**
     * The table object 
     */
    private ITable m_Table = null;

    
    /**
     * Construct an instance.
     */
    public TableItem()
    {
        super();
        // Every TableItem reports the table catalog type, set after the base constructor runs.
        m_Type = CatalogType.table;
    }

    
    /**
     * Constructs an instance with the given table.
     *
     * @param table
     */
    public TableItem(ITable table)
    {
        super();
        m_Type = CatalogType.table;
        // The table is stored by reference, not copied.
        m_Table = table;
    }

    
    /**
     * Constructs a new table instance with the information available in this item
     *
     * @return table 
     */
    public ITable getTableInstance()
    {
        if (m_Table != null)
        {
            // This is a deep clone, so the caller can change the returned table without affecting
            // the one held by this item.
            return (ITable)m_Table.clone(true);
        }
        return null;
    }

    
    /**
     * Gets the fields from the Data Source of this table
     *
     * @return the fields of the table
     */
    public Fields<IField> getFields()
        throws ReportSDKException
    {
        // The assertion only fires when assertions are enabled; without them, a missing explorer
        // makes this return null instead of fields.
        assert m_ConnectionExplorer != null : "The Connection Explorer should not be null!";
        if (m_ConnectionExplorer == null)
        {
            return null;
        }

        // Fields are fetched from the data source only when the table has none, then kept on the
        // table for later calls. An empty list counts as none and triggers a new fetch.
        if (m_Table.getDataFields() == null ||
           m_Table.getDataFields().size() == 0)
        {
        	m_Table.setDataFields(m_ConnectionExplorer.getTableFields(m_Table));
        }
        return m_Table.getDataFields();
    }


	/**
	 * Returns the record browser interface for the table
	 *
	 * @param cLimit  The maximum number of records to return
	 * @return a records object.
	 */
	public Records browseTableValues(int cLimit) throws ReportSDKException {
		assert m_ConnectionExplorer != null : "The Connection Explorer should not be null!";
		if (m_ConnectionExplorer == null)
            return null;
		
        return m_ConnectionExplorer.browseTableValues(m_Table, cLimit);
	}


	/**
	 * Returns the a list of possible values for a field that is part of the
	 * table.
	 *
	 * @param field  The field for which we would like the possible values
	 * @param cLimit   The maximum number of records to return
	 * @return a values object.
	 */
	public Values browseFieldValues(final IField field, final int cLimit) throws ReportSDKException {
		assert m_ConnectionExplorer != null : "The Connection Explorer should not be null!";
		if (m_ConnectionExplorer == null)
            return null;
        
		// The field must match one of the table's already loaded data fields. If they have not
		// been loaded yet, every field is rejected.
		if (!foundFieldInTable(field))
			throw new ReportSDKIllegalArgumentException("CRSDK00002012");
        
		return m_ConnectionExplorer.browseFieldValues(	m_Table, field, cLimit);
	}
	
	private boolean foundFieldInTable(final IField field) {
		Fields<IField> dbFields  = m_Table.getDataFields();
		if ((dbFields== null) || (dbFields.size() == 0))
			return false;
		for (int i = 0; i < dbFields.size(); i++) {
			// Content is checked both ways, so a match needs each field to accept the other.
			if (dbFields.getField(i).hasContent(field)	&& field.hasContent(dbFields.getField(i)))
				return true;
		}
		return false;
	}


    /**
     * This method gets the ITable  associated with this TableItem.
     *
     * @return   Table The Table associated with this TableItem.
     */
    public ITable getTable()
    {
        return m_Table;
    }

    /**
     * Sets the table associated with this TableItem.
     * @param table
     */
    public void setTable(ITable table)
    {
        m_Table = table;
    }

    
    /**
     * Satisfy the <code>IClone</code> interface.
     *
     * @param deepClone if <code>true</code> creates a new instance of every object the target 
     * object references or if <code>false</code> includes a reference to an instance referenced 
     * by both the source and the target object in the target object.
     *
     * @return a generic <code>Object</code> that should be cast to <code>TableItem</code>.
     */
    @Override
    public Object clone(boolean deepClone)
    {
        TableItem newObject = new TableItem();
        copyTo(newObject, deepClone);
        return newObject;
    }

    /**
     * Make a copy of this object.
     *
     * @param destObject this is the destination object that will receive a copy of the source object
     * @param deepCopy if <code>true</code> makes a deep copy of this object, if false makes a shallow copy of this object
     */
   @Override
   public void copyTo(Object destObject, boolean deepCopy)
   {
       // Base members are copied before the destination checks below run.
       super.copyTo(destObject, deepCopy);
       if (destObject == null)
       {
           throw new ReportSDKNullPointerException("CRSDK00001369");
       }
       if (!(destObject instanceof TableItem))
       {
           throw new ReportSDKClassCastException("CRSDK00002013");
       }

       TableItem  realDestObject = (TableItem)destObject;

   		// On a deep copy, an existing destination table that can receive this one is updated in
   		// place; otherwise it is replaced by a clone. A shallow copy, or a null table, makes the
   		// destination share this reference.
   		if (deepCopy && getTable() != null)
   		{
   			if( CloneUtil.canCopyTo(getTable(), realDestObject.getTable()))
   			{
   				getTable().copyTo(realDestObject.getTable(), deepCopy);
   			}
   			else
   			{
   				realDestObject.setTable((ITable)getTable().clone(deepCopy));
   			}
    	}
    	else
    	{
    		realDestObject.setTable(getTable());
    	}

   }


    
    /**
     * The helper method that will check if this object and another object has the
     * same contents.
     *
     * @param srcObject the other object to check for contents.
     * @return true if both have the same contents, false otherwise.
     */
    @Override
    public boolean hasContent(Object srcObject)
    {
        if (srcObject == null)
        {
            return false;
        }

        if (!(srcObject instanceof TableItem))
        {
            return false;
        }

        TableItem  realObject = (TableItem)srcObject;

        if(!super.hasContent(realObject))
        {
        	return false;
        }

        if(!CloneUtil.hasContent(getTable(), realObject.getTable()))
        {
        	return false;
        }
        
        return true;
    }


	// [START serialization section]

     private static final String XML_TAG_TABLEITEM = "PriteRio.TableItem";
     private static final String XML_TAG_TABLE = "Table";

    @Override
    public Object createMember(
        String eleName,
        Attributes attrs,
        XMLSerializationContext ctxt,
        Map objState,
	         boolean[] bLoaded) {
        Object newObj= 
		super.createMember(eleName, attrs, ctxt, objState, bLoaded);
         
        // The base class creates the child object; only the Table element is kept here.
        if( eleName.equals( XML_TAG_TABLE ) ){            
            m_Table = (ITable)newObj;
        }
        
        return newObj;
    }
    
    @Override
    public void endElement(String eleName, Map objState) {
        //nothing to do
    }
    
    @Override
    public void startElement(String eleName, Map objState, Attributes attrs) {
        //nothing to do
    }

    @Override
    public void readElement(
        String eleName,
        String sVal,
        Attributes attrs,
        Map objState) {
        
        super.readElement(eleName, sVal, attrs, objState);
    }

    @Override
    public void save(XMLWriter writer, XMLSerializationContext ctxt)
        throws IOException 
    {
            String sTypeName = XMLConverter.getXMLFromClassName( getClass().getName() );
            Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
            // The element is always named PriteRio.TableItem, while the header attributes
            // are built from the runtime class name.
            writer.writeStartElement( XML_TAG_TABLEITEM, attrs);
            saveContents(writer, ctxt);
            writer.writeEndElement( XML_TAG_TABLEITEM );
        }
    
    @Override
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt)
        throws IOException 
    {
              writer.writeStartObjectElement(sTag, "2", this, ctxt); 
              saveContents(writer, ctxt);
              writer.writeEndElement(sTag);
        }
    
    @Override
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
        throws IOException {

		super.saveContents(writer, ctxt);
		// The table must implement IXMLSerializable, or this cast fails.
		writer.writeObjectElement((IXMLSerializable)m_Table, XML_TAG_TABLE, ctxt );
    }
    // [END serialization section]

}
