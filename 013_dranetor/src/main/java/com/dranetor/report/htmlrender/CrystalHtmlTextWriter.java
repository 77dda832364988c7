package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Object which encapsulates an HtmlWriter and provides an interface which is more convinient for
 * the Crystal object Html save model.
 *<p>
 * It also provides a set of enumerations for the possible styles, attributes and tags which a crystal HTML save run
 * will produce, together with the name of the string which they represent in the HTML. Use these enumerations to abstract
 * out the set of all permissible run-time identifiers.
 *<p>
 * It also provides several data conversions which are useful for converting Crystal internal units (twips) to
 * HTML units.
 *{@link HtmlWriterBase}, {@link Html32Writer}
 */
public class CrystalHtmlTextWriter
{
	/**
	 * Defined HtmlWriter
	 */
	protected HtmlWriterBase writer    = null;
	//double - zoom percentage, currently in response form
	private double zoom = 1.0;

	/**
	 * The constants for various styles used in the Crystal HTML save algorithm
	 */
	static public final int CRYSTAL_MIN_STYLE = 500;
	/**
	 * Style, attribute and tag ids all start at 500, so the same number means different things in
	 * each group. An id minus its group's MIN constant is the index into STYLES, ATTRS or TAGS.
	 */
	static public final int CRYSTAL_STYLE_Z_INDEX = 500;
	static public final int CRYSTAL_STYLE_CLIP = 501;
	static public final int CRYSTAL_STYLE_TOP = 502;
	static public final int CRYSTAL_STYLE_LEFT = 503;
	static public final int CRYSTAL_STYLE_BORDER_LEFT = 504;
	static public final int CRYSTAL_STYLE_BORDER_TOP = 505;
	static public final int CRYSTAL_STYLE_BORDER_RIGHT = 506;
	static public final int CRYSTAL_STYLE_BORDER_BOTTOM = 507;
	static public final int CRYSTAL_STYLE_BORDER_LEFT_COLOR = 508;
	static public final int CRYSTAL_STYLE_BORDER_TOP_COLOR = 509;
	static public final int CRYSTAL_STYLE_BORDER_RIGHT_COLOR = 510;
	static public final int CRYSTAL_STYLE_BORDER_BOTTOM_COLOR = 511;
	static public final int CRYSTAL_STYLE_BORDER_LEFT_WIDTH = 512;
	static public final int CRYSTAL_STYLE_BORDER_TOP_WIDTH = 513;
	static public final int CRYSTAL_STYLE_BORDER_RIGHT_WIDTH = 514;
	static public final int CRYSTAL_STYLE_BORDER_BOTTOM_WIDTH = 515;
	static public final int CRYSTAL_STYLE_TEXT_ALIGN = 516;
	static public final int CRYSTAL_STYLE_CURSOR = 517;
	static public final int CRYSTAL_STYLE_TITLE = 518;
	static public final int CRYSTAL_STYLE_LAYER_BACKGROUND_COLOR = 519;
	static public final int CRYSTAL_STYLE_WIDTH = 520;
	static public final int CRYSTAL_STYLE_HEIGHT = 521;
	static public final int CRYSTAL_STYLE_TEXT_INDENT = 522;
	static public final int CRYSTAL_MAX_STYLE = 522;

