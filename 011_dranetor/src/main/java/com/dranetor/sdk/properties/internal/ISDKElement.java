package com.dranetor.sdk.properties.internal;

import com.dranetor.sdk.properties.IProperties;

/**
 * An SDK object that keeps its values in a property bag. assumeProperties hands its values over to
 * the given bag and makes that bag its own; copy only writes its values into the given bag.
 */
public interface ISDKElement
{
    void assumeProperties(IProperties newProperties);

    void copy(IProperties targetProperties);
}
