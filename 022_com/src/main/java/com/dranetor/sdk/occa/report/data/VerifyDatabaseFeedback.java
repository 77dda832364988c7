package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.Strings;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * This class details the results of verifying a database table or stored procedure.
 * 
 */
public class VerifyDatabaseFeedback implements IVerifyDatabaseFeedback, IXMLSerializable, IClone
{
    /**
     *The name for this report that this feedback is related to.
     */
    private String m_ReportName = "";

    /**
     * A sequence of tables that did not exist in the verified set of tables
     */
    private Strings m_MissingTables = null;

    /**
     * A sequence of tables that have been changed during database verification.
     */
    private TableChangeFeedbacks m_TableChangeFeedbacks = null;

    /**
     * a property bag which holds the list of updated/orphaned
     * variable names as the keys and values as their new values. 
     */
    private PropertyBag m_updatedVariableValues = null;

    /**
     * Orphaned list of Hierarchy names.
     */
    private Strings m_updatedNavigationHierarchies = null;
    
    /**
     * Fields of the reference dynamic list of values that could not be matched. This stays null
     * until it is set, loaded or read through its getter.
     */
    private Strings m_IncompatibleDynamicLovFields = null;
    
    /** This contains two sets of strings, namely table name and list of fields
	*/
    private PropertyBag m_IncompatibleLinksStrings = null;
    
    /**
     * These names must match between saveContents and createMember/readElement. Renaming one stops
     * elements written under the old name from being read back.
     */
    private static String XML_TAG_ReportName = "ReportName";
    private static String XML_TAG_MissingTables = "MissingTables";
    private static String XML_TAG_TableChangeFeedbacks = "TableChangeFeedbacks";
    private static String XML_TAG_UpdatedNavigationHierarchies = "UpdatedNavigationHierarchies"; 
    private static String XML_TAG_UpdatedVariableValues  = "UpdatedVariableValues"; 
    private static String XML_TAG_IncompatibleDynamicLovFields = "IncompatibleDynamicLovFields";
    private static String XML_TAG_IncompatibleLinksStrings = "IncompatibleLinksStrings";

	/**
	* Creates a new VerifyDatabaseFeedback object
	*/
    public VerifyDatabaseFeedback()
    {
    }


	/**
	* Creates a new VerifyDatabaseFeedback object with a specified 
	* report name, missing tables feedback, table changes feedback, 
	* orphaned hierarchies, orphaned variables and incompatible fields 
	* used in the reference dynamic list of values.
	*
	* @param reportName the name of the report that this object applies to.
	* @param tableFeedback the missing tables feedback.
	* @param changedTables the list of tables changed in verify DB call.
	* @param updatedNavigationHierarchies the list of updated navigation hierarchies.
	* @param updatedVariableValues the updated variable values held in a property bag. 
	* @param incompatibleLovFields the list of incompatible dynamic lovs.
	* @param incompatibleLinksStrings the incompatible table links held in a property bag.
	*/
    public VerifyDatabaseFeedback( String reportName, Strings tableFeedback, 
        TableChangeFeedbacks changedTables ,Strings updatedNavigationHierarchies, 
         PropertyBag updatedVariableValues, Strings incompatibleLovFields, 
         PropertyBag incompatibleLinksStrings)
    {
        // The constructor keeps the caller's collections by reference and copies none of them.
        // Null arguments stay null until a getter replaces them with an empty collection.
        m_MissingTables = tableFeedback;
        m_ReportName = reportName;
        m_TableChangeFeedbacks = changedTables;
        m_updatedNavigationHierarchies = updatedNavigationHierarchies;
        m_updatedVariableValues = updatedVariableValues;
        m_IncompatibleDynamicLovFields = incompatibleLovFields;
        // Goes through the setter, which is final, so a subclass cannot change what the
        // constructor runs here.
        setIncompatibleLinksStrings(incompatibleLinksStrings);
    }	


