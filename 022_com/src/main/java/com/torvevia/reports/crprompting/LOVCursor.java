package com.torvevia.reports.crprompting;

import com.torvevia.lov.ILOVCursor;
import com.torvevia.lov.ILOVInfo;
import com.torvevia.lov.ILOVRowsetDescription;
import com.torvevia.prompting.objectmodel.common.IPromptValue;
import com.torvevia.prompting.objectmodel.common.PromptValueType;
import com.dranetor.reports.common.value.FormulaValue;
import com.dranetor.sdk.occa.report.data.DBField;
import com.dranetor.sdk.occa.report.data.FetchedRecordCountInfo;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.data.RowsetMetaData;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.reportsource.IReportSourceRowsetProvider;
import com.dranetor.sdk.occa.report.reportsource.IRequestContextBase;
import com.dranetor.sdk.occa.report.reportsource.RequestContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The LOVCursor is the CR(Prompt)'s implementation of {@link ILOVCursor} and
 * thus implements window scrolling for an LOV backed by a report
 * source. This class uses an {@link ICursor} internally and
 * maps the {@link ICursor}'s getters, moveXXX, etc methods to the ones in the
 * ILOVCursor interface.
 */
class LOVCursor implements ILOVCursor
{
	/**
	 * Passed unchanged as the numBatchesToCache argument of every cursor this class creates.
	 */
	private static final int DEFAULT_LOVCURSOR_NUM_BATCHES_TO_CACHE = -1;

	/**
	 * the cursor that this LOVCursor uses internally.	
	 */
	final ICursor cursor;

	/**
	 * The rowset description uniquely describes the rowset that this cursor
	 * iterates over. See {@link ILOVRowsetDescription}
	 */
	private final ILOVRowsetDescription rowsetDescription;

	/**
	 * rsInfoForLOV describes the data backing store of the LOV that this
	 * LOVCursor iterates over.
	 */
	final CRPromptFactory.RSInfoForLOV rsInfoForLOV;

	/**
	 * lovInfo contains the metadata for the LOV that this Cursor iterates over.
	 */
	private final ILOVInfo lovInfo;

	/**
	 * creates a LOVCursor or LOVCursor.Hierarchical based on lovInfo.isHierarchical()
	 */
	static ILOVCursor createCursor(ILOVInfo _lovInfo,
		ILOVRowsetDescription rowsetDescription,
		CRPromptFactory.RSInfoForLOV _rsInfoForLOV) throws ReportSDKException
	{
		// A hierarchical cursor created here is a root, so its parent is null and getCurrentParent
		// returns null.
		return
			_lovInfo.isHierarchical()
			? new LOVCursor.Hierarchical(null,_lovInfo, rowsetDescription,_rsInfoForLOV)
			: new LOVCursor(_lovInfo, rowsetDescription,_rsInfoForLOV);
	}

