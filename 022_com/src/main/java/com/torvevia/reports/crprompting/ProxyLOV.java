/*
 * Keeps only a LOV's metadata and builds report-source cursors over it on demand, caching one
 * cursor for each rowset description. The report-source info is set separately through
 * setRSInfoForLOV and must be in place before the first getCursor call, because it is passed
 * straight into LOVCursor.createCursor. XML saving writes only the metadata under the LOVMetadata
 * element, and createMember reads it back. Cloning copies the metadata and shares the
 * report-source info.
 */
package com.torvevia.reports.crprompting;

import com.torvevia.lov.ILOVCursor;
import com.torvevia.lov.ILOVInfo;
import com.torvevia.lov.ILOVRowsetDescription;
import com.torvevia.prompting.exceptions.PromptingException;
import com.dranetor.client.helper.CloneUtil;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.SerializationHelper;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
  * ProxyLOV is an ICursorLOV implementation that holds only the LOV metadata
  * and creates cursors over the report source for it.
  */
public class ProxyLOV implements ICursorLOV
{

	/**
	 * save and createMember must use the same element name, or the metadata would not be restored
	 * after a round trip.
	 */
	private static final String XML_PROXYLOV_LOVMETADATA = "LOVMetadata";

	private ILOVInfo.ILOVMetadata lovMetadata;

	/**
	 * Not written by saveContents, so after reading from XML this stays null until setRSInfoForLOV
	 * is called.
	 */
	public transient CRPromptFactory.RSInfoForLOV rsInfoForLOV = null;

	/**
	 * Keyed by rowset description, so lookups depend on that type's equals and hashCode. Nothing
	 * in this class removes entries, and copyTo does not copy the map, so a clone starts with an
	 * empty cache.
	 */
	private transient java.util.Map<ILOVRowsetDescription,ILOVCursor> cursorCache = new HashMap<ILOVRowsetDescription,ILOVCursor>();

	/**
	 * Leaves lovMetadata null until createMember or copyTo fills it in. clone relies on this
	 * constructor.
	 */
	public ProxyLOV()
	{
		super();
	}

	public ProxyLOV(ILOVInfo.ILOVMetadata _lovMetadata)
	{
		super();
		lovMetadata = _lovMetadata;
	}

	@Override
	public ILOVInfo.ILOVMetadata getLOVMetadata()
	{
		return lovMetadata;
	}


	/* (non-Javadoc)
	 * @see com.torvevia.lov.ILOVSession#getCursor(com.torvevia.lov.ILOVRowsetDescription)
	 */
	@Override
	public ILOVCursor getCursor(ILOVRowsetDescription lovRowsetDescription) throws PromptingException.FetchLOVException
	{
		// Equal descriptions share one cursor, which is returned at whatever row it was last moved
		// to.
		ILOVCursor cursor = cursorCache.get(lovRowsetDescription);
		if (cursor == null)
		{
			// If makeCursor throws, nothing is cached, so the next call for the same description
			// tries again.
			cursor = makeCursor(lovRowsetDescription);
			cursorCache.put(lovRowsetDescription, cursor);
		}

		return cursor;
	}

	protected ILOVCursor makeCursor(ILOVRowsetDescription lovRowsetDescription) throws PromptingException.FetchLOVException
	{
		try
		{
			// Builds a hierarchical or a flat cursor depending on the metadata's isHierarchical().
			return LOVCursor.createCursor(lovMetadata, lovRowsetDescription, rsInfoForLOV);
		}
		catch (ReportSDKException e)
		{
			// Wraps the ReportSDKException as the cause, so the underlying failure is kept.
			throw new PromptingException.FetchLOVException( "RCIPrompt00000062", "Failed to Create LOVCursor", e ); 
		}
	}

	@Override
	public void setRSInfoForLOV(CRPromptFactory.RSInfoForLOV _rsInfoForLOV)
	{
		rsInfoForLOV = _rsInfoForLOV;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.ISimpleSerializable#createMember(java.lang.String, org.xml.sax.Attributes, com.dranetor.xml.serialization.XMLSerializationContext, java.util.Map, boolean[])
	 */
	@Override
	public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map<Object,Object> objState, boolean[] loaded)
	{
		// An object is created for every member element, but only the one named LOVMetadata is
		// kept in a field.
		Object newObject = ClassFactory.createObject(attrs, ctxt, loaded);
		if (eleName.equals(XML_PROXYLOV_LOVMETADATA))
		{
			lovMetadata = (ILOVInfo.ILOVMetadata)newObject;
		}
		return newObject;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.ISimpleSerializable#endElement(java.lang.String, java.util.Map)
	 */
	@Override
	public void endElement(String eleName, Map<Object,Object> objState)
	{
	}

	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.ISimpleSerializable#readElement(java.lang.String, java.lang.String, org.xml.sax.Attributes, java.util.Map)
	 */
	@Override
	public void readElement(String eleName, String val, Attributes attrs, Map<Object,Object> objState)
	{
	}

	@Override
	public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
	{
		String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
		Properties attrs = SerializationHelper.getHeaderAttributes(sTypeName);
		writer.writeStartElement(sTypeName, attrs);
		saveContents(writer, ctxt);
		writer.writeEndElement(sTypeName);
	}

	@Override
	public void save(XMLWriter writer, String tag, XMLSerializationContext ctxt) throws IOException
	{
		// Unlike save(writer, ctxt), this writes under the caller's tag instead of the
		// class-derived type name. Both write the same contents.
		writer.writeStartObjectElement(tag, "2", this, ctxt);
		saveContents(writer, ctxt);
		writer.writeEndElement(tag);
	}

	@Override
	public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
	{
		writer.writeObjectElement(lovMetadata, XML_PROXYLOV_LOVMETADATA, ctxt);
	}

	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.ISimpleSerializable#startElement(java.lang.String, java.util.Map, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String eleName, Map<Object,Object> objState, Attributes attrs)
	{
	}

	/* (non-Javadoc)
	 * @see com.dranetor.client.helper.ICloneable#clone(boolean)
	 */
	@Override
	public Object clone(boolean deepClone)
	{
		ProxyLOV cloneProxyLOV = new ProxyLOV();
		copyTo(cloneProxyLOV, deepClone);
		return cloneProxyLOV;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.client.helper.ICloneable#copyTo(java.lang.Object, boolean)
	 */
	@Override
	public void copyTo(Object destObject, boolean deepCopy)
	{
		ProxyLOV destDataSource = (ProxyLOV)destObject;
		// lovMetadata must be non-null here, because clone is called on it. The deepCopy flag is
		// passed through unchanged.
		destDataSource.lovMetadata = (ILOVInfo.ILOVMetadata)this.lovMetadata.clone(deepCopy);
		// The report-source info is shared by reference, not copied.
		destDataSource.rsInfoForLOV = this.rsInfoForLOV;
	}

	@Override
	public boolean hasContent(Object obj)
	{
		if (!(obj instanceof ProxyLOV))
		{
			return false;
		}
		ProxyLOV proxyLOV = (ProxyLOV)obj;

		// Only the metadata is compared. Report-source info and cached cursors do not affect the
		// result.
		if (!CloneUtil.hasContent(lovMetadata, proxyLOV.lovMetadata))
		{
			return false;
		}

		return true;
	}

}
