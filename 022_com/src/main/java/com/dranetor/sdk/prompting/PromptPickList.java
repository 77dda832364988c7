/*
 * Keeps a pick list as a table: a list of column descriptions, a list of rows, and a sorting index
 * and type. Callers pass rows in and get them out as IValues, but each row is stored as a
 * PromptPickListRow built by valuesToRow, and getRow builds a new IValues from the stored row on
 * each call. For XML, saveContents writes the two sorting fields, then a Columns wrapper and a
 * Rows wrapper with one child per entry. On reading, createMember starts a fresh list at each
 * wrapper and appends each Column or Row child, while readElement parses the two sorting fields.
 */
package com.dranetor.sdk.prompting;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class PromptPickList implements IPromptPickList, IXMLSerializable
{
	// --------------------------------
	// DOM User list constant strings
    private static final String XML_PICKLIST_SORTINGINDEX = "SortingIndex";
    private static final String XML_PICKLIST_SORTINGTYPE = "SortingType";
    private static final String XML_PICKLIST_DOM_COLUMNS = "Columns";
    private static final String XML_PICKLIST_DOM_COLUMN = "Column";
    private static final String XML_PICKLIST_DOM_ROWS = "Rows";
    private static final String XML_PICKLIST_DOM_ROW = "Row";

    /**
     * Defaults are sorting index 0 and no sorting; they stay in place until a setter or
     * readElement changes them.
     */
    private int m_nSortingIndex = 0;
    private ParameterSortingType m_sortingType = ParameterSortingType.noSort;
    /**
     * Raw lists: entries are cast to the column and row interfaces when read out, and to
     * IXMLSerializable when saved, so every entry must fit both casts.
     */
    private ArrayList m_columns = new ArrayList();
    private ArrayList m_rows = new ArrayList();

    public PromptPickList() {
    }
    // --------------------------------------------------------
    // Override methods from IPromptPickList
    // --------------------------------------------------------	
	public int getColumnCount()
	{
	    return m_columns.size();
	}

	public IPromptPickListColumn getColumn(int index)
	{
	    return (IPromptPickListColumn) m_columns.get(index);
	}

	public void setColumn( int index, IPromptPickListColumn column )
	{
	    m_columns.set(index, column);
	}

	public void addColumn(IPromptPickListColumn column)
	{
	    m_columns.add(column);
	}

	public void removeColumn(int index)
	{
	    m_columns.remove(index);
	}
	public void insertColumn( int index, IPromptPickListColumn column)
	{
	    m_columns.add(index, column);
	}

	public void removeAllColumns()
	{
	    m_columns.clear();
    }
	public ParameterSortingType getSortingType()
	{
		return m_sortingType;
	}

	public void setSortingType( ParameterSortingType sortingType)
	{
		this.m_sortingType = sortingType;
	}

	public int getSortingIndex()
	{
		return m_nSortingIndex;
	}

	public void setSortingIndex( int sortingIndex )
	{
		this.m_nSortingIndex = sortingIndex;
	}

	public int getRowCount()
	{
		return m_rows.size();
	}

	/*
	 * turns a IPromptPickListRow into a IValues
	 */
	public IValues getRow( int index)
	{
	    IPromptPickListRow row = (IPromptPickListRow) m_rows.get(index);
	   	// A null stored row gives null rather than an empty IValues.
	   	return (row == null ? null : row.toValues());
	}

	/*
	 * turns a IValues into a IPromptPickListRow
	 */
	public void setRow( int index, IValues values )
	{
	    // The slot receives a newly built row; the given IValues is only read, not kept.
	    m_rows.set(index, valuesToRow(values));
	}

	/*
	 * turns a IValues into a IPromptPickListRow
	 */
    public void addRow( IValues values )
	{
        m_rows.add(valuesToRow(values));
	}

	public void removeRow(int index)
	{
	    m_rows.remove(index);
	}

	/*
	 * turns a IValues into a IPromptPickListRow
	 */
	public void insertRow( int index, IValues values )
	{
        m_rows.add(index, valuesToRow(values));
	}
	public void removeAllRows()
	{
	    m_rows.clear();
	}

	public int findFirstRow( String value, int colIndex )
	{
	    // A column index outside 0 to getColumnCount()-1 returns -1 before any row is read, the
	    // same result as finding no match.
	    if( colIndex < 0 || colIndex >= m_columns.size() )
		{
			return -1;
		}

		int cRows = m_rows.size();
		for( int i = 0; i < cRows; i++ )
		{
			IPromptPickListRow row = (IPromptPickListRow) m_rows.get(i);
			String rowValue = row.getValue(colIndex);

			// Null matches only null, and other values match by case-sensitive equals. Example: if
			// column 1 holds "x", "y", "y" and value is "y", the loop returns 1, the first match.
			if( (value == null && rowValue == null) || (value != null && rowValue != null && rowValue.equals(value)) )
			{
				return i;
			}
		}

		return -1;
	}
	// --------------------------------------------------------
	// Override methods from IXMLSerializable
	// --------------------------------------------------------
	public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
	{
		Object newObject = ClassFactory.createObject(attrs, ctxt, bLoaded);
		// The wrapper elements must arrive before their children, because reaching a wrapper
		// replaces the list that the children are then appended to.
		if ( eleName.equals(XML_PICKLIST_DOM_COLUMNS) )
    	{
    		// Any columns held before loading are dropped, and the object created for the wrapper
    		// itself is not stored.
    		m_columns = new ArrayList();
    	} else if ( eleName.equals(XML_PICKLIST_DOM_COLUMN) )
	    {
    		m_columns.add(newObject);
    	} else if ( eleName.equals(XML_PICKLIST_DOM_ROWS) )
	    {
    		m_rows = new ArrayList();
    	} else if ( eleName.equals (XML_PICKLIST_DOM_ROW) )
	    {
    		m_rows.add(newObject);
    	}
        return newObject;
    }
    
	public void endElement(String eleName, Map objState)
	{
    }
    
	public void readElement(String eleName, String value, Attributes attrs, Map objState)
	{
    	if( eleName.equals(XML_PICKLIST_SORTINGINDEX) )
        {
    		// Both sorting fields are parsed from the text that saveContents wrote with
    		// writeIntElement and writeEnumElement.
    		m_nSortingIndex = XMLConverter.getInt( value );
    	} else if( eleName.equals(XML_PICKLIST_SORTINGTYPE) )
        {
    		m_sortingType = ParameterSortingType.fromString( value );
    	}
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt)
        throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        // The root element name is the fixed literal, while the header attributes come from the
        // name derived from the class.
        writer.writeStartElement("PromptPickList", attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PromptPickList");
    }

	public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt)
        throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

	public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
        throws IOException
    {

        // The write order matches what reading expects: the sorting fields first, then columns,
        // then rows.
        writer.writeIntElement( XML_PICKLIST_SORTINGINDEX, m_nSortingIndex, null );
        writer.writeEnumElement( XML_PICKLIST_SORTINGTYPE, m_sortingType, null );
        
		writer.writeStartElement( XML_PICKLIST_DOM_COLUMNS, null );

		int nItems = m_columns.size();
        for( int itemN = 0; itemN < nItems; itemN++ )
        {
			IXMLSerializable pickListColumn = (IXMLSerializable) m_columns.get(itemN);
			// Each column is saved under the Column tag that createMember matches when the list is
			// read back.
			pickListColumn.save( writer, XML_PICKLIST_DOM_COLUMN, ctxt );
		}
		
		writer.writeEndElement( XML_PICKLIST_DOM_COLUMNS );
		
		writer.writeStartElement( XML_PICKLIST_DOM_ROWS, null );

		int nItems1 = m_rows.size();
        for( int itemN = 0; itemN < nItems1; itemN++ )
        {
			IXMLSerializable pickListRow = (IXMLSerializable) m_rows.get(itemN);
			// Rows are saved under the Row tag, so on loading each one is appended to the list
			// that the preceding Rows wrapper started.
			pickListRow.save( writer, XML_PICKLIST_DOM_ROW, ctxt );
		}
		writer.writeEndElement( XML_PICKLIST_DOM_ROWS );
		

    }

	public void startElement(String eleName, Map objState, Attributes attrs)
	{
    }
	
	/**
	 * Builds a new row and fills it with fromValues; a null IValues gives a row with no columns.
	 */
	IPromptPickListRow valuesToRow(IValues values) {
		IPromptPickListRow row = new PromptPickListRow();
		row.fromValues(values);
		return row;
	}

}
