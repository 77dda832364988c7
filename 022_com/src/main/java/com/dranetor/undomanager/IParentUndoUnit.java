package com.dranetor.undomanager;

/**
 * An undo unit that groups other units into one step. While it is open, the units added to the
 * undo manager go into it.
 */
public interface IParentUndoUnit extends IUndoUnit
{
    void add(IUndoUnit pUU);

    void close(IParentUndoUnit pUU, boolean fCommit);

    /** @return true if pUU is one of the units of this one, at any depth */
    boolean findUnit(IUndoUnit pUU);

    OpenParentState getParentState();

    void open(IParentUndoUnit pUU);

    void setDescription(String description);
}
