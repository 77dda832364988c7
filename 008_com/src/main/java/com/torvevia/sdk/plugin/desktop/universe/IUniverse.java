package com.torvevia.sdk.plugin.desktop.universe;

/**
 * A universe object of the repository: an info object with the members of IUniverseBase.
 */
public interface IUniverse extends com.dranetor.sdk.occa.infostore.IInfoObject,
        com.torvevia.sdk.plugin.desktop.universe.IUniverseBase
{
}
