/*
 * Holds the parameters of a report viewing or export request and moves them to and from XML.
 * During reading, the serializer calls readElement for each text element, which lets the base
 * class go first. It calls createMember for each nested object, which ClassFactory builds and
 * which is stored by element name. During writing, save emits either a top-level element with
 * header attributes or a caller-named element, and saveContents then writes the base fields and
 * this class's fields in a fixed order. Several fields, including the HTML options, export format
 * id, export options bag and output stream, are never written or read, so they exist only on the
 * in-process object.
 */
package com.dranetor.proxy.remoteagent;

import com.torvevia.report.htmlrender.ReportHTMLRendererOptions;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.exportoptions.IExportFormatOptions;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Getters for the string fields replace null with an empty string and store it back, so calling
 * such a getter before saving changes what saveContents writes from a null text to an empty one.
 */
public class FetchReportViewingRequest extends RequestBase
{
    private IGroupPath m_GroupPath = null;

    private int m_PageN = 0;

    private String m_SearchString = null;

    private IGroupPath m_SearchPath = null;

    private int m_XOffset = 0;

    private int m_YOffset = 0;

    private int m_ExportFormat = 0;

    private IGroupPath m_TotallerBranch = null;

    private FetchPageNumberFormat m_FetchPageNumberFormat = FetchPageNumberFormat.TSLV;

    private String m_SubreportName = null;

    /**
     * Starts at -1 rather than 0, and is written as -1 when never set.
     */
    private int m_SubreportPrintRecordNumber = -1;

    private String m_ContainingGroupName = null;

    private IGroupPath m_ContainingGroupPath = null;

    private int m_ContainingPageN = 0;

    private int m_ContainingXOffset = 0;

    private int m_ContainingYOffset = 0;

    private IExportFormatOptions m_ExportFormatOptions = null;

    private IGroupPath m_MaxNodes = null;

    private int m_NumberOfLevelPastRoot = 0;

    private int m_StartChildNumber = 0;

    private Fields m_spParameterFields = null;

    private PropertyBag m_spClientCapability = null;

    /**
     * Both flags start true, so a freshly built request read from XML that lacks these elements
     * keeps true rather than false.
     */
    private boolean m_UseDefaultExportOptions = true;

    private boolean m_SearchForward = true;

    private String m_ExportFormatName = null;

    private String m_ExportInfoType = null;

    private boolean m_fetchPageAsHTML = false;

    private ReportHTMLRendererOptions m_HTMLRenderingOptions = null;

    private boolean m_isAllowIncompletePageCount = false;

    /**
     * The four cloud fields have no default, no getter and no null-to-empty handling; saveContents
     * passes them to writeTextElement as they are, null included.
     */
    private String m_cloudVendor;

    private String m_cloudPathId;

    private String m_cloudPathName;

    private String m_cloudFileName;

    private String m_exportFormatId = null;

    private PropertyBag m_exportOptionsPropertyBag = null;

    /**
     * The stream is held by reference only; nothing in this class opens, writes or closes it.
     */
    private OutputStream m_exportOutputStream = null;

    public Object createMember(
        String eleName,
        Attributes attrs,
        XMLSerializationContext ctxt,
        Map objState,
        boolean[] bLoaded)
    {
        // The object is built from the attributes before the name is checked, so an unrecognized
        // element still yields a new object that is returned to the serializer without being
        // stored here; for a recognized name the object must be of the cast type or a
        // ClassCastException results.
        Object newObject = ClassFactory.createObject(attrs, ctxt, bLoaded);

        if (eleName.equals("SearchPath"))
        {
            m_SearchPath = (IGroupPath) newObject;
        }
        else if (eleName.equals("GroupPath"))
        {
            m_GroupPath = (IGroupPath) newObject;
        }
        else if (eleName.equals("TotallerBranch"))
        {
            m_TotallerBranch = (IGroupPath) newObject;
        }
        else if (eleName.equals("ContainingGroupPath"))
        {
            m_ContainingGroupPath = (IGroupPath) newObject;
        }
        else if (eleName.equals("ExportOptions"))
        {
            // The element name ExportOptions, not ExportFormatOptions, fills this field; it must
            // match the tag saveContents writes for a round trip to restore it.
            m_ExportFormatOptions = (IExportFormatOptions) newObject;
        }
        else if (eleName.equals("MaxNodes"))
        {
            m_MaxNodes = (IGroupPath) newObject;
        }
        else if (eleName.equals("ParameterFields"))
        {
            m_spParameterFields = (Fields) newObject;
        }
        else if (eleName.equals("ClientCapability"))
        {
            m_spClientCapability = (PropertyBag) newObject;
        }
        return newObject;
    }

