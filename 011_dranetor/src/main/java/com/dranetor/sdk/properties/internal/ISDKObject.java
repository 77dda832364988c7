package com.dranetor.sdk.properties.internal;

import com.dranetor.sdk.properties.IProperties;

/**
 * An SDK object that keeps its values in a property bag. attachProperties hands its values over
 * to the given bag and makes that bag its own; copyProperties only writes its values into it.
 */
public interface ISDKObject
{
    void attachProperties(IProperties properties);

    void copyProperties(IProperties properties);
}