	/**
	 * Creates an lov cursor for the given lovInfo, rowsetDescription and rsInfoForLOV.
	 * 
	 * @throws ReportSDKException if there is a problem creating the underlying cursor
	 */
	LOVCursor(ILOVInfo _lovInfo, ILOVRowsetDescription _rowsetDescription, CRPromptFactory.RSInfoForLOV _rsInfoForLOV) throws ReportSDKException
	{
		lovInfo = _lovInfo;
		rowsetDescription = _rowsetDescription;
		rsInfoForLOV = _rsInfoForLOV;

		// Every LOV column is declared as a string field whatever its value type. getCurrentRow
		// converts the strings back using each column's value type.
		Fields<IField> dataFields = new Fields<IField>();

		for (ILOVInfo.IColumn column : _lovInfo.getColumns())
		{
			DBField field = new DBField();
			field.setType(FieldValueType.stringField);
			field.setDescription(column.getTitle());
			dataFields.add(field);
		}

		// The two extra fields must come after the LOV columns and in this order. Hierarchical
		// reads them at indexes columns.size() and columns.size()+1, so with 2 LOV columns
		// HasChildren is index 2 and CanSelect is index 3.
		if (_lovInfo.isHierarchical())
		{
			DBField hasChildrenField = new DBField();
			hasChildrenField.setType(FieldValueType.stringField);
			hasChildrenField.setDescription("HasChildren");
			dataFields.add(hasChildrenField);

			DBField canSelectField = new DBField();
			canSelectField.setType(FieldValueType.stringField);
			canSelectField.setDescription("CanSelect");
			dataFields.add(canSelectField);
		}

		IRowsetMetaData metaData = new RowsetMetaData();
		metaData.setDataFields(dataFields);

		IRequestContextBase requestContext = new RequestContext();
		assert rsInfoForLOV != null;
		requestContext.setReportStateInfo(rsInfoForLOV.getReportStateInfo());

		assert rowsetDescription != null;

		boolean isLOVFetchLiveData = rowsetDescription.getLOVDataFetchOptions().isFetchLiveData();
		
		// The rowset description and the live-data flag reach the report source only as entries in
		// the client capability bag. The keys must stay as they are.
		String rowsetDesStr = PromptingUtils.getSerializedObjectString(rowsetDescription);
		PropertyBag clientCapBag = new PropertyBag();
		clientCapBag.putStringValue("RowsetDescription", rowsetDesStr);
		clientCapBag.putBooleanValue("LOVFetchLiveData", isLOVFetchLiveData);
		requestContext.setClientCapability(clientCapBag);

		// Fetches in batches of 1000 rows with no group path.
		this.cursor = makeCursor(rsInfoForLOV, requestContext, null, metaData, 1000, DEFAULT_LOVCURSOR_NUM_BATCHES_TO_CACHE);
		
	}

	/**
	 * Called from the constructor, so in Hierarchical it runs before that subclass's fields are
	 * set. An override must not rely on them. It reads the field rsInfoForLOV, which is already
	 * assigned by then.
	 */
	protected ICursor makeCursor(CRPromptFactory.RSInfoForLOV _rsInfoForLOV, IRequestContextBase _requestContext, IGroupPath _groupPath, IRowsetMetaData _metaData, int _batchSize, int _numBatchesToCache) throws ReportSDKException
	{
		return ((IReportSourceRowsetProvider)rsInfoForLOV.getReportSource()).createRowsetCursor(_requestContext, _groupPath, _metaData, _batchSize, _numBatchesToCache);		
	}
	
	ILOVInfo getLOVInfo()
	{
		return lovInfo;
	}

	ILOVRowsetDescription getRowsetDescription()
	{
		return rowsetDescription;
	}

	/*
	 * (non-Javadoc)
	 * @see com.torvevia.lov.ILOVCursor#getCurrentRowNumber()
	 */
	@Override
    public int getCurrentRowNumber() throws ReportSDKException
	{
		return this.cursor.getCurrentRecordNumber();
	}

	/*
	 * (non-Javadoc)
	 * @see com.torvevia.lov.ILOVCursor#getIsTotalRowCountKnown()
	 */
	@Override
    public boolean getIsTotalRowCountKnown() throws ReportSDKException
	{
		return this.cursor.getIsTotalRecordKnown();
	}

	/*
	 * (non-Javadoc)
	 * @see com.torvevia.lov.ILOVCursor#getTotalRowCount()
	 */
	@Override
    public int getTotalRowCount() throws ReportSDKException
	{
		FetchedRecordCountInfo fetchRecordCountInfo = new FetchedRecordCountInfo();
		// A fresh FetchedRecordCountInfo is made on each call.
		return this.cursor.getRecordCount(fetchRecordCountInfo);
				
	}

	/*
	 * (non-Javadoc)
	 * @see com.torvevia.lov.ILOVCursor#isEOF()
	 */
	@Override
    public boolean isEOF() throws ReportSDKException
	{
		return this.cursor.isEOF();
	}

	/*
	 * (non-Javadoc)
	 * @see com.torvevia.lov.ILOVCursor#moveFirst()
	 */
	@Override
    public void moveFirst() throws ReportSDKException
	{
		this.cursor.moveFirst();
	}

	/*
	 * (non-Javadoc)
	 * @see com.torvevia.lov.ILOVCursor#moveLast()
	 */
	@Override
    public void moveLast() throws ReportSDKException
	{
		this.cursor.moveLast();
	}

	/*
	 * (non-Javadoc)
	 * @see com.torvevia.lov.ILOVCursor#moveNext()
	 */
	@Override
    public boolean moveNext() throws ReportSDKException
	{
		return this.cursor.moveNext();
	}

