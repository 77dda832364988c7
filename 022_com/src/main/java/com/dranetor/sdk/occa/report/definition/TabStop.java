package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class TabStop
    implements ITabStop, IClone, IXMLSerializable
{

    /**
     * A new tab stop sits at offset 0 with the default alignment.
     */
    private int m_XOffset = 0;
    private Alignment m_Alignment = Alignment.useDefault;

    public TabStop( ITabStop src )
    {
        src.copyTo( (Object) this, true );
    }

    public TabStop()
    {
    }

    /**
     * The clone is built through copyTo, so it has the same offset and alignment as this object.
     */
    public Object clone( boolean deepClone )
    {
        ITabStop tabStop = new TabStop();
        this.copyTo( (Object) tabStop, deepClone );
        return (Object) tabStop;
    }

    /**
     * Copy this object to the destination object.
     * 
     * @param destObject : destination object
     * @param deepCopy : deepcopy or light copy
     */
    public void copyTo( Object destObject, boolean deepCopy )
    {
        // A null destination is rejected before the cast.
        if ( destObject == null )
        {
            throw new ReportSDKNullPointerException( "CRSDK00001417" );
        }

        ITabStop destTabStop;

        // The cast is to the interface, so any ITabStop implementation is a valid destination.
        // deepCopy has no effect because both fields are plain values.
        try
        {
            destTabStop = (ITabStop) destObject;
        }
        catch ( ClassCastException e )
        {
            throw new ReportSDKClassCastException( "CRSDK00002312" );
        }

        destTabStop.setXOffset( m_XOffset );
        destTabStop.setAlignment( m_Alignment );
    }

    /**
     * <code>createMember</code> from <code>IXMLSerializable</code>.
     * 
     * @param eleName : XML Tag
     * @param attrs : Attributes
     * @param ctxt : XML Serialization Context
     * @param objState : The map used to save the information temporarily
     * @param bLoaded : Load Efficient Switch
     * @return The object used to store the read information.
     */
    public Object createMember(
        String eleName,
        Attributes attrs,
        XMLSerializationContext ctxt,
        Map objState,
        boolean[] bLoaded )
    {
        // A tab stop has no child objects, so no nested element creates a member.
        return null;
    }

    /**
     * <code>endElement</code> from <code>IXMLSerializable</code> Overridden in subclasses if needs to handle end Element events differently.
     * 
     * @param eleName : element name
     * @param objState : The map used to save the information temporarily
     */
    public void endElement( String eleName, Map objState )
    {
    }

    /**
     * @see com.dranetor.sdk.occa.report.definition.ITabStop#getAlignment()
     */
    public Alignment getAlignment()
    {
        return m_Alignment;
    }

    /**
     * @see com.dranetor.sdk.occa.report.definition.ITabStop#getXOffset()
     */
    public int getXOffset()
    {
        return m_XOffset;
    }

    /**
     * <code>hasContent</code> from IClone
     * 
     * @param srcTabStop : source object
     * @return boolean
     */
    public boolean hasContent( Object srcTabStop )
    {
        // Accepts any ITabStop, not only TabStop. Offset and alignment must both match, and
        // alignment is compared by reference with !=.
        if ( srcTabStop == null )
        {
            return false;
        }
        else if ( srcTabStop instanceof ITabStop == false )
        {
            return false;
        }

        ITabStop tabStop = (ITabStop) srcTabStop;
        if ( this.m_XOffset != tabStop.getXOffset() )
        {
            return false;
        }
        else if ( this.m_Alignment != tabStop.getAlignment() )
        {
            return false;
        }

        return true;
    }

    /**
     * <code>readElement</code> from <code>IXMLSerializable</code>. Overridden in subclasses if needs to handle elements differently.
     * 
     * @param eleName : XML Tag
     * @param sVal : read XML node value
     * @param attrs : Attributes
     * @param objState : The map used to save the information temporarily
     */
    public void readElement(
        String eleName,
        String sVal,
        Attributes attrs,
        Map objState )
    {

        // Element names match those written by saveContents. Any other name is ignored.
        if ( eleName.equals( "XOffset" ) )
        {
            this.m_XOffset = XMLConverter.getInt( sVal );
        }
        else if ( eleName.equals( "Alignment" ) )
        {
            this.m_Alignment = Alignment.from_string( sVal );
        }

    }

    /**
     * Save the node to an XMLWriter.
     * 
     * @param writer : XMLWriter
     * @param ctxt : XML Serialization Context
     * @exception IOException
     */
    public void save( XMLWriter writer, XMLSerializationContext ctxt ) throws IOException
    {
        // The type name is used only for the header attributes. The element itself is always
        // written under the fixed tag "PriteRio.TabStop".
        String sTypeName = XMLConverter.getXMLFromClassName( this.getClass().getName() );
        Properties attrs = XMLSerializationHelper.getHeaderAttributes( sTypeName );
        writer.writeStartElement( "PriteRio.TabStop", attrs );
        saveContents( writer, ctxt );
        writer.writeEndElement( "PriteRio.TabStop" );
    }

    /**
     * Save the node to an XMLWriter.
     * 
     * @param writer : XMLWriter
     * @param sTag : XML Tag
     * @param ctxt : XML Serialization Context
     * @exception IOException
     */
    public void save( XMLWriter writer, String sTag, XMLSerializationContext ctxt ) throws IOException
    {
        writer.writeStartObjectElement( sTag, "2", this, ctxt );
        this.saveContents( writer, ctxt );
        writer.writeEndElement( sTag );
    }

    /**
     * Save the contents to an XMLWriter.
     * 
     * @param writer : XMLWriter
     * @param ctxt : XML Serialization Context
     * @exception IOException
     */
    public void saveContents( XMLWriter writer, XMLSerializationContext ctxt ) throws IOException
    {
        writer.writeIntElement( "XOffset", m_XOffset, null );
        writer.writeEnumElement( "Alignment", m_Alignment, null );
    }

    /**
     * @see com.dranetor.sdk.occa.report.definition.ITabStop#setAlignment(com.dranetor.sdk.occa.report.definition.Alignment)
     */
    public void setAlignment( Alignment alignment )
    {
        // A null alignment is rejected. readElement assigns the parsed value directly without this
        // check.
        if ( alignment == null )
        {
            throw new ReportSDKIllegalArgumentException( "CRSDK00002313" );
        }
        this.m_Alignment = alignment;
    }

    /**
     * @see com.dranetor.sdk.occa.report.definition.ITabStop#setXOffset(int)
     */
    public void setXOffset( int xOffset )
    {
        // No range check: any int, including negative values, is stored.
        this.m_XOffset = xOffset;
    }

    /**
     * <code>startElement</code> from <code>IXMLSerializable</code> Overridden in subclasses if needs to handle startElement events differently.
     * 
     * @param eleName : element name
     * @param objState : The map used to save the information temporarily
     * @param attrs : Attributes
     */
    public void startElement(
        String eleName,
        Map objState,
        Attributes attrs )
    {
    }

}