    public String getContainingGroupName()
    {
        if (m_ContainingGroupName == null)
        {
            m_ContainingGroupName = "";
        }
        return m_ContainingGroupName;
    }

    public IGroupPath getContainingGroupPath()
    {
        return m_ContainingGroupPath;
    }

    public int getContainingPageN()
    {
        return m_ContainingPageN;
    }

    public int getContainingXOffset()
    {
        return m_ContainingXOffset;
    }

    public int getContainingYOffset()
    {
        return m_ContainingYOffset;
    }

    public int getExportFormat()
    {
        return m_ExportFormat;
    }

    public IExportFormatOptions getExportFormatOptions()
    {
        return m_ExportFormatOptions;
    }

    public String getExportFormatId()
    {
        return m_exportFormatId;
    }

    public PropertyBag getExportOptionsPropertyBag()
    {
        return m_exportOptionsPropertyBag;
    }

    public OutputStream getExportOutputStream()
    {
        return m_exportOutputStream;
    }

    public FetchPageNumberFormat getFetchPageNumberFormat()
    {
        // Falls back to RAW, not to the field's initial TSLV, and only when the field has become
        // null through setFetchPageNumberFormat(null) or a from_string result of null; the
        // fallback is stored in the field.
        if (m_FetchPageNumberFormat == null)
        {
            m_FetchPageNumberFormat = FetchPageNumberFormat.RAW;
        }
        return m_FetchPageNumberFormat;
    }

    public IGroupPath getGroupPath()
    {
        return m_GroupPath;
    }

    public IGroupPath getMaxNodes()
    {
        return m_MaxNodes;
    }

    public int getNumberOfLevelPastRoot()
    {
        return m_NumberOfLevelPastRoot;
    }

    public int getPageN()
    {
        return m_PageN;
    }

    public Fields getParameterFields()
    {
        if (m_spParameterFields == null)
        {
            // Creates and keeps an empty Fields when none is set, so the caller can fill the
            // returned collection, which is then the one saveContents writes.
            m_spParameterFields = new com.dranetor.sdk.occa.report.data.Fields();
        }
        return m_spParameterFields;
    }

    public IGroupPath getSearchPath()
    {
        return m_SearchPath;
    }

    public String getSearchString()
    {
        if (m_SearchString == null)
        {
            m_SearchString = "";
        }
        return m_SearchString;
    }

    public int getStartChildNumber()
    {
        return m_StartChildNumber;
    }

    public String getSubreportName()
    {
        if (m_SubreportName == null)
        {
            m_SubreportName = "";
        }
        return m_SubreportName;
    }

    public IGroupPath getTotallerBranch()
    {
        return m_TotallerBranch;
    }

    public int getXOffset()
    {
        return m_XOffset;
    }

    public int getYOffset()
    {
        return m_YOffset;
    }

    public String getExportFormatName()
    {
        if (m_ExportFormatName == null)
        {
            m_ExportFormatName = "";
        }
        return m_ExportFormatName;
    }

    public String getExportInfoType()
    {
        if (m_ExportInfoType == null)
        {
            m_ExportInfoType = "";
        }
        return m_ExportInfoType;
    }

    public int getSubreportPrintRecordNumber()
    {
        return m_SubreportPrintRecordNumber;
    }

    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        // The base class sees every element first; names that no branch below tests have no effect
        // here.
        super.readElement(eleName, sVal, attrs, objState);

