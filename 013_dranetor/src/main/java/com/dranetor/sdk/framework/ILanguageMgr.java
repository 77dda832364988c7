package com.dranetor.sdk.framework;

import com.dranetor.sdk.exception.SDKException;

import java.util.List;
import java.util.Locale;

/**
 * The locales that the central management server supports and has installed.
 */
public interface ILanguageMgr
{
    /**
     * @return the locales supported on the server
     */
    public List getSupportedLocales();

    /**
     * @return the locales installed on the server
     */
    public List getInstalledLocales() throws SDKException;

    /**
     * @return the installed locale that stands for the given one
     */
    public Locale getEffectiveInstalledLocale(Locale locale) throws SDKException;
}
