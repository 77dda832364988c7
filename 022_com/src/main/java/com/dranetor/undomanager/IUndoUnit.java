package com.dranetor.undomanager;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * One undoable step. Performing it undoes (or redoes) the step; while it runs it adds its inverse
 * to the undo manager, which puts it on the opposite stack.
 */
public interface IUndoUnit
{
    String getDescription();

    /** Tells the class name and id of the unit's type; units without a type ignore it. */
    void getUnitType(String className, int plID);

    /** Called when another unit has been added after this one. */
    void onNextAdd();

    void performDo(IUndoManager undoManager) throws ReportSDKException;
}
