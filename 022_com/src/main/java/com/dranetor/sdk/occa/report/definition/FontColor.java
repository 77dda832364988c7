/*
 * Pairs a text colour, stored as one integer and converted to and from java.awt.Color by
 * ColorConverter, with an IFont and an optional set of condition formulas. The font and the
 * formulas are created lazily by their getters, so getIFont, getFont and getConditionFormulas
 * never return null, while internalGetConditionFormulas exposes the raw field. On load readElement
 * takes the colour and createMember builds the font and formulas through ClassFactory;
 * saveContents writes colour, font and formulas in that order. copyTo either shares the font and
 * formulas by reference or, for a deep copy, copies them into or replaces the destination's.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.ColorConverter;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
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

public class FontColor implements IFontColor, IClone, IXMLSerializable, IXMLSerializationOptions
{
    private IFont m_Font;
    private int m_Color;
    private FontColorConditionFormulas m_ConditionFormulas;
    public static final int NO_COLOR = -1;

    /**
     * Starts empty and lets the given IFontColor copy itself onto this object deeply; a null
     * argument throws NullPointerException when copyTo is invoked on it.
     */
    public FontColor(IFontColor iFontColor)
    {
        this.m_Font = null;
        this.m_Color = 0;
        this.m_ConditionFormulas = null;
        iFontColor.copyTo(this, true);
    }

    public FontColor()
    {
        this.m_Font = null;
        this.m_Color = 0;
        this.m_ConditionFormulas = null;
    }

    /**
     * Copies onto a fresh FontColor; a shallow clone shares the font and formulas objects with
     * this one.
     */
    public Object clone(boolean deepClone)
    {
        IFontColor fontColor = new FontColor();
        this.copyTo(fontColor, deepClone);
        return fontColor;
    }

    public void copyTo(Object destObject, boolean deepCopy)
    {
        if (destObject == null)
        {
            throw new ReportSDKNullPointerException("CRSDK00001398");
        }

        IFontColor destFontColor = null;

        if (destObject instanceof IFontColor)
        {
            destFontColor = (IFontColor) destObject;
        }
        else
        {
            throw new ReportSDKClassCastException("CRSDK00002189");
        }
        
        
        // The colour is copied as its raw integer through the deprecated setter.
        destFontColor.setColorValue(this.m_Color);

        // Deep copy with a font: reuse the destination's font when CloneUtil.canCopyTo allows it,
        // otherwise give it a clone; on a FontColor destination getIFont first creates a default
        // Font if it had none.
        if ((this.m_Font != null) && deepCopy)
        {
            if (CloneUtil.canCopyTo(this.m_Font, destFontColor.getIFont()))
            {
                    this.m_Font.copyTo(destFontColor.getIFont(), deepCopy);
            }
            else
            {
                destFontColor.setIFont((IFont) this.m_Font.clone(deepCopy));
            }
        }
        else
        {
            // Shallow copy or no font here: the destination receives this exact reference through
            // setIFont, so a null font here also clears the destination's.
            destFontColor.setIFont(this.m_Font);
        }

        // Same share-or-copy rule as for the font; getConditionFormulas on a FontColor destination
        // creates an empty set first if it had none.
        if ((this.m_ConditionFormulas != null) && deepCopy)
        {
            if (CloneUtil.canCopyTo(this.m_ConditionFormulas, destFontColor.getConditionFormulas()))
            {
                    this.m_ConditionFormulas.copyTo(destFontColor.getConditionFormulas(), deepCopy);
            }
            else
            {
                 destFontColor.setConditionFormulas((FontColorConditionFormulas) this.m_ConditionFormulas.clone(deepCopy));
            }
        }
        else
        {
            destFontColor.setConditionFormulas(this.m_ConditionFormulas);
        }
    }
    /**
     * Builds child objects during load: Font and ConditionFormulas elements are instantiated by
     * ClassFactory from their attributes and stored when not null; any other element name returns
     * null.
     */
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState,
                               boolean[] bLoaded)
    {
        Object newObj = null;

        if (eleName.equals("Font"))
        {
            newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
            if (newObj != null)
            {
                this.m_Font = (IFont) newObj;
            }
        }
        else if (eleName.equals("ConditionFormulas"))
        {
            newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
            if (newObj != null)
            {
                this.m_ConditionFormulas = (FontColorConditionFormulas) newObj;
            }
        }

        return newObj;
    }


    public void endElement(String eleName, Map objState)
    {
    }

    public Color getColor()
    {
        return ColorConverter.convertRgbaValueToAwtColor(this.m_Color);
    }

    public FontColorConditionFormulas getConditionFormulas()
    {
        if (this.m_ConditionFormulas == null)
        {
            this.m_ConditionFormulas = new FontColorConditionFormulas();
        }
        return this.m_ConditionFormulas;
    }

    /**
     * Makes sure a font exists, then converts it to a java.awt.Font with FontHelper.
     */
    @Deprecated
    public java.awt.Font getFont()
            throws ReportSDKException
    {
        if (this.m_Font == null)
        {
            this.m_Font = new Font();
        }

        return FontHelper.convertSCRFontToJavaFont(this.m_Font);
    }

    /**
     * getIFont creates a default font on this object if none was set, so the comparison can change
     * this instance. The formulas use the raw field on this side, and on the other side too when
     * it is a FontColor, so no formulas object is created there.
     */
    public boolean hasContent(Object srcFontColor)
    {
        if (srcFontColor == null )
        {
            return false;
        }
        if (!(srcFontColor instanceof IFontColor))
        {
            return false;
        }
        
        IFontColor fontColor = (IFontColor) srcFontColor;
        if (!CloneUtil.hasContent(getIFont(), fontColor.getIFont()))
        {
            return false;
        }
        
        if (this.m_Color != fontColor.getColorValue())
        {
            return false;
        }
        FontColorConditionFormulas formulas = null;
        if (fontColor instanceof FontColor)
        {
            formulas = ((FontColor) fontColor).internalGetConditionFormulas();
        }
        else
        {
            formulas = fontColor.getConditionFormulas();
        }
        if(!CloneUtil.hasContent(this.m_ConditionFormulas, formulas))
        {
            return false;
        }
        return true;
    }
    /**
     * Package-private access to the formulas field without the lazy creation done by
     * getConditionFormulas; it may return null.
     */
    FontColorConditionFormulas internalGetConditionFormulas()
    {
        return this.m_ConditionFormulas;
    }   

    public IFont getIFont()
    {
        if (this.m_Font == null)
        {
            this.m_Font = new Font();
        }
        return this.m_Font;
    }

    /**
     * The colour is the only plain value; the font and formulas arrive through createMember.
     */
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        if (eleName.equals("Color"))
        {
            this.m_Color = XMLConverter.getInt(sVal);
        }

    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt)
            throws IOException
    {
        // Top level save: generate a header for this type.

        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio.FontColor", attrs);
        saveContents(writer, ctxt);

        writer.writeEndElement("PriteRio.FontColor");
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt)
            throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);

        writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
            throws IOException
    {
        writer.writeIntElement("Color", this.m_Color, null);
        writer.writeObjectElement((IXMLSerializable) m_Font, "Font", ctxt);

        // Formulas are written only when at least one exists; a missing or empty set is written as
        // a null object element.
        if (m_ConditionFormulas != null && m_ConditionFormulas.count() > 0 )
        {
            writer.writeObjectElement(m_ConditionFormulas, "ConditionFormulas", ctxt);
        }
        else
        {
            writer.writeObjectElement(null, "ConditionFormulas", ctxt);
        }
    }

    /**
     * Rejects null; otherwise stores the colour as its RGBA integer.
     */
    public void setColor(Color color)
    {
        if (color == null)
        {
            throw new ReportSDKIllegalArgumentException("CRSDK00002190");
        }
        this.m_Color = ColorConverter.convertAwtColorToRgbaValue(color);
    }

    public void setConditionFormulas(FontColorConditionFormulas conditionFormulas)
    {
        this.m_ConditionFormulas = conditionFormulas;
    }

    /**
     * Replaces the font with one converted from the java.awt.Font by FontHelper; null is rejected.
     */
    @Deprecated
    public void setFont(java.awt.Font font)
    {
        if (font == null)
        {
            throw new ReportSDKIllegalArgumentException("CRSDK00002191");
        }
        this.m_Font = FontHelper.convertJavaFontToSCRFont(font);
    }

    /**
     * Stores the reference as given; after a null, getIFont creates a default font on its next
     * call.
     */
    public void setIFont(IFont font)
    {
        this.m_Font = font;
    }

    public boolean skipWritingIdenticalObject()
    {
        return true;
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }

    @Deprecated
    public int getColorValue()
    {
        return this.m_Color;
    }

    @Deprecated
    public void setColorValue(int color)
    {
        this.m_Color = color;
    }

}
