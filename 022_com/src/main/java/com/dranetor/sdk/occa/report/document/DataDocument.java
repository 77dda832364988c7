/*
 * DataDocument bundles a report's database, its data definition and a few scalar properties (name,
 * remote ID, UID bag, options, timestamp) and supports copying, comparison and XML round-tripping
 * of them. copyTo is the centre of cloning: a shallow copy shares every member reference, while a
 * deep copy clones the database first and then rebuilds the data definition collection by
 * collection. During that rebuild the inner SearchContext re-points each cloned object's
 * references (group condition fields, sort fields, summarized fields, filter range fields) at the
 * matching objects already placed in the new definition or in the destination's tables. Because
 * lookups search only what has been copied so far, deepCopyDataDefinition must copy the
 * collections in a fixed order. XML loading fills the members through createMember and
 * readElement, and saving writes them back through saveContents.
 */
package com.dranetor.sdk.occa.report.document;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.Alert;
import com.dranetor.sdk.occa.report.data.Alerts;
import com.dranetor.sdk.occa.report.data.CustomFunctions;
import com.dranetor.sdk.occa.report.data.DataDefinition;
import com.dranetor.sdk.occa.report.data.Database;
import com.dranetor.sdk.occa.report.data.FieldDisplayNameType;
import com.dranetor.sdk.occa.report.data.FieldKind;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.FilterItems;
import com.dranetor.sdk.occa.report.data.Filters;
import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.data.IDBField;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IDatabase;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IFieldRangeFilterItem;
import com.dranetor.sdk.occa.report.data.IFilter;
import com.dranetor.sdk.occa.report.data.IFilterItem;
import com.dranetor.sdk.occa.report.data.IGroup;
import com.dranetor.sdk.occa.report.data.IGroupOptions;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.ISort;
import com.dranetor.sdk.occa.report.data.ISummaryField;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.data.RunningTotalField;
import com.dranetor.sdk.occa.report.data.Sorts;
import com.dranetor.sdk.occa.report.data.SpecifiedGroupOptions;
import com.dranetor.sdk.occa.report.data.Tables;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * The 'DataDocument' holds the database and data definition of a report.
 */
public class DataDocument implements IXMLSerializable, IDataDocument, IClone
{

	/**
	 * Created lazily by getDatabase; during a deep copy it is cloned before the data definition so
	 * database fields can be resolved against the cloned tables.
	 */
	private IDatabase m_Database = null;
	private String m_RemoteID = null;
	private String m_Name = null;
	/**
	 * Property bag compared by content in hasContent; getUID replaces a null value with an empty
	 * bag.
	 */
	private PropertyBag m_UID = null;
	/**
	 * Plain integer carried through copy, comparison and XML as is; this class gives its bits no
	 * meaning.
	 */
	private int m_Options = 0;
	/**
	 * The report's fields, groups, sorts, filters and alerts; deep copies rebuild it through
	 * deepCopyDataDefinition rather than a plain clone so internal references stay inside the
	 * copy.
	 */
	private IDataDefinition m_DataDefinition = null;
	/**
	 * Deep copies get their own Date through Date.clone; shallow copies share the instance.
	 */
	private Date m_Timestamp = null;

	/**
	 * Lookup helper used while deep copying a data definition.
	 */
	private class SearchContext
	{
		/**
		 * Tables searched for database fields; deepCopyDataDefinition passes the tables of the
		 * destination document's database.
		 */
		private Tables m_DatabaseTables = null;
		/**
		 * These five collections belong to the target data definition being built, so every lookup
		 * returns objects owned by the copy, and only what has already been copied into them can
		 * be found.
		 */
		private Fields m_ResultFields = null;
		private Fields m_FormulaFields = null;
		private Fields m_ParameterFields = null;
		private Fields m_RunningTotalFields = null;
		private Groups m_Groups = null;

		SearchContext(Tables databaseTables, Fields resultFields, Fields formulaFields, Fields parameterFields, Fields runningTotalFields, Groups groups)
		{
			this.m_DatabaseTables = databaseTables;

			this.m_ResultFields = resultFields;

			this.m_FormulaFields = formulaFields;

			this.m_ParameterFields = parameterFields;

			this.m_RunningTotalFields = runningTotalFields;

			this.m_Groups = groups;
		}

