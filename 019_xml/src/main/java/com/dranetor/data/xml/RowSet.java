/*
 * Collects rows for one table: the constructor keeps a TableInfo describing the table, add appends
 * further TableInfo rows in call order, and size and get read them back by zero-based position.
 */
package com.dranetor.data.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * Represent the rows from the web service.  This is the same basic concept
 * as TableInfo but is collective so we have multiple rows.
 */
public class RowSet
{

	private TableInfo tableInfo;
	/**
	 * Raw list, but add only accepts TableInfo, so the cast in get always holds.
	 */
	private List rows;
	/**
	 * Starts at 0 and changes only through setRevision.
	 */
	private int revision = 0;
	
	public RowSet(TableInfo pTable)
	{
		Constant.logger.debug("Entering  RowSet.RowSet()");
		this.tableInfo = pTable;
		rows = new ArrayList();
		Constant.logger.debug("Exiting  RowSet.RowSet()");
	}
	
	public void add(TableInfo pTable)
	{
		Constant.logger.debug("Entering  RowSet.add()");
		rows.add(pTable);
		Constant.logger.debug("Exiting  RowSet.add()");
	}
	
	public TableInfo getTableInfo()
	{
		Constant.logger.debug("Entering  RowSet.getTableInfo()");
		Constant.logger.debug("Exiting  RowSet.getTableInfo()");
		return this.tableInfo;
	}
	
	public int size()
	{
		Constant.logger.debug("Entering  RowSet.size()");
		Constant.logger.debug("Exiting  RowSet.size()");
		return   rows.size();
	}
	
	/**
	 * An index outside 0 to size()-1 throws from the underlying ArrayList.
	 */
	public TableInfo get(int pIndex)
	{
		Constant.logger.debug("Entering  RowSet.get()");
		Constant.logger.debug("Exiting  RowSet.get()");
		return (TableInfo)rows.get( pIndex );
	}

	public int getRevision()
    {
        return revision;
    }

    public void setRevision(int revision)
    {
        this.revision = revision;
    }
}
