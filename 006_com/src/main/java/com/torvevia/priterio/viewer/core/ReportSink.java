/*
 * Declares a record receiver with a begin call, single and bulk adds, and a completeness check.
 */
package com.torvevia.priterio.viewer.core;

import java.util.Enumeration;

public interface ReportSink
{
	public abstract void begin();
	public abstract void add(Record rec);
	public abstract void addAll(Enumeration e);
	public abstract boolean isComplete();
}
