/*
 * Holds a set of report state: connection infos, parameter fields, three selection formulas,
 * interactive sort infos, a report ID and two client flags. It lets that state be copied, compared
 * and saved to and loaded from XML. Copying is done by copyTo, which clone uses, and the copy
 * constructor copies the same members. hasContent compares the members one by one. Saving writes a
 * wrapper element and then saveContents. Loading fills the fields back through createMember for
 * nested objects and readElement for text and boolean elements, so each tag constant has to be
 * used on both sides.
 */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IParameterField;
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

public class ReportStateInfo
    implements IReportStateInfo, IClone, IXMLSerializable
{
    /**
     * Nested members such as this one are assigned by createMember during loading, not by
     * readElement.
     */
    private ConnectionInfos m_DatabaseLogOnInfos = null;
    private String m_SelectionFormula = null;
    private Fields<IParameterField> m_ParameterFields = null;
    private String m_ViewTimeSelectionFormula = null;
    private String m_GroupSelectionFormula = null;
    private SortInfos m_SortInfos = null;
    /**
     * The report ID can be any object, and copyTo passes it on as the same reference even when
     * deepCopy is true.
     */
    private Object m_ReportID = null;
    /**
     * Both client flags start false and keep that value until a setter, the copy constructor or
     * readElement changes them.
     */
    private boolean m_bClientSupportsCaching = false;
    private boolean m_bClientDisallowsDataRefresh = false;
    // XML keys are for the aplicable class ReportStateInfo
    static private final String XML_TAG =
        "PriteRio.ReportStateInfo";
    /**
     * These element names link the writer and the reader. The three object tags are matched in
     * createMember and the five text and boolean tags in readElement, so renaming a tag here
     * changes what both sides expect.
     */
    static private final String XML_TAG_CONNECTIONINFOS="ConnectionInfos";
    static private final String XML_TAG_SELECTIONFORMULA="SelectionFormula";
    static private final String XML_TAG_PARAMETERFIELDS="ParameterFields";
    static private final String XML_TAG_VIEWTIME_SELECTIONFORMULA="ViewTimeSelectionFormula";
    static private final String XML_TAG_GROUP_SELECTIONFORMULA="GroupSelectionFormula";
    static private final String XML_TAG_SORTINFOS="SortInfos";
    static private final String XML_TAG_CLIENTSUPPORTSCACHING="ClientSupportsCaching";
    static private final String XML_TAG_CLIENTDISALLOWSDATAREFRESH="ClientDisallowsDataRefresh";

    public ReportStateInfo ()
    {
        return;
    }

    /**
     * The source can be any IReportStateInfo implementation. Strings are shared because they are
     * immutable, while parameter fields, connection infos and sort infos each get a deep clone
     * from clone(true). A null source leaves every field at its declared default, and the null
     * checks keep a missing member from being dereferenced.
     */
    public  ReportStateInfo (
        IReportStateInfo src)
    {
        if (src != null)
        {
            if (src.getSelectionFormula() != null)
                m_SelectionFormula =
                    src.getSelectionFormula();
            if (src.getViewTimeSelectionFormula() != null)
                m_ViewTimeSelectionFormula =
                    src.getViewTimeSelectionFormula();
             if (src.getGroupSelectionFormula() != null)
                m_GroupSelectionFormula =
                    src.getGroupSelectionFormula();
            // The unchecked cast relies on clone(true) returning a Fields with the same element
            // type as its source.
            if (src.getParameterFields() != null)
                m_ParameterFields =
                    (Fields<IParameterField>)
                    src.getParameterFields().clone(true);
            if (src.getDatabaseLogOnInfos() != null)
                m_DatabaseLogOnInfos =
                    (ConnectionInfos)
                    src.getDatabaseLogOnInfos().clone(true);
            if (src.getInteractiveSortInfos() != null)
                m_SortInfos =
                    (SortInfos) src.getInteractiveSortInfos().clone(true);
            // The two flags are primitives with no null case, so they are copied without a check.
            m_bClientSupportsCaching =
                src.getClientSupportsCaching();
            m_bClientDisallowsDataRefresh =
                src.getClientDisallowsDataRefresh();
        }
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.lib.IClone#clone(boolean)
     */
    public Object clone(boolean deepClone)
    {
    	// clone delegates all field work to copyTo, so a new field only appears in clones once
    	// copyTo handles it.
    	IReportStateInfo obj = new ReportStateInfo();
        copyTo(obj, deepClone);
        return obj;
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.lib.IClone#copyTo(java.lang.Object, boolean)
     */
    public void copyTo (Object destObject, boolean deepCopy)
    {
        // The destination must be non-null and an IReportStateInfo. It is filled only through its
        // setters, so any implementation of the interface can receive the copy, not only this
        // class.
        if (destObject == null)
        {
            throw new ReportSDKNullPointerException("CRSDK00001461");
        }

        if(!(destObject instanceof IReportStateInfo))
        {
            throw new ReportSDKClassCastException("CRSDK00002419");
        }

        IReportStateInfo destStateInfo = (IReportStateInfo)destObject;

        // When deepCopy is true and the member is non-null, the destination gets its own clone.
        // Otherwise it gets this object's reference, so a null member is copied as null. After a
        // shallow copy, for example, both objects share one ConnectionInfos, and a change made
        // through either one shows in both.
        if (m_DatabaseLogOnInfos != null &&
            deepCopy == true)
        {
            ConnectionInfos connInfos = (ConnectionInfos)m_DatabaseLogOnInfos.clone(deepCopy);
            destStateInfo.setDatabaseLogOnInfos(connInfos);
        }
        else
        {
            destStateInfo.setDatabaseLogOnInfos(m_DatabaseLogOnInfos);
        }

        if (m_ParameterFields != null &&
            deepCopy == true)
        {
            Fields<IParameterField> params = (Fields<IParameterField>)m_ParameterFields.clone(deepCopy);
            destStateInfo.setParameterFields(params);
        }
        else
        {
            destStateInfo.setParameterFields(m_ParameterFields);
        }

       /* String
        */
        destStateInfo.setSelectionFormula(m_SelectionFormula);

        /* String
        */
        destStateInfo.setViewTimeSelectionFormula(m_ViewTimeSelectionFormula);

        /* String
        */
        destStateInfo.setGroupSelectionFormula(m_GroupSelectionFormula);

        /* Object
        */
        destStateInfo.setReportID(m_ReportID);

        // The sort infos follow the same rule: cloned on a deep copy when present, otherwise
        // passed on as the same reference.
        if (m_SortInfos != null &&
            deepCopy == true)
        {
            SortInfos infos = (SortInfos)m_SortInfos.clone(deepCopy);
            destStateInfo.setInteractiveSortInfos(infos);
        }
        else
        {
            destStateInfo.setInteractiveSortInfos(m_SortInfos);
        }

       /* boolean
        */
        destStateInfo.setClientSupportsCaching(m_bClientSupportsCaching);

       /* boolean
        */
        destStateInfo.setClientDisallowsDataRefresh(m_bClientDisallowsDataRefresh);

    }

    /* (non-Javadoc)
     * @return ConnectionInfos
     */
    public ConnectionInfos getDatabaseLogOnInfos ()
    {
        return m_DatabaseLogOnInfos;
    }

    /**
     * This getter is declared final, unlike the others, so a subclass cannot override it.
     */
    public final Fields<IParameterField>  getParameterFields ()
    {
        return m_ParameterFields;
    }

    /* (non-Javadoc)
     * @return String
     */
    public String getSelectionFormula ()
    {
        return m_SelectionFormula;
    }

    /* (non-Javadoc)
     * @return String
     */
    public String getViewTimeSelectionFormula ()
    {
        return m_ViewTimeSelectionFormula;
    }

    /* (non-Javadoc)
     * @return String
     */
    public String getGroupSelectionFormula ()
    {
        return m_GroupSelectionFormula;
    }

    /* (non-Javadoc)
     * @return SortInfos
     */
    public SortInfos getInteractiveSortInfos ()
    {
        return m_SortInfos;
    }

    /* (non-Javadoc)
     * @return boolean
     */
    public boolean getClientSupportsCaching()
    {
        return m_bClientSupportsCaching;
    }

    /* (non-Javadoc)
     * @return boolean
     */
    public boolean getClientDisallowsDataRefresh()
    {
        return m_bClientDisallowsDataRefresh;
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.lib.IClone#hasContent(java.lang.Object)
     */
    public boolean hasContent (Object obj)
    {
        // Returns false for null or for an object that is not an IReportStateInfo. Otherwise it
        // checks the members in turn and returns false at the first one that differs.
        if (obj == null) return false;

        if (!(obj instanceof IReportStateInfo))
            return false;

        IReportStateInfo stateInfo = (IReportStateInfo)obj;

        if (!CloneUtil.hasContent(m_DatabaseLogOnInfos,
                                    stateInfo.getDatabaseLogOnInfos()))
            return false;

        if (!CloneUtil.hasContent(m_ParameterFields,
                                  stateInfo.getParameterFields()))
            return false;

        if (!CloneUtil.equalStringsIgnoreCase(m_SelectionFormula,stateInfo.getSelectionFormula()))
            return false;

        if (!CloneUtil.equalStringsIgnoreCase(m_ViewTimeSelectionFormula,stateInfo.getViewTimeSelectionFormula()))
            return false;

        if (!CloneUtil.equalStringsIgnoreCase(m_GroupSelectionFormula,stateInfo.getGroupSelectionFormula()))
            return false;

        if (!CloneUtil.hasContent(m_SortInfos,
                                    stateInfo.getInteractiveSortInfos()))
            return false;


       /* boolean
        */
        if (m_bClientSupportsCaching !=
            stateInfo.getClientSupportsCaching())
            return false;

       /* boolean
        */
        if (m_bClientDisallowsDataRefresh !=
            stateInfo.getClientDisallowsDataRefresh())
            return false;

        // If we got this far this object must have the same contents as this
        return true;
    }

    /* (non-Javadoc)
     * @param databaseLogOnInfos databaseLogOnInfos
     */
    public void setDatabaseLogOnInfos (ConnectionInfos databaseLogOnInfos)
    {
        // The setter stores the reference as given, so later changes to the passed object show
        // through this one; the other setters behave the same way.
        m_DatabaseLogOnInfos = databaseLogOnInfos;
    }

    /**
     * The report ID is only held in memory and passed on by copyTo.
     */
    public Object getReportID() {return m_ReportID;}
    public void setReportID(Object reportID){m_ReportID = reportID;}

    public void setParameterFields (Fields<IParameterField> parameterFields)
    {
        m_ParameterFields = parameterFields;
    }

    /* (non-Javadoc)
     * @param selectionFormula selectionFormula
     */
    public void setSelectionFormula (String selectionFormula)
    {
        m_SelectionFormula = selectionFormula;
    }

    /* (non-Javadoc)
     * @param viewTimeSelectionFormula viewTimeSelectionFormula
     */
    public void setViewTimeSelectionFormula (String viewTimeSelectionFormula)
    {
        m_ViewTimeSelectionFormula = viewTimeSelectionFormula;
    }

    /* (non-Javadoc)
     * @param groupSelectionFormula groupSelectionFormula
     */
    public void setGroupSelectionFormula (String groupSelectionFormula)
    {
        m_GroupSelectionFormula = groupSelectionFormula;
    }

    /* (non-Javadoc)
     * @param sortInfos sortInfos
     */
    public void setInteractiveSortInfos (SortInfos sortInfos)
    {
        m_SortInfos = sortInfos;
    }

    /* (non-Javadoc)
     * @param clientSupportsCaching clientSupportsCaching
     */
    public void setClientSupportsCaching (boolean clientSupportsCaching)
    {
        m_bClientSupportsCaching = clientSupportsCaching;
    }

    /* (non-Javadoc)
     * @param clientDisallowsDataRefresh clientDisallowsDataRefresh
     */
    public void setClientDisallowsDataRefresh (boolean clientDisallowsDataRefresh)
    {
        m_bClientDisallowsDataRefresh = clientDisallowsDataRefresh;
    }

	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.IXMLSerializable#startElement(java.lang.String, java.util.Map, org.xml.sax.Attributes)
	 */
	public void startElement(String localName, Map objState,
			Attributes attributes) {
	}
	
	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.IXMLSerializable#saveContents(com.dranetor.xml.serialization.XMLWriter, com.dranetor.xml.serialization.XMLSerializationContext)
	 */
	public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
			throws IOException {
        // Save the Members
        writer.writeObjectElement(m_ParameterFields, XML_TAG_PARAMETERFIELDS, ctxt);
        // Nested objects are written with writeObjectElement and the serialization context.
        // Formulas and flags are written as plain text and boolean elements, and readElement
        // matches those names when loading.
        writer.writeObjectElement(m_DatabaseLogOnInfos, XML_TAG_CONNECTIONINFOS, ctxt);
        writer.writeTextElement(XML_TAG_SELECTIONFORMULA, m_SelectionFormula, null );
        writer.writeTextElement(XML_TAG_VIEWTIME_SELECTIONFORMULA, m_ViewTimeSelectionFormula, null );
        writer.writeTextElement(XML_TAG_GROUP_SELECTIONFORMULA, m_GroupSelectionFormula, null );
        writer.writeObjectElement(m_SortInfos, XML_TAG_SORTINFOS, ctxt);
        writer.writeBooleanElement(XML_TAG_CLIENTSUPPORTSCACHING, m_bClientSupportsCaching, null);
        writer.writeBooleanElement(XML_TAG_CLIENTDISALLOWSDATAREFRESH, m_bClientDisallowsDataRefresh, null);
	}

	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.IXMLSerializable#createMember(java.lang.String, org.xml.sax.Attributes, com.dranetor.xml.serialization.XMLSerializationContext, java.util.Map, boolean[])
	 */
	public Object createMember(String localName, Attributes attributes,
			XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
        // The object is built from the element's attributes before the tag is checked, so it is
        // created even for tags this class does not keep. bLoaded is passed through unchanged.
        Object newobj = ClassFactory.createObject(attributes, ctxt, bLoaded);
        // Each recognised tag stores the new object in its field, and a mismatched runtime type
        // would throw ClassCastException at the cast.
        if (localName.equals(XML_TAG_CONNECTIONINFOS))
        {
            m_DatabaseLogOnInfos = (ConnectionInfos)newobj;
        }
        else if (localName.equals(XML_TAG_PARAMETERFIELDS))
        {
            m_ParameterFields = (Fields<IParameterField>)newobj;
        }
        else if (localName.equals(XML_TAG_SORTINFOS))
        {
            m_SortInfos = (SortInfos)newobj;
        }
        // No else - make sure to return newobj even if it is ignored
        return newobj;
	}
	
	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.IXMLSerializable#readElement(java.lang.String, java.lang.String, org.xml.sax.Attributes, java.util.Map)
	 */
	public void readElement(String localName, String textData,
			Attributes attributes, Map objState) {
        // Read Members from elements/attributes
        if (localName.equals(XML_TAG_SELECTIONFORMULA))
            m_SelectionFormula = textData;
        else if (localName.equals(XML_TAG_VIEWTIME_SELECTIONFORMULA))
                m_ViewTimeSelectionFormula = textData;
        else if (localName.equals(XML_TAG_GROUP_SELECTIONFORMULA))
            m_GroupSelectionFormula = textData;
        else if (localName.equals(XML_TAG_CLIENTSUPPORTSCACHING))
            m_bClientSupportsCaching = XMLConverter.getBooleanValue(textData);
        else if (localName.equals(XML_TAG_CLIENTDISALLOWSDATAREFRESH))
            m_bClientDisallowsDataRefresh = XMLConverter.getBooleanValue(textData);
	}

	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.IXMLSerializable#endElement(java.lang.String, java.util.Map)
	 */
	public void endElement(String localName, Map objState) {
	}

	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.IXMLSerializable#save(com.dranetor.xml.serialization.XMLWriter, com.dranetor.xml.serialization.XMLSerializationContext)
	 */
	public void save(XMLWriter writer, XMLSerializationContext ctxt)
			throws IOException {
        // The header type name comes from the runtime class, so a subclass is saved under its own
        // class name while the element name stays XML_TAG.
        String sTypeName =
            XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attribs =
            XMLSerializationHelper.getHeaderAttributes(sTypeName);
        // Start tag, contents, then end tag: this order keeps the member elements nested inside
        // the wrapper element.
        writer.writeStartElement(XML_TAG, attribs);
        saveContents(writer, ctxt);
        writer.writeEndElement(XML_TAG);
		
	}
	
	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.IXMLSerializable#save(com.dranetor.xml.serialization.XMLWriter, java.lang.String, com.dranetor.xml.serialization.XMLSerializationContext)
	 */
	public void save(XMLWriter writer, String alias,
			XMLSerializationContext ctxt) throws IOException {
        // The caller's alias replaces XML_TAG as the element name, and the literal "2" is passed
        // on as given. The member elements inside are the same as in the other save method.
        writer.writeStartObjectElement(alias,
                "2",
                this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(alias);
	}

}
