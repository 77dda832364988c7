package com.torvevia.sdk.plugin.desktop.licenserestriction;

import com.dranetor.sdk.occa.infostore.IRightIDBase;

/**
 * A right that a license restriction limits: the right's id, the plug-in kind that defines it and
 * the kind of object it applies to.
 */
public interface IRestrictedRight extends IRightIDBase
{
    /**
     * @return the kind of the right plug-in that defines the right, "" for a system right
     */
    String getRightPluginKind();

    /**
     * @return the kind of object the right applies to, "Any" when it applies to all
     */
    String getApplicableKind();

    boolean isSystemRight();

    /**
     * @deprecated use {@link #getBaseID()}
     */
    @Deprecated
    int getID();
}