        if (eleName.equals("ExportFormat"))
        {
            m_ExportFormat = XMLConverter.getInt(sVal);
        }
        else if (eleName.equals("FetchPageNumFormat"))
        {
            // saveContents writes this field with toString, so from_string must accept that text
            // for the value to survive a round trip.
            m_FetchPageNumberFormat = FetchPageNumberFormat.from_string(sVal);
        }
        else if (eleName.equals("XOffset"))
        {
            m_XOffset = XMLConverter.getInt(sVal);
        }
        else if (eleName.equals("YOffset"))
        {
            m_YOffset = XMLConverter.getInt(sVal);
        }
        else if (eleName.equals("SearchString"))
        {
            m_SearchString = sVal;
        }
        else if (eleName.equals("PageN"))
        {
            m_PageN = XMLConverter.getInt(sVal);
        }
        else if (eleName.equals("SubreportName"))
        {
            m_SubreportName = sVal;
        }
        else if (eleName.equals("ContainingGroupName"))
        {
            m_ContainingGroupName = sVal;
        }
        else if (eleName.equals("ContainingPageN"))
        {
            m_ContainingPageN = XMLConverter.getInt(sVal);
        }
        else if (eleName.equals("ContainingXOffset"))
        {
            m_ContainingXOffset = XMLConverter.getInt(sVal);
        }
        else if (eleName.equals("ContainingYOffset"))
        {
            m_ContainingYOffset = XMLConverter.getInt(sVal);
        }
        else if (eleName.equals("NumberOfLevelPastRoot"))
        {
            m_NumberOfLevelPastRoot = XMLConverter.getInt(sVal);
        }
        else if (eleName.equals("StartChildNumber"))
        {
            m_StartChildNumber = XMLConverter.getInt(sVal);
        }
        else if (eleName.equals("UseDefaultExportOptions"))
        {
            // Boolean and integer texts are parsed by XMLConverter; an element that never appears
            // leaves the field at its initial value, for example SearchForward stays true.
            m_UseDefaultExportOptions = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals("SearchForward"))
        {
            m_SearchForward = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals("ExportFormatName"))
        {
            m_ExportFormatName = sVal;
        }
        else if (eleName.equals("ExportInfoType"))
        {
            m_ExportInfoType = sVal;
        }
        else if (eleName.equals("SubreportPrintRecordNumber"))
        {
            m_SubreportPrintRecordNumber = XMLConverter.getInt(sVal);
        }
        else if (eleName.equals("CloudVendor"))
        {
            m_cloudVendor = sVal;
        }
        else if (eleName.equals("CloudPathId"))
        {
            m_cloudPathId = sVal;
        }
        else if (eleName.equals("CloudPathName"))
        {
            m_cloudPathName = sVal;
        }
        else if (eleName.equals("CloudFileName"))
        {
            m_cloudFileName = sVal;
        }
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // The root element name is a fixed literal rather than sTypeName, which only feeds the
        // header attributes.
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("CrystalAnalysis.FetchReportViewingRequest", attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("CrystalAnalysis.FetchReportViewingRequest");
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        // Nested form: the caller supplies the tag, and writeStartObjectElement receives the
        // literal "2" together with this object and the context; unlike the top-level save, no
        // header attributes are built here.
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // Base fields go first, and the element names written here must stay equal to those tested
        // in readElement and createMember, or a round trip silently drops the field.
        super.saveContents(writer, ctxt);
        writer.writeIntElement("ExportFormat", m_ExportFormat, null);
        String strFetchPageNumberFormat = null;
        // A null format is written as a null text rather than replaced by RAW as the getter does.
        if (m_FetchPageNumberFormat != null)
        {
            strFetchPageNumberFormat = m_FetchPageNumberFormat.toString();
        }
        writer.writeTextElement("FetchPageNumFormat", strFetchPageNumberFormat, null);
        writer.writeIntElement("XOffset", m_XOffset, null);
        writer.writeIntElement("YOffset", m_YOffset, null);
        // Object-valued fields are cast to IXMLSerializable and handed over even when null; what
        // happens to a null is left to XMLWriter.
        writer.writeObjectElement((IXMLSerializable) m_SearchPath, "SearchPath", ctxt);
        writer.writeTextElement("SearchString", m_SearchString, null);
        writer.writeIntElement("PageN", m_PageN, null);
        writer.writeObjectElement((IXMLSerializable) m_GroupPath, "GroupPath", ctxt);
        writer.writeObjectElement((IXMLSerializable) m_TotallerBranch, "TotallerBranch", ctxt);
        writer.writeTextElement("SubreportName", m_SubreportName, null);
        writer.writeTextElement("ContainingGroupName", m_ContainingGroupName, null);
        writer.writeObjectElement(
            (IXMLSerializable) m_ContainingGroupPath,
            "ContainingGroupPath",
            ctxt);
        writer.writeIntElement("ContainingPageN", m_ContainingPageN, null);
        writer.writeIntElement("ContainingXOffset", m_ContainingXOffset, null);
        writer.writeIntElement("ContainingYOffset", m_ContainingYOffset, null);
        writer
            .writeObjectElement((IXMLSerializable) m_ExportFormatOptions, "ExportOptions", ctxt);
        writer.writeObjectElement((IXMLSerializable) m_MaxNodes, "MaxNodes", ctxt);
        writer.writeIntElement("NumberOfLevelPastRoot", m_NumberOfLevelPastRoot, null);
        writer.writeIntElement("StartChildNumber", m_StartChildNumber, null);
        // The parameter fields and client capability are passed without a cast and without the
        // lazy creation in getParameterFields, so a list that was never set or read is passed as
        // null.
        writer.writeObjectElement(m_spParameterFields, "ParameterFields", ctxt);
        writer.writeObjectElement(m_spClientCapability, "ClientCapability", ctxt);

        writer.writeBooleanElement("UseDefaultExportOptions", m_UseDefaultExportOptions, null);
        writer.writeBooleanElement("SearchForward", m_SearchForward, null);
        writer.writeTextElement("ExportFormatName", m_ExportFormatName, null);
        writer.writeTextElement("ExportInfoType", m_ExportInfoType, null);
        writer.writeIntElement(
            "SubreportPrintRecordNumber",
            m_SubreportPrintRecordNumber,
            null);

        writer.writeTextElement("CloudVendor", m_cloudVendor, null);
        writer.writeTextElement("CloudPathId", m_cloudPathId, null);
        writer.writeTextElement("CloudPathName", m_cloudPathName, null);
        writer.writeTextElement("CloudFileName", m_cloudFileName, null);
    }