	/**
	* Creates a new VerifyDatabaseFeedback object with a specified 
	* report name, missing tables feedback, table changes feedback, 
	* orphaned hierarchies and orphaned variables.
	*
	* @param reportName the name of the report that this object applies to.
	* @param tableFeedback the missing tables feedback.
	* @param changedTables the list of tables changed in verify DB call.
	* @param updatedNavigationHierarchies the list of updated navigation hierarchies.
	* @param updatedVariableValues the updated variable values held in a property bag. 
	*/
    public VerifyDatabaseFeedback(String reportName, Strings tableFeedback, 
        TableChangeFeedbacks changedTables, Strings updatedNavigationHierarchies, 
        PropertyBag updatedVariableValues)
    {
        // Passes null for the incompatible lov fields; the next constructor then passes null for
        // the links as well, so both start unset.
        this(reportName, tableFeedback, changedTables, updatedNavigationHierarchies, 
                                        updatedVariableValues, null);
    }
 

	/**
	* Creates a new VerifyDatabaseFeedback object with a specified 
	* report name, missing tables feedback, table changes feedback, 
	* orphaned hierarchies, orphaned variables and incompatible lov
	* fields
	*
	* @param reportName the name of the report that this object applies to.
	* @param tableFeedback the missing tables feedback.
	* @param changedTables the list of tables changed in verify DB call.
	* @param updatedNavigationHierarchies the list of updated navigation hierarchies.
	* @param updatedVariableValues the updated variable values held in a property bag. 
	* @param incompatibleLovFields the list of incompatible dynamic lovs.
	*/
    public VerifyDatabaseFeedback(String reportName, Strings tableFeedback, 
        TableChangeFeedbacks changedTables, Strings updatedNavigationHierarchies, 
        PropertyBag updatedVariableValues, Strings incompatibleLovFields)
    {
        this(reportName, tableFeedback, changedTables, updatedNavigationHierarchies, 
                                        updatedVariableValues, incompatibleLovFields, null);
        
    }	


	/**
	* Gets name of the report whose database has been verified.
	*
	* @return the name of the report.
	*/
    public String getReportName()
    {
        // Starts as "" but can be null after setReportName(null) or a load that supplies null.
        return m_ReportName;
    }
	/**
	* Sets name of the report whose database has been verified.
	*
	* @param rptName the name of the report.
	*/
    public void setReportName(String rptName)
    {
        m_ReportName = rptName;
    }

	/**
	* Gets names of the tables that were not found during the
	*verification.
	*
	* @return the Strings collection that contains names of the missing tables.
	*/
    public Strings getMissingTables()
    {
        // The getter never returns null. After the first call the field holds an empty collection,
        // so a later save or copyTo sees that collection instead of null.
        if (m_MissingTables == null)
            m_MissingTables = new Strings();

        return m_MissingTables;
    }
	/**
	* Gets list of updated/orphaned navigation hierarchies after 
	* calling verifydatabase.
	*
	* @return the Strings collection that contains names of hierarchies.
	*/
    public Strings getUpdatedNavigationHierarchies()
    {
        if(null == m_updatedNavigationHierarchies)
            m_updatedNavigationHierarchies = new Strings();

        return m_updatedNavigationHierarchies;
    }
	
	/**
	* Sets the array of Strings holding updated/orphaned 
	* navigation hierarchies after calling verifydatabase.
	*
	* @param updatedNavigationHierarchies the Strings collection that contains names of hierarchies.
	*/
    public void setUpdatedNavigationHierarchies(Strings updatedNavigationHierarchies)
    {
        m_updatedNavigationHierarchies = updatedNavigationHierarchies;
    }
  
	/**
	* Gets from the property bag the list of updated/orphaned
	  variable names as the keys and values as their new values.
	*
	* @return Property Bag which holds orphaned variable names and their values. 
	*/
    public PropertyBag getUpdatedVariableValues()
    {
        if(null == m_updatedVariableValues)
            m_updatedVariableValues = new PropertyBag();

        return m_updatedVariableValues;
    }
  
