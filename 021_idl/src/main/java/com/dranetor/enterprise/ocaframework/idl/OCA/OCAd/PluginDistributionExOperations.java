/*
 * Adds PluginDistributionEx operations to PluginDistributionOperations. Every Ex method mirrors a
 * method without the suffix and takes an extra leading Platform argument. Every method declared
 * here can fail with oca_abuse.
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
 * Operations of the IDL interface PluginDistributionEx, shared by its stub and its skeleton.
 */
public interface PluginDistributionExOperations extends com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionOperations
{
    /**
     * The final modifiers on these parameters are not part of the signature, so implementations
     * need not repeat them.
     */
    String getPluginInfoEx(final Platform platform, final String name) throws oca_abuse;

    String getPluginInfoByTypeEx(final Platform platform, final short type) throws oca_abuse;

    String[] getPluginInfosEx(final Platform platform, final plugin_category category) throws oca_abuse;

    /**
     * The listener reference is passed along with the request, and the result is a boolean. The
     * ByType form selects the plugin by a short code instead of a name.
     */
    boolean downloadPluginEx(final Platform platform, final String name, final PluginListener pluginListener) throws oca_abuse;

    boolean downloadPluginByTypeEx(final Platform platform, final short type, final PluginListener pluginListener) throws oca_abuse;

    /**
     * Non-platform variant. Its name and parameters match getPluginInfoEx without the Platform
     * argument.
     */
    String getPluginInfo(final String name) throws oca_abuse;

    String getPluginInfoByType(final short type) throws oca_abuse;

    String[] getPluginInfos(final plugin_category category) throws oca_abuse;

    boolean downloadPlugin(final String name, final PluginListener pluginListener) throws oca_abuse;

    boolean downloadPluginByType(final short type, final PluginListener pluginListener) throws oca_abuse;
}
