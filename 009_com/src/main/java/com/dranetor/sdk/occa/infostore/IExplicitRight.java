package com.dranetor.sdk.occa.infostore;

/**
 * A right set explicitly on an object for a principal; it can be granted or denied.
 */
public interface IExplicitRight extends IRightBase
{
    void setGranted(boolean granted);
}
