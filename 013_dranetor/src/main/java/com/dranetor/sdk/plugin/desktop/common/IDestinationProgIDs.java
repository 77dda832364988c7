package com.dranetor.sdk.plugin.desktop.common;

import java.util.Set;

/**
 * The prog IDs (strings) of the destinations selected for a publication. Changing the set
 * changes the object's properties; the change reaches the server when the object is committed.
 */
public interface IDestinationProgIDs extends Set
{
}