		/**
		 * Search for a field based on the info of srcField. Two cases: (1) for database field, needs to
		 * find table pointed to first; (2) For other types of fields, can directly search in the
		 * corresponding fields collections.
		 *
		 * @param srcField
		 *            The source field.
		 * @return null if not found.
		 */
		IField findField(IField srcField)
		{
			// Optional references such as a missing browse field or hierarchical parent field
			// arrive here as null and simply resolve to null.
			if (srcField == null)
				return null;

			String srcFieldName;

			FieldKind srcFieldKind = srcField.getKind();
			IField targetField = null;

			// The field kind picks the collection to search; each named kind is matched by its
			// formula form, and any other kind is cloned rather than looked up.
			switch (srcFieldKind.value())
			{
			case FieldKind._DBField:
				// Database field: get tables first.
				IDBField srcDBField = (IDBField)srcField;
				String srcTableAlias = srcDBField.getTableAlias();
				// Database fields live under their table, so the alias locates the table first and
				// the field is then searched among that table's data fields.
				int nTableIndex = m_DatabaseTables.findByAlias(srcTableAlias);
				ITable table = m_DatabaseTables.getTable(nTableIndex);
				Fields tableFields = table.getDataFields();
				// Then, field name
				srcFieldName = srcDBField.getFormulaForm();
				targetField = findField(srcFieldName, tableFields, FieldDisplayNameType.formulaName);
				break;

			case FieldKind._formulaField:
				// Get formula fields.
				srcFieldName = srcField.getFormulaForm();
				targetField = findField(srcFieldName, m_FormulaFields, FieldDisplayNameType.formulaName);
				break;

			case FieldKind._parameterField:
				// Get parameter fields.
				srcFieldName = srcField.getFormulaForm();
				targetField = findField(srcFieldName, m_ParameterFields, FieldDisplayNameType.formulaName);
				break;

			case FieldKind._summaryField:
				// For result fields, the corresponding field may not be copied
				// to the target document yet.
				// So we need to first try to find it, and if it does not exist,
				// then we will copy the original field to the target document.
				srcFieldName = srcField.getFormulaForm();
				// Summary fields are searched in the target result fields, which may not contain
				// the wanted one yet while result fields are still being copied.
				targetField = findField(srcFieldName, m_ResultFields, FieldDisplayNameType.formulaName);
				// When the summary field is missing, a fresh copy with re-pointed references is
				// returned; this method does not add it to the result field collection.
				if (targetField == null)
				{
					// If the field is not found in result fields,
					// then we have to copy the original field.
					targetField = copyOneResultField(srcField, this);
				}
				break;

			case FieldKind._runningTotalField:
				// Get running total fields.
				srcFieldName = srcField.getFormulaForm();
				targetField = findField(srcFieldName, m_RunningTotalFields, FieldDisplayNameType.formulaName);
				break;

			default:
				// Kinds without a dedicated collection get an independent deep clone, so no
				// sharing with the source document occurs.
				targetField = (IField)srcField.clone(true);
				break;
			}

			return targetField;
		}

		IField findField(String fieldName, Fields fields, FieldDisplayNameType displayType)
		{
			// Matching uses the formula display name and the default locale; a negative index
			// means no match and turns into a null return.
			int nFieldIndex = fields.find(fieldName, displayType, Locale.getDefault());
			if (nFieldIndex >= 0)
			{
				return fields.getField(nFieldIndex);
			}
			return null;
		}

		IGroup findGroup(IGroup srcGroup)
		{
			// The source group serves as the search key in the target groups; a negative index
			// yields null, which callers treat as "keep the clone's own reference".
			int nGroupIndex = m_Groups.findIndexOf(srcGroup);
			if (nGroupIndex >= 0)
			{
				return m_Groups.getGroup(nGroupIndex);
			}
			return null;
		}
	}

	public DataDocument(IDataDocument src)
	{
		// Builds this document as a deep copy of src, so src must not be null.
		src.copyTo(this, true);
	}

	public DataDocument()
	{
	}

	public Object clone(boolean deepClone)
	{
		// A new empty document is filled by copyTo, so the deepClone flag decides whether members
		// are shared or duplicated.
		IDataDocument newDataDocument = new DataDocument();
		this.copyTo(newDataDocument, deepClone);
		return newDataDocument;
	}

	/**
	 * Copy the filter items.
	 *
	 * @param srcFilterItems
	 * @param targetFilterItems
	 * @param searchContext
	 * @precondition srcFilterItems, targetFilterItems != null
	 */
	private void copyFilterItems(FilterItems srcFilterItems, FilterItems targetFilterItems, SearchContext searchContext)
	{
		// Each item is deep-cloned; for range filter items the cloned item's field is then
		// replaced by the matching field from the target so the copy does not refer back into the
		// source document.
		int srcSize = srcFilterItems.size();
		targetFilterItems.ensureCapacity(srcSize);
		for (int i = 0; i < srcSize; i++)
		{
			IFilterItem srcFilterItem = srcFilterItems.getFilterItem(i);
			IFilterItem targetFilterItem = (IFilterItem)srcFilterItem.clone(true);

			// Only field range items carry a field reference; other item kinds are used as cloned.
			if (targetFilterItem instanceof IFieldRangeFilterItem)
			{
				IFieldRangeFilterItem srcFieldRangeFilterItem = (IFieldRangeFilterItem)srcFilterItem;
				IFieldRangeFilterItem targetFieldRangeFilterItem = (IFieldRangeFilterItem)targetFilterItem;

				IField srcRangeField = srcFieldRangeFilterItem.getRangeField();
				IField targetRangeField = searchContext.findField(srcRangeField);
				targetFieldRangeFilterItem.setRangeField(targetRangeField);
			}
			targetFilterItems.add(targetFilterItem);
		}
	}

