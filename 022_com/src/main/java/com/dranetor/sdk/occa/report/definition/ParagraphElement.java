/*
 * Models one piece of a paragraph with a kind, a font color, character spacing, a style id and
 * style overrides, and supports copying, comparing and XML reading and writing. Only kind and font
 * color take part in hasContent and in saveContents; spacing, style id and overrides are carried
 * by copyTo alone. getFontColor and getStyleOverrides build defaults on first read, and setting a
 * style id discards any overrides. ParagraphFieldElement extends this class and chains into its
 * copy, compare and serialization methods.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.sdk.occa.report.styles.IStyleOverrides;
import com.dranetor.sdk.occa.report.styles.StyleOverrides;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.util.Map;

import org.xml.sax.Attributes;

public class ParagraphElement implements IParagraphElement, IClone, IXMLSerializable
{
    private IFontColor m_FontColor = null;
    /**
     * Starts as invalid until setKind or a Kind tag in XML supplies a value; hasContent compares
     * kinds by their value().
     */
    private ParagraphElementKind m_Kind = ParagraphElementKind.invalid ;
    protected int m_CharacterSpacing	= 0;

    /**
     * Empty rather than null by default; setStyleId also resets m_StyleOverrides.
     */
    private String m_styleId = "";
    /**
     * Null until getStyleOverrides creates an empty set or a caller supplies one.
     */
    private IStyleOverrides m_StyleOverrides;

    public ParagraphElement() {}

    // IClone methods

    public Object clone( boolean deepClone )
    {
        // Always builds a plain ParagraphElement, so a subclass has to override clone to keep its
        // own type, as ParagraphFieldElement does.
        IParagraphElement paragraphElement = new ParagraphElement();
        this.copyTo( paragraphElement, deepClone );
        return paragraphElement;
    }
    /**
     * The style id is copied before the overrides because setStyleId clears them; swapping those
     * two calls would leave the destination without overrides.
     */
    public void copyTo( Object destObject, boolean deepCopy )
    {
        if ( destObject == null )
        {
            // Cannot copy to a NULL object
            throw new ReportSDKNullPointerException( "CRSDK00001403" );
        }
        if ( !( destObject instanceof IParagraphElement ) )
        {
            // Cannot copy to a type different from IParagraphElement
            throw new ReportSDKClassCastException( "CRSDK00002260" );
        }
        ParagraphElement destParagraphElement = (ParagraphElement) destObject;

        destParagraphElement.setKind( m_Kind );

        // copy all the complex properties (deep if possible)
        if( ( m_FontColor != null ) && ( deepCopy == true ) )
        {
            // The destination's getter creates a default color when it has none, giving copyTo a
            // target to fill.
            if ( CloneUtil.canCopyTo( m_FontColor, destParagraphElement.getFontColor() ) )
            {
                m_FontColor.copyTo( destParagraphElement.getFontColor(), deepCopy );
            }
            else
            {
                destParagraphElement.setFontColor( (IFontColor)m_FontColor.clone(deepCopy) );
            }
        }
        else
        {
            // Shallow path: the reference is shared, or the destination's color is cleared when
            // this element has none.
            destParagraphElement.m_FontColor = m_FontColor;
        }

        destParagraphElement.setCharacterSpacing( m_CharacterSpacing );

        destParagraphElement.setStyleId(m_styleId);
        // Overrides are shared by reference even when deepCopy is true.
        destParagraphElement.setStyleOverrides(m_StyleOverrides);
    }

    // IParagraphElement interface
    public IFontColor getFontColor()
    {
        // A missing color is replaced on first read by a default of size 10.0, not bold, at the
        // normal weight. An element with no color therefore compares and copies as this default.
        if( m_FontColor == null )
        {
            m_FontColor = new FontColor();
            IFont internalFont = m_FontColor.getIFont();
            internalFont.setBold(false);
            internalFont.setWeight( 400 );
            internalFont.setSize( 10.0F );
        }

        return m_FontColor;
    }
    public ParagraphElementKind getKind() { return m_Kind; }

    public int getCharacterSpacing()
    {
        return this.m_CharacterSpacing;
    }

    /**
     * Returns false for null or a non-IParagraphElement, then compares kind and font color only.
     * Reading either side's color may create the default color as a side effect.
     */
    public boolean hasContent( Object srcParagraphElement )
    {
        // cannot compare to a NULL object
        if( srcParagraphElement == null )
        {
            return false;
        }
        // incompatible types
        if( !( srcParagraphElement instanceof IParagraphElement ) )
        {
            return false;
        }

        IParagraphElement paragraphElement = (IParagraphElement) srcParagraphElement;

        if( m_Kind.value() != paragraphElement.getKind().value() )
        {
            return false;
        }
        if( !CloneUtil.hasContent(this.getFontColor(),paragraphElement.getFontColor() ))
        {
            return false;
        }

        return true;
    }

    // IXMLSerializable interface
    public Object createMember( String eleName, Attributes attrs, XMLSerializationContext ctxt, java.util.Map objState, boolean [] bLoaded )
    {
        // Built from the attributes before the tag is checked, so an object is returned for any
        // tag but only a FontColor element is kept here.
        Object newObj = ClassFactory.createObject( attrs, ctxt, bLoaded );

        if( eleName.equals( "FontColor" ) )
        {
            if( newObj != null )
            {
               m_FontColor = ( IFontColor )newObj;
            }
        }

        return newObj;
    }
    public void endElement( String eleName, Map objState ) { }

    /**
     * Only the Kind tag carries text for this class; ParagraphFieldElement calls this first and
     * then reads its own tags.
     */
    public void readElement( String eleName, String sVal, Attributes attrs, java.util.Map objState )
    {
        if( eleName.equals( "Kind" ) )
        {
            m_Kind = ParagraphElementKind.from_string(sVal);
        }
    }
    public void save( XMLWriter writer, XMLSerializationContext ctxt )
        throws java.io.IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        java.util.Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement( "PriteRio.ParagraphElement", attrs );
        saveContents( writer, ctxt );
        writer.writeEndElement( "PriteRio.ParagraphElement" );
    }
    public void save( XMLWriter writer, String sTag, XMLSerializationContext ctxt )
        throws java.io.IOException
    {
        writer.writeStartObjectElement( sTag, "2", this, ctxt );
        saveContents( writer, ctxt );
        writer.writeEndElement( sTag );
    }
    /**
     * The color is written from the field, so an element whose color was never read or set sends
     * null to the writer rather than the default getFontColor would build. Subclass contents are
     * written after these two.
     */
    public void saveContents( XMLWriter writer, XMLSerializationContext ctxt )
        throws java.io.IOException
    {
        writer.writeEnumElement( "Kind", m_Kind, null );
        writer.writeObjectElement( (IXMLSerializable) m_FontColor, "FontColor", ctxt );
    }
    public void setFontColor( IFontColor fontColor )
    {
        m_FontColor = fontColor;
    }
    public void setKind( ParagraphElementKind kind )
    {
        if( kind == null )
        {
            // Enumeration value cannot be null
            throw new ReportSDKIllegalArgumentException( "CRSDK00002261" );
        }
        m_Kind = kind;
    }
    public void startElement( String eleName, Map objState, Attributes attrs ) { }

    public void setCharacterSpacing(int characterSpacing)
    {
        this.m_CharacterSpacing = characterSpacing;
    }

    /**
     * Changing the style drops any overrides, so getStyleOverrides afterwards starts from a new
     * empty set.
     */
    public void setStyleId(String styleId)
    {
        m_styleId = styleId;
        m_StyleOverrides = null;
    }

    public String getStyleId()
    {
        return m_styleId;
    }

    public IStyleOverrides getStyleOverrides()
    {
        if (m_StyleOverrides == null)
        {
            m_StyleOverrides = new StyleOverrides();
        }
        return m_StyleOverrides;
    }

    public void setStyleOverrides(IStyleOverrides overrides)
    {
        m_StyleOverrides = overrides;
    }
}