	static public final int CRYSTAL_MIN_ATTR = 500;
	static public final int CRYSTAL_ATTR_ONDBCLICK = 500;
	static public final int CRYSTAL_ATTR_ONCONTEXTMENU = 501;
	static public final int CRYSTAL_ATTR_ONMOUSEDOWN = 502;
	static public final int CRYSTAL_ATTR_ONMOUSEENTER = 503;
	static public final int CRYSTAL_ATTR_ONMOUSELEAVE = 504;
	static public final int CRYSTAL_ATTR_ONMOUSEMOVE = 505;
	static public final int CRYSTAL_ATTR_ONMOUSEOUT = 506;
	static public final int CRYSTAL_ATTR_ONMOUSEOVER = 507;
	static public final int CRYSTAL_ATTR_ONMOUSEUP = 508;
	static public final int CRYSTAL_ATTR_ONSELECT = 509;
	static public final int CRYSTAL_ATTR_ONSELECTCHANGE = 510;
	static public final int CRYSTAL_ATTR_ONSELECTSTART = 511;
	static public final int CRYSTAL_ATTR_OBJECTKIND = 512;
	static public final int CRYSTAL_ATTR_COLOR = 513;
	static public final int CRYSTAL_ATTR_FACE = 514;
	static public final int CRYSTAL_ATTR_SHAPE = 515;
	static public final int CRYSTAL_ATTR_USEMAP = 516;
	static public final int CRYSTAL_ATTR_COORDS = 517;
	static public final int CRYSTAL_ATTR_BORDER = 518;
	static public final int CRYSTAL_ATTR_WIDTH = 519;
	static public final int CRYSTAL_ATTR_ONDRAG = 520;
	static public final int CRYSTAL_ATTR_ONDRAGSTART = 521;
	static public final int CRYSTAL_ATTR_ONDRAGEND = 522;
	static public final int CRYSTAL_ATTR_ONDRAGENTER = 523;
	static public final int CRYSTAL_ATTR_ONDRAGLEAVE = 524;
	static public final int CRYSTAL_ATTR_ONDRAGOVER = 525;
	static public final int CRYSTAL_ATTR_ONDROP = 526;
	static public final int CRYSTAL_ATTR_ONFOCUS = 527;
	static public final int CRYSTAL_ATTR_ONFOCUSIN  = 528;
	static public final int CRYSTAL_ATTR_ONFOCUSOUT = 529;
	static public final int CRYSTAL_ATTR_ONKEYDOWN = 530;
	static public final int CRYSTAL_ATTR_ONKEYUP = 531;
	static public final int CRYSTAL_ATTR_ONKEYPRESS = 532;
	static public final int CRYSTAL_ATTR_ONSTOP = 533;
	static public final int CRYSTAL_ATTR_ONBLUR = 534;
	static public final int CRYSTAL_ATTR_SIZE = 535;
	static public final int CRYSTAL_ATTR_SMARTTAG_TITLE = 536;
	static public final int CRYSTAL_MAX_ATTR = 536;

	static public final int CRYSTAL_MIN_TAG = 500;
	static public final int CRYSTAL_TAG_REPORT_OBJECT = 500;
	static public final int CRYSTAL_TAG_CONTAINER_OBJECT = 501;
	static public final int CRYSTAL_TAG_PARAGRAPH = 502;
	
	static public final int CRYSTAL_TAG_SMARTTAG_SHAPE     = 503;
	static public final int CRYSTAL_TAG_SMARTTAG_IMAGEDATA = 504;
	
	static public final int CRYSTAL_MAX_TAG = 504;
	
	/**
	 * At 72 points per inch, 1440 twips per inch gives 20 twips per point, which is the divisor
	 * used by the point conversions.
	 */
	static public final int TWIPS_PER_INCH = 1440;
		
	static public final String PIXEL = "px";
	
	static public final String POINT = "pt";
	
	static public final char OPENBRACE_CHAR = '{';
	
	static public final char CLOSEBRACE_CHAR = '}';
	

	/**
	 * Translate the tag identifier enumerations into the string set
	 */
	static public String TAGS[] = 
	{
		"REPORT_OBJECT",
		"CONTAINTER_OBJECT",
		"PARAGRAPH",
		"v:shape",
		"v:imagedata"
	};
	/**
	 * Translate the style identifier enumerations into the string set
	 */
	static public String STYLES[] = 
	{
		"z-index",
		"clip",
		"top",
		"left",
		"border-left-style",
		"border-top-style",
		"border-right-style",
		"border-bottom-style",
		"border-left-color",
		"border-top-color",
		"border-right-color",
		"border-bottom-color",
		"border-left-width",
		"border-top-width",
		"border-right-width",
		"border-bottom-width",
		"text-align",
		"cursor",
		"title",
		"layer-background-color",
		"crystal-width",
		"crystal-height",
		"text-indent"
	};
	/**
	 * Translate the attribute identifiers into the string set
	 */
	static public String ATTRS[] = 
	{
		"ondbclick",
		"oncontextmenu",
		"onmousedown",
		"onmouseenter",
		"onmouseleave",
		"onmousemove",
		"onmouseout",
		"onmouseover",
		"onmouseup",
		"onselect",
		"onselectchange",
		"onselectstart",
		"objectkind",
		"color",
		"face",
		"shape",
		"usemap",
		"coords",
		"crystal-border",
		"crystal-width",
		"ondrag",
		"ondragstart",
		"ondragend",
		"ondragenter",
		"ondragleave",
		"ondragover",
		"ondrop",
		"onfocus",
		"onfocusin",
		"onfocusout",
		"onkeydown",
		"onkeyup",
		"onkeypress",
		"onstop",
		"onblur",
		"size",
		"o:title"
	};
	/**
	 * A table which defines which of the attributes values have to be HTML encoded
	 */
	static public boolean ATTRS_ENCODE[] = 
	{
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		false,
		false,
		false,
		true,
		false,
		false,
		false,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		true,
		false,
		true
		
	};

