/*
 * Decodes a URL-encoded page server reply and unpacks it into a PropertyBag2 once, in the
 * constructor. Prompt details are then answered by reading typed entries from that bag, and
 * getPromptValues parses its entry into ValueRange objects.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import java.util.ArrayList;
import java.util.List;

public class PageServerResponse
{

	// Constructors
	public PageServerResponse(String encodedString)
	{
		String s = UrlDecoder.decode(encodedString);
		URLUnpacker urlunpacker = new URLUnpacker();
		urlunpacker.initialize(s);		
		store.load(urlunpacker);
	}

	// Accessors
	public int getPromptIndex()
	{
		return store.getInt(ReportPropertyIds.promptIndex);
	}

	public String getPromptName()
	{
		return store.getString(ReportPropertyIds.promptName);
	}

	public String getPromptReportName()
	{
		return store.getString(ReportPropertyIds.promptReportName);
	}

	/**
	 * Splits the stored string on ampersands and parses each piece into its own ValueRange.
	 * Returns null when the split yields null, and builds a new list on every call.
	 */
	public List getPromptValues()
	{
		String s = store.getString(ReportPropertyIds.promptValues);
		String as[] = ReportData.parseAmpersandValues(s);
		if (as != null)
		{
			ArrayList arraylist = new ArrayList();
			for (int i = 0; i < as.length; i++)
			{
				ValueRange valuerange = new ValueRange();
				valuerange.parseQuery(as[i]);
				arraylist.add(valuerange);
			}

			return arraylist;
		} else
		{
			return null;
		}
	}

	public int getPromptParamType()
	{
		return store.getInt(ReportPropertyIds.promptParamType);
	}

	public boolean isPromptOptional()
	{
		return store.getBoolean(ReportPropertyIds.promptOptional);
	}

	// Data Members
	private PropertyBag2 store = new PropertyBag2();

}
