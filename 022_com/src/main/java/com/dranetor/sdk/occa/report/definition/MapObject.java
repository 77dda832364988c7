/*
 * Represents a map element in a report definition, a ReportObject whose kind is set to map on
 * construction. Copying, cloning, XML member creation, element reading and content comparison each
 * add at most a type check before deferring to ReportObject. Saving wraps the superclass contents
 * in an element, named either by a fixed string or by the caller.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class MapObject extends ReportObject implements IMapObject, IClone {

	/**
	 * This sets the kind directly instead of calling this(), then has the source copy itself into
	 * this instance deeply.
	 */
	public MapObject(IMapObject mapObject) {
		setKind(ReportObjectKind.map);
		mapObject.copyTo(this, true);
	}

	public MapObject() {
		this.setKind(ReportObjectKind.map);
	}

	/**
	 * A fresh MapObject is filled through copyTo, so the deep flag is handled in one place.
	 */
	public Object clone(boolean deep) {
		IMapObject newMapObject = new MapObject();
		copyTo(newMapObject, deep);
		return newMapObject;
	}

	/**
	 * The superclass copies first; a target that is not an IMapObject then triggers
	 * ReportSDKClassCastException.
	 */
	public void copyTo(Object other, boolean deep) {
		super.copyTo(other, deep);
		if (!(other instanceof IMapObject)) {
			throw new ReportSDKClassCastException("CRSDK00002224");
		}
	}

	/**
	 * All child elements are built by ReportObject, and its result is returned unchanged.
	 */
	public Object createMember(String eleName, Attributes attributes, XMLSerializationContext context,
			Map objectState, boolean[] outDoneReading) {

		Object created = super.createMember(eleName, attributes, context, objectState, outDoneReading);

		return created;
	}

	public void readElement(String eleName, String str, Attributes attributes, Map objectState) {
		super.readElement(eleName, str, attributes, objectState);
	}

	/**
	 * Header attributes are taken from the runtime class name; the element name is a fixed string.
	 */
	public void save(XMLWriter writer, XMLSerializationContext context) throws IOException {
		String className = XMLConverter.getXMLFromClassName(this.getClass().getName());
		Properties attributes = XMLSerializationHelper.getHeaderAttributes(className);
		writer.writeStartElement("PriteRio.MapObject", attributes);
		saveContents(writer, context);
		writer.writeEndElement("PriteRio.MapObject");
	}

	public void save(XMLWriter writer, String eleName, XMLSerializationContext context) throws IOException {

		writer.writeStartObjectElement(eleName, "2", this, context);

		saveContents(writer, context);
		writer.writeEndElement(eleName);
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext context) throws IOException {
		super.saveContents(writer, context);
	}

	public void startElement(String eleName, Map objState, Attributes attributes) {
	}

	public void endElement(String eleName, Map objState) {
	}

	/**
	 * Equal content means the object is a non-null IMapObject that the superclass comparison
	 * accepts.
	 */
	public boolean hasContent(Object object) {
		if (object == null) {
			return false;
		}
		if (!(object instanceof IMapObject)) {
			return false;
		}
		IMapObject mapObject = (IMapObject) object;
		if (!super.hasContent(mapObject)) {
			return false;
		}
		return true;
	}
}
