/*
 * Checks rights on targets, singly or in batches, optionally within an int container. It also
 * lists the known rights, limits, roles and principals.
 */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

/**
 * Security Information interface
 */
public interface ISecurityInfo2
{
    boolean checkRight(int rightID, Object target, boolean asRead)
        throws SDKException;

    /**
     * Batch form of checkRight that returns a boolean array.
     */
    boolean[] checkRights(int[] rightIDs, Object[] targets, boolean asRead)
        throws SDKException;

    /**
     * Overload that adds an int container argument to the single check.
     */
    boolean checkRight(int rightID, Object target, int container, boolean asRead)
        throws SDKException;

    boolean[] checkRights(int[] rightIDs, Object[] targets, int container,
        boolean asRead) throws SDKException;

    IRightID[] getKnownRights() throws SDKException;

    IRightID[] getKnownLimits() throws SDKException;

    IRoleID[] getKnownRoles() throws SDKException;

    IEffectivePrincipals getEffectivePrincipals() throws SDKException;

    IEffectivePrincipal getAnyPrincipal(int id) throws SDKException;

    IExplicitPrincipals getExplicitPrincipals() throws SDKException;

    /**
     * Gives the rights grouped as IPluginBasedRightIDs, alongside the flat arrays from
     * getKnownRights and getKnownLimits.
     */
    IPluginBasedRightIDs getKnownRightsByPlugin() throws SDKException;

}
