/*
 * Extends the PluginDistributionEx operations with lookup and download variants that also take an
 * int version and a Platform. Each of the nine methods declared here may raise oca_abuse.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAd;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExPackage.Platform_TypeHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionPackage.Plugin_Cat_TypeHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionPackage.plugin_category;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqNamesHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;

/**
 * Operations of the IDL interface PluginDistributionVer, shared by its stub and its skeleton.
 */
public interface PluginDistributionVerOperations extends com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionExOperations
{
    String getPluginInfoVer(int version, Platform platform, String name) throws oca_abuse;

    String getPluginInfoByTypeVer(int version, Platform platform, short type) throws oca_abuse;

    String[] getPluginInfosVer(int version, Platform platform, plugin_category category) throws oca_abuse;

    /**
     * The download variants take a PluginListener as the last argument and return a boolean, like
     * the unversioned downloadPlugin below.
     */
    boolean downloadPluginVer(int version, Platform platform, String name, PluginListener listener) throws oca_abuse;

    boolean downloadPluginByTypeVer(int version, Platform platform, short type, PluginListener listener) throws oca_abuse;

    /**
     * The Ex variants take a Platform but no version.
     */
    boolean downloadPluginEx(Platform platform, String name, PluginListener listener) throws oca_abuse;

    boolean downloadPluginByTypeEx(Platform platform, short type, PluginListener listener) throws oca_abuse;

    /**
     * Has the same name and parameter types as PluginDistributionOperations.downloadPlugin, so in
     * any class that implements both interfaces, both declarations describe one method.
     */
    boolean downloadPlugin(String name, PluginListener listener) throws oca_abuse;

    boolean downloadPluginByType(short type, PluginListener listener) throws oca_abuse;
}
