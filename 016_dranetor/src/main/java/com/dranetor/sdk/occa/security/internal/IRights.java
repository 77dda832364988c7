/*
 * Access checks for the session: checkBool tests objects, checkLong returns an aggregate-or-set
 * marker and a value through two IntHolders, and checkString fills an ArrayHolder, each returning
 * an int.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.holder.internal.ArrayHolder;
import com.dranetor.sdk.holder.internal.IntHolder;

/**
 * Interface specified to provide check access right for the session.
 *
 */
public interface IRights
{
	int checkBool ( int flags, String objects, String defObjectId)
			throws SDKException;
	int checkLong ( int flags, String rightID, String objectid, IntHolder aggregateOrSet, IntHolder value)
		throws SDKException;	
	
	int checkString ( int entryID, String rightID,  String objobjectid,  ArrayHolder values)
			throws SDKException;
}
