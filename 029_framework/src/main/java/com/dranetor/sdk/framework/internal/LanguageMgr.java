package com.dranetor.sdk.framework.internal;

import com.torvevia.foundation.language.LangException;
import com.torvevia.foundation.language.LangMgr;
import com.torvevia.foundation.language.LocaleHelper;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.ILanguageMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Manager to deliver language/locale relevant information to an SDK client.
 */
class LanguageMgr implements ILanguageMgr
{

    private static final ILogger LOG = LoggerManager.getLogger(LanguageMgr.class.getName());

    /**
     * Singleton pattern
     */
    private static ILanguageMgr m_singleton = null;
    /**
     * This field is static but assigned in the private constructor. It is therefore set once
     * makeLanguageMgr creates the singleton, which is the only way to get an instance.
     */
    private static LangMgr m_langMgr = null;

    /**
     * Private constructor. Instantiates an LangMgr.
     */
    private LanguageMgr()
    {
        m_langMgr = LangMgr.makeLangMgr();
    }

    /**
     * Make an ILanguageMgr object. If one already exists, the existing object
     * is passed back.
     */
    public static synchronized ILanguageMgr makeLanguageMgr() 
    {
        // makeLanguageMgr is synchronized, so concurrent first calls build only one instance and
        // one LangMgr.
        if (m_singleton == null) 
        {
            m_singleton = new LanguageMgr();
        }
        return m_singleton;
    }

    /**
     * Gets list of Enterprise supported locales supported on the current CMS.
     */
    public synchronized List getSupportedLocales()
    {
        return m_langMgr.getSupportedLocales();
    }

    /** Gets list of Enterprise supported locales installed on the current CMS.
     */
    public List getInstalledLocales()
        throws SDKException
    {
        try
        {
            return m_langMgr.getInstalledLocales();
        }
        catch (LangException.InstallLocaleFileNotFoundException  exc)
        {
            if (LOG.isDebugEnabled()) 
                LOG.debug("LanguageMgr.getInstalledLocales() error ",exc);
            // The message is taken from the cause, not from the wrapping LangException.
            throw new SDKException.FileNotFound(exc.getCause().getMessage());
        }
        catch(LangException exc)
        {
            throw new SDKException.Unexpected(exc);           
        }       
    }

    public Locale getEffectiveInstalledLocale(Locale locale)
        throws SDKException
    {
        ArrayList<String> fallbackList = new ArrayList<>(1);
        // en_US is the only entry in the fallback list given to getEffectiveLocale.
        fallbackList.add("en_US");
        Locale loc = LocaleHelper.getEffectiveLocale(getInstalledLocales(),locale,fallbackList);
        // A null result means no installed locale could be chosen for the request or the fallback.
        // It is reported as an Unexpected error instead of being returned.
        if (loc == null)
        {
            LOG.error("getEffectiveInstalledLocale(): Could not obtain locale.");
            throw new SDKException.Unexpected();
        }
        return loc;
    }
}
