/*
 * Creates the report plugin object for a client type, and supports only the desktop type.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

public class ReportFactory implements IPluginFactory {
	public Object makePlugin( String clientType ) throws SDKException
	{
        // Any other type raises PluginNotFound naming that type; a null type throws
        // NullPointerException from equals.
        if ( clientType.equals( "desktop" ) )
            return new ReportObject2();
        else
            throw new SDKException.PluginNotFound( "CrystalEnterprise.Report." + clientType );
	}
    public void updateRoles() {}
}
