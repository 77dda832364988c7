package com.torvevia.sdk.plugin.desktop.webi;

import java.util.Set;

/**
 * This defines the base interface to Webi reports.
 */
public interface IWebiBase
        extends IWebiProcessingInfo
{
    /** Returns the list of universes for this Webi Report */
    public Set getUniverses() throws com.dranetor.sdk.exception.SDKException;

}
