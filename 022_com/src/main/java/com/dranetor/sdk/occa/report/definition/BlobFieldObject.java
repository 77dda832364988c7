/*
 * Extends the graphic object with a data source name and sets its kind to blob field when built
 * with no arguments. Copy, comparison, reading and writing each run the GraphicObject step first
 * and then handle the data source name. Its XML element is named DataSource in both readElement
 * and saveContents, so the two must change together.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class BlobFieldObject extends GraphicObject implements IBlobFieldObject, IClone, IXMLSerializable {
	private String m_DataSourceName = null;

	public BlobFieldObject(IBlobFieldObject src) {
		// The no-argument constructor does not run here, so its kind assignment is skipped and the
		// kind comes from whatever src.copyTo writes.
		src.copyTo(this, true);
	}

	public BlobFieldObject() {
		this.setKind(ReportObjectKind.blobField);
	}

	public Object clone(boolean deepClone) {
		IBlobFieldObject blobFieldObject = new BlobFieldObject();
		this.copyTo(blobFieldObject, deepClone);
		return blobFieldObject;
	}

	public void copyTo(Object destObject, boolean deepCopy) {
		// The base copy runs before the type check, so a destination rejected below still holds
		// whatever super.copyTo wrote.
		super.copyTo(destObject, deepCopy);
		if (!(destObject instanceof IBlobFieldObject destBlobFieldObject)) {
			throw new ReportSDKClassCastException("CRSDK00002048");
		}
		destBlobFieldObject.setDataSourceName(m_DataSourceName);
	}

	public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
		return super.createMember(eleName, attrs, ctxt, objState, bLoaded);
	}

	public void endElement(String eleName, Map objState) {

	}

	public String getDataSourceName() {
		return m_DataSourceName;
	}

	public boolean hasContent(Object srcBlobFieldObject) {
		if (srcBlobFieldObject == null) {
			return false;
		}
		// Only IBlobFieldObject peers can match. The base content must match, and data source
		// names are compared ignoring case, so "Sales" and "SALES" count as equal.
		if (!(srcBlobFieldObject instanceof IBlobFieldObject blobFieldObject)) {
			return false;
		}
		if (!super.hasContent(blobFieldObject)) {
			return false;
		}
		if (!CloneUtil.equalStringsIgnoreCase(this.m_DataSourceName, blobFieldObject.getDataSourceName())) {
			return false;
		}
		return true;
	}

	public void readElement(String eleName, String sVal, Attributes attrs, Map objState) {
		// The base class sees every element first; this class then takes only DataSource.
		super.readElement(eleName, sVal, attrs, objState);
		if (eleName.equals("DataSource")) {
			m_DataSourceName = sVal;
		}
	}

	public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
		String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
		Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
		String tag = "PriteRio.BlobFieldObject";
		writer.writeStartElement(tag, attrs);
		this.saveContents(writer, ctxt);
		writer.writeEndElement(tag);
	}

	public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException {
		writer.writeStartObjectElement(sTag, "2", this, ctxt);
		this.saveContents(writer, ctxt);
		writer.writeEndElement(sTag);
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
		super.saveContents(writer, ctxt);
		// Written after the base contents; the value comes from the getter unchanged and may be
		// null.
		writer.writeTextElement("DataSource", this.getDataSourceName(), null);
	}

	public void setDataSourceName(String dataSourceName) {
		m_DataSourceName = dataSourceName;
	}

	public void startElement(String eleName, Map objState, Attributes attrs) {

	}

	public String getImageKey() {
		return "blobfield.gif";
	}
}
