package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.sdk.occa.report.lib.Strings;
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
 * Describes any issues that will result from (or have resulted from) a change to the report's table
 * structure.
 */

public class TableChangeFeedback implements ITableChangeFeedback, IXMLSerializable {
        
    /**
     * The old (ie original) alias of the table from whose aspect the feedback derives;
     * or null if not provided.
     */
    private String                                              m_TableAlias            = "";
    
    /**
     * The table destined to replace the old one; or null if not provided.
     */
    private ITable  m_TargetTable           = null;

    /**
     * Any potential issues arising from the the IDataDefinition changes associated with 
     * this feedback entry; or null if not provided.
     */
    private FieldMappingInfos                             m_FieldMappingInfos  = null;

    /**
     * Any parameters in the Report Definition that no longer refer to fields in the current
     * data source. If there are none, then this vector will be empty.
     */
    private Strings                                         m_MissingDataParams         = new Strings();

    /**
     * Any parameters fields, in the Report Definition, that <B>now</B> refer to new fields in the data source 
     * as a result of the narrowing. 
     */
    private Fields<IParameterField>                        m_NewAndExistingDataParams  = new Fields<IParameterField>();


    /**
     * Construct a <code>TableChangeFeedback</code> object.
     */
    public TableChangeFeedback() {
       }

    /**
     * @param oldTableAlias      The originating alias that is being changed.
     * @param mappings           The field mapping information with the new fields.
     * @param targetTable        The table that will replace the alias.
	 * @param missingDataParams        parameters that will be abandoned as a result of the change; on return
	 * if there are any parameters in the Report Definition that no longer refer to fields in the current
	 * data source then they are described here; can be null if none.
	 * @param newAndExistingDataParams    parameters fields, in the Report Definition, that <B>now</B> refer
	 * to new fields in the data source as a result of the narrowing; can be <code>null</code> if none.
     */
    public TableChangeFeedback(String oldTableAlias, 
    							FieldMappingInfos mappings,
    						    ITable targetTable,
								Strings missingDataParams,
								Fields<IParameterField> newAndExistingDataParams) { 

		// The arguments are stored as given, not copied, so the caller and this object share the
		// same collections and table. A null argument replaces the empty default with null.
		m_TableAlias            = oldTableAlias;
		m_FieldMappingInfos         = mappings;
		m_TargetTable           = targetTable;
		m_MissingDataParams     = missingDataParams;
		m_NewAndExistingDataParams = newAndExistingDataParams; 
    }

	/**
	 * Construct a new one specified another though a copy
	 * @param src the src to copy from
	 */
	TableChangeFeedback(ITableChangeFeedback src) {
		// The source fills this object with a deep copy, so later changes to the source's table or
		// collections do not reach it.
		src.copyTo(this, true);
	} 

    /**
     * Get the alias of the old table, from whose aspect the feedback derives.
     * @return A String containing the alias; or null if not provided.
     */
    @Override
    public String getTableAlias() {
        return m_TableAlias;
    }

    
    /**
     * Set the alias of the old table, from whose aspect the feedback derives.
     * @param tableAlias The alias of the old table.
     */
    @Override
    public void setTableAlias(String tableAlias) {
        m_TableAlias = tableAlias;
    }

    
    /**
     * Get the table that will be destined to replace the old one.
     * @return A table object or null if there is no valid new table.
     */
    @Override
    public ITable getTargetTable() {
        return m_TargetTable;
    }

    
    /**
     * Set the table that will be destined to replace the old one.
     * @param table the new Table object.
     */
    @Override
    public void setTargetTable(ITable table) {
        m_TargetTable = table;
    }

    
    /**
     * Get the mapping information that describes the new fields that will be generated as a result
     * of the alias replacement.
     * @return A <code>FieldMappingInfos</code> object or null if not provided.
     */
    @Override
    public FieldMappingInfos getFieldMappingInfos() {
        return m_FieldMappingInfos;
    }

    
    /**
     * Set the mapping information that describes the new fields that will result
     * from the alias replacement.
     * @param mappingInfos The <code>FieldMappingInfos</code> object.
     */
    @Override
    public void setFieldMappingInfos(FieldMappingInfos mappingInfos) {
        m_FieldMappingInfos = mappingInfos;
    }

    
    /**
     * Set the vector containing the missing report parameters that will result in a Report Definition
     * as a result of the table change.
     * @param missingDataParams Report Parameters which are missing in the Data definition objects.
     */
    @Override
    public void setMissingDataParams(Strings missingDataParams) {
        m_MissingDataParams = missingDataParams;
    }

    
    /**
     * Get parameters in the Report Definition that no longer refer to fields in the current
     * data source. If there are none, then this would be null.
     * @return A <code>Strings</code> object or null if none.
     */
    @Override
    public Strings getMissingDataParams() {
        return m_MissingDataParams;
    }
    
