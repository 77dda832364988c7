/*
 * Extends a paragraph element with a data source string and a field format. Copying, comparing and
 * writing run the ParagraphElement logic first and then handle the two extra members; createMember
 * handles the FieldFormat tag itself and passes every other tag to the base class. The field
 * format is created empty on first read, while the data source stays null until set. getFieldKind
 * derives the field type from the data source text through FieldHelper.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.FieldHelper;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.FieldKind;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.util.Map;

import org.xml.sax.Attributes;

public class ParagraphFieldElement extends ParagraphElement  implements IParagraphFieldElement, IClone
{
    /**
     * Null until set or read from a DataSource tag; hasContent compares it with
     * CloneUtil.equalStrings.
     */
    private   String       m_DataSource  = null;
    private   IFieldFormat m_FieldFormat = null;

    //IClone interface

    public ParagraphFieldElement( IParagraphFieldElement src ) { src.copyTo( this, true ); }

    public ParagraphFieldElement() {}

    /**
     * Overrides the base clone so the copy keeps this subclass type and its two extra fields.
     */
    public Object clone( boolean deepClone )
    {
        IParagraphFieldElement paragraphFieldElement = new ParagraphFieldElement();
        this.copyTo( paragraphFieldElement, deepClone );
        return paragraphFieldElement;
    }

    /**
     * The base copy runs first and already throws for null or non-IParagraphElement targets. This
     * check then rejects element types without a data source or field format, but only after the
     * base fields have been written into them.
     */
    public void copyTo( Object destObject, boolean deepCopy )
    {
        super.copyTo( destObject, deepCopy );
        if ( !( destObject instanceof IParagraphFieldElement ) )
        {
            // Cannot copy to a type different from IParagraphFieldElement
            throw new ReportSDKClassCastException( "CRSDK00002264" );
        }
        IParagraphFieldElement destParagraphFieldElement = (IParagraphFieldElement) destObject;
        // copy all basic properties
        destParagraphFieldElement.setDataSource( m_DataSource );
        // copy all complex properties (deep if possible)
        if( ( m_FieldFormat != null ) && ( deepCopy == true ) )
        {
            // The destination's getter creates an empty format when needed, so there is always
            // something to copy into.
            if ( CloneUtil.canCopyTo( m_FieldFormat, destParagraphFieldElement.getFieldFormat() ) )
            {
                m_FieldFormat.copyTo( destParagraphFieldElement.getFieldFormat(), deepCopy );
            }
            else
            {
                destParagraphFieldElement.setFieldFormat( (IFieldFormat)m_FieldFormat.clone(deepCopy) );
            }
        }
        else
        {
            // Shallow path or no source format: the reference is shared, or the destination's
            // format is cleared.
            destParagraphFieldElement.setFieldFormat( m_FieldFormat );
        }
    }

    // IParagraphFieldElement interface
    public  String getDataSource() { return m_DataSource; }

    public  IFieldFormat getFieldFormat()
    {
        if( m_FieldFormat == null )
        {
            m_FieldFormat = new FieldFormat();
        }
        return m_FieldFormat;
    }

    /**
     * Chains to the base comparison of kind and font color, then compares data source text and
     * field format; getFieldFormat on either side may create an empty format just for this
     * comparison.
     */
    public boolean hasContent ( Object srcParagraphFieldElement )
    {
        // cannot compare to a NULL object
        if( srcParagraphFieldElement == null )
        {
            return false;
        }
        // incompatible types
        if( !( srcParagraphFieldElement instanceof IParagraphFieldElement ) )
        {
            return false;
        }

        IParagraphFieldElement paragraphFieldElement = (IParagraphFieldElement) srcParagraphFieldElement;

        if( !super.hasContent( paragraphFieldElement ) )
        {
            return false;

        }
        if( !CloneUtil.equalStrings( m_DataSource, paragraphFieldElement.getDataSource() ) )
        {
            return false;

        }
        if( !CloneUtil.hasContent( getFieldFormat(), paragraphFieldElement.getFieldFormat() ) )
        {
            return false;

        }
        return true;
    }

    // IXMLSerializable interface
    public Object createMember( String eleName, Attributes attrs, XMLSerializationContext ctxt, java.util.Map objState, boolean [] bLoaded )
    {

        Object newObj = null;

        // Only the FieldFormat tag is handled here; every other tag, including FontColor, goes to
        // the base class, which builds and keeps it.
        if( eleName.equals( "FieldFormat" ) )
        {

            newObj = ClassFactory.createObject( attrs, ctxt, bLoaded );

            if( newObj != null )
            {
                m_FieldFormat = ( IFieldFormat )newObj;
            }

        }
        else
        {
            newObj = super.createMember( eleName, attrs, ctxt, objState, bLoaded );
        }

        return newObj;
    }
    public void endElement( String eleName, Map objState ) { }
    /**
     * The base class reads Kind first and ignores DataSource, which is stored here as raw text.
     */
    public void readElement( String eleName, String sVal, Attributes attrs, java.util.Map objState )
    {
        super.readElement( eleName, sVal, attrs, objState );
        if( eleName.equals( "DataSource" ) )
        {
            m_DataSource = sVal;
        }
    }
    public void save( XMLWriter writer, XMLSerializationContext ctxt )
        throws java.io.IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        java.util.Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement( "PriteRio.ParagraphFieldElement", attrs );
        saveContents( writer, ctxt );
        writer.writeEndElement( "PriteRio.ParagraphFieldElement" );
    }
    public void save( XMLWriter writer, String sTag, XMLSerializationContext ctxt )
        throws java.io.IOException
    {
        writer.writeStartObjectElement( sTag, "2", this, ctxt );
        saveContents( writer, ctxt );
        writer.writeEndElement( sTag );
    }
    /**
     * Base contents come first, so the XML holds Kind and FontColor before DataSource and
     * FieldFormat; the format is written from the field, so an unset one reaches the writer as
     * null.
     */
    public void saveContents( XMLWriter writer, XMLSerializationContext ctxt )
        throws java.io.IOException
    {
        super.saveContents( writer, ctxt );
        writer.writeTextElement( "DataSource", m_DataSource, null );
        writer.writeObjectElement( (IXMLSerializable) m_FieldFormat, "FieldFormat", ctxt );
    }

    // IParagraphFieldElement interface
    public void setDataSource( String dataSource )
    {
        m_DataSource = dataSource;
    }

    public void setFieldFormat( IFieldFormat fieldFormat )
    {
        m_FieldFormat = fieldFormat;
    }

    public void startElement( String eleName, Map objState ) { }

    //----------------------------------------------------------
    // Returns the data|field type associated with this element.
    //----------------------------------------------------------
    public FieldKind getFieldKind()
    {
        // Recomputed from the data source text on every call with nothing cached, so a new
        // setDataSource value shows up at once.
        return FieldHelper.guessFieldTypeByFormulaForm( m_DataSource );
    }
}
