/*
 * Holds an ordered list of export options, looks items up by export format, and builds the fixed
 * catalogue of supported formats. Saving writes each item under the per-item tag inside a list
 * element. Loading appends every object created under that same tag, so the save and load sides
 * must agree on it. Lookups and removal compare format types with ==, so they match by instance.
 */
package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * List of export options that saves each item as a "PriteRio.ExportOptions" element and
 * rebuilds items from that same tag on load.
 */
public class ExportOptionsList extends ReportSDKVector<IExportOptions>
{
    public ExportOptionsList()
    {
    }

    /**
     * The base class's copyTo fills this list from src with deepCopy set to true.
     */
    public ExportOptionsList( ExportOptionsList src )
    {
        src.copyTo( this, true );
    }

    public IExportOptions getExportOptions( int index )
    {
        return this.get( index );
    }

    /**
     * Scans in index order and returns true at the first item whose format type is the same
     * instance as the argument; an empty list returns false.
     */
    public boolean isContainedExportFormatType( ReportExportFormat exportFormatType )
    {
        int nItems = this.size();
        for ( int itemN = 0; itemN < nItems; itemN++ )
        {
            IExportOptions exportOptions = this.getExportOptions( itemN );
            if ( exportOptions.getExportFormatType() == exportFormatType )
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes only the first match, so duplicate entries for a format each need their own call.
     * Returning right after the remove keeps the loop from running past the cached size, which has
     * just shrunk by one.
     */
    public boolean removeExportOptionsByExportFormatType( ReportExportFormat removedFormatType )
    {
        int nItems = this.size();
        for ( int itemN = 0; itemN < nItems; itemN++ )
        {
            IExportOptions exportOptions = this.getExportOptions( itemN );
            if ( exportOptions.getExportFormatType() == removedFormatType )
            {
                this.remove( itemN );
                return true;
            }
        }
        return false;
    }

    /**
     * Builds one entry per format, 19 in all, in a fixed order, each through
     * createExportOptionsByFormat with fresh default format options. Paired formats share an
     * options type: the Word and RTF entries both hold RTFWordExportFormatOptions. Every call
     * creates new objects, so editing one result does not affect another.
     */
    public static ExportOptionsList createSupportedExportFormats()
    {
        ExportOptionsList supportedExportFormats = new ExportOptionsList();
        IExportOptions crystalReportExportOptions = ExportOptions.createExportOptionsByFormat( ReportExportFormat.priteRio );
        supportedExportFormats.add( crystalReportExportOptions );
        IExportOptions rptrExportOptions = ExportOptions.createExportOptionsByFormat( ReportExportFormat.RPTR );
        supportedExportFormats.add( rptrExportOptions );
        IExportOptions msWordExportOptions = ExportOptions.createExportOptionsByFormat( ReportExportFormat.MSWord );
        supportedExportFormats.add( msWordExportOptions );
        IExportOptions msExcelExportOptions = ExportOptions.createExportOptionsByFormat( ReportExportFormat.MSExcel );
        supportedExportFormats.add( msExcelExportOptions );
        IExportOptions rtfExportOptions = ExportOptions.createExportOptionsByFormat( ReportExportFormat.RTF );
        supportedExportFormats.add( rtfExportOptions );
        IExportOptions htmlExportOptions = ExportOptions.createExportOptionsByFormat( ReportExportFormat.HTML );
        supportedExportFormats.add( htmlExportOptions );
        IExportOptions pdfExportOptions = ExportOptions.createExportOptionsByFormat( ReportExportFormat.PDF );
        supportedExportFormats.add( pdfExportOptions );
        IExportOptions recordToMSExcelExportOptions = ExportOptions.createExportOptionsByFormat( ReportExportFormat.recordToMSExcel );
        supportedExportFormats.add( recordToMSExcelExportOptions );
        IExportOptions recordToMSExcel2007ExportOptions = ExportOptions.createExportOptionsByFormat( ReportExportFormat.recordToMSExcel2007 );
        supportedExportFormats.add( recordToMSExcel2007ExportOptions );
        IExportOptions pageToMSExcel2007ExportOptions = ExportOptions.createExportOptionsByFormat( ReportExportFormat.XLSX );
        supportedExportFormats.add( pageToMSExcel2007ExportOptions );
        IExportOptions textExportOptions = ExportOptions.createExportOptionsByFormat( ReportExportFormat.text );
        supportedExportFormats.add( textExportOptions );
        IExportOptions csvExportOptions = ExportOptions.createExportOptionsByFormat( ReportExportFormat.characterSeparatedValues );
        supportedExportFormats.add( csvExportOptions );
        IExportOptions tabSeparatedTextExportOptions = ExportOptions.createExportOptionsByFormat( ReportExportFormat.tabSeparatedText );
        supportedExportFormats.add( tabSeparatedTextExportOptions );
        IExportOptions editableRTFExportOptions = ExportOptions.createExportOptionsByFormat( ReportExportFormat.editableRTF );
        supportedExportFormats.add( editableRTFExportOptions );
        IExportOptions xmlExportOptions = ExportOptions.createExportOptionsByFormat( ReportExportFormat.XML );
        supportedExportFormats.add( xmlExportOptions );
        IExportOptions paginatedTextOptions = ExportOptions.createExportOptionsByFormat( ReportExportFormat.paginatedTxt );
        supportedExportFormats.add( paginatedTextOptions );
        IExportOptions paginatedTabSeparatedTextExportOptions = ExportOptions.createExportOptionsByFormat( ReportExportFormat.paginatedTtx );
        supportedExportFormats.add( paginatedTabSeparatedTextExportOptions );
        IExportOptions mhtmlOptions = ExportOptions.createExportOptionsByFormat( ReportExportFormat.MHTML );
        supportedExportFormats.add( mhtmlOptions );
        // Added last; its format options are null, and saveContents hands them on like those of
        // any other item.
        IExportOptions reportDefinitionOptions = ExportOptions.createExportOptionsByFormat( ReportExportFormat.reportDefinition );
        supportedExportFormats.add( reportDefinitionOptions );
        return supportedExportFormats;
    }


    /**
     * Called for each nested object during loading. An object created under the per-item tag is
     * appended, so items come back in their saved order. A null result or any other tag adds
     * nothing, but the object is still returned.
     */
    public Object createMember( String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState,
                                boolean[] bLoaded )
    {
        Object newObj = ClassFactory.createObject( attrs, ctxt, bLoaded );
        if ( eleName.equals( "PriteRio.ExportOptions" ) && newObj != null )
        {
            this.add( ( IExportOptions ) newObj );
        }
        return newObj;
    }

    public void startElement( String eleName, Map objState, Attributes attrs )
    {
    }

    public void endElement( String eleName, Map objState )
    {
    }

    /**
     * The list has no text elements of its own; every item arrives through createMember.
     */
    public void readElement( String eleName, String sVal, Attributes attrs, Map objState )
    {
    }

    /**
     * Writes the list as a root element, with header attributes built from the runtime class name,
     * and the items inside it.
     */
    public void save( XMLWriter writer, XMLSerializationContext ctxt )
        throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName( this.getClass().getName() );
        Properties attrs = XMLSerializationHelper.getHeaderAttributes( sTypeName );
        writer.writeStartElement( XML_TAG_EXPORTOPTLIST, attrs );
        this.saveContents( writer, ctxt );
        writer.writeEndElement( XML_TAG_EXPORTOPTLIST );
    }

    /**
     * Writes the same items under the caller's tag, for a list nested in another object.
     */
    public void save( XMLWriter writer, String sTag, XMLSerializationContext ctxt )
        throws IOException
    {
        writer.writeStartObjectElement( sTag, "2", this, ctxt );
        this.saveContents( writer, ctxt );
        writer.writeEndElement( sTag );
    }

    /**
     * Items are written in index order under the tag createMember matches. Each item must
     * implement IXMLSerializable, or the cast throws ClassCastException partway through the
     * output.
     */
    public void saveContents( XMLWriter writer, XMLSerializationContext ctxt )
        throws IOException
    {
        int nItems = this.size();
        for ( int itemN = 0; itemN < nItems; itemN++ )
        {
            ( ( IXMLSerializable ) this.get( itemN ) ).save( writer, XML_TAG_EXPORTOPTIONS, ctxt );
        }
    }

    private static final String XML_TAG_EXPORTOPTLIST = "PriteRio.ExportOptionsList";
    /**
     * Must equal the literal that createMember compares against, or saved items would not be added
     * back on load.
     */
    private static final String XML_TAG_EXPORTOPTIONS = "PriteRio.ExportOptions";
}
