package com.torvevia.sdk.plugin.desktop.federation;

import com.dranetor.sdk.exception.SDKException;

import java.util.Locale;

/**
 * A federation rule of a kind of object.
 */
public interface IFederationRule
{
    public int getID();

    public int getRule();

    public String getDescription(Locale locale) throws SDKException;
}
