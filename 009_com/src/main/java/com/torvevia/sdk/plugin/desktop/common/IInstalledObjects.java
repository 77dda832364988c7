package com.torvevia.sdk.plugin.desktop.common;

/**
 * The installs of a service or service container: one element an install it is part of.
 */
public interface IInstalledObjects extends java.util.Set
{
    /**
     * @return the element of the install id, null if the object is not part of it.
     */
    public Object get(int id);
}
