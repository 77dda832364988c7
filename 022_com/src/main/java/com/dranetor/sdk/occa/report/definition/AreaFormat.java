/*
 * Stores the layout options of a report area: seven on/off flags, a background color, a
 * visible-record count, a clamp-footer flag and an optional set of condition formulas. The color
 * is kept as a packed int and converted through ColorConverter to or from java.awt.Color in its
 * getter and setter, in copyTo and in hasContent. The copy constructor and clone both go through
 * copyTo, where deepCopy decides only whether the condition formulas are duplicated or shared. XML
 * loading uses readElement for scalar values and createMember for the ConditionFormulas child.
 * Saving writes every scalar each time and leaves out formulas that are absent or empty.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.ColorConverter;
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

import java.awt.Color;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class AreaFormat implements IAreaFormat, IClone, IXMLSerializable, IXMLSerializationOptions {
	private boolean m_EnableHideForDrillDown = false;
	private boolean m_EnableSuppress = false;
	private boolean m_EnableNewPageAfter = false;
	private boolean m_EnableNewPageBefore = false;
	private boolean m_EnableKeepTogether = false;
	private boolean m_EnablePrintAtBottomOfPage = false;
	private boolean m_EnableResetPageNumberAfter = false;
	/**
	 * Kept as a packed int; readElement overwrites it with whatever integer the BackgroundColor
	 * element holds, with no range check.
	 */
	private int m_BackgroundColor = 0xFFFFFFFF;
	/**
	 * Null until getConditionFormulas, createMember or setConditionFormulas fills it; hasContent
	 * and saveContents read it without forcing creation.
	 */
	private SectionAreaFormatConditionFormulas m_ConditionFormulas = null;
	/**
	 * Used only when writing; readElement matches the same text as a literal, so both must change
	 * together.
	 */
	private static final String tagBackgroundColor = "BackgroundColor";
	/**
	 * Stored as given; neither the setter nor readElement checks for zero or negative values.
	 */
	private int m_VisibleRecordNumberPerPage = 0;
	private boolean m_EnableClampPageFooter = false;

	public AreaFormat(IAreaFormat src) {
		// Deep copy from any IAreaFormat; this object starts with all declared defaults and null
		// formulas.
		src.copyTo(this, true);
	}

	public AreaFormat() {

	}

	/**
	 * Returns a copy of the current object. deepClone set to false creates an object with the same properties as the original object, but shares references to objects that the properties refer to.
	 * deepClone set to true will return a completely independent object.
	 * 
	 * @param deepClone
	 * @return copy of the object
	 */
	public Object clone(boolean deepClone) {
		IAreaFormat areaFormat = new AreaFormat();
		this.copyTo(areaFormat, deepClone);
		return areaFormat;
	}

	/**
	 * Copies the contents of the current object to the designated target object, the destObject must implement IAreaFormat. deepCopy set to false points the objects
	 * properties to the same as the original object, deepCopy set to true will construct a copy of the original object.
	 * 
	 * @param destObject
	 * @param deepCopy
	 */
	public void copyTo(Object destObject, boolean deepCopy) {
		if (destObject == null) {
			throw new ReportSDKNullPointerException("CRSDK00001378");
		}
		if (!(destObject instanceof IAreaFormat destAreaFormat)) {
			throw new ReportSDKClassCastException("CRSDK00002042");
		}
		destAreaFormat.setEnableHideForDrillDown(m_EnableHideForDrillDown);
		destAreaFormat.setEnableSuppress(m_EnableSuppress);
		destAreaFormat.setEnableNewPageAfter(m_EnableNewPageAfter);
		destAreaFormat.setEnableNewPageBefore(m_EnableNewPageBefore);
		destAreaFormat.setEnableKeepTogether(m_EnableKeepTogether);
		destAreaFormat.setEnablePrintAtBottomOfPage(m_EnablePrintAtBottomOfPage);
		destAreaFormat.setEnableResetPageNumberAfter(m_EnableResetPageNumberAfter);
		// The IAreaFormat setter takes a Color, so the packed int is turned into one here; an
		// AreaFormat destination packs it back through ColorConverter.
		destAreaFormat.setBackgroundColor(ColorConverter.convertRgbaValueToAwtColor(m_BackgroundColor));
		// Formulas are duplicated only on a deep copy when this format has them. In every other
		// case the destination gets this object's reference, so a null here clears the
		// destination's formulas even on a deep copy.
		if (m_ConditionFormulas != null && deepCopy) {
			// Copying into the destination's existing formulas keeps that instance; an AreaFormat
			// destination creates an empty set through its lazy getter if it had none.
			if (CloneUtil.canCopyTo(m_ConditionFormulas, destAreaFormat.getConditionFormulas())) {
				m_ConditionFormulas.copyTo(destAreaFormat.getConditionFormulas(), deepCopy);
			} else {
				destAreaFormat.setConditionFormulas((SectionAreaFormatConditionFormulas) m_ConditionFormulas.clone(deepCopy));
			}
		} else {
			destAreaFormat.setConditionFormulas(m_ConditionFormulas);
		}
		destAreaFormat.setVisibleRecordNumberPerPage(m_VisibleRecordNumberPerPage);
		destAreaFormat.setEnableClampPageFooter(m_EnableClampPageFooter);
	}

	/**
	 * Creates an IXMLSerializable from the passed in attributes and sets it to the correct class member, returns this member so that it can later be filled with data . This is used during
	 * deserialization.
	 * 
	 * @param eleName name of the sub element
	 * @param attrs attributes associated with the sub element
	 * @param ctxt deserialization context
	 * @param objState
	 * @param bLoaded boolean indicate if this is a partial or complete object
	 * @return fully created IXMLSerializable
	 */
	public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
		Object newObj = null;
		if (eleName.equals("ConditionFormulas")) {
			// Only a ConditionFormulas element yields an object; for any other name null is
			// returned and no member changes.
			newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
			if (newObj != null) {
				m_ConditionFormulas = (SectionAreaFormatConditionFormulas) newObj;
			}
		}
		return newObj;
	}

	public void endElement(String eleName, Map objState) {

	}

	public SectionAreaFormatConditionFormulas getConditionFormulas() {
		// Creates an empty set on first call, so callers always get a usable object; saveContents
		// still leaves that set out until count() is above zero.
		if (m_ConditionFormulas == null) {
			m_ConditionFormulas = new SectionAreaFormatConditionFormulas();
		}
		return m_ConditionFormulas;
	}

	public boolean getEnableHideForDrillDown() {
		return m_EnableHideForDrillDown;
	}

	public boolean getEnableKeepTogether() {
		return m_EnableKeepTogether;
	}

	public boolean getEnableNewPageAfter() {
		return m_EnableNewPageAfter;
	}

	public boolean getEnableNewPageBefore() {
		return m_EnableNewPageBefore;
	}

	public boolean getEnablePrintAtBottomOfPage() {
		return m_EnablePrintAtBottomOfPage;
	}

	public boolean getEnableResetPageNumberAfter() {
		return m_EnableResetPageNumberAfter;
	}

	public boolean getEnableSuppress() {
		return m_EnableSuppress;
	}

	public Color getBackgroundColor() {
		// Converted on every call; because Color is immutable, the stored color changes only
		// through setBackgroundColor or readElement.
		return ColorConverter.convertRgbaValueToAwtColor(m_BackgroundColor);
	}

	public int getVisibleRecordNumberPerPage() {
		return m_VisibleRecordNumberPerPage;
	}

	public boolean getEnableClampPageFooter() {
		return m_EnableClampPageFooter;
	}

	/**
	 * Returns whether the object has the same content as the designated object. Returns false if the parameter does not implement IAreaFormat.
	 * 
	 * @param srcAreaFormat
	 */

	public boolean hasContent(Object srcAreaFormat) {
		// Each flag and the visible-record count must be equal. The other side's color is packed
		// through ColorConverter and compared with this format's stored int.
		if (srcAreaFormat == null) {
			return false;
		}
		if (!(srcAreaFormat instanceof IAreaFormat areaFormat)) {
			return false;
		}
		if (this.m_EnableHideForDrillDown != areaFormat.getEnableHideForDrillDown()) {
			return false;
		}
		if (this.m_EnableSuppress != areaFormat.getEnableSuppress()) {
			return false;
		}
		if (this.m_EnableNewPageAfter != areaFormat.getEnableNewPageAfter()) {
			return false;
		}
		if (this.m_EnableNewPageBefore != areaFormat.getEnableNewPageBefore()) {
			return false;
		}
		if (this.m_EnableKeepTogether != areaFormat.getEnableKeepTogether()) {
			return false;
		}
		if (this.m_EnablePrintAtBottomOfPage != areaFormat.getEnablePrintAtBottomOfPage()) {
			return false;
		}
		if (this.m_EnableResetPageNumberAfter != areaFormat.getEnableResetPageNumberAfter()) {
			return false;
		}
		if (this.m_BackgroundColor != ColorConverter.convertAwtColorToRgbaValue(areaFormat.getBackgroundColor())) {
			return false;
		}
		// For another AreaFormat the raw field is read, so the comparison does not create empty
		// formulas on it through the lazy getter and a null stays null for CloneUtil.hasContent.
		// Other IAreaFormat implementations are asked through their getter.
		SectionAreaFormatConditionFormulas formulas = null;
		if (areaFormat instanceof AreaFormat) {
			formulas = ((AreaFormat) areaFormat).internalGetConditionFormulas();
		} else {
			formulas = areaFormat.getConditionFormulas();
		}
		if (!CloneUtil.hasContent(this.m_ConditionFormulas, formulas)) {
			return false;
		}
		if (m_VisibleRecordNumberPerPage != areaFormat.getVisibleRecordNumberPerPage()) {
			return false;
		}
		return m_EnableClampPageFooter == areaFormat.getEnableClampPageFooter();
	}

	/**
	 * Package-private access to the raw formulas field, null included, without the lazy creation
	 * that getConditionFormulas performs.
	 */
	SectionAreaFormatConditionFormulas internalGetConditionFormulas() {
		return this.m_ConditionFormulas;
	}

	/**
	 * An element read for this class
	 */
	public void readElement(String eleName, String sVal, Attributes attrs, Map objState) {
		// Elements are matched by name, so the order they arrive in does not matter, and unknown
		// names are ignored. The XML names differ from the field names: Hide sets the drill-down
		// hide flag.
		if (eleName.equals("Hide")) {
			m_EnableHideForDrillDown = XMLConverter.getBooleanValue(sVal);
		} else if (eleName.equals("Suppress")) {
			m_EnableSuppress = XMLConverter.getBooleanValue(sVal);
		} else if (eleName.equals("NewPageAfter")) {
			m_EnableNewPageAfter = XMLConverter.getBooleanValue(sVal);
		} else if (eleName.equals("NewPageBefore")) {
			m_EnableNewPageBefore = XMLConverter.getBooleanValue(sVal);
		} else if (eleName.equals("KeepTogether")) {
			m_EnableKeepTogether = XMLConverter.getBooleanValue(sVal);
		} else if (eleName.equals("PrintAtBottomOfPage")) {
			m_EnablePrintAtBottomOfPage = XMLConverter.getBooleanValue(sVal);
		} else if (eleName.equals("ResetPageNumberAfter")) {
			m_EnableResetPageNumberAfter = XMLConverter.getBooleanValue(sVal);
		} else if (eleName.equals("BackgroundColor")) {
			// Taken as the packed int directly, with no ColorConverter step, matching the int that
			// saveContents writes.
			m_BackgroundColor = XMLConverter.getInt(sVal);
		} else if (eleName.equals("VisibleRecordNumberPerPage")) {
			m_VisibleRecordNumberPerPage = XMLConverter.getInt(sVal);
		} else if (eleName.equals("EnableClampPageFooter")) {
			m_EnableClampPageFooter = XMLConverter.getBooleanValue(sVal);
		}
	}

	public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
		String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
		Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
		String tag = "PriteRio.AreaFormat";
		writer.writeStartElement(tag, attrs);
		this.saveContents(writer, ctxt);
		writer.writeEndElement(tag);
	}

	public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException {
		// The start tag and its attributes are produced by writer.writeStartObjectElement; the
		// contents then follow as in the other save.
		writer.writeStartObjectElement(sTag, "2", this, ctxt);
		this.saveContents(writer, ctxt);
		writer.writeEndElement(sTag);
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
		// Every flag and number is written on each save, default or not. The write order differs
		// from the field order, which readElement does not depend on.
		writer.writeBooleanElement("Suppress", m_EnableSuppress, null);
		writer.writeBooleanElement("NewPageAfter", m_EnableNewPageAfter, null);
		writer.writeBooleanElement("NewPageBefore", m_EnableNewPageBefore, null);
		writer.writeBooleanElement("KeepTogether", m_EnableKeepTogether, null);
		writer.writeBooleanElement("ResetPageNumberAfter", m_EnableResetPageNumberAfter, null);
		writer.writeBooleanElement("PrintAtBottomOfPage", m_EnablePrintAtBottomOfPage, null);
		writer.writeBooleanElement("Hide", m_EnableHideForDrillDown, null);

		writer.writeIntElement(tagBackgroundColor, m_BackgroundColor, null);

		// Formulas are written only when present and holding at least one entry; otherwise null is
		// passed, so an empty set created by the lazy getter is not saved.
		writer.writeObjectElement((m_ConditionFormulas != null && m_ConditionFormulas.count() > 0) ? m_ConditionFormulas : null, "ConditionFormulas", ctxt);

		writer.writeIntElement("VisibleRecordNumberPerPage", m_VisibleRecordNumberPerPage, null);

		writer.writeBooleanElement("EnableClampPageFooter", m_EnableClampPageFooter, null);
	}

	public void setConditionFormulas(SectionAreaFormatConditionFormulas conditionFormulas) {
		m_ConditionFormulas = conditionFormulas;
	}

	public void setEnableHideForDrillDown(boolean enableHideForDrillDown) {
		m_EnableHideForDrillDown = enableHideForDrillDown;
	}

	public void setEnableKeepTogether(boolean enableKeepTogether) {
		m_EnableKeepTogether = enableKeepTogether;
	}

	public void setEnableNewPageAfter(boolean enableNewPageAfter) {
		m_EnableNewPageAfter = enableNewPageAfter;
	}

	public void setEnableNewPageBefore(boolean enableNewPageBefore) {
		m_EnableNewPageBefore = enableNewPageBefore;
	}

	public void setEnablePrintAtBottomOfPage(boolean enablePrintAtBottomOfPage) {
		m_EnablePrintAtBottomOfPage = enablePrintAtBottomOfPage;
	}

	public void setEnableResetPageNumberAfter(boolean enableResetPageNumberAfter) {
		m_EnableResetPageNumberAfter = enableResetPageNumberAfter;
	}

	public void setEnableSuppress(boolean enableSuppress) {
		m_EnableSuppress = enableSuppress;
	}

	public void setVisibleRecordNumberPerPage(int visibleRecordNumberPerPage) {
		m_VisibleRecordNumberPerPage = visibleRecordNumberPerPage;
	}

	public void setEnableClampPageFooter(boolean enableClampPageFooter) {
		m_EnableClampPageFooter = enableClampPageFooter;
	}

	public void setBackgroundColor(Color backgroundColor) {
		if (backgroundColor == null) {
			// Null is refused rather than mapped to a default, and the stored color is left
			// unchanged.
			throw new ReportSDKIllegalArgumentException("CRSDK00002043");
		}
		m_BackgroundColor = ColorConverter.convertAwtColorToRgbaValue(backgroundColor);
	}

	/**
	 * Indicate to the serialization engine to skip writing this data if it is the same as the data type
	 */
	public boolean skipWritingIdenticalObject() {
		return true;
	}

	public void startElement(String eleName, Map objState, Attributes attrs) {

	}

}
