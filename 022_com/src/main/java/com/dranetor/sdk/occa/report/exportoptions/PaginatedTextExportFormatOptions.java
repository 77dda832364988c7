package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * The PaginatedTextExportFormatOptions object is designed solely as a container
 * for all the options that can be uniquely tailored to a page based text export
 * format
 */
public class PaginatedTextExportFormatOptions extends PageBasedExportFormatOptions implements IPaginatedTextExportFormatOptions, IXMLSerializable
{

    /**
     * Constructor.
     */
    public PaginatedTextExportFormatOptions()
    {
       //all options will have their default values
    }

    /**
     * Constructor.
     * @param   src
     */
    public PaginatedTextExportFormatOptions(IPaginatedTextExportFormatOptions src)
    {
        // Deep-copies every option from src, including the ones held by the parent class. A null
        // src fails here with a NullPointerException.
        src.copyTo(this,true);
    }

    /**
     * Controls how the content for the region beneath the page header is
     * exported
     */
    public PageAreaExportType getPageAreaExportType()
    {
        return m_PageAreaExportType;
    }
    /**
     * Controls how the content for the region beneath the page header is
     * exported
     * @param   pageAreaExportType
     */
    public void setPageAreaExportType(PageAreaExportType pageAreaExportType)
    {
        m_PageAreaExportType = pageAreaExportType;
    }

    /**
     * Specifies the minimum number of lines of text that are used to populate a
     * single page in the output.
     */
    public int getMinimumLinesPerPage()
    {
        return m_MinimumLinesPerPage;
    }
    /**
     * Specifies the minimum number of lines of text that are used to populate a
     * single page in the output.
     * @param   minLinesPerPage
     */
    public void setMinimumLinesPerPage(int minLinesPerPage)
    {
        // No range check is made, so zero or negative values are stored as given.
        m_MinimumLinesPerPage = minLinesPerPage;
    }

    /**
     * Specifies the desired number characters per inch, where possible.
     */
    public int getCharactersPerInch()
    {
        return m_CharactersPerInch;
    }
    /**
     * Specifies the desired number characters per inch, where possible.
     * @param   charactersPerInch
     */
    public void setCharactersPerInch(int charactersPerInch)
    {
        // Stored as given with no range check; the default is 20.
        m_CharactersPerInch = charactersPerInch;
    }

    /**
     * Controls what character is used for code page selection when exporting
     * the text to a file on disk
     */
    public ExportCharsetType getExportCharsetType()
    {
        return m_CharsetType;
    }
    /**
     * Controls what character is used for code page selection when exporting
     * the text to a file on disk
     * @param   exportCharsetType
     */
    public void setExportCharsetType(ExportCharsetType exportCharsetType)
    {
        m_CharsetType = exportCharsetType;
    }

    /**
     * Controls whether or not form feed characters are inserted between pages
     * @return  boolean
     */
    public boolean isInsertFormFeedCharacter()
    {
        return  m_InsertFormFeedCharacter;
    }
    /**
     * Controls whether or not form feed characters are inserted between pages
     * @param   bInsertFormFeedCharacter
     */
    public void setInsertFormFeedCharacter(boolean bInsertFormFeedCharacter)
    {
        m_InsertFormFeedCharacter = bInsertFormFeedCharacter;
    }

    /* ================================================================== */
    /*  Overrides of ICloneable                                           */
    /* ================================================================== */
    /**
     * Make copy
     * @return  The copy
     */
    public Object clone(boolean deepClone)
    {
        // Starts from the defaults, then copyTo overwrites every field, so the clone never keeps
        // stale defaults.
        IPaginatedTextExportFormatOptions req = new PaginatedTextExportFormatOptions();
        this.copyTo(req,deepClone);
        return req;
    }

    public void copyTo(Object destObject, boolean deepCopy)
    {
        // Both checks run before any write, so a rejected destination is left untouched.
        if(destObject == null) throw new ReportSDKNullPointerException("CRSDK00001433");
        if(!( destObject instanceof IPaginatedTextExportFormatOptions)) throw new ReportSDKClassCastException("CRSDK00002377");
        // Parent options are copied first, then the six options of this class.
        super.copyTo(destObject,deepCopy);//copy info that's from parent class
        IPaginatedTextExportFormatOptions destOptions = (IPaginatedTextExportFormatOptions)destObject;
        destOptions.setPageAreaExportType(m_PageAreaExportType);
        destOptions.setMinimumLinesPerPage(m_MinimumLinesPerPage);
        destOptions.setCharactersPerInch(m_CharactersPerInch);
        destOptions.setExportCharsetType(m_CharsetType);
        destOptions.setInsertFormFeedCharacter(m_InsertFormFeedCharacter);
        destOptions.setDoubleQuote(m_DoubleQuote);
    }

