/*
 * Collects records and expands each one into every joined row before extracting their qualified
 * fields. getAllRecordData groups each record's non-primary tables by full name, orders the groups
 * by path depth, and passes them to fullJoinRecords, which uses checkParentTableExist to build one
 * row per parent-child combination. The expanded rows replace the stored list and rewind the
 * cursor that next walks.
 */
package com.dranetor.data.oData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecordSet
{
	private List set;

	/**
	 * Cursor for next; clear resets it to 0, and so does getAllRecordData when it produces rows.
	 */
	private int pos = 0;

	public RecordSet()
	{
		Constant.logger.debug("Entering  RecordSet.RecordSet()");
		set = new ArrayList();
		Constant.logger.debug("Exiting  RecordSet.RecordSet()");
	}

	public void add(Record rc)
	{
		Constant.logger.debug("Entering  RecordSet.add()");
		set.add(rc);
		Constant.logger.debug("Exiting  RecordSet.add()");
	}

	public void add(RecordSet rs)
	{
		Constant.logger.debug("Entering  RecordSet.add(RecordSet rs)");
		for (int i = 0; i < rs.set.size(); i++)
			set.add(rs.set.get(i));
		Constant.logger.debug("Exiting  RecordSet.add(RecordSet rs)");
	}

	public Record get(int i)
	{
		Constant.logger.debug("Entering  RecordSet.get()");
		Constant.logger.debug("Exiting  RecordSet.get()");
		return (Record) set.get(i);
	}

	public List getRecords()
	{
		Constant.logger.debug("Entering  RecordSet.getRecords()");
		Constant.logger.debug("Exiting  RecordSet.getRecords()");
		// The internal list itself is returned, so changes made through it change this set.
		return set;
	}

	public int size()
	{
		Constant.logger.debug("Entering  RecordSet.size()");
		Constant.logger.debug("Exiting  RecordSet.size()");
		return set.size();
	}

	/**
	 * True when some entry of the row is the table's parent, or shares its parent, and every key
	 * of the table (or of its parent, for a navigation property) equals some key of that entry by
	 * name and value. A table with no keys passes the key test at once, because k stays 0.
	 */
	private boolean checkParentTableExist(Record table_tmp, TableInfo table)
	{
		for (int i = 0; i < table_tmp.size(); i++)
		{
			TableInfo t = table_tmp.get(i);

			if (table.getParent() != null
					&& (table.getParent().isEqualByFullName(t) || table.getParent().isEqualByFullName(t.getParent())))
			{
				List keys_t = t.getKeys();
				List keys_table = table.getKeys();
				if (table.isNavigationProperty())
				{
					keys_table = table.getParent().getKeys();
				}
				int k = 0;
				for ( k = 0; k < keys_table.size(); k++)
				{
					Field key_table = (Field) keys_table.get(k);
					boolean hasfound = false;
					for (int n = 0; n < keys_t.size(); n++)
					{
						Field key_t = (Field) keys_t.get(n);
						if (key_table.isEqualNameValue(key_t))
						{
							hasfound = true;
							break;
						}
					}
					if (!hasfound)
					{
						break;
					}
				}
				// every key was matched
				if (k == keys_table.size())
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Builds rows group by group: the first group pairs the primary table with each of its tables,
	 * and each later group extends every row with each matching child. Example: primary P, first
	 * group [A1, A2], second group [B1, B2] both children of A1 gives [P,A1,B1], [P,A1,B2],
	 * [P,A2]. A row with no matching child is kept unchanged, and with no groups the single row
	 * [P] is produced.
	 */
	private void fullJoinRecords(TableInfo primaryTable, List Records_new, List splitRecordByTable)
	{

		Record table_tmp = new Record();
		Record table_keep = new Record();
		if (splitRecordByTable.size() > 0)
		{
			for (int index = 0; index < splitRecordByTable.size(); index++)
			{
				ArrayList tbList = (ArrayList) splitRecordByTable.get(index);
				if (index == 0)
				{
					for (int i = 0; i < tbList.size(); i++)
					{
						table_tmp = new Record(primaryTable);
						table_tmp.add((TableInfo) tbList.get(i));
						Records_new.add(table_tmp.duplicate());
					}
				}
				else
				{
					// Fixed before the loop because rows are taken from the front and their
					// extensions appended at the back, so each existing row is processed once and
					// the order is kept.
					int length = Records_new.size();
					for (int j = 0; j < length; j++)
					{
						table_tmp.clear();
						table_tmp = ((Record) Records_new.get(0)).duplicate();
						table_keep.clear();
						table_keep = table_tmp.duplicate();
						Records_new.remove(0);
						boolean hasFoundChild = false;
						for (int i = 0; i < tbList.size(); i++)
						{
							TableInfo table = (TableInfo) tbList.get(i);
							if (checkParentTableExist(table_tmp, table))
							{
								table_tmp.add((TableInfo) tbList.get(i));
								Records_new.add(table_tmp.duplicate());
								table_tmp.clear();
								// Restores the row without the added child, so the next table in
								// the group extends the original row.
								table_tmp = table_keep.duplicate();
								hasFoundChild = true;
							}
						}
						if (!hasFoundChild)
						{
							Records_new.add(table_tmp.duplicate());
							table_tmp.clear();
							table_tmp = table_keep.duplicate();
						}
					}
				}
			}
		}
		else
		{
			table_tmp = new Record(primaryTable);
			Records_new.add(table_tmp.duplicate());
		}
	}

	public List getAllRecordData(Hashtable qualiferHashtable)
	{
		Constant.logger.debug("Entering  RecordSet.getAllRecordData()");
		List records_new = new ArrayList();
		for (int i = 0; i < set.size(); i++)
		{
			Record r = (Record) set.get(i);
			if (r != null && r.size() > 0)
			{
				List splitRecordByTable = new ArrayList();
				Map splitRecordByTableMap = new HashMap();
				if (r.size() > 1)
				{
					for (int j = 1; j < r.size(); j++)
					{
						TableInfo tb = r.get(j);
						String fulName = tb.getFullName();
						if (splitRecordByTableMap.get(fulName) == null)
						{
							List tableList = new ArrayList();
							tableList.add(tb);
							splitRecordByTableMap.put(fulName, tableList);
						}
						else
						{
							List tableList = (List) splitRecordByTableMap.get(fulName);
							tableList.add(tb);
						}
					}

					Iterator iter = splitRecordByTableMap.entrySet().iterator();
					while (iter.hasNext())
					{
						Map.Entry entry = (Map.Entry) iter.next();
						// Depth is the number of slash-separated parts, so a/b/c has level 3.
						// Level 3 groups go first and level 4 groups last, in an order that
						// follows the map's iteration; groups of any other depth are left out of
						// the join.
						int level = ((String) entry.getKey()).split("/").length;

						if (level == 3)
						{
							splitRecordByTable.add(0, entry.getValue());
						}
						else if (level == 4)
						{
							splitRecordByTable.add(splitRecordByTable.size(), entry.getValue());
						}
					}
				}

				TableInfo primaryTable = r.get(0);
				List records_new1 = new ArrayList();
				fullJoinRecords(primaryTable, records_new1, splitRecordByTable);

				for (int p = 0; p < records_new1.size(); p++)
				{
					records_new.add(records_new1.get(p));
				}
			}
		}
		// If no record yielded rows, the stored list and cursor are kept as they were.
		if (records_new.size() > 0)
		{
			set = records_new;
			pos = 0;
		}

		int recordSize = set.size();
		List recordList = new ArrayList(recordSize);
		for (int i = 0; i < recordSize; i++)
		{
			Record r = (Record) set.get(i);
			List tempList = r.getRecordData(qualiferHashtable);
			// Rows whose tables contribute no qualified field are left out of the result.
			if (tempList.size() > 0)
			{
				recordList.add(tempList);
			}
		}
		Constant.logger.debug("Exiting  RecordSet.getAllRecordData()");
		return recordList;
	}

	public Record next()
	{
		if (pos < set.size())
			return (Record) set.get(pos++);
		return null;
	}

	public void clear()
	{
		set.clear();
		pos = 0;
	}
}
