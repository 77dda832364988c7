/*
 * Holds one report font's name, size, weight, charset and style flags, and keeps three of them in
 * step: the FontStyle value, the bold and italic booleans, and the numeric weight. setBold and
 * setItalic derive the style from the two flags, and setFontStyle derives the flags from the
 * style. Both routes end in adjustByFontStyle, which raises the weight to at least 700 for the
 * bold styles and drops a weight of 700 or more to 400 for the others. copyTo and the XML reader
 * push values through these setters, so the order of their calls decides the final state.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.IXMLSerializationOptions;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class Font implements IFont, IClone, IXMLSerializable, IXMLSerializationOptions
{
    private String m_Name;
    private float m_Size;
    private boolean m_Bold;
    private boolean m_Italic;
    private boolean m_Underline;
    private boolean m_Strikethrough;
    private int m_Weight;
    private short m_Charset;

    private FontStyle m_FontStyle;
    /**
     * Element name under which saveContents writes the style and readElement looks for it; both
     * sides use this one constant, so the style round-trips only as long as they keep sharing it.
     */
    private static final String tagFontStyle = "FonStyle";

    /**
     * Starts from the same defaults as the no-argument constructor, then lets iFont copy itself
     * onto this object with a deep copy; a null iFont throws NullPointerException when copyTo is
     * invoked on it.
     */
    public Font(IFont iFont)
    {
        this.m_Name = "Times New Roman";
        this.m_Size = 10.0F;
        this.m_Bold = false;
        this.m_Italic = false;
        this.m_Underline = false;
        this.m_Strikethrough = false;
        this.m_Weight = 400;
        this.m_Charset = 0;
        this.m_FontStyle = FontStyle.Normal;

        iFont.copyTo(this, true);
    }

    public Font()
    {
        this.m_Name = "Times New Roman";
        this.m_Size = 10.0F;
        this.m_Bold = false;
        this.m_Italic = false;
        this.m_Underline = false;
        this.m_Strikethrough = false;
        this.m_Weight = 400;
        this.m_Charset = 0;
        this.m_FontStyle = FontStyle.Normal;
        
    }

    /**
     * Builds a default Font and copies this one onto it; the deepClone flag makes no difference
     * because every field is a primitive, a String or an enum constant.
     */
    public Object clone(boolean deepClone)
    {
        IFont into = new Font();
        this.copyTo(into, deepClone);
        return into;
    }

    /**
     * Throws for a null destination or one that is not an IFont; otherwise writes each property
     * through the destination's setters.
     */
    public void copyTo(Object destObject, boolean deepCopy)
    {
        if (destObject == null)
        {
            throw new ReportSDKNullPointerException("CRSDK00001397");
        }

        IFont destFont = null;

        if (destObject instanceof IFont)
        {
            destFont = (IFont) destObject;
        }
        else
        {
            throw new ReportSDKClassCastException("CRSDK00002188");
        }

        // For a Font destination these setters interact: setBold and setItalic rewrite the style
        // and may move the weight, and setWeight then resets bold from the weight. setFontStyle
        // runs last so the destination ends with this font's own style, for example a Bold source
        // with weight 700 leaves the destination Bold at 700.
        destFont.setBold(this.m_Bold);
        destFont.setItalic(this.m_Italic);
        destFont.setUnderline(this.m_Underline);
        destFont.setStrikethrough(this.m_Strikethrough);
        destFont.setWeight(this.m_Weight);
        destFont.setName(this.m_Name);
        destFont.setSize(this.m_Size);
        destFont.setCharset(this.m_Charset);
        destFont.setFontStyle(this.m_FontStyle);
    }


    /**
     * Returns null because a font has no child objects; every stored element is a plain value
     * handled by readElement.
     */
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
    {
        return null;
    }
    public void endElement(String eleName, Map objState)
    {
    }

    /**
     * Derived from m_FontStyle rather than m_Bold; the two agree whenever the state was last
     * changed through setBold, setItalic, setWeight or setFontStyle, since each of those ends in
     * adjustByFontStyle.
     */
    public boolean getBold()
    {
        if (m_FontStyle == FontStyle.Bold || m_FontStyle == FontStyle.BoldItalic)
        {
            return true;
        }
        
        return false;
    }

    public boolean getItalic()
    {
        if (m_FontStyle == FontStyle.Italic || m_FontStyle == FontStyle.BoldItalic)
        {
            return true;
        }

        return false;
    }

    public String getName()
    {
        return this.m_Name;
    }

    public float getSize()
    {
        return this.m_Size;
    }

    public boolean getStrikethrough()
    {
        return this.m_Strikethrough;
    }

    public boolean getUnderline()
    {
        return this.m_Underline;
    }

    public int getWeight()
    {
        return this.m_Weight;
    }

    /**
     * Returns true only when srcFont is an IFont matching this one on every property: bold through
     * the style, the raw italic, underline, strikethrough, weight and charset fields, the exact
     * float size, the name through CloneUtil.equalStrings, and the FontStyle constant itself.
     */
    public boolean hasContent(Object srcFont)
    {
        if (srcFont == null)
        {
            return false;
        }

        if (!(srcFont instanceof IFont))
        {
            return false;
        }

        IFont font = (IFont) srcFont;

        if (getBold() != font.getBold())
        {
            return false;
        }

        if (this.m_Italic != font.getItalic())
        {
            return false;
        }

        if (this.m_Underline != font.getUnderline())
        {
            return false;
        }

        if (this.m_Strikethrough != font.getStrikethrough())
        {
            return false;
        }

        if (this.m_Weight != font.getWeight())
        {
            return false;
        }

        if (this.m_Size != font.getSize())
        {
            return false;
        }

        if (this.m_Charset != font.getCharset())
        {
            return false;
        }

        if (!CloneUtil.equalStrings(this.m_Name, font.getName()))
        {
            return false;
        }
        
        if (this.m_FontStyle != font.getFontStyle())
        {
            return false;
        }
        
        return true;
    }
    /**
     * Called once per simple element while loading; Bold and Italic go through their setters, so
     * each recomputes the style and may move the weight, while Weight and the other values are
     * stored directly without touching the flags.
     */
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        if (eleName.equals("Name"))
        {
            this.m_Name = sVal;
        }
        else if (eleName.equals("Size.Low"))
        {
            // Size.Low holds the size times 10000, the inverse of saveContents, so 105000 becomes
            // 10.5; Size.High has no branch here and is ignored.
            Integer lowSize = XMLConverter.getInteger(sVal);
            //Convert the stored integer font size to float
            this.m_Size = lowSize.floatValue() / 10000.0f; 
        }
        else if (eleName.equals("Bold"))
        {
            // With the default weight of 400, reading Bold as true lifts the weight to 700 until
            // the Weight element later replaces it.
            setBold(XMLConverter.getBooleanValue(sVal));
        }
        else if (eleName.equals("Italic"))
        {
            setItalic(XMLConverter.getBooleanValue(sVal));
        }
        else if (eleName.equals("Underline"))
        {
            this.m_Underline = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals("Strikethrough"))
        {
            this.m_Strikethrough = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals("Weight"))
        {
            this.m_Weight = XMLConverter.getInt(sVal);
           
        }
        else if (eleName.equals("Charset"))
        {
            // Narrowed to short, so a stored value outside the short range wraps.
            this.m_Charset = (short)XMLConverter.getInt(sVal);
        }
        else if (eleName.equals(tagFontStyle))
        {
            // The FontStyle value overrides the bold and italic flags read so far.
            setFontStyle(FontStyle.from_string(sVal));
 
        }
    }

    /**
     * Writes this font as a top-level element whose header attributes carry the XML type name
     * derived from the runtime class name.
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt)
            throws IOException
    {
        // Top level save: generate a header for this type.

        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio.Font", attrs);
        saveContents(writer, ctxt);

        writer.writeEndElement("PriteRio.Font");
    }

    /**
     * Writes this font nested under the caller's tag through writeStartObjectElement, with the
     * same body as the top-level form.
     */
    public void save(XMLWriter writer, String sTag,
            XMLSerializationContext ctxt)
            throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);

        writer.writeEndElement(sTag);
    }

    /**
     * Element order matters on load: Bold and Italic come before Weight, and the style element
     * comes last so that it settles the flags and weight that the earlier elements may have
     * shifted.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
            throws IOException
    {
        writer.writeTextElement("Name", getName(), null);
        // The size is scaled by 10000 and the cast truncates toward zero, so 10.5 is written as
        // 105000; Size.High is always 0.
        writer.writeIntElement("Size.Low", (int)(this.m_Size * 10000), null);
        writer.writeIntElement("Size.High", 0, null);
        writer.writeBooleanElement("Bold", this.m_Bold, null);
        writer.writeBooleanElement("Italic", this.m_Italic, null);
        writer.writeBooleanElement("Underline", this.m_Underline, null);
        writer.writeBooleanElement("Strikethrough", this.m_Strikethrough, null);
        writer.writeIntElement("Weight", this.m_Weight, null);
        writer.writeIntElement("Charset", this.m_Charset, null);
        writer.writeEnumElement(tagFontStyle, this.m_FontStyle, null);
        
    }

    /**
     * Routes through adjustByBoldItalic, so a bold change also changes the style and can move the
     * weight: setBold(true) on weight 400 gives 700, and setBold(false) on weight 900 gives 400.
     */
    public void setBold(boolean bold)
    {
        this.m_Bold = bold;
        adjustByBoldItalic();
    }

    public void setItalic(boolean italic)
    {
        this.m_Italic = italic;
        adjustByBoldItalic();
    }
    
    /**
     * Picks the style from the current flag pair, then calls adjustByFontStyle so the weight
     * follows the new style.
     */
    private void adjustByBoldItalic()
    {
    	// Synchronize FontStyle when setting Italic/Bold
    	if (this.m_Bold == true && this.m_Italic == true)
		{
			this.m_FontStyle = FontStyle.BoldItalic;
		}
		else if (this.m_Bold == true)
		{
			this.m_FontStyle = FontStyle.Bold;
		}
		else if (this.m_Italic == true)
		{
			this.m_FontStyle = FontStyle.Italic;
		}
		else
		{
			this.m_FontStyle = FontStyle.Normal;
		}

		adjustByFontStyle();
    }

    public void setName(String name)
    {
        this.m_Name = name;
    }

    public void setSize(float size)
    {
        this.m_Size = size;
    }

    public void setStrikethrough(boolean strikethrough)
    {
        this.m_Strikethrough = strikethrough;
    }

    public void setUnderline(boolean underline)
    {
        this.m_Underline = underline;
    }

    /**
     * The weight decides bold: 700 or more sets it and anything lower clears it. The style pass
     * that follows keeps the given weight, so setWeight(650) leaves 650 with bold off and
     * setWeight(800) leaves 800 with bold on.
     */
    public void setWeight(int weight)
    {
        this.m_Weight = weight;
        
        if (this.m_Weight >= 700)
        {
        	setBold(true);
        }
        else
        {
        	setBold(false);
        }
    }

    public boolean skipWritingIdenticalObject()
    {
        return true;
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }

    public short getCharset()
    {
        return this.m_Charset;
    }

    public void setCharset(short charset)
    {
        this.m_Charset = charset;
    }

    public FontStyle getFontStyle()
    {
        return m_FontStyle;
    }

    /**
     * Setting the style rewrites the bold and italic flags and may adjust the weight; a value
     * matching none of the four known styles, null included, leaves flags and weight as they were.
     */
    public void setFontStyle(FontStyle fontStyle)
    {
    	this.m_FontStyle = fontStyle;
    	adjustByFontStyle();
    }
    
    /**
     * Bold styles raise a weight below 700 to 700, while the non-bold styles drop a weight of 700
     * or more to 400 and keep lighter ones, so Italic on 900 gives 400 and Normal on 300 keeps
     * 300.
     */
    private void adjustByFontStyle()
    {
    	// Synchronize Bold/Italic when setting with FontStyle
    	if (this.m_FontStyle == FontStyle.BoldItalic)
		{
			this.m_Bold = true;
			this.m_Italic = true;

			this.m_Weight = (this.m_Weight < 700) ? 700 : this.m_Weight;
		}
		else if (this.m_FontStyle == FontStyle.Bold)
		{
			this.m_Bold = true;
			this.m_Italic = false;

			this.m_Weight = (this.m_Weight < 700) ? 700 : this.m_Weight;
		}
		else if (this.m_FontStyle == FontStyle.Italic)
		{
			this.m_Bold = false;
			this.m_Italic = true;

			this.m_Weight = (this.m_Weight >= 700) ? 400 : this.m_Weight;
		}
		else if (this.m_FontStyle == FontStyle.Normal)
		{
			this.m_Bold = false;
			this.m_Italic = false;

			this.m_Weight = (this.m_Weight >= 700) ? 400 : this.m_Weight;
		}
    	
    }

}
