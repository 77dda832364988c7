package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IRepositoryObjectInternal;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Represents information about an SQL command table.
 * The <code>CommandTable</code>-specific methods <code>CommandTable.setCommandText()</code> and <code>CommandTable.getCommandText()</code> let
 * developers programmatically set the command text of a <code>CommandTable</code>. Methods to set/get other
 * <code>CommandTable</code> properties are inherited from the parent <code>Procedure</code> object.
 */

public class CommandTable extends Procedure implements ICommandTable, IRepositoryObjectInternal {

	/*
	 * Constructor
	 */

	/**
	 * Constructs the Java <code>CommandTable</code> object.
	 */
	public CommandTable()
	{
	}

	/**
	 * This "Copy Constructor" allows for Cloning the <code>CommandTable</code> class.<br>
	 * @param sourceCommandTable <code>CommandTable</code> object to be copied/Cloned
	 */
	public CommandTable(ICommandTable sourceCommandTable)
	{
		// Copying goes through the source's copyTo with a deep copy, so the new object gets
		// whatever fields that implementation transfers.
		sourceCommandTable.copyTo(this, true);
	}

	/*
	 * Attributes
	 */
	private String m_CommandText = "";

	/**
	 * A null or empty value means the table is not linked, as isConnected reports.
	 */
	private String m_LinkedURI = null;

	/**
	 * Holds -1 until setVersion, copyTo or a "Version" element sets it.
	 */
	private int m_Version = -1;

	private String undoIdentifier = null;

	/*
	 * Methods: Constructor Related Ones
	 */

	/**
	 * Creates a copy of this <code>ICommandTable</code> object.
	 * @param deepClone Specifies whether the cloning is shallow or deep.
	 * @return Copy of this <code>ICommandTable</code> object.
	 */
	public Object clone(boolean deepClone)
	{
		ICommandTable st = new CommandTable();
		// Both the command text and the fields below are copied into the fresh instance, and
		// deepClone is passed on to the base copy.
		this.copyTo(st, deepClone);
		return st;
	}

	/**
	 * Copies the content of this object to the destination object.
	 * @param obj <code>ICommandTable</code> destination.
	 * @param deepCopy Boolean value to specify whether the copying is deep or shallow.
	 */
	public void copyTo(Object obj, boolean deepCopy)
	{
		// The base Procedure state is copied before the type check, so a wrong destination has
		// already received it when the exception is thrown.
		super.copyTo(obj, deepCopy);

		if (!(obj instanceof ICommandTable))
		{
			throw new ReportSDKClassCastException("CRSDK00001865");
		}
		else
		{
			ICommandTable destCommandTable = (ICommandTable)obj;
			// The command text is set through the interface, but the other three fields need the
			// concrete CommandTable type, so the destination must be one.
			destCommandTable.setCommandText(m_CommandText);
			
			((CommandTable)obj).setUndoIdentifier(undoIdentifier);
			((CommandTable)obj).setLinkedURI(m_LinkedURI);
			((CommandTable)obj).setVersion(m_Version);
		}
	}

	/**
	 * Method to operate the initialization of the member variable (attributes) of the object
	 * @param sTypeName member type name
	 * @param attrs incoming attributes
	 * @param ctxt <code>XMLSerializationContext</code>
	 * @param objState Generic <code>Map</code>
	 * @param newObjectFlag return flag for new object created within this method
	 * @return Returns an <code>Object</code>.
	 */
	public Object createMember(String sTypeName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean newObjectFlag[])
	{
		// This class adds no nested members and hands every one to the base class.
		Object obj;

		// Call the base class.
		obj = super.createMember(sTypeName, attrs, ctxt, objState, newObjectFlag);

		return obj;
	}

	/**
	 * Method to write the object end's tag.
	 * @param tag Tag of the class element.
	 * @param objState Generic <code>Map</code>.
	 */
	public void endElement(String tag, Map objState)
	{
		// No special handling needed, just return
	}

	/*
	 * Methods
	 */

	/**
	 * Method to retrieve the command table <code>CommandText</code> value.
	 * @return Returns a <code>String</code> value.
	 */
	public String getCommandText()
	{
		return m_CommandText;
	}

	/**
	 * Method to verify whether this object has content or not.
	 * @param obj <code>Object</code>.
	 * @return Returns a <code>Boolean</code> result.
	 */
	public boolean hasContent(Object obj)
	{
		if (obj == null)
		{
			return false;
		}

		if (!(obj instanceof ICommandTable))
		{
			return false;
		}

		ICommandTable refCommandTable = (ICommandTable)obj;
		// The base fields must match before the fields of this class are compared.
		if (!super.hasContent(refCommandTable))
		{
			return false;
		}

		if (!CloneUtil.equalStrings(m_CommandText, refCommandTable.getCommandText()))
		{
			return false;
		}

		// The other object must also implement IRepositoryObjectInternal, or this cast throws
		// ClassCastException.
		if (!CloneUtil.equalStrings(m_LinkedURI, ((IRepositoryObjectInternal)refCommandTable).getLinkedURI()))
		{
			return false;
		}

		if (m_Version != ((IRepositoryObjectInternal)refCommandTable).getVersion())
		{
			return false;
		}

		// The undo identifier is not compared, so tables that differ only in it count as equal.
		return true;
	}