	/**
	* Sets the property bag with updated/ orphaned variable names and their values.
	*
	* @param updatedVariableValues the property bag which holds the list of updated/ orphaned variable names and their values.
	*/
    public void setUpdatedVariableValues(PropertyBag updatedVariableValues)
    {
        m_updatedVariableValues = updatedVariableValues;
    }
  
	/**
	* Gets from the array of Strings the list of incompatible fields from
	 * the dynamic list of values used as reference.
	 * This list holds the result of checking for common fields between the 
	 * reference LOV and the target reportClientDocument. If one or more cannot 
	 * be found, then these are returned in this list.
	*
	* @return the Strings collection that contains incompatible list of fields. 
	*/
    public Strings getIncompatibleDynamicLovFields()
    {
		if (m_IncompatibleDynamicLovFields == null)
			m_IncompatibleDynamicLovFields = new Strings();
        return m_IncompatibleDynamicLovFields;
    }
  
  	/**
	* Sets the array of Strings with list incompatible fields.
	*
	* @param incompatibleDynamicLovFields the Strings collection that contains incompatible fields. 
	*/
    public void setIncompatibleDynamicLovFields(Strings incompatibleDynamicLovFields)
    {
		m_IncompatibleDynamicLovFields = incompatibleDynamicLovFields;
    }

  	/**
	 * Sets the array of names of the tables that were not found.
	 * 
	 * @param tableNames the Strings collection that contains names of tables.
	 */    
    public void setMissingTables(Strings tableNames)
    {
        m_MissingTables = tableNames;
    }

	/**
	 * Gets table change feedback information.
	 * 
	 * @return the TableChangeFeedbacks collection that contains table change information.
	 */
    public TableChangeFeedbacks getTableChangeFeedbacks()
    {
        if (m_TableChangeFeedbacks == null)
            m_TableChangeFeedbacks = new TableChangeFeedbacks();

        return m_TableChangeFeedbacks;
    }

	/**
	 * Sets any table change feedbacks returned from verify database.
	 * 
	 * @param tableFeedback the TableChangeFeedbacks collection that contains table change information.
	 */
    public void setTableChangeFeedbacks(TableChangeFeedbacks tableFeedback)
    {
        m_TableChangeFeedbacks = tableFeedback;
    }
	
    // <summary>
    // Set the list of TableLink in the subreport that couldn't be updated.
    // 0: table name, 1:string is the semicolon-delimited list of
    // fields/expression in the link for that table.
    // </summary>
    // <param name="m_IncompatibleLinksStrings">This contains two sets of strings, namely table name and list of fields.</param>
    public final void setIncompatibleLinksStrings(PropertyBag m_IncompatibleLinksStrings)
    {
       // Stores the reference as given; null is allowed and the getter later replaces it with an
       // empty bag.
       this.m_IncompatibleLinksStrings  = m_IncompatibleLinksStrings;
    }

	/**
	* Gets the list of incompatible table links.
	*
	* @return the PropertyBag object that contains incompatible table links for subreports. 
	*/
    public PropertyBag getIncompatibleLinksStrings()
    {
        if(null == m_IncompatibleLinksStrings)
            m_IncompatibleLinksStrings = new PropertyBag();
        return m_IncompatibleLinksStrings;
    }