	/**
	 * These are the bounds for setZoom. A zoom of 1.0 leaves twip values unscaled.
	 */
	static private final double maxZoom = 5.0;
	static private final double minZoom = 0.1;
	static private final double html32MinZoom = 0.5;
    public static final String DefaultTabString = "    ";
	
	/**
	 * Construct string cast the writer to a string. Provided for convenience when building
	 * diagnostic versions.
	 *@param _schema html schema which the user wants to maintain
	 */
	CrystalHtmlTextWriter(HtmlOutputSchema _schema)
	{
		this(new StringWriter(),_schema);
	}

	CrystalHtmlTextWriter(Writer outWriter, HtmlOutputSchema _schema)
	{
		this(outWriter, null, _schema);
	}

	CrystalHtmlTextWriter(Writer outWriter, String baseDirectoryPath, HtmlOutputSchema _schema)
	{
		// Only the five schemas tested here create a writer. For any other value, writer stays
		// null.
		if(_schema==HtmlOutputSchema.html40)
		{
			writer = new Html40Writer(outWriter);
		}
		else if(_schema==HtmlOutputSchema.html32)
		{
			writer = new Html32Writer(outWriter);
		}
		else if (_schema==HtmlOutputSchema.chtml)
		{
			writer = new ChtmlWriter(outWriter);
		}
		else if (_schema==HtmlOutputSchema.wml)
		{
			writer = new WmlWriter(outWriter);
		}
		// crsmartTag is rendered with the HTML 4.0 writer
		if(_schema==HtmlOutputSchema.crsmartTag)
		{
			writer = new Html40Writer(outWriter);
		}
		
	}
	
	
	/**
	 * Set an attribute using its enumerated identifier
	 *@param _id The attribute's identifier
	 *@param _value The attribute's value
	 */
	void setAttributeByIndex(int _id, String _value)
	{
		if( (_id>=CRYSTAL_MIN_ATTR) && (_id<=CRYSTAL_MAX_ATTR))
		{
			// ATTRS and ATTRS_ENCODE use the same offset, so each must keep exactly one entry per
			// id from CRYSTAL_MIN_ATTR to CRYSTAL_MAX_ATTR, 37 in all. Ids outside the range are
			// dropped without error. The color, face, shape, coords, crystal-border, crystal-width
			// and size values are written without HTML encoding.
			writer.addAttribute(ATTRS[_id-CRYSTAL_MIN_ATTR], _value, ATTRS_ENCODE[_id-CRYSTAL_MIN_ATTR]);
		}
	}
	/**
	 * Set an attribute by passing an HTML attribute object and a value
	 *@param _attrib An attribute from the html attribute enumerator
	 *@param _value The values to assign to the attribute
	 */
	void setHtmlAttribute(HtmlAttribute _attrib, String _value)
	{
		writer.addHtmlAttribute(_attrib, _value);
	}
	/**
	 * Set a style using its enumerated identifier
	 *@param _id The style's identifier
	 *@param _value The attribute's value
	 */
	void setStyleByIndex(int _id, String _value)
	{
		// STYLES must hold one entry per id from CRYSTAL_MIN_STYLE to CRYSTAL_MAX_STYLE, 23 in
		// all. Ids outside the range are ignored.
		if( (_id>=CRYSTAL_MIN_STYLE) && (_id<=CRYSTAL_MAX_STYLE))
		{
			writer.addStyleAttribute(STYLES[_id-CRYSTAL_MIN_STYLE], _value);
		}
	}

