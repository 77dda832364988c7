/*
 * Contract for reading and writing a hyperlink string; reading may throw SDKException.
 */
package com.dranetor.sdk.plugin.desktop.hyperlink;

import com.dranetor.sdk.exception.SDKException;

public abstract interface IHyperlink
{
  public abstract String getHyperlink()
    throws SDKException;

  public abstract void setHyperlink(String paramString);
}
