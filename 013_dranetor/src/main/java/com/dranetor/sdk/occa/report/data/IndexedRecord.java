package com.dranetor.sdk.occa.report.data;

/**
 * Simple wrapper on a Record - provides an interface for copying suitable to a local class
 */
class IndexedRecord extends Record
{
	public IndexedRecord()
	{
		super();
	}//IndexedRecord() constructor

	/**
	 * Returns the value in the record at index
	 * @param index - position in record values
	 * @return Object - the value at index position
	 */
	public Object getAt(final int index)
	{
		return get(index);
	}//getAt()

	/**
	 * Simple use of Record's mechanism for copying a record from another
	 * @param from Record
	 */
	public void copyFrom(final Record from)
	{
		// Always asks the source record for a deep copy into this one.
		from.copyTo(this, true);
	}//copyFrom()

}//IndexedRecord class
