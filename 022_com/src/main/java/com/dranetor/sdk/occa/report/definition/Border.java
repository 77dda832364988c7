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

/**
 * An implementation of IBorder.
 * 
 */
public class Border implements IBorder, IClone, IXMLSerializable, IXMLSerializationOptions {
	/**
	 * Drop shadow breadth.
	 *  
	 */
	public static final int DROPSHADOW_BREADTH = 60;

	private LineStyle m_LeftLineStyle = LineStyle.noLine;
	private LineStyle m_RightLineStyle = LineStyle.noLine;
	private LineStyle m_TopLineStyle = LineStyle.noLine;
	private LineStyle m_BottomLineStyle = LineStyle.noLine;
	private boolean m_HasDropShadow = false;
	/**
	 * Both colors are stored as ints, and getBackgroundColor and getBorderColor convert them with
	 * ColorConverter on every call.
	 */
	private int m_BackgroundColor = -1;
	private int m_BorderColor = 0;
	private boolean m_EnableTightHorizontal = false;
	private BorderConditionFormulas m_ConditionFormulas = null;

	/**
	 * Create a Border as a deep copy of the given border.
	 */
	public Border(IBorder src) {
		// The source's own copyTo does the deep copy, and a null source throws
		// NullPointerException here.
		src.copyTo(this, true);
	}

	/**
	 * Create a Border with default values.
	 */
	public Border() {
	}

	/**
	 * Clone method (of IClone).
	 */
	public Object clone(boolean deepClone) {
		// With deepClone false the clone shares this border's formulas.
		IBorder border = new Border();
		copyTo(border, deepClone);
		return border;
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
			throw new ReportSDKNullPointerException("CRSDK00001380");
		}

		if (!(destObject instanceof IBorder)) {
			throw new ReportSDKClassCastException("CRSDK00002055");
		}
		IBorder destBorder = (IBorder) destObject;

		destBorder.setHasDropShadow(this.m_HasDropShadow);
		destBorder.setEnableTightHorizontal(this.m_EnableTightHorizontal);
		destBorder.setLeftLineStyle(this.m_LeftLineStyle);
		destBorder.setRightLineStyle(this.m_RightLineStyle);
		destBorder.setTopLineStyle(this.m_TopLineStyle);
		destBorder.setBottomLineStyle(this.m_BottomLineStyle);
		// Colors are copied as raw int values through the Value setters, so they skip any Color
		// conversion and the null checks of the Color setters.
		destBorder.setBackgroundColorValue(this.m_BackgroundColor);
		destBorder.setBorderColorValue(this.m_BorderColor);

