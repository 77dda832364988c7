package com.torvevia.sdk.plugin.desktop.federation;

import com.dranetor.sdk.exception.SDKException;

import java.util.Locale;

/**
 * A relationship whose objects are replicated along with an object.
 */
public interface ISupportedDependency
{
    public int getID();

    public int getRelationshipDirection();

    public String getDescription(Locale locale) throws SDKException;
}