	void setStyle(CssProperty _property, String _value)
	{
		writer.addCssStyle(_property, _value);
	}

	/**
	 * Set a style using its string identifier
	 *@param _name The style's identifier
	 *@param _value The style's value
	 */
	void setNamedAttribute(String _name, String _value)
	{
		writer.addStyleAttribute(_name, _value);
	}
	/**
	 * Get the current zoom factor. <b>Note</b> that this is in zoom type units as maintained by the 
	 * web response object.
	 *@return The zoom factor as a double
	 */
	double getZoom()
	{
		return (zoom);
	}
	/**
	 * Open a tag using its enumerated ID.
	 *@param _id The tag's enumerated ID
	 *@throws ReportSDKExceptionBase
	 */
	void openTagByIndex(int _id)
		throws ReportSDKExceptionBase
	{
		// An out-of-range id opens no tag. TAGS must hold one entry per id from CRYSTAL_MIN_TAG to
		// CRYSTAL_MAX_TAG, 5 in all.
		if( (_id>=CRYSTAL_MIN_TAG) && (_id<=CRYSTAL_MAX_TAG))
		{
			writer.startTag(TAGS[_id-CRYSTAL_MIN_TAG]);
		}
	}

	/**
	 * Write a tag to the data stream/disk.
	 * @param _tag The abstract tag containing the required element
	 * @throws ReportSDKExceptionBase
	 */
	void addNode(HtmlTag _tag)
		throws ReportSDKExceptionBase
	{
		writer.addNode(_tag);
	}
	
	/**
	 * Open a tag using its enumerated ID. This is identical to openTagByIndex.
	 *@param _id The tag's enumerated ID
	 *@throws ReportSDKExceptionBase
	 */
	void startTag(int _id)
		throws ReportSDKExceptionBase
	{
		// Same range check and lookup as openTagByIndex, so an out-of-range id opens no tag.
		if( (_id>=CRYSTAL_MIN_TAG) && (_id<=CRYSTAL_MAX_TAG))
		{
			writer.startTag(TAGS[_id-CRYSTAL_MIN_TAG]);
		}
	}
	/**
	 * Close the most recently opened tag.
	 */
	void endElement()
	{
		writer.endTag();
	}
	/**
	 * Writes the specified text value of the attribute name to the Web server or disk file of the report.
	 *@param _name Specifies the name of the attribute that is being written to the report.
	 *@param _value Specifies the text value of the attribute named that is being written to the report.
	 *@throws ReportSDKExceptionBase
	 */
	void writeTagAttribute(String _name, String _value)
		throws ReportSDKExceptionBase
	{
		writer.writeAttribute(_name, _value);
	}
	/**
	 * Writes a fully referenced raw tag to the disk or stream
	 */
	void writeRawTag(String _tag)
		throws ReportSDKExceptionBase
	{
		writer.writeRawTag(_tag);
	}

