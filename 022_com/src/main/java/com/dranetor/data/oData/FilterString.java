/*
 * Holds one filter text with its length, the table it applies to, whether it targets the main or
 * an expanded table, and an index; instances order themselves by length.
 */
package com.dranetor.data.oData;

public class FilterString implements Comparable<FilterString>{
	private String filterString = "";
	private int filterLength = 0;
	private String tableName = "";
	private FilterType filterType = null;
	private int index = 0;
	
	public int getFilterLength() {
		return filterLength;
	}

	public void setFilterLength(int filterLength) {
		this.filterLength = filterLength;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public FilterType getFilterType() {
		return filterType;
	}

	public void setFilterType(FilterType filterType) {
		this.filterType = filterType;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public FilterString(String filterString, int filterLength, String tableName, FilterType filterType, int index){
		this.setFilterString(filterString);
		this.filterLength = filterLength;
		this.tableName = tableName;
		this.filterType = filterType;
		this.index = index;
	}

	void FilterString(){
	}

	// sorts longer filters first
	@Override
	public int compareTo(FilterString o) {
		// Returns o's length minus this one's. Example: lengths 5 and 12 give 12 - 5 = 7, so the
		// 5-long filter sorts after the 12-long one; equal lengths give 0 and keep their input
		// order under a stable sort such as Collections.sort.
		int reval;
		reval = o.filterLength - this.filterLength;
		return reval;
	}

	public String getFilterString() {
		return filterString;
	}

	public void setFilterString(String filterString) {
		this.filterString = filterString;
	}
	
    public enum FilterType {
    	MainTableFilter,
    	ExpandTableFilter
    }
    
	

}
