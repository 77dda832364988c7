package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Defines the format for a page area, such as a page header or footer. Fields within areas
 * can break as specified by <code>EnableCloseAtPageBreak</code> in the interface
 * {@link IObjectFormat IObjectFormat}. This class fully implements
 * {@link IPageAreaFormat IPageAreaFormat}.
 * <p>
 * Note: this class implements the {@link IClone IClone} and
 * {@link IXMLSerializable IXMLSerializable} interfaces. See these interfaces for information on cloning
 * and saving as XML information.
 * <p>
 * To get an <code>AreaFormat</code> object, you use a report area's <code>getFormat</code> method. For a
 * list of available <code>getFormat</code> methods, see {@link ReportDefController#OBJECT_FORMAT
 * ReportDefController.OBJECT_FORMAT}.
 * <p>
 * When you instantiate a new report area, a <code>PageAreaFormat</code> object is generated for it
 * automatically.
 */
public class PageAreaFormat
    extends com.dranetor.sdk.occa.report.definition.AreaFormat
    implements IPageAreaFormat, IXMLSerializable, IClone
{
    /**
     * This is the only value added on top of AreaFormat.
     */
    private boolean m_EnableReserveMinimumPageFooter;

    /**
     * Get whether the value for the minimum reserved page footer is preserved when that value is used.
     * @return Returns <code>True</code> if the value is preserved; <code>False</code> if the value is
     * discarded. This value is used to determine how much space to reserve for the page footer before the
     * space is necessary.
     */
    @Override
    public boolean getEnableReserveMinimumPageFooter()
    {
        return m_EnableReserveMinimumPageFooter;
    }

    /**
     * Set whether the minimum reserved page footer is preserved when the value is used.
     * @param b If set to <code>True</code>, and if a value for a minimum reserved page footer height
     * has been manually specified, then that value is preserved; if set to <code>False</code> the value
     * is discarded. This value is used to determine how much space to reserve for the page footer before
     * the space is necessary.
     */
    @Override
    public void setEnableReserveMinimumPageFooter(boolean b)
    {
        m_EnableReserveMinimumPageFooter = b;
    }

    //
    // Constructor from an existing object (copy constructor).
    //
    public PageAreaFormat(IPageAreaFormat src)
    {
        // The default is set before copying, so it holds if the source's copyTo does not set it.
        m_EnableReserveMinimumPageFooter = false;

        // A null src fails with a NullPointerException. The copy is always deep.
        src.copyTo(this, true);
    }

    //
    // Constructor.
    //
    public PageAreaFormat()
    {
        m_EnableReserveMinimumPageFooter = false;
    }

    /**
     * Creates a copy of this <code>IPageAreaFormat</code> object.
     * @param deepClone Set to <code>True</code> to create a complete copy of this
     * <code>IPageAreaFormat</code> object; set to <code>False</code> to create a
     * copy of this <code>IPageAreaFormat</code> that does not include contained objects.
     * @return A copy of this object. The returned object must be cast before use.
     */
    @Override
    public Object clone(boolean deepClone)
    {
        IPageAreaFormat pageAreaFormat = new PageAreaFormat();
        this.copyTo((Object) pageAreaFormat, deepClone);
        return (pageAreaFormat);
    }

    /**
     * Copies one object to another.
     * @param destObject Object to copy object to.
     * @param deepCopy If <code>True</code> a complete copy is made, including contained objects;
     * if <code>FALSE</code>, a copy includes only the root object
     * and does not include contained objects.
     */
    @Override
    public void copyTo(Object destObject, boolean deepCopy)
    {
        // The base fields are copied before the type check. A destination that is an AreaFormat
        // but not an IPageAreaFormat is partly updated before the exception is thrown.
        super.copyTo(destObject, deepCopy);

        if (!(destObject instanceof IPageAreaFormat))
        {
            throw new ReportSDKClassCastException("CRSDK00002255");
        }

        IPageAreaFormat destPageAreaFormat = (IPageAreaFormat) destObject;

        // This is set last, after the base copy, so nothing in AreaFormat.copyTo can overwrite it.
        destPageAreaFormat.setEnableReserveMinimumPageFooter(
            m_EnableReserveMinimumPageFooter);
    }

    //
    // Function - createMember
    //
    // This is used by the Reports SDK for serialization. It is only intended for internal use by the 
    // Reports SDK.
    //
    @Override
    public Object createMember(
        String eleName,
        Attributes attrs,
        com.dranetor.xml.serialization.XMLSerializationContext context,
        Map objState,
        boolean[] bLoaded)
    {
        return super.createMember(eleName, attrs, context, objState, bLoaded);
    }

    //
    // Function - endElement
    //
    // This is used by the Reports SDK for serialization. It is only intended for internal use by the
    // Reports SDK.
    //
    @Override
    public void endElement(String eleName, Map objState) {}

    //
    // Function- hasContent
    //
    // This is used by the Reports SDK for serialization. It is only intended for internal use by the 
    // Reports SDK.
    //
    @Override
    public boolean hasContent(Object srcPageAreaFormat)
    {
        if (srcPageAreaFormat == null)
        {
            return false;
        }

        if (!(srcPageAreaFormat instanceof IPageAreaFormat))
        {
            return false;
        }

        IPageAreaFormat pageAreaFormat = (IPageAreaFormat) srcPageAreaFormat;

        // The base comparison runs first. Its false result short-circuits before the page-footer
        // flag is checked.
        if (super.hasContent(pageAreaFormat) == false)
        {
            return false;
        }

        if (m_EnableReserveMinimumPageFooter
            != pageAreaFormat.getEnableReserveMinimumPageFooter())
        {
            return false;
        }

        return true;
    }

    //
    // Function - readElement
    //
    // This is used by the Reports SDK for serialization. It is only intended for internal use by the 
    // Reports SDK.
    //
    @Override
    public void readElement(
        String eleName,
        String sVal,
        Attributes attrs,
        Map objState)
    {
        // Every element goes to the base first. MinimumPageFooter is then picked up here, so the
        // base must ignore that name.
        super.readElement(eleName, sVal, attrs, objState);

        // The name must match the one written in saveContents. If it is missing, the flag stays
        // false.
        if (eleName.equals("MinimumPageFooter"))
        {
            m_EnableReserveMinimumPageFooter = XMLConverter.getBooleanValue(sVal);
        }
    }

    //
    // Function- save
    //
    @Override
    public void save(
        XMLWriter writer,
        XMLSerializationContext ctxt)
        throws IOException
    {
        String sTypeName =
                XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        // The header type name comes from the runtime class. The element name is fixed.
        writer.writeStartElement("PriteRio.PageAreaFormat", attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.PageAreaFormat");
    }

    //
    // Function- save
    //
    @Override
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt)
            throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    //
    // Function- saveContents
    //
    @Override
    public void saveContents(
        XMLWriter writer,
        XMLSerializationContext ctxt)
        throws IOException
    {
        super.saveContents(writer, ctxt);
        // This is written after all base contents. It is always present, even when false.
        writer.writeBooleanElement("MinimumPageFooter",
            m_EnableReserveMinimumPageFooter,
            null);
    }

    @Override
    public void startElement(String eleName, Map objState, Attributes attrs) {}
}