	/**
	 * Update the zoom factor, with boundry checking. <B>Note</b> this is in zoom type units, as
	 * used by the web response object.
	 *@param _zoom The zoom's new value
	 */
	void setZoom(double _zoom)
	{
		// The upper bound applies to every writer. The lower bound depends on the writer type: 0.1
		// for Html40Writer and 0.5 for Html32Writer. Any other writer keeps whatever value is
		// passed, including zero or a negative value.
		if(_zoom>maxZoom)
		{
			zoom = maxZoom;
		}
		else if((writer instanceof Html40Writer)&&(_zoom<minZoom))
		{
			zoom = minZoom;
		}
		else if ((writer instanceof Html32Writer) && (_zoom<html32MinZoom))
		{
			zoom = html32MinZoom;
		}
		else
		{
			zoom = _zoom;
		}
	}
	/**
	 * Overriden to cast the writer to a string. Provided for convenience when building diagnostic
	 * versions.
	 */
	public String toString()
	{
		return(writer.toString());
	}
	/**
	 * Convert twips to points, as used when sending font height to HTML
	 *@param _twips The twips to be converted
	 *@return Integer count of points
	 */
	public static int twipsToFontSizeInPoints(int _twips)
	{
		// points minus one, as used for HTML font sizes
		return ((int)( ((double)_twips)/20.0 - 1.0));
	}
	/**
	 * Convert the font height in twips to the appropriate HTML font size for HTML version 3.2 (or less)
	 *@param _twips Height in twips
	 */
	public static int twipsToHTML32FontSize(int _twips)
	{
		int rv;
		
		// A negative height maps to size 2. Up to 170 twips gives size 1, up to 210 gives 2, below
		// 270 gives 3, below 350 gives 4, below 470 gives 5, below 710 gives 6, and 710 or more
		// gives 7. For example, 240 twips, which is 12 points, gives size 3.
		if(_twips<0)
		{
			rv = 2;
		}
		//size 1
		else if (_twips < 150)
		{
			rv = 1;
		}
		//size 2
		else if(_twips <= (170))
		{
			rv = 1;
		}
		else if(_twips <= (210))
		{
			rv = 2;
		}
		else if (_twips < 270)
		{
			rv = 3;
		}
		else if (_twips < 350)
		{
			rv = 4;
		}
		else if (_twips <470)
		{
			rv =5;
		}
		else if (_twips < 710)
		{
			rv = 6;
		}
		else
		{
			rv = 7;
		}
		
		return(rv);
	}
	/**
	 * Convert twips to pixels as used in the HTML output.
	 *@param _twips The twips to be converted
	 *@return Integer count of pixels.
	 */
	public static int twipsToPixels(int _twips)
	{
		float val;
		
		// Uses 15 twips per pixel, which is 96 pixels per TWIPS_PER_INCH. For example, 300 twips
		// is 20.0 and 20 twips is 1.33.
		val = ((float)(_twips))/15.0F;
		int rv;
		
		// Above one pixel, a fraction of 0.45 or more rounds up. 22 twips is 1.47, plus 0.55 gives
		// 2.02 and so 2 px, while 20 twips is 1.33 and gives 1 px.
		if(val>1.0F)
		{
			rv = (int)(val+0.55F);
		}
		else
		{
			// Anything from 1 to 15 twips becomes 1 px, so a thin line or small gap is kept. Zero
			// and negative twips give 0.
			if(val>0.0F)
			{
				rv = 1;
			}
			else
			{
				rv = 0;
			}
		}
		
		return(rv);
	}
	/**
	 * Convert twips to point units. This is also used for font height, as twips/20
	 * is the definition of the point. Observe that this is not the same as the
	 * routine above, which is specific to the conversion for HTML units, commonly
	 * called pixel
	 *@param _twips Twips to be converted
	 *@return Point count as double
	 */
	public static double twipsToPoints(int _twips)
	{
		// 250 twips gives 12.5. Unlike twipsToFontSizeInPoints, there is no minus one and no
		// truncation.
		return(((double)_twips)/20.0D);
	}

	/**
	 * Write character
	 *@param c Char to get written
	 */
	void writeChar(char c) throws IOException
	{
		writer.write(c);
	}

	/**
	 * Write String value
	 *@param _value Value to get written
	 */
	public void write(String _value)
		throws IOException
	{
		writer.write(_value);
	}

	/**
	 * Sets the specified CSS Propertry object to the specified value for the HTML element represented by this HtmlTag. The propertyName should be a valid HTML style string.
	 *@param _name Specifies the CSS Propertry object to set.
	 *@param _value Specifies the value to assign to the specified CSS Propertry object.
	 */
	void setCssProperty(String _name, String _value)
	{
		writer.setCssProperty(_name, _value);
	}

