/*
 * Holds one parameter value together with an optional display value and an optional one-level list
 * of ancestor values, and converts it to and from XML. Copies go through copyTo, which lets the
 * base class copy the description and then copies the three fields here either as clones or as
 * shared references; the copy constructor and clone both route through it. Loading arrives as
 * startElement, readElement and createMember callbacks keyed by element name. Saving writes the
 * base contents first, then Value, DisplayValue and a non-empty Ancestors list.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ClonableList;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class ParameterFieldDiscreteValue extends ParameterFieldValue implements IParameterFieldDiscreteValue, IClone {

	private Object m_Value = null;
	/**
	 * setAncestors stores null rather than an empty list to mean there are no ancestors.
	 */
	private ClonableList<IParameterFieldDiscreteValue> ancestors = null;
	private Object m_DisplayValue;

	private static final String XML_ANCESOTORS = "Ancestors";

	/**
	 * Fills this object through the source's own copyTo with deep copy, so its fields come out as
	 * that implementation's cloned copies.
	 */
	public ParameterFieldDiscreteValue(IParameterFieldDiscreteValue src) {
		src.copyTo(this, true);
	}

	public ParameterFieldDiscreteValue() {
		super();
	}

	@Override
	public Object clone(boolean deepClone) {
		IParameterFieldDiscreteValue parameterFieldDiscreteValue = (IParameterFieldDiscreteValue) new ParameterFieldDiscreteValue();
		copyTo(parameterFieldDiscreteValue, deepClone);
		return parameterFieldDiscreteValue;
	}

	@Override
	public java.lang.String computeText() {
		return toComputeText(m_Value);
	}

	@Override
	public void copyTo(Object destObject, boolean deepCopy) {
		super.copyTo(destObject, deepCopy);
		if (destObject instanceof IParameterFieldDiscreteValue) {
			ParameterFieldDiscreteValue destParameterFieldDiscreteValue = (ParameterFieldDiscreteValue) destObject;
			// Deep copy clones the value and display value with cloneObject and clones the
			// ancestor list itself. Shallow copy shares all three, so a later setAncestors on
			// either object clears and refills the one list both hold.
			if (deepCopy) {
				destParameterFieldDiscreteValue.m_Value = cloneObject(m_Value);
				destParameterFieldDiscreteValue.ancestors = (ClonableList<IParameterFieldDiscreteValue>) (this.ancestors == null ? null
						: this.ancestors.clone(deepCopy));
				destParameterFieldDiscreteValue.m_DisplayValue = cloneObject(m_DisplayValue);
			} else {
				destParameterFieldDiscreteValue.m_Value = m_Value;
				destParameterFieldDiscreteValue.ancestors = this.ancestors;
				destParameterFieldDiscreteValue.m_DisplayValue = m_DisplayValue;
			}
		} else {
			throw new com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException("CRSDK00001949");
		}
	}

	@Override
	public Object createMember(java.lang.String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState,
			boolean[] bLoaded) {
        // The factory builds the child object from the element's attributes. Value and
        // DisplayValue keep their old contents when it returns null, but Ancestors is assigned
        // even then.
        Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
        if (eleName.equals("Value")) {
            if (newObj != null) {
                m_Value = newObj;
            }
        }else if (eleName.equals(XML_ANCESOTORS)) {
			this.ancestors = (ClonableList<IParameterFieldDiscreteValue>) newObj;
		}else if (eleName.equals("DisplayValue")){
			if(newObj != null)
				m_DisplayValue = newObj;
		}
        return newObj;
	}

	@Override
	public java.lang.String displayText(java.util.Locale locale) {
		return toDisplayText(m_Value, locale);
	}

	@Override
	public void endElement(java.lang.String eleName, Map objState) {
	}

	@Override
	public java.lang.Object getValue() {
		return m_Value;
	}

	@Override
	public boolean hasContent(Object srcParameterFieldDiscreteValue) {
		return hasContent(srcParameterFieldDiscreteValue, false);
	}

	@Override
	public boolean hasContent(Object srcParameterFieldDiscreteValue, boolean ignoreDescription) {
		if (srcParameterFieldDiscreteValue == null) {
			return false;
		}

		if (!(srcParameterFieldDiscreteValue instanceof ParameterFieldDiscreteValue)) {
			return false;
		}

		final ParameterFieldDiscreteValue parameterFieldDiscreteValue = (ParameterFieldDiscreteValue) srcParameterFieldDiscreteValue;

		// The description check is skipped only when ignoreDescription is true. Value and display
		// value must be equal objects, and the ancestor lists must match by CloneUtil.hasContent.
		if (!super.hasContent(parameterFieldDiscreteValue, ignoreDescription)
				|| !CloneUtil.equalObjects(m_Value, parameterFieldDiscreteValue.getValue())
				|| !CloneUtil.equalObjects(m_DisplayValue, parameterFieldDiscreteValue.getDisplayValue())
				|| !CloneUtil.hasContent(ancestors, ((ParameterFieldDiscreteValue) srcParameterFieldDiscreteValue).ancestors)) {
			return false;
		}

		return true;
	}

	@Override
	public void readElement(java.lang.String eleName, java.lang.String sVal, Attributes attrs, Map objState) {
		super.readElement( eleName, sVal, attrs, objState);
		if (eleName.equals("Value"))
		    {
		     m_Value = XMLSerializationHelper.getVariantObject(sVal, attrs, objState);
		 }
		if (eleName.equals("DisplayValue"))
		{
			m_DisplayValue = XMLSerializationHelper.getVariantObject(sVal, attrs, objState);
		}
	}

	@Override
	public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
		String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
		Properties attrs = com.dranetor.client.helper.XMLSerializationHelper.getHeaderAttributes(sTypeName);
		writer.writeStartElement("PriteRio.ParameterFieldDiscreteValue", attrs);
		saveContents(writer, ctxt);
		writer.writeEndElement("PriteRio.ParameterFieldDiscreteValue");
	}

	@Override
	public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException {
		
	    // a plain java.lang.Object value is written as an empty element
	    if(m_Value != null && m_Value.toString().indexOf("lang.Object") > 0)  {
        // Reached when m_Value's toString contains lang.Object after its first character. In a
        // default toString such as java.lang.Object@ followed by a hash, it starts at index 5. No
        // attributes or contents are written.
        writer.writeStartElement(sTag, null);
        writer.writeEndElement(sTag);
	    }
	    else {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
        }
   }

	@Override
	public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
		super.saveContents(writer, ctxt);
		// Ancestors are written only when the list is non-null and non-empty, so a null list and
		// an empty one save alike and reload with getAncestors returning an empty list.
		XMLSerializationHelper.writeVariantObject(writer, "Value", m_Value, ctxt);
		XMLSerializationHelper.writeVariantObject(writer, "DisplayValue", m_DisplayValue, ctxt);
		if (ancestors != null && !ancestors.isEmpty()) {
			writer.writeObjectElement(ancestors, XML_ANCESOTORS, ctxt);
		}
	}

	@Override
	public void setValue(Object value) {
		this.m_Value = value;
	}

	@Override
	public void startElement(String eleName, Map objState, Attributes attrs) {
		if (attrs != null && eleName != null) {
			final String vtType = attrs.getValue("VariantType");
			// Presets an empty string when a Value element declares VariantType String;
			// readElement may then replace it from the element's text.
			if (vtType != null && vtType.equals("String") && eleName.equals("Value")) {
				m_Value = "";
			}
		}
	}

	@Override
	public List<IParameterFieldDiscreteValue> getAncestors() {
		// Returns the shared empty constant when no list is held, and setAncestors tests for that
		// exact instance. Otherwise callers get a read-only view of the live list, not a copy.
		return this.ancestors == null ? ParameterFieldDiscreteValue.emptyAncestors : Collections.unmodifiableList(this.ancestors);
	}

	@Override
	public void setAncestors(List<IParameterFieldDiscreteValue> ancestors) {
		// A null or empty argument removes all ancestors by storing null.
		if (ancestors != null && !ancestors.isEmpty()) {
			if (getAncestors() == ParameterFieldDiscreteValue.emptyAncestors) {
				this.ancestors = new ClonableList<IParameterFieldDiscreteValue>();
			} else {
				// The argument is copied before clearing because it may be the view returned by
				// getAncestors on this object, which would empty along with the list it wraps.
				ancestors = new ArrayList<IParameterFieldDiscreteValue>(ancestors);
				this.ancestors.clear();
			}

			for (IParameterFieldDiscreteValue ancestor : ancestors) {
				// Nesting is limited to one level. An ancestor that has ancestors of its own
				// raises an exception, leaving the list holding only the entries added before it.
				if (!ancestor.getAncestors().isEmpty()) {
					String errorString = SDKResourceManager.getString("Error_InvalidParameterAncestorValue", Locale.getDefault());
					throw new ReportSDKIllegalArgumentException("CRSDK00002600", errorString);
				}
				this.ancestors.add(ancestor);
			}
		} else {
			this.ancestors = null;
		}
	}

	private static final List<IParameterFieldDiscreteValue> emptyAncestors = Collections.emptyList();

	@Override
	public Object getDisplayValue() {
		return m_DisplayValue;
	}

	@Override
	public void setDisplayValue(Object value) {
		m_DisplayValue = value;
	}

	public static void setParameterFieldDiscreteValue(IParameterFieldDiscreteValue paramFieldValue, Object currentValue, Object descriptionObject) {
		// The description is set only when descriptionObject is a String and is otherwise null,
		// while the display value always gets the raw object. For example, an Integer 5 yields
		// description null and display value 5.
		String descriptionString = (descriptionObject instanceof String) ? (String) descriptionObject : null;

		paramFieldValue.setValue(currentValue);
		paramFieldValue.setDescription(descriptionString);
		paramFieldValue.setDisplayValue(descriptionObject);
	}
}
