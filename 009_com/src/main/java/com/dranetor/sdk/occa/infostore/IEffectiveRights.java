package com.dranetor.sdk.occa.infostore;

import java.util.Iterator;

/**
 * The rights in effect for one principal on an object.
 */
public interface IEffectiveRights
{
    IEffectiveRight get(RightDescriptor right);

    IEffectiveRight get(RightIDDescriptor right);

    Iterator iterator();

    int size();
}
