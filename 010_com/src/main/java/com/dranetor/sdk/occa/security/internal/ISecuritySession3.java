/*
 * Declares a get and set pair for a session's restricted folder ID, each able to throw
 * SDKException.
 */
package com.dranetor.sdk.occa.security.internal;

import com.dranetor.sdk.exception.SDKException;

public abstract interface ISecuritySession3
{
  public abstract int getSessionFolderIDRestricted()
    throws SDKException;
  
  public abstract void setSessionFolderIDRestricted(int paramInt)
    throws SDKException;
}
