/*
 * Holds an ordered list of TableInfo entries that together form one joined row, and turns that row
 * into the Field objects whose qualified names appear in a lookup table. RecordSet builds these
 * rows, copying them with duplicate before adding more tables, then calls getRecordData on each.
 */
package com.dranetor.data.oData;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class Record
{
	/**
	 * Entries in join order; RecordSet treats index 0 as the primary table, and getRecordData
	 * skips null entries.
	 */
	private List columns;

	public Record()
	{
		Constant.logger.debug("Entering  Record.Record()");
		columns = new ArrayList();
		Constant.logger.debug("Exiting  Record.Record()");
	}

	public Record(TableInfo ti)
	{
		Constant.logger.debug("Entering  Record.Record(TableInfo ti)");
		columns = new ArrayList();
		add(ti);
		Constant.logger.debug("Exiting  Record.Record(TableInfo ti)");
	}

	public void add(TableInfo ti)
	{
		Constant.logger.debug("Entering  Record.add()");
		columns.add(ti);
		Constant.logger.debug("Exiting  Record.add()");
	}

	public void clear()
	{
		columns.clear();
	}

	public Record duplicate()
	{
		Record result = new Record();
		// A new list holding the same TableInfo references, so adding to or clearing the copy
		// leaves this record's list untouched.
		result.columns = new ArrayList(columns);
		return result;
	}

	public boolean hasParentTable(TableInfo ti)
	{
		for (int i = 0; i < columns.size(); i++)
		{
			if (ti.equals(columns.get(i)))
				return true;
		}
		return false;
	}

	public int size()
	{
		Constant.logger.debug("Entering  Record.size()");
		Constant.logger.debug("Exiting  Record.size()");
		return columns.size();
	}

	public TableInfo get(int i)
	{
		Constant.logger.debug("Entering  Record.get()");
		Constant.logger.debug("Exiting  Record.get()");
		return (TableInfo) columns.get(i);
	}

	public List getRecordData(Hashtable qualiferHashtable)
	{
		Constant.logger.debug("Entering  Record.getRecordData()");
		List fieldList = new ArrayList();
		int size = size();
		for (int i = 0; i < size; i++)
		{
			TableInfo tableInfo = (TableInfo) columns.get(i);
			if (tableInfo != null)
			{
				String currentQName = tableInfo.getFullName();
				StringBuffer tempname = new StringBuffer("");
				String tempName = currentQName;
				Field[] tempFields = tableInfo.getFields();
				int fieldsSize = tempFields.length;
				for (int n = 0; n < fieldsSize; n++)
				{
					Field currField = tempFields[n];
					// The lookup key is the table's full name, a dot, then the field name: table T
					// with field id is looked up as T.id. Only the keys are checked, never the
					// values.
					String tempFullName = tempName + "." + currField.getName();
					if (qualiferHashtable.containsKey(tempFullName))
					{
						fieldList.add(currField);
					}
				}
			}
		}
		Constant.logger.debug("Exiting  Record.getRecordData()");
		return fieldList;
	}
}
