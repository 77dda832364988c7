package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Area format for detail sections, adding multi-column layout settings: width, height, gaps and
 * print direction.
 */
public class DetailAreaFormat extends AreaFormat implements IDetailAreaFormat, IXMLSerializable, IClone
{
	/**
	 * Only the print direction needs an explicit default here. The int and boolean fields already
	 * start at 0 and false, and src.copyTo then overwrites everything.
	 */
	public DetailAreaFormat(IDetailAreaFormat src)
	{
		super();
		m_DetailPrintDirection = DetailPrintDirection.downThenAcross;
		src.copyTo(this, true);
	}
	
	public DetailAreaFormat()
	{
		super();
		m_EnableMultipleColumnFormatting = false;
		m_EnableFormatGroupWithMultipleColumn = false;
		m_DetailWidth = 0;
		m_DetailHeight = 0;
		m_HorizontalGap = 0;
		m_VerticalGap = 0;
		m_DetailPrintDirection = DetailPrintDirection.downThenAcross;
	}
	
	public Object clone(boolean deepClone)
	{
		IDetailAreaFormat detailAreaFormat = new DetailAreaFormat();
		copyTo(detailAreaFormat, deepClone);
		return detailAreaFormat;
	}
	
	/**
	 * The base class copies and checks its own fields first. A destination that passes the base
	 * check but is not an IDetailAreaFormat already has its base fields written when this throws.
	 */
	public void copyTo(Object destObject, boolean deepCopy)
	{
		super.copyTo(destObject, deepCopy);
		if (!(destObject instanceof IDetailAreaFormat))
		{
			throw new ReportSDKClassCastException("CRSDK00002169");
		}
		IDetailAreaFormat destDetailAreaFormat = (IDetailAreaFormat) destObject;
		destDetailAreaFormat.setEnableMultipleColumnFormatting(m_EnableMultipleColumnFormatting);
		destDetailAreaFormat.setEnableFormatGroupWithMultipleColumn(m_EnableFormatGroupWithMultipleColumn);
		destDetailAreaFormat.setDetailWidth(m_DetailWidth);
		destDetailAreaFormat.setHorizontalGap(m_HorizontalGap);
		destDetailAreaFormat.setVerticalGap(m_VerticalGap);
		destDetailAreaFormat.setDetailPrintDirection(m_DetailPrintDirection);
		// Detail height has only package-private accessors, so it is copied only into this class.
		// Other IDetailAreaFormat implementations keep their own height.
		if (destDetailAreaFormat instanceof DetailAreaFormat)
		{
			DetailAreaFormat destFormatImpl = (DetailAreaFormat) destDetailAreaFormat;
			destFormatImpl.setDetailHeight(m_DetailHeight);
		}
	}
	
	/**
	 * Compares the base-class content first, then every local field. Height takes part only when
	 * the other object is a DetailAreaFormat, so other implementations can match regardless of
	 * height.
	 */
	public boolean hasContent(Object srcDetailFormatAreaFormat)
	{
		if (srcDetailFormatAreaFormat == null)
		{
			return false;
		}
		IDetailAreaFormat detailAreaFormat;
		if (srcDetailFormatAreaFormat instanceof IDetailAreaFormat)
		{
			detailAreaFormat = (IDetailAreaFormat) srcDetailFormatAreaFormat;
		}
		else
		{
			return false;
		}
		if (!super.hasContent(detailAreaFormat))
		{
			return false;
		}
		if (m_EnableMultipleColumnFormatting != detailAreaFormat.getEnableMultipleColumnFormatting())
		{
			return false;
		}
		if (m_EnableFormatGroupWithMultipleColumn != detailAreaFormat.getEnableFormatGroupWithMultipleColumn())
		{
			return false;
		}
		if (m_DetailWidth != detailAreaFormat.getDetailWidth())
		{
			return false;
		}
		if (detailAreaFormat instanceof DetailAreaFormat)
		{
			if (m_DetailHeight != ((DetailAreaFormat) detailAreaFormat).getDetailHeight())
			{
				return false;
			}
		}
		if (m_HorizontalGap != detailAreaFormat.getHorizontalGap())
		{
			return false;
		}
		if (m_VerticalGap != detailAreaFormat.getVerticalGap())
		{
			return false;
		}
		if (m_DetailPrintDirection != detailAreaFormat.getDetailPrintDirection())
		{
			return false;
		}
		return true;
	}
	
	public boolean getEnableMultipleColumnFormatting()
	{
		return m_EnableMultipleColumnFormatting;
	}
	
	public void setEnableMultipleColumnFormatting(boolean enableMultipleColumnFormatting)
	{
		m_EnableMultipleColumnFormatting = enableMultipleColumnFormatting;
	}
	
	public boolean getEnableFormatGroupWithMultipleColumn()
	{
		return m_EnableFormatGroupWithMultipleColumn;
	}
	
	public void setEnableFormatGroupWithMultipleColumn(boolean enableFormatGroupWithMultipleColumn)
	{
		m_EnableFormatGroupWithMultipleColumn = enableFormatGroupWithMultipleColumn;
	}
	