    public void setContainingGroupName(String containingGroupName)
    {
        this.m_ContainingGroupName = containingGroupName;
    }

    public void setContainingGroupPath(IGroupPath containingGroupPath)
    {
        this.m_ContainingGroupPath = containingGroupPath;
    }

    public void setContainingPageN(int containingPageN)
    {
        this.m_ContainingPageN = containingPageN;
    }

    public void setContainingXOffset(int containingXOffset)
    {
        this.m_ContainingXOffset = containingXOffset;
    }

    public void setContainingYOffset(int containingYOffset)
    {
        this.m_ContainingYOffset = containingYOffset;
    }

    public void setExportFormat(int exportFormat)
    {
        this.m_ExportFormat = exportFormat;
    }

    public void setExportFormatOptions(IExportFormatOptions options)
    {
        this.m_ExportFormatOptions = options;
    }

    /**
     * Sets the current export format Id
     * 
     * @param exportFormatId
     *            the exportFormatId to set
     */
    public void setExportFormatId(String exportFormatId)
    {
        this.m_exportFormatId = exportFormatId;
    }

    /**
     * Sets the export {@link java.io.OutputStream}
     * 
     * @param os
     *            The export {@link java.io.OutputStream} to set
     */
    public void setExportOutputStream(OutputStream os)
    {
        this.m_exportOutputStream = os;
    }

    /**
     * Copies the given export format options into this request's own {@link PropertyBag}.
     * 
     * @param exportOptions
     *            The {@link PropertyBag} to copy
     */
    public void setExportOptionsPropertyBag(PropertyBag exportOptions)
    {
        // The existing bag is reused and cleared instead of replaced, so a reference obtained
        // earlier from getExportOptionsPropertyBag sees the new contents; for example, setting
        // {a=1} and then {b=2} leaves only b=2.
        if (null == m_exportOptionsPropertyBag)
        {
            m_exportOptionsPropertyBag = new PropertyBag();
        }
        else
        {
            m_exportOptionsPropertyBag.clear();
        }

        m_exportOptionsPropertyBag.putAll(exportOptions);
    }

    public void setFetchPageNumberFormat(FetchPageNumberFormat fetchPageNumberFormat)
    {
        this.m_FetchPageNumberFormat = fetchPageNumberFormat;
    }

    public void setGroupPath(IGroupPath groupPath)
    {
        this.m_GroupPath = groupPath;
    }

    public void setMaxNodes(IGroupPath maxNodes)
    {
        this.m_MaxNodes = maxNodes;
    }

