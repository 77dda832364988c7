/*
 * Implements ICursor as a cursor over no records: moves do nothing or return false, isEOF is
 * always true, and record access yields null or -1.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

class EmptyCursor implements ICursor
{

	public void addNew()
	{
	}

	public void delete()
	{
	}

	public Record getCurrentRecord()
	{
		return null;
	}

	public int getCurrentRecordNumber() throws ReportSDKException
	{
		return -1;
	}
	
	/**
	 * 
	 * @return <code>true</code> always.
	 */
	public boolean getIsTotalRecordKnown()
	{
		// The total counts as known here even though getRecordCount returns -1.
		return true;
	}

	/**
	 * 
	 * @param fetched Ignored.
	 * @return -1 always.
	 */
	public int getRecordCount(FetchedRecordCountInfo fetched)
	{
		return -1;
	}

	public boolean isEOF() throws ReportSDKException
	{
		// A read loop that checks isEOF first therefore never reaches getCurrentRecord.
		return true;
	}

	public void moveFirst() throws ReportSDKException
	{
	}

	public void moveLast() throws ReportSDKException
	{
	}

	public boolean moveNext() throws ReportSDKException
	{
		return false;
	}

	public boolean movePrevious() throws ReportSDKException
	{
		return false;
	}

	public boolean moveTo(int index) throws ReportSDKException
	{
		return false;
	}
	
}
