/*
 * Tags the job's record type, then reads a one-byte kind followed by a string name. finish adds
 * nothing to the job.
 */
package com.torvevia.priterio.viewer.core;

import java.io.IOException;

/**
* Record holding a one-byte kind and a string.
*/
public class TypedValueRecord extends Record {

	public static final int TYPE_FIRST = 0;
	public static final int TYPE_SECOND = 1;
	
	private int m_ValueKind;
	private String m_Name;

	/**
	 * Reads the object values.
	 */
	public boolean readFrom(DataInput input, ReportJob job) {
		
		// Set before reading, so the job keeps this record type even when a read fails.
		job.setRecordType( 2816 );
		
		try {
			m_ValueKind = input.readByte();
			m_Name = input.readString();
									
		} catch (IOException e) {
			return false;
		}
		
		return finish( job );
	}

	public boolean finish( ReportJob job ) {
		
		return true;
	}
}
