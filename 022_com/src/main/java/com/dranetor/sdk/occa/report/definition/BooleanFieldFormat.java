package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.IXMLSerializationOptions;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * An implementation of IBooleanFieldFormat.
 * 
 */
public class BooleanFieldFormat implements IBooleanFieldFormat, IClone, IXMLSerializable, IXMLSerializationOptions {
	private BooleanOutputFormat m_OutputFormat = BooleanOutputFormat.trueOrFalse;
	private BooleanFieldFormatConditionFormulas m_ConditionFormulas = null;

	/**
	 * Creates a deep copy of the given format.
	 */
	public BooleanFieldFormat(IBooleanFieldFormat src) {
		// The source's own copyTo does the deep copy, and a null source throws
		// NullPointerException here.
		src.copyTo(this, true);
	}

	/**
	 * Creates a BooleanFieldFormat with default values.
	 */
	public BooleanFieldFormat() {
	}

	/**
	 * Clone method (of IClone).
	 */
	public Object clone(boolean deepClone) {
		// With deepClone false the clone shares this object's formulas.
		IBooleanFieldFormat booleanFieldFormat = new BooleanFieldFormat();
		copyTo(booleanFieldFormat, deepClone);
		return booleanFieldFormat;
	}

	/**
	 * This routine copys the contents of this object into another object. (this interface)
	 * 
	 * @param destObject
	 *            destObject.
	 * @param deepCopy
	 *            deepCopy.
	 * 
	 */
	public void copyTo(Object destObject, boolean deepCopy) {
		if (destObject == null) {
			throw new ReportSDKNullPointerException("CRSDK00001379");
		}

		if (!(destObject instanceof IBooleanFieldFormat)) {
			throw new ReportSDKClassCastException("CRSDK00002049");
		}
		IBooleanFieldFormat destBooleanFieldFormat = (IBooleanFieldFormat) destObject;

		destBooleanFieldFormat.setOutputFormat(this.m_OutputFormat);

		// With deepCopy the destination gets its own formulas object. Otherwise it shares this
		// instance, and a null here clears the destination's formulas even on a deep copy.
		if ((this.m_ConditionFormulas != null) && (deepCopy == true)) {
			// Calling the destination's getter creates an empty formulas object there if it had
			// none, so for a BooleanFieldFormat destination the in-place copy runs against that
			// fresh object.
			if (CloneUtil.canCopyTo(this.m_ConditionFormulas, destBooleanFieldFormat.getConditionFormulas())) {
				this.m_ConditionFormulas.copyTo(destBooleanFieldFormat.getConditionFormulas(), deepCopy);
			} else {
				destBooleanFieldFormat.setConditionFormulas((BooleanFieldFormatConditionFormulas) this.m_ConditionFormulas
						.clone(deepCopy));
			}
		} else {
			destBooleanFieldFormat.setConditionFormulas(this.m_ConditionFormulas);
		}
	}