	/**
	 * Copy filters
	 *
	 * @param srcFilters
	 * @param targetFilters
	 * @param searchContext
	 * @precondition srcFilters, targetFilters != null
	 */
	private void copyFilters(Filters srcFilters, Filters targetFilters, SearchContext searchContext)
	{
		int srcSize = srcFilters.size();
		targetFilters.ensureCapacity(srcSize);
		for (int i = 0; i < srcSize; i++)
		{
			IFilter srcFilter = srcFilters.getFilter(i);
			// The deep clone already holds cloned items whose range fields are not re-pointed, so
			// its items are cleared and rebuilt from the source through copyFilterItems.
			IFilter targetFilter = (IFilter)srcFilter.clone(true);

			FilterItems srcFilterItems = srcFilter.getFilterItems();
			FilterItems targetFilterItems = targetFilter.getFilterItems();
			targetFilterItems.removeAllElements();
			copyFilterItems(srcFilterItems, targetFilterItems, searchContext);
			targetFilters.add(targetFilter);
		}
	}

	/**
	 * Copy groups
	 *
	 * @param srcGroups
	 * @param targetGroups
	 * @param searchContext
	 * @precondition srcGroups, targetGroups != null
	 */
	private void copyGroups(Groups srcGroups, Groups targetGroups, SearchContext searchContext)
	{
		int srcSize = srcGroups.size();
		targetGroups.ensureCapacity(srcSize);
		for (int i = 0; i < srcSize; i++)
		{
			IGroup srcGroup = srcGroups.getGroup(i);
			// The group is deep-cloned first; its condition field and option references are then
			// replaced with objects found in the target.
			IGroup targetGroup = (IGroup)srcGroup.clone(true);

			// Condition field.
			IField srcConditionField = srcGroup.getConditionField();
			// The condition field is usually a database, formula or parameter field, which is why
			// those collections are copied before groups.
			IField targetConditionField = searchContext.findField(srcConditionField);
			targetGroup.setConditionField(targetConditionField);

			// Group options.
			IGroupOptions srcGroupOptions = srcGroup.getOptions();
			IGroupOptions targetGroupOptions = targetGroup.getOptions();
			// The type check is made on the cloned options and the source options are then cast
			// the same way, relying on the clone keeping the options' type.
			if (targetGroupOptions instanceof SpecifiedGroupOptions)
			{
				SpecifiedGroupOptions srcSpecifiedGroupOptions = (SpecifiedGroupOptions)srcGroupOptions;
				SpecifiedGroupOptions targetSpecifiedGroupOptions = (SpecifiedGroupOptions)targetGroupOptions;

				Filters srcSpecifiedGroupingFilter = srcSpecifiedGroupOptions.getSpecifiedValueFilters();
				Filters targetSpecifiedGroupingFilter = targetSpecifiedGroupOptions.getSpecifiedValueFilters();
				// The specified-value filters cloned with the group are dropped and rebuilt so
				// their range fields point into the target.
				targetSpecifiedGroupingFilter.removeAllElements();
				copyFilters(srcSpecifiedGroupingFilter, targetSpecifiedGroupingFilter, searchContext);
			}
			// Hierarchical option
			if (srcGroupOptions.getHierarchicalOptions() != null)
			{
				// For hierarchical grouping the parent ID field is re-resolved; the source options
				// decide whether this runs, and the cloned options are expected to have
				// hierarchical options too.
				IField targetParentIDField = searchContext.findField(srcGroupOptions.getHierarchicalOptions().getParentIDField());
				targetGroupOptions.getHierarchicalOptions().setParentIDField(targetParentIDField);
			}
			targetGroups.add(targetGroup);
		}
	}

