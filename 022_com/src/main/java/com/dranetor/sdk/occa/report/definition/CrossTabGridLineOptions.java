package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.ColorConverter;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.awt.Color;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Implements <code>ICrossTabGridLineOptions</code> interface.
 *
 *
 */
public class CrossTabGridLineOptions implements ICrossTabGridLineOptions, IXMLSerializable
{
  /**
   * Constructor.
   */
  public CrossTabGridLineOptions()
  {
  }

  /**
   * Constructor.
   * @param lineStyle       the line style
   * @param color           the color
   * @param width           the width
   * @param isDraw          whether draw style is true
   */
  public CrossTabGridLineOptions (LineStyle lineStyle, Color color, int width, boolean isDraw)
  {
    // Values are stored without checks. saveContents calls m_LineStyle.value(), so the style must
    // be non-null before saving.
    m_LineStyle = lineStyle;
    m_Color     = color;
    m_Width     = width;
    m_IsDraw    = isDraw;
  }

  /**
   * Copy Constructor.
   * @param src   the object to clone from
   */
  public CrossTabGridLineOptions (ICrossTabGridLineOptions src)
  {
    // A null source leaves the field defaults in place: single line, black, width 0, drawn.
    if (src == null)
      return;

    // copyTo handles both copy modes the same way, so the flag has no effect here.
    final boolean deepCopy = true;
    src.copyTo(this, deepCopy);
  }

////////////////////////////////////////////////////////////////////////////////
// ICrossTabGridLineOptions interface implementation
////////////////////////////////////////////////////////////////////////////////
  /**
    * Gets the line style used for the grid lines.
    * @return Returns the lineStyle.
  */
  public LineStyle getLineStyle()
  {
    return m_LineStyle;
  }

  /**
    * Sets the line style used for the grid lines.
    * @param lineStyle The style you want to set the line to.
    */
  public void setLineStyle(LineStyle lineStyle)
  {
    m_LineStyle = lineStyle;
  }



  /**
    * Gets the color used to draw the grid lines
    * @return Returns the color.
    */
  public Color getColor( )
  {
    return m_Color;
  }

  /**
    * Sets the color used to draw the grid lines
    * @param color    color the grid line has.
    */
  public void setColor( Color color )
  {
    m_Color = color;
  }



  /**
    * Gets the grid line width.
    * @return Returns the width.
    */
  public int getWidth()
  {
    return m_Width;
  }

  /**
    * Sets the grid line width.
    * @param width the width of the grid line.
    */
  public void setWidth(int width)
  {
    m_Width = width;
  }

  /**
    * Gets whether or not the grid is drawn
    * @return Returns the isDraw.
    */
  public boolean getIsDraw()
  {
    return m_IsDraw;
  }

  /**
    * Sets whether or not the grid is drawn
    * @param isDraw whether or not the grid is drawn.
    */
  public void setIsDraw(boolean isDraw)
  {
    m_IsDraw = isDraw;
  }

////////////////////////////////////////////////////////////////////////////////
// IClone interface implementation
////////////////////////////////////////////////////////////////////////////////
  /**
   * Creates a clone of this <code>IClone</code>.
   * @param deepClone    clone subobject
   */
  public Object clone(boolean deepClone)
  {
    // The new instance starts with the defaults, and copyTo then overwrites all four fields.
    ICrossTabGridLineOptions newOptions = new CrossTabGridLineOptions();

    copyTo(newOptions, deepClone);

    return newOptions;
  }

  /**
   * Copies this <code>IClone</code> to destinationObject.
   * @param destObject the <code>IClone</code> object being copied to.
   * @param deepCopy deep copy if true
   */
  public void copyTo(Object destObject, boolean deepCopy)
  {
    if (destObject == null)
    {
      throw new ReportSDKNullPointerException("CRSDK00001392");
    }
    if ((destObject instanceof ICrossTabGridLineOptions) == false)
    {
      throw new ReportSDKClassCastException("CRSDK00002121");
    }

    // Writes go through the interface setters, so any ICrossTabGridLineOptions implementation can
    // be the destination. deepCopy is not consulted: every field is copied as is. java.awt.Color
    // is immutable, so a shared color cannot change under either object.
    ICrossTabGridLineOptions  destOptions = (ICrossTabGridLineOptions)destObject;

    // copy data
    destOptions.setLineStyle(m_LineStyle);
    destOptions.setColor(m_Color);
    destOptions.setWidth(m_Width);
    destOptions.setIsDraw(m_IsDraw);
  }

  /**
   * Indicates if this <code>IClone</code> contains the same data as
   * compareObject, but might not be the same object
   * @param otherOptions the object to be compared to this <code>IClone</code>.
   * @return true if this <code>IClone</code> has the same content as that of the parameter.
   */
  public boolean hasContent(Object otherOptions)
  {
    if (otherOptions == null)
      return false;

    if (otherOptions instanceof ICrossTabGridLineOptions)
    {
      ICrossTabGridLineOptions otherLineOptionsInCrosstab = (ICrossTabGridLineOptions) otherOptions;

      // Line styles are compared by reference, not with equals.
      if (m_LineStyle != otherLineOptionsInCrosstab.getLineStyle())
        return false;
      // Colors match when they are the same reference or when Color.equals holds, which compares
      // the RGB and alpha components.
      if (m_Color != otherLineOptionsInCrosstab.getColor() && ! (m_Color.equals(otherLineOptionsInCrosstab.getColor())) )
        return false;
      if (m_Width != otherLineOptionsInCrosstab.getWidth())
        return false;
      if (m_IsDraw != otherLineOptionsInCrosstab.getIsDraw())
        return false;

      return true;
    }
    else
    {
      return false;
    }
  }

////////////////////////////////////////////////////////////////////////////////
// IXMLSerializable interface implementation
////////////////////////////////////////////////////////////////////////////////

