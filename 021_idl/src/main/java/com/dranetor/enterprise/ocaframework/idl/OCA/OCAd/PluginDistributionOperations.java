/*
 * Declares five plugin lookup and download calls plus free. Every call except free may raise
 * oca_abuse, which a caller must catch or declare.
 */
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAd;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionPackage.Plugin_Cat_TypeHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAd.PluginDistributionPackage.plugin_category;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqNamesHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;

/**
 * Operations of the IDL interface PluginDistribution, shared by its stub and its skeleton.
 */
public interface PluginDistributionOperations
{
    String getPluginInfo(String arg0) throws oca_abuse;

    String getPluginInfoByType(short arg0) throws oca_abuse;

    /**
     * Takes a plugin_category and answers with an array of strings, not the single string that the
     * other two lookups return.
     */
    String[] getPluginInfos(plugin_category arg0) throws oca_abuse;

    boolean downloadPlugin(String arg0,PluginListener arg1) throws oca_abuse;

    boolean downloadPluginByType(short arg0,PluginListener arg1) throws oca_abuse;

    void free();
}
