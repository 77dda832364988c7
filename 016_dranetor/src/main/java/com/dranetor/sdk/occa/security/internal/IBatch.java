/*
 * Adds batch, commit and rollback, each returning an int, to the public IBatch of the same name.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;

public interface IBatch extends com.dranetor.sdk.occa.security.IBatch
{

    int batch() throws SDKException;
    int batch(boolean flag) throws SDKException;
	int commit () throws SDKException;
	int rollback () throws SDKException;
}
