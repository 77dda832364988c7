/*
 * Holds three group-level settings (a repeat-header flag, a keep-together flag and a per-page
 * group count) on top of the area settings inherited from AreaFormat, and moves them between
 * instances and XML. copyTo, hasContent, readElement and saveContents each run the AreaFormat
 * version before handling these three fields, and createMember is left wholly to the base class.
 * save wraps saveContents in an element. saveContents writes the same element names that
 * readElement matches on load, and loaded values go straight into the fields without the setters.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class GroupAreaFormat extends AreaFormat implements IGroupAreaFormat, IClone
{

    // copy constructor
    public GroupAreaFormat(IGroupAreaFormat src)
    {
        // The assignment compiles only because IGroupAreaFormat extends IClone; a null src fails
        // with NullPointerException at the copyTo call, and otherwise every field is filled from a
        // deep copy of src.
        IClone srcClone = src;
        srcClone.copyTo(this, true);
        return;
    }

    // constructor
    public GroupAreaFormat()
    {
        // Defaults are both flags off and a count of 0; clone starts from this state before copyTo
        // overwrites each field.
        m_EnableRepeatGroupHeader = false;
        m_EnableKeepGroupTogether = false;
        m_VisibleGroupNumberPerPage = 0;
        return;
    }

    public Object clone(boolean deepClone)
    {
        // clone and the copy constructor share one copying path, so a new field needs adding to
        // copyTo only.
        IGroupAreaFormat groupAreaFormat = new GroupAreaFormat();
        copyTo(groupAreaFormat, deepClone);
        return groupAreaFormat;
    }

    public void copyTo(Object destObject, boolean deepCopy)
    {
        IGroupAreaFormat destGroupAreaFormat;
        // The base fields are copied before the type check, so a destination that is an AreaFormat
        // but not an IGroupAreaFormat may already hold them when the exception is thrown.
        super.copyTo(destObject, deepCopy);
        if (!(destObject instanceof IGroupAreaFormat))
        {
            throw new ReportSDKClassCastException("CRSDK00002199");
        }
        destGroupAreaFormat = (IGroupAreaFormat)destObject;
        // Copying through the interface setters lets any IGroupAreaFormat be the target; this
        // class's setters do no range checks, so a negative count is copied as is.
        destGroupAreaFormat.setEnableRepeatGroupHeader(m_EnableRepeatGroupHeader);
        destGroupAreaFormat.setEnableKeepGroupTogether(m_EnableKeepGroupTogether);
        destGroupAreaFormat.setVisibleGroupNumberPerPage(m_VisibleGroupNumberPerPage);
        return;
    }

    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext context, Map objState, boolean bLoaded[])
    {
        return super.createMember(eleName, attrs, context, objState, bLoaded);
    }

    public void endElement(String eleName, Map objState)
    {
    }

    public boolean getEnableKeepGroupTogether()
    {
        return m_EnableKeepGroupTogether;
    }

    public boolean getEnableRepeatGroupHeader()
    {
        return m_EnableRepeatGroupHeader;
    }

    public int getVisibleGroupNumberPerPage()
    {
        return m_VisibleGroupNumberPerPage;
    }

    /**
     * Works as a value-equality check: true only for a non-null IGroupAreaFormat whose base
     * content matches and whose three settings are equal, e.g. counts 2 and 3 give false even when
     * both flags agree.
     */
    public boolean hasContent(Object srcGroupAreaFormat)
    {
        if (srcGroupAreaFormat == null)
        {
            return false;
        }
        if (!(srcGroupAreaFormat instanceof IGroupAreaFormat))
        {
            return false;
        }
        IGroupAreaFormat groupAreaFormat = (IGroupAreaFormat)srcGroupAreaFormat;
        if (!super.hasContent(groupAreaFormat))
        {
            return false;
        }
        if (m_EnableRepeatGroupHeader != groupAreaFormat.getEnableRepeatGroupHeader())
        {
            return false;
        }
        if (m_EnableKeepGroupTogether != groupAreaFormat.getEnableKeepGroupTogether())
        {
            return false;
        }
        if (m_VisibleGroupNumberPerPage != groupAreaFormat.getVisibleGroupNumberPerPage())
        {
            return false;
        }
        return true;
    }

    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        super.readElement(eleName, sVal, attrs, objState);
        // The base class sees the element first; only these three names change this class's
        // fields, and any other name leaves them as they were.
        if (eleName.equals("RepeatGroupHeader"))
        {
            m_EnableRepeatGroupHeader = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals("KeepGroupTogether"))
        {
            m_EnableKeepGroupTogether = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals("VisibleGroupNumberPerPage"))
        {
            m_VisibleGroupNumberPerPage = XMLConverter.getInt(sVal);
        }
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String sTypeName;
        Properties attrs;

        sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        // The element name is fixed, while the header attributes come from the runtime class name,
        // so a subclass changes the header but not this element name.
        writer.writeStartElement("PriteRio.GroupAreaFormat", attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.GroupAreaFormat");
    }

    // called when an object nested inside another tag in the XML serializer tree
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
        return;
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // Base content is written first; these element names must stay in step with the ones
        // readElement tests, or saved values are dropped on reload.
        super.saveContents(writer, ctxt);
        writer.writeBooleanElement("RepeatGroupHeader", m_EnableRepeatGroupHeader, null);
        writer.writeBooleanElement("KeepGroupTogether", m_EnableKeepGroupTogether, null);
        writer.writeIntElement("VisibleGroupNumberPerPage", m_VisibleGroupNumberPerPage, null);
        return;
    }

    public void setEnableKeepGroupTogether(boolean enableKeepGroupTogether)
    {
        m_EnableKeepGroupTogether = enableKeepGroupTogether;
    }

    // implement the interface setter
    public void setEnableRepeatGroupHeader(boolean enableRepeatGroupHeader)
    {
        m_EnableRepeatGroupHeader = enableRepeatGroupHeader;
    }

    public void setVisibleGroupNumberPerPage(int visibleGroupNumberPerPage)
    {
        m_VisibleGroupNumberPerPage = visibleGroupNumberPerPage;
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }

    // instance data
    private boolean m_EnableRepeatGroupHeader;
    private boolean m_EnableKeepGroupTogether;
    /**
     * Any int is accepted, through the setter or readElement; 0 is the default.
     */
    private int m_VisibleGroupNumberPerPage;
}
