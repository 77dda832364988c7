package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import java.util.Iterator;

/**
 * The roles assigned explicitly to one principal on an object.
 */
public interface IExplicitRoles
{
    IExplicitRole add(int id) throws SDKException;

    IExplicitRole get(int id);

    void remove(int id);

    Iterator iterator();

    int size();
}
