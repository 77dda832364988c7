package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import java.util.Iterator;

/**
 * The limits set explicitly for one principal on an object.
 */
public interface IExplicitLimits
{
    IExplicitLimit get(RightDescriptor limit);

    IExplicitLimit add(RightDescriptor limit) throws SDKException;

    void remove(RightDescriptor limit) throws SDKException;

    Iterator iterator();

    int size();
}
