package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import java.util.Iterator;

/**
 * The rights set explicitly for one principal on an object.
 */
public interface IExplicitRights
{
    IExplicitRight get(RightDescriptor right);

    IExplicitRight add(RightDescriptor right) throws SDKException;

    void remove(RightDescriptor right) throws SDKException;

    Iterator iterator();

    int size();
}
