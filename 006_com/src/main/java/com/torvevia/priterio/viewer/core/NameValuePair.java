package com.torvevia.priterio.viewer.core;

import com.dranetor.Utilities.UrlCodec;

import java.io.IOException;

/**
 * The record that holds a name/value pair.
 */
public class NameValuePair extends Record {

	private String m_Name;

	private String m_Value;

	public NameValuePair() {}
	
	/**
	 * Either argument may be null; no check is made.
	 */
	public NameValuePair( String argName, String argValue ) {
		m_Name = argName;
		m_Value = argValue;
	}
	
	/**
	 * Returns the name for the parameter.
	 */
	public String getName() {
		return m_Name;
	}

	/**
	 * Returns the value for the parameter.
	 */
	public String getValue() {
		return m_Value;
	}

	/**
	 * Reads the object values.
	 */
	public boolean readFrom(DataInput input, ReportJob job) {
		try {
			// The name precedes the value in the stream.
			m_Name = input.readString();
			m_Value = input.readString();
		} catch (IOException e) {
			return false;
		}
		// Only a complete read reaches finish, so a failed read is never registered with the job.
		return finish(job);
	}

	/**
	 * Registers the NameValuePair object with the ReportJob.
	 */
	public boolean finish(ReportJob job) {
		job.addNameValuePair(this);

		return true;
	}

	/**
	 * Returns the name and the encoded value as "name=value".
	 */
	public String toString() {
		// Only the value is encoded; the name is written as stored.
		return m_Name + "=" + UrlCodec.encodeUrl(m_Value );
	}
}
