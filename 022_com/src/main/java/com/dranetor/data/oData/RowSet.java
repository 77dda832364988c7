package com.dranetor.data.oData;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows read for one table of the service: the table info given to the constructor and the
 * rows added after it, in order. The cursor marks the row a cross product has reached (0 at
 * first).
 */
public class RowSet
{
	private TableInfo tableInfo;
	private List<TableInfo> rows = new ArrayList<TableInfo>();
	private int cursor = 0;

	public RowSet(TableInfo pTable)
	{
		this.tableInfo = pTable;
	}

	public void add(TableInfo pTable)
	{
		rows.add(pTable);
	}

	public TableInfo getTableInfo()
	{
		return this.tableInfo;
	}

	public int size()
	{
		return rows.size();
	}

	public TableInfo get(int pIndex)
	{
		return rows.get(pIndex);
	}

	public int getCursor()
	{
		return cursor;
	}

	public void setCursor(int cursor)
	{
		this.cursor = cursor;
	}
}
