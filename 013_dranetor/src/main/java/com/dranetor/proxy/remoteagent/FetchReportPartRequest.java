/*
 * Adds four part-fetch fields to a viewing request and carries them through XML. readElement lets
 * the viewing request read its own elements first and then matches these four names. saveContents
 * writes the viewing request's fields first and these four after. All four members are plain text
 * or a number, so no createMember is needed, and reading and writing pair up by element name.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Asks for report parts (named objects of a page, e.g. for a drill-down or a part viewer): on top
 * of a viewing request, the bookmark to start from, the size of a page of parts, the data context
 * of the first part and the names of the parts, separated by ";".
 */
public class FetchReportPartRequest extends FetchReportViewingRequest
{
    private String bookmarkDataContext = null;
    /**
     * Zero until set or read back, and written as an int element either way.
     */
    private int pageSize = 0;
    private String dataContext = null;
    /**
     * Names of several parts share one string, separated by ";", such as "Chart1;Text3". This
     * class stores and sends the string as it is and never splits it.
     */
    private String objectNames = null;

    public FetchReportPartRequest()
    {
    }

    public String getBookmarkDataContext()
    {
        return bookmarkDataContext;
    }

    public void setBookmarkDataContext(String bookmarkDataContext)
    {
        this.bookmarkDataContext = bookmarkDataContext;
    }

    public int getPageSize()
    {
        return pageSize;
    }

    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    public String getDataContext()
    {
        return dataContext;
    }

    public void setDataContext(String dataContext)
    {
        this.dataContext = dataContext;
    }

    public String getObjectNames()
    {
        return objectNames;
    }

    public void setObjectNames(String objectNames)
    {
        this.objectNames = objectNames;
    }

    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        super.readElement(eleName, sVal, attrs, objState);
        // An element name matches at most one branch. A name none of them match, such as one of
        // the viewing request's own, has already been handled by super and changes nothing here.
        if (eleName.equals("BookmarkDataContext"))
        {
            this.bookmarkDataContext = sVal;
        }
        else if (eleName.equals("PageSize"))
        {
            // The text is converted with XMLConverter.getInt, so a "PageSize" element of "25" sets
            // pageSize to 25.
            this.pageSize = XMLConverter.getInt(sVal);
        }
        else if (eleName.equals("DataContext"))
        {
            this.dataContext = sVal;
        }
        else if (eleName.equals("ObjectNames"))
        {
            this.objectNames = sVal;
        }
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        // Only this top-level form is defined here, and the element takes header attributes
        // derived from this class's name.
        writer.writeStartElement("CrystalAnalysis.FetchReportPartRequest", attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("CrystalAnalysis.FetchReportPartRequest");
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        super.saveContents(writer, ctxt);
        writer.writeTextElement("BookmarkDataContext", bookmarkDataContext, null);
        writer.writeIntElement("PageSize", pageSize, null);
        writer.writeTextElement("DataContext", dataContext, null);
        writer.writeTextElement("ObjectNames", objectNames, null);
    }
}
