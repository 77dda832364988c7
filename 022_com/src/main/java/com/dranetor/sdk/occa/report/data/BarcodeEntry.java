package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Describes one barcode font entry using only strings and a float, so shallow and deep copies come
 * out the same.
 */
public class BarcodeEntry implements IBarcodeEntry, IXMLSerializable
{
    /**
     * Text fields start as empty strings rather than null, and the font size starts at 10. The
     * setters accept null, which then replaces the default, and equalStrings is left to decide how
     * null compares.
     */
    String m_name = "";
    String m_fontName = "";
    float m_fontSize = 10;
    String m_vendorName = "";
    String m_vendorWebsite = "";
    String m_sampleInput = "";
    String m_sampleOutput = "";
    String m_functionText = "";

    private static final String XML_TAG_BARCODE_ENTRY = "BarcodeEntry";
    private static final String XML_TAG_NAME = "BarcodeName";
    private static final String XML_TAG_FONT_NAME = "BarcodeFontName";
    private static final String XML_TAG_FONT_SIZE = "BarcodeFontSize";
    private static final String XML_TAG_VENDOR_NAME = "BarcodeVendorName";
    private static final String XML_TAG_VENDOR_WEBSITE = "BarcodeVendorWebSite";
    private static final String XML_TAG_SAMPLE_INPUT = "SampleInput";
    private static final String XML_TAG_SAMPLE_OUTPUT = "SampleOutput";
    private static final String XML_TAG_FUNCTION_TEXT = "FunctionText";

    public BarcodeEntry()
    {
        super();
    }

    /**
     *
     * @see com.dranetor.sdk.occa.report.data.IBarcodeEntry#getFontName()
     */
    public String getFontName()
    {
        return m_fontName;
    }

    /**
     *
     * @see com.dranetor.sdk.occa.report.data.IBarcodeEntry#getFontSize()
     */
    public float getFontSize()
    {
        return m_fontSize;
    }

    /**
     *
     * @see com.dranetor.sdk.occa.report.data.IBarcodeEntry#getName()
     */
    public String getName()
    {
        return m_name;
    }

    /**
     *
     * @see com.dranetor.sdk.occa.report.data.IBarcodeEntry#getVendorName()
     */
    public String getVendorName()
    {
        return m_vendorName;
    }

    /**
     *
     * @see com.dranetor.sdk.occa.report.data.IBarcodeEntry#getVendorWebsite()
     */
    public String getVendorWebsite()
    {
        return m_vendorWebsite;
    }

    /**
     *
     * @see com.dranetor.sdk.occa.report.data.IBarcodeEntry#getSampleInput()
     */
    public String getSampleInput()
    {
        return m_sampleInput;
    }

    /**
     *
     * @see com.dranetor.sdk.occa.report.data.IBarcodeEntry#getSampleOutput()
     */
    public String getSampleOutput()
    {
        return m_sampleOutput;
    }

    /**
     *
     * @see com.dranetor.sdk.occa.report.data.IBarcodeEntry#getFunctionText()
     */
    public String getFunctionText()
    {
        return m_functionText;
    }

    /**
     *
     * @see com.dranetor.sdk.occa.report.data.IBarcodeEntry#setFontName(java.lang.String)
     */
    public void setFontName( String fontName )
    {
        m_fontName = fontName;
    }

    /**
     *
     * @see com.dranetor.sdk.occa.report.data.IBarcodeEntry#setFontSize(float)
     */
    public void setFontSize( float fontSize )
    {
        m_fontSize = fontSize;
    }

    /**
     *
     * @see com.dranetor.sdk.occa.report.data.IBarcodeEntry#setName(java.lang.String)
     */
    public void setName( String name )
    {
        m_name = name;
    }

    /**
     *
     * @see com.dranetor.sdk.occa.report.data.IBarcodeEntry#setVendorName(java.lang.String)
     */
    public void setVendorName( String vendorName )
    {
        m_vendorName = vendorName;
    }

    /**
     *
     * @see com.dranetor.sdk.occa.report.data.IBarcodeEntry#setVendorWebsite(java.lang.String)
     */
    public void setVendorWebsite( String vendorWebsite )
    {
        m_vendorWebsite = vendorWebsite;
    }

