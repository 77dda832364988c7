/*
 * Models a report line as a drawing object whose kind is set to line when it is built. Copying,
 * cloning and XML reading all pass through to DrawingObject, with only a type check added. The
 * line's style is not a field of its own: it is kept in the border's left and top styles. The
 * getter picks between those two styles from the object's coordinates.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class LineObject extends DrawingObject implements ILineObject, IClone {

	/**
	 * Calling this() first sets the kind to line; the source object then copies its state into
	 * this instance deeply.
	 */
	public LineObject(ILineObject lineObject) {
		this();
		lineObject.copyTo(this, true);
	}

	public LineObject() {
		setKind(ReportObjectKind.line);
	}

	/**
	 * Builds an empty LineObject and lets copyTo fill it, so cloning and copying share one code
	 * path.
	 */
	public Object clone(boolean deep) {
		ILineObject newLineObject = new LineObject();
		copyTo(newLineObject, deep);
		return newLineObject;
	}

	/**
	 * The superclass copies the shared drawing state first, and only then is the target type
	 * checked. A target that is not an ILineObject throws ReportSDKClassCastException. No
	 * line-only fields exist to copy beyond the superclass state.
	 */
	public void copyTo(Object other, boolean deep) {
		super.copyTo(other, deep);
		if (!(other instanceof ILineObject)) {
			throw new ReportSDKClassCastException("CRSDK00002218");
		}
	}

	public Object createMember(String eleName, Attributes attributes, XMLSerializationContext context,
			Map objectState, boolean[] outDoneReading) {
		return super.createMember(eleName, attributes, context, objectState, outDoneReading);
	}

	public void readElement(String eleName, String str, Attributes attributes, Map objectState) {
		super.readElement(eleName, str, attributes, objectState);
	}

	/**
	 * The header attributes come from the runtime class name, while the element name written
	 * around the contents stays fixed.
	 */
	public void save(XMLWriter writer, XMLSerializationContext context) throws IOException {
		String className = XMLConverter.getXMLFromClassName(this.getClass().getName());
		Properties attributes = XMLSerializationHelper.getHeaderAttributes(className);
		writer.writeStartElement("PriteRio.LineObject", attributes);
		saveContents(writer, context);
		writer.writeEndElement("PriteRio.LineObject");
	}

	/**
	 * Writes the same contents as the other save, but under an element name chosen by the caller,
	 * for use when this object is nested in another.
	 */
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

	/**
	 * Orientation comes from geometry: the line is vertical when left equals right and horizontal
	 * when top equals bottom. For example, left=right=100, top=0 and bottom=500 is vertical only,
	 * so the left style is returned. When both tests or neither hold, the left style is used
	 * unless it is noLine, in which case the top style is used.
	 */
	public LineStyle getLineStyle() {
		IBorder border = this.getBorder();
		boolean vertical = this.getLeft() == this.getRight();
		boolean horizontal = this.getTop() == this.getBottom();

		if (vertical == horizontal) {
			// orientation is ambiguous: prefer the left style, fall back to the top
			LineStyle style = border.getLeftLineStyle();
			if (style != LineStyle.noLine) {
				return style;
			}
			return border.getTopLineStyle();
		} else if (vertical) {
			// the lineObject appears to be truly vertical. go with the left
			return border.getLeftLineStyle();
		} else {
			// else we have a truly horizontal lineObject. go for the top
			return border.getTopLineStyle();
		}
	}

	/**
	 * Writing the style to both the top and the left border keeps getLineStyle returning it
	 * whatever the line's orientation; null is rejected.
	 */
	public void setLineStyle(LineStyle style) {
		if (style == null) {
			throw new ReportSDKIllegalArgumentException("CRSDK00002219");
		}
		IBorder border = this.getBorder();
		border.setTopLineStyle(style);
		border.setLeftLineStyle(style);
	}

	/**
	 * Returns false for null or for a non-ILineObject, and otherwise gives the superclass
	 * comparison's result, since no extra fields are compared here.
	 */
	public boolean hasContent(Object object) {
		if (object == null) {
			return false;
		}
		if (!(object instanceof ILineObject)) {
			return false;
		}
		ILineObject lineObject = (ILineObject) object;
		if (!super.hasContent(lineObject)) {
			return false;
		}

		return true;
	}
}