	/**
	 * Create the newObject based on the element name (of IXMLSerializable).
	 * 
	 * @param eleName
	 *            eleName.
	 * @param attrs
	 *            attrs.
	 * @param ctxt
	 *            ctxt.
	 * @param objState
	 *            objState.
	 * @param bLoaded
	 *            bLoaded.
	 * 
	 * @return newObject
	 * 
	 */
	public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt,
			Map objState, boolean[] bLoaded) {
		Object newObj = null;

		// Only the ConditionFormulas child builds an object, and any other element name returns
		// null. If the factory returns null, the current formulas are left unchanged.
		if (eleName.equals("ConditionFormulas")) {
			newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
			if (newObj != null)
				this.m_ConditionFormulas = (BooleanFieldFormatConditionFormulas) newObj;
		}
		return newObj;
	}

	/**
	 * Dummy endElement method.
	 */
	public void endElement(String eleName, Map objState) {
	}

	/**
	 * Get value of ConditionFormulas property
	 * 
	 * @return value of ConditionFormulas property
	 * 
	 * @see IBooleanFieldFormat#getConditionFormulas()
	 */
	public BooleanFieldFormatConditionFormulas getConditionFormulas() {
		// The collection is created on first request, so callers of the getter never get null,
		// while the field itself may stay null until then.
		if (this.m_ConditionFormulas == null)
			this.m_ConditionFormulas = new BooleanFieldFormatConditionFormulas();
		return this.m_ConditionFormulas;
	}

	/**
	 * Get value of OutputFormat property
	 * 
	 * @return value of OutputFormat property
	 * 
	 * @see IBooleanFieldFormat#getOutputFormat()
	 */
	public BooleanOutputFormat getOutputFormat() {
		return this.m_OutputFormat;
	}

	/**
	 * This routine checks to see if the object holds the content of an object passed in. (this
	 * interface)
	 * 
	 * @param srcBooleanFieldFormat
	 *            srcBooleanFieldFormat.
	 * @return true if obj is identical
	 */
	public boolean hasContent(Object srcBooleanFieldFormat) {
		if (srcBooleanFieldFormat == null)
			return false;

		if (!(srcBooleanFieldFormat instanceof IBooleanFieldFormat))
			return false;
		IBooleanFieldFormat booleanFieldFormat = (IBooleanFieldFormat) srcBooleanFieldFormat;

		if (this.m_OutputFormat != booleanFieldFormat.getOutputFormat())
			return false;

		BooleanFieldFormatConditionFormulas formulas = null;
		// The package-private accessor skips the getter's lazy creation, so a comparison never
		// adds an empty formulas object to the other format.
		if (booleanFieldFormat instanceof BooleanFieldFormat)
			formulas = ((BooleanFieldFormat) booleanFieldFormat).internalGetConditionFormulas();
		else
			formulas = booleanFieldFormat.getConditionFormulas();
		if (!CloneUtil.hasContent(m_ConditionFormulas, formulas))
			return false;
		return true;
	}

	BooleanFieldFormatConditionFormulas internalGetConditionFormulas() {
		return this.m_ConditionFormulas;
	}

	/**
	 * Method to read the elements (of IXMLSerializable).
	 * 
	 * @param eleName
	 *            eleName.
	 * @param sVal
	 *            sVal.
	 * @param attrs
	 *            attrs.
	 * @param objState
	 *            objState.
	 * 
	 */
	public void readElement(String eleName, String sVal, Attributes attrs, Map objState) {
		// Element names not handled here are ignored, and this name must match the one written in
		// saveContents.
		if (eleName.equals("OutputFormat")) {
			this.m_OutputFormat = BooleanOutputFormat.from_string(sVal);
		}
	}

	/**
	 * Overide XMLSerializable method
	 * 
	 * @param writer
	 *            writer.
	 * @param ctxt
	 *            ctxt.
	 * 
	 * @exception java.io.IOException
	 *                exception
	 */
	public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
		// This is the root form, written inside a fixed element with header attributes. The tagged
		// overload below writes the object as a named member instead, and both use saveContents,
		// so the child elements are the same.
		String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
		Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
		writer.writeStartElement("PriteRio.BooleanFieldFormat", attrs);
		saveContents(writer, ctxt);
		writer.writeEndElement("PriteRio.BooleanFieldFormat");
	}

	/**
	 * Method to write the elements for XMLSerializable
	 * 
	 * @param writer
	 *            writer.
	 * @param sTag
	 *            sTag.
	 * @param ctxt
	 *            ctxt.
	 * 
	 * @exception java.io.IOException
	 *                exception
	 */
	public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException {
		writer.writeStartObjectElement(sTag, "2", this, ctxt);
		saveContents(writer, ctxt);
		writer.writeEndElement(sTag);
	}

	/**
	 * Writes the elements for XMLSerialization
	 * 
	 * @param writer
	 *            writer.
	 * @param ctxt
	 *            ctxt.
	 * 
	 * @exception java.io.IOException
	 *                exception
	 */
	public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
		writer.writeEnumElement("OutputFormat", this.m_OutputFormat, null);

		// A missing and an empty formulas collection are both written as a null object element, so
		// after a reload the two cannot be told apart.
		writer.writeObjectElement(
				((this.m_ConditionFormulas == null) || (this.m_ConditionFormulas.count() <= 0)) ? null
						: this.m_ConditionFormulas, "ConditionFormulas", ctxt);
	}

	/**
	 * Set value of ConditionFormulas property
	 * 
	 * @param conditionFormulas
	 *            conditionFormulas.
	 * 
	 * @see IBooleanFieldFormat#setConditionFormulas(BooleanFieldFormatConditionFormulas)
	 */
	public void setConditionFormulas(BooleanFieldFormatConditionFormulas conditionFormulas) {
		this.m_ConditionFormulas = conditionFormulas;
	}

	/**
	 * Set value of OutputFormat property
	 * 
	 * @param outputFormat
	 *            outputFormat.
	 * 
	 * @see IBooleanFieldFormat#setOutputFormat(BooleanOutputFormat)
	 */
	public void setOutputFormat(BooleanOutputFormat outputFormat) {
		// Rejecting null keeps the output format, which starts as trueOrFalse, non-null when it is
		// set through this method.
		if (outputFormat == null) {
			throw new ReportSDKIllegalArgumentException("CRSDK00002050");
		}
		this.m_OutputFormat = outputFormat;
	}

	/**
	 * @see com.dranetor.xml.serialization.IXMLSerializationOptions#skipWritingIdenticalObject()
	 */
	public boolean skipWritingIdenticalObject() {
		return true;
	}

	/**
	 * Dummy startElement method.
	 * 
	 * @param eleName
	 *            eleName.
	 * @param objState
	 *            objState.
	 * @param attrs
	 *            attrs.
	 */
	public void startElement(String eleName, Map objState, Attributes attrs) {
	}
}
