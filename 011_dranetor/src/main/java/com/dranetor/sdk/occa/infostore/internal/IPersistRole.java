package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.IRightID;

/**
 * The repository side of a role: its id, the key of its localized description and the plug-in
 * rights that are added to it as plug-ins declare them.
 */
public interface IPersistRole {
    int getID();

    String getDescriptionID();

    void addPluginRights(IRightID[] rightIDS);
}
