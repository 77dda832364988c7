package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * Same cache calls as ICacheController, plus a clientCtx naming the client context. Also adds
 * principal caching and the caching of the principals and rights set explicitly on an object;
 * batched through IBatch.
 */
public interface ICacheControllerAdmin extends IBatch{
	void cacheBool ( int longOperationType, String targetObject, String propertyName, String clientCtx)
			throws SDKException;
	void cacheLong ( int longOperationType, String targetObject, String propertyName, String clientCtx)
			throws SDKException;
	void cacheString ( int propertyFlags, String targetObject, String propertyNames, String clientCtx)
			throws SDKException;
	void cachePrincipals ( String clientCtx, String principalIds)
			throws SDKException;
	void cacheExplicitPrincipalsAndRights ( String targetObject)
			throws SDKException;
}
