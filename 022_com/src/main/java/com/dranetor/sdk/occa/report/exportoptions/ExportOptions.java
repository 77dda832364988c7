/*
 * Pairs a report export format with its format-specific options object and a use-default flag. The
 * factory picks an options type from the format's numeric code, copyTo and clone move state
 * between IExportOptions objects, and the XML callbacks save and restore that state. saveContents
 * writes the format, then the flag, then the nested options. readElement and createMember read
 * them back by element name. The destination field is kept only in memory: copyTo, hasContent and
 * saveContents leave it out.
 */
package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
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

public class ExportOptions implements IExportOptions, IClone, IXMLSerializable
{
    /**
     * Defaults to PDF in both constructors, and setExportFormatType rejects null.
     */
    private ReportExportFormat m_ExportFormatType;
    /**
     * May be null, as for the report definition format; copyTo then passes that null on, and
     * saveContents hands it to writeObjectElement cast as IXMLSerializable.
     */
    private IExportFormatOptions m_FormatOptions;
    /**
     * Copied and compared only when the other object is an ExportOptions, because the code reaches
     * the flag through this class and not through the IExportOptions interface.
     */
    private boolean m_UseDefault;
    private ExportDestination m_destination;


    /**
     * Defaults are set first, then src writes its state in with deepCopy true. If src is an
     * ExportOptions, its copyTo clones the format options, so the two objects do not share them;
     * the destination stays null.
     */
    public ExportOptions( IExportOptions src )
    {
        this.m_ExportFormatType = ReportExportFormat.PDF;
        this.m_FormatOptions = null;
        this.m_UseDefault = false;
        this.m_destination = null;
        src.copyTo( this, true );
    }

    public ExportOptions()
    {
        this.m_ExportFormatType = ReportExportFormat.PDF;
        this.m_FormatOptions = null;
        this.m_UseDefault = false;
        this.m_destination = null;
    }

    /**
     * Builds options for one format with a fresh, default format options object. Related formats
     * share one options type: Word and RTF both get RTFWordExportFormatOptions, and HTML and MHTML
     * both get HTMLExportFormatOptions. The report definition case, and any code with no case,
     * leave the options null. A null format is rejected by setExportFormatType before the switch
     * is reached.
     */
    public static IExportOptions createExportOptionsByFormat( ReportExportFormat format )
    {
        ExportOptions newExportOptions = new ExportOptions();
        newExportOptions.setExportFormatType( format );
        IExportFormatOptions newExportFormatOptions = null;
        // maps the numeric export format code to its options type
        switch ( format.value() )
        {
            case ReportExportFormat._priteRio:
            case ReportExportFormat._RPTR:
                newExportFormatOptions = new RPTExportFormatOptions();
                break;
            case ReportExportFormat._MSWord:
            case ReportExportFormat._RTF:
                newExportFormatOptions = new RTFWordExportFormatOptions();
                break;
            case ReportExportFormat._MSExcel:
                newExportFormatOptions = new ExcelExportFormatOptions();
                break;
            case ReportExportFormat._HTML:
            case ReportExportFormat._MHTML:
                newExportFormatOptions = new HTMLExportFormatOptions();
                break;
            case ReportExportFormat._PDF:
                newExportFormatOptions = new PDFExportFormatOptions();
                break;
            case ReportExportFormat._recordToMSExcel:
            case ReportExportFormat._recordToMSExcel2007:
                newExportFormatOptions = new DataOnlyExcelExportFormatOptions();
                break;
            case ReportExportFormat._characterSeparatedValues:
                newExportFormatOptions = new CharacterSeparatedValuesExportFormatOptions();
                break;
            case ReportExportFormat._text:
            case ReportExportFormat._tabSeparatedText:
                newExportFormatOptions = new TextExportFormatOptions();
                break;
            case ReportExportFormat._editableRTF:
                newExportFormatOptions = new EditableRTFExportFormatOptions();
                break;
            case ReportExportFormat._XML:
                newExportFormatOptions = new XMLExportFormatOptions();
                break;
            case ReportExportFormat._reportDefinition:
                newExportFormatOptions = null;
                break;
            case ReportExportFormat._paginatedTxt:
            case ReportExportFormat._paginatedTtx:
                newExportFormatOptions = new PaginatedTextExportFormatOptions();
                break;
            // The page-based Excel 2007 code reuses the plain Excel options type, while the
            // record-based Excel 2007 code above gets the data-only type.
            case ReportExportFormat._pageToMSExcel2007:
                newExportFormatOptions = new ExcelExportFormatOptions();
                break;
        }
        // newExportFormatOptions is declared as IExportFormatOptions, so this call binds to the
        // overload that stores its argument unchecked. The Object overload would throw on the null
        // left by the report definition case.
        newExportOptions.setFormatOptions( newExportFormatOptions );
        return newExportOptions;
    }

