package com.dranetor.undomanager;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.Iterator;

/**
 * Keeps the undo and redo stacks of a document.
 */
public interface IUndoManager
{
    /** Records a unit: in the open parent unit, or on the stack that the current state calls for. */
    void add(IUndoUnit uU);

    void close(IParentUndoUnit pUU, boolean fCommit) throws ReportSDKException;

    void discardFrom(IUndoUnit pUU);

    void enable(boolean fEnable);

    IUndoUnit getLastRedoUnit();

    String getLastRedoDescription();

    IUndoUnit getLastUndoUnit();

    String getLastUndoDescription();

    OpenParentState getOpenParentState();

    /** @return true while a parent unit is open */
    boolean isOpen();

    Iterator iterRedoable();

    Iterator iterUndoable();

    void open(IParentUndoUnit pUU);

    void redoTo(IUndoUnit pUU) throws ReportSDKException;

    void undoTo(IUndoUnit pUU) throws ReportSDKException;
}