    /**
     *
     * @see com.dranetor.sdk.occa.report.data.IBarcodeEntry#setSampleInput(java.lang.String)
     */
    public void setSampleInput( String sampleInput )
    {
        m_sampleInput = sampleInput;
    }

    /**
     *
     * @see com.dranetor.sdk.occa.report.data.IBarcodeEntry#setSampleOutput(java.lang.String)
     */
    public void setSampleOutput( String sampleOutput )
    {
        m_sampleOutput = sampleOutput;
    }

    /**
     *
     * @see com.dranetor.sdk.occa.report.data.IBarcodeEntry#setFunctionText(java.lang.String)
     */
    public void setFunctionText( String fnText )
    {
        m_functionText = fnText;
    }

    /**
     * This is method creates a copy of this object.
     * @param deepClone if true then the SDK makes a deep
     *       copy of this object; therefore, the returned
     *       object contains the same object data, but
     *       has different handles for all of the member and
     *       sub-member objects; otherwise, the member objects
     *       only have the same handles as the original object.
     * @return the copied object of this ObjectType.
     */
    public Object clone( boolean deepClone )
    {
        BarcodeEntry barcode = new BarcodeEntry();
        copyTo( barcode, deepClone );
        return barcode;
    }

    /**
     * This method copies the member data of this object
     * into another object.
     * @param destObject The object being copied to.
     * @param deepCopy if true then the SDK makes a deep
     *       copy of this object; therefore, the destination
     *       object contains the same object data, but
     *       has different handles for all of the member and
     *       sub-member objects; otherwise, the member objects
     *       only have the same handles as the original object.
     */
    public void copyTo( Object destObject, boolean deepCopy )
    {
        // A null or non-BarcodeEntry destination is ignored without an exception. deepCopy makes
        // no difference here, because every field is an immutable String or a primitive float.
        if ( !(destObject instanceof BarcodeEntry) )
        {
            return;
        }
        BarcodeEntry barcode = (BarcodeEntry)destObject;
        barcode.setFontName( m_fontName );
        barcode.setFontSize( m_fontSize );
        barcode.setName( m_name );
        barcode.setVendorName( m_vendorName );
        barcode.setVendorWebsite( m_vendorWebsite );
        barcode.setSampleInput( m_sampleInput );
        barcode.setSampleOutput( m_sampleOutput );
        barcode.setFunctionText( m_functionText );
        return;
    }

    /**
     * This method compares the member data of this object
     * to the member data of the specified object. It
     * returns true if they are the same or false otherwise.
     * @param obj the object being compared.
     * @return true if the specified object has the same
     *         member data as this object; otherwise,
     *         it returns false.
     */
    public boolean hasContent( Object obj )
    {

        // instanceof also rejects null, so a null argument gives false.
        if ( !(obj instanceof BarcodeEntry) )
        {
            return false;
        }

        BarcodeEntry barcode = (BarcodeEntry)obj;
        if( !com.dranetor.client.helper.CloneUtil.equalStrings( barcode.getName(), m_name ) )
        {
            return false;
        }
        if( !com.dranetor.client.helper.CloneUtil.equalStrings( barcode.getFontName(), m_fontName ) )
        {
            return false;
        }
        if( !com.dranetor.client.helper.CloneUtil.equalStrings( barcode.getVendorName(), m_vendorName ) )
        {
            return false;
        }
        if( ! com.dranetor.client.helper.CloneUtil.equalStrings( barcode.getVendorWebsite(), m_vendorWebsite ) )
        {
            return false;
        }
        // Font sizes must match exactly as floats. A NaN size never equals itself, so such an
        // entry does not match even its own copy.
        if( barcode.getFontSize() != m_fontSize )
        {
            return false;
        }
        if( !com.dranetor.client.helper.CloneUtil.equalStrings( barcode.getSampleInput(), m_sampleInput ) )
        {
            return false;
        }
        if( !com.dranetor.client.helper.CloneUtil.equalStrings( barcode.getSampleOutput(), m_sampleOutput ) )
        {
            return false;
        }
        if( !com.dranetor.client.helper.CloneUtil.equalStrings( barcode.getFunctionText(), m_functionText ) )
        {
            return false;
        }

        return true;
    }

