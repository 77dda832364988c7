package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * BooleanGroupOptions class.
 */
public class BooleanGroupOptions extends GroupOptions implements
		IBooleanGroupOptions, IClone {

	/**
	 * copy constructor
	 * 
	 * @param src
	 *            The boolean group option to copy
	 */
	public BooleanGroupOptions(IBooleanGroupOptions src) {
		// The source must not be null. It copies itself into this object with a deep copy,
		// including the GroupOptions base state.
		src.copyTo(this, true);
	}

	/**
	 * constructor
	 */
	public BooleanGroupOptions() {
	}

	/**
	 * Gets the condition that is used to determine which boolean value of the
	 * group is to trigger a new group.
	 * 
	 * @return BooleanCondition
	 */
	public BooleanCondition getBooleanCondition() {
		return m_BooleanCondition;
	}

	/**
	 * Sets the condition that is used to determine which boolean value of the
	 * group is to trigger a new group.
	 * 
	 * @param booleanCondition
	 *            the condition to set
	 */
	public void setBooleanCondition(BooleanCondition booleanCondition) {
		// Null is rejected, so the condition stays non-null through this setter. The field starts
		// as anyChange, and saveContents calls toString on it.
		if (booleanCondition == null) {
			throw (new ReportSDKIllegalArgumentException("CRSDK00001857"));
		}
		m_BooleanCondition = booleanCondition;
	}

	/**
	 * Clones this objects
	 * 
	 * @return Object The cloned object
	 * @param deepClone
	 *            indicates a deep clone
	 */
	public Object clone(boolean deepClone) {
		// Creates a default instance and lets copyTo fill both the base and the boolean state.
		IBooleanGroupOptions booleanGroupOptions = new BooleanGroupOptions();
		this.copyTo(booleanGroupOptions, deepClone);
		return booleanGroupOptions;
	}

	/**
	 * Copy the contents of this object to another object.
	 * 
	 * @param destObject
	 *            The object to copy into
	 * @param deepCopy
	 *            determines whether the objects themselves are cloned too.
	 */
	public void copyTo(Object destObject, boolean deepCopy) {
		// The base-class copy runs before this type check, so GroupOptions handles its own part of
		// the destination first.
		super.copyTo(destObject, deepCopy);
		if (!(destObject instanceof IBooleanGroupOptions)) {
			throw (new ReportSDKClassCastException("CRSDK00001858"));
		}
		IBooleanGroupOptions destBooleanGroupOptions = (IBooleanGroupOptions) destObject;

		// Goes through the setter, so a null condition here would throw the setter's argument
		// error.
		destBooleanGroupOptions.setBooleanCondition(m_BooleanCondition);
	}

	/**
	 * Compares to objects for data equality.
	 * 
	 * @param srcBooleanGroupOptions
	 *            source boolean options
	 * @return the results of the comparison
	 */
	public boolean hasContent(Object srcBooleanGroupOptions) {
		if (srcBooleanGroupOptions == null) {
			return false;
		}
		if (!(srcBooleanGroupOptions instanceof IBooleanGroupOptions)) {
			return false;
		}

		IBooleanGroupOptions booleanGroupOptions = (IBooleanGroupOptions) srcBooleanGroupOptions;

		if (!super.hasContent(booleanGroupOptions)) {
			return false;
		}
		// Conditions are compared by identity (!=), not with equals.
		if (m_BooleanCondition != booleanGroupOptions.getBooleanCondition()) {
			return false;
		}
		return true;
	}

	/**
	 * Reads an element
	 * 
	 * @param eleName
	 *            The name of the Element to be read see IXMLSerializable
	 * @param attrs
	 *            attrs
	 * @param objState
	 *            objState
	 * @param sVal
	 *            sVal
	 */
	public void readElement(String eleName, String sVal, Attributes attrs,
			Map objState) {
		// The base class reads its own elements first. This class only adds BooleanCondition,
		// whose text readElement parses back with from_string.
		super.readElement(eleName, sVal, attrs, objState);

		if (eleName.equals(tagBooleanCondition)) {
			m_BooleanCondition = BooleanCondition.from_string(sVal);
		}
	}

	/**
	 * Saving as the root element for the object
	 * 
	 * @param writer
	 *            The writer that is used to write the object to the stream
	 * @param ctxt
	 *            The current XMLSerialization context
	 * @throws IOException
	 *             Canont write to writer
	 */
	public void save(XMLWriter writer, XMLSerializationContext ctxt)
			throws IOException {
		String sTypeName = XMLConverter.getXMLFromClassName(this.getClass()
				.getName());
		Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
		writer.writeStartElement(tagBooleanGroupOptions, attrs);
		saveContents(writer, ctxt);
		writer.writeEndElement(tagBooleanGroupOptions);
	}

	/**
	 * Saving as an element within another object
	 * 
	 * @param writer
	 *            The writer that is used to write the object to the stream
	 * @param sTag
	 *            The tag to used when storing the object.
	 * @param ctxt
	 *            The current XMLSerialization context
	 * @throws IOException
	 *             Cannot save the data to writer
	 */
	public void save(XMLWriter writer, String sTag,
			XMLSerializationContext ctxt) throws IOException {
		writer.writeStartObjectElement(sTag, "2", this, ctxt);
		saveContents(writer, ctxt);
		writer.writeEndElement(sTag);
	}

	/**
	 * Saving the contents of this instance.
	 * 
	 * @param writer
	 *            The writer that is used to write the object to the stream
	 * @param ctxt
	 *            The current XMLSerialization context
	 * @throws IOException
	 *             Can't write to the writer
	 */
	public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
			throws IOException {
		super.saveContents(writer, ctxt);
		// Written after the base contents as the toString text, which readElement turns back into
		// a value with BooleanCondition.from_string.
		writer.writeTextElement(tagBooleanCondition, m_BooleanCondition
				.toString(), null);
	}

	/**
	 * Defines if the true or false portions of the boolean group will trigger a
	 * new group and thereby treated like a new groud name
	 */
	private BooleanCondition m_BooleanCondition = BooleanCondition.anyChange;

	private static final String tagBooleanCondition = "BooleanCondition";

	private static final String tagBooleanGroupOptions = "PriteRio.BooleanGroupOptions";

}
