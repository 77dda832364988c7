package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class RowsetMetaData implements IRowsetMetaData, IXMLSerializable
{

    /**
     * Empty constructor.
     */
    public RowsetMetaData()
    {
    }

    /**
     * Copy Constructor. This constructor does a deep copy.
     * @param src The source.
     */
    public RowsetMetaData( IRowsetMetaData src )
    {
        // A null source fails here with a NullPointerException. The source's own copyTo does the
        // work, and the copy is always deep.
        src.copyTo( this, true );
    }

    private Fields m_DataFields = null;

    /**
     * Create a new clone of this object.
     * @param deepclone Set to <i>true</i> to perform a deep clone of this object.
     * @return Returns a new clone of this object.
     */
    public Object clone( boolean deepclone )
    {
        RowsetMetaData recordsetmetadata = new RowsetMetaData();
        copyTo( recordsetmetadata, deepclone );
        return recordsetmetadata;
    }

    /**
     * Copy the properties and field data of this IRowsetMetaData object into the object provided.
     *
     * @param dest The destination object.
     * @param deepcopy Set to <i>true</i> to perform a deep copy.
     */
    public void copyTo( Object dest, boolean deepcopy )
    {
        // The destination must be non-null and an IRowsetMetaData. Either failure throws before
        // anything is copied.
        if ( dest == null )
            throw new ReportSDKNullPointerException( "CRSDK00001363" );

        IRowsetMetaData recordsetmetadata;
        if ( dest instanceof IRowsetMetaData )
            recordsetmetadata = (IRowsetMetaData) dest;
        else
            throw new ReportSDKClassCastException( "CRSDK00001977" );

        // Only a non-null Fields is cloned. A shallow copy, or a null here, passes the same
        // reference on, so both objects then share one Fields.
        if ( m_DataFields != null && deepcopy )
            recordsetmetadata.setDataFields( (Fields) m_DataFields.clone( deepcopy ) );
        else
            recordsetmetadata.setDataFields( m_DataFields );
    }

    public Object createMember( String tag, Attributes attrs, XMLSerializationContext ctx, Map objState, boolean abool[] )
    {
        Object obj = ClassFactory.createObject( attrs, ctx, abool );
        // Every created child goes back to the reader, but only the one under the DataFields tag
        // is kept.
        if ( tag.equals( "DataFields" ) && obj != null )
        {
            m_DataFields = (Fields) obj;
        }
        return obj;
    }

    public void endElement( String tag, Map ctx ) {}

    /**
     * Get the rowset fields.
     * @return The rowset fields.
     */
    public Fields getDataFields()
    {
        // Created on first read, so this getter never returns null, even when nothing was set or
        // loaded.
        if ( m_DataFields == null )
            m_DataFields = new Fields();
        return m_DataFields;
    }

    public boolean hasContent( Object obj )
    {
        if ( obj == null )
            return false;
        IRowsetMetaData recordsetmetadata;
        if ( obj instanceof IRowsetMetaData )
            recordsetmetadata = (IRowsetMetaData) obj;
        else
            return false;

        // Both getters run here, so a comparison also creates an empty Fields on either object
        // that had none.
        if ( !CloneUtil.hasContent( getDataFields(), recordsetmetadata.getDataFields() ) )
            return false;
        return true;
    }

    public void readElement( String tag, String body, Attributes attrs, Map ctx ) {}

    public void save( XMLWriter writer, XMLSerializationContext ctx ) throws IOException
    {
        String typeID = XMLConverter.getXMLFromClassName( getClass().getName() );
        Properties typeAttrs = XMLSerializationHelper.getHeaderAttributes( typeID );
        writer.writeStartElement( "PriteRio.RowsetMetaData", typeAttrs );
        saveContents( writer, ctx );
        writer.writeEndElement( "PriteRio.RowsetMetaData" );
    }

    public void save( XMLWriter writer, String tag, XMLSerializationContext ctx ) throws IOException
    {
        writer.writeStartObjectElement( tag, "2", this, ctx );
        saveContents( writer, ctx );
        writer.writeEndElement( tag );
    }

    public void saveContents( XMLWriter writer, XMLSerializationContext ctx ) throws IOException
    {
        // Writes the member directly rather than through the getter, so saving never creates an
        // empty Fields.
        writer.writeObjectElement( m_DataFields, "DataFields", ctx );
    }

    /**
     * Set the rowset fields.
     * @param fields The rowset fields.
     */
    public void setDataFields( Fields fields )
    {
        m_DataFields = fields;
    }

    public void startElement( String tag, Map ctx, Attributes attrs ) {}
}