    /**
     * Get parameters in the Report Definition that now refer to fields in the current
     * data source as a result of the narrowing. If there are none, then this would be null.
     * @return A <code>Fields</code> object or null if none.
     */
    @Override
    public Fields<IParameterField> getNewAndExistingDataParams() {
        return m_NewAndExistingDataParams;
    }
    
    private void setNewAndExistingDataParams(	Fields<IParameterField> newAndExistingDataParams) {
        m_NewAndExistingDataParams = newAndExistingDataParams;
    }

    /**
     * Satisfy the <code>IClone</code> interface.
     *
     * @param deepClone if <code>true</code> creates a new instance of every object the target 
     * object references or if <code>false</code> includes a reference to an instance referenced 
     * by both the source and the target object in the target object.
     *
     * @return a generic <code>Object</code> that should be cast to <code>ITableChangeFeedback</code>.
     */
    @Override
    public Object clone(boolean deepClone) {
    	// This starts from the defaults, but copyTo overwrites every member, so no default
    	// survives the clone.
    	ITableChangeFeedback newTableFeedback = new TableChangeFeedback();
        this.copyTo(newTableFeedback, deepClone);
        return newTableFeedback;
    }

    
    /**
     * Make a copy of this object.
     *
     * @param destObject this is the destination object that will receive a copy of the source object
     * @param deepCopy if <code>true</code> makes a deep copy of this object, if false makes a shallow copy of this object
     */
    @Override
    public void copyTo(Object destObject, boolean deepCopy) {
        // The destination must be a TableChangeFeedback, not just any ITableChangeFeedback,
        // because members are set through its own setters, including the private one for new and
        // existing parameters.
        if (destObject == null) {
            throw new ReportSDKNullPointerException("CRSDK00001368");
        }
       	if (!(destObject instanceof TableChangeFeedback)) {
            throw new ReportSDKClassCastException("CRSDK00002011");
        }
        TableChangeFeedback realDestObject = (TableChangeFeedback)destObject;
        // The alias is a String and is assigned directly for shallow and deep copies alike.
        realDestObject.setTableAlias(this.m_TableAlias);
        		
		// Each reference member follows the same rule. It is cloned only when deepCopy is true and
		// the member is non-null; otherwise the destination shares the reference or receives null.
		if (m_FieldMappingInfos != null && deepCopy) {
			realDestObject.setFieldMappingInfos((FieldMappingInfos) m_FieldMappingInfos.clone(deepCopy));
		} else {
			realDestObject.setFieldMappingInfos(m_FieldMappingInfos);
		}

        if (m_TargetTable != null && deepCopy) {
        	realDestObject.setTargetTable((ITable)m_TargetTable.clone(deepCopy));
        } else {
        	realDestObject.setTargetTable(m_TargetTable);
        }

		if (m_MissingDataParams != null && deepCopy) {
			realDestObject.setMissingDataParams((Strings) m_MissingDataParams.clone(deepCopy));
		} else {
			realDestObject.setMissingDataParams(m_MissingDataParams);
		}

		if (m_NewAndExistingDataParams != null && deepCopy) {
			realDestObject.setNewAndExistingDataParams((Fields<IParameterField>)m_NewAndExistingDataParams.clone(deepCopy));
		}else {
			realDestObject.setNewAndExistingDataParams(m_NewAndExistingDataParams);
		}

    }

	// [START serialization section]
	private static final String XML_TAG_TABLEALIAS = "TableAlias";
	/**
	 * These element names must match between saveContents and createMember or readElement.
	 * Renaming one makes documents already written load without that member.
	 */
	private static final String XML_TAG_FIELDMAPPINGINFOS = "FieldMappingInfos";
	private static final String XML_TAG_TARGETTABLE = "TargetTable";
	private static final String XML_TAG_MISSINGPARAMS = "MissingDataParams";
	/**
	 * This tag starts in lower case, unlike the others, and is matched exactly, so it has to stay
	 * as written.
	 */
	private static final String XML_TAG_NEWPARAMS = "newAndExistingDataParams";