	/**
	 * Method to read an elements value and attributes.
	 * @param tag Tag of the class element.
	 * @param val <code>String</code> value read.
	 * @param attrs <code>Attributes</code> value read.
	 * @param objState Generic <code>Map</code>.
	 */
	public void readElement(String tag, String val, Attributes attrs, Map objState)
	{
		// Handle any base class stuff first.
		super.readElement(tag, val, attrs, objState);

		// Handle any special stuff now. Note that any base class data members
		// should be handled in the base class.
		if (tag.equals("CommandText"))
		{
			// These tags must match the element names written in saveContents, or the values are
			// lost on a round trip.
			m_CommandText = val;
		}
		else if (tag.equals("LinkedURI"))
		{
			m_LinkedURI = val;
		}
		else if (tag.equals("Version"))
		{
			// The version is parsed from text by XMLConverter.getInt.
			m_Version = XMLConverter.getInt(val);
		}
		else if (tag.equals("UndoID"))
		{

			undoIdentifier = val;
		}
	}

	/**
	 * Saves this <code>CommandTable</code> object using an <code>XMLWriter</code> and <code>XMLSerializationContext</code>.
	 * @param writer <code>XMLWriter</code>.
	 * @param ctxt <code>XMLSerializationContext</code>.
	 */
	public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
	{
		String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
		// The header attributes come from the runtime class name, so a subclass writes its own
		// type name inside the fixed element name.
		Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);

		writer.writeStartElement("PriteRio.CommandTable", attrs);
		saveContents(writer, ctxt);
		writer.writeEndElement("PriteRio.CommandTable");
	}

	/**
	 * Saves this <code>CommandTable</code> object using an <code>XMLWriter</code> <code>XMLSerializationContext</code>
	 * and a <code>String</code> value used as a tag.
	 * @param writer <code>XMLWriter</code>.
	 * @param tag <code>String</code> value.
	 * @param ctxt <code>XMLSerializationContext</code>.
	 */
	public void save(XMLWriter writer, String tag, XMLSerializationContext ctxt) throws IOException
	{
		// The caller supplies the tag, and the body is the same as in the other save overload.
		writer.writeStartObjectElement(tag, "2", this, ctxt);
		saveContents(writer, ctxt);
		writer.writeEndElement(tag);
	}

	/**
	 * Saves in XML format the content of this <code>CommandTable</code> object using the <code>XMLWriter</code>
	 * and <code>XMLSerializationContext</code> objects passed.
	 * @param writer <code>XMLWriter</code>.
	 * @param ctxt <code>XMLSerializationContext</code>.
	 */
	public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
	{
		// The base contents are written first, then the four fields of this class in the order
		// readElement expects.
		super.saveContents(writer, ctxt);
		writer.writeTextElement("CommandText", m_CommandText, null);
		// The getters are used here, so a subclass that overrides them controls what is written.
		writer.writeTextElement("LinkedURI", getLinkedURI(), null);
		writer.writeIntElement("Version", getVersion(), null);
		writer.writeTextElement("UndoID", undoIdentifier, null);
	}

	/**
	 * Method to set the command table <code>CommandText</code> value.
	 * @param text SQL Command
	 */
	public void setCommandText(String text)
	{
		m_CommandText = text;
	}

	/**
	 * Method to handle the start of an element.
	 * @param tag Tag of the class element.
	 * @param objState Generic <code>Map</code>.
	 * @param attrs <code>Attributes</code> value read.
	 */
	public void startElement(String tag, Map objState, Attributes attrs)
	{
		// No special handling needed, just return
	}

	/**
	 * Gets the Linked URI if any, or null if the Object is not persistence aware.
	 * @return Linked URI
	 */
	public String getLinkedURI()
	{
		return m_LinkedURI;
	}

	/**
	 * Gets this objects version value.
	 * @return Object's version value.
	 */
	public int getVersion()
	{
		return m_Version;
	}

	/**
	 * Sets this objects linked URI.
	 * @param URI <code>String</code> value to be set.
	 */
	public void setLinkedURI(String URI)
	{
		m_LinkedURI = URI;
	}

	/**
	 * Sets this objects version value.
	 * @param version Version value.
	 */
	public void setVersion(int version)
	{
		m_Version = version;
	}

	/**
	 * Method to determine if an object is linked to a repository object.
	 * @return Boolean, true if the object has a non-empty linked URI.
	 */
	public boolean isConnected()
	{
		String uri = getLinkedURI();

		// An empty string counts as not connected, the same as null.
		if ((uri != null) && (uri.length() > 0))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Method to dis-associate this object from a data store.
	 */
	public void disconnect()
	{
		// Remove the linked URI
		setLinkedURI(null);
	}

	/**
	 * Does nothing.
	 */
	public void refresh()
	{
	}

	/**
	 * Method that sets the undo identifier used in "undoing" objects
	 * @param identifier <code>String</code> value to be set
	 */
	public void setUndoIdentifier(String identifier)
	{
		undoIdentifier = identifier;
	}

	/**
	 * Method that retrieves the undo identifier used in "undoing" objects
	 * @return <code>String</code> value for the undo identifier
	 */
	public String getUndoIdentifier()
	{
		return undoIdentifier;
	}
}
