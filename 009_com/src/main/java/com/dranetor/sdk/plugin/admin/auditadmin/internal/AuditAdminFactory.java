/*
 * Creates AuditAdmin plug-in instances and supplies the plug-in's localized display name.
 */
package com.dranetor.sdk.plugin.admin.auditadmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * @product com.dranetor.sdk.plugin.admin.auditadmin.internal
 * @exclude
 */
public class AuditAdminFactory implements IPluginFactory
{
    public Object makePlugin(String type) throws SDKException
    {
        // Only the exact, case-sensitive type "admin" yields an AuditAdmin, new on each call and
        // not yet initialized; any other type, null included, throws PluginNotFound.
        if( "admin".equals(type)) {
            return new AuditAdmin();
        }
        else {
            throw new SDKException.PluginNotFound("CrystalEnterprise.AuditAdmin");
        }
    }
    
    public String getLocalizedName(Locale locale) 
    {
    	return ServerMsgResourcesBundle.getString(
    			Integer.toString(65018), locale);
    }
}
