/*
 * Carries HTML export settings on top of the page-based options of its base class. It adds three
 * strings, for folder path, folder name and base file name, and two flags, for the navigator bar
 * and separate pages. copyTo, hasContent, readElement and saveContents each defer to the base
 * class before handling these five fields. clone makes a default instance and fills it through
 * copyTo. The element names that saveContents writes are the same names readElement matches.
 */
package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class HTMLExportFormatOptions extends PageBasedExportFormatOptions implements IHTMLExportFormatOptions 
{
    /**
     * The three strings start empty in both constructors; the setters and copyTo store whatever
     * value they get, null included.
     */
    private String m_FileFolderPath;
    private String m_FileFolderName;
    private String m_BaseFileName;
    /**
     * Both flags default to true in both constructors.
     */
    private boolean m_HasNavigatorBar;
    private boolean m_SeparatePages;

    public HTMLExportFormatOptions()
    {
        this.m_FileFolderPath = "";
        this.m_FileFolderName = "";
        this.m_BaseFileName = "";
        this.m_HasNavigatorBar = true;
        this.m_SeparatePages = true;
    }

    /**
     * Defaults are set first, then src copies its state in with deepCopy true. src's copyTo
     * accepts this object because it implements IHTMLExportFormatOptions; when src is this class,
     * the base-class fields come over too.
     */
    public HTMLExportFormatOptions( IHTMLExportFormatOptions src )
    {
        this.m_FileFolderPath = "";
        this.m_FileFolderName = "";
        this.m_BaseFileName = "";
        this.m_HasNavigatorBar = true;
        this.m_SeparatePages = true;
        src.copyTo( this, true );
    }

    public String getHTMLFolderPath()
    {
        return this.m_FileFolderPath;
    }

    public String getHTMLFolderName()
    {
        return this.m_FileFolderName;
    }

    public String getHTMLBaseFileName()
    {
        return this.m_BaseFileName;
    }

    public boolean hasNavigatorBar()
    {
        return this.m_HasNavigatorBar;
    }

    public boolean getSeparatePages()
    {
        return this.m_SeparatePages;
    }

    public void setHTMLFolderPath( String htmlFolderPath )
    {
        this.m_FileFolderPath = htmlFolderPath;
    }

    public void setHTMLFolderName( String htmlFolderName )
    {
        this.m_FileFolderName = htmlFolderName;
    }

    public void setHTMLBaseFileName( String htmlBaseFileName )
    {
        this.m_BaseFileName = htmlBaseFileName;
    }

    public void setHasNavigatorBar( boolean hasNavigatorBar )
    {
        this.m_HasNavigatorBar = hasNavigatorBar;
    }

    public void setSeparatePages( boolean separatePages )
    {
        this.m_SeparatePages = separatePages;
    }


    /**
     * No element of this type creates a nested object, so null is returned for every name.
     */
    public Object createMember( String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded )
    {
        return null;
    }

    public void startElement( String eleName, Map objState, Attributes attrs )
    {
    }

    public void endElement( String eleName, Map objState )
    {
    }

    /**
     * The base class reads the page elements first. Unknown element names are ignored, and any
     * field whose element is missing keeps its constructor default.
     */
    public void readElement( String eleName, String sVal, Attributes attrs, Map objState )
    {
        // The base class sees every element, the HTML ones included; the else-if chain then sets
        // at most one of this class's fields per element.
        super.readElement( eleName, sVal, attrs, objState );
        if ( eleName.equals( XML_TAG_HTMEXPORTFORMATOPTION_FOLDERPATH ) )
        {
            this.m_FileFolderPath = sVal;
        }
        else if ( eleName.equals( XML_TAG_HTMEXPORTFORMATOPTION_FOLDERNAME ) )
        {
            this.m_FileFolderName = sVal;
        }
        else if ( eleName.equals( XML_TAG_HTMEXPORTFORMATOPTION_BASEFILENAME ) )
        {
            this.m_BaseFileName = sVal;
        }
        else if ( eleName.equals( XML_TAG_HTMEXPORTFORMATOPTION_HASNAVIGATORBAR ) )
        {
            this.m_HasNavigatorBar = XMLConverter.getBooleanValue( sVal );
        }
        else if ( eleName.equals( XML_TAG_HTMEXPORTFORMATOPTION_SEPARATEPAGES ) )
        {
            this.m_SeparatePages = XMLConverter.getBooleanValue( sVal );
        }
    }

    /**
     * Root form: writes a fixed tag, with header attributes built from the runtime class name.
     */
    public void save( XMLWriter writer, XMLSerializationContext ctxt )
        throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName( this.getClass().getName() );
        Properties attrs = XMLSerializationHelper.getHeaderAttributes( sTypeName );
        writer.writeStartElement( XML_TAG_HTMEXPORTFORMATOPTION, attrs );
        this.saveContents( writer, ctxt );
        writer.writeEndElement( XML_TAG_HTMEXPORTFORMATOPTION );
    }

    /**
     * Writes the same contents as the root form, under the tag the caller supplies.
     */
    public void save( XMLWriter writer, String sTag, XMLSerializationContext ctxt )
        throws IOException
    {
        writer.writeStartObjectElement( sTag, "2", this, ctxt );
        this.saveContents( writer, ctxt );
        writer.writeEndElement( sTag );
    }

    /**
     * Base fields go first, then the five HTML fields in a fixed order; each element name must
     * match a branch in readElement, or that value is not restored on reload.
     */
    public void saveContents( XMLWriter writer, XMLSerializationContext ctxt )
        throws IOException
    {
        super.saveContents( writer, ctxt );
        writer.writeTextElement( XML_TAG_HTMEXPORTFORMATOPTION_FOLDERPATH, this.m_FileFolderPath, null );
        writer.writeTextElement( XML_TAG_HTMEXPORTFORMATOPTION_FOLDERNAME, this.m_FileFolderName, null );
        writer.writeTextElement( XML_TAG_HTMEXPORTFORMATOPTION_BASEFILENAME, this.m_BaseFileName, null );
        writer.writeBooleanElement( XML_TAG_HTMEXPORTFORMATOPTION_HASNAVIGATORBAR, this.m_HasNavigatorBar, null );
        writer.writeBooleanElement( XML_TAG_HTMEXPORTFORMATOPTION_SEPARATEPAGES, this.m_SeparatePages, null );
    }

    private static final String XML_TAG_HTMEXPORTFORMATOPTION = "HTMLExportFormatOptions";
    /**
     * saveContents and readElement both use these names, so renaming one changes both sides, and
     * files saved under the old name no longer restore that field.
     */
    private static final String XML_TAG_HTMEXPORTFORMATOPTION_FOLDERPATH = "FileFolderPath";
    private static final String XML_TAG_HTMEXPORTFORMATOPTION_FOLDERNAME = "FileFolderName";
    private static final String XML_TAG_HTMEXPORTFORMATOPTION_BASEFILENAME = "BaseFileName";
    private static final String XML_TAG_HTMEXPORTFORMATOPTION_HASNAVIGATORBAR = "HasNavigatorBar";
    private static final String XML_TAG_HTMEXPORTFORMATOPTION_SEPARATEPAGES = "SeparatePages";

    /**
     * A fresh instance is filled by copyTo, the page-based fields included.
     */
    public Object clone( boolean deepClone )
    {
        Object newHTMLExportFormatOptions = new HTMLExportFormatOptions();
        this.copyTo( newHTMLExportFormatOptions, deepClone );
        return newHTMLExportFormatOptions;
    }

    /**
     * Both checks run before anything is written, so a bad destination throws without a partial
     * copy. The type check is on the interface, so any IHTMLExportFormatOptions is accepted. The
     * base class copies its own fields before the five HTML fields are set.
     */
    public void copyTo( Object destObject, boolean deepCopy )
    {
        if ( destObject == null )
        {
            throw new ReportSDKNullPointerException( "CRSDK00001431" );
        }
        if ( !( destObject instanceof IHTMLExportFormatOptions ) )
        {
            throw new ReportSDKClassCastException( "CRSDK00002369" );
        }
        super.copyTo( destObject, deepCopy );
        ( ( IHTMLExportFormatOptions ) destObject ).setHTMLFolderPath( this.m_FileFolderPath );
        ( ( IHTMLExportFormatOptions ) destObject ).setHTMLFolderName( this.m_FileFolderName );
        ( ( IHTMLExportFormatOptions ) destObject ).setHTMLBaseFileName( this.m_BaseFileName );
        ( ( IHTMLExportFormatOptions ) destObject ).setHasNavigatorBar( this.m_HasNavigatorBar );
        ( ( IHTMLExportFormatOptions ) destObject ).setSeparatePages( this.m_SeparatePages );
    }

    /**
     * Stops at the first difference: null and type first, then the base fields, then the three
     * strings through CloneUtil.equalStrings, then the two flags. For example, two objects that
     * differ only in base file name, "report" against "summary", pass the base check and return
     * false at the third string comparison.
     */
    public boolean hasContent( Object obj )
    {
        if ( obj == null )
        {
            return false;
        }
        if ( !( obj instanceof IHTMLExportFormatOptions ) )
        {
            return false;
        }
        if ( !( super.hasContent( obj ) ) )
        {
            return false;
        }
        IHTMLExportFormatOptions otherHTMLExportFormatOptions = ( IHTMLExportFormatOptions ) obj;
        if ( !( CloneUtil.equalStrings( this.m_FileFolderPath, otherHTMLExportFormatOptions.getHTMLFolderPath() ) ) )
        {
            return false;
        }
        if ( !( CloneUtil.equalStrings( this.m_FileFolderName, otherHTMLExportFormatOptions.getHTMLFolderName() ) ) )
        {
            return false;
        }
        if ( !( CloneUtil.equalStrings( this.m_BaseFileName, otherHTMLExportFormatOptions.getHTMLBaseFileName() ) ) )
        {
            return false;
        }
        if ( this.m_HasNavigatorBar != otherHTMLExportFormatOptions.hasNavigatorBar() )
        {
            return false;
        }
        if ( this.m_SeparatePages != otherHTMLExportFormatOptions.getSeparatePages() )
        {
            return false;
        }
        return true;
    }
}