    public void setNumberOfLevelPastRoot(int levelPastRoot)
    {
        this.m_NumberOfLevelPastRoot = levelPastRoot;
    }

    public void setPageN(int pageN)
    {
        this.m_PageN = pageN;
    }

    public void setParameterFields(Fields parameterFields)
    {
        this.m_spParameterFields = parameterFields;
    }

    public void setSearchPath(IGroupPath searchPath)
    {
        this.m_SearchPath = searchPath;
    }

    public void setSearchString(String searchString)
    {
        this.m_SearchString = searchString;
    }

    public void setStartChildNumber(int childNumber)
    {
        this.m_StartChildNumber = childNumber;
    }

    public void setSubreportName(String subreportName)
    {
        this.m_SubreportName = subreportName;
    }

    public void setTotallerBranch(IGroupPath totallerBranch)
    {
        this.m_TotallerBranch = totallerBranch;
    }

    public void setXOffset(int xOffset)
    {
        this.m_XOffset = xOffset;
    }

    public void setYOffset(int yOffset)
    {
        this.m_YOffset = yOffset;
    }

    public void setClientCapability(PropertyBag clientCapability)
    {
        this.m_spClientCapability = clientCapability;
    }

    public PropertyBag getClientCapability()
    {
        return this.m_spClientCapability;
    }

    public boolean getUseDefaultExportOptions()
    {
        return this.m_UseDefaultExportOptions;
    }

    public void setUseDefaultExportOptions(boolean b)
    {
        this.m_UseDefaultExportOptions = b;
    }

    /**
     * Named with a capital I, as is IsAllowIncompletePageCount, so callers looking for
     * isSearchForward will not find it.
     */
    public boolean IsSearchForward()
    {
        return this.m_SearchForward;
    }

    public void setSearchForward(boolean b)
    {
        this.m_SearchForward = b;
    }

    public void setExportFormatName(String exportFormatName)
    {
        this.m_ExportFormatName = exportFormatName;
    }

    public void setExportInfoType(String exportInfoType)
    {
        this.m_ExportInfoType = exportInfoType;
    }

    public void setSubreportPrintRecordNumber(int subreportPrintRecordNumber)
    {
        this.m_SubreportPrintRecordNumber = subreportPrintRecordNumber;
    }

    /**
     * @return Returns the m_fetchPageAsHTML.
     */
    public boolean isFetchPageAsHTML()
    {
        return m_fetchPageAsHTML;
    }

    /**
     * @param pageAsHTML
     *            The m_fetchPageAsHTML to set.
     */
    public void setFetchPageAsHTML(boolean pageAsHTML)
    {
        this.m_fetchPageAsHTML = pageAsHTML;
    }

    /**
     * @param isAllowIncompletePageCount
     *            The isAllowIncompletePageCount to set.
     */
    public void setAllowIncompletePageCount(boolean isAllowIncompletePageCount)
    {
        this.m_isAllowIncompletePageCount = isAllowIncompletePageCount;
    }

    public boolean IsAllowIncompletePageCount()
    {
        return m_isAllowIncompletePageCount;
    }

    /**
     * @return HTML renderingOptions
     */
    public ReportHTMLRendererOptions getHTMLRenderingOptions()
    {
        // Returned as stored; because this field has no XML element, a request rebuilt from XML
        // has null here.
        return m_HTMLRenderingOptions;
    }

    /**
     * @param renderingOptions
     *            The rendering options to set.
     */
    public void setHTMLRenderingOptions(ReportHTMLRendererOptions renderingOptions)
    {
        this.m_HTMLRenderingOptions = renderingOptions;
    }

    /**
     * The parameter shadows the field of the same name, so the this. prefix is what makes the
     * assignment reach the field; the three setters below follow the same pattern.
     */
    public void setCloudVendor(String m_cloudVendor)
    {
        this.m_cloudVendor = m_cloudVendor;
    }

    public void setCloudPathId(String m_cloudPathId)
    {
        this.m_cloudPathId = m_cloudPathId;
    }

    public void setCloudPathName(String m_cloudPathName)
    {
        this.m_cloudPathName = m_cloudPathName;
    }

    public void setCloudFileName(String m_cloudFileName)
    {
        this.m_cloudFileName = m_cloudFileName;
    }

}
