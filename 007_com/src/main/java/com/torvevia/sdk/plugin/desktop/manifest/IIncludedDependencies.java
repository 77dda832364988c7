package com.torvevia.sdk.plugin.desktop.manifest;

/**
 * The dependencies included in a manifest, kept in the manifest's SI_DEPENDENCIES array.
 */
public interface IIncludedDependencies
{
}