	public int getDetailWidth()
	{
		return m_DetailWidth;
	}
	
	public void setDetailWidth(int detailWidth)
	{
		m_DetailWidth = detailWidth;
	}
	
	/**
	 * Kept off the public interface. Height is reached only through this class, in copyTo,
	 * hasContent and XML.
	 */
	int getDetailHeight()
	{
		return m_DetailHeight;
	}
	
	void setDetailHeight(int detailHeight)
	{
		m_DetailHeight = detailHeight;
	}
	
	public int getHorizontalGap()
	{
		return m_HorizontalGap;
	}
	
	public void setHorizontalGap(int horizontalGap)
	{
		m_HorizontalGap = horizontalGap;
	}
	
	public int getVerticalGap()
	{
		return m_VerticalGap;
	}
	
	public void setVerticalGap(int verticalGap)
	{
		m_VerticalGap = verticalGap;
	}
	
	public DetailPrintDirection getDetailPrintDirection()
	{
		return m_DetailPrintDirection;
	}
	
	/**
	 * No null check here, unlike the date/time order setter in DateTimeFieldFormat.
	 */
	public void setDetailPrintDirection(DetailPrintDirection detailPrintDirection)
	{
		m_DetailPrintDirection = detailPrintDirection;
	}
	
	public Object createMember(String eleName, Attributes xmlAttributes, XMLSerializationContext context, Map objState, boolean[] memberInfoArray)
	{
		return super.createMember(eleName, xmlAttributes, context, objState, memberInfoArray);
	}
	
	public void endElement(String eleName, Map objState)
	{
	}
	
	/**
	 * Every element goes to the base class first. Local names are then matched, and unknown names
	 * are ignored.
	 */
	public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
	{
		super.readElement(eleName, sVal, attrs, objState);
		if (eleName.equals("EnableMultipleColumnFormatting"))
		{
			m_EnableMultipleColumnFormatting = XMLConverter.getBooleanValue(sVal);
		}
		else if (eleName.equals("EnableFormatGroupWithMultipleColumn"))
		{
			m_EnableFormatGroupWithMultipleColumn = XMLConverter.getBooleanValue(sVal);
		}
		else if (eleName.equals("DetailWidth"))
		{
			m_DetailWidth = XMLConverter.getInt(sVal);
		}
		else if (eleName.equals("DetailHeight"))
		{
			m_DetailHeight = XMLConverter.getInt(sVal);
		}
		else if (eleName.equals("HorizontalGap"))
		{
			m_HorizontalGap = XMLConverter.getInt(sVal);
		}
		else if (eleName.equals("VerticalGap"))
		{
			m_VerticalGap = XMLConverter.getInt(sVal);
		}
		else if (eleName.equals("DetailPrintDirection"))
		{
			m_DetailPrintDirection = DetailPrintDirection.from_string(sVal);
		}
	}
	
	public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
	{
		String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
		Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
		// The tag comes from the runtime class name, so a subclass writes its own type name rather
		// than a fixed one.
		writer.writeStartElement(sTypeName, attrs);
		saveContents(writer, ctxt);
		writer.writeEndElement(sTypeName);
	}
	
	public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
	{
		writer.writeStartObjectElement(sTag, "2", this, ctxt);
		saveContents(writer, ctxt);
		writer.writeEndElement(sTag);
	}
	
	/**
	 * Base contents come first, then local fields. Reading matches by element name, so the order
	 * of the local elements does not matter when loading here.
	 */
	public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
	{
		super.saveContents(writer, ctxt);
		writer.writeBooleanElement("EnableFormatGroupWithMultipleColumn", m_EnableFormatGroupWithMultipleColumn, null);
		writer.writeBooleanElement("EnableMultipleColumnFormatting", m_EnableMultipleColumnFormatting, null);
		writer.writeIntElement("DetailWidth", m_DetailWidth, null);
		writer.writeIntElement("DetailHeight", m_DetailHeight, null);
		writer.writeIntElement("HorizontalGap", m_HorizontalGap, null);
		writer.writeIntElement("VerticalGap", m_VerticalGap, null);
		writer.writeEnumElement("DetailPrintDirection", m_DetailPrintDirection, null);
	}
	
	public void startElement(String eleName, Map objState, Attributes attrs)
	{
	}
	
	private boolean m_EnableMultipleColumnFormatting;
	private boolean m_EnableFormatGroupWithMultipleColumn;
	private int m_DetailWidth;
	private int m_DetailHeight;
	private int m_HorizontalGap;
	private int m_VerticalGap;
	private DetailPrintDirection m_DetailPrintDirection;
	private static final String tagEnableMultipleColumnFormatting = "EnableMultipleColumnFormatting";
	private static final String tagEnableFormatGroupWithMultipleColumn = "EnableFormatGroupWithMultipleColumn";
	private static final String tagDetailWidth = "DetailWidth";
	private static final String tagDetailHeight = "DetailHeight";
	private static final String tagHorizontalGap = "HorizontalGap";
	private static final String tagVerticalGap = "VerticalGap";
	private static final String tagDetailPrintDirection = "DetailPrintDirection";
}
