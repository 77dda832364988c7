package com.torvevia.sdk.plugin.desktop.common.internal.migration;

import com.dranetor.sdk.exception.SDKException;
import com.torvevia.sdk.plugin.desktop.common.IMigrationDestination;

import java.util.List;
import java.util.Map;

/**
 * A migration destination that can also tell the IDs of objects it holds.
 */
public interface IAdvancedMigrationDestination extends IMigrationDestination
{
    /**
     * @param cuids CUIDs of objects in the destination
     * @return the ID of each of those objects that the destination holds, by CUID; a CUID that it
     *         does not hold has no entry
     */
    Map<String, Integer> mapIds(List<String> cuids) throws SDKException;
}