	/**
	 * Convert twips to pixels and set the pixels attribute
	 *@param _id id of attribute to be set
	 *@param _value Value of the attribute
	 */
	void setPixelAttribute(int _id, int _value)
	{
		// The twip value is scaled by zoom and truncated before conversion. For example, 450 twips
		// at zoom 0.5 gives 225 twips, then 15 px, written as "15px".
		int val = (int)(_value*zoom);
		setAttributeByIndex(_id,  new StringBuffer().append(Integer.toString(twipsToPixels(val))).append(PIXEL).toString());
	}
	/**
	 * Convert value from twips to pixels and set the HTML attribute.
	 */
	void setHtmlAttributePixels(HtmlAttribute _attrib, int _value)
	{
		int val = (int)(_value*zoom);
		setHtmlAttribute(_attrib,  new StringBuffer().append(Integer.toString(twipsToPixels(val))).append(PIXEL).toString());
	}

	/**
	 * Write text raw together with line terminator
	 * Raw means that no encoding is done
	 *@param _text Text to be written
	 */
	void writeRawText(String _text)
	{
		writer.writeRawLine(_text);
	}
	/**
	 * Add the coords attribute to the current anchor
	 */
	void setCoords(int x1, int y1, int x2, int y2)
	{
		//scale the units
		x1 = (int)(x1*zoom);
		y1 = (int)(y1*zoom);
		x2 = (int)(x2*zoom);
		y2 = (int)(y2*zoom);
		
		//add in order x1,y1,x2,y2
		StringBuffer buffer = new StringBuffer();
		// Coordinates are comma-separated pixel values with no unit. With x1=150, y1=300, x2=450,
		// y2=600 at zoom 1.0 the result is "10,20,30,40".
		buffer.append( twipsToPixels(x1));
		buffer.append(',');
		buffer.append( twipsToPixels(y1));
		buffer.append(',');
		buffer.append( twipsToPixels(x2));
		buffer.append(',');
		buffer.append( twipsToPixels(y2));
		
		setAttributeByIndex(CRYSTAL_ATTR_COORDS, buffer.toString());
	}
	/**
	 * Write body of tag, encoding any characters that HTML requires
	 *@param _value Value to get encoded and written
	 */
	void writeEncodedText(String _value)
	{
		writer.writeEncodedText(_value);
	}

	/**
	 * Convert twips to points and write as attribute
	 */
	void setFontSizeAttribute(String _attr, int _value)
	{
		// This is the same conversion as setFontSizePoints, but it is written with
		// addRawAttribute, so the value is not encoded. The value holds only digits, a possible
		// minus sign and "pt".
		int val = (int)(_value*zoom);
		int fontsize = twipsToFontSizeInPoints(val);
		writer.addRawAttribute(_attr,  new StringBuffer().append(Integer.toString(fontsize)).append(POINT).toString());
	}
	/**
	 * Convert value from twips to points and store as the font size in points.
	 *@param _value Amount in twips
	 */
	void setFontSizePoints(int _value)
	{
		// Zoom is applied before the conversion, and the result truncates toward zero. 240 twips
		// at zoom 1.0 is 12 points minus one, written as "11pt". 250 twips gives 11.5, which is
		// also written as "11pt".
		int val = (int)(_value*zoom);
		int fontsize = twipsToFontSizeInPoints(val);
		setStyle(CssProperty.FONT_SIZE,  new StringBuffer().append(Integer.toString(fontsize)).append(POINT).toString());
	}

	/**
	 * Write text directly into HTML stream without any encoding or terminating line
	 *@param _text Text to be written
	 */
	void writeDirect(String _text)
	{
		writer.writeDirect(_text);
	}

	/**
	 * Write a new line
	 */
	void newLine()
	{
		writer.println();
	}

	void setAttributeRaw(String attributeName, String value)
	{
		writer.addRawAttribute(attributeName, value);
	}
	
	/**
	 * Convert the raw value to pixels, and then set the style as a pixel
	 *@param _style Style identifier
	 *@param _value Value in twips
	 */
	void setStylePixels(int _style, int _value)
	{
		// Only these twip helpers apply zoom. setStyleByIndex and setAttributeByIndex write their
		// values unchanged.
		int val = (int)(_value*zoom);
		setStyleByIndex(_style, new StringBuffer().append(Integer.toString(twipsToPixels(val))).append(PIXEL).toString());
	}

