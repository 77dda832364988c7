package com.dranetor.sdk.occa.report.application;

import java.util.EventObject;

/**
 * A change of the database of a report, as the database controller tells its listeners: the
 * target kind, the index of the object in its collection (-1 when none), the object itself and,
 * for a rename or a change of data source, the old and the new name.
 */
public class ControllerEvent extends EventObject
{
    private final ControllerEventTarget target;
    private final int index;
    private final Object payload;
    private final String oldName;
    private final String newName;

    public ControllerEvent(Object source, ControllerEventTarget target, int index, Object payload)
    {
        this(source, target, index, payload, null, null);
    }

    public ControllerEvent(Object source, ControllerEventTarget target, int index, Object payload, String oldName, String newName)
    {
        super(source);
        this.target = target;
        this.index = index;
        this.payload = payload;
        this.oldName = oldName;
        this.newName = newName;
    }

    public ControllerEventTarget getTarget()
    {
        return target;
    }

    public int getIndex()
    {
        return index;
    }

    public Object getPayload()
    {
        return payload;
    }

    public String getOldName()
    {
        return oldName;
    }

    public String getNewName()
    {
        return newName;
    }
}
