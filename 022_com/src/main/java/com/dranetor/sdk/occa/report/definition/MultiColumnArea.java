/*
 * Models a report area laid out in columns, adding a detail width, a detail height and a
 * horizontal gap to the state held by Area. Each operation handles Area's state first and then
 * these three ints: copyTo, readElement, saveContents and hasContent. Because the XML is written
 * with the superclass contents first, followed by width, height and gap, the element order stays
 * stable for readers.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class MultiColumnArea extends Area implements IMultiColumnArea, IClone {

	/**
	 * Skips this(), so the three values start at their field defaults of 0 until the source's copy
	 * sets them.
	 */
	public MultiColumnArea(IMultiColumnArea multiColumnArea) {
		multiColumnArea.copyTo(this, true);
	}

	public MultiColumnArea() {
	}

	public Object clone(boolean deep) {
		IMultiColumnArea newMultiColumnArea = new MultiColumnArea();
		copyTo(newMultiColumnArea, deep);
		return newMultiColumnArea;
	}

	/**
	 * Area's state is copied before the type check; a target that is not an IMultiColumnArea
	 * throws ReportSDKClassCastException before any of the three values is set.
	 */
	public void copyTo(Object other, boolean deep) {
		super.copyTo(other, deep);
		if (!(other instanceof IMultiColumnArea)) {
			throw new ReportSDKClassCastException("CRSDK00002233");
		}
		IMultiColumnArea multiColumnArea = (IMultiColumnArea) other;
		multiColumnArea.setDetailWidth(m_DetailWidth);
		multiColumnArea.setDetailHeight(m_DetailHeight);
		multiColumnArea.setHorizontalGap(m_HorizontalGap);
	}

	public Object createMember(String eleName, Attributes attributes, XMLSerializationContext context,
			Map objectState, boolean[] outDoneReading) {
		return null;
	}

	/**
	 * Every element goes to Area first and is then matched against the three tags here. Matched
	 * text is parsed with XMLConverter.getInt, and any other element is left to the superclass
	 * alone.
	 */
	public void readElement(String eleName, String str, Attributes attributes, Map objectState) {
		super.readElement(eleName, str, attributes, objectState);
		if (eleName.equals(DETAIL_WIDTH_TAG_NAME)) {
			m_DetailWidth = XMLConverter.getInt(str);
		} else if (eleName.equals(DETAIL_HEIGHT_TAG_NAME)) {
			m_DetailHeight = XMLConverter.getInt(str);
		} else if (eleName.equals(HORIZONTAL_GAP_TAG_NAME)) {
			m_HorizontalGap = XMLConverter.getInt(str);
		}
	}

	public void save(XMLWriter writer, XMLSerializationContext context) throws IOException {
		String className = XMLConverter.getXMLFromClassName(this.getClass().getName());
		Properties attributes = XMLSerializationHelper.getHeaderAttributes(className);
		writer.writeStartElement("PriteRio.MultiColumnArea", attributes);
		saveContents(writer, context);
		writer.writeEndElement("PriteRio.MultiColumnArea");
	}

	public void save(XMLWriter writer, String eleName, XMLSerializationContext context) throws IOException {
		writer.writeStartObjectElement(eleName, "2", this, context);
		saveContents(writer, context);
		writer.writeEndElement(eleName);
	}

	/**
	 * The order here is the superclass contents, then width, then height, then gap, and
	 * readElement accepts these tags whichever order they arrive in.
	 */
	public void saveContents(XMLWriter writer, XMLSerializationContext context) throws IOException {
		super.saveContents(writer, context);
		writer.writeIntElement(DETAIL_WIDTH_TAG_NAME, m_DetailWidth, null);
		writer.writeIntElement(DETAIL_HEIGHT_TAG_NAME, m_DetailHeight, null);
		writer.writeIntElement(HORIZONTAL_GAP_TAG_NAME, m_HorizontalGap, null);
	}

	public void startElement(String eleName, Map objState) {
	}

	public void endElement(String eleName, Map objState) {
	}

	public int getDetailHeight() {
		return m_DetailHeight;
	}

	/**
	 * The setters store any int as given, negative values included, with no range check.
	 */
	public void setDetailHeight(int detailHeight) {
		m_DetailHeight = detailHeight;
	}

	public int getDetailWidth() {
		return m_DetailWidth;
	}

	public void setDetailWidth(int detailWidth) {
		m_DetailWidth = detailWidth;
	}

	public int getHorizontalGap() {
		return m_HorizontalGap;
	}

	public void setHorizontalGap(int horizontalGap) {
		m_HorizontalGap = horizontalGap;
	}

	/**
	 * Content matches only if Area's comparison passes and all three values are equal. For
	 * example, widths of 200 and 200 with heights of 100 and 120 return false at the height test.
	 */
	public boolean hasContent(Object object) {
		if (object == null) {
			return false;
		}
		if (!(object instanceof IMultiColumnArea)) {
			return false;
		}
		IMultiColumnArea multiColumnArea = (IMultiColumnArea) object;
		if (!super.hasContent(multiColumnArea)) {
			return false;
		}
		if (m_DetailWidth != multiColumnArea.getDetailWidth()) {
			return false;
		}
		if (m_DetailHeight != multiColumnArea.getDetailHeight()) {
			return false;
		}
		if (m_HorizontalGap != multiColumnArea.getHorizontalGap()) {
			return false;
		}
		return true;
	}

	/**
	 * These tag names are shared by saveContents and readElement, so changing one constant changes
	 * both the written and the parsed element.
	 */
	private static final String DETAIL_WIDTH_TAG_NAME = "DetailWidth";
	private static final String DETAIL_HEIGHT_TAG_NAME = "DetailHeight";
	private static final String HORIZONTAL_GAP_TAG_NAME = "HorizontalGap";
	/**
	 * All three dimensions default to 0 for any instance not yet filled by copyTo, readElement or
	 * a setter.
	 */
	private int m_DetailWidth = 0;
	private int m_DetailHeight = 0;
	private int m_HorizontalGap = 0;
}