    public boolean hasContent(Object obj)
    {
        if(obj == null) return false;
        // Only instances of this concrete class can match. Other implementations of the interface
        // always give false, although copyTo accepts them.
        if(!(obj instanceof PaginatedTextExportFormatOptions)) return false;
        if(!super.hasContent(obj)) return false;//stuff from parent class
        IPaginatedTextExportFormatOptions srcOptions = (IPaginatedTextExportFormatOptions)obj;

        // The enum-like values are compared by reference, so two distinct instances with the same
        // value count as different.
        if(m_PageAreaExportType != srcOptions.getPageAreaExportType()) return false;
        if(m_MinimumLinesPerPage != srcOptions.getMinimumLinesPerPage()) return false;
        if(m_CharactersPerInch != srcOptions.getCharactersPerInch()) return false;
        if(m_CharsetType != srcOptions.getExportCharsetType()) return false;
        if(m_InsertFormFeedCharacter != srcOptions.isInsertFormFeedCharacter()) return false;
        if(m_DoubleQuote != srcOptions.isDoubleQuote()) return false;
        // True only when the parent check and all six options agree, so this works as an equality
        // test, not an emptiness test.
        return true;
    }




    /* ================================================================== */
    /*  Implementation of IXMLSerializable interface                      */
    /* ================================================================== */

    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded )
    {
        // Every option is a plain text element, so no child objects are ever created.
        return null;
    }


    public void endElement(String eleName, Map objState)
    {
    }


    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        // The parent handles its own tags first. A tag matched by neither class is silently
        // ignored, and a null eleName throws.
        super.readElement(eleName,sVal,attrs,objState);

        if( eleName.equals(XML_TAG_PAGEAREAEXPORTTYPE) )
            m_PageAreaExportType = PageAreaExportType.from_string(sVal);
        else if( eleName.equals(XML_TAG_MINLINESPERPAGE) )
            m_MinimumLinesPerPage = XMLConverter.getInt(sVal);
        else if( eleName.equals(XML_TAG_CHARSPERINCH) )
            m_CharactersPerInch = XMLConverter.getInt(sVal);
        else if( eleName.equals(XML_TAG_CHARSETTYPE) )
            m_CharsetType = ExportCharsetType.from_string(sVal);
        else if( eleName.equals(XML_TAG_INSERTFORMFEEDCHAR) )
            m_InsertFormFeedCharacter = XMLConverter.getBooleanValue(sVal);
        else if( eleName.equals(XML_TAG_DOUBLEQUOTE) )
            m_DoubleQuote = XMLConverter.getBooleanValue(sVal);
    }


    /**
     * Writes a wrapping element named after the class, with header attributes, around the same
     * contents the tagged save writes.
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt)
    throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName( getClass().getName() );
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement(sTypeName, attrs);
        this.saveContents(writer,ctxt);
        writer.writeEndElement(sTypeName);

    }

    /**
     * Same contents as save(writer, ctxt), but wrapped in the element name given by the caller.
     */
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt)
    throws IOException
    {
        writer.writeStartObjectElement(sTag,"2",this,ctxt);
        this.saveContents(writer,ctxt);
        writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
    throws IOException
    {
        // Parent elements come first. Reading matches by tag name, and each tag here must stay
        // equal to the one readElement checks.
        super.saveContents(writer,ctxt);
        // Throws if the page area type was set to null. The charset type below has the same
        // requirement.
        writer.writeTextElement(XML_TAG_PAGEAREAEXPORTTYPE, m_PageAreaExportType.toString(), null);
        writer.writeIntElement( XML_TAG_MINLINESPERPAGE, m_MinimumLinesPerPage, null );
        writer.writeIntElement( XML_TAG_CHARSPERINCH,    m_CharactersPerInch, null );
        writer.writeTextElement(XML_TAG_CHARSETTYPE, m_CharsetType.toString(), null);
        writer.writeBooleanElement( XML_TAG_INSERTFORMFEEDCHAR, m_InsertFormFeedCharacter, null );
        writer.writeBooleanElement( XML_TAG_DOUBLEQUOTE, m_DoubleQuote, null );
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }

    /**
     * Indicate whether the Exported file should show double quotation mark in
     * the exported data.
     * @return  boolean
     */
    public boolean isDoubleQuote()
    {
        return m_DoubleQuote;
    }

    /**
     * Indicate whether the Exported file should show double quotation mark in
     * the exported data.
     * @param   bDoubleQuote
     */
    public void setDoubleQuote(boolean bDoubleQuote)
    {
        m_DoubleQuote = bDoubleQuote;
    }
    /**
     * These initial values are the defaults that the no-argument constructor relies on.
     */
    private PageAreaExportType   m_PageAreaExportType   = PageAreaExportType.asInReport;
    private int                 m_MinimumLinesPerPage  = 0;
    private int                 m_CharactersPerInch    = 20;
    private ExportCharsetType   m_CharsetType = ExportCharsetType.UTF8;
    private boolean             m_InsertFormFeedCharacter = true;
    private boolean             m_DoubleQuote = false;

    //XML tags
    private static final String XML_TAG_PAGEAREAEXPORTTYPE      = "PageAreaExportType";
    /**
     * Renaming any tag stops previously saved XML from loading that option, which then keeps its
     * default.
     */
    private static final String XML_TAG_MINLINESPERPAGE         = "MinimumLinesPerPage";
    private static final String XML_TAG_CHARSPERINCH            = "CharactersPerInch";
    private static final String XML_TAG_CHARSETTYPE             = "CharSetType";
    private static final String XML_TAG_INSERTFORMFEEDCHAR      = "InsertFormFeedChar";
    private static final String XML_TAG_DOUBLEQUOTE             = "DoubleQuote";

}
