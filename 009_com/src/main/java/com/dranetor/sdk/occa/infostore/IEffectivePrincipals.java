package com.dranetor.sdk.occa.infostore;

/**
 * The principals with security in effect on an object.
 */
public interface IEffectivePrincipals extends IPrincipalsBase
{
    IEffectivePrincipal get(int id);
}
