package com.dranetor.sdk.occa.infostore;

import java.util.Iterator;

/**
 * The principals with security on an object. add returns the principal with the given id, creating
 * it when it is not there yet.
 */
public interface IObjectPrincipals
{
    IObjectPrincipal add(int id);

    IObjectPrincipal get(int id);

    void remove(int id);

    Iterator iterator();
}