    /**
     * An object is created for every child element, even one whose tag matches nothing below; it
     * is returned unassigned in that case. A tag whose created object has a different type fails
     * the cast with ClassCastException.
     */
    public Object createMember(String eleName,
        Attributes attrs,
        XMLSerializationContext ctxt,
        java.util.Map objState,
        boolean[] bLoaded)
    {
        Object newObj = ClassFactory.createObject(attrs,
            ctxt, bLoaded);

        // The field is assigned before the returned object has been filled, so it holds the same
        // instance that is populated afterwards.
        if (eleName.equals(XML_TAG_MissingTables))
        {
            m_MissingTables = (Strings)newObj;
        }
        else if (eleName.equals(XML_TAG_TableChangeFeedbacks))
        {
            m_TableChangeFeedbacks = (TableChangeFeedbacks)newObj;
        }
        else if (eleName.equals(XML_TAG_UpdatedNavigationHierarchies))
        {
            m_updatedNavigationHierarchies = (Strings)newObj;
        }
        else if (eleName.equals(XML_TAG_UpdatedVariableValues))
        {
            m_updatedVariableValues = (PropertyBag)newObj;
        }
        else if (eleName.equals(XML_TAG_IncompatibleDynamicLovFields))
        {
            m_IncompatibleDynamicLovFields = (Strings)newObj;
        }
        else if (eleName.equals(XML_TAG_IncompatibleLinksStrings))
        {
            m_IncompatibleLinksStrings = (PropertyBag)newObj;
        }
        return newObj;
    }

    public void endElement(String eleName, java.util.Map objState)
    {
    }

    public void readElement(String eleName,
        String sVal,
        Attributes attrs,
        java.util.Map objState)
    {
        // ReportName is the only text element. Any other text element is ignored, and object
        // members arrive through createMember instead.
        if (eleName.equals(XML_TAG_ReportName))
        {
            m_ReportName = sVal;
        }
    }

    /**
     * Writes this object as a root element named after its class's XML type name. The other save
     * overload writes it as a member under the caller's tag.
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt)
        throws java.io.IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName (
            getClass().getName()
        );
        Properties attrs =
            XMLSerializationHelper.getHeaderAttributes(sTypeName);

        writer.writeStartElement(sTypeName, attrs);
        this.saveContents(writer, ctxt);
        writer.writeEndElement(sTypeName);
    }

    public void save(XMLWriter writer,
        String sTag,
        XMLSerializationContext ctxt)
        throws java.io.IOException
    {
        writer.writeStartObjectElement(sTag,
            "2", this, ctxt);
        this.saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
        throws java.io.IOException
    {
        // The collections are passed as they stand, null included, because the lazy getters are
        // not called here. Reading dispatches on tag name, so createMember does not depend on this
        // order.
        writer.writeTextElement(XML_TAG_ReportName, m_ReportName, null);
        writer.writeObjectElement(m_MissingTables, XML_TAG_MissingTables, ctxt);
        writer.writeObjectElement(m_TableChangeFeedbacks, XML_TAG_TableChangeFeedbacks, ctxt);
        writer.writeObjectElement(m_updatedNavigationHierarchies, XML_TAG_UpdatedNavigationHierarchies, ctxt);
        writer.writeObjectElement(m_updatedVariableValues, XML_TAG_UpdatedVariableValues, ctxt);
        writer.writeObjectElement(m_IncompatibleDynamicLovFields, XML_TAG_IncompatibleDynamicLovFields, ctxt);
        writer.writeObjectElement(m_IncompatibleLinksStrings, XML_TAG_IncompatibleLinksStrings, ctxt);

    }

    public void startElement(String eleName, java.util.Map objState, Attributes attrs)
    {
        // do nothing
    }

    /**
     * Builds an empty instance and lets copyTo fill every field, so clone and copyTo cannot drift
     * apart.
     */
    public Object clone(boolean deepClone)
    {
        VerifyDatabaseFeedback theCopy = new VerifyDatabaseFeedback();
        copyTo(theCopy, deepClone);
        return theCopy;
    }

