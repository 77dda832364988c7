/*
 * Holds a report URI string and a nested report part ID, and supports copying, cloning, content
 * comparison and XML reading and writing of the pair. On reading, readElement takes the URI text
 * and createMember takes the nested ID object. On writing, save wraps saveContents either in a
 * fixed root element or in a tag the caller chooses. getReportPartID creates the ID lazily, so the
 * copy and comparison paths that call it never see null, while saveContents writes the raw field.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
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

public class ReportPartBookmark implements IReportPartBookmark, IClone, IXMLSerializable
{

    /**
     * Deep-copies every field of the given bookmark into this new one; a null argument fails with
     * a NullPointerException at the copyTo call.
     */
    public ReportPartBookmark(IReportPartBookmark bookmark)
    {
        bookmark.copyTo(this, true);
    }

    public ReportPartBookmark()
    {

        m_ReportURI = null;
        m_ReportPartID = null;
    }

    public Object clone(boolean deepClone)
    {
        // Starts from an empty bookmark and lets copyTo fill it, so clone and copyTo share one
        // copy path.
        ReportPartBookmark reportPartBookmark = new ReportPartBookmark();
        copyTo(reportPartBookmark, deepClone);
        return reportPartBookmark;
    }

    /**
     * The URI is always copied as a reference, since strings are immutable, and only the ID
     * depends on deepCopy. A deep copy either writes into the destination's existing ID or
     * installs a clone, while a shallow copy makes both bookmarks share one ID object.
     */
    public void copyTo(Object destObject, boolean deepCopy)
    {
        if (destObject == null)
            throw new ReportSDKNullPointerException("CRSDK00001409");
        if (!(destObject instanceof IReportPartBookmark))
        {
            throw new ReportSDKClassCastException("CRSDK00002284");
        } else
        {
            IReportPartBookmark reportPartBookmark = (IReportPartBookmark) destObject;
            reportPartBookmark.setReportURI(m_ReportURI);
            if (deepCopy)
            {
                // Both getReportPartID calls create an empty ID when none is set, so this check
                // never sees a null source or destination ID.
                if (CloneUtil.canCopyTo(getReportPartID(), reportPartBookmark.getReportPartID()))
                {
                    getReportPartID().copyTo(reportPartBookmark.getReportPartID(), deepCopy);
                } else
                {
                    reportPartBookmark.setReportPartID((IReportPartID) getReportPartID().clone(deepCopy));
                }
            } else
            {
                reportPartBookmark.setReportPartID(getReportPartID());
            }
            return;
        }
    }

    /**
     * Only a ReportPartID child is kept; any other element name, or a null result from the
     * factory, leaves the field unchanged, though the created object is still returned.
     */
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean bLoaded[])
    {
        Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
        if (eleName.equals("ReportPartID") && newObj != null)
            m_ReportPartID = (IReportPartID) newObj;
        return newObj;
    }

    public void endElement(String eleName, Map objState)
    {
    }

    public IReportPartID getReportPartID()
    {
        if (m_ReportPartID == null)
        {
            m_ReportPartID = new ReportPartID();
        }
        return m_ReportPartID;
    }

    public String getReportURI()
    {
        return m_ReportURI;
    }

    /**
     * Matches when the other object is a bookmark with an equal URI and an ID with the same
     * content; calling it creates an empty ID here if none was set.
     */
    public boolean hasContent(Object srcReportPartBookmark)
    {
        if (srcReportPartBookmark == null)
            return false;
        if (!(srcReportPartBookmark instanceof IReportPartBookmark))
            return false;
        IReportPartBookmark reportPartBookmark = (IReportPartBookmark) srcReportPartBookmark;
        if (!CloneUtil.equalStrings(m_ReportURI, reportPartBookmark.getReportURI()))
            return false;
        return CloneUtil.hasContent(getReportPartID(), reportPartBookmark.getReportPartID());
    }

    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        if (eleName.equals("ReportURI"))
            m_ReportURI = sVal;
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio.ReportPartBookmark", attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.ReportPartBookmark");
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    /**
     * Writes the raw field rather than calling the getter, so saving does not create an empty ID.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeTextElement("ReportURI", m_ReportURI, null);
        writer.writeObjectElement((IXMLSerializable) m_ReportPartID, "ReportPartID", ctxt);
    }

    public void setReportPartID(IReportPartID reportPartID)
    {
        m_ReportPartID = reportPartID;
    }

    public void setReportURI(String reportURI)
    {
        m_ReportURI = reportURI;
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }

    private String m_ReportURI = null;

    private IReportPartID m_ReportPartID = null;
}