    /**
     * Returns null because an entry has no child objects; every value is a text element handled by
     * readElement.
     */
    public Object createMember( String eleName, Attributes attrs, XMLSerializationContext ctxt, Map<Object,Object> objState, boolean[] loaded )
    {
        return null;
    }

    public void endElement( String eleName, Map<Object,Object> objState )
    {
    }

    /**
     * Each tag is tested in turn. The tag names are distinct, so at most one branch runs, and
     * unknown tags are ignored.
     */
    public void readElement( String eleName, String sVal, Attributes attrs, Map<Object,Object> objState )
    {
        if ( eleName.equals( XML_TAG_NAME ) )
        {
            m_name = sVal;
        }
        if ( eleName.equals( XML_TAG_FONT_NAME ) )
        {
            m_fontName = sVal;
        }
        if ( eleName.equals( XML_TAG_FONT_SIZE ) )
        {
            // The stored integer is the font size in ten-thousandths, so 105000 reads back as 10.5
            // and 100000 as the default 10.
            m_fontSize = Float.valueOf( XMLConverter.getInteger( sVal ).floatValue() / 10000 ).floatValue();
        }
        if ( eleName.equals( XML_TAG_VENDOR_NAME ) )
        {
            m_vendorName = sVal;
        }
        if ( eleName.equals( XML_TAG_VENDOR_WEBSITE ) )
        {
            m_vendorWebsite = sVal;
        }
        if ( eleName.equals( XML_TAG_SAMPLE_INPUT ) )
        {
            m_sampleInput = sVal;
        }
        if ( eleName.equals( XML_TAG_SAMPLE_OUTPUT ) )
        {
            m_sampleOutput = sVal;
        }
        if ( eleName.equals( XML_TAG_FUNCTION_TEXT ) )
        {
            m_functionText = sVal;
        }
    }

    public void save( XMLWriter writer, XMLSerializationContext ctxt ) throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName( this.getClass().getName() );
        Properties attrs = XMLSerializationHelper.getHeaderAttributes( sTypeName );

        // The root element is always "BarcodeEntry"; the class name only feeds the header
        // attributes.
        writer.writeStartElement( XML_TAG_BARCODE_ENTRY, attrs );
        saveContents( writer, ctxt );
        writer.writeEndElement( XML_TAG_BARCODE_ENTRY );
    }

    public void save( XMLWriter writer, String sTag, XMLSerializationContext ctxt ) throws IOException
    {
        writer.writeStartObjectElement( sTag, "2", this, ctxt );
        saveContents( writer, ctxt );
        writer.writeEndElement( sTag );
    }

    public void saveContents( XMLWriter writer, XMLSerializationContext ctxt ) throws IOException
    {
        writer.writeTextElement( XML_TAG_NAME, m_name, null );
        writer.writeTextElement( XML_TAG_FONT_NAME, m_fontName, null );
        // This is the inverse of readElement: 10.5 is written as 105000. The int cast truncates,
        // so digits past the fourth decimal are lost; 12.34567 is stored as 123456 and reads back
        // as 12.3456. Sizes beyond about 214748.36 saturate at Integer.MAX_VALUE.
        writer.writeIntElement( XML_TAG_FONT_SIZE, (int)( m_fontSize * 10000 ), null );
        writer.writeTextElement( XML_TAG_VENDOR_NAME, m_vendorName, null );
        writer.writeTextElement( XML_TAG_VENDOR_WEBSITE, m_vendorWebsite, null );
        writer.writeTextElement( XML_TAG_SAMPLE_INPUT, m_sampleInput, null );
        writer.writeTextElement( XML_TAG_SAMPLE_OUTPUT, m_sampleOutput, null );
        writer.writeTextElement( XML_TAG_FUNCTION_TEXT, m_functionText, null );
    }

    public void startElement( String eleName, Map<Object,Object> objState, Attributes attrs )
    {
    }
}
