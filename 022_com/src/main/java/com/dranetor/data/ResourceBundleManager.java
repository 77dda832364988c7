package com.dranetor.data;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * The message bundles of a data driver, by the language of the caller. A logon records the
 * language of its server handle, and an opened rowset the server handle it belongs to, so the
 * messages of a later call on the handle come in the language of the logon. A handle with no
 * language recorded, and an empty language code, give the bundle of the default locale.
 */
public class ResourceBundleManager
{
    private final String baseName;

    private final Map<Integer, String> serverHandleLangCodes = new HashMap<Integer, String>();

    private final Map<Integer, Integer> rowsetHandleServerHandles = new HashMap<Integer, Integer>();

    /**
     * @param baseName the base name of the bundle, e.g. ODATAServerRes
     */
    public ResourceBundleManager(String baseName)
    {
        this.baseName = baseName;
    }

    /**
     * @param languageCode a language tag such as "fr" or "fr_CA" (or "fr-CA")
     */
    public ResourceBundle getResBundleByLangCode(String languageCode)
    {
        Locale locale = (languageCode == null || languageCode.length() == 0) ? Locale.getDefault()
            : Locale.forLanguageTag(languageCode.replace('_', '-'));
        return ResourceBundle.getBundle(baseName, locale);
    }

    public synchronized ResourceBundle getResBundleByServerHandle(int serverHandle)
    {
        return getResBundleByLangCode(serverHandleLangCodes.get(Integer.valueOf(serverHandle)));
    }

    public ResourceBundle getResBundleByRowsetHandle(int rowsetHandle)
    {
        Integer serverHandle;
        synchronized (this)
        {
            serverHandle = rowsetHandleServerHandles.get(Integer.valueOf(rowsetHandle));
        }
        return (serverHandle == null) ? getResBundleByLangCode(null) : getResBundleByServerHandle(serverHandle.intValue());
    }

    public synchronized void putServerHandleLangCode(int serverHandle, String languageCode)
    {
        serverHandleLangCodes.put(Integer.valueOf(serverHandle), languageCode);
    }

    public synchronized void removeServerHandlelangCode(int serverHandle)
    {
        serverHandleLangCodes.remove(Integer.valueOf(serverHandle));
    }

    public synchronized void putRowsetHandleServerHandle(int rowsetHandle, int serverHandle)
    {
        rowsetHandleServerHandles.put(Integer.valueOf(rowsetHandle), Integer.valueOf(serverHandle));
    }

    public synchronized void removeRowsetHandleServerHandle(int rowsetHandle)
    {
        rowsetHandleServerHandles.remove(Integer.valueOf(rowsetHandle));
    }
}
