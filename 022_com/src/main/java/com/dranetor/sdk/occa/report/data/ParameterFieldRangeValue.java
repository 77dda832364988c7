/*
 * Holds a parameter range: begin and end values, their display forms, and a bound type for each
 * end, with conversion to text and to and from XML. Copying goes through copyTo, which runs the
 * base description copy and then sets the destination through its interface setters, cloning the
 * four values on a deep copy. Loading takes text elements in readElement and object elements in
 * createMember, each matched by element name. saveContents writes the base contents, both bound
 * types and then the four values, in that order.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class ParameterFieldRangeValue extends ParameterFieldValue implements IParameterFieldRangeValue, IClone {

	/**
	 * Both ends start with noBound, and the bound setters below reject null.
	 */
	private RangeValueBoundType m_UpperBoundType = RangeValueBoundType.noBound;
	private RangeValueBoundType m_LowerBoundType = RangeValueBoundType.noBound;
	private Object m_BeginValue = null;
	private Object m_EndValue = null;
	private Object m_DisplayBeginValue = null;
	private Object m_DisplayEndValue = null;

	public ParameterFieldRangeValue(IParameterFieldRangeValue src) {
		src.copyTo(this, true);
	}

	public ParameterFieldRangeValue() {
		super();
	}

	@Override
	public Object clone(boolean deepClone) {
		IParameterFieldRangeValue parameterFieldRangeValue = (IParameterFieldRangeValue) new ParameterFieldRangeValue();
		copyTo(parameterFieldRangeValue, deepClone);
		return parameterFieldRangeValue;
	}

	@Override
	public java.lang.String computeText() {
		StringBuffer sb = new StringBuffer();

		// Only an exclusive bound is marked. With begin text A and end text B, an exclusive lower
		// and inclusive upper bound give "A _to B", and an exclusive upper bound gives "A to_ B".
		// Inclusive or absent bounds give "A to B".
		sb.append(toComputeText(m_BeginValue));

		if (this.m_LowerBoundType.value() == RangeValueBoundType._exclusive) {
			sb.append(" _");
		} else {
			sb.append(" ");
		}
		
		sb.append("to");

		if (this.m_UpperBoundType.value() == RangeValueBoundType._exclusive) {
			sb.append("_ ");
		} else {
			sb.append(" ");
		}

		sb.append(toComputeText(m_EndValue));

		return sb.toString();
	}

	@Override
	public void copyTo(Object destObject, boolean deepCopy) {
		super.copyTo(destObject, deepCopy);
		if (destObject instanceof IParameterFieldRangeValue) {
			super.copyTo(destObject, deepCopy);
			// Values are set through the destination's setters, while the bound types are passed
			// on as the same references in both deep and shallow mode.
			IParameterFieldRangeValue destParameterFieldRangeValue = (IParameterFieldRangeValue) destObject;
			if (deepCopy) {
				destParameterFieldRangeValue.setBeginValue(cloneObject(m_BeginValue));
				destParameterFieldRangeValue.setEndValue(cloneObject(m_EndValue));
				destParameterFieldRangeValue.setDisplayBeginValue(cloneObject(m_DisplayBeginValue));
				destParameterFieldRangeValue.setDisplayEndValue(cloneObject(m_DisplayEndValue));
			} else {
				destParameterFieldRangeValue.setBeginValue(m_BeginValue);
				destParameterFieldRangeValue.setEndValue(m_EndValue);
				destParameterFieldRangeValue.setDisplayBeginValue(m_DisplayBeginValue);
				destParameterFieldRangeValue.setDisplayEndValue(m_DisplayEndValue);
			}
			destParameterFieldRangeValue.setUpperBoundType(m_UpperBoundType);
			destParameterFieldRangeValue.setLowerBoundType(m_LowerBoundType);
		} else {
			throw new com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException("CRSDK00001950");
		}
	}

	@Override
	public Object createMember(java.lang.String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState,
			boolean[] bLoaded) {
        // Each of the four value elements replaces its field only when the factory returns an
        // object, so a null result leaves the earlier value. Other element names are ignored here,
        // but the object is still returned.
        Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
        if (eleName.equals("BeginValue")) {
            if (newObj != null) {
                m_BeginValue = newObj;
            }
        } else if (eleName.equals("EndValue")) {
            if (newObj != null) {
                m_EndValue = newObj;
            }
        } else if (eleName.equals("DisplayBeginValue")) {
        	if (newObj != null) {
        		m_DisplayBeginValue = newObj;
        	}
        }else if (eleName.equals("DisplayEndValue")) {
        	if (newObj != null) {
        		m_DisplayEndValue = newObj;
        	}	
        }
        return newObj;
	}

	@Override
	public java.lang.String displayText(java.util.Locale locale) {
		StringBuffer sb = new StringBuffer();
		// Only an inclusive bound gets a square bracket, so an exclusive or absent bound both show
		// a parenthesis; an inclusive lower and exclusive upper bound render as "[A - B)". Unlike
		// computeText, noBound is therefore marked here.
		if (m_LowerBoundType.value() == RangeValueBoundType._inclusive) {
			sb.append("[");
		} else {
			sb.append("(");
		}
		sb.append(toDisplayText(m_BeginValue, locale));
		sb.append(" - ");
		sb.append(toDisplayText(m_EndValue, locale));
		if (m_UpperBoundType.value() == RangeValueBoundType._inclusive) {
			sb.append("]");
		} else {
			sb.append(")");
		}
		return sb.toString();
	}

	@Override
	public void endElement(java.lang.String eleName, Map objState) {
	}

	@Override
	public java.lang.Object getBeginValue() {
		return this.m_BeginValue;
	}

	@Override
	public java.lang.Object getEndValue() {
		return this.m_EndValue;
	}

	@Override
	public RangeValueBoundType getLowerBoundType() {
		return this.m_LowerBoundType;
	}

	@Override
	public RangeValueBoundType getUpperBoundType() {
		return this.m_UpperBoundType;
	}

	@Override
	public boolean hasContent(Object srcParameterFieldRangeValue) {
		return hasContent(srcParameterFieldRangeValue, false);
	}

	@Override
	public boolean hasContent(Object srcParameterFieldRangeValue, boolean ignoreDescription) {
		if (srcParameterFieldRangeValue == null) {
			return false;
		}

		if (!(srcParameterFieldRangeValue instanceof IParameterFieldRangeValue)) {
			return false;
		}

		final IParameterFieldRangeValue parameterFieldRangeValue = (IParameterFieldRangeValue) srcParameterFieldRangeValue;

		// Bound types are compared by reference, while the four values go through
		// CloneUtil.equalObjects. The base class checks the description unless ignoreDescription
		// is true.
		if (!super.hasContent(parameterFieldRangeValue, ignoreDescription) || (m_UpperBoundType != parameterFieldRangeValue.getUpperBoundType())
				|| (m_LowerBoundType != parameterFieldRangeValue.getLowerBoundType())
				|| (!CloneUtil.equalObjects(m_BeginValue, parameterFieldRangeValue.getBeginValue()))
				|| (!CloneUtil.equalObjects(m_EndValue, parameterFieldRangeValue.getEndValue()))
				|| (!CloneUtil.equalObjects(m_DisplayBeginValue, parameterFieldRangeValue.getDisplayBeginValue())) || (!CloneUtil.equalObjects(m_DisplayEndValue, parameterFieldRangeValue.getDisplayEndValue()) )) {
			return false;
		}

		return true;
	}

	@Override
	public void readElement(java.lang.String eleName, java.lang.String sVal, Attributes attrs, Map objState) {
		super.readElement( eleName, sVal, attrs, objState);
		// Bound types are parsed with from_string from the text that saveContents writes with
		// toString, so the two must stay in step for a saved range to reload.
		if (eleName.equals("UpperBound")) {
			m_UpperBoundType = com.dranetor.sdk.occa.report.data.RangeValueBoundType.from_string(sVal);
		} else if (eleName.equals("LowerBound")) {
			m_LowerBoundType = com.dranetor.sdk.occa.report.data.RangeValueBoundType.from_string(sVal);
		} else if (eleName.equals("BeginValue")) {
		     m_BeginValue = XMLSerializationHelper.getVariantObject(sVal, attrs, objState);
		} else if (eleName.equals("EndValue")) {
		    m_EndValue = XMLSerializationHelper.getVariantObject(sVal, attrs, objState);
		} else if (eleName.equals("DisplayBeginValue")) {
			m_DisplayBeginValue = XMLSerializationHelper.getVariantObject(sVal, attrs, objState);
		} else if (eleName.equals("DisplayEndValue")) {
			m_DisplayEndValue = XMLSerializationHelper.getVariantObject(sVal, attrs, objState);
		}
	}

	@Override
	public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
		// Writes a top-level element under a fixed tag with header attributes derived from the
		// class name, then the same contents as the tagged overload.
		String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
		Properties attrs = com.dranetor.client.helper.XMLSerializationHelper.getHeaderAttributes(sTypeName);
		writer.writeStartElement("PriteRio.ParameterFieldRangeValue", attrs);
		saveContents(writer, ctxt);
		writer.writeEndElement("PriteRio.ParameterFieldRangeValue");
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
		// The base contents come first. Then the bounds are written as plain text and the four
		// values as variant objects, each under the element name that readElement and createMember
		// match on.
		writer.writeTextElement("LowerBound", m_LowerBoundType.toString(), null);
		writer.writeTextElement("UpperBound", m_UpperBoundType.toString(), null);
		XMLSerializationHelper.writeVariantObject(writer, "BeginValue", m_BeginValue, ctxt);
		XMLSerializationHelper.writeVariantObject(writer, "EndValue", m_EndValue, ctxt);
		XMLSerializationHelper.writeVariantObject(writer, "DisplayBeginValue", m_DisplayBeginValue, ctxt);
		XMLSerializationHelper.writeVariantObject(writer, "DisplayEndValue", m_DisplayEndValue, ctxt);
	}

	@Override
	public void setBeginValue(Object beginValue) {
		m_BeginValue = beginValue;
	}

	@Override
	public void setEndValue(Object endValue) {
		m_EndValue = endValue;
	}

	@Override
	public void setLowerBoundType(RangeValueBoundType lowerBoundType) {
		// Null is refused with an exception, so computeText and displayText can call value() on
		// the bound without a null check.
		if (lowerBoundType == null) {
			throw new com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException("CRSDK00001951");
		}
		this.m_LowerBoundType = lowerBoundType;
	}

	@Override
	public void setUpperBoundType(RangeValueBoundType upperBoundType) {
		if (upperBoundType == null) {
			throw new com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException("CRSDK00001952");
		}
		this.m_UpperBoundType = upperBoundType;
	}

	/**
	 * Unlike the discrete value, no preset is made here for String-typed elements.
	 */
	@Override
	public void startElement(java.lang.String eleName, Map objState, Attributes attrs) {
	}

	@Override
	public Object getDisplayBeginValue() {
		return this.m_DisplayBeginValue;
	}

	@Override
	public Object getDisplayEndValue() {
		return this.m_DisplayEndValue;
	}

	@Override
	public void setDisplayBeginValue(Object beginValue) {
		this.m_DisplayBeginValue = beginValue;
		
	}

	@Override
	public void setDisplayEndValue(Object endValue) {
		this.m_DisplayEndValue = endValue;
		
	}
}
