/*
 * Exposes rights and limits as arrays for the meta plugin and as untyped maps per plugin.
 */
package com.dranetor.sdk.occa.infostore;

import java.util.Map;

/**
 * 
 * IPluginBasedRightIDs interface
 */
public interface IPluginBasedRightIDs
{
    IRightID[] getMetaPluginRights();

    IRightID[] getMetaPluginLimits();

    Map getPluginRights();

    Map getPluginLimits();

}