	/**
	 * Sets the value for the specified CSS Propertry object for the HTML element represented by this HtmlTag. The style should be converted to pixel units.
	 *@param _style Specifies the CSS Propertry object to set.
	 *@param _value Specifies the value to assign to the specified CSS Propertry object.
	 */
	void setStylePixelsByUnit(CssProperty _style, int _value)
	{
		int val = (int)(_value*zoom);
		setStyle(_style, new StringBuffer().append(Integer.toString(twipsToPixels(val))).append(PIXEL).toString());
	}
	
	void setStyleSize(CssProperty _style, int _value)
	{
		// Font size uses the minus-one rule of setFontSizePoints and an integer value. Every other
		// property keeps fractional points.
		if (_style == CssProperty.FONT_SIZE)
		{
			setFontSizePoints(_value);
		}
		else
		{
			//applying the zoom now
			double val = (_value*zoom);
			// Zoom is applied to the double, which is then truncated to whole twips before
			// conversion. 250 twips at zoom 1.5 gives 375 twips and "18.75pt", and 240 twips at
			// zoom 1.0 gives "12.0pt".
			double point = twipsToPoints((int)(val));
			
			setStyle(_style, new StringBuffer().append(new Double(point).toString()).append(POINT).toString());
		}
	}
	/**
	 * Set the clip style
	 *@param x1 First value in twips
	 *@param y1 Second value in twips
	 *@param x2 Third value in twips
	 *@param y2 Fourth value in twips
	 */
	void setClipStyle(int x1, int y1, int x2, int y2)
	{
		//scale the units
		x1 = (int)(x1*zoom);
		y1 = (int)(y1*zoom);
		x2 = (int)(x2*zoom);
		y2 = (int)(y2*zoom);
		//add in order x1, y2, x2, y1
		StringBuffer buffer = new StringBuffer();
		// The four values are written in the order x1, y2, x2, y1, each in pixels. At zoom 1.0
		// with x1=150, y1=75, x2=450, y2=300 the result is "rect(10px,20px,30px,5px)".
		buffer.append("rect(" );
		buffer.append( twipsToPixels(x1));
		buffer.append(PIXEL); //(x1*zoom)
		buffer.append(',');
		buffer.append( twipsToPixels(y2));
		buffer.append(PIXEL); //(y2*zoom)
		buffer.append(',');
		buffer.append( twipsToPixels(x2));
		buffer.append(PIXEL); //(x2*zoom)
		buffer.append(',');
		buffer.append( twipsToPixels(y1));
		buffer.append(PIXEL); //(y1*zoom)
		buffer.append(")");

		setStyleByIndex(CRYSTAL_STYLE_CLIP, buffer.toString());
	}
	/**
	 * Set position 
	 *@param _x Position in twips, written as the top style
	 *@param _y Position in twips, written as the left style
	 */
	void setPosition(int _x, int _y)
	{
		// _x goes to the top style and _y to the left style, as the method comment states. Zoom
		// scales and truncates each value before the pixel conversion.
		int x1 = (int)(_x*zoom);
		int y1 = (int)(_y*zoom);

		setStyleByIndex(CRYSTAL_STYLE_TOP, new StringBuffer().append(Integer.toString(twipsToPixels(x1))).append(PIXEL).toString());
		setStyleByIndex(CRYSTAL_STYLE_LEFT, new StringBuffer().append(Integer.toString(twipsToPixels(y1))).append(PIXEL).toString());
	}
	/**
	 * Set the size
	 *@param _width Width in twips
	 *@param _height Height in twips
	 */
	void setSize(int _width, int _height)
	{
		// Both sizes are written under the crystal-width and crystal-height names from STYLES, in
		// pixels after zoom.
		int val = (int)(_height*zoom);
		int val1 = (int)(_width*zoom);

		setStyleByIndex(CRYSTAL_STYLE_WIDTH, new StringBuffer().append(Integer.toString(twipsToPixels(val1))).append(PIXEL).toString());
		setStyleByIndex(CRYSTAL_STYLE_HEIGHT, new StringBuffer().append(Integer.toString(twipsToPixels(val))).append(PIXEL).toString());
	}


}
