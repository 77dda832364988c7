package com.dranetor.sdk.occa.infostore;

import java.util.Iterator;

/**
 * A set of principals with security on an object.
 */
public interface IPrincipalsBase
{
    boolean isGlobalInheritFolders();

    Iterator iterator();

    int size();
}