	@Override
	public Object createMember(
		String eleName,
		Attributes attrs,
		XMLSerializationContext ctxt,
		Map objState,
		boolean[] bLoaded) {
		// An object is created for every child element, but only the four known tags keep it; for
		// any other element it is returned and otherwise dropped.
		Object newObject = ClassFactory.createObject(attrs, ctxt, bLoaded);
		if (eleName.equals(XML_TAG_TARGETTABLE)) {
			m_TargetTable = (ITable) newObject;
		} else if (eleName.equals(XML_TAG_FIELDMAPPINGINFOS)) {
			m_FieldMappingInfos = (FieldMappingInfos) newObject;
		} else if (eleName.equals(XML_TAG_MISSINGPARAMS)) {
			m_MissingDataParams = (Strings) newObject;
		} else if (eleName.equals(XML_TAG_NEWPARAMS)) {
			m_NewAndExistingDataParams = (Fields<IParameterField>) newObject;
		}

		return newObject;
	}

	@Override
	public void endElement(String eleName, Map objState) {
		// nothing to do
	}

	@Override
	public boolean hasContent(Object obj) {
		if (obj == null)
			return false;
		if (!(obj instanceof TableChangeFeedback))
			return false;
		TableChangeFeedback changeFeedback = (TableChangeFeedback) obj;
		// The alias is compared case-sensitively here, while TableJoin compares its aliases
		// ignoring case.
		if (!CloneUtil.equalStrings(this.getTableAlias(), changeFeedback.getTableAlias()))
			return false;
		if (!CloneUtil.hasContent(this.getFieldMappingInfos(), changeFeedback.getFieldMappingInfos()))
			return false;
		if (!CloneUtil.hasContent(this.getTargetTable(), changeFeedback.getTargetTable()))
			return false;
		if (!CloneUtil.hasContent(this.getMissingDataParams(), changeFeedback.getMissingDataParams()))
			return false;
		if (!CloneUtil.hasContent(this.getNewAndExistingDataParams(), changeFeedback.getNewAndExistingDataParams()))
			return false;
		return true;
	}

	@Override
	public void readElement(
		String eleName,
		String sVal,
		Attributes attrs,
		Map objState) {
		// Only the alias arrives as text; the other members come through createMember as objects.
		if (eleName.equals(XML_TAG_TABLEALIAS)) {
			m_TableAlias = sVal;
		}
	}

	@Override
	public void save(XMLWriter writer, XMLSerializationContext ctxt)
		throws IOException {
		// The element name is derived from the runtime class, so a subclass is written under its
		// own name.
		String sTypeName =
			XMLConverter.getXMLFromClassName(this.getClass().getName());
		Properties attrs =
			XMLSerializationHelper.getHeaderAttributes(sTypeName);
		writer.writeStartElement(sTypeName, attrs);
		saveContents(writer, ctxt);
		writer.writeEndElement(sTypeName);
	}

	@Override
	public void save(
		XMLWriter writer,
		String sTag,
		XMLSerializationContext ctxt)
		throws IOException {
		writer.writeStartObjectElement(
			sTag,
			"2",
			this,
			ctxt);
		saveContents(writer, ctxt);
		writer.writeEndElement(sTag);
	}

	@Override
	public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
		throws IOException {
		writer.writeTextElement(XML_TAG_TABLEALIAS, m_TableAlias, null);
		writer.writeObjectElement(
			m_FieldMappingInfos,
			XML_TAG_FIELDMAPPINGINFOS,
			ctxt);
		// Any ITable stored as target must also implement IXMLSerializable, or saving fails at
		// this cast with ClassCastException.
		writer.writeObjectElement(
			(IXMLSerializable) m_TargetTable,
			XML_TAG_TARGETTABLE,
			ctxt);
		writer.writeObjectElement(
			m_MissingDataParams,
			XML_TAG_MISSINGPARAMS,
			ctxt);
		writer.writeObjectElement(
			m_NewAndExistingDataParams,
			XML_TAG_NEWPARAMS,
			ctxt);
	}

	@Override
	public void startElement(String eleName, Map objState, Attributes attrs) {
		// nothing to do
	}

	// [END serialization section]

}
