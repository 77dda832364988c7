/*
 * Holds the cropping amount for each of a picture's four edges and a flag for keeping its aspect
 * ratio, with getters, setters, copying, content comparison and XML reading and writing. All five
 * values are primitives, so copyTo sets them through the destination's setters whatever the
 * deep-copy flag says, and clone reuses copyTo on a fresh instance. saveContents writes one child
 * element per value, named by the tag constants, and readElement matches the same constants to
 * restore them. createMember returns null, so no nested objects are built while reading.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.IXMLSerializationOptions;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * The picture format class
 */
public class PictureFormat
        implements IPictureFormat, IClone, IXMLSerializable, IXMLSerializationOptions
{
    /**
     * The croppings default to zero and the aspect-ratio flag to false, so a format that is never
     * set or read describes no cropping.
     */
    private int m_LeftCropping = 0;
    private int m_TopCropping = 0;
    private int m_RightCropping = 0;
    private int m_BottomCropping = 0;
    private boolean m_PreserveAspectRatio = false;

    /**
     * Element name used by the top-level save; the other constants name the child elements shared
     * by saveContents and readElement.
     */
    static private final String XML_TAG_PICTUREFORAMT = "PriteRio.PictureFormat";
    static private final String XML_TAG_PICTUREFORAMT_LEFTCROPPING = "LeftCropping";
    static private final String XML_TAG_PICTUREFORAMT_TOPCROPPING = "TopCropping";
    static private final String XML_TAG_PICTUREFORAMT_RIGHTCROPPING = "RightCropping";
    static private final String XML_TAG_PICTUREFORAMT_BOTTOMCROPPING = "BottomCropping";
    static private final String XML_TAG_PICTUREFORAMT_PRESERVEASPECTRATIO = "PreserveAspectRatio";


    public PictureFormat(IPictureFormat src)
    {
        // Fills the new instance through src's copyTo; a null src fails with a
        // NullPointerException on this call.
        src.copyTo(this, true);
    }

    public PictureFormat()
    {

    }

    /**
     * @see com.dranetor.sdk.occa.report.lib.IClone#clone(boolean)
     */
    @Override
    public Object clone(boolean recursive)
    {
        // A fresh default instance is filled by copyTo, so clone copies exactly the same five
        // values as copyTo.
        IPictureFormat t_copy = new PictureFormat();
        copyTo(t_copy, recursive);
        return t_copy;
    }

    /**
     * @see com.dranetor.sdk.occa.report.lib.IClone#copyTo(Object, boolean)
     */
    @Override
    public void copyTo(Object dest, boolean bDeepCopy)
    {

        // Null is rejected before the type check, so the two failures report different message
        // codes.
        if( dest == null )
        {
            throw new ReportSDKNullPointerException("CRSDK00001404");
        }

        if (!(dest instanceof IPictureFormat))
        {
            throw new ReportSDKClassCastException("CRSDK00002266");
        }

        IPictureFormat pictureFormat = (IPictureFormat) dest;
        // The values go through the setters, so a destination of another IPictureFormat class
        // receives them through its own setter logic.
        pictureFormat.setLeftCropping(m_LeftCropping);
        pictureFormat.setTopCropping(m_TopCropping);
        pictureFormat.setRightCropping(m_RightCropping);
        pictureFormat.setBottomCropping(m_BottomCropping);
        pictureFormat.setIsPreserveAspectRatio(m_PreserveAspectRatio);
    }

    /**
     * @see com.dranetor.xml.serialization.IXMLSerializationOptions#skipWritingIdenticalObject()
     */
    public boolean skipWritingIdenticalObject()
    {
        // Fixed answer to the IXMLSerializationOptions query; no field affects it.
        return true;
    }

    /**
     * @see IXMLSerializable#createMember(String,Attributes,XMLSerializationContext,Map,boolean[])
     */
    @Override
    public Object createMember(String memberTag, Attributes attributes,
            XMLSerializationContext contextInfo, Map objectState,
            boolean[] nameIsComplete)
    {
        // No member is an object of its own, so no child object is ever created; each value
        // arrives as text in readElement.
        return null;
    }

    /**
     * @see IXMLSerializable#endElement(String,Map)
     */
    @Override
    public void endElement(String str, Map objectState)
    {
    }

    /**
     * @see IPictureFormat#getBottomCropping()
     */
    @Override
    public int getBottomCropping()
    {
        return m_BottomCropping;
    }

    /**
     * @see IPictureFormat#getLeftCropping()
     */
    @Override
    public int getLeftCropping()
    {
        return m_LeftCropping;
    }

    /**
     * @see IPictureFormat#getRightCropping()
     */
    @Override
    public int getRightCropping()
    {
        return m_RightCropping;
    }

    /**
     * @see IPictureFormat#getTopCropping()
     */
    @Override
    public int getTopCropping()
    {
        return m_TopCropping;
    }

    /**
     * @see IPictureFormat#getIsPreserveAspectRatio()
     */
    @Override
    public boolean getIsPreserveAspectRatio()
    {
        return m_PreserveAspectRatio;
    }

    /**
     * @see com.dranetor.sdk.occa.report.lib.IClone#hasContent(Object)
     */
    @Override
    public boolean hasContent(Object other)
    {
        if (other == null)
            return false;

        if (!(other instanceof IPictureFormat))
        {
            return false;
        }

        IPictureFormat comparedTo = (IPictureFormat) other;

        // Each of the five values must match exactly; for example, a bottom cropping of 0 against
        // 50 returns false even when everything else agrees.
        if(m_LeftCropping != comparedTo.getLeftCropping())
            return false;

        if(m_TopCropping != comparedTo.getTopCropping())
            return false;

        if(m_RightCropping != comparedTo.getRightCropping())
            return false;

        if(m_BottomCropping != comparedTo.getBottomCropping())
            return false;

        if(m_PreserveAspectRatio != comparedTo.getIsPreserveAspectRatio())
            return false;

        return true;
    }

    /**
     * @see IXMLSerializable#readElement(String,String,Attributes,Map)
     */
    @Override
    public void readElement(String str, String value,
            Attributes attributes, Map objectState)
    {
        // Tags are compared in turn and the first match wins, while an unknown tag changes
        // nothing. For example, LeftCropping with value "120" sets only the left cropping to 120.
        if (str.equals(XML_TAG_PICTUREFORAMT_LEFTCROPPING))
        {
            m_LeftCropping = XMLConverter.getInt(value);
        }
        else if (str.equals(XML_TAG_PICTUREFORAMT_TOPCROPPING))
        {
            m_TopCropping = XMLConverter.getInt(value);
        }
        else if (str.equals(XML_TAG_PICTUREFORAMT_RIGHTCROPPING ))
        {
            m_RightCropping = XMLConverter.getInt(value);
        }
        else if (str.equals(XML_TAG_PICTUREFORAMT_BOTTOMCROPPING ))
        {
            m_BottomCropping = XMLConverter.getInt(value);
        }
        else if (str.equals(XML_TAG_PICTUREFORAMT_PRESERVEASPECTRATIO))
        {
            // Parsed with XMLConverter.getBooleanValue, the reading counterpart of the
            // writeBooleanElement call in saveContents.
            m_PreserveAspectRatio =  XMLConverter.getBooleanValue(value);
        }
    }

    /**
     * @see IXMLSerializable#save(XMLWriter,XMLSerializationContext)
     */
    @Override
    public void save(XMLWriter os, XMLSerializationContext ctxt)
            throws IOException
    {

        // The header attributes come from the runtime class name, so a subclass records its own
        // type name under the same element tag.
        String sTypeName = XMLConverter.getXMLFromClassName(getClass()
                .getName());
        Properties attr = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        os.writeStartElement(XML_TAG_PICTUREFORAMT, attr);
        saveContents(os, ctxt);
        os.writeEndElement(XML_TAG_PICTUREFORAMT);
    }

    /**
     * @see IXMLSerializable#save(XMLWriter,String,XMLSerializationContext)
     */
    @Override
    public void save(XMLWriter os, String tag, XMLSerializationContext ctxt)
            throws IOException
    {
        // Nested form: the caller's tag names the element instead of the fixed PictureFormat tag.
        os.writeStartObjectElement(tag, "2",
                this, ctxt);
        saveContents(os, ctxt);
        os.writeEndElement(tag);
    }

    /**
     * @see IXMLSerializable#saveContents(XMLWriter,XMLSerializationContext)
     */
    public void saveContents(XMLWriter os, XMLSerializationContext ctxt)
            throws IOException
    {
        // Write order is left, top, right, bottom, then the aspect-ratio flag; readElement finds
        // each value by tag, not by position.
        os.writeIntElement(XML_TAG_PICTUREFORAMT_LEFTCROPPING, m_LeftCropping, null);
        os.writeIntElement(XML_TAG_PICTUREFORAMT_TOPCROPPING, m_TopCropping, null);
        os.writeIntElement(XML_TAG_PICTUREFORAMT_RIGHTCROPPING, m_RightCropping, null);
        os.writeIntElement(XML_TAG_PICTUREFORAMT_BOTTOMCROPPING, m_BottomCropping, null);
        os.writeBooleanElement(XML_TAG_PICTUREFORAMT_PRESERVEASPECTRATIO, m_PreserveAspectRatio, null);
    }

    /**
     * @see IXMLSerializable#startElement(String,Map,Attributes)
     */
    @Override
    public void startElement(String str, Map objectState, Attributes attrs)
    {
    }

    /**
     * @see IPictureFormat#setBottomCropping(int)
     */
    @Override
    public void setBottomCropping( int bottomCropping )
    {
        // Stored as given with no range check, so negative values are kept and later saved
        // unchanged.
        m_BottomCropping = bottomCropping;
    }

    /**
     * @see IPictureFormat#setLeftCropping(int)
     */
    @Override
    public void setLeftCropping( int leftCropping )
    {
        m_LeftCropping = leftCropping;
    }

    /**
     * @see IPictureFormat#setRightCropping(int)
     */
    @Override
    public void setRightCropping( int rightCropping )
    {
        m_RightCropping = rightCropping;
    }

    /**
     * @see IPictureFormat#setTopCropping(int)
     */
    @Override
    public void setTopCropping( int topCropping )
    {
        m_TopCropping = topCropping;
    }

    /**
     * @see IPictureFormat#setIsPreserveAspectRatio(boolean)
     */
    @Override
    public void setIsPreserveAspectRatio(boolean isPreserveAspectRatio)
    {
        m_PreserveAspectRatio = isPreserveAspectRatio;
    }

}