  private static final String XML_TAG_CROSSTABGRIDLINEOPTIONS_LINESTYLE = "CrossTabGridLineOptions.LineStyle";
  private static final String XML_TAG_CROSSTABGRIDLINEOPTIONS_COLOR     = "CrossTabGridLineOptions.Color";
  private static final String XML_TAG_CROSSTABGRIDLINEOPTIONS_WIDTH     = "CrossTabGridLineOptions.Width";
  private static final String XML_TAG_CROSSTABGRIDLINEOPTIONS_ISDRAW     = "CrossTabGridLineOptions.IsDraw";
  /**
   * Creates an object from an XML element tagName.
   * @param eleName  XML element tag name
   * @param attrs  collection of attributes associated with the XML element
   * @param ctxt  context object containing useful information such as  class loaders
   * @param objState map used to share the state across createMember calls
   * @param bLoaded boolean[] to indicate whether a new instance of the object has been created or an existing object has been (re)loaded.
   * @return object created
   */
  public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
  {
    // This type has no child objects. All four fields are simple values handled in readElement.
    return null;
  }

  /**
   * Called after the element is processed by XMLParser.
   * @param eleName  XML element tag name
   * @param objState map used to share state across createMember calls
   */
  public void endElement(String eleName, Map objState)
  {
  }

  /**
   * Reads a value of a simple type from an XML element tagName and uses the value to set the value of this object.
   * @param eleName  XML element tag name
   * @param sVal  read value
   * @param attrs  XML attributes associated with the XML element
   * @param objState map used to share state across createMember calls
   */
  public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
  {
    // Element names that match none of the four tags are ignored, and the field keeps its current
    // value.
    if (eleName.equals(XML_TAG_CROSSTABGRIDLINEOPTIONS_LINESTYLE))
    {
      // The style is stored in XML as its int value, which from_int maps back, mirroring value()
      // in saveContents.
      m_LineStyle         = LineStyle.from_int(XMLConverter.getInt(sVal));
    }
    else if (eleName.equals(XML_TAG_CROSSTABGRIDLINEOPTIONS_COLOR))
    {
      // The color is stored as a packed RGBA int. This converter is the counterpart of
      // convertAwtColorToRgbaValue in saveContents.
      m_Color =  ColorConverter.convertRgbaValueToAwtColor(XMLConverter.getInt(sVal));
    }
    else if (eleName.equals(XML_TAG_CROSSTABGRIDLINEOPTIONS_WIDTH))
    {
      m_Width = XMLConverter.getInt(sVal);
    }
    else if (eleName.equals(XML_TAG_CROSSTABGRIDLINEOPTIONS_ISDRAW))
    {
      m_IsDraw = XMLConverter.getBooleanValue(sVal);
    }
  }

  /**
   * Saves an object to an XML stream
   * @param writer   XMLWriter
   * @param ctxt     context object containing useful information such as  class loaders
   * @exception IOException  thrown from in and out
   */
  public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
  {
    String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
    Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
    writer.writeStartElement(sTypeName, attrs);

    saveContents(writer, ctxt);

    writer.writeEndElement(sTypeName);
  }

  /**
   * Saves an object to an XML stream using  a specific sTag name.
   * @param writer   XMLWriter
   * @param sTag     XML element tag name
   * @param ctxt     context object containing useful information such as  class loaders
   * @exception IOException  thrown from in and out
   */
  public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
  {
     writer.writeStartObjectElement(sTag, "2", this, ctxt);

     saveContents(writer, ctxt);

     writer.writeEndElement(sTag);
  }

  /**
   * Saves the contents of an object to an XML stream.
   * @param writer   XMLWriter
   * @param ctxt     context object containing useful information such as  class loaders
   * @exception IOException  thrown from in and out
   */
  public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
  {
    // Each field gets its own named element. readElement matches by name, so the order written
    // here is not needed for reading.
    writer.writeIntElement(XML_TAG_CROSSTABGRIDLINEOPTIONS_LINESTYLE, m_LineStyle.value(), null);
    writer.writeIntElement(XML_TAG_CROSSTABGRIDLINEOPTIONS_COLOR, ColorConverter.convertAwtColorToRgbaValue(m_Color), null);
    writer.writeIntElement(XML_TAG_CROSSTABGRIDLINEOPTIONS_WIDTH, m_Width, null);
    writer.writeBooleanElement(XML_TAG_CROSSTABGRIDLINEOPTIONS_ISDRAW, m_IsDraw, null);
  }

  public void startElement(String eleName, Map objState, Attributes attrs)
  {
  }

  /**
   * These defaults apply to entries that CrossTabGridLineFormattingInfo creates, and they remain
   * for any field absent from the XML.
   */
  private LineStyle m_LineStyle = LineStyle.singleLine;
  private Color m_Color     = Color.black;
  private int m_Width       = 0;
  private boolean m_IsDraw   = true;
}
