package com.dranetor.sdk.properties.internal;

import com.dranetor.sdk.properties.IProperties;

/**
 * An item of an SDK set or list that lives in an entry of the collection's property bag.
 * attachProperties copies the values the item already holds into the given entry, and from then
 * on the item reads and writes that entry.
 */
public interface SDKBindableItem {
    void attachProperties(IProperties properties);
}
