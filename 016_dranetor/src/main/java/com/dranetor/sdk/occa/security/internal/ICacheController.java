/*
 * Batchable requests to cache a boolean, long or string property of an object by name, each taking
 * an int flag first.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;

public interface ICacheController extends IBatch
{
	void cacheBool ( int longOperationType, String obj, String propName )
			throws SDKException;
	void cacheLong ( int longOperationType, String obj, String propName )
			throws SDKException;
	void cacheString ( int propertyFlag, String obj, String propName )
			throws SDKException;
}