	/*
	 * (non-Javadoc)
	 * @see com.torvevia.lov.ILOVCursor#movePrevious()
	 */
	@Override
    public boolean movePrevious() throws ReportSDKException
	{
		return this.cursor.movePrevious();
	}

	/*
	 * (non-Javadoc)
	 * @see com.torvevia.lov.ILOVCursor#moveTo(int)
	 */
	@Override
    public boolean moveTo(int position) throws ReportSDKException
	{
		return this.cursor.moveTo(position);
	}

	/*
	 * (non-Javadoc)
	 * @see com.torvevia.lov.ILOVCursor#getCurrentRow()
	 */
	@Override
    public ILOVInfo.IRow getCurrentRow() throws ReportSDKException
	{
		// Nb - this code assumes that there is at most 2 columns, one for the
		// value and one for the description.
		assert lovInfo.getColumns().size() <= 2;

		int valueIndex = lovInfo.getValueIndex();

		com.dranetor.sdk.occa.report.data.Record currentRecord = this.cursor.getCurrentRecord();
		Object value = currentRecord.getValue(valueIndex);
		ILOVInfo.IColumn valueColumn = lovInfo.getColumns().get(valueIndex);

		// the record value may come back as null.
		FormulaValue valueFormula = null;

		IPromptValue.IPromptValueList ancestors = null;

		// Only null or String values are converted. Any other type leaves valueFormula null.
		// Ancestors are set only when the value column is index 0, and then the row carries the
		// rowset's path.
		if ((value == null || value instanceof String))
		{
			int currentIndex = 0;
			ancestors = (currentIndex == valueIndex) ? rowsetDescription.getPath() : null;

			valueFormula = ValueConverter.getNonMemberFormulaValue(valueColumn.getValueType(), (String)value);

		}

		// now find the description if any
		FormulaValue descriptionFormula = null;

		// -1 means the LOV has no description column.
		int descriptionColumnIndex = PromptingUtils.getDescriptionColumnIndex(lovInfo);

		if (descriptionColumnIndex != -1)
		{
			ILOVInfo.IColumn descriptionColumn = lovInfo.getColumns().get(descriptionColumnIndex);

			Object description = currentRecord.getValue(descriptionColumnIndex);
			// This tests the value, not the description. The description is converted only when
			// the value is null or a String.
			if ((value == null || value instanceof String))
			{
				//only create a FV if it's not a member  
				descriptionFormula = ValueConverter.getNonMemberFormulaValue(descriptionColumn.getValueType(), (String)description);				
			}
		}

		return CRPromptValue.fromDiscreteFormulaValuesAndAncestors(valueFormula, descriptionFormula, ancestors, false);
	}

	/**
	 * The method is used to indicate whether or not the LOV can be treated as flat.
	 * This implementation always returns true.
	 * @return true if this LOV should be treated as flat by the LOV client
	 */
	@Override
	public boolean shouldTreatAsFlat() throws ReportSDKException
	{
		return true;
	}
	
	/**
	 * The Hierarchical version of a LOVCursor. This class depends on 2 extra columns
	 * (HasChildren and CanSelect) following the LOV's columns.
	 */
	static class Hierarchical extends LOVCursor implements ILOVCursor.IHierarchical
	{
		/**
		 * Null for a root cursor, otherwise the cursor whose row this one expands.
		 */
		private final ILOVCursor.IHierarchical parent;
		/**
		 * Child cursors are keyed by the parent row number, so repeated calls on the same row
		 * return the same cursor, position included. Entries are never removed.
		 */
		private final Map<Integer,ILOVCursor.IHierarchical> childCursorCache = new HashMap<Integer,ILOVCursor.IHierarchical>();
		/**
		 * Null until first computed, then fixed for this cursor's lifetime.
		 */
		private Boolean shouldTreatAsFlat = null;
		

		Hierarchical(ILOVCursor.IHierarchical _parent, ILOVInfo _lovInfo, ILOVRowsetDescription rowsetDescription, CRPromptFactory.RSInfoForLOV _rsInfoForLOV) throws ReportSDKException
		{
			super(_lovInfo, rowsetDescription, _rsInfoForLOV);
			this.parent = _parent;
		}

