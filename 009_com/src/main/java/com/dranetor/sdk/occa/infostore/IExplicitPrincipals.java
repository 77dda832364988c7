package com.dranetor.sdk.occa.infostore;

/**
 * The principals with explicit security on an object.
 */
public interface IExplicitPrincipals extends IPrincipalsBase
{
    IExplicitPrincipal add(int id);

    IExplicitPrincipal get(int id);

    void remove(int id);

    void setGlobalInheritFolders(boolean inherit);
}