	/**
	 * Produces the target version of one result field: summary fields become a deep clone whose
	 * group and summarized-field references are re-pointed, and any other kind is resolved through
	 * SearchContext.findField.
	 */
	private IField copyOneResultField(IField srcField, SearchContext searchContext)
	{
		FieldKind fieldKind = srcField.getKind();
		// Identity comparison against the shared summaryField constant decides whether the summary
		// path is taken.
		if (fieldKind == FieldKind.summaryField)
		{
			// Copy ISummaryField, whose group and summarized field objects
			// are references. Need to set them still.
			IField targetField = (IField)srcField.clone(true);
			ISummaryField srcSummaryField = (ISummaryField)srcField;
			ISummaryField targetSummaryField = (ISummaryField)targetField;

			IField srcSummarizedField = srcSummaryField.getSummarizedField();
			IGroup srcGroup = srcSummaryField.getGroup();
			IField targetSummarizedField = searchContext.findField(srcSummarizedField);
			// A reference that cannot be found in the target is left as the deep clone made it
			// rather than being set to null.
			if (targetSummarizedField != null)
			{
				targetSummaryField.setSummarizedField(targetSummarizedField);
			}

			// Both groups are optional; a missing primary group or percentage group means nothing
			// to re-point.
			if (srcGroup != null)
			{
				IGroup targetGroup = searchContext.findGroup(srcGroup);
				if (targetGroup != null)
				{
					targetSummaryField.setGroup(targetGroup);
				}
			}

			IField srcSummarizedField2 = srcSummaryField.getSecondarySummarizedField();
			if (srcSummarizedField2 != null)
			{
				IField targetSummarizedField2 = searchContext.findField(srcSummarizedField2);
				if (targetSummarizedField2 != null)
				{
					targetSummaryField.setSecondarySummarizedField(targetSummarizedField2);
				}
			}

			IGroup srcGroup2 = srcSummaryField.getSecondGroupForPercentage();
			if (srcGroup2 != null)
			{
				IGroup targetGroup2 = searchContext.findGroup(srcGroup2);
				if (targetGroup2 != null)
				{
					targetSummaryField.setSecondGroupForPercentage(targetGroup2);
				}
			}
			return targetSummaryField;
		}
		else
		{
			// Non-summary result fields, such as database or formula fields, are the same objects
			// as the ones already placed in the target collections.
			return searchContext.findField(srcField);
		}
	}

	/**
	 * Parameter fields are deep-cloned and their browse field re-resolved; unlike running totals,
	 * a lookup that fails stores null as the browse field.
	 */
	private void copyParameterFields(Fields srcParameterFields, Fields targetParameterFields, SearchContext searchContext)
	{
		int srcSize = srcParameterFields.size();
		targetParameterFields.ensureCapacity(srcSize);
		for (int i = 0; i < srcSize; i++)
		{
			IParameterField srcParameterField = (IParameterField)srcParameterFields.getField(i);
			IParameterField targetParameterField = (IParameterField)srcParameterField.clone(true);

			// Browse field.
			IField srcBrowseField = srcParameterField.getBrowseField();
			// A browse field usually points at a database field, which is found through the tables
			// in the search context.
			IField targetBrowseField = searchContext.findField(srcBrowseField);
			targetParameterField.setBrowseField(targetBrowseField);
			targetParameterFields.add(targetParameterField);
		}
	}

	/**
	 * Running totals reference fields and groups, so this runs after groups have been copied; each
	 * reference is replaced only when a match is found in the target.
	 */
	private void copyRunningTotalFields(Fields srcRunningTotalFields, Fields targetRunningTotalFields, SearchContext searchContext)
	{
		int srcSize = srcRunningTotalFields.size();
		targetRunningTotalFields.ensureCapacity(srcSize);
		for (int i = 0; i < srcSize; i++)
		{
			RunningTotalField srcRunningTotalField = (RunningTotalField)srcRunningTotalFields.getField(i);
			RunningTotalField targetRunningTotalField = (RunningTotalField)srcRunningTotalField.clone(true);

			// Summarized field
			IField srcSummarizedField = srcRunningTotalField.getSummarizedField();
			IField src2ndSummarizedField = srcRunningTotalField.getSecondarySummarizedField();
			IField targetSummarizedField = searchContext.findField(srcSummarizedField);
			// A failed lookup keeps the summarized field carried over by the deep clone.
			if (targetSummarizedField != null)
			{
				targetRunningTotalField.setSummarizedField(targetSummarizedField);
			}

			// Secondary summarized field
			if (src2ndSummarizedField != null)
			{
				IField target2ndSummarizedField = searchContext.findField(src2ndSummarizedField);
				if (target2ndSummarizedField != null)
				{
					targetRunningTotalField.setSecondarySummarizedField(target2ndSummarizedField);
				}
			}

			// Evaluate condition, which is IField
			if (srcRunningTotalField.getEvaluateCondition() != null && srcRunningTotalField.getEvaluateCondition() instanceof IField)
			{
				// The evaluate condition is untyped and may hold a field or a group, so the two
				// instanceof checks choose between field lookup and group lookup.
				IField srcECField = (IField)srcRunningTotalField.getEvaluateCondition();
				IField targetECField = searchContext.findField(srcECField);
				if (targetECField != null)
					targetRunningTotalField.setEvaluateCondition(targetECField);
			}

			// Evaluate condition, which is IGroup
			if (srcRunningTotalField.getEvaluateCondition() != null && srcRunningTotalField.getEvaluateCondition() instanceof IGroup)
			{
				IGroup srcECGroup = (IGroup)srcRunningTotalField.getEvaluateCondition();
				IGroup targetECGroup = searchContext.findGroup(srcECGroup);
				if (targetECGroup != null)
				{
					targetRunningTotalField.setEvaluateCondition(targetECGroup);
				}
			}

			// Reset condition, which is IField
			if (srcRunningTotalField.getResetCondition() != null && srcRunningTotalField.getResetCondition() instanceof IField)
			{
				// The reset condition follows the same field-or-group handling as the evaluate
				// condition.
				IField srcRCField = (IField)srcRunningTotalField.getResetCondition();
				IField targetRCField = searchContext.findField(srcRCField);
				if (targetRCField != null)
					targetRunningTotalField.setResetCondition(targetRCField);
			}

			// Reset condition, which is IGroup
			if (srcRunningTotalField.getResetCondition() != null && srcRunningTotalField.getResetCondition() instanceof IGroup)
			{
				IGroup srcRCGroup = (IGroup)srcRunningTotalField.getResetCondition();
				IGroup targetRCGroup = searchContext.findGroup(srcRCGroup);
				if (targetRCGroup != null)
			    {
					targetRunningTotalField.setResetCondition(targetRCGroup);
				}
			}
			targetRunningTotalFields.add(targetRunningTotalField);
		}
	}