    /**
     * The fresh ExportOptions starts from the defaults, and copyTo overwrites the format type, the
     * flag and the options; the destination stays null in the clone.
     */
    public Object clone( boolean deepClone )
    {
        IExportOptions options = new ExportOptions();
        this.copyTo( options, deepClone );
        return options;
    }

    /**
     * Both checks run before any write, so a null or wrongly typed destination throws and is left
     * untouched. The format options are cloned only when deepCopy is true; otherwise the same
     * instance is shared, and later edits to it show through both objects.
     */
    public void copyTo( Object destObject, boolean deepCopy )
    {
        if ( destObject == null )
        {
            throw new ReportSDKNullPointerException( "CRSDK00001430" );
        }
        if ( !( destObject instanceof IExportOptions ) )
        {
            throw new ReportSDKClassCastException( "CRSDK00002364" );
        }
        IExportOptions options = ( IExportOptions ) destObject;
        options.setExportFormatType( this.m_ExportFormatType );
        if ( options instanceof ExportOptions )
        {
            ( ( ExportOptions ) options ).setUseDefault( this.m_UseDefault );
        }
        // With deepCopy true and null options, the else branch still runs and writes null into the
        // destination, clearing whatever options it held.
        if ( this.m_FormatOptions != null &&
            deepCopy )
        {
            options.setFormatOptions( ( IExportFormatOptions ) this.m_FormatOptions.clone( deepCopy ) );
        }
        else
        {
            options.setFormatOptions( this.m_FormatOptions );
        }
    }

    public ReportExportFormat getExportFormatType()
    {
        return this.m_ExportFormatType;
    }

    public Object getFormatOptions()
    {
        return this.m_FormatOptions;
    }

    /**
     * Returns true only when the format types are the same instance under ==, the flags match
     * (checked only against an ExportOptions), and CloneUtil.hasContent accepts the two format
     * options. The destination is not compared.
     */
    public boolean hasContent( Object obj )
    {
        if ( obj == null )
        {
            return false;
        }
        if ( !( obj instanceof IExportOptions ) )
        {
            return false;
        }
        IExportOptions options = ( IExportOptions ) obj;
        if ( this.m_ExportFormatType != options.getExportFormatType() )
        {
            return false;
        }
        if ( ( options instanceof ExportOptions ) &&
            this.m_UseDefault != ( ( ExportOptions ) options ).getUseDefault() )
        {
            return false;
        }
        if ( !( CloneUtil.hasContent( this.m_FormatOptions, options.getFormatOptions() ) ) )
        {
            return false;
        }
        return true;
    }

    public void setExportFormatType( ReportExportFormat exportFormatType )
    {
        if ( exportFormatType == null )
        {
            throw new ReportSDKIllegalArgumentException( "CRSDK00002365" );
        }
        this.m_ExportFormatType = exportFormatType;
    }

    /**
     * Accepts only a non-null IExportFormatOptions and passes it on to the typed overload; unlike
     * that overload, this one can never clear the options to null.
     */
    public void setFormatOptions( Object formatOptions )
    {
        if ( formatOptions == null ||
            !( formatOptions instanceof IExportFormatOptions ) )
        {
            throw new ReportSDKIllegalArgumentException( "CRSDK00002506" );
        }
        this.setFormatOptions( ( IExportFormatOptions ) formatOptions );
    }

