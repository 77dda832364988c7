package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.ColorConverter;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.awt.Color;
import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Abstract drawing object that adds an end section name, an extend-to-bottom flag, a line
 * thickness and right/bottom coordinates. The line colour is kept in the inherited border.
 */
public abstract class DrawingObject extends ReportObject implements IDrawingObject, IClone, IXMLSerializable
{
	
	/**
	 * Thickness starts at 20; the coordinates start at 0.
	 */
	public DrawingObject()
	{
		super();
		m_endSectionName = null;
		m_extendToBottom = false;
		m_lineThickness = 20;
		m_bottom = 0;
		m_right = 0;
	}
	
	public Object clone(boolean deepClone)
	{
		return null;
	}
	
	/**
	 * Base fields are copied first. The destination must then be an IDrawingObject, otherwise this
	 * throws.
	 */
	public void copyTo(Object destObject, boolean deepCopy)
	{
		super.copyTo(destObject, deepCopy);
		if (!(destObject instanceof IDrawingObject))
		{
			throw new ReportSDKClassCastException("CRSDK00002174");
		}
		IDrawingObject drawingObject = (IDrawingObject) destObject;
		drawingObject.setEndSectionName(m_endSectionName);
		drawingObject.setEnableExtendToBottomOfSection(m_extendToBottom);
		drawingObject.setLineThickness(m_lineThickness);
		drawingObject.setBottom(m_bottom);
		drawingObject.setRight(m_right);
	}
	
	public Object createMember(String eleName, Attributes xmlAttrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
	{
		return super.createMember(eleName, xmlAttrs, ctxt, objState, bLoaded);
	}
	
	public void endElement(String eleName, Map objState)
	{
	}
	
	boolean mustPadContentRect()
	{
		return false;
	}
	
	public int getBottom()
	{
		return m_bottom;
	}
	
	public boolean getEnableExtendToBottomOfSection()
	{
		return m_extendToBottom;
	}
	
	public String getEndSectionName()
	{
		return m_endSectionName;
	}
	
	/**
	 * Line colour and border colour are one stored value. This converts the border's RGBA int to
	 * an AWT Color.
	 */
	public Color getLineColor()
	{
		return ColorConverter.convertRgbaValueToAwtColor(getBorder().getBorderColorValue());
	}
	
	public int getLineColorValue()
	{
		return getBorder().getBorderColorValue();
	}
	
	public LineStyle getLineStyle()
	{
		return LineStyle.noLine;
	}
	
	public int getLineThickness()
	{
		return m_lineThickness;
	}
	
	public int getRight()
	{
		return m_right;
	}
	
	/**
	 * True only when base content, coordinates, thickness, the extend flag and the end section
	 * name all match.
	 */
	public boolean hasContent(Object reportObject)
	{
		if (reportObject == null)
		{
			return false;
		}
		IDrawingObject drawingObject;
		if (reportObject instanceof IDrawingObject)
		{
			drawingObject = (IDrawingObject) reportObject;
		}
		else
		{
			return false;
		}
		if (!super.hasContent(drawingObject))
		{
			return false;
		}
		if (m_bottom != drawingObject.getBottom())
		{
			return false;
		}
		if (m_right != drawingObject.getRight())
		{
			return false;
		}
		if (m_lineThickness != drawingObject.getLineThickness())
		{
			return false;
		}
		if (m_extendToBottom != drawingObject.getEnableExtendToBottomOfSection())
		{
			return false;
		}
		// Section names are compared ignoring case, unlike the case-sensitive string comparison in
		// DateTimeFieldFormat.
		if (!CloneUtil.equalStringsIgnoreCase(m_endSectionName, drawingObject.getEndSectionName()))
		{
			return false;
		}
		return true;
	}
	
	public void readElement(String eleName, String sVal, Attributes xmlAttrs, Map objState)
	{
		super.readElement(eleName, sVal, xmlAttrs, objState);
		if (eleName.equals("Bottom"))
		{
			m_bottom = XMLConverter.getInt(sVal);
		}
		else if (eleName.equals("EndSectionName"))
		{
			m_endSectionName = sVal;
		}
		else if (eleName.equals("LineThickness"))
		{
			m_lineThickness = XMLConverter.getInteger(sVal);
		}
		else if (eleName.equals("Right"))
		{
			m_right = XMLConverter.getInteger(sVal);
		}
		else if (eleName.equals("ExtendToBottomOfSection"))
		{
			m_extendToBottom = XMLConverter.getBooleanValue(sVal);
		}
	}
	
	public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
	{
	}
	
	public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
	{
	}
	
	/**
	 * Element names written here match those read in readElement, so each field round-trips.
	 */
	public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
	{
		super.saveContents(writer, ctxt);
		writer.writeIntElement("Bottom", m_bottom, null);
		writer.writeTextElement("EndSectionName", m_endSectionName, null);
		writer.writeBooleanElement("ExtendToBottomOfSection", m_extendToBottom, null);
		writer.writeIntElement("LineThickness", m_lineThickness, null);
		writer.writeIntElement("Right", m_right, null);
	}
	
	public void setBottom(int bottom)
	{
		m_bottom = bottom;
	}
	
	public void setEnableExtendToBottomOfSection(boolean enableExtendToBottomOfSection)
	{
		m_extendToBottom = enableExtendToBottomOfSection;
	}
	
	public void setEndSectionName(String endSectionName)
	{
		m_endSectionName = endSectionName;
	}
	
	/**
	 * A null Color is rejected. setLineColorValue below takes a raw RGBA int without any check.
	 */
	public void setLineColor(Color lineColor)
	{
		if (lineColor == null)
		{
			throw new ReportSDKIllegalArgumentException("CRSDK00002175");
		}
		int rgbLineColor = ColorConverter.convertAwtColorToRgbaValue(lineColor);
		getBorder().setBorderColorValue(rgbLineColor);
	}
	
	public void setLineColorValue(int lineColor)
	{
		getBorder().setBorderColorValue(lineColor);
	}
	
	public void setLineStyle(LineStyle lineStyle)
	{
	}
	
	public void setLineThickness(int lineThickness)
	{
		m_lineThickness = lineThickness;
	}
	
	public void setRight(int right)
	{
		m_right = right;
	}
	
	public void startElement(String eleName, Map objState, Attributes xmlAttrs)
	{
	}
	
	private String m_endSectionName;
	private boolean m_extendToBottom;
	private int m_lineThickness;
	private int m_bottom;
	private int m_right;
}