    public void copyTo(Object destObject, boolean deepCopy)
    {
        VerifyDatabaseFeedback destFeedback = null;
        // A null destination also fails this check and throws.
        if (!(destObject instanceof VerifyDatabaseFeedback))
        {
            throw new ReportSDKIllegalArgumentException("CRSDK00002035");
        }

        destFeedback = (VerifyDatabaseFeedback)destObject;

        // Copy the primitive data first...
        destFeedback.setReportName(m_ReportName);

        // On a shallow copy, or when the field is null, the destination shares the same reference,
        // so a change to one collection shows in both.
        if ((m_MissingTables != null) && deepCopy)
        {
            destFeedback.setMissingTables((Strings)m_MissingTables.clone(deepCopy));
        }
        else
        {
            destFeedback.setMissingTables(m_MissingTables);
        }

        if ((m_TableChangeFeedbacks != null) && deepCopy)
        {
            destFeedback.setTableChangeFeedbacks((TableChangeFeedbacks)m_TableChangeFeedbacks.clone());
        }
        else
        {
            destFeedback.setTableChangeFeedbacks(m_TableChangeFeedbacks);
        }

        if ((m_updatedNavigationHierarchies != null) && deepCopy)
        {
            destFeedback.setUpdatedNavigationHierarchies(
                (Strings)m_updatedNavigationHierarchies.clone(deepCopy));
        }
        else
        {
            destFeedback.setUpdatedNavigationHierarchies(m_updatedNavigationHierarchies);
        }

        if ((m_updatedVariableValues != null) && deepCopy)
        {
            destFeedback.setUpdatedVariableValues(
                (PropertyBag)m_updatedVariableValues.clone(deepCopy));
        }
        else
        {
            destFeedback.setUpdatedVariableValues(m_updatedVariableValues);
        }


        if ((m_IncompatibleDynamicLovFields != null) && deepCopy)
        {
            destFeedback.setIncompatibleDynamicLovFields(
                (Strings)m_IncompatibleDynamicLovFields.clone(deepCopy));
        }
        else
        {
            destFeedback.setIncompatibleDynamicLovFields(m_IncompatibleDynamicLovFields);
        }


        if ((m_IncompatibleLinksStrings != null) && deepCopy)
        {
            destFeedback.setIncompatibleLinksStrings(
                (PropertyBag)m_IncompatibleLinksStrings.clone(deepCopy));
        }
        else
        {
            destFeedback.setIncompatibleLinksStrings(m_IncompatibleLinksStrings);
        }
    }

    /**
     * Compares through the getters, so a null field and an empty one count as equal. As a side
     * effect, the null fields of this object are replaced with empty collections.
     */
    public boolean hasContent(Object obj)
    {
        // The same instance is equal to itself without any field being compared.
        if (this == obj)
        {
            return true;
        }

        // Null fails instanceof and returns false. The argument only needs to implement the
        // interface, not be this class.
        if (!(obj instanceof IVerifyDatabaseFeedback))
        {
            return false;
        }
        IVerifyDatabaseFeedback feedBack = (IVerifyDatabaseFeedback)obj;


        // test string info
        if (!CloneUtil.equalStrings(this.getReportName(), feedBack.getReportName()))
        {
            return false;
        }

        if (!CloneUtil.hasContent(this.getMissingTables(),
            feedBack.getMissingTables()))
        {
            return false;
        }

        if (!CloneUtil.hasContent(this.getTableChangeFeedbacks(),
            feedBack.getTableChangeFeedbacks()))
        {
            return false;
        }

        if (!CloneUtil.hasContent(this.getUpdatedNavigationHierarchies(),
            feedBack.getUpdatedNavigationHierarchies()))
        {
            return false;
        }

        if (!CloneUtil.hasContent(this.getUpdatedVariableValues(),
            feedBack.getUpdatedVariableValues()))
        {
            return false;
        }

        if (!CloneUtil.hasContent(this.getIncompatibleDynamicLovFields(),
            feedBack.getIncompatibleDynamicLovFields()))
        {
            return false;
        }

        if (!CloneUtil.hasContent(this.getIncompatibleLinksStrings(),
            feedBack.getIncompatibleLinksStrings()))
        {
            return false;
        }

        return true;
    }
}