    /**
     * Stores the reference as given, null included, without copying it.
     */
    public void setFormatOptions( IExportFormatOptions formatOptions )
    {
        this.m_FormatOptions = formatOptions;
    }

    public boolean getUseDefault()
    {
        return this.m_UseDefault;
    }

    public void setUseDefault( boolean isUseDefault )
    {
        this.m_UseDefault = isUseDefault;
    }

    /**
     * Called during loading for a nested object element. Only an object under "ExportOptions", the
     * tag saveContents uses for the format options, is kept, cast to IExportFormatOptions. The
     * created object is returned whatever the element name.
     */
    public Object createMember( String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState,
                                boolean[] bLoaded )
    {
        Object newObject = ClassFactory.createObject( attrs, ctxt, bLoaded );
        if ( eleName.equals( "ExportOptions" ) )
        {
            this.m_FormatOptions = ( IExportFormatOptions ) newObject;
        }
        return newObject;
    }

    public void startElement( String eleName, Map objState, Attributes attrs )
    {
    }

    public void endElement( String eleName, Map objState )
    {
    }

    /**
     * Maps the two text elements back to fields and ignores any other name; the nested options
     * arrive through createMember instead.
     */
    public void readElement( String eleName, String sVal, Attributes attrs, Map objState )
    {
        if ( eleName.equals( XML_TAG_ExportFormatType ) )
        {
            this.m_ExportFormatType = ReportExportFormat.from_string( sVal );
        }
        else if ( eleName.equals( XML_TAG_UseDefault ) )
        {
            this.m_UseDefault = XMLConverter.getBooleanValue( sVal );
        }
    }

    /**
     * Writes a root element under the fixed tag, with header attributes built from the runtime
     * class name, so a subclass records its own type name.
     */
    public void save( XMLWriter writer, XMLSerializationContext ctxt )
        throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName( this.getClass().getName() );
        Properties attrs = XMLSerializationHelper.getHeaderAttributes( sTypeName );
        writer.writeStartElement( XML_TAG, attrs );
        this.saveContents( writer, ctxt );
        writer.writeEndElement( XML_TAG );
    }

    /**
     * Writes the same contents as the root form, but under the tag the caller supplies.
     */
    public void save( XMLWriter writer, String sTag, XMLSerializationContext ctxt )
        throws IOException
    {
        writer.writeStartObjectElement( sTag, "2", this, ctxt );
        this.saveContents( writer, ctxt );
        writer.writeEndElement( sTag );
    }

    public void saveContents( XMLWriter writer, XMLSerializationContext ctxt )
        throws IOException
    {
        // The toString text written here is what readElement later passes to
        // ReportExportFormat.from_string.
        writer.writeTextElement( XML_TAG_ExportFormatType, this.m_ExportFormatType.toString(), null );
        writer.writeBooleanElement( XML_TAG_UseDefault, this.m_UseDefault, null );
        // Written under the "ExportOptions" tag, which is the only name createMember stores as the
        // format options.
        writer.writeObjectElement( ( IXMLSerializable ) this.m_FormatOptions, XML_TAG_FormatOptions, ctxt );
    }

    private static final String XML_TAG = "PriteRio.ExportOptions";
    private static final String XML_TAG_ExportFormatType = "ExportFormat";
    private static final String XML_TAG_UseDefault = "UseDefault";
    /**
     * Shares its text with the literal that createMember compares against, so changing one means
     * changing the other.
     */
    private static final String XML_TAG_FormatOptions = "ExportOptions";


    /**
     * Held only in memory: it is not copied, compared or saved.
     */
    public void setDestination( ExportDestination destination )
    {
        this.m_destination = destination;
    }

    public ExportDestination getDestination()
    {
        return this.m_destination;
    }
}
