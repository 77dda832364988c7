package com.dranetor.enterprise.ocaframework;

/**
 * The property ids as the framework classes name them (they use PropertyIDs of their own
 * package): the SDK's property ids under the framework's name.
 */
public class PropertyIDs extends com.dranetor.sdk.properties.internal.PropertyIDs
{
}
