package com.dranetor.data.oData;

import java.util.Hashtable;
import java.util.List;

/**
 * if the query is like the following... tb1 connect tb2 and tb2 connect tb3.
 * 
 * the result table is: 
 * 		tb1-tb2-tb3
 * 				m-1-1
 * 				m-1-2
 * 				m-2-1
 * 				m-2-2
 * 
 * tb1-tb3
 *   m-1
 */
public class CrossProduct {
	/**
	 * One RowSet per table, in the order doProduct walks them by index. With the cursor in use, a
	 * table's parent is expected in the slot just before it.
	 */
	private List rows;

	/**
	 * Maps a table name to the row id currently being expanded, or -1 when inactive. A child row
	 * is used only when its parent's entry matches the parent row id.
	 */
	private Hashtable active;

	public CrossProduct(List lstRow) {
		Constant.logger.debug("Entering CrossProduct.CrossProduct()");
		this.rows = lstRow;
		this.active = new Hashtable();
		Constant.logger.debug("Exiting CrossProduct.CrossProduct()");
	}

	// add ti to all records in rs
	private void addToAllRecords(TableInfo ti, RecordSet rs) {
		Constant.logger.debug("Entering CrossProduct.addToAllRecords()");
		int rsSize = rs.size();
		for (int i = 0; i < rsSize; i++) {
			Record record = rs.get(i);
			record.add(ti);
		}
		Constant.logger.debug("Exiting CrossProduct.addToAllRecords()");
	}

	/**
	 * 
	 * get result after cartesian product
	 * 
	 * @param index 
	 * index of the process, when first called is set to 0
	 * 
	 * @param useCursor
	 *            if we enter this method from using Get Table method then don't
	 *            setting the cursor
	 * 
	 * @return the combined records, or null when index is past the last row set
	 */
	public RecordSet doProduct(int index, boolean useCursor) {
		Constant.logger.debug("Entering CrossProduct.doProduct()");
		RecordSet result = new RecordSet();
		// End of recursion. Null tells the caller to start a new Record from its own row.
		if (index == rows.size()) {
			Constant.logger.debug("Exiting CrossProduct.doProduct()");
			return null;
		}
		RowSet currentRowSet = (RowSet) rows.get(index);

		// Resume from the saved cursor only when the previous row set is this table's parent;
		// otherwise scan from 0. The table must then have a parent, or getParent().getName()
		// throws.
		if (useCursor && index > 0) {
			RowSet priorRowSet = (RowSet) rows.get(index - 1);

			String priorRowSetName = priorRowSet.getTableInfo().getName();

			if (priorRowSetName.compareTo(currentRowSet.getTableInfo()
					.getParent().getName()) != 0) {
				useCursor = false;
			}
		}

		boolean atleastone = false;

		int currentSize = currentRowSet.size();

		for (int i = (useCursor ? currentRowSet.getCursor() : 0); i < currentSize; i++) {
			TableInfo ti = currentRowSet.get(i);

			if (!isParentActive(ti)) {

				setCurrentTableInactive(ti);

				// A parent row id above the active one means the rows for the active parent are
				// used up. This relies on rows being grouped by ascending parent row id.
				if (isInFollowing(ti))
					break;
				else
					continue;
			}

			atleastone = true;
			setCurrentTableActive(ti);
			// Saved so that a later call with useCursor resumes from this row.
			currentRowSet.setCursor(i);

			RecordSet rs = doProduct(index + 1, useCursor);

			// if rs null then this means we already get the last record on this
			// table.
			if (rs == null) {
				rs = new RecordSet();
				rs.add(new Record(ti));
			} else {
				addToAllRecords(ti, rs);
			}

			result.add(rs);
		}

		// No row matched an active parent, so this table is skipped and the product goes on with
		// the next one. A tb1 row without tb2 children still yields tb1-tb3.
		if (!atleastone) {
			Constant.logger.debug("Exiting CrossProduct.doProduct()");
			return doProduct(index + 1, useCursor);
		}

		Constant.logger.debug("Exiting CrossProduct.doProduct()");
		return result;
	}

	private boolean isParentActive(TableInfo ti) {
		Constant.logger.debug("Entering CrossProduct.isParentActive()");
		if (ti.getParent() == null) {
			Constant.logger.debug("Exiting CrossProduct.isParentActive()");
			return true;
		}
		String name = ti.getParent().getName();
		Integer i = (Integer) active.get(name);
		if (i == null) {
			Constant.logger.debug("Exiting CrossProduct.isParentActive()");
			return false;
		}
		Constant.logger.debug("Exiting CrossProduct.isParentActive()");
		return i.intValue() == ti.getParent().getRowId();
	}

	private void setCurrentTableActive(TableInfo ti) {
		Constant.logger.debug("Entering CrossProduct.setCurrentTableActive()");
		String name = ti.getName();
		// Keyed by table name, so two tables with the same name share one active entry.
		active.put(name, new Integer(ti.getRowId()));
		Constant.logger.debug("Exiting CrossProduct.setCurrentTableActive()");
	}

	private void setCurrentTableInactive(TableInfo ti) {
		String name = ti.getName();
		active.put(name, new Integer(-1));
	}

	private boolean isInFollowing(TableInfo ti) {
		Constant.logger.debug("Entering CrossProduct.isInFollowing()");
		if (ti.getParent() == null) {
			Constant.logger.debug("Exiting CrossProduct.isInFollowing()");
			return false;
		}
		String name = ti.getParent().getName();
		Integer i = (Integer) active.get(name);
		if (i == null) {
			Constant.logger.debug("Exiting CrossProduct.isInFollowing()");
			return false;
		}
		Constant.logger.debug("Exiting CrossProduct.isInFollowing()");
		return i.intValue() < ti.getParent().getRowId();
	}
}
