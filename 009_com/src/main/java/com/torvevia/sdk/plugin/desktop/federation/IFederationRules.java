/*
 * Declares listing the federation rule IDs and fetching one rule by its Integer ID.
 */
package com.torvevia.sdk.plugin.desktop.federation;

import com.dranetor.sdk.properties.ISDKSet;

import java.util.Set;

/**
 * The federation rules, by id.
 */
public interface IFederationRules extends ISDKSet
{
    public Set getIDs();

    public IFederationRule getRule(Integer id);
}
