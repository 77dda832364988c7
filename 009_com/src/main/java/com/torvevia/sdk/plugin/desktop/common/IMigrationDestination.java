package com.torvevia.sdk.plugin.desktop.common;

/**
 * Where the objects of a migration go: the repository that the migrated objects are committed to.
 */
public interface IMigrationDestination
{
}
