/*
 * Abstract base holding the description text shared by the discrete and range parameter values.
 * Subclasses call up into copyTo, hasContent, readElement and saveContents, so the description is
 * copied, compared, read and written along with their own fields.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public abstract class ParameterFieldValue extends Value implements IParameterFieldValue, IClone {

	private java.lang.String m_Description = null;

	@Override
	public abstract Object clone(boolean deepClone);

	@Override
	public void copyTo(Object destObject, boolean deepCopy) {
		// Only the description is copied, and it is the same for deep and shallow copies because a
		// String is immutable. A destination that is not an IParameterFieldValue raises a
		// class-cast exception.
		if (destObject instanceof IParameterFieldValue) {
			ParameterFieldValue destParameterFieldValue = (ParameterFieldValue) destObject;
			destParameterFieldValue.setDescription(m_Description);
		} else {
			throw new com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException("CRSDK00001955");
		}
	}

	@Override
	public Object createMember(java.lang.String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState,
			boolean[] bLoaded) {
		// Returns null for every child element; subclasses replace this to build their
		// object-valued members.
		return null;
	}

	@Override
	public void endElement(java.lang.String eleName, Map objState) {
	}

	@Override
	public java.lang.String getDescription() {
		return m_Description;
	}

	@Override
	public boolean hasContent(Object srcParameterFieldValue) {
		return hasContent(srcParameterFieldValue, false);
	}

	/**
	 * When safeCompare is true the description is not compared, so any non-null
	 * IParameterFieldValue matches. Subclasses pass their ignoreDescription flag here.
	 */
	public boolean hasContent(Object srcParameterFieldValue, boolean safeCompare) {
		if (srcParameterFieldValue == null) {
			return false;
		}

		if (!(srcParameterFieldValue instanceof IParameterFieldValue)) {
			return false;
		}

		ParameterFieldValue fieldValue = (ParameterFieldValue) srcParameterFieldValue;

		if (!safeCompare && !CloneUtil.equalStrings(m_Description, fieldValue.getDescription())) {
			return false;
		}

		return true;
	}

	@Override
	public void readElement(java.lang.String eleName, java.lang.String sVal, Attributes attrs, Map objState) {
		super.readElement(eleName, sVal, attrs, objState);
		// The Description element's text is taken as is, after the parent class has handled the
		// element.
		if (eleName.equals("Description")) {
			m_Description = sVal;
		}
	}

	@Override
	public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
		String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
		Properties attrs = com.dranetor.client.helper.XMLSerializationHelper.getHeaderAttributes(sTypeName);
		writer.writeStartElement("PriteRio.ParameterFieldValue", attrs);
		saveContents(writer, ctxt);
		writer.writeEndElement("PriteRio.ParameterFieldValue");
	}

	@Override
	public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException {
		writer.writeStartObjectElement(sTag, "2", this, ctxt);
		saveContents(writer, ctxt);
		writer.writeEndElement(sTag);
	}

	@Override
	public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
		super.saveContents(writer, ctxt);
		// Written after the parent's contents, so subclass elements follow it.
		writer.writeTextElement("Description", m_Description, null);
	}

	@Override
	public void setDescription(String description) {
		m_Description = description;
	}

	public void startElement(java.lang.String eleName, Map objState) {
	}
}
