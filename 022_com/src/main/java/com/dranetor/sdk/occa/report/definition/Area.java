/*
 * Models one report area as a name, a kind, a Sections container and an IAreaFormat, and moves
 * that state between copies and XML. The getters create empty Sections and format on first access,
 * so copyTo, clone and hasContent never work on null members, while saveContents reads the raw
 * fields. When loading, the XML reader calls createMember to build the Sections and Format
 * children and readElement for the text values. An AreaPairType element must come before AreaType,
 * because its value is kept only until AreaType is parsed.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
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

public class Area implements IArea, IClone, IXMLSerializable, ITranslatableResource {
	private Sections m_Sections = null;
	private IAreaFormat m_AreaFormat = null;
	private String m_Name = null;
	private AreaSectionKind m_Kind = AreaSectionKind.invalid;
	/**
	 * Holds the AreaPairType text only until the next AreaType element, which consumes it and
	 * clears it.
	 */
	private String m_AreaPairType = null;

	public Area(IArea src) {
		// Deep copy from any IArea into this new instance, whose fields still hold their declared
		// defaults.
		src.copyTo(this, true);
	}

	public Area() {

	}

	public Object clone(boolean deepClone) {
		IArea area = new Area();
		this.copyTo(area, deepClone);
		return area;
	}

	public void copyTo(Object destObject, boolean deepCopy) {
		if (destObject == null) {
			throw new ReportSDKNullPointerException("CRSDK00001377");
		}
		if (!(destObject instanceof IArea destArea)) {
			throw new ReportSDKClassCastException("CRSDK00002040");
		}
		destArea.setName(m_Name);
		destArea.setKind(m_Kind);
		if (deepCopy) {
			// When CloneUtil allows it, the data goes into the destination's existing Sections,
			// keeping that instance; otherwise the destination gets a fresh clone, and getSections
			// supplies an empty one if this area had none.
			if (CloneUtil.canCopyTo(m_Sections, destArea.getSections())) {
				m_Sections.copyTo(destArea.getSections(), deepCopy);
			} else {
				destArea.setSections((Sections) this.getSections().clone(deepCopy));
			}
			if (CloneUtil.canCopyTo(m_AreaFormat, destArea.getFormat())) {
				m_AreaFormat.copyTo(destArea.getFormat(), deepCopy);
			} else {
				destArea.setFormat((IAreaFormat) this.getFormat().clone(deepCopy));
			}
		} else {
			// A shallow copy hands over the same instances, so later edits through either area
			// show in both.
			destArea.setSections(this.getSections());
			destArea.setFormat(this.getFormat());
		}
	}

	public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
		// A child object is built for every element name, but only Sections and Format are stored
		// here; the object is returned either way.
		Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
		if (eleName.equals("Sections")) {
			if (newObj != null) {
				m_Sections = (Sections) newObj;
			}
		} else if (eleName.equals("Format")) {
			if (newObj != null) {
				m_AreaFormat = (IAreaFormat) newObj;
			}
		}
		return newObj;
	}

	public void endElement(String eleName, Map objState) {

	}

	public IAreaFormat getFormat() {
		if (m_AreaFormat == null) {
			m_AreaFormat = new AreaFormat();
		}
		return m_AreaFormat;
	}

	public AreaSectionKind getKind() {
		return m_Kind;
	}

	public String getName() {
		return m_Name;
	}

	public Sections getSections() {
		if (m_Sections == null) {
			m_Sections = new Sections();
		}
		return m_Sections;
	}

	/**
	 * Kind must match exactly and names ignoring case, then CloneUtil compares Sections and
	 * format. Because the getters are used, this area gains empty members if it had none.
	 */
	public boolean hasContent(Object srcArea) {
		if (srcArea == null) {
			return false;
		}
		if (!(srcArea instanceof IArea area)) {
			return false;
		}
		if (this.m_Kind != area.getKind()) {
			return false;
		}
		if (!CloneUtil.equalStringsIgnoreCase(this.m_Name, area.getName())) {
			return false;
		}
		if (!CloneUtil.hasContent(this.getSections(), area.getSections())) {
			return false;
		}
		return CloneUtil.hasContent(this.getFormat(), area.getFormat());
	}

	public void readElement(String eleName, String sVal, Attributes attrs, Map objState) {
		if (eleName.equals("Name")) {
			m_Name = sVal;
		} else if (eleName.equals("AreaPairType")) {
			m_AreaPairType = sVal;
		} else if (eleName.equals("AreaType")) {
			// Once the kind is built the pair type is cleared, so an AreaType element with no
			// AreaPairType of its own is read with null.
			m_Kind = AreaSectionKind.readAreaSectionKind(m_AreaPairType, sVal, attrs);
			m_AreaPairType = null;
		}
	}

	public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
		String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
		Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
		String tag = "PriteRio.Area";
		writer.writeStartElement(tag, attrs);
		this.saveContents(writer, ctxt);
		writer.writeEndElement(tag);
	}

	public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException {
		Properties attrs = new Properties();
		String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
		attrs.setProperty("xsi:type", sTypeName);
		// This object is registered in the context under its id before its contents are written,
		// and that id goes out as an attribute.
		int id = ctxt.getObjectID(this);
		ctxt.setObject(id, this);
		attrs.setProperty("id", String.valueOf(id));
		attrs.setProperty("xmlns:crs", "urn:crystal-reports:schemas");
		writer.writeStartElement(sTag, attrs);
		this.saveContents(writer, ctxt);
		writer.writeEndElement(sTag);
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
		// Fields are passed directly rather than through the getters, so a member that was never
		// created is passed to the writer as null.
		writer.writeObjectElement(m_Sections, "Sections", ctxt);
		writer.writeTextElement("Name", m_Name, null);
		AreaSectionKind.writeAreaSectionKind(writer, m_Kind, ctxt);
		writer.writeObjectElement((IXMLSerializable) m_AreaFormat, "Format", ctxt);
	}

	public void setFormat(IAreaFormat areaFormat) {
		m_AreaFormat = areaFormat;
	}

	public void setKind(AreaSectionKind kind) {
		if (kind == null) {
			throw new ReportSDKIllegalArgumentException("CRSDK00002041");
		}
		m_Kind = kind;
	}

	public void setName(String name) {
		m_Name = name;
	}

	public void setSections(Sections sections) {
		m_Sections = sections;
	}

	public void startElement(String eleName, Map objState, Attributes attrs) {

	}

	public String getImageKey() {
		return "area.gif";
	}
}
