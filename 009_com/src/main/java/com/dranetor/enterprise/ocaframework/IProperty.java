package com.dranetor.enterprise.ocaframework;

/**
 * A property of a framework property bag (IPropertyBag.getProperty): the SDK property under the
 * framework's name.
 */
public interface IProperty extends com.dranetor.sdk.properties.IProperty
{
}
