package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IRole;
import com.dranetor.sdk.occa.infostore.internal.IDesktopPluginFactory;

/**
 * Report Factory.
 *
 * Creates the desktop plugin for reports and adds the report rights
 * to the standard roles.
 */

public class ReportFactory implements IDesktopPluginFactory
{


    public Object makePlugin(String type) throws SDKException
    {
        // The comparison calls equals on type, so a null type throws NullPointerException, and the
        // match is case-sensitive.
        if (type.equals("desktop")) return new ReportObject();
        // Any type other than "desktop" is reported with the prefix "CrystalEnterprise.Report." in
        // front of it.
        throw new SDKException.PluginNotFound("CrystalEnterprise.Report." + type);
    }

    /**
     * Update roles.
     */
    public void updateRoles()
    {
        // View on demand
        IRole.VIEW_ON_DEMAND.addRights(new int[]{
                131132, 131087, 131131});
        // Schedule
        IRole.SCHEDULE.addRights(new int[]{
                131132, 131087});
        // Full Control
        IRole.FULL_CONTROL.addRights(new int[]{
                131132, 131087, 131131});

    }
}