		/*
		 * (non-Javadoc)
		 * @see com.torvevia.lov.ILOVCursor.IHierarchical#getCurrentHasChildren()
		 */
		@Override
    public boolean getCurrentHasChildren() throws ReportSDKException
		{
			return getBooleanFromCurrentRecord(getLOVInfo().getColumns().size());
		}

		/*
		 * (non-Javadoc)
		 * @see com.torvevia.lov.ILOVCursor.IHierarchical#getCurrentCanSelect()
		 */
		@Override
    public boolean getCurrentCanSelect() throws ReportSDKException
		{
			return getBooleanFromCurrentRecord(getLOVInfo().getColumns().size()+1);
		}
		
		/**
		 * Returns false when the field is not a String or does not convert to a boolean prompt
		 * value. The assert fires first when assertions are enabled.
		 */
		private boolean getBooleanFromCurrentRecord(int index) throws ReportSDKException
		{
			Object value = cursor.getCurrentRecord().getValue(index);
			if (value instanceof String)
			{
				IPromptValue pv = ValueConverter.getDiscretePromptValue(PromptValueType.bool, (String)value);
				if (pv instanceof IPromptValue.IBoolean)
				{
					return ((IPromptValue.IBoolean)pv).getBooleanValue();
				}
			}

			assert false: "Unexpected value retrieved from current record";
			return false;

		}


		@Override
		public ILOVCursor.IHierarchical getCurrentChildren() throws ReportSDKException
		{
			// Leaf rows have no child cursor.
			if (!getCurrentHasChildren())
			{
				return null;
			}

			Integer currentRowNumber = getCurrentRowNumber();
			
			ILOVCursor.IHierarchical childCursor = childCursorCache.get(currentRowNumber);
			if (childCursor == null)
			{
				// The child shares the LOV info and report source. Only the rowset path differs.
				childCursor = new LOVCursor.Hierarchical(this, getLOVInfo(), makeChildLOVRowsetDescription(), rsInfoForLOV);
				childCursorCache.put(currentRowNumber, childCursor);				
			}

			return childCursor;
		}

		private ILOVRowsetDescription makeChildLOVRowsetDescription() throws ReportSDKException
		{
			ILOVRowsetDescription parentRowsetDescription = getRowsetDescription();

			IPromptValue.IPromptValueList parentPath = parentRowsetDescription.getPath();

			// The parent's path is copied so it is left unchanged. For example, a parent path [A]
			// with current value B gives the child [A, B].
			IPromptValue.IPromptValueList path = parentPath.copy();
			path.add(getCurrentRow().getValueFromValueColumn());

			return CRPromptFactory.makeLOVRowsetDescription(parentRowsetDescription.getReportName(), parentRowsetDescription.getPromptUUID(), parentRowsetDescription.getLOVDataFetchOptions(), parentRowsetDescription.getPrerequisitePromptValues(), path);
		}

		@Override
		public ILOVCursor.IHierarchical getCurrentParent()
		{
			return this.parent;
		}


		/* (non-Javadoc)
		 * @see com.torvevia.lov.ILOVCursor#shouldTreatAsFlat()
		 */
		@Override
		public boolean shouldTreatAsFlat() throws ReportSDKException
		{
			// the list is treated as flat when no row with children is found
			// among the first rows searched.
			if (this.shouldTreatAsFlat == null)
			{
				// Computed once, because the scan moves the cursor. findChild always returns it to
				// the first row.
				this.shouldTreatAsFlat = !findChild(1000);
			}

			return this.shouldTreatAsFlat;
		}

		private boolean findChild(int maxItemsToSearch) throws ReportSDKException
		{
			int i = 0;
			moveFirst();
			try
			{				
				// Examines at most maxItemsToSearch rows: i runs from 0 to maxItemsToSearch - 1.
				while (!isEOF() && i++ < maxItemsToSearch)
				{
					if (getCurrentHasChildren())
					{
						return true;
					}
					this.moveNext();
				}

				return false;
			}
			finally
			{
				// Runs on early return and on exceptions too, so callers always find the cursor on
				// the first row afterwards.
				moveFirst();				
			}
		}
		
	}

}
