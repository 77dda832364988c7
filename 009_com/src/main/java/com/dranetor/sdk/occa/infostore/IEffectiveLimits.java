package com.dranetor.sdk.occa.infostore;

import java.util.Iterator;

/**
 * The limits in effect for one principal on an object.
 */
public interface IEffectiveLimits
{
    IEffectiveLimit get(RightIDDescriptor limit);

    Iterator iterator();

    int size();
}
