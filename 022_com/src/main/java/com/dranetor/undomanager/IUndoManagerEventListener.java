package com.dranetor.undomanager;

/**
 * Told of the changes of an undo manager.
 */
public interface IUndoManagerEventListener
{
    void onOpenUndoUnit();

    void onCloseUndoUnit();

    void onUndoStackChanged();
}
