/*
 * Collects a prompt's name, report name and values in a property bag. getEncodedBag packs the bag
 * and URL-encodes the result.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import java.util.List;

public class PromptSettings
{
	private String text = "";
	private PropertyBag2 bag = new PropertyBag2();

	public String getEncodedBag()
	{
        URLPacker packer = new URLPacker();
        String result = (String) packer.pack(bag);
		return UrlEncoder.encode(result);
	}

	public void setPromptName(String name)
	{
		bag.setValue(ReportPropertyIds.promptName, name);
	}

    public void setPromptValues(List values) 
    {
		StringBuffer sb = new StringBuffer();
		// Values are joined as index=encoded pairs separated by '&', so two ranges give
		// '0=...&1=...' and an empty list stores an empty string. An element that is not a
		// ValueRange throws ClassCastException.
		for( int i = 0; i < values.size(); ++i )
		{
			ValueRange vr = (ValueRange)values.get( i );
			if ( i > 0 )
			{
				sb.append( '&' );
			}
			sb.append( i );
			sb.append( '=' );
			sb.append( vr.toEncodedString() );
		}
		String value = sb.toString();
		bag.setValue(ReportPropertyIds.promptValues, value);
    }

   public void setPromptReportName(String rptName)
   {
        bag.setValue(ReportPropertyIds.promptReportName, rptName);
   }
}
