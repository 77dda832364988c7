package com.torvevia.sdk.plugin.desktop.customrole;

import com.dranetor.sdk.exception.SDKException;

/**
 * A right of a custom role: which right, on which kind and scope, granted or denied.
 */
public interface IRoleRight
{
    public int getID();

    public String getKind();

    public boolean getOwnerRight();

    public void setOwnerRight(boolean ownerRight);

    public String getApplicableKind();

    public void setApplicableKind(String kind) throws SDKException;

    public String getScope();

    public void setScope(String scope) throws SDKException;

    public boolean getGranted();

    public void setGranted(boolean granted);
}
