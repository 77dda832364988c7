/*
 * Walks a Fields collection from a starting index, skipping every entry that is not an
 * ISummaryField. position is where the next forward scan begins. next moves it past the returned
 * field and previous moves it onto the returned field; the has and index methods only scan without
 * moving it.
 */
package com.dranetor.sdk.occa.report.data;

import java.util.ListIterator;

/**
 * ListIterator that visits only the summary fields of a Fields collection.
 */
class SummaryFieldIterator implements ListIterator
{
	private int position = 0;
	/**
	 * Taken once at construction, so forward scans never reach entries added afterwards.
	 */
	private int fieldCount = 0;
	private Fields fields = new Fields();

	SummaryFieldIterator(int position_in, Fields f)
	{
		position = position_in;

		if(f != null)
			fields = f;

		fieldCount = fields.size();
	}

	public void remove()
	{
	}

	public void add(Object object)
	{
	}

	public void set(Object object)
	{
	}

	public int nextIndex()
	{
		// Stays -1 when no summary field lies at or after position.
		int nextIndex = -1;
		for(int i = position; i >= 0 && i < fieldCount; i++)
		{
			IField ief = fields.getField(i);

			if(ief instanceof ISummaryField)
			{
				nextIndex = i;

				break;
			}
		}

		return nextIndex;
	}

	public int previousIndex()
	{
		int previousIndex = -1;
		for(int i = position - 1; i >= 0; i--)
		{
			IField ief = fields.getField(i);

			if(ief instanceof ISummaryField)
			{
				previousIndex = i;

				break;
			}
		}

		return previousIndex;
	}

	public boolean hasPrevious()
	{
		for(int i = position - 1; i >= 0; i--)
		{
			IField ief = fields.getField(i);

			if(ief instanceof ISummaryField)
				return true;
		}

		return false;
	}

	public boolean hasNext()
	{
		for(int i = position; i >= 0 && i < fieldCount; i++)
		{
			IField ief = fields.getField(i);

			if(ief instanceof ISummaryField)
				return true;
		}

		return false;
	}

	public Object previous()
	{
		Object previous = null;

		for(int i = position - 1; i >= 0; i--)
		{
			IField ief = fields.getField(i);
			position = i;

			if(ief instanceof ISummaryField)
			{
				previous = ief;

				break;
			}
		}

		return previous;
	}

	public Object next()
	{
		// Returns null instead of throwing when none remains; position then ends one past the last
		// scanned index.
		Object next = null;
		for(int i = position; i >= 0 && i < fieldCount; i++)
		{
			IField ief = fields.getField(i);
			position = i + 1;

			if(ief instanceof ISummaryField)
			{
				next = ief;

				break;
			}
		}

		return next;
	}
}
