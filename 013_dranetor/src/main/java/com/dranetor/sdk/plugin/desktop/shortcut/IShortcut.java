package com.dranetor.sdk.plugin.desktop.shortcut;

/**
 * Holds the ID of the object a shortcut refers to, stored as SI_ALIAS_TARGETID.
 */
public interface IShortcut
{

    /**
     * Gets the SI_ALIAS_TARGETID property value.
     */
    int getTargetID();

    /**
     * Sets the SI_ALIAS_TARGETID property value.
     */
    void setTargetID(int targetId);
}
