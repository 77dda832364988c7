/*
 * Converts a Date to a query string by passing it and the given time zone to
 * DateUtil.toQueryString.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.utils.DateUtil;

import java.util.Date;
import java.util.TimeZone;

public class InfoStoreUtil {

	public static String convertToQueryString(Date date, TimeZone atimezone) 
	{
		return DateUtil.toQueryString(date,atimezone);
	}
}
