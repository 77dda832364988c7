/*
 * Holds a single setting, the member display format, which starts as text. Copying, XML reading
 * and writing, and content comparison all revolve around that one field. Because the class
 * implements IXMLSerializable itself instead of extending a report object, it writes its own
 * element and reads its own text.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.IXMLSerializationOptions;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class MemberFieldFormat implements IMemberFieldFormat, IClone, IXMLSerializable,
		IXMLSerializationOptions {

	/**
	 * The source copies its display format into this new instance; with no source, the field keeps
	 * its default of text.
	 */
	public MemberFieldFormat(IMemberFieldFormat memberFieldFormat) {
		memberFieldFormat.copyTo(this, true);
	}

	public MemberFieldFormat() {
	}

	public Object clone(boolean deep) {
		IMemberFieldFormat newMemberFieldFormat = new MemberFieldFormat();
		copyTo(newMemberFieldFormat, deep);
		return newMemberFieldFormat;
	}

	/**
	 * A null target throws ReportSDKNullPointerException and a target of the wrong type throws
	 * ReportSDKClassCastException. The copy goes through the target's setter, so its null check
	 * also applies. The deep flag has no effect here, since only one value is copied.
	 */
	public void copyTo(Object other, boolean deep) {
		if (other == null) {
			throw new ReportSDKNullPointerException("CRSDK00002633");
		}
		if (!(other instanceof IMemberFieldFormat)) {
			throw new ReportSDKClassCastException("CRSDK00002634");
		}
		IMemberFieldFormat memberFieldFormat = (IMemberFieldFormat) other;
		memberFieldFormat.setDisplayFormat(m_DisplayFormat);
	}

	/**
	 * No child objects are built here, because the only content is plain text handled in
	 * readElement.
	 */
	public Object createMember(String eleName, Attributes attributes, XMLSerializationContext context,
			Map objectState, boolean[] outDoneReading) {
		return null;
	}

	public boolean skipWritingIdenticalObject() {
		return true;
	}

	/**
	 * Only the DisplayFormat element is recognized, and any other element is ignored. If that
	 * element is missing from the XML, the field keeps its default of text.
	 */
	public void readElement(String eleName, String str, Attributes attributes, Map objectState) {
		if (eleName.equals(DISPLAY_FORMAT_TAG_NAME))
			m_DisplayFormat = MemberDisplayFormat.from_string(str);
	}

	public void save(XMLWriter writer, XMLSerializationContext context) throws IOException {
		String className = XMLConverter.getXMLFromClassName(this.getClass().getName());
		Properties attributes = XMLSerializationHelper.getHeaderAttributes(className);
		writer.writeStartElement("PriteRio.MemberFieldFormat", attributes);
		saveContents(writer, context);
		writer.writeEndElement("PriteRio.MemberFieldFormat");
	}

	public void save(XMLWriter writer, String eleName, XMLSerializationContext context) throws IOException {
		writer.writeStartObjectElement(eleName, "2", this, context);
		saveContents(writer, context);
		writer.writeEndElement(eleName);
	}

	/**
	 * Writes exactly the element that readElement parses, using the same tag constant, so a save
	 * followed by a load restores the format.
	 */
	public void saveContents(XMLWriter writer, XMLSerializationContext context) throws IOException {
		writer.writeEnumElement(DISPLAY_FORMAT_TAG_NAME, m_DisplayFormat, null);
	}

	public void startElement(String eleName, Map objState, Attributes attributes) {
	}

	public void endElement(String eleName, Map objState) {
	}

	public MemberDisplayFormat getDisplayFormat() {
		return m_DisplayFormat;
	}

	/**
	 * Null is rejected, so neither this setter nor copyTo can leave the field null.
	 */
	public void setDisplayFormat(MemberDisplayFormat displayFormat) {
		if (displayFormat == null) {
			throw new ReportSDKIllegalArgumentException("CRSDK00002635");
		}
		m_DisplayFormat = displayFormat;
	}

	/**
	 * Content matches only when the other object is an IMemberFieldFormat whose display format is
	 * the same reference.
	 */
	public boolean hasContent(Object object) {
		if (object == null) {
			return false;
		}
		if (!(object instanceof IMemberFieldFormat)) {
			return false;
		}
		IMemberFieldFormat memberFieldFormat = (IMemberFieldFormat) object;
		if (m_DisplayFormat != memberFieldFormat.getDisplayFormat()) {
			return false;
		}
		return true;
	}

	private static final String DISPLAY_FORMAT_TAG_NAME = "DisplayFormat";
	private MemberDisplayFormat m_DisplayFormat = MemberDisplayFormat.text;
}
