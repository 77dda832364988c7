package com.dranetor.sdk.occa.report.application;

import java.util.EventObject;

/**
 * A change of the data definition, as the data definition controller tells its listeners: the
 * kind of object, its index (for a move, the index it leaves), the index it moves to (-1 unless
 * moved) and the object.
 */
public class DataDefEvent extends EventObject
{
    private final ChangeKind changeKind;
    private final int index;
    private final int newIndex;
    private final Object object;

    public DataDefEvent(Object source, ChangeKind changeKind, int index, int newIndex, Object object)
    {
        super(source);
        this.changeKind = changeKind;
        this.index = index;
        this.newIndex = newIndex;
        this.object = object;
    }

    public ChangeKind getChangeKind()
    {
        return changeKind;
    }

    public int getIndex()
    {
        return index;
    }

    public int getNewIndex()
    {
        return newIndex;
    }

    public Object getObject()
    {
        return object;
    }
}
