package com.torvevia.priterio.viewer.core;

import java.io.IOException;

/**
 * This record describes a String value.
 */
public class SfStringRecord extends Record {

	private String m_Value;

	private static final String SF_PREFIX = "sf";

	/**
	 * Returns true if the String starts with "sf" ( not case-sensitive ).
	 */
	public static boolean hasSfPrefix(String text) {
		// The prefix must start at index 0, so "mysf" fails and "SFx" passes. A null text throws
		// NullPointerException.
		return text.toLowerCase().indexOf(SF_PREFIX) == 0;
	}

	/**
	 * Used to populate the object from the data stream.
	 */
	public boolean readFrom(DataInput input, ReportJob job) {
		try {
			m_Value = input.readString();
		} catch (IOException e) {
			// On a read error finish is skipped and m_Value keeps whatever it held before.
			return false;
		}
		return finish(job);
	}

	/**
	 * Completes the record after it has been read.
	 */
	public boolean finish(ReportJob job) {
		return true;
	}

}
