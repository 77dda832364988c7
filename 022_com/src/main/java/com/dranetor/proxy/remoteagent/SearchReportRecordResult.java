package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.IGroupPath;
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
 * The class represents the result of a report record search.
 */
public class SearchReportRecordResult implements IXMLSerializable
{

    // Internal members

    private IGroupPath m_GroupPath = null;
    private int m_PageNumber = 0;
    private int m_SectionNumber = 0;
    private boolean m_FullMatch = false;

    /**
     * Only a GroupPath child is kept, and it must deserialize to an IGroupPath or the cast throws.
     * Other children are created and returned but not stored. A null result keeps the earlier
     * path.
     */
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
    {
        Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);

        if (eleName.equals("GroupPath"))
        {
            if (newObj != null)
            {
                m_GroupPath = (IGroupPath) newObj;
            }
        }

        return newObj;
    }

    public void endElement(String eleName, Map objState)
    {
    }

    /**
     * Gets whether or not the instance is a full match.
     *
     * The method returns if the data represented by this RecordMatch is a full match
     * or only a partial match.
     * This is needed, because some text searches do not give us enough information to
     * return the value that caused the match.
     *
     * This only applies to text fields and only for searches which are for more than
     * one record at a time. (e.g. field starts with "Ab")
     *
     * @return <code>true</code> if we have a full match. (Field contains the exact same value)
     *
     */
    public boolean getFullMatch() {
        return m_FullMatch;
    }

    /**
     * Gets the GroupPath for the RecordMatch.
     */
    public IGroupPath getGroupPath() {
        // Creates and stores an empty GroupPath when none was set or read. After this call,
        // saveContents writes that empty path instead of the unset value.
        if (m_GroupPath == null) {
            m_GroupPath = new GroupPath();
	    }
	
        return m_GroupPath;
    }

    /**
     * @return Returns the pageNumber.
     */
    public int getPageNumber() {
        return m_PageNumber;
    }

    /**
     * @return Returns the sectionNumber.
     */
    public int getSectionNumber() {
        return m_SectionNumber;
    }

    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        // The short tags PageN and SectionN must stay the same as those in saveContents, or page
        // and section numbers read back as 0.
        if(eleName.equals("PageN"))
        {
            m_PageNumber = XMLConverter.getInt(sVal);
        }
        else if(eleName.equals("SectionN"))
        {
            m_SectionNumber = XMLConverter.getInt(sVal);
        }
        else if(eleName.equals("FullMatch"))
        {
            m_FullMatch = XMLConverter.getBooleanValue(sVal);
        }
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());

        Properties attrs = XMLSerializationHelper.getHeaderAttributes( sTypeName );
        writer.writeStartElement( "CrystalAnalysis.SearchReportRecordResult", attrs );
        this.saveContents( writer, ctxt );
        writer.writeEndElement("CrystalAnalysis.SearchReportRecordResult");
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeStartObjectElement( sTag, "2", this, ctxt );
        saveContents( writer, ctxt );
        writer.writeEndElement( sTag );
    }

    /**
     * Writes the numbers and the flag first, then the group path as a nested object. readElement
     * and createMember rely on the same tag names.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeIntElement("PageN", m_PageNumber, null );
        writer.writeIntElement("SectionN", m_SectionNumber, null );
        writer.writeBooleanElement("FullMatch", m_FullMatch, null );
        // The cast requires the stored IGroupPath implementation to also be IXMLSerializable.
        writer.writeObjectElement((IXMLSerializable) m_GroupPath, "GroupPath", ctxt);
    }

    /**
     * Sets if the match is a full match or just a partial match.
     *
     * @param fullMatch The fullMatch to set.
     */
    public void setFullMatch(boolean fullMatch) {
        m_FullMatch = fullMatch;
    }

    /**
     * Set the group path.
     *
     * @param groupPath New IGroupPath value
     */
    public void setGroupPath(IGroupPath groupPath) {
        m_GroupPath = groupPath;
    }

    /**
     * @param pageNumber The pageNumber to set.
     */
    public void setPageNumber(int pageNumber) {
        m_PageNumber = pageNumber;
    }

    /**
     * @param sectionNumber The sectionNumber to set.
     */
    public void setSectionNumber(int sectionNumber) {
        m_SectionNumber = sectionNumber;
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }

}
