package com.dranetor.sdk.occa.infostore;

import java.util.Iterator;

/**
 * The limits set explicitly for one principal on an object.
 */
public interface IExplicitLimits
{
    IExplicitLimit get(RightDescriptor limit);

    IExplicitLimit add(RightDescriptor limit);

    void remove(RightDescriptor limit);

    Iterator iterator();

    int size();
}
