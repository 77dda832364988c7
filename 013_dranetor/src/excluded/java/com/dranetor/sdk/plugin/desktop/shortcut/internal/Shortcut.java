/*
 * Exposes a shortcut's target object ID as an int stored in the SI_ALIAS_TARGETID property.
 */
package com.dranetor.sdk.plugin.desktop.shortcut.internal;

import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IPersistInfoObject;
import com.dranetor.sdk.plugin.desktop.shortcut.IShortcut;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class Shortcut extends AbstractInfoObject implements IInfoObject, IPersistInfoObject, IShortcut
{

    // interface methods:
    public int getTargetID()
    {
        // Unboxes the stored value, so it must hold an Integer, which is what setTargetID writes.
        return ((Integer) getProperty(PropertyIDs.SI_ALIAS_TARGETID).getValue()).intValue();
    }

    public void setTargetID(int targetID)
    {
        setProperty(PropertyIDs.SI_ALIAS_TARGETID, new Integer(targetID));
    }

}