	/**
	 * Alerts are deep-cloned one by one with no references re-pointed.
	 */
	private void copyAlerts(Alerts srcAlerts, Alerts targetAlerts, SearchContext searchContext)
	{
		int srcSize = srcAlerts.size();
		targetAlerts.ensureCapacity(srcSize);
		for (int i = 0; i < srcSize; i++)
		{
			Alert srcAlert = (Alert)srcAlerts.getAlert(i);
			Alert targetAlert = (Alert)srcAlert.clone(true);
			targetAlerts.add(targetAlert);
		}
	}

	/**
	 * Result fields are copied after formulas, parameters, groups and running totals so the
	 * objects they refer to can already be found.
	 */
	private void copyResultFields(Fields srcFields, Fields targetFields, SearchContext searchContext)
	{
		int srcSize = srcFields.size();
		targetFields.ensureCapacity(srcSize);
		for (int i = 0; i < srcSize; i++)
		{
			IField srcField = srcFields.getField(i);
			// For a database field this returns the field from the target tables, so the result
			// list shares that object with the table.
			IField targetField = copyOneResultField(srcField, searchContext);
			targetFields.add(targetField);
		}
	}

	/**
	 * Sort order is preserved; each sort's field is replaced by the matching target field, or null
	 * when no match exists.
	 */
	private void copySorts(Sorts srcSorts, Sorts targetSorts, SearchContext searchContext)
	{
		int srcSize = srcSorts.size();
		targetSorts.ensureCapacity(srcSize);
		for (int i = 0; i < srcSize; i++)
		{
			ISort srcSort = srcSorts.getSort(i);
			ISort targetSort = (ISort)srcSort.clone(true);
			IField srcSortField = srcSort.getSortField();
			IField targetSortField = searchContext.findField(srcSortField);
			targetSort.setSortField(targetSortField);
			targetSorts.add(targetSort);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dranetor.sdk.occa.report.lib.IClone#copyTo(java.lang.Object, boolean)
	 */
	public void copyTo(Object destObject, boolean deepCopy)
	{
		// Make sure we have a non-null argument passed in
		if (destObject == null)
		{
			// A null destination is rejected before anything is written.
			throw new ReportSDKNullPointerException("CRSDK00001419");
		}

		// Any IDataDocument implementation is accepted as a destination, not only DataDocument.
		if (!(destObject instanceof IDataDocument))
		{
			throw new ReportSDKClassCastException("CRSDK00002341");
		}

		// Copy all of the primitive types
		IDataDocument dataDocument = (IDataDocument)destObject;
		// Name, remote ID and options are immutable or primitive and are copied directly in both
		// modes.
		dataDocument.setName(this.m_Name);
		dataDocument.setRemoteID(this.m_RemoteID);
		dataDocument.setOptions(this.m_Options);

		// The UID is duplicated only for a deep copy of a non-null bag; otherwise the destination
		// shares this document's bag or receives null.
		if (this.m_UID != null && deepCopy)
		{
			dataDocument.setUID((PropertyBag)this.m_UID.clone(deepCopy));
		}
		else
		{
			dataDocument.setUID(this.m_UID);
		}

		// The database must be assigned before the data definition, because the deep copy of the
		// definition reads the destination's database.
		if (this.m_Database != null && deepCopy)
		{
			dataDocument.setDatabase((IDatabase)this.m_Database.clone(deepCopy));
		}
		else
		{
			dataDocument.setDatabase(this.m_Database);
		}

		if (this.m_DataDefinition != null && deepCopy)
		{
			// The destination's database is used so that database fields in the copied definition
			// resolve against the cloned tables instead of this document's tables.
			IDatabase copiedDatabase = dataDocument.getDatabase();
			dataDocument.setDataDefinition(deepCopyDataDefinition(this.m_DataDefinition, copiedDatabase));
		}
		else
		{
			dataDocument.setDataDefinition(this.m_DataDefinition);
		}

		if (this.m_Timestamp != null && deepCopy)
		{
			// Date is mutable, so deep copies get their own instance.
			dataDocument.setTimestamp((Date)this.m_Timestamp.clone());
		}
		else
		{
			dataDocument.setTimestamp(this.m_Timestamp);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dranetor.xml.serialization.IXMLSerializable#createMember(java.lang.String,
	 *      org.xml.sax.Attributes, com.dranetor.xml.serialization.XMLSerializationContext, java.util.Map,
	 *      boolean[])
	 */
	public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
	{
		// The factory builds the child object from the element's attributes; it is returned to the
		// serializer for every element name, even ones this document does not keep.
		Object newObject = ClassFactory.createObject(attrs, ctxt, bLoaded);

        // Only these three element names are stored in members; the scalar members are read in
        // readElement.
        if (eleName.equals("UID"))
        {
            this.m_UID = (PropertyBag) newObject;
        }
        else if (eleName.equals("Database"))
        {
            this.m_Database = (IDatabase) newObject;
        }
        else if (eleName.equals("DataDefinition"))
        {
            this.m_DataDefinition = (IDataDefinition) newObject;
        }
		return newObject;
	}

	/**
	 * Builds a new DataDefinition whose collections mirror the source's but whose internal
	 * references all point into the new definition or into the tables of the given database.
	 */
	private IDataDefinition deepCopyDataDefinition(IDataDefinition srcDataDefinition, IDatabase srcDatabase)
	{
		SearchContext searchContext;
		IFilter targetRecordFilter;
		IFilter targetGroupFilter;
		IFilter targetSavedDataFilter;
		FilterItems targetRecordFilterItems;
		FilterItems targetGroupFilterItems;
		FilterItems targetSavedDataFilterItems;

		// Source data
		Tables srcTables = srcDatabase.getTables();
		// The source collections are read first; each is only read and never modified.
		Fields srcResultFields = srcDataDefinition.getResultFields();
		Groups srcGroups = srcDataDefinition.getGroups();
		Sorts srcRecordSorts = srcDataDefinition.getRecordSorts();
		Fields srcFormulaFields = srcDataDefinition.getFormulaFields();
		Fields srcParameterFields = srcDataDefinition.getParameterFields();
		Fields srcRunningTotalFields = srcDataDefinition.getRunningTotalFields();
		CustomFunctions srcCustomFunctions = srcDataDefinition.getCustomFunctions();
		IFilter srcRecordFilter = srcDataDefinition.getRecordFilter();
		IFilter srcGroupFilter = srcDataDefinition.getGroupFilter();
		IFilter srcSavedDataFilter = srcDataDefinition.getSavedDataFilter();
		Alerts srcAlerts = srcDataDefinition.getAlerts();

		// Targeted data definition
		IDataDefinition targetDataDefinition = new DataDefinition();
		// A fresh DataDefinition provides empty collections and empty filters to fill.
		Fields targetResultFields = targetDataDefinition.getResultFields();
		Groups targetGroups = targetDataDefinition.getGroups();
		Sorts targetRecordSorts = targetDataDefinition.getRecordSorts();
		Fields targetFormulaFields = targetDataDefinition.getFormulaFields();
		Fields targetParameterFields = targetDataDefinition.getParameterFields();
		Fields targetRunningTotalFields = targetDataDefinition.getRunningTotalFields();
		CustomFunctions targetCustomFunctions = targetDataDefinition.getCustomFunctions();
		targetRecordFilter = targetDataDefinition.getRecordFilter();
		targetGroupFilter = targetDataDefinition.getGroupFilter();
		targetSavedDataFilter = targetDataDefinition.getSavedDataFilter();
		// The copies that follow run in dependency order: formula fields and custom functions,
		// then parameters, groups, running totals, result fields, sorts, alerts and finally the
		// three filters, because each step can only resolve references to objects copied before
		// it.
		Alerts targetAlerts = targetDataDefinition.getAlerts();

		// Search context for searching in correct collections.
		searchContext = new SearchContext(srcTables, targetResultFields, targetFormulaFields, targetParameterFields, targetRunningTotalFields, targetGroups);

		// Copy formula fields
		srcFormulaFields.copyTo(targetFormulaFields, true);

		// Copy custom functions
		srcCustomFunctions.copyTo(targetCustomFunctions, true);

		// Copy parameter fields.
		copyParameterFields(srcParameterFields, targetParameterFields, searchContext);

		// Copy groups.
		copyGroups(srcGroups, targetGroups, searchContext);

		// Copy running total fields.
		copyRunningTotalFields(srcRunningTotalFields, targetRunningTotalFields, searchContext);

		// Copy result fields
		copyResultFields(srcResultFields, targetResultFields, searchContext);

		// Copy sorts.
		copySorts(srcRecordSorts, targetRecordSorts, searchContext);

		// Copy alerts
		copyAlerts(srcAlerts, targetAlerts, searchContext);

		// Copy filters.
		FilterItems srcRecordFilterItems = srcRecordFilter.getFilterItems();
		// The record, group and saved-data filters already exist on the new definition, so their
		// items are copied in and their free editing text and name are set directly instead of
		// cloning the filter objects.
		targetRecordFilterItems = targetRecordFilter.getFilterItems();
		copyFilterItems(srcRecordFilterItems, targetRecordFilterItems, searchContext);
		targetRecordFilter.setFreeEditingText(srcRecordFilter.getFreeEditingText());
		targetRecordFilter.setName(srcRecordFilter.getName());

		FilterItems srcGroupFilterItems = srcGroupFilter.getFilterItems();
		targetGroupFilterItems = targetGroupFilter.getFilterItems();
		copyFilterItems(srcGroupFilterItems, targetGroupFilterItems, searchContext);
		targetGroupFilter.setFreeEditingText(srcGroupFilter.getFreeEditingText());
		targetGroupFilter.setName(srcGroupFilter.getName());

		FilterItems srcSavedDataFilterItems = srcSavedDataFilter.getFilterItems();
		targetSavedDataFilterItems = targetSavedDataFilter.getFilterItems();
		copyFilterItems(srcSavedDataFilterItems, targetSavedDataFilterItems, searchContext);
		targetSavedDataFilter.setFreeEditingText(srcSavedDataFilter.getFreeEditingText());
		targetSavedDataFilter.setName(srcSavedDataFilter.getName());

		// The returned definition is owned by the destination; no object in it is shared with the
		// source definition except through the destination's database tables.
		return targetDataDefinition;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dranetor.xml.serialization.IXMLSerializable#endElement(java.lang.String, java.util.Map)
	 */
	public void endElement(String eleName, Map objState)
	{
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dranetor.sdk.occa.report.document.IDataDocument#getDatabase()
	 */
	public IDatabase getDatabase()
	{
		// Lazy creation means this getter never returns null, but calling it changes the member,
		// which also affects what save and copyTo see afterwards.
		if (this.m_Database == null)
		{
			this.m_Database = new Database();
		}
		return this.m_Database;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dranetor.sdk.occa.report.document.IDataDocument#getDataDefinition()
	 */
	public IDataDefinition getDataDefinition()
	{
		if (this.m_DataDefinition == null)
		{
			this.m_DataDefinition = new DataDefinition();
		}

		return this.m_DataDefinition;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dranetor.sdk.occa.report.document.IDataDocument#getName()
	 */
	public String getName()
	{
		return this.m_Name;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dranetor.sdk.occa.report.document.IDataDocument#getOptions()
	 */
	public int getOptions()
	{
		return this.m_Options;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dranetor.sdk.occa.report.document.IDataDocument#getRemoteID()
	 */
	public String getRemoteID()
	{
		return this.m_RemoteID;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dranetor.sdk.occa.report.document.IDataDocument#getTimestamp()
	 */
	public Date getTimestamp()
	{
		return this.m_Timestamp;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dranetor.sdk.occa.report.document.IDataDocument#getUID()
	 */
	public PropertyBag getUID()
	{
		// Like getDatabase, a missing bag is replaced by an empty one on first read.
		if (this.m_UID == null)
		{
			this.m_UID = new PropertyBag();
		}

		return this.m_UID;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dranetor.sdk.occa.report.lib.IClone#hasContent(java.lang.Object)
	 */
	public boolean hasContent(Object obj)
	{
		// Make sure we have a matching destination
		if (obj instanceof IDataDocument == false)
		{
			return false;
		}

		// Comparison stops at the first difference; the UID, data definition and database are read
		// through the lazy getters, so a null member is compared as an empty object and is created
		// on both documents as a side effect.
		IDataDocument dest = (IDataDocument)obj;
		if (this.m_Options != dest.getOptions())
		{
			return false;
		}

		// The string helper compares two possibly-null strings by value.
		if (CloneUtil.equalStrings(this.m_Name, dest.getName()) == false)
		{
			return false;
		}

		if (CloneUtil.equalStrings(this.m_RemoteID, dest.getRemoteID()) == false)
		{
			return false;
		}

		// Compare the two PropertyBag objects
		if (CloneUtil.hasContent(this.getUID(), dest.getUID()) == false)
		{
			return false;
		}

		// Compare the two DataDefinition objects
		if (CloneUtil.hasContent(this.getDataDefinition(), dest.getDataDefinition()) == false)
		{
			return false;
		}

		// Compare Timestamps
		if (CloneUtil.equalObjects(this.getTimestamp(), dest.getTimestamp()) == false)
		{
			return false;
		}

		// Compare the Database objects
		if (CloneUtil.hasContent(this.getDatabase(), dest.getDatabase()) == false)
		{
			return false;
		}

		// We have content
		return true;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dranetor.xml.serialization.IXMLSerializable#readElement(java.lang.String, java.lang.String,
	 *      org.xml.sax.Attributes, java.util.Map)
	 */
	public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
	{
		// Scalar members arrive as element text; unknown element names are ignored.
		if (eleName.equals("Name"))
		{
			this.m_Name = sVal;
		}
		else if (eleName.equals("RemoteID"))
		{
			this.m_RemoteID = sVal;
		}
		else if (eleName.equals("Options"))
		{
			// Options and the timestamp are parsed from text with the serializer's converters.
			this.m_Options = XMLConverter.getInt(sVal);
		}
		else if (eleName.equals("Timestamp"))
		{
			this.m_Timestamp = XMLConverter.getDate(sVal);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dranetor.xml.serialization.IXMLSerializable#save(com.dranetor.xml.serialization.XMLWriter,
	 *      com.dranetor.xml.serialization.XMLSerializationContext)
	 */
	public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
	{
		// The element type name is derived from the runtime class name, so a subclass writes its
		// own type name into the header attributes.
		String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
		Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);

		writer.writeStartElement("PriteRio.DataDocument", attrs);
		this.saveContents(writer, ctxt);
		writer.writeEndElement("PriteRio.DataDocument");
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dranetor.xml.serialization.IXMLSerializable#save(com.dranetor.xml.serialization.XMLWriter,
	 *      java.lang.String, com.dranetor.xml.serialization.XMLSerializationContext)
	 */
	public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
	{
		// The caller supplies the tag; the writer emits the object element header before the
		// shared contents.
		writer.writeStartObjectElement(sTag, "2", this, ctxt);
		saveContents(writer, ctxt);
		writer.writeEndElement(sTag);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dranetor.xml.serialization.IXMLSerializable#saveContents(com.dranetor.xml.serialization.XMLWriter,
	 *      com.dranetor.xml.serialization.XMLSerializationContext)
	 */
	public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
	{
		// Members are written directly rather than through the lazy getters, so a null database,
		// definition or UID is handed to the writer as null.
		writer.writeTextElement("Name", this.m_Name, null);
		writer.writeTextElement("RemoteID", this.m_RemoteID, null);
		writer.writeObjectElement(this.m_UID, "UID", ctxt);
		writer.writeObjectElement((IXMLSerializable)this.m_Database, "Database", ctxt);
		writer.writeObjectElement((IXMLSerializable)this.m_DataDefinition, "DataDefinition", ctxt);
		writer.writeIntElement("Options", this.m_Options, null);
		// The timestamp is wrapped by hand in its own element around the writer's date output.
		writer.writeStartElement("Timestamp", null);
		writer.writeDate(this.m_Timestamp);
		writer.writeEndElement("Timestamp");
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dranetor.sdk.occa.report.document.IDataDocument#setDatabase(com.dranetor.sdk.occa.report.data.IDatabase)
	 */
	public void setDatabase(IDatabase database)
	{
		// Setters store the given reference without copying or checking it, so callers share
		// ownership of what they pass in.
		this.m_Database = database;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dranetor.sdk.occa.report.document.IDataDocument#setDataDefinition(com.dranetor.sdk.occa.report.data.IDataDefinition)
	 */
	public void setDataDefinition(IDataDefinition dataDefinition)
	{
		this.m_DataDefinition = dataDefinition;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dranetor.sdk.occa.report.document.IDataDocument#setName(java.lang.String)
	 */
	public void setName(String name)
	{
		this.m_Name = name;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dranetor.sdk.occa.report.document.IDataDocument#setOptions(int)
	 */
	public void setOptions(int options)
	{
		this.m_Options = options;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dranetor.sdk.occa.report.document.IDataDocument#setRemoteID(java.lang.String)
	 */
	public void setRemoteID(String remoteID)
	{
		this.m_RemoteID = remoteID;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dranetor.sdk.occa.report.document.IDataDocument#setTimestamp(java.util.Date)
	 */
	public void setTimestamp(Date newTimestamp)
	{
		this.m_Timestamp = newTimestamp;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dranetor.sdk.occa.report.document.IDataDocument#setUID(com.dranetor.sdk.occa.report.lib.PropertyBag)
	 */
	public void setUID(PropertyBag uID)
	{
		this.m_UID = uID;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.dranetor.xml.serialization.IXMLSerializable#startElement(java.lang.String, java.util.Map,
	 *      org.xml.sax.Attributes)
	 */
	public void startElement(String eleName, Map objState, Attributes attrs)
	{
	}
}
