/*
 * Holds query result rows as a list of row lists, with the field descriptions and qualifier names
 * that describe them, and walks the rows with a single forward cursor. The constructor builds two
 * lookup tables from the field and qualifier lists, so both lists must be non-null and hold Field
 * and String entries. The cursor starts at -1. Each getNextRecord call advances it and then reads,
 * and IsEof reports whether it points at a row. removeRecord keeps the cursor aligned when rows
 * are dropped during iteration.
 */
package com.dranetor.data.oData;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class AllResultSet {
	private List recordSet;

	private List fieldInfo = null;

	/**
	 * Cursor into recordSet; -1 means before the first row, and it can run past the end after
	 * reads beyond the last row.
	 */
	private int iPos = -1;

	private List lstQualifer;
        ParseODATA odataParser;

	/**
	 * @return the odataParser
	 */
	public ParseODATA getOdataParser() {
		return odataParser;
	}

	/**
	 * @param odataParser the odataParser to set
	 */
	public void setOdataParser(ParseODATA odataParser) {
		this.odataParser = odataParser;
	}

	private Hashtable qualiferHashtable = new Hashtable();

	private Hashtable fieldsFullNameHashtable = new Hashtable();

	
	public AllResultSet(List field, List qualifer, ParseODATA odataParser) {				
		Constant.logger.debug("Entering AllResultSet.AllResultSet()");
		this.recordSet = new ArrayList();
		this.fieldInfo = field;
		this.lstQualifer = qualifer;
                this.odataParser = odataParser;
		this.buildFullNameHashtable();
		this.buildQualiferHashtable();
		Constant.logger.debug("Exiting AllResultSet.AllResultSet()");
	}

	/**
	 * Returns true before the first getNextRecord call as well as after the end. Example with two
	 * rows: iPos -1 gives true, 0 and 1 give false, 2 gives true.
	 */
	public boolean IsEof() {
		Constant.logger.debug("Entering AllResultSet.IsEof()");
		if ((iPos < this.recordSet.size()) && (iPos >= 0)) {
			Constant.logger.debug("Exiting AllResultSet.IsEof()");
			return false;
		}
		Constant.logger.debug("Exiting AllResultSet.IsEof()");
		return true;
	}

	public List getNextRecord() {
		Constant.logger.debug("Entering AllResultSet.getNextRecord()");
		// The cursor moves even when the read fails, so each call past the end pushes iPos further
		// beyond size().
		iPos++;
		if (iPos >= this.recordSet.size()) {
			Constant.logger.debug("Exiting AllResultSet.getNextRecord()");
			return null;
		}
		if (iPos < 0) {
			Constant.logger.debug("Exiting AllResultSet.getNextRecord()");
			return null;
		}
		Constant.logger.debug("Exiting AllResultSet.getNextRecord()");
		return ((List) this.recordSet.get(iPos));
	}

	public void addRecord(List lstRecord) {
		Constant.logger.debug("Entering AllResultSet.addRecord()");
		this.recordSet.add(lstRecord);
		Constant.logger.debug("Exiting AllResultSet.addRecord()");
	}

	public List getRecord(int i) {
		Constant.logger.debug("Entering AllResultSet.getRecord()");
		// Only the upper bound is checked. An index at or past size() gives null, while a negative
		// index reaches List.get and throws IndexOutOfBoundsException.
		if (i >= this.recordSet.size()) {
			Constant.logger.debug("Exiting AllResultSet.getRecord()");
			return null;
		}
		Constant.logger.debug("Exiting AllResultSet.getRecord()");
		return (List) this.recordSet.get(i);
	}

	public void removeRecord(int i) {
		Constant.logger.debug("Entering AllResultSet.removeRecord()");
		this.recordSet.remove(i);
		// The cursor moves back when the removed index is at or before it. Removing the current record makes the
		// next getNextRecord return the record that followed it.
		if (iPos >= 0 && i <= iPos)
			iPos--;
		Constant.logger.debug("Exiting AllResultSet.removeRecord()");
	}

	public List getFieldInfo() {
		Constant.logger.debug("Entering AllResultSet.getFieldInfo()");
		Constant.logger.debug("Exiting AllResultSet.getFieldInfo()");
		return this.fieldInfo;
	}

	public int size() {
		Constant.logger.debug("Entering AllResultSet.size()");
		Constant.logger.debug("Exiting AllResultSet.size()");
		return this.recordSet.size();
	}

	public List getQualifer() {
		Constant.logger.debug("Entering AllResultSet.getQualifer()");
		Constant.logger.debug("Exiting AllResultSet.getQualifer()");
		return this.lstQualifer;
	}

	public int getRecordPos() {
		Constant.logger.debug("Entering AllResultSet.getRecordPos()");
		Constant.logger.debug("Exiting AllResultSet.getRecordPos()");		
		return this.iPos;
	}

	/**
	 * Qualifier names mapped to a used flag, for quick lookup.
	 * @return the qualifier table
	 */
	public Hashtable getQualiferHashtable() {
		return this.qualiferHashtable;
	}

	private void buildQualiferHashtable() {
		int size = lstQualifer.size();
		// One shared Boolean instance is the value for every name; a repeated name just overwrites
		// its own entry.
		Boolean usedFlag = new Boolean(true);
		for (int qualifers = 0; qualifers < size; qualifers++) {
			String qualiferName = (String) lstQualifer.get(qualifers);
			this.qualiferHashtable.put(qualiferName, usedFlag);
		}
	}

	/**
	 * Field full names mapped to their index in the field list, for quick lookup.
	 * @return the full name table
	 */
	public Hashtable getFullNameHashtable() {
		return this.fieldsFullNameHashtable;
	}

	private void buildFullNameHashtable() {
		int fieldsCount = this.fieldInfo.size();
		for (int n = 0; n < fieldsCount; n++) {
			String fullName = ((Field) this.fieldInfo.get(n)).getFullName();
			// Stores the boxed index n of the field in fieldInfo; if two fields share a full name,
			// the later index wins.
			this.fieldsFullNameHashtable.put(fullName, new Integer(n));
		}
	}

}