		// With deepCopy the destination gets its own formulas object. Otherwise it shares this
		// instance, and a null here clears the destination's formulas even on a deep copy.
		if ((this.m_ConditionFormulas != null) && (deepCopy == true)) {
			// Calling the destination's getter creates an empty formulas object there if it had
			// none, so for a Border destination the in-place copy runs against that fresh object.
			if (CloneUtil.canCopyTo(this.m_ConditionFormulas, destBorder.getConditionFormulas())) {
				this.m_ConditionFormulas.copyTo(destBorder.getConditionFormulas(), deepCopy);
			} else {
				destBorder.setConditionFormulas((BorderConditionFormulas) this.m_ConditionFormulas
						.clone(deepCopy));
			}
		} else {
			destBorder.setConditionFormulas(this.m_ConditionFormulas);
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
				this.m_ConditionFormulas = (BorderConditionFormulas) newObj;
		}
		return newObj;
	}

	/**
	 * Dummy endElement method.
	 */
	public void endElement(String eleName, Map objState) {
	}

	/**
	 * Get value of BackgroundColor property
	 * 
	 * @return value of BackgroundColor property
	 * 
	 * @see IBorder#getBackgroundColor()
	 */
	public java.awt.Color getBackgroundColor() {
		return ColorConverter.convertRgbaValueToAwtColor(this.m_BackgroundColor);
	}

	/**
	 * Accessor for property BackgroundColor
	 * 
	 * @return Value of property BackgroundColor
	 * 
	 */
	public int getBackgroundColorValue() {
		return this.m_BackgroundColor;
	}

	/**
	 * Get value of BorderColor property
	 * 
	 * @return value of BorderColor property
	 * 
	 * @see IBorder#getBorderColor()
	 */
	public java.awt.Color getBorderColor() {
		return ColorConverter.convertRgbaValueToAwtColor(this.m_BorderColor);
	}

	/**
	 * Accessor for property BorderColor
	 * 
	 * @return Value of property BorderColor
	 * 
	 */
	public int getBorderColorValue() {
		return this.m_BorderColor;
	}

	/**
	 * Get value of BottomLineStyle property
	 * 
	 * @return value of BottomLineStyle property
	 * 
	 * @see IBorder#getBottomLineStyle()
	 */
	public LineStyle getBottomLineStyle() {
		return this.m_BottomLineStyle;
	}

	/**
	 * Get value of ConditionFormulas property
	 * 
	 * @return value of ConditionFormulas propert
	 * 
	 * @see IBorder#getConditionFormulas()
	 */
	public BorderConditionFormulas getConditionFormulas() {
		if (this.m_ConditionFormulas == null)
			this.m_ConditionFormulas = new BorderConditionFormulas();
		return this.m_ConditionFormulas;
	}

	/**
	 * Get value of EnableTightHorizontal property.
	 * 
	 * @return value of EnableTightHorizontal property
	 * 
	 * @see IBorder#getEnableTightHorizontal()
	 */
	public boolean getEnableTightHorizontal() {
		return this.m_EnableTightHorizontal;
	}

	/**
	 * Get value of HasDropShadow property
	 * 
	 * @return value of HasDropShadow property
	 * 
	 * @see IBorder#getHasDropShadow()
	 */
	public boolean getHasDropShadow() {
		return this.m_HasDropShadow;
	}

	/**
	 * Get value of LeftLineStyle property
	 * 
	 * @return value of LeftLineStyle property
	 * 
	 * @see IBorder#getLeftLineStyle()
	 */
	public LineStyle getLeftLineStyle() {
		return this.m_LeftLineStyle;
	}

	/**
	 * Get value of RightLineStyle property
	 * 
	 * @return value of RightLineStyle property
	 * 
	 * @see IBorder#getRightLineStyle()
	 */
	public LineStyle getRightLineStyle() {
		return this.m_RightLineStyle;
	}

	/**
	 * Get value of TopLineStyle property
	 * 
	 * @return value of TopLineStyle property
	 * 
	 * @see IBorder#getTopLineStyle()
	 */
	public LineStyle getTopLineStyle() {
		return this.m_TopLineStyle;
	}

	/**
	 * This routine checks to see if the object holds the content of an object passed in. (this
	 * interface)
	 * 
	 * @param srcBorder
	 *            srcBorder.
	 * @return true if obj is identical
	 */
	public boolean hasContent(Object srcBorder) {
		if (srcBorder == null)
			return false;
		if (!(srcBorder instanceof IBorder))
			return false;

		IBorder border = (IBorder) srcBorder;

		if (this.m_HasDropShadow != border.getHasDropShadow())
			return false;

		if (this.m_EnableTightHorizontal != border.getEnableTightHorizontal())
			return false;

		// Line styles are compared with !=, that is by reference, so two distinct LineStyle
		// objects are treated as different.
		if (this.m_LeftLineStyle != border.getLeftLineStyle())
			return false;

		if (this.m_RightLineStyle != border.getRightLineStyle())
			return false;

		if (this.m_TopLineStyle != border.getTopLineStyle())
			return false;

		if (this.m_BottomLineStyle != border.getBottomLineStyle())
			return false;

		// Colors are compared as their raw int values, the same form that copyTo and the XML use.
		if (this.m_BackgroundColor != border.getBackgroundColorValue())
			return false;

		if (this.m_BorderColor != border.getBorderColorValue())
			return false;

		BorderConditionFormulas formulas = null;
		// The package-private accessor skips the getter's lazy creation, so a comparison never
		// adds an empty formulas object to the other border.
		if (border instanceof Border)
			formulas = ((Border) border).internalGetConditionFormulas();
		else
			formulas = border.getConditionFormulas();
		if (!CloneUtil.hasContent(m_ConditionFormulas, formulas))
			return false;
		return true;
	}

	BorderConditionFormulas internalGetConditionFormulas() {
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
		if (eleName.equals("LeftLineStyle")) {
			this.m_LeftLineStyle = LineStyle.from_string(sVal);
		} else if (eleName.equals("RightLineStyle")) {
			this.m_RightLineStyle = LineStyle.from_string(sVal);
		} else if (eleName.equals("TopLineStyle")) {
			this.m_TopLineStyle = LineStyle.from_string(sVal);
		} else if (eleName.equals("BottomLineStyle")) {
			this.m_BottomLineStyle = LineStyle.from_string(sVal);
		} else if (eleName.equals("HasDropShadow")) {
			this.m_HasDropShadow = XMLConverter.getBooleanValue(sVal);
		} else if (eleName.equals("BackColor")) {
			this.m_BackgroundColor = XMLConverter.getInt(sVal);
		} else if (eleName.equals("BorderColor")) {
			this.m_BorderColor = XMLConverter.getInt(sVal);

		} else if (eleName.equals("TightHorizontal")) {
			this.m_EnableTightHorizontal = XMLConverter.getBooleanValue(sVal);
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
		writer.writeStartElement("PriteRio.Border", attrs);
		saveContents(writer, ctxt);
		writer.writeEndElement("PriteRio.Border");
	}

	/**
	 * Write an element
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
		// This order sets the element sequence in the output. readElement matches elements by
		// name, so reading does not depend on it.
		writer.writeEnumElement("LeftLineStyle", this.m_LeftLineStyle, null);

		writer.writeEnumElement("RightLineStyle", this.m_RightLineStyle, null);

		writer.writeEnumElement("TopLineStyle", this.m_TopLineStyle, null);

		writer.writeEnumElement("BottomLineStyle", this.m_BottomLineStyle, null);

		writer.writeBooleanElement("HasDropShadow", this.m_HasDropShadow, null);

		writer.writeIntElement("BackColor", this.m_BackgroundColor, null);

		writer.writeIntElement("BorderColor", this.m_BorderColor, null);

		writer.writeBooleanElement("TightHorizontal", m_EnableTightHorizontal, null);

		// A missing and an empty formulas collection are both written as a null object element, so
		// after a reload the two cannot be told apart.
		writer.writeObjectElement(
				((this.m_ConditionFormulas == null) || (this.m_ConditionFormulas.count() <= 0)) ? null
						: this.m_ConditionFormulas, "ConditionFormulas", ctxt);
	}

	/**
	 * Set value of BackgroundColor property
	 * 
	 * @param backgroundColor
	 *            backgroundColor.
	 * 
	 * @see IBorder#setBackgroundColor(java.awt.Color)
	 */
	public void setBackgroundColor(java.awt.Color backgroundColor) {
		if (backgroundColor == null) {
			throw new ReportSDKIllegalArgumentException("CRSDK00002056");
		}
		// Only the converted int is kept, and the Color passed in is not retained.
		this.m_BackgroundColor = ColorConverter.convertAwtColorToRgbaValue(backgroundColor);
	}

	/**
	 * Mutator for property BackgroundColor
	 * 
	 * @param backgroundColor
	 *            backgroundColor.
	 */
	public void setBackgroundColorValue(int backgroundColor) {
		// Any int is accepted without a check, unlike setBackgroundColor, which rejects null.
		this.m_BackgroundColor = backgroundColor;
	}

	/**
	 * Set value of BorderColor property
	 * 
	 * @param borderColor
	 *            borderColor.
	 * 
	 * @see IBorder#setBorderColor(java.awt.Color)
	 */
	public void setBorderColor(java.awt.Color borderColor) {
		if (borderColor == null) {
			throw new ReportSDKIllegalArgumentException("CRSDK00002057");
		}
		this.m_BorderColor = ColorConverter.convertAwtColorToRgbaValue(borderColor);
	}

	/**
	 * Mutator for property BorderColor
	 * 
	 * @param borderColor
	 *            borderColor.
	 */
	public void setBorderColorValue(int borderColor) {
		this.m_BorderColor = borderColor;
	}

	/**
	 * Set value of BottomLineStyle property
	 * 
	 * @param bottomLineStyle
	 *            bottomLineStyle.
	 * 
	 * @see IBorder#setBottomLineStyle(LineStyle)
	 */
	public void setBottomLineStyle(LineStyle bottomLineStyle) {
		if (bottomLineStyle == null) {
			throw new ReportSDKIllegalArgumentException("CRSDK00002058");
		}
		this.m_BottomLineStyle = bottomLineStyle;
	}

	/**
	 * Set value of ConditionFormulas property
	 * 
	 * @param conditionFormulas
	 *            conditionFormulas.
	 * 
	 * @see IBorder#setConditionFormulas(BorderConditionFormulas)
	 */
	public void setConditionFormulas(BorderConditionFormulas conditionFormulas) {
		this.m_ConditionFormulas = conditionFormulas;
	}

	/**
	 * Set value of EnableTightHorizontal property.
	 * 
	 * @param enableTightHorizontal
	 *            enableTightHorizontal.
	 * 
	 * @see IBorder#setEnableTightHorizontal(boolean)
	 */
	public void setEnableTightHorizontal(boolean enableTightHorizontal) {
		this.m_EnableTightHorizontal = enableTightHorizontal;
	}

	/**
	 * Set value of HasDropShadow property
	 * 
	 * @param hasDropShadow
	 *            hasDropShadow.
	 * 
	 * @see IBorder#setHasDropShadow(boolean)
	 */
	public void setHasDropShadow(boolean hasDropShadow) {
		this.m_HasDropShadow = hasDropShadow;
	}

	/**
	 * Set value of LeftLineStyle property
	 * 
	 * @param leftLineStyle
	 *            leftLineStyle.
	 * 
	 * @see IBorder#setLeftLineStyle(LineStyle)
	 */
	public void setLeftLineStyle(LineStyle leftLineStyle) {
		// The line style setters reject null, so the four style fields, which start as noLine,
		// stay non-null when set through them.
		if (leftLineStyle == null) {
			throw new ReportSDKIllegalArgumentException("CRSDK00002059");
		}
		this.m_LeftLineStyle = leftLineStyle;
	}

	/**
	 * Set value of RightLineStyle property
	 * 
	 * @param rightLineStyle
	 *            rightLineStyle.
	 * 
	 * @see IBorder#setRightLineStyle(LineStyle)
	 */
	public void setRightLineStyle(LineStyle rightLineStyle) {
		if (rightLineStyle == null) {
			throw new ReportSDKIllegalArgumentException("CRSDK00002060");
		}
		this.m_RightLineStyle = rightLineStyle;
	}

	/**
	 * Set value of TopLineStyle property
	 * 
	 * @param topLineStyle
	 *            topLineStyle.
	 * 
	 * @see IBorder#setTopLineStyle(LineStyle)
	 */
	public void setTopLineStyle(LineStyle topLineStyle) {
		if (topLineStyle == null) {
			throw new ReportSDKIllegalArgumentException("CRSDK00002061");
		}
		this.m_TopLineStyle = topLineStyle;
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
