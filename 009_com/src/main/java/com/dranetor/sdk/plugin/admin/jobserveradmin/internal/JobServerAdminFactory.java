package com.dranetor.sdk.plugin.admin.jobserveradmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class JobServerAdminFactory implements IPluginFactory
{
    /**
     * Creates and returns the JobServerAdmin object
     * @param aType an input value
     * @return the requested object
     * @exception             com.dranetor.sdk.exception.SDKException.PluginNotFound The type is not "admin"
     */
    public Object makePlugin(String aType) throws SDKException
    {
        Object result = null;

        // aType must be non-null here. "admin" is the only type served, and the comparison is
        // case-sensitive.
        if (aType.equals("admin"))
        {
            result = new JobServerAdmin();
        }
        else
        {
            // The message names the full requested plugin; for example, type "report" gives
            // "CrystalEnterprise.JobServerAdmin.report".
            throw new SDKException.PluginNotFound("CrystalEnterprise.JobServerAdmin." + aType);
        }

        return result;
    }

    //------------------------------------------------------------------------
    // Plugin name depends on locale
    //------------------------------------------------------------------------
    public String getLocalizedName(Locale aLocale)
    {
        // Looks up a resource string by numeric key, so the name follows the given locale.
        return ServerMsgResourcesBundle.getString(Integer.toString(65022), aLocale);
    }
}
